/*
 * Takes one event string from a client, counts it against its data source, stamps it with the
 * local time and forwards it. It goes to a consumer channel and to the upload manager for the
 * configured transport type. extractDcaName supplies the source name that collectData uses for the
 * counters. The logger is static and is replaced each time an instance is built.
 */
package com.symbol.dataanalytics.core;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.dataconsumer.DataConsumerChannel;
import com.symbol.dataanalytics.datamanager.IUploadManager;
import com.symbol.dataanalytics.datamanager.TransportType;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.monitor.DataSupervisor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMetricsCollection {

    private static final String TAG = EventMetricsCollection.class.getSimpleName();

    private Context mContext = null;
    private static LoggerDA logger;

    private TransportType mTranportData;
    private IUploadManager mUploadManager;

    public EventMetricsCollection(Context ctx) {
        this.mContext = ctx;
        logger = DataAnalyticsLogger.getLogger(ctx);
    }

    public void collectData(String pData) {

        logger.info("Data from Client = " + pData, LoggerDA.LoggerStatus.SUCCESS);

        Log.d(TAG, "Data from Client = " + pData);
        // The same name feeds both counters; events without a readable SOURCE are counted under
        // UNKNOWN.
        String dcaName = extractDcaName(pData);

        DataSupervisor.getDataSupervisorInstance(mContext).calculateDataCollected(dcaName, pData);

        DataSupervisor.getDataSupervisorInstance(mContext).increaseEventCount(dcaName);

        String lTransportType = Configuration.getTransportType();

        StringBuffer sb = new StringBuffer();
        sb.append(pData);

        Calendar cal = Calendar.getInstance();
        // Local time to the second, with no time zone in the string.
        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sampleTime = dformat.format(cal.getTimeInMillis());
        mTranportData = new TransportType();
        mUploadManager = mTranportData.getUploadManager(lTransportType);
        // Both sends happen only when a manager exists for the transport type; otherwise the event
        // is counted but not forwarded.
        if (mUploadManager != null) {
            DataConsumerChannel ch = new DataConsumerChannel();
            // The channel and the upload manager get the same version literal, timestamp and
            // payload.
            ch.uploadDataEvent(mContext, "1.0", sampleTime, sb.toString());
            mUploadManager.uploadDataEvent(mContext, "1.0", sampleTime, sb.toString());
        }

    }

    /**
     * Returns the SOURCE value up to its first underscore, e.g. "ABC_1" gives "ABC", and a value
     * with no underscore is returned whole. Input that is not a JSON object, or that lacks SOURCE,
     * yields "UNKNOWN".
     */
    private String extractDcaName(String pData) {
        String dcaName = "UNKNOWN";
        try {
            JSONObject jsonObject = new JSONObject(pData);

            if (jsonObject.has("SOURCE")) {
                dcaName = jsonObject.getString("SOURCE");
                dcaName = dcaName.split("_")[0];
            }

            Log.d(TAG, "extractDcaName, DcaName = " + dcaName);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dcaName;
    }


}
