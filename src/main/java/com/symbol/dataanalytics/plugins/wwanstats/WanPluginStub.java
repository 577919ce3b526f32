/*
 * Collects WWAN radio and call statistics for a data collection host through the
 * IDataCollectionAgent binder interface. Init registers a PhoneStateListener for signal strength,
 * service state and call state, a receiver for new outgoing calls and an observer on the call log.
 * Their callbacks update counters and timers held in this object under its monitor. CollectAllData
 * or demandData either expands a collection level or reads a list of "Name:phones[:args]" entries,
 * and turns each category into "phones:Name=value" through getData, which either reads a value or
 * reads and resets it. RefreshData zeroes the counters, and Shutdown unregisters the callbacks and
 * stops the WwanStats service.
 */
package com.symbol.dataanalytics.plugins.wwanstats;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Data collection agent stub for WWAN statistics (signal, radio on time and call counters).
 */
public class WanPluginStub extends IDataCollectionAgent.Stub {
	private static final String TAG = WanPluginStub.class.getSimpleName();
	/**
	 * Sentinel stored in, or returned for, a value that cannot be reported;
	 * getFormattedOutputValue drops any result equal to it, so -1000 never reaches the output.
	 */
	private int ERROR_CODE_FOR_INVALID_VALUES = -1000;
	/**
	 * Expanded category list built by the add…CollectionLevels methods; each entry is
	 * "Name:prefix" and replaces the caller's category list.
	 */
	private List<String> mDACL;
	Context context= null;
	ContentResolver contentResolver = null;
	private String GET_WWAN_SIGNAL_QUALITY = "GetWwanSignalQuality";
	private String GET_WWAN_ERROR_RATE = "GetWwanErrorRate";
	private String GET_WWAN_RADIO_ONTIME = "GetWwanRadioOnTime";
	private String GET_INCOMING_CALL_ATTEMPTS = "GetIncomingCallAttempt";
	private String GET_SUCCESS_INCOMING_CALLS = "GetSuccessIncomingCall";
	private String GET_INCOMING_CALL_DURATION = "GetIncomingCallDuration";
	private String GET_OUTGOING_CALL_ATTEMPTS = "GetOutgoingCallAttempt"; 	
	private String GET_SUCCESS_OUTGOING_CALLS = "GetSuccessOutgoingCall";
	private String GET_OUTGOING_CALL_DURATION = "GetOutgoingCallDuration";
	private String METRIC_TYPE_READING = "Reading";
	private String METRIC_TYPE_QUALITY = "Quantity";
	/**
	 * Last ServiceState state code; onSignalStrengthsChanged uses it to treat the signal as
	 * invalid while out of service or powered off.
	 */
	private int phoneState = 0;
	/**
	 * Null until the first service state callback, so radio on time is only timed once a state has
	 * been reported.
	 */
	private WWanState wwanState;
	private long wwanSignalQuality = 0;
	private long wwanErrorRate = 0;
	private long wwanRadioOnTime = 0;
	/**
	 * Zero means the radio on time timer is not running; any other value is the millisecond time
	 * from which the next span is measured.
	 */
	private long wwanRadioStartTime = 0;
	private long wwanRadioEndTime = 0;
	private long incomingCallAttempt = 0;
	private long successIncomingCall = 0;
	private long incomingCallDuration = 0;
	private long outgoingCallAttempt = 0;
	private long successOutgoingCall = 0;
	private long outgoingCallDuration = 0;
	/**
	 * Call state seen in the previous onCallStateChanged; RINGING after IDLE or OFFHOOK counts an
	 * attempt, and OFFHOOK after RINGING counts an answered call.
	 */
	private int previousCallState = 0;
	/**
	 * Time of the first call event since the in-progress calls were last cleaned; zero means no
	 * call is pending, and the call log observer skips its query while it is zero.
	 */
	private long startCallTime = 0;
	/**
	 * Milliseconds subtracted from startCallTime in the call log query, so entries dated slightly
	 * before the first event still match.
	 */
	private long TIME_DELAY = 600;
	/**
	 * Valid GSM signal range used for the percent mapping; with a minimum of 0 the formula reduces
	 * to strength*100/31.
	 */
	private int GSM_MINIMUM = 0;
	private int GSM_MAXIMUM = 31;
	/**
	 * Valid CDMA dBm range; -113 maps to 0 percent and -51 to 100 percent.
	 */
	private int CDMA_MINIMUM=-113;
	private int CDMA_MAXIMUM=-51;
	/**
	 * Seconds of incoming call time per number not yet added to incomingCallDuration; filled from
	 * the call log and drained by getIncomingCallDuration.
	 */
	HashMap<String,Long> incomingCalls = new HashMap<String,Long>();
	HashMap<String,Integer> outgoingCalls = new HashMap<String,Integer>();
	/**
	 * Per-number list of answered incoming calls, tracked from off-hook until their call log entry
	 * settles them; created by Init.
	 */
	HashMap<String,ArrayList<CallInfo>> inprogressIncomingCalls = null;
	/**
	 * Holds one "Name=value" pair at a time; CollectData empties it after each category, so its
	 * contents never carry into the next category.
	 */
	private StringBuffer resultString = new StringBuffer();
	private Logger logger = null;
	/**
	 * Maps each reportable category to whether it is enabled; names with no entry here, such as
	 * the outgoing success and duration names, are never reported because getData finds no entry.
	 */
	private HashMap<String,Boolean> collectionEnabledMap = null;
	private PhoneStateReciever phoneStateReciever = null;
	private CallLogContentObserver callLogContentObserver = null;
	private Handler handler = new Handler();	
	/**
	 * Status of a CallInfo: ongoing calls still accrue time in getIncomingCallDuration, dropped
	 * calls have already been settled from the call log.
	 */
	private long STATUS_ONGOING = 0;
	private long STATUS_DROP = 1; 
	private static final String HIGH_COLLECTION_LEVEL = "HighCollectionLevel";
	private static final String MEDIUM_COLLECTION_LEVEL = "MediumCollectionLevel";
	private static final String LOW_COLLECTION_LEVEL = "LowCollectionLevel";
	private TelephonyManager telephonyManager = null;
	private WanPhoneStateReciever wanPhoneStateReciever = null;

	/**
	 * Leaves context, resolver and logger null, while Init and the collection methods dereference
	 * them, so those need the two-argument constructor.
	 */
	public WanPluginStub(){}


