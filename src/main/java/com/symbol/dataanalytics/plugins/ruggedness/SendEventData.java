package com.symbol.dataanalytics.plugins.ruggedness;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends ruggedness fall data to the Data Analytics engine as events.
 */
public class SendEventData  {

	private EventMetricsCollection mEventCollectionService = null;
	private String mDCAName = "Ruggedness";
	private static Context context;
	private static SendEventData mSendEventData = null;
	Map<String, String> metricsMap = null;

	public SendEventData(Context ctx) {
		context = ctx;
	}

	public static SendEventData getSendEventDataInstance(Context pCtx) {

		
		// Singleton created on the first call. The static context is replaced on every call, so
		// later sends use the most recent context.
		if (null == mSendEventData) {
			mSendEventData = new SendEventData(pCtx);
		}
		context = pCtx;
		return mSendEventData;
	}
	public void triggerEvent(final Map<String, String>mMap) {

		Log.d("Ruggedness", "In trigger event, Ruggedness");
		// The worker thread reads the argument rather than this shared field, so a later call
		// does not replace the map it sees.
		metricsMap = mMap;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uncaught exceptions in the sending thread go to the app's handler.
				Thread.currentThread().setUncaughtExceptionHandler(
						new UncaughtExceptionHandler(context));
				sendMultipleMsgs();
					
			}
			private void sendMultipleMsgs(){
				// Map holds (timestamp, fall height) entries
				Set<String> keys=mMap.keySet();
				Iterator<String> iterator=keys.iterator();
				
				// send each entry as a separate event
				while (iterator.hasNext()){
					
					String key=iterator.next();
					String value=mMap.get(key);
					
					// Entries with a null or empty timestamp or height are skipped and never sent.
					// This includes rows stored with a null entrydate.
					if (  TextUtils.isEmpty(key)  || TextUtils.isEmpty(value))
					{
						Log.d("Ruggedness","Empty key values");
					}else{
						JSONObject jsonData = getJsonObject(key,value);
						sendMessageToEngine(jsonData);
					}
						
				}
		
			}
			private JSONObject getJsonObject(String key, String value){
				// Produces {"ts": key, "height": value}, with both values as strings.
				JSONObject dataJSonObject = new JSONObject();
				try {
					dataJSonObject.put("ts", key);
					dataJSonObject.put("height",value);
				} catch (JSONException e) {

					e.printStackTrace();

				}
				return dataJSonObject;
			}

		}).start();
	}

	/**
	 * Constructs the JSON string from the function argument and passes it
	 * to the event metrics collection.
	 */
	public void sendMessageToEngine(JSONObject data) {

		// One collection object and one collectData call are made per entry, so N map entries
		// produce N separate events.
		mEventCollectionService = new EventMetricsCollection(context);
		JSONObject mainJsonObject = new JSONObject();
		JSONArray jsonDataArray = new JSONArray();
		try {
			mainJsonObject.put("SENDER", "DataAnalytics");
			mainJsonObject.put("SOURCE", "Ruggedness_Event");
			// With mDCAName "Ruggedness" this becomes "DA_EVENTS_Ruggedness". DATA is always a
			// one-element array.
			mainJsonObject.put("TYPE", "DA_EVENTS_" + mDCAName);
			jsonDataArray.put(data);
			mainJsonObject.put("DATA", jsonDataArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String clientEventMetrics = mainJsonObject.toString();
		Log.d("Ruggedness", "Final Json String in sendMessge = "
				+ clientEventMetrics);

		mEventCollectionService.collectData(clientEventMetrics);


	}
}
