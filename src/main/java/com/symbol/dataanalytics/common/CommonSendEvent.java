/*
 * Sends a DCA's metric JSON to the analytics engine on a new background thread. triggerEvent logs
 * the object and starts a thread with an UncaughtExceptionHandler, which calls
 * sendMessageToEngine. That method wraps the object in an envelope and passes its string form to a
 * new EventMetricsCollection's collectData. The context is static and replaced by the constructor
 * and by each getSendEventDataInstance call, so the handler and the collection use the most recent
 * one.
 */
package com.symbol.dataanalytics.common;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All Dca will use this wrapper to send metrics to Data Analytics engine.
 */
public class CommonSendEvent {

	private static final String TAG = CommonSendEvent.class.getSimpleName();
	private static CommonSendEvent mSendEventData;
	private EventMetricsCollection mEventCollectionService = null;
	private static Context context;
		
	public CommonSendEvent(Context context){
		CommonSendEvent.context = context;		
	}		

	public static CommonSendEvent getSendEventDataInstance(Context pCtx) {
		if (mSendEventData == null) {
			mSendEventData = new CommonSendEvent(pCtx);
		}
		context = pCtx;
		return mSendEventData;
	}

	public void triggerEvent(final JSONObject dataJSonObject, final String dcaName) {
		
		// A null object fails here, on the caller's thread, before any thread starts.
		Log.d(TAG, "In trigger event, dataJSonObject = " + dataJSonObject.toString() );
		new Thread(new Runnable() {
			public void run() {
				Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(context));
				sendMessageToEngine(dataJSonObject, dcaName);
			}
		}).start();	
	}
	private void sendMessageToEngine(JSONObject dataJSonObject, String dcaName) {
		mEventCollectionService = new EventMetricsCollection(context);

		// Step1: Get the message.
		Message msg = Message.obtain(null, 1000, 0, 0);
		Log.d(TAG, "SendMessageToEngine, msg what " + msg.what);

		// Step2: Send using collectData().
		JSONObject mainJsonObject = new JSONObject();
		JSONArray jsonDataArray = new JSONArray();
		try {

			// Also construct the header
			mainJsonObject.put("SENDER", "DataAnalytics");
			// Example: dcaName "Battery" gives SOURCE "Battery_Event" and TYPE
			// "DA_EVENTS_Battery", with the object as the only element of DATA.
			mainJsonObject.put("SOURCE", dcaName +"_Event");
			mainJsonObject.put("TYPE", "DA_EVENTS_"+ dcaName);
			
			jsonDataArray.put(dataJSonObject);
			mainJsonObject.put("DATA", jsonDataArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String clientEventMetrics = mainJsonObject.toString();
		Log.d(TAG, "Final Json String in sendMessge = " + clientEventMetrics);
		mEventCollectionService.collectData(clientEventMetrics);
	}
}