	/**
	 * Keeps the context for system services and receivers, and the resolver for the call log
	 * observer and queries.
	 */
	public WanPluginStub(Context context, ContentResolver ctnrsolver) {
		this.context = context;
		logger = DataAnalyticsLogger.getLogger(context);
		this.contentResolver = ctnrsolver;
	}

	/**
	 * Builds the high-level list of seven categories, each tagged with the given prefix; for
	 * example, prefix "2" gives "GetWwanErrorRate:2".
	 */
	private void addHighCollectionLevels(String prefix) {
		mDACL = new ArrayList<String>();
		mDACL.add(GET_INCOMING_CALL_ATTEMPTS+":"+prefix);
		mDACL.add(GET_INCOMING_CALL_DURATION+":"+prefix);
		mDACL.add(GET_OUTGOING_CALL_ATTEMPTS+":"+prefix);
		mDACL.add(GET_SUCCESS_INCOMING_CALLS+":"+prefix);
		mDACL.add(GET_WWAN_ERROR_RATE+":"+prefix);
		mDACL.add(GET_WWAN_SIGNAL_QUALITY+":"+prefix);
		mDACL.add(GET_WWAN_RADIO_ONTIME+":"+prefix);
	}

	/**
	 * Same as the high-level list without the error rate category, six entries.
	 */
	private void addMediumCollectionLevels(String prefix) {
		mDACL = new ArrayList<String>();
		mDACL.add(GET_INCOMING_CALL_ATTEMPTS+":"+prefix);
		mDACL.add(GET_INCOMING_CALL_DURATION+":"+prefix);
		mDACL.add(GET_OUTGOING_CALL_ATTEMPTS+":"+prefix);
		mDACL.add(GET_SUCCESS_INCOMING_CALLS+":"+prefix);
		mDACL.add(GET_WWAN_SIGNAL_QUALITY+":"+prefix);
		mDACL.add(GET_WWAN_RADIO_ONTIME+":"+prefix);
	}

	/**
	 * The low level collects nothing: the list is empty, so the caller's category list is cleared
	 * and no data is returned.
	 */
	private void addLowCollectionLevels(String prefix) {
		mDACL = new ArrayList<String>();
	}

	/**
	 * Entry point for scheduled collection; it is synchronized on this stub, the same monitor the
	 * call and service state callbacks take, so those counters do not change mid-read.
	 */
	public synchronized int CollectAllData(List<String> category,List<String> data)	throws RemoteException {
		boolean isDemandData = false;
		//default collect all
		int lStatus = collectAllCategories(category, data, isDemandData);
		return lStatus;
	}

