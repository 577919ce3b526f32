/*
 * Turns a battery level into a JSON event and hands it to EventMetricsCollection. triggerEvent
 * starts a thread that, while holding the class lock, stores the level in the static mBatteryLevel
 * and calls sendMessageToEngine, which reads it back. The lock keeps one thread's write and its
 * send together. All instances share the static context, which the constructor and each
 * getSendEventDataInstance call replace.
 */
package com.symbol.dataanalytics.plugins.commontools;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************
 * 
 * This class is responsible to send trigger Events data to EventMetric 
 * Aggregator for further processing.
 * 
 **************************************************************/
public class SendEventData 
{
	private static final String TAG = SendEventData.class.getSimpleName();
	private int mCount;
	private static final int LIMIT = 20;
	private static int mBatteryLevel;
	private static SendEventData mSendEventData = null;
	private Messenger mMessenger = null;
    boolean mBound;
	private EventMetricsCollection mEventCollectionService;
	private static Context context; 
	
	public SendEventData(Context ctx)
	{
		mEventCollectionService = null;
		context = ctx;
	}
	
	/**
	 * Creates the shared object on the first call only, but replaces the static context on every
	 * call, so later sends use the context of the latest caller.
	 */
	public static SendEventData getSendEventDataInstance(Context pCtx)
	{
		if(mSendEventData == null)
			mSendEventData = new SendEventData(pCtx);
		context = pCtx;
		return mSendEventData;
	}
	
	public void triggerEvent(final int batteryLevel)
	{
		Log.d(TAG, "In trigger event, BatteryLevel = "+batteryLevel);
        
		new Thread (new Runnable() {
            public void run() {
            	// The handler is installed before any other work, so an exception thrown while
            	// building or sending the event goes to UncaughtExceptionHandler.
            	Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(context));
            	synchronized (SendEventData.class) {
            		mBatteryLevel = batteryLevel;
            		sendMessageToEngine();
            	}
        	}
		}).start();
	}
	
	public static int getBatteryLevel()
	{
		return mBatteryLevel;
	}
	
	public static void setBatteryLevel(int pBatteryLevel)
	{
		mBatteryLevel = pBatteryLevel;
	}
	
	/**
	 * For level 57 the string passed on is
	 * {"SENDER":"DataAnalytics","SOURCE":"CommonTools_Event","TYPE":"DA_EVENTS_BatteryLevel","DATA":[{"CurrentValue":57}]},
	 * though JSONObject does not promise key order. A JSONException is only printed, and whatever
	 * was put before it is still sent.
	 */
	public void sendMessageToEngine()
	{
		mEventCollectionService = new EventMetricsCollection(context);
		Message msg = Message.obtain(null, 1000, 0, 0);
		Log.d(TAG, "SendMessageToEngine, msg what "+msg.what);		
		
		JSONObject mainJsonObject = new JSONObject();
		JSONObject dataJSonObject = new JSONObject();
		JSONArray jsonDataArray = new JSONArray();
		
		try {
			mainJsonObject.put("SENDER", "DataAnalytics");
			mainJsonObject.put("SOURCE", "CommonTools_Event");
			mainJsonObject.put("TYPE", "DA_EVENTS_BatteryLevel");
			
			dataJSonObject.put("CurrentValue", mBatteryLevel);
			jsonDataArray.put(dataJSonObject);
			mainJsonObject.put("DATA", jsonDataArray);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		String clientEventMetrics = mainJsonObject.toString();
		Log.d(TAG, "Final Json String in sendMessge = "+clientEventMetrics);
		mEventCollectionService.collectData(clientEventMetrics);
	}
}
