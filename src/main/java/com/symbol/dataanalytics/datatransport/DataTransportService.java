/*
 * Runs a bound service that hands clients a DataTransportImpl and turns an intent's extras into a
 * JSON event for EventMetricsCollection. A static flag is set to true in onBind and false in
 * onDestroy, and isDataTransportServiceAvailable reads it. sendMessageToEngine builds an object
 * holding SENDER, SOURCE, TYPE and DATA, then passes its string to collectData.
 */
package com.symbol.dataanalytics.datatransport;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTransportService extends Service {

	protected static final String TAG = DataTransportService.class.getSimpleName();
	private DataTransportImpl objMySecondPluginImpl = new DataTransportImpl();
	private EventMetricsCollection mEventCollectionService = null;
	/**
	 * Static so that callers can check availability without an instance of the service.
	 */
	private static boolean mBound = false;
	
	
	public static boolean isDataTransportServiceAvailable() {
		return mBound;
	}
	
	public void sendMessageToEngine(Intent clientData) {
		// A new collector is created on every call, so no collector is shared between messages.
		mEventCollectionService = new EventMetricsCollection(getApplicationContext());
		JSONObject mainJsonObject = new JSONObject();
		JSONObject dataJSonObject = new JSONObject();
		JSONArray jsonDataArray = new JSONArray();
		try {
			// A missing extra is replaced by a placeholder. For example, SENDER "app" with no
			// SOURCE or TYPE gives
			// {"SENDER":"app","SOURCE":"UNKNOWN_SOURCE","TYPE":"UNKNOWN_TYPE",...}.
			mainJsonObject.put("SENDER", 
					clientData.getStringExtra("dataanalytics.intent.extra.SENDER") == null ?
					"UNKNOWN_SENDER" : clientData.getStringExtra("dataanalytics.intent.extra.SENDER"));
			mainJsonObject.put("SOURCE", 
					clientData.getStringExtra("dataanalytics.intent.extra.SOURCE") == null ?
					"UNKNOWN_SOURCE" : clientData.getStringExtra("dataanalytics.intent.extra.SOURCE"));
			mainJsonObject.put("TYPE", 
					clientData.getStringExtra("dataanalytics.intent.extra.TYPE") == null ?
					"UNKNOWN_TYPE" : clientData.getStringExtra("dataanalytics.intent.extra.TYPE"));
			Bundle bnd = clientData.getBundleExtra("dataanalytics.intent.extra.DATA");
			
			// Without a bundle, DATA is still sent as an array holding one empty object, [{}].
			if (bnd != null) {
				Set<String> setKeys = bnd.keySet();
				for (String key : setKeys) {
					Log.d(TAG, "Key = " + key + ", Value = " + bnd.get(key));
					dataJSonObject.put(key, bnd.get(key));
				}
			}
			jsonDataArray.put(dataJSonObject);
			mainJsonObject.put("DATA", jsonDataArray);
		} catch (JSONException e1) {
			// The event is still sent after this exception, holding only the fields added before
			// it.
			e1.printStackTrace();
		}
		String clientEventMetrics = mainJsonObject.toString();
		Log.d(TAG, "Final Json String in sendMessge = " + clientEventMetrics);
		if (mEventCollectionService != null) {
			mEventCollectionService.collectData(clientEventMetrics);
		} else {
			Log.e(TAG, "Event Collection Service Not available to send data");
		}
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		mBound = false;
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		Log.d("MySecondPlugin", "onBind called");
		// Every bind gets the same DataTransportImpl instance created with the service.
		mBound = true;
		return objMySecondPluginImpl ;
	}

}