	/**
	 * Returns 1 if at least one category produced a value and 0 otherwise, including when an
	 * exception stops the loop partway; in that case data keeps what was added before it.
	 */
	private int collectAllCategories(List<String> category,List<String> data, boolean isDemandData) {
		int lStatus=0;
		String categoryName = "";
		// Only the first entry is checked for a collection level; an empty list leaves the name
		// empty and skips the expansion.
		if (category.size() > 0) {
			categoryName = category.get(0);
		}
		// A collection level entry is expanded into its list of categories
		if (categoryName.contains(HIGH_COLLECTION_LEVEL)
				|| categoryName.contains(MEDIUM_COLLECTION_LEVEL)
				|| categoryName.contains(LOW_COLLECTION_LEVEL)) {
			// The part after the first colon becomes the prefix, defaulting to "1"; for example,
			// "MediumCollectionLevel:3" expands to six "Name:3" entries.
			String prefix = "1";
			String[] split = categoryName.split(":");
			if (split != null && split.length > 1) {
				prefix = split[1];
			}
			if (categoryName.contains(HIGH_COLLECTION_LEVEL)) {
				addHighCollectionLevels(prefix);
			} else if (categoryName.contains(MEDIUM_COLLECTION_LEVEL)) {
				addMediumCollectionLevels(prefix);
			} else if (categoryName.contains(LOW_COLLECTION_LEVEL)) {
				addLowCollectionLevels(prefix);
			}
			// The caller's list is modified in place, so after this call it holds the expanded
			// categories.
			category.clear();
			category.addAll(mDACL);
		}
		logger.info("Wan Plugin - CollectAllData Entry");
		int ctr=0;
		try
		{
			for(ctr=0;ctr<category.size();ctr++)
			{
				String tmpStr = category.get(ctr);
				categoryName = null;
				String inputArgs = null;
				String noOfPhones = null;
				// An entry without a colon leaves categoryName null, and CollectData then skips
				// it; the second part is the phone count prefixed to every result.
				if(tmpStr.split(":").length>=2){
					if(tmpStr.split(":").length == 2){
						categoryName = tmpStr.split(":")[0];
						noOfPhones = tmpStr.split(":")[1];
						inputArgs = "";
					}else if(tmpStr.split(":").length == 3){
						categoryName = tmpStr.split(":")[0];
						noOfPhones = tmpStr.split(":")[1];					
						inputArgs = tmpStr.split(":")[2];
					}else if(tmpStr.split(":").length > 3){
						categoryName = tmpStr.split(":")[0];
						noOfPhones = tmpStr.split(":")[1];
						inputArgs = tmpStr.split(":")[2];
						int length = tmpStr.split(":").length;
						for (int x=3 ; x<length ; ++x) {
							inputArgs = tmpStr.split(":")[x];
						}
					}
				}				
				ArrayList<String> getValues=new ArrayList<String>();
				CollectData(categoryName,inputArgs, getValues, isDemandData);
				if(getValues.size()>0){
					for(int j=0;j<getValues.size();j++){
						String temp = getValues.get(j);
						// Output is the prefix, a colon, then "Name=value"; for example,
						// "1:GetWwanSignalQuality=48".
						String result = noOfPhones+":"+temp;
						data.add(result);
					}
					lStatus=1;
				}
				logger.info("Wan Plugin - resultList.size() : "+data.size());
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error occured while executing CollectAllData :", ex);
		}
		logger.info("Wan Plugin - CollectAllData Exit");

		return lStatus;
	}

	/**
	 * Always returns 0; an exception from a category is logged and swallowed, so the caller's loop
	 * carries on with the next entry.
	 */
	public int CollectData(String categoryName, String inputArgs,List<String> resultList, boolean isDemandData) throws RemoteException {
		logger.info("Wan Plugin - CollectData Entry");
		if( categoryName != null ){ 	
			try{
				logger.log(Level.INFO,"Category " + categoryName);				
				collectDataByCategory(categoryName,inputArgs, resultList, isDemandData);				
				// Clearing after every category is needed because getFormattedOutputValue appends
				// to the shared buffer.
				resultString = resultString.delete( 0 , resultString.length());
			}catch (Exception e) {
				logger.log(Level.SEVERE, "Error occured while executing CollectData :", e);
			}
		}
		logger.info("Wan Plugin - CollectData Exit");
		return 0;
	}

	/**
	 * Collects the data of one category and adds the formatted value to the result list.
	 * @param categoryName - The category name for which data needs to be collected
	 * @param resultList - The result list on which data needs to be set or updated to.
	 */
	private void collectDataByCategory(String categoryName,String inputArgs, List<String> resultList, boolean isDemand) {
		// An enabled category whose value equals the invalid sentinel leaves the buffer empty, so
		// nothing is added.
		if (getData(categoryName, isDemand)) {
			if(resultString.length() != 0){ 
				resultList.add(resultString.toString());
			}
		} else {
			logger.log(Level.INFO,"Category " + categoryName + " data has not collected");
		}
	}

	/**
	 * Populates the data for the specified category into the {@code resultString} object.
	 * A disabled category is reset and enabled, and is reported from the next call on.
	 * @param isOnDemand - A flag to differentiate if the data request is for a on-demand call
	 * @return true if the category was collected
	 */
	private boolean getData(String categoryName, boolean isOnDemand) {
		boolean collected = false;
		if(categoryName == null){
			return collected;
		}
		// collectNow captures the state before the enable below; that ordering is what makes the
		// first request for a counter after Init or RefreshData return false.
		boolean collectNow = false;
		if(collectionEnabledMap.containsKey(categoryName)){
			collectNow = collectionEnabledMap.get(categoryName);
		}
		if (collectionEnabledMap.containsKey(categoryName) && collectionEnabledMap.get(categoryName) == false) {
			final boolean startCollection = true;
			if (GET_INCOMING_CALL_ATTEMPTS.equalsIgnoreCase(categoryName)){
				incomingCallAttempt = 0;
			}else if (GET_INCOMING_CALL_DURATION.equalsIgnoreCase(categoryName)){
				// Calling getIncomingCallDuration here settles finished calls and moves every
				// ongoing call's baseline to now, so time from before collection was enabled is
				// discarded by the zeroing that follows.
				getIncomingCallDuration();
				incomingCallDuration = 0;
			}else if (GET_SUCCESS_INCOMING_CALLS.equalsIgnoreCase(categoryName)){
				successIncomingCall = 0;
			} else if (GET_OUTGOING_CALL_ATTEMPTS.equalsIgnoreCase(categoryName)){
				outgoingCallAttempt = 0;
			} else if (GET_WWAN_RADIO_ONTIME.equalsIgnoreCase(categoryName)){
				wwanRadioOnTime = 0;
				// The timer is restarted only when the radio is on; otherwise the next service
				// state change to on starts it.
				if (wwanState == WWanState.WWAN_ON) {
					wwanRadioStartTime = System.currentTimeMillis();
					logger.log(Level.FINEST, " wwanRadioStartTime :"+ wwanRadioStartTime);
				}
			}			
			collectionEnabledMap.put(categoryName, startCollection);			
		} 
		if(collectNow){
			collected = getFormattedOutputValue(categoryName);
		}		
		return collected;
	}

	/**
	 * Always returns true once reached; only the buffer shows whether a value was written.
	 */
	private boolean getFormattedOutputValue(String categoryName) {
		boolean flag = true;
		String metricType = getMetricType(categoryName);
		long result = 0;
		// Signal quality and error rate are point readings and are left as they are; every other
		// category is a count since the last read and is reset after being read.
		if (METRIC_TYPE_READING.equalsIgnoreCase(metricType)) {
			result = getCategoryValue(categoryName);
		} else {
			result = getAndResetCategoryValue(categoryName);
		}
		if (collectionEnabledMap.containsKey(categoryName)) {
			if (result != ERROR_CODE_FOR_INVALID_VALUES) {
				resultString.append(categoryName);
				resultString.append("=");
				resultString.append(result);
			} else {
				logger.info("Invalid Value found for "+ categoryName+ ".Hence not returning anything.");
			}
		}
		return flag;
	}


	/**
	 * Each branch reads its counter and zeroes it, so consecutive reads cover separate intervals;
	 * an unknown name returns 0.
	 */
	private long getAndResetCategoryValue(String categoryName){
		long result = 0;
		if(categoryName.equalsIgnoreCase(GET_WWAN_RADIO_ONTIME)){
			result = getWwanRadioOnTime();
			wwanRadioOnTime = 0;
		}else if(categoryName.equalsIgnoreCase(GET_INCOMING_CALL_ATTEMPTS)){
			result = getIncomingCallAttempt();	
			incomingCallAttempt = 0;
		}else if(categoryName.equalsIgnoreCase(GET_SUCCESS_INCOMING_CALLS)){
			result = getSuccessIncomingCall();	
			successIncomingCall = 0;
		}else if(categoryName.equalsIgnoreCase(GET_INCOMING_CALL_DURATION)){
			result = getIncomingCallDuration();	
			incomingCallDuration = 0;
		}else if(categoryName.equalsIgnoreCase(GET_OUTGOING_CALL_ATTEMPTS)){	
			result = getOutgoingCallAttempt();
			outgoingCallAttempt = 0;
		}else if(categoryName.equalsIgnoreCase(GET_SUCCESS_OUTGOING_CALLS)){
			result = getSuccessOutgoingCall();	
			successOutgoingCall = 0;
		}else if(categoryName.equalsIgnoreCase(GET_OUTGOING_CALL_DURATION)){
			result = getOutgoingCallDuration();	
			outgoingCallDuration = 0;
			outgoingCalls.clear();
		}
		return result;
	}

	private long getCategoryValue(String categoryName){
		long result = 0;
		if(categoryName.equalsIgnoreCase(GET_WWAN_SIGNAL_QUALITY)){
			result = getWwanSignalQuality();	
		}else if(categoryName.equalsIgnoreCase(GET_WWAN_ERROR_RATE)){
			result = getWwanErrorRate();	
		}
		return result;
	}

	private long getWwanSignalQuality(){		
		return wwanSignalQuality;
	}

	private long getOutgoingCallDuration(){
		outgoingCallDuration = 0;
		return outgoingCallDuration;
	}

	private long getSuccessOutgoingCall() {
		return successOutgoingCall;
	}

	private long getOutgoingCallAttempt() {
		Log.i(TAG, "Outgoing Call Attempt ==>> "+outgoingCallAttempt+"");
		return outgoingCallAttempt;
	}

	/**
	 * Calculates the total incoming call duration for both ended and in-progress incoming calls
	 * @return total incoming call duration in seconds
	 */
	private long getIncomingCallDuration(){
		logger.finest("WAN Plugin -- getIncomingCallDuration Entry");
		try{
			//Calculate all the ended incoming calls and add into total incoming duration
			if(!incomingCalls.isEmpty()){
				// Ended calls contribute their settled seconds once, because the map is cleared
				// right after.
				for(String no : incomingCalls.keySet()){
					incomingCallDuration += incomingCalls.get(no);
				}
			}			
			//Clean incoming calls
			incomingCalls.clear();		

			//-- Calculate In-progress incoming calls and add to total duration
			if(!inprogressIncomingCalls.isEmpty()){	
				// A single timestamp is used for all calls, so every ongoing call is measured to
				// the same instant.
				long endTime = System.currentTimeMillis();
				for(String no : inprogressIncomingCalls.keySet()){
					ArrayList<CallInfo> calls = inprogressIncomingCalls.get(no);
					logger.finest("WAN Plugin -- getIncomingCallDuration -- inprogressIncomingCalls Number :"+no);
					if(calls != null && !calls.isEmpty()){						
						for (CallInfo callInfo : calls) {
							logger.finest("WAN Plugin -- getIncomingCallDuration -- callInfo :"+callInfo);
							long startTime = callInfo.getCurrentStartTime();
							// Elapsed whole seconds since the last baseline; for example, a call
							// answered at 0 ms and read at 90500 ms adds 90 s and records 90 as
							// its tracked duration.
							long totalTimeInSeconds = (endTime - startTime)/1000;				
							long duration = callInfo.getDuration() + totalTimeInSeconds;
							long status = callInfo.getStatus();
							if(status == STATUS_ONGOING){
								incomingCallDuration += totalTimeInSeconds;
								callInfo.setDuration(duration);						
							}
							// The baseline moves to now for every call, dropped or not, so the
							// next read counts only time after this one.
							callInfo.setCurrentStartTime(endTime);
						}
						inprogressIncomingCalls.put(no,calls);
					}
					// Each in-progress number is put back with 0, so later call log settlement can
					// add to it.
					incomingCalls.put(no, (long) 0);			
				}
			}			
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Error occured while executing getIncomingCallDuration :", e);
		}
		logger.finest("WAN Plugin -- getIncomingCallDuration Exit - incomingCallDuration :"+incomingCallDuration);
		return incomingCallDuration;
	}

	private long getSuccessIncomingCall() {
		return successIncomingCall;
	}

	private long getIncomingCallAttempt() {
		return incomingCallAttempt;
	}

	/**
	 * When on, closes the current span in whole seconds and starts a new one; for example, on
	 * since 10000 ms and read at 14500 ms adds 4 s. When off, returns only the stored total.
	 */
	private long getWwanRadioOnTime() {		
		if (wwanState == WWanState.WWAN_ON) {
			wwanRadioEndTime = System.currentTimeMillis();
			wwanRadioOnTime += ((wwanRadioEndTime - wwanRadioStartTime)/1000);
			wwanRadioStartTime = System.currentTimeMillis();	
		}
		return wwanRadioOnTime;
	}

	/**
	 * Only codes 0 to 7 are reported; any other code becomes the sentinel and is dropped.
	 */
	private long getWwanErrorRate() {		
		if (0 <= wwanErrorRate && wwanErrorRate <= 7){			
			return wwanErrorRate;
		}else{
			return ERROR_CODE_FOR_INVALID_VALUES;
		}
	}

	/**
	 * Only signal quality and error rate are "Reading"; every other name, known or not, gets the
	 * other type and goes through the reset path.
	 */
	private String getMetricType(String categoryName){
		String metricType = METRIC_TYPE_READING;
		if(categoryName.equalsIgnoreCase(GET_WWAN_SIGNAL_QUALITY)){
			metricType = METRIC_TYPE_READING;	
		}else if(categoryName.equalsIgnoreCase(GET_WWAN_ERROR_RATE)){
			metricType = METRIC_TYPE_READING;	
		}else{
			metricType = METRIC_TYPE_QUALITY;
		}
		return metricType;
	}

	/**
	 * Registers the telephony listeners and receivers and instantiates the collectionEnabledMap;
	 * only signal quality and error rate are enabled at start.
	 */
	public int Init() throws RemoteException {
		// Must run before any collection: the in-progress map and collectionEnabledMap are created
		// here, and getData dereferences the latter.
		inprogressIncomingCalls = new HashMap<String, ArrayList<CallInfo>>();		
		logger.log(Level.INFO," Initializing Telephony Manager ");		
		telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Seeds the previous call state, so the first callback is compared with the real current
		// state.
		previousCallState = telephonyManager.getCallState();
		logger.log(Level.INFO," Initializing Telephony Manager Listeners");				
		wanPhoneStateReciever = new WanPhoneStateReciever();
		try{
			// A failure to start listening is only logged, and setup continues with the receiver
			// and the observer.
			int events = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS   
					| PhoneStateListener.LISTEN_SERVICE_STATE 
					| PhoneStateListener.LISTEN_CALL_STATE;
				telephonyManager.listen(wanPhoneStateReciever, events);		
		}catch(Throwable e){
			logger.finest("Error while adding listener to telephonyManager :"+e.getMessage());			
		}	
		logger.log(Level.INFO," Registering Broad Case Recievers");                        
		phoneStateReciever = new PhoneStateReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.setPriority(1);	
		context.registerReceiver(phoneStateReciever, filter);
		callLogContentObserver = new CallLogContentObserver(handler);
		// The observer is notified through the handler created with this stub, and only for the
		// calls URI itself, not its descendants.
		contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, callLogContentObserver);

		// Counters start disabled, so their first request resets them; the two readings start
		// enabled and are reported at once.
		collectionEnabledMap = new HashMap<String,Boolean>();
		final boolean disableCollection = false;
		collectionEnabledMap.put(GET_INCOMING_CALL_ATTEMPTS,disableCollection);
		collectionEnabledMap.put(GET_INCOMING_CALL_DURATION,disableCollection);	
		collectionEnabledMap.put(GET_OUTGOING_CALL_ATTEMPTS,disableCollection);	
		collectionEnabledMap.put(GET_SUCCESS_INCOMING_CALLS,disableCollection);	
		collectionEnabledMap.put(GET_WWAN_RADIO_ONTIME,disableCollection);	
		final boolean enableCollection = true;
		collectionEnabledMap.put(GET_WWAN_SIGNAL_QUALITY,enableCollection);	
		collectionEnabledMap.put(GET_WWAN_ERROR_RATE,enableCollection);		
		return 0;		
	}

