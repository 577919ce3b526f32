/*
 * Turns feature usage records into JSON event messages and passes each one to
 * EventMetricsCollection from a background thread. getSendEventDataInstance hands out one shared
 * instance and replaces the static context on every call. Later threads therefore use the latest
 * context both for their uncaught exception handler and for the EventMetricsCollection they
 * create. Each triggerEvent overload builds one small JSON object per entry and sends it as its
 * own message through sendMessageToEngine, which wraps it in a fixed envelope.
 */
package com.symbol.dataanalytics.plugins.featureusage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;
import com.symbol.dataanalytics.plugins.data.FeatureUsageData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEventData {
	private static SendEventData mSendEventData;
	private static Context context = null;
	private EventMetricsCollection mEventCollectionService = null;
	private String mDCAName = "FeatureUsage";
	Map<String, String> metricsMap = null;
	List<FeatureUsageData> featureUsageDataList = null;
	public SendEventData(Context ct) {
		context = ct;
	}

	public static SendEventData getSendEventDataInstance(Context pCtx) {
		if (mSendEventData == null) {
			mSendEventData = new SendEventData(pCtx);
		}
		// Runs on every call, not just the first, so the static context holds the most recent
		// caller's context.
		context = pCtx;
		return mSendEventData;
	}

	public void triggerEvent(Map<String, String> mMap) {
		Log.d("FeatureUsage","In trigger event, feature usage");
		// The worker thread reads the metricsMap field when it runs, not the mMap argument.
		this.metricsMap = mMap;
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Thread.currentThread().setUncaughtExceptionHandler(
						new UncaughtExceptionHandler(context));
				sendMultipleMsgs();
			}
			
			private void sendMultipleMsgs()
			{
				String keyValue,dataValue;
                JSONObject jsonData; 				
				Set keySet = metricsMap.keySet();
				
				for (Iterator i = keySet.iterator(); i.hasNext();) {
					keyValue = (String) i.next();
					dataValue = metricsMap.get(keyValue);
					
					// Entries whose key or value is null or empty are logged and skipped, so no
					// message is sent for them.
					if(TextUtils.isEmpty(keyValue) || TextUtils.isEmpty(dataValue)){						
						Log.d("FeatureUsage","Empty key values");
					}
					else
					{
						jsonData = getJsonObject(keyValue,dataValue);
						sendMessageToEngine(jsonData);
					}
				}
				
				
			}
			
			private JSONObject getJsonObject(String keyValue, String dataValue) {
				JSONObject dataJSonObject = new JSONObject();
				// A JSONException is printed, and the object built so far is still returned and
				// sent.
				try {
					dataJSonObject.put("ts", keyValue);
					dataJSonObject.put("usage", dataValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return dataJSonObject;
			}
		});
		thread.start();
	}

	public void sendMessageToEngine(JSONObject data) {
		// A new EventMetricsCollection is created for every message. For data
		// {"ts":"k","usage":"v"}, the sent string holds SENDER "DataAnalytics", SOURCE
		// "FeatureUsage_Event", TYPE "DA_EVENTS_FeatureUsage" and DATA [{"ts":"k","usage":"v"}],
		// with exactly one element in DATA.
		mEventCollectionService = new EventMetricsCollection(context);
		JSONObject mainJsonObject = new JSONObject();
		JSONArray jsonDataArray = new JSONArray();

		try {
			mainJsonObject.put("SENDER", "DataAnalytics");
			mainJsonObject.put("SOURCE", "FeatureUsage_Event");
			mainJsonObject.put("TYPE", "DA_EVENTS_" + mDCAName);
			jsonDataArray.put(data);
			mainJsonObject.put("DATA", jsonDataArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String clientEventMetrics = mainJsonObject.toString();
		Log.d("FeatureUsage","Final Json String in sendMessge = " + clientEventMetrics);
		mEventCollectionService.collectData(clientEventMetrics);
	}

	public void triggerEvent(final ArrayList<FeatureUsageData> results) {
		Log.d("FeatureUsage","In trigger event, feature usage");
		// The thread iterates the final results parameter, so each call sends its own list even if
		// a later call replaces featureUsageDataList.
		this.featureUsageDataList = results;
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Thread.currentThread().setUncaughtExceptionHandler(
						new UncaughtExceptionHandler(context));
				sendMultipleMsgs();
			}
			
			private void sendMultipleMsgs()
			{
				JSONObject jsonData; 				
				FeatureUsageData featureUsageData;
				Iterator<FeatureUsageData> iterator = results.iterator();	

				while(iterator.hasNext()) {
					featureUsageData = iterator.next();
					jsonData = getJsonObject(featureUsageData);
					sendMessageToEngine(jsonData);
				}	
			}
			
			private JSONObject getJsonObject(FeatureUsageData featureUsageData) {
				JSONObject dataJSonObject = new JSONObject();
				try {
					// Each record yields ts, usage, event_type and feature_id, and records are
					// sent as one message each, in list order.
					dataJSonObject.put("ts", featureUsageData.getTimeStamp());
					dataJSonObject.put("usage", featureUsageData.getEventValue());
					dataJSonObject.put("event_type", featureUsageData.getEventType());
					dataJSonObject.put("feature_id", featureUsageData.getFeatureId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return dataJSonObject;
			}
		});
		thread.start();
		
	}

}
