package com.symbol.dataanalytics.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.datamanager.IUploadManager;
import com.symbol.dataanalytics.datamanager.TransportType;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is class is used to manage the data amount upload by engine.
 * 
 * 
 */
public class DataSupervisor{
	
	/**
	 * Log tag.
	 */
	private static final String TAG = DataSupervisor.class.getSimpleName();
	
	/**
	 * Used to hold the upload snapshot of each DCA.
	 */
	private static Map<String, DataUploadSnapshot> mDataSuperviseMap = null;
	
	/**
	 * Refreshed on every getDataSupervisorInstance call. While null, calculateDataCollected and
	 * increaseEventCount log and return early.
	 */
	private static Configuration configInst = null;
	
	/*
	 * Used store on what date, limit event is triggered.
	 */
	private static Date mEventTriggeredDate = null;
	
	/*
	 * Used store context.
	 */	
	private static Context mContext = null;
	
	/*
	 * Used to store total data amount uploaded by engine.
	 */
	private static int mTotalDataUploadInBytes;
	
	/*
	 * Used to store total no of events triggred for a day for engine.
	 */
	private static int mTotalNumEventsTriggerd;
	
	/**
	 * To check whether the limit event is triggered or not.
	 */
	private static boolean isLimitEventTrggered = false;
	
	/*
	 * Hold logger instance.
	 */
	private static LoggerDA mLogger =null;
	
	/**
	 * To check whether the what kind of event is triggered
	 */
	private static boolean isEventsThrottleEvent = false;
	
	/**
	 * Bound to the main looper. Message 1000 repeats the limit event every hour until
	 * restartDataSupervisor removes it.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Limit event trigger message.
			case 1000:
				
				startLimitEventTrigger();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Method reference to hold data supervisor instance.
	 */
	private static DataSupervisor mDataSupervisor = null;
	