	/**
	 * Does no collection; it only logs.
	 */
	public int Poll() throws RemoteException {
		Log.d(TAG, "Poll Entry");
		return 0;
	}

	/**
	 * Resets every counter, the pending call maps and the radio timer, then restores the same
	 * enable states as Init.
	 */
	public int RefreshData() throws RemoteException {
		wwanRadioOnTime = 0;
		incomingCallAttempt = 0;
		successIncomingCall = 0;
		incomingCallDuration = 0;
		outgoingCallAttempt = 0;
		successOutgoingCall = 0;
		outgoingCallDuration = 0;
		incomingCalls.clear();
		outgoingCalls.clear();
		inprogressIncomingCalls.clear();
		startCallTime = 0;
		previousCallState = 0;
		// Re-reads the live call state, so the next call callback compares with it rather than
		// with idle.
		previousCallState = telephonyManager.getCallState();
		// With the start time at zero, radio on time is not timed until getData enables the
		// category again or the service state reports on.
		wwanRadioStartTime = 0;
		wwanRadioEndTime = 0;
		final boolean disableCollection = false;
		collectionEnabledMap.put(GET_INCOMING_CALL_ATTEMPTS,disableCollection);
		collectionEnabledMap.put(GET_INCOMING_CALL_DURATION,disableCollection);	
		collectionEnabledMap.put(GET_OUTGOING_CALL_ATTEMPTS,disableCollection);	
		collectionEnabledMap.put(GET_SUCCESS_INCOMING_CALLS,disableCollection);	
		collectionEnabledMap.put(GET_WWAN_RADIO_ONTIME,disableCollection);	
		final boolean enableCollection = true;
		collectionEnabledMap.put(GET_WWAN_SIGNAL_QUALITY,enableCollection);	
		collectionEnabledMap.put(GET_WWAN_ERROR_RATE,enableCollection);		
		return 0;
	}

