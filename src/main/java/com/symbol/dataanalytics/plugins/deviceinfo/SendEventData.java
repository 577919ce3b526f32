/*
 * Packages a map of device-info metrics into one JSON event and hands it to
 * EventMetricsCollection. triggerEvent copies the map and sends it from a new thread. The instance
 * lock keeps concurrent sends from mixing their maps in the shared metricsMap field. The context
 * is static and replaced by each getSendEventDataInstance call, so sends use the latest one.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEventData {
    private static SendEventData mSendEventData;
    private EventMetricsCollection mEventCollectionService = null;
    private static final String TAG = SendEventData.class.getSimpleName();
    private static Context context;
    private String mDCAName = "DeviceInformation";
    Map<String, String> metricsMap = null;

    public SendEventData(Context ctx) {
        context = ctx;
    }

    /**
     * Creates the shared instance once; later calls keep it but still replace the static context.
     */
    public static SendEventData getSendEventDataInstance(Context pCtx) {
        if(mSendEventData == null) {
            mSendEventData = new SendEventData(pCtx);
        }
        context = pCtx;
        return mSendEventData;
    }

    public void triggerEvent(Map<String, String> mMap) {
        Log.d(TAG, "In trigger event, DeviceInfo");
        // Each worker stores its own copy of the map in the field under the instance lock before
        // sending, as the caller clears and refills the map it passed.
        final Map<String, String> eventMap = new HashMap<String, String>(mMap);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Set on this worker so that an exception thrown while sending goes to the
                        // given UncaughtExceptionHandler rather than the default one.
                        Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(context));
                        synchronized (SendEventData.this) {
                            metricsMap = eventMap;
                            sendMessageToEngine();
                        }
                    }
                }
        ).start();
    }

    /**
     * Needs metricsMap to be set, as triggerEvent does under the lock. For {"GetA":"5"} the event
     * is
     * {"SENDER":"DataAnalytics","SOURCE":"StaticInfo_Event","TYPE":"DA_EVENTS_DeviceInformation","DATA":[{"A":"5"}]}.
     * replace drops every "Get" in a key, not just a leading one.
     */
    public void sendMessageToEngine(){
        mEventCollectionService = new EventMetricsCollection(context);

        JSONObject mainJsonObject = new JSONObject();
        JSONObject dataJSonObject = new JSONObject();
        JSONArray  jsonDataArray = new JSONArray();
        try {
            mainJsonObject.put("SENDER", "DataAnalytics");
            mainJsonObject.put("SOURCE", "StaticInfo_Event");

            mainJsonObject.put("TYPE", "DA_EVENTS"+"_"+mDCAName);
            Set<String> keys = metricsMap.keySet();
            for(String k: keys) {
                dataJSonObject.put(k.replace("Get",""), metricsMap.get(k));
            }
            jsonDataArray.put(dataJSonObject);
            mainJsonObject.put("DATA",jsonDataArray);
        }
        catch(JSONException e1) {
            e1.printStackTrace();
        }

        String clientEventMetrics = mainJsonObject.toString();
        Log.d(TAG, "Final Json String in sendMessge = "+clientEventMetrics);
        mEventCollectionService.collectData(clientEventMetrics);
    }
}