	/**
	 * Resets the static totals, which restartDataSupervisor relies on. On the first call mContext
	 * is still null here, because it is assigned after construction.
	 */
	private DataSupervisor(){
		mTotalDataUploadInBytes =0;
		mTotalNumEventsTriggerd = 0;		
		initDataSupervisorMap();
		Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(mContext));
	}
	
	/**
	 * Creates the data supervisor map if it does not exist yet.
	 */
	private void initDataSupervisorMap() {
		
		if(mDataSuperviseMap==null)
			mDataSuperviseMap = new HashMap<String, DataUploadSnapshot>();
	}
	

	/**
	 * Return DataSupervisor instance
	 * @param ctx
	 * 
	 * @return 
	 * 			DataSupervisor instance
	 */
	public static DataSupervisor getDataSupervisorInstance(Context ctx){	
		
		// Only the first call creates the instance, but the context, configuration and logger are
		// replaced on every call.
		if(mDataSupervisor==null){
			mDataSupervisor = new DataSupervisor();
		}
		
		configInst = Configuration.getConfigurationInstance(ctx);
		mLogger = DataAnalyticsLogger.getLogger(ctx);
		mContext = ctx;
		return mDataSupervisor;
	}
	
	/**
	 * Return the map containing DCA name and data uploaded for that DCA
	 * 
	 * @return
	 * 			Data supervisor map
	 */
	public  Map<String, DataUploadSnapshot> getDataSuperviseMap(){
		// Re-creates the map if restartDataSupervisor nulled it. Returns the live map, not a copy.
		initDataSupervisorMap();
		return mDataSuperviseMap;
	}
	
	/**
	 * Sends the limit event and schedules it again every hour. Called when a limit is exceeded.
	 * 
	 */
	public static synchronized void startLimitEventTrigger(){
		
		// The next hourly run is queued before the date check. If the day has changed,
		// restartDataSupervisor then removes it, which ends the hourly chain.
		if(mHandler != null){
			mHandler.removeMessages(1000);
			mHandler.sendEmptyMessageDelayed(1000, 1 * 60 * 60 * 1000);
			
		}
		// The first trigger records the day. Later hourly runs resend the event on that day. On a
		// new day they reset the counters instead of sending.
		if(mEventTriggeredDate != null){
			
			if(isDateChanged()){
				restartDataSupervisor();				
			}else{				
				triggerLimitEvent();				
			}
		}else{		
			mLogger.info("Limit event triggered", LoggerStatus.SUCCESS);
			Calendar cal = Calendar.getInstance();
			mEventTriggeredDate = cal.getTime( );			
			triggerLimitEvent();
			
		}
		
	}
	
	/**
	 * To check whether the date is changed or not 
	 *  
	 * @return
	 * 			status of day change. 
	 */
	private static boolean isDateChanged(){
		
		boolean isDate =false;
		
		if(mEventTriggeredDate != null){
			
			Calendar cal = Calendar.getInstance();
			Calendar triggeredCal = Calendar.getInstance();
			triggeredCal.setTime(mEventTriggeredDate);
			// Compares calendar days in the default time zone, so one second past midnight already
			// counts as a new day.
			if (cal.get(Calendar.YEAR) != triggeredCal.get(Calendar.YEAR)
					|| cal.get(Calendar.DAY_OF_YEAR) != triggeredCal.get(Calendar.DAY_OF_YEAR)) {
				 isDate= true;
			}
			else {
				isDate= false;
			}
			
		}
		
		return isDate;
				
		
	}
	
	/**
	 * This method will trigger limit exceed event
	 */
	private static void triggerLimitEvent()	{
		
		Log.d(TAG, "Sening limit event");
		mLogger.fine("Sening limit event", LoggerStatus.SUCCESS);
		// One JSON entry per DCA is built from the current counters. If the map is empty, nothing
		// is uploaded.
		Set<Entry<String, DataUploadSnapshot>> dataIt = mDataSuperviseMap.entrySet();
		
		Iterator<Entry<String, DataUploadSnapshot>> mainit = dataIt.iterator();
		
		JSONObject jsonPlugin = new JSONObject();
		JSONArray jsonArr = new JSONArray();

		try { 		
		
			while (mainit.hasNext())		
			{
				Map.Entry pairs = (Map.Entry)mainit.next();
				
				
				DataUploadSnapshot dataSnap = ((DataUploadSnapshot)pairs.getValue());					
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("evt", dataSnap.getNumEventsTriggerd());
				// Casting to int drops any fractional part of the float total.
				jsonObject.put("data",(int) dataSnap.getDataUploaded());
				jsonObject.put("dca", dataSnap.getDcaName());
				jsonArr.put(jsonObject);	
					
				}
		
			
			if(jsonArr.length() > 0){
				
				jsonPlugin.put("SENDER", "DataAnalytics");
				// The source is chosen by whichever limit fired first: events or data.
				if (isEventsThrottleEvent)
					jsonPlugin.put("SOURCE", "Throttle_Event");
				else
					jsonPlugin.put("SOURCE", "Throttle_Data");
						
				jsonPlugin.put("TYPE", "DA_EVENTS_Throttle");
				jsonPlugin.put("DATA", jsonArr);
				Log.d(TAG, "Events content = " + jsonPlugin.toString() );
				
				
				String lTransportType = Configuration.getTransportType();
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String  sampleTime = dformat.format(cal.getTimeInMillis( ));				
				TransportType mTranportData = new TransportType();
				IUploadManager mUploadManager = mTranportData.getUploadManager(lTransportType);
				Log.d(TAG, "Upload special event = " + jsonPlugin);
				// With no upload manager for the configured transport, the event is dropped
				// without notice.
				if(mUploadManager != null){
					mUploadManager.uploadDataEvent(mContext, "1.0", sampleTime, jsonPlugin.toString());
				}
				
			}
			else
			{
				Log.w(TAG, "No event data available to upload");
			}
		
		}
		catch (JSONException e) {
			
			mLogger.severe("Exception while sending limit event, ex = "+Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
			
			e.printStackTrace();

		}
		
	}
	
	/**
	 * Used to add the collected data size for a DCA; if the data limit is exceeded it will be notified. 
	 *  
	 * @param dcaName
	 */
	public synchronized void calculateDataCollected(String dcaName,String data){
		synchronized (DataSupervisor.class) {
		
		Log.d(TAG,"Final Str = "+data);
		// The size is the number of UTF-16 chars in data, not its encoded byte count. A null data
		// throws here.
		int sizeInBytes = data.length();
		if(sizeInBytes <=0){
			Log.e(TAG,"DCA Data size is 0, will not consider for dataupload, DCA name = "+dcaName);
			mLogger.severe("DCA Data size is 0, will not consider for dataupload, DCA name = "+dcaName,LoggerStatus.ERROR);
		}else {
			DataUploadSnapshot dataSup = getDataSnapshot(dcaName);
			
			int dataUpload = getDataUpload(sizeInBytes);
			dataSup.setDataUploaded(dataSup.getDataUploaded()+dataUpload);
			// Totals grow before the configuration check, so data is counted even when the limit
			// cannot be tested.
			mTotalDataUploadInBytes += dataUpload;
			Log.d(TAG,"DCA = "+dcaName+", metric lenght = "+sizeInBytes+", Uploaded till now "+dataSup.getDataUploaded()+", mTotalDataUploadInBytes = "+mTotalDataUploadInBytes);
			
			
			if(configInst == null){
				try{
				if(mLogger != null)
					mLogger.severe("Configure instance is null,  not able to proceed further",LoggerStatus.ERROR);
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					Log.e(TAG,"Configure instance is null,  not able to proceed further");
					// The return in finally always runs, even if logging throws.
					return;
				}
				
			}
				
			else{
			
			float limitBytes = configInst.getDataLimitInBytes();
			Log.d(TAG,"Max bytes allowed data= "+limitBytes);
			// The limit fires only once until restartDataSupervisor clears the flag. The int total
			// is compared as a float.
			if(mTotalDataUploadInBytes >= limitBytes && !isLimitEventTrggered){
				
				isLimitEventTrggered =true;
				isEventsThrottleEvent = false;
				
				mLogger.severe("Data limit is exceeded!! total amount of data uploaded so far = "+mTotalDataUploadInBytes+", Max amount of data engine can uploaded for a day = "+configInst.getDataLimitInBytes(),LoggerStatus.ERROR);
				
				Log.w(TAG,"Data limit is exceeded!!, total amount of data uploaded so far = "+mTotalDataUploadInBytes+", Max amount of data engine can uploaded for a day = "+configInst.getDataLimitInBytes());
					
				/*
				 * Start the limit exceed event timer.
				 */
				startLimitEventTrigger();
			}
			mLogger.info("DCA = "+dcaName+", metric lenght = "+sizeInBytes+", Uploaded till now "+dataSup.getDataUploaded(),LoggerStatus.SUCCESS);
			}
		}
		}
	
	}
	
	private int getDataUpload(int sizeInBytes){
				
		int dataUpload = sizeInBytes;
		return dataUpload;
		
	}
	
	/**
	 * Increases the event count for a DCA; if the max no. of events is exceeded it will be notified.
	 * 
	 * @param dcaName
	 */
	public synchronized void increaseEventCount(String dcaName){
		synchronized (DataSupervisor.class) {
		
		
		// Unlike the data count, nothing is counted when the configuration is missing.
		if(configInst == null){
			try{
			if(mLogger != null)
				mLogger.severe("Configure instance is null,  not able to proceed further",LoggerStatus.ERROR);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				Log.e(TAG,"Configure instance is null,  not able to proceed further");
				return;
			}
			
		}
			
		else{
		
			DataUploadSnapshot dataSup = getDataSnapshot(dcaName);	
			dataSup.setNumEventsTriggerd(dataSup.getNumEventsTriggerd()+1);
			mTotalNumEventsTriggerd++;
			
			int maxNumEvents =configInst.getMaxNumEvents();
			Log.d(TAG,"Max bytes allowed Events= "+maxNumEvents);		
			
			// With >=, a limit of 100 fires on the 100th event.
			if(mTotalNumEventsTriggerd >= maxNumEvents && !isLimitEventTrggered){
				
				isLimitEventTrggered =true;
				isEventsThrottleEvent = true;
				Log.w(TAG,"Max no.of events exceeded!!, total no. of events triggered so far = "+mTotalNumEventsTriggerd+", Max no. of events engine can send for a day = "+configInst.getMaxNumEvents());
				
				mLogger.severe("Max no.of events exceeded!!, total no. of events triggered so far = "+mTotalNumEventsTriggerd+", Max no. of events engine can send for a day = "+configInst.getMaxNumEvents(),LoggerStatus.ERROR);
				/*
				 * Start the limit exceed event timer.
				 */
				startLimitEventTrigger();
			}
			
			mLogger.info("DCA = "+dcaName+", events so far "+dataSup.getNumEventsTriggerd()+", mTotalNumEventsTriggerd = "+mTotalNumEventsTriggerd+", getMaxNumEvents()= "+configInst.getMaxNumEvents(),LoggerStatus.SUCCESS);
			Log.d(TAG,"DCA = "+dcaName+", events so far "+dataSup.getNumEventsTriggerd()+", mTotalNumEventsTriggerd = "+mTotalNumEventsTriggerd+", getMaxNumEvents()= "+configInst.getMaxNumEvents());
		}
		}
	}
	
	/**
	 * This is the method used to return the data which is need to manage the data that is used by perticular dca.
	 * 
	 * @param dcaName
	 * 
	 * @return
	 * 			collected data upload
	 */
	private DataUploadSnapshot getDataSnapshot( String dcaName){
		
		
		// Creates and stores a snapshot on first use of a DCA name, so later updates go to the
		// stored object.
		DataUploadSnapshot dataSup = null;		
		initDataSupervisorMap();
		if(mDataSuperviseMap != null){
			
			if (!mDataSuperviseMap.containsKey(dcaName))
			{

				dataSup = new DataUploadSnapshot();
				dataSup.setDcaName(dcaName);
				mDataSuperviseMap.put(dcaName, dataSup);
			}
			else
				dataSup = mDataSuperviseMap.get(dcaName);
			// Only reached if the map holds a null value. The new snapshot is then not stored, and
			// updates to it are lost.
			if(dataSup == null){
				dataSup = new DataUploadSnapshot();
			}
		}
		return dataSup;
	}
	
	/**
	 * This is the method used to re-start all the data supervisor.
	 * 
	 */
	public static synchronized void restartDataSupervisor(){
		
		Log.d(TAG, "in restartDataSupervisor");
		isLimitEventTrggered = false;
		isEventsThrottleEvent = false;
		if(mHandler != null){
			
			mHandler.removeMessages(1000);
		}
		mEventTriggeredDate = null;		
		if(mDataSuperviseMap != null){
			mDataSuperviseMap.clear();
		}
		mDataSuperviseMap = null;
		mTotalNumEventsTriggerd =0;
		mTotalDataUploadInBytes =0;
		// Earlier references still work, since all state is static. The constructor re-creates the
		// map nulled above.
		mDataSupervisor = new DataSupervisor();
	}
	
	
}