	/**
	 * Unregisters the receiver, the telephony listener and the call log observer, sets the pending
	 * call maps to null, then stops the WwanStats service.
	 */
	public int Shutdown() throws RemoteException {
		logger.log(Level.INFO," Unregistering Broad Case Recievers");
		context.unregisterReceiver(phoneStateReciever);
		telephonyManager.listen(wanPhoneStateReciever, PhoneStateListener.LISTEN_NONE);
		contentResolver.unregisterContentObserver(callLogContentObserver);		
		wanPhoneStateReciever = null;
		phoneStateReciever = null;
		logger.log(Level.INFO," Cleaning local Objects");
		incomingCalls=null;
		outgoingCalls =null;
		inprogressIncomingCalls=null;
		logger.log(Level.INFO," Stopping WWan Service");
		Class<WwanStats> WwanServiceClass = (Class<WwanStats>) WwanStats.class;
		Intent intent = new Intent(context,WwanServiceClass);
		context.stopService(intent);
		return 0;
	}

	/**
	 * Radio state derived from service state: emergency only and in service count as on, out of
	 * service and power off as off.
	 */
	enum WWanState {
		WWAN_OFF, WWAN_ON
	};



	/**
	 * Listener for changes in service state, signal strength and call state
	 */
	public class WanPhoneStateReciever extends PhoneStateListener{		
		/**
		 * Last non-empty number seen in a call state callback; used when off-hook arrives with an
		 * empty number.
		 */
		String prevNumber = "";
		private ArrayList<CallInfo> calls = null;

		/**
		 * Synchronized on the outer stub, so radio timing does not interleave with a collection
		 * read.
		 */
		public void onServiceStateChanged(ServiceState serviceState)
		{
			synchronized (WanPluginStub.this) {
			try{
				super.onServiceStateChanged(serviceState);
				phoneState = serviceState.getState();		
				switch (phoneState)
				{
				case ServiceState.STATE_EMERGENCY_ONLY:
				{
					wwanState = WWanState.WWAN_ON;
					logger.log(Level.INFO," Phone Service State ----- : STATE_EMERGENCY_ONLY");
					break;
				}
				case ServiceState.STATE_IN_SERVICE:
				{
					wwanState = WWanState.WWAN_ON;
					logger.log(Level.INFO," Phone Service State ----- : STATE_IN_SERVICE");
					break;
				}
				case ServiceState.STATE_OUT_OF_SERVICE:
				{
					wwanSignalQuality = ERROR_CODE_FOR_INVALID_VALUES;
					wwanState = WWanState.WWAN_OFF;
					// The span is closed only when a start time exists, so nothing is added when
					// the timer was not running.
					if(wwanRadioStartTime!=0)
					{
						wwanRadioEndTime = System.currentTimeMillis();
						wwanRadioOnTime += ((wwanRadioEndTime - wwanRadioStartTime))/1000;
						logger.log(Level.FINEST, " wwanRadioOnTime :"+ wwanRadioOnTime);
					}
					// Zero marks the timer as stopped, so the next on state starts a new span.
					wwanRadioStartTime = 0;
					logger.log(Level.INFO," Phone Service State ----- : STATE_OUT_OF_SERVICE");
					break;
				}
				case ServiceState.STATE_POWER_OFF:
				{
					wwanSignalQuality = ERROR_CODE_FOR_INVALID_VALUES;
					wwanState = WWanState.WWAN_OFF;
					logger.log(Level.INFO," Phone Service State ----- : STATE_POWER_OFF");
					if(wwanRadioStartTime!=0)
					{
						wwanRadioEndTime = System.currentTimeMillis();
						wwanRadioOnTime += ((wwanRadioEndTime - wwanRadioStartTime))/1000;
						logger.log(Level.FINEST, " wwanRadioOnTime :"+ wwanRadioOnTime);
					}
					wwanRadioStartTime = 0;
					break;
				}
				default:
					break;
				}
				// Runs after the switch, so any on state, including a repeated one, starts the
				// timer only when it is stopped and never restarts a running span; other state
				// codes leave wwanState unchanged.
				if(wwanState == WWanState.WWAN_ON)
				{
					logger.log(Level.FINEST, " wwanRadioStartTime : "+ wwanRadioStartTime);				
					if(wwanRadioStartTime == 0)
					{
						wwanRadioStartTime = System.currentTimeMillis();
						logger.log(Level.FINEST, " wwanRadioStartTime :"+ wwanRadioStartTime);
					}
				}
			}catch (Exception e) {
				logger.log(Level.SEVERE, "Error occured while executing onServiceStateChanged :", e);
			}		
			}
		}

