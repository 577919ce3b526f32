package com.symbol.dataanalytics.intentreceiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.dataconsumer.DataConsumerManager;
import com.symbol.dataanalytics.datamanager.B2M;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief The DataReceiverService class is used to receive the intent and pass the
 * reference to the engine
 */

public class DataReceiverService extends IntentService {
    private static final String TAG = DataReceiverService.class.getSimpleName();
    private EventMetricsCollection mEventCollectionService = null;
    private static LoggerDA logger;

    public DataReceiverService() {
        super("DataReceiverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "Data Receiver Service");
        logger = DataAnalyticsLogger.getLogger(getApplicationContext());

        if (!isIntentConsumed(intent) && isFileUploadSupported(intent) && isEngineEnabled() && intent != null) {
            sendMessageToEngine(this, intent);
        }
    }

    /**
     * To check data analytics engine is enabled/disabled
     *
     * @return - true if engine is enabled, otherwise disabled
     */
    private boolean isEngineEnabled() {
        boolean engineEnabled = false;
        if (AnalyticsPreferenceManager.getAnalyticsPreferenceManager(this).isEngineEnabled()) {
            engineEnabled = true;
        }
        return engineEnabled;
    }

    /**
     * To check file upload is enabled/disabled feature
     *
     * @param intent - used to read the configuration
     * @return - true if file upload is enabled, otherwise disabled
     */
    private boolean isFileUploadSupported(Intent intent) {
        boolean isFileUploadEnabled;
        if (!Configuration.getConfigurationInstance(this).isFileUploadEnabled()) {

            if (intent.hasExtra("DA_NOTIFICATION")) {
                Intent notify = new Intent(intent.getStringExtra("DA_NOTIFICATION"));
                B2M.sendNotification(notify, getApplicationContext(), 5013);
            }

            Log.e(TAG, "File/Event upload is disabled, enable it through stagenow");

            if (logger != null) {
                logger.severe("File/Event upload is disabled, enable it through stagenow", LoggerDA.LoggerStatus.ERROR);
            }

            isFileUploadEnabled = false;
        } else {
            isFileUploadEnabled = true;
        }

        return isFileUploadEnabled;
    }

    /**
     * To check intent is consumed already by other clients
     *
     * @param intent - used to collect the received intent and check subscribed/consumed
     * @return - true if intent is consumed already, otherwise false
     */
    private boolean isIntentConsumed(Intent intent) {
        return DataConsumerManager.getInstance(this).isIntentConsumed(intent);
    }

    /**
     * recives the intent data at onReceive method and passes to Engine
     */
    public void sendMessageToEngine(Context context, Intent clientData) {
        mEventCollectionService = new EventMetricsCollection(context.getApplicationContext());
        sendInBackgroundThread(clientData);
    }

    /**
     * converted the received intent data into json object, format it according
     * to engine and send to engine
     */
    private void sendClientData(Intent clientData) {

        JSONObject mainJsonObject = new JSONObject();
        JSONObject dataJSonObject = new JSONObject();
        JSONArray jsonDataArray = new JSONArray();
        try {
            mainJsonObject.put("PATH", clientData.hasExtra("dataanalytics.intent.extra.PATH") ? clientData.getStringExtra("dataanalytics.intent.extra.PATH") : "UNKNOWN_PATH");
            mainJsonObject.put("SENDER", clientData.hasExtra("dataanalytics.intent.extra.SENDER") ? clientData.getStringExtra("dataanalytics.intent.extra.SENDER") : "UNKNOWN_SENDER");
            mainJsonObject.put("SOURCE", clientData.hasExtra("dataanalytics.intent.extra.SOURCE") ? clientData.getStringExtra("dataanalytics.intent.extra.SOURCE") : "UNKNOWN_SOURCE");
            mainJsonObject.put("SCHEMEID", clientData.hasExtra("dataanalytics.intent.extra.SCHEMEID") ? clientData.getStringExtra("dataanalytics.intent.extra.SCHEMEID") : Build.SERIAL);
            mainJsonObject.put("TYPE", clientData.hasExtra("dataanalytics.intent.extra.TYPE") ? clientData.getStringExtra("dataanalytics.intent.extra.TYPE") : "UNKNOWN_TYPE");
            mainJsonObject.put("dataanalytics.intent.extra.URI", clientData.hasExtra("dataanalytics.intent.extra.URI") ? clientData.getStringExtra("dataanalytics.intent.extra.URI") : "UNKNOWN_URI");
            if (clientData.hasExtra("dataanalytics.intent.extra.CONTAINSFILE")) {
                mainJsonObject.put("dataanalytics.intent.extra.CONTAINSFILE", clientData.getBooleanExtra("dataanalytics.intent.extra.CONTAINSFILE", false));
            } else {
                mainJsonObject.put("dataanalytics.intent.extra.CONTAINSFILE", false);
            }
            if (clientData.hasExtra("DA_NOTIFICATION")) {
                mainJsonObject.put("DA_NOTIFICATION", clientData.getStringExtra("DA_NOTIFICATION"));
            }

            Bundle lBundle = clientData.getBundleExtra("dataanalytics.intent.extra.DATA");

            if (lBundle != null) {
                Set<String> setKeys = lBundle.keySet();
                Iterator<String> setIterator = setKeys.iterator();

                while (setIterator.hasNext()) {
                    String key = setIterator.next();
                    logger.info("Key = " + key + ", Value = " + lBundle.get(key), LoggerDA.LoggerStatus.SUCCESS);
                    try {
                        dataJSonObject.put(key, lBundle.get(key));
                    } catch (JSONException e) {
                        // A NaN or infinite number has no JSON form; only this entry is left out.
                        logger.severe(Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
                    }
                }
            }
            jsonDataArray.put(dataJSonObject);
            mainJsonObject.put("DATA", jsonDataArray);
        } catch (JSONException e) {
            e.printStackTrace();
            logger.severe(Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            return;
        }

        String clientEventMetrics = mainJsonObject.toString();
        logger.info("Final Json String in sendMessge = " + clientEventMetrics, LoggerDA.LoggerStatus.SUCCESS);
        if (mEventCollectionService != null) {
            mEventCollectionService.collectData(clientEventMetrics);
        } else {
            if (logger != null) {
                logger.severe("Event Collection Service Not available to send data", LoggerDA.LoggerStatus.ERROR);
            }
        }
    }

    /**
     * @param clientData - Received intent data
     * @brief sending the data in the background thread
     */
    private void sendInBackgroundThread(final Intent clientData) {

        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                sendClientData(clientData);
            }
        });

        th.start();
    }
}
