/*
 * Builds a JSON event carrying a name and an available-memory value and passes its text to
 * EventMetricsCollection.collectData. triggerEvent stores both values in static fields and sends
 * from a new thread, holding the class lock so concurrent triggers cannot mix one call's name with
 * another's memory value. The context used for sending is static too, and each construction and
 * each getSendEventDataInstance call replaces it.
 */
package com.symbol.dataanalytics.plugins.systemmanager;

import android.content.Context;
import android.os.Messenger;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEventData {
	
	 private static final int Error = 2000;
	 private static final int Event = 1000;
	 private static final int Logs = 3000;
	 private static SendEventData mSendEventData = null;
	 private static Context context;
	 private static final String TAG = SendEventData.class.getSimpleName();
	 private static final int LIMIT = 20;
	 private static long mAvailableMemory;
	 private Messenger mMessenger = null;
	 private EventMetricsCollection mEventCollectionService = null;
	 private static String mDCAName;
	
	 boolean mBound;
	
	 private int mCount;
	
	 public SendEventData(Context ctx) {
		  context = ctx;
	 }
	
	 public static SendEventData getSendEventDataInstance(Context pCtx) {
		  if (mSendEventData == null)
			   mSendEventData = new SendEventData(pCtx);

		   // Runs even when the instance already exists, so later sends use the context from the
		   // most recent caller.
		   context = pCtx;   
		   return mSendEventData;
	   
	 }
	
	public static long getAvailableMemory()
	{
		return mAvailableMemory;
	}
	
	public static void setAvailableMemory(int pAvailableMemory)
	{
		SendEventData.mAvailableMemory = pAvailableMemory;
	}
	
	
	 public void triggerEvent(final String pDCAName, final long pAvailableMemory) {
		  Log.d(TAG, "In trigger event, AvailableMemory = " + pAvailableMemory);
		  new Thread(new Runnable() {
		   public void run() {
		    	 // Each worker thread gets its own UncaughtExceptionHandler built from the static
		    	 // context, so an exception during the send goes to that handler.
		    	 Thread.currentThread().setUncaughtExceptionHandler(
		    			 new UncaughtExceptionHandler(context));			
		    	 synchronized (SendEventData.class) {
		    		 mDCAName = pDCAName;
		    		 mAvailableMemory = pAvailableMemory;
		    		 sendMessageToEngine();
		    	 }
		    }
		  }).start();
		
	 }

	/**
	 * Not synchronized itself, so a direct call reads whatever name and memory value the last
	 * trigger stored. The message holds SENDER, SOURCE, TYPE as DA_EVENTS_ plus the name (a name
	 * of X gives DA_EVENTS_X), and DATA as a one-element array holding CurrentValue.
	 */
	public void sendMessageToEngine() {
		mEventCollectionService = new EventMetricsCollection(context);
		
		String clientEventMetrics;

		JSONObject mainJsonObject = new JSONObject();
		JSONObject dataJSonObject = new JSONObject();
		JSONArray jsonDataArray = new JSONArray();
		try {
			mainJsonObject.put("SENDER", "DataAnalytics");
			mainJsonObject.put("SOURCE", "SystemManager_Event");
			mainJsonObject.put("TYPE", "DA_EVENTS_"+mDCAName);
			
			dataJSonObject.put("CurrentValue", mAvailableMemory);
			
			jsonDataArray.put(dataJSonObject);
			mainJsonObject.put("DATA", jsonDataArray);

		} catch (JSONException e1) {
			// A JSONException is only printed, and the message is still sent with whatever fields
			// were added before it.
			e1.printStackTrace();
		}

		clientEventMetrics = mainJsonObject.toString(); // JSON String of JSON
														// Object MainJsonObject

		Log.d(TAG, "Final Json String in sendMessge = " + clientEventMetrics);
		mEventCollectionService.collectData(clientEventMetrics);
	}

}