		/**
		 * Maps the raw strength to a 0 to 100 quality and stores the bit error rate; an
		 * out-of-range value or an off radio stores the sentinel instead.
		 */
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{	
			try{				
				super.onSignalStrengthsChanged(signalStrength);		
				if (signalStrength.isGsm())
				{
					int strength = signalStrength.getGsmSignalStrength();
					logger.log(Level.INFO," wwanSignalStrength (GSM) ----- : " + strength);			
					if(strength >= GSM_MINIMUM && strength <= GSM_MAXIMUM && strength != 99 && phoneState!=ServiceState.STATE_OUT_OF_SERVICE && phoneState != ServiceState.STATE_POWER_OFF ){
						// Example: GSM strength 15 gives (-15)*100/(-31) = -1500/-31 = 48 after
						// integer division; 31 gives 100, and 0 gives 0.
						wwanSignalQuality = (-strength + GSM_MINIMUM)*100/(-GSM_MAXIMUM + GSM_MINIMUM);
					}
					else{
						wwanSignalQuality = ERROR_CODE_FOR_INVALID_VALUES;
					}						

					wwanErrorRate = signalStrength.getGsmBitErrorRate();
					logger.log(Level.INFO," wwanSignalQuality (GSM) ----- : "+ wwanSignalQuality);	

				}
				else {
					int strength = signalStrength.getCdmaDbm();
					logger.log(Level.INFO," wwanSignalStrength (CDMA) ----- : " + strength);
					// Example: -80 dBm gives (80-113)*100/(-62) = -3300/-62 = 53; -113 gives 0,
					// and -51 gives 100.
					if(strength >= CDMA_MINIMUM && strength <= CDMA_MAXIMUM && phoneState!=ServiceState.STATE_OUT_OF_SERVICE && phoneState != ServiceState.STATE_POWER_OFF )
						wwanSignalQuality = (-strength + CDMA_MINIMUM)*100/(-CDMA_MAXIMUM + CDMA_MINIMUM);
					else
						wwanSignalQuality = ERROR_CODE_FOR_INVALID_VALUES;
					// No bit error rate is taken for CDMA, so the error rate category stops
					// reporting until a GSM reading arrives.
					wwanErrorRate = ERROR_CODE_FOR_INVALID_VALUES;
					logger.log(Level.INFO," wwanSignalQuality (CDMA)----- : "+ wwanSignalQuality);
				}			
			}catch(Throwable e){
				logger.log(Level.SEVERE, "Error occured while executing onSignalStrengthsChanged :", e);
			}		
		}


