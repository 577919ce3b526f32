package com.symbol.dataanalytics.errors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonSendEvent;
import com.symbol.dataanalytics.common.Configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is actual entry point for the errors occurred in data analytics and provides the solution
 * to handle the available error.
 */
public class DataAnalyticsErrors {

    private static final String TAG = DataAnalyticsErrors.class.getCanonicalName();
    /**
     * Message "what" code for the pending flush; removeMessages uses it to cancel one already
     * scheduled.
     */
    private static final int ERROR_ID = 500;

    private long mLogSize;
    private long mNvFileSize;
    private long mANRFileSize;
    @SuppressWarnings("unused")
    private String mSdCardpath = "";
    private static DataAnalyticsErrors mDAErrorsInstance = null;

    /**
     * Static and overwritten on every getDAErrorsInstance call, so events are sent with the most
     * recent caller's context.
     */
    private static Context mContext = null;

    //pending errors, keyed by reason
    private static Map<String, ClientData> mapClientData = null;
    /**
     * Set during a flush pass once the enterprise-full reason is seen, and reset when the pass
     * finishes.
     */
    private static boolean mIsEnterprisePartitionFull = false;

    private DataAnalyticsErrors() {

    }

    /**
     * Bound to the main looper, so sending events and every exec() callback run on the main
     * thread, whichever thread reported the error.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            sendEventsToEngine();
        }
    };

    /**
     * Function to instantiate the single instance of DataAnalyticsErrors class.
     *
     * @param context Application Context.
     * @return the DataAnalyticsErrors instance
     */
    public static DataAnalyticsErrors getDAErrorsInstance(Context context) {
        // Replaced even when the instance already exists.
        mContext = context;
        if (mDAErrorsInstance == null) {
            mDAErrorsInstance = new DataAnalyticsErrors();
        }

        return mDAErrorsInstance;
    }

    /**
     * @return Returns the log file size.
     */
    public long getLogSize() {
        return mLogSize;
    }

    /**
     * Function to set the Log file Size.
     *
     * @param mLogSize log file size
     */
    public void setLogSize(long mLogSize) {
        this.mLogSize = mLogSize;
    }

    /**
     * Function to return the NV file size
     *
     * @return nv file size
     */
    public long getNvFileSize() {
        return mNvFileSize;
    }

    /**
     * Function to set the NV file size
     *
     * @param mNvFileSize nv file size.
     */
    public void setNvFileSize(long mNvFileSize) {
        this.mNvFileSize = mNvFileSize;
    }

    /**
     * Function to return the ANR file size
     *
     * @return ANR file size
     */
    public long getANRFileSize() {
        return mANRFileSize;
    }

    /**
     * Function to set the ANR file size
     *
     * @param mANRFileSize ANR file size.
     */
    public void setANRFileSize(long mANRFileSize) {
        this.mANRFileSize = mANRFileSize;
    }

    /**
     * Function to handle the error occurred while enable data analytics
     * It queues the error event and calls the client's action after a short delay.
     *
     * @param reason    The reason for the error.
     * @param process   The process that reported the error.
     * @param handleErros the client's action to perform for this error.
     */
    public void handleSpaceNotAvailable(String reason, String process, IHandleDAErrors handleErros) {
        initMap();
        ClientData clientData = new ClientData();
        clientData.handleErros = handleErros;
        clientData.process = process;
        clientData.reason = reason;

        mapClientData.put(reason, clientData);
        // Debounce: each new error restarts the 5000 ms wait, so errors at 0 s and 3 s are flushed
        // together at 8 s.
        mHandler.removeMessages(ERROR_ID);
        mHandler.sendEmptyMessageDelayed(ERROR_ID, 5000);
    }

    /**
     * For each queued error, sends an "errors" event with process and reason, runs the client's
     * callback, then drops the entry. Adding to a ConcurrentHashMap during this loop does not
     * throw.
     */
    private static void sendEventsToEngine() {
        if (mapClientData != null && mapClientData.size() > 0) {
            Iterator<Map.Entry<String, ClientData>> it = mapClientData.entrySet().iterator();
            while (it.hasNext()) {
                String process;
                String reason;

                Map.Entry<String, ClientData> item = it.next();
                ClientData clientData = item.getValue();
                try {
                    JSONObject dataJSonObject = new JSONObject();
                    process = clientData.process;
                    if (null == process)
                            process = "";
                    else if (process.isEmpty()) {
                            process = "";
                    }
                    dataJSonObject.put("process", process);
                    reason = clientData.reason;
                    if (null == reason)
                        reason = "";
                    else if (reason.isEmpty()) {
                            reason = "";
                    }
                    dataJSonObject.put("reason", reason);

                    // In the FileBased case, events may be held back once the enterprise-full
                    // reason has been seen.
                    if (Configuration.getTransportType().equals("FileBased")) {
                        sendEventIfSpaceAvailable(dataJSonObject, clientData.reason);
                    } else {
                        CommonSendEvent.getSendEventDataInstance(mContext).triggerEvent(dataJSonObject, "errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // perform the client's interface callback.
                clientData.handleErros.exec();
                try {
                    ((ConcurrentHashMap<String, ClientData>) mapClientData).remove(item.getKey(), clientData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mIsEnterprisePartitionFull = false;
        }
    }

    /**
     * Compares the raw reason, so a null reason never matches. Map order is not fixed, so entries
     * met before the full reason in a pass are still sent.
     */
    private static void sendEventIfSpaceAvailable(JSONObject dataJSonObject, String reason) {
        String enterpriseFullReason = "Enterprise Partition is full,nv files will rolls back to sdcard";

        if (!mIsEnterprisePartitionFull && enterpriseFullReason.equals(reason)) {
            mIsEnterprisePartitionFull = true;
        }

        if (!mIsEnterprisePartitionFull) {
            CommonSendEvent.getSendEventDataInstance(mContext).triggerEvent(dataJSonObject, "errors");
        } else {
            Log.e(TAG, "Enterprise memory is full, unable to send events. event = " + dataJSonObject.toString());
        }
    }

    /**
     * Creates the shared static map on first use.
     */
    private void initMap() {
        if (null == mapClientData)
            mapClientData = new ConcurrentHashMap<>();
    }

    class ClientData {
        IHandleDAErrors handleErros;
        String process;
        String reason;
    }
}