		/**
		 *  CALL_STATE_IDLE = 0; Device call state: No activity.
		 *  CALL_STATE_RINGING = 1; Device call state: Ringing. A new call arrived and is ringing or waiting.
		 *  CALL_STATE_OFFHOOK = 2; Device call state: Off-hook. At least one call exists that is dialing, active, or on hold, 
		 *  							  and no calls are ringing or waiting.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {
			// Counters and call maps are changed under the outer stub's monitor, which collection
			// also holds.
			synchronized (WanPluginStub.this) {
			super.onCallStateChanged(state, incomingNumber);
			logger.finest("Previous Call State ----- : "+previousCallState);
			try{		
				switch(state){
				case TelephonyManager.CALL_STATE_IDLE:
					logger.log(Level.INFO," Call State ----- : CALL_STATE_IDLE -- No calls are in progress");
					break;
				case TelephonyManager.CALL_STATE_RINGING:
				{
					long tempStartCallTime = System.currentTimeMillis();
					logger.log(Level.INFO," Call State ----- : CALL_STATE_RINGING");
					logger.info("WAN PLUGIN -- Ringing Phone and incomming call from number :"+incomingNumber);
					// Ringing after idle or off-hook counts as an attempt; a ringing that follows
					// ringing is not counted again.
					if(previousCallState == TelephonyManager.CALL_STATE_IDLE || TelephonyManager.CALL_STATE_OFFHOOK == previousCallState){					
						// Null checks guard the maps after Shutdown has set them to null.
						if(inprogressIncomingCalls!=null && !inprogressIncomingCalls.containsKey(incomingNumber)){
							logger.finest("inprogressIncomingCalls does not contains "+incomingNumber+" information");
							calls = new ArrayList<CallInfo>();
							inprogressIncomingCalls.put(incomingNumber, calls);
						}
						if(incomingCalls != null && !incomingCalls.containsKey(incomingNumber))
						{
							logger.finest("Reset Incomming Number ("+incomingNumber+" ) to 0");
							incomingCalls.put(incomingNumber, (long) 0);
						}
						incomingCallAttempt ++;
						logger.log(Level.INFO," Incomming Call Attempts ----- : "+incomingCallAttempt);
						// startCallTime keeps the earliest event, which bounds the call log query
						// window.
						if(startCallTime == 0){
							startCallTime = tempStartCallTime;
							logger.finest(" Initialized Start Time ----- : "+startCallTime);
						}
					}
					break;
				}		  	   	
				case TelephonyManager.CALL_STATE_OFFHOOK:
				{					
					logger.log(Level.INFO," Call State ----- : CALL_STATE_OFFHOOK");
					// Only off-hook right after ringing is treated as an answered incoming call;
					// off-hook from any other state is not counted here.
					if(TelephonyManager.CALL_STATE_RINGING == previousCallState){
						long startTime = System.currentTimeMillis();						
						// An empty number is taken as the answered call and attributed to
						// prevNumber, the number that rang; a non-empty number is logged as not
						// answered.
						if("".equalsIgnoreCase(incomingNumber)){
							logger.info("Received/Lifted Call from number :"+prevNumber);
							if(inprogressIncomingCalls.containsKey(prevNumber)){
								logger.finest("Previous Number : "+prevNumber);
								calls = inprogressIncomingCalls.get(prevNumber);
								if(calls == null)
									calls = new ArrayList<CallInfo>();
								CallInfo callInfo = new CallInfo();
								callInfo.setActualStartTime(startTime);
								callInfo.setCurrentStartTime(startTime);							
								callInfo.setDuration(0);
								callInfo.setStatus(STATUS_ONGOING);
								calls.add(callInfo);
								logger.finest("onCallStateChanged -- After updating calls "+calls);
							}
							// The success count rises even when prevNumber has no in-progress
							// entry.
							successIncomingCall++;
							logger.log(Level.INFO," Success Incomming Calls ----- : "+successIncomingCall);			
						}else{
							logger.log(Level.INFO," Incomming Call "+incomingNumber+" has not lifted or it can be missed call");
						}
					}
					break;
				}
				default:
					logger.log(Level.INFO," Call State ----- : Default"+state);
					break;
				}			
			}catch (Exception e) {
				logger.log(Level.SEVERE, "Error occured while executing onCallStateChanged :", e);
			}		
			// Updated after the switch, even when it threw, so the next callback compares with
			// this state.
			previousCallState = state;
			logger.finest("Previous Call State (After Changing)----- : "+previousCallState);
			//Remember the last non-empty number; an empty number on off-hook refers to it
			if(!"".equals(incomingNumber)){
				prevNumber = incomingNumber;
			}		
			}
		}

	};

	/**
	 * Broadcast Receiver to recieve outgoing phone events
	 *
	 */
	public class PhoneStateReciever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ACTION_NEW_OUTGOING_CALL is registered in Init, so that is the only action
			// handled.
			String action=intent.getAction();
			logger.log(Level.FINEST,"Action :"+action);	 		 
			synchronized (WanPluginStub.this) {
			if(action.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL)){
				String outgoingNumber=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				logger.log(Level.INFO,"WAN PLUGIN --making outgoing call to number : "+outgoingNumber);	 	
				long previousOutgoingCallAttempt = outgoingCallAttempt;
				outgoingCallAttempt ++;
				long currentOutgoingCallAttempt = outgoingCallAttempt;
				logger.log(Level.INFO," Outgoing Call Attempts ----- : "+outgoingCallAttempt);
				// An outgoing call also opens the call log window, though it adds no in-progress
				// entry, so the next cleanup resets the time to zero.
				if(startCallTime == 0){
					startCallTime = System.currentTimeMillis();		
					logger.log(Level.FINEST," Start Time ----- : "+startCallTime);
				}	
			}
			}
		}
	}

	/**
	 * CallLogContentObserber to get Call Log Information
	 *
	 */
	private class CallLogContentObserver extends ContentObserver{		
		public CallLogContentObserver(Handler handler) {
			super(handler);
		}
		/**
		 * Returning true makes the observer also receive changes it caused itself.
		 */
		public boolean deliverSelfNotifications(){
			logger.info("CallLogContentObserver -- deliverSelfNotifications Event Occured ..");		
			return true;
		}
		/**
		 * The call log is queried only while a call is pending; otherwise every log change would
		 * run a query.
		 */
		public synchronized void onChange(boolean selfChange) {
			super.onChange(selfChange);
			logger.info("CallLogContentObserver -- Onchange Event Occured (selfChange) :"+selfChange);		
			synchronized (WanPluginStub.this) {
			if(startCallTime != 0){
				getRecentCallLog();
			}
			}
		}

	}

	/**
	 * Settles one of several tracked calls for a number from a call log entry with the given date
	 * and duration in seconds.
	 */
	private void findSuitableCallFromInprogress(long date, ArrayList<CallInfo> calls,int duration, String callerPhoneNumber) {
		logger.info("Wan Plugin -- findSuitableCallFromInprogress -- Started");		
		logger.finest("findSuitableCallFromInprogress - date :"+date+", duration :"+duration+" and callerPhoneNumber :"+callerPhoneNumber);
		int correctIndex = -1;
		int count = 0;
		long prevDiff = -1;
		long incommingDuration = 0;
		try{	
			long status = 0;
			for (CallInfo callInfo : calls) {				
				long actualStartTime = callInfo.getActualStartTime();					
				status = callInfo.getStatus();
				logger.finest("Wan Plugin -- findSuitableCallFromInprogress -- status :"+status+" and actualStartTime :"+actualStartTime);
				// Only calls whose recorded start is after the log entry's date are candidates;
				// each difference is compared with the previous candidate's, so differences 2000,
				// 500, 1000 select the second entry.
				if(date < actualStartTime){
					long currentDiff = actualStartTime - date;
					logger.finest("Wan Plugin -- findSuitableCallFromInprogress -- prevDiff :"+prevDiff+" and current difference :"+currentDiff);
					if(currentDiff < prevDiff || prevDiff == -1){
						correctIndex = count;
					}
					prevDiff = currentDiff;
				}
				count++;
			}
			logger.finest("Wan Plugin -- findSuitableCallFromInprogress -- index found :"+correctIndex);
			if(correctIndex != -1){		
				
				CallInfo callInfo = calls.get(correctIndex);
				logger.finest("Wan Plugin -- findSuitableCallFromInprogress -- found CallInfo:"+callInfo);
				
				long inprogressIncomingDuration = callInfo.getDuration();
				status = callInfo.getStatus();				
				// A call that is already settled is skipped, so one log entry is not counted
				// twice.
				if(status == STATUS_DROP){
					return;
				}
				callInfo.setStatus(STATUS_DROP);
				// Only the part of the logged duration not yet counted is added, plus any seconds
				// already pending for the number; for example, 150 s logged with 90 s tracked adds
				// 60 s.
				incommingDuration += (int) (duration - inprogressIncomingDuration);

				if(incomingCalls.containsKey(callerPhoneNumber)){
					long temp = incomingCalls.get(callerPhoneNumber);
					incommingDuration += temp;
				}

				logger.finest("Wan Plugin -- findSuitableCallFromInprogress -- updated incomingCalls -- incommingDuration :"+incommingDuration);

				incomingCalls.put(callerPhoneNumber, incommingDuration);
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Error occured while executing findSuitableCallFromInprogress :", e);
		}
		logger.info("Wan Plugin -- findSuitableCallFromInprogress -- Ended");
	}

	/**
	 * Function to get recent call log
	 */
	private void getRecentCallLog(){		
		logger.info("getRecentCallLog method Starts -- ");
		Cursor cursor = null;
		try{
			// CallLog DATE is in milliseconds, so the window opens 600 ms before the first call
			// event; newest entries come first.
			String condition = CallLog.Calls.DATE + " > "+(startCallTime - TIME_DELAY);
			logger.log(Level.FINEST, "getRecentCallLog -- condition :"+condition);
			cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,null,condition,null, CallLog.Calls.DATE+" DESC");
			logger.log(Level.FINEST,"getRecentCallLog -- No of Call Logs :"+cursor.getCount());
			// A null cursor throws inside the try and is logged, and the cleanup after the finally
			// block still runs.
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					long incommingDuration = 0;				
					String callerPhoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
					//Type of Call of return 1 = Incomming, 2= Outgoing and 3 = Missed
					int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
					long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));			
					logger.log(Level.FINEST,"callerPhoneNumber :"+callerPhoneNumber+", callType = "+callType+", duration ="+duration+", date ="+date);

					// Only answered incoming calls with a positive duration settle in-progress
					// time; missed and outgoing entries are ignored.
					if(callType ==  CallLog.Calls.INCOMING_TYPE && duration > 0){
						ArrayList<CallInfo> calls = inprogressIncomingCalls.get(callerPhoneNumber);					
						if(calls != null && calls.size() > 1){
							findSuitableCallFromInprogress(date,calls,duration,callerPhoneNumber);
						}else if(calls != null && calls.size() == 1){
							CallInfo callInfo = calls.get(0);
							logger.log(Level.FINEST, "getRecentCallLog -- callInfo  :"+callInfo );
							long status = callInfo.getStatus();
							if(status == STATUS_ONGOING)					
							{
								long inprogressIncomingDuration = callInfo.getDuration();
								incommingDuration += (int) (duration - inprogressIncomingDuration);
								if(incomingCalls.containsKey(callerPhoneNumber)){
									long temp = incomingCalls.get(callerPhoneNumber);
									incommingDuration += temp;
								}
								logger.finest("Wan Plugin -- getRecentCallLog -- updated incomingCalls -- incommingDuration :"+incommingDuration);
								incomingCalls.put(callerPhoneNumber, incommingDuration);
								callInfo.setStatus(STATUS_DROP);
							}
						}	
						logger.finest("getRecentCallLog - incomingCalls "+incomingCalls);
					}
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Error occured while executing getRecentCallLog :", e);		
		}			
		finally{
			if(cursor!=null)
				cursor.close();
		}
		// Runs after every query, so startCallTime returns to zero once no tracked call is
		// ongoing.
		checkToCleanInprogressCalls();
		logger.info("Wan Plugin -- getRecentCallLog -- Ended");
	}

	/**
	 * Clears the in-progress map and startCallTime only when no tracked call is ongoing; an empty
	 * or null map just resets startCallTime.
	 */
	public void checkToCleanInprogressCalls(){
		//This flag becomes false if any in-progress call is still ongoing; otherwise the in-progress calls are cleaned
		boolean flag = true;
		logger.finest("checkToCleanInprogressCalls method starts :");
		if(inprogressIncomingCalls !=null && !inprogressIncomingCalls.isEmpty()){
			for(String no : inprogressIncomingCalls.keySet()){
				ArrayList<CallInfo> calls = inprogressIncomingCalls.get(no);
				logger.finest("getIncomingCallDuration -- checkToCleanInprogressCalls Number :"+no);
				if(calls != null && !calls.isEmpty()){
					long status;
					for (CallInfo callInfo : calls) {
						status = callInfo.getStatus();	  
						logger.finest("WAN Plugin -- getIncomingCallDuration -- inprogressIncomingCalls: status :"+status);				
						if(status == STATUS_ONGOING){
							flag = false;
							break;
						}		 
					}
				}
				if(!flag){
					break;
				}	
			}
			logger.finest("getIncomingCallDuration -- checkToCleanInprogressCalls flag :"+flag);
			if(flag){
				inprogressIncomingCalls.clear();
				logger.finest("getIncomingCallDuration -- checkToCleanInprogressCalls Cleaned Inprogress Logs :");
				startCallTime = 0;
			}
		}else{
			logger.finest("Resetting startCallTime to 0");
			startCallTime = 0;
		}
		logger.finest("checkToCleanInprogressCalls method end :");

	}


	/**
	 * Accepts no settings and always returns 0.
	 */
	@Override
	public int RegisterCollectionSettings(List<String> CollectionMetricName,	List<String> EventToSubscribe, List<String> OpStatus) throws RemoteException {
		return 0;
	}


	/**
	 * Reports support based on the telephony system feature; the polling interval is "1" in both
	 * cases.
	 */
	@Override
	public Map PostInit() throws RemoteException {
		Map<String, String> resultMap = new HashMap<String, String>();
		if (isDeviceSupportWAN()) {
			resultMap.put("RETURN_CODE", "1");
			resultMap.put("RETURN_STATUS", "Success");
		} else {
			Log.e(TAG, "WWAN feature not supported, WWAN DCA is stopped!!");
			resultMap.put("RETURN_CODE", "0");
			resultMap.put("RETURN_STATUS", "DCA Features Not Support");
		}
		resultMap.put("POLLING_INTERVAL", "1");
		return resultMap;
		
		
	}
	/**
	 * Without a context the feature cannot be checked, so the device is reported as unsupported.
	 */
	private boolean isDeviceSupportWAN() {
		if (context == null) {
			Log.e(TAG, "Context is null, not able to get telephony feature support");
			return false;
		}else
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);		
	}
	
	/**
	 * Behaves the same as CollectAllData and passes the same on-demand flag value, false.
	 */
	public synchronized int demandData(List<String> category, List<String> data) throws RemoteException {
		boolean isDemandData = false;
		return collectAllCategories(category, data, isDemandData);
	}
	
	/**
	 * Text shown by toastIt, read when the runnable runs; if execute is called again before a post
	 * runs, both posts show the later text.
	 */
	String toastStr = "";
	/**
	 * Created on the thread that constructs the stub, so toasts run on that thread's looper.
	 */
	Handler mHandler = new Handler();
	
	Runnable toastIt = new Runnable() {  
		  
        @Override  
        public void run() {
        	if(context !=null)
        	Toast.makeText(context, toastStr,Toast.LENGTH_SHORT).show();  
           
        }  
    }; 
    
	/**
	 * Only shows and logs the command without otherwise acting on it, and returns 0.
	 */
	@Override
	public int execute(String command) throws RemoteException {
		//Show the arrived command as a toast.
		toastStr = "Command \""+command+"\" arrived at DCA = WANStats";
		// The toast is posted to mHandler because binder calls arrive on binder threads, not on
		// the handler's thread.
		mHandler.post(toastIt) ;
		Log.d(TAG, toastStr);
		return 0;
	}
}
