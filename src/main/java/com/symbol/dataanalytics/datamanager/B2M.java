/*
 * Sends collected metrics and client events to other apps as ACTION_EVENT broadcasts, and stages
 * client files for upload to a cloud endpoint. uploadData turns a sample's metric text into a
 * Bundle with group, version, time, count and time-zone attributes. uploadDataEvent reads a client
 * JSON string, copies its metadata and DATA entries into the broadcast, and runs fileUploadProcess
 * when CONTAINSFILE is true. That path checks the upload directory's size and file count;
 * copyFileAndUploadToCloud then compresses and encrypts the file there, records the client JSON in
 * shared preferences and starts an UploadFilesToCloud thread. Outcomes go back to the client
 * through the static intent mIntent, which all instances share.
 */
package com.symbol.dataanalytics.datamanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;
import com.symbol.dataanalytics.network.NetworkStatus;
import com.symbol.dataanalytics.util.AESEncryptionManager;
import com.symbol.dataanalytics.util.FileUtil;
import com.symbol.dataanalytics.util.GZipCompressionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class uploads metric data and events through broadcast intents and uploads files to the cloud
 */

public class B2M implements IUploadManager {
    /**
     * Client notification intent built from the latest file request's DA_NOTIFICATION action.
     * Because it is static, every instance and both static sendNotification overloads reuse
     * whatever the most recent request left here, including null.
     */
    private static Intent mIntent = null;
    /**
     * At most one upload thread is tracked; uploadFile interrupts a live one before replacing it.
     */
    static UploadFilesToCloud mUploadFilesToCloud = null;
    protected static final int THREAD_INITIALIZED = 100;
    private static final String TAG = B2M.class.getSimpleName();
    /**
     * Set from the context on each upload call; the static helpers log only when it is non-null.
     */
    private static LoggerDA mLogger;
    private GZipCompressionManager objGZipCompressionManager = null;
    private AESEncryptionManager objAESEncryptionManager = null;

    /* (non-Javadoc)
     * @see com.symbol.dataanalytics.datamanager.IUploadManager#uploadData(android.content.Context, java.lang.String, java.lang.String, java.lang.String, int, java.lang.StringBuffer)
     */
    @Override
    public void uploadData(Context cn, String groupname, String dsdversion,
                           String sampletime, int counter, StringBuffer metricdata) {
        // Fetched before anything else because the metric loop and the receiver listing below call
        // it directly.
        mLogger = DataAnalyticsLogger.getLogger(cn);
        long timestamp = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("Group", groupname);
            bundle.putString("DSDVersion", dsdversion);
            bundle.putString("Time", sampletime);
            bundle.putString("Count", Integer.toString(counter));
            // getMetricPairs splits the buffered metric text into key/value pairs. Each pair
            // becomes a string extra, so a pair whose key is Group, DSDVersion, Time or Count
            // replaces the value put above.
            for (Map.Entry<String, String> pair : CommonUtils.getCommonUtilsInstance()
                    .getMetricPairs(metricdata.toString()).entrySet()) {
                bundle.putString(pair.getKey(), pair.getValue());
                mLogger.info("Key = " + pair.getKey() + ", Value = " + pair.getValue(), LoggerStatus.SUCCESS);
            }
            boolean isEvent = false;
            populateLocaleAttributes(bundle, cn, isEvent);
        } catch (Exception e) {
            if (mLogger != null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
            }
            e.printStackTrace();
        }
        PackageManager pkm = cn.getPackageManager();
        // The metric bundle travels under the DATA extra. TIMESTAMP is the millisecond time
        // captured on entry, not the sample time.
        Intent intent = new Intent("elemez.intent.action.ACTION_EVENT");
        intent.putExtra("elemez.intent.extra.TIMESTAMP", timestamp);
        intent.putExtra("elemez.intent.extra.SENDER", "DataAnalytics");
        intent.putExtra("elemez.intent.extra.SOURCE", "DataAnalytics Engine");
        intent.putExtra("elemez.intent.extra.TYPE", "Collection Metrics");

        intent.putExtra("elemez.intent.extra.DATA", bundle);
        // Lets the broadcast reach receivers in apps in the stopped state, which are skipped by
        // default.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Matching receivers are only written to the log; the result does not decide whether the
        // broadcast is sent. The flag value is passed as given.
        List<ResolveInfo> retList = pkm.queryBroadcastReceivers(intent, 32);
        for (ResolveInfo res : retList) {
            mLogger.info(res.toString(), LoggerStatus.SUCCESS);
        }
        cn.sendBroadcast(intent);
        Log.d(TAG, "Sucessfully uploaded metric = " + metricdata);

    }

    /**
     * Populate locale attributes as part of snapshot
     *
     * @param bundle : bundle object for storing the data
     * @param cn     : Context
     */
    private void populateLocaleAttributes(Bundle bundle, Context cn, boolean isEvent) {
        // Events get neither attribute, so only metric snapshots carry tz and timestamp.
        if (isEvent == false) {
            bundle.putString("tz", Calendar.getInstance().getTimeZone().getID()); //Timezone
            bundle.putString("timestamp", getUTCdatetimeAsString());
        }
    }

    /**
     * Retrieves the Current Time
     *
     * @return current UTC time formatted as "yyyy-MM-dd HH:mm:ss"
     */
    public String getUTCdatetimeAsString() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. Pinning it to UTC makes the text independent of the device zone, which is
        // reported separately as tz.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(cal.getTime());

        return utcTime;
    }


    /* (non-Javadoc)
     * @see com.symbol.dataanalytics.datamanager.IUploadManager#uploadDataEvent(android.content.Context, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void uploadDataEvent(Context pContext, String dsdversion,
                                String sampletime, String clientData) {
        mLogger = DataAnalyticsLogger.getLogger(pContext);
        if (mLogger != null) {
            mLogger.info("Client Data = " + clientData, LoggerStatus.SUCCESS);
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent("elemez.intent.action.ACTION_EVENT");
        try {
            // clientData must be a JSON object. A parse failure, or a missing SENDER, SOURCE, TYPE
            // or DATA key, jumps to the JSONException handler and skips everything after it,
            // including any file upload.
            JSONObject jsonObject = new JSONObject(clientData);
            // Metadata goes onto the intent itself, not into the DATA bundle.
            extractMetadata(intent, jsonObject, dsdversion);
            if (jsonObject != null) {
                JSONArray innerJsonArr = jsonObject.getJSONArray("DATA");
                if (innerJsonArr != null) {
                    // A single DATA element is copied key by key. With several elements, each one
                    // contributes one entry built from its dca, data and evt fields; for example
                    // {dca:"scan",data:"3",evt:"ok"} becomes scan -> "3.ok". An empty array adds
                    // nothing.
                    if (innerJsonArr.length() == 1) {
                        addToBundle(innerJsonArr.getJSONObject(0), bundle);
                    } else if (innerJsonArr.length() > 1) {
                        for (int i = 0; i < innerJsonArr.length(); i++) {
                            addToSnapShotToBundle(innerJsonArr.getJSONObject(i), bundle);
                        }
                    }
                }
                boolean checkforFile = false;
                // The file flag is optional and defaults to false.
                if (jsonObject.has("dataanalytics.intent.extra.CONTAINSFILE")) {
                    checkforFile = jsonObject.getBoolean("dataanalytics.intent.extra.CONTAINSFILE");
                }

                // Upload failures are caught here so the event broadcast below still goes out. The
                // client gets code 5014 through mIntent as it stands at that moment.
                try {
                    if (checkforFile) {
                        fileUploadProcess(pContext, clientData, jsonObject, checkforFile);
                    }
                } catch (Exception ex) {
                    sendNotification(mIntent, pContext, 5014);
                    if (mLogger != null) {
                        mLogger.severe("Exception while uploading the file. ex = " + ex.getMessage(), LoggerStatus.ERROR);
                    }
                    Log.e(TAG, "Exception while uploading the file. ex = " + ex.getMessage());
                }

            }
        } catch (JSONException e) {
            if (mLogger != null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
            }
            e.printStackTrace();
        }
        boolean isEvent = true;
        populateLocaleAttributes(bundle, pContext, isEvent);
        intent.putExtra("elemez.intent.extra.DATA", bundle);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        pContext.sendBroadcast(intent);
        Log.d(TAG, "Sucessfully uploaded event = " + clientData);
    }

    /**
     * Validates a file-upload request, then either hands the file to copyFileAndUploadToCloud or
     * answers the client with a numeric notification code. It also sets the shared mIntent that
     * every later notification on this path uses. A missing URI key throws JSONException to the
     * caller.
     */
    private void fileUploadProcess(Context pContext, String clientData, JSONObject jsonObject, boolean checkforFile) throws JSONException {

        if (checkforFile) {
            // Without DA_NOTIFICATION, mIntent becomes null and every notification below is only
            // logged.
            if (jsonObject.has("DA_NOTIFICATION")) {
                mIntent = new Intent(jsonObject.getString("DA_NOTIFICATION"));
            } else {
                //Notification is not valid, will not able to send notification to client
                mIntent = null;
                mLogger.severe("Notification is not valid, will not able to send notification to client", LoggerStatus.ERROR);
            }
            String lStrUri = jsonObject.getString("dataanalytics.intent.extra.URI");
            //If URI is valid
            if (lStrUri != null && !lStrUri.equalsIgnoreCase("UNKNOWN_URI")) {
                File lUploadDirectory = new File("/enterprise/usr/dataanalytics/upload/");
                if (!lUploadDirectory.exists()) {
                    boolean success = lUploadDirectory.mkdirs();
                    if (success) {
                        mLogger.info("Upload directory created.", LoggerStatus.SUCCESS);
                        Log.i(TAG, "Upload directory created.");
                    } else {
                        // mkdirs can return false when the directory already exists by the time it
                        // runs, so existence is checked again before treating the result as a
                        // failure.
                        if (!lUploadDirectory.exists()) {
                            sendNotification(mIntent, pContext, 5014);
                            if (mLogger != null) {
                                mLogger.severe("Not able to create Upload folder, hence upload failed! ", LoggerStatus.ERROR);
                            }
                            Log.e(TAG, "Not able to create Upload folder, hence upload failed! ");
                            return;
                        }
                    }
                }

                //Protecting Upload directory.
                FileUtil.protectFull("/enterprise/usr/dataanalytics/upload/");

                if (lUploadDirectory.exists()) {
                    //Size in terms of MB (MegaBytes)
                    //According to IEC standard, MB (or mebibyte) is 1024*1024.
                    double lDirectorySize = getDirectorySize(lUploadDirectory) / (1024 * 1024);
                    // A file that does not exist has length 0, so it passes the size test.
                    double lFileSize = getFileSize(lStrUri) / (1024 * 1024);
                    int lFilesCount = 0;
                    // Counts every directory entry, subdirectories included; an unreadable listing
                    // counts as 0.
                    File[] fileList = (lUploadDirectory.listFiles());
                    if (fileList != null) {
                        lFilesCount = fileList.length;
                    }
                    Uri lUri = Uri.parse(lStrUri);
                    String lFilePath = lUri.getPath().toString();
                    File lFile = new File(lFilePath);
                    //Checking if the same file is already present in upload directory.
                    boolean lFileCheck = (new File(lUploadDirectory, lFile.getName() + Constants.COMPRESSION_FORMAT_GZIP)).exists();

                    if (!lFileCheck) {
                        mLogger.info("Directory Size: " + lDirectorySize + "File Size: " + lFileSize + "Files Count: " + lFilesCount, LoggerStatus.SUCCESS);
                        // The combined size and the file count must both be within limits. The
                        // count test is strict: with a limit of N, at most N-1 files may already
                        // be staged.
                        if (((lDirectorySize + lFileSize) <= DataAnalyticsSettings.FILE_UPLOAD_SIZE_IN_MB) && (lFilesCount < DataAnalyticsSettings.FILE_UPLOAD_NUMBER)) {
                            copyFileAndUploadToCloud(pContext, lStrUri, clientData);
                        } else {
                            //If Internet is not present.
                            if (!checkforInternet(pContext)) {
                                sendNotification(mIntent, pContext, 5002);
                            } else if (lFileSize > DataAnalyticsSettings.FILE_UPLOAD_SIZE_IN_MB) {
                                sendNotification(mIntent, pContext, 5004);
                            } else if ((lDirectorySize + lFileSize) > DataAnalyticsSettings.FILE_UPLOAD_SIZE_IN_MB) {
                                sendNotification(mIntent, pContext, 5005);
                            } else if (lFilesCount >= DataAnalyticsSettings.FILE_UPLOAD_NUMBER) {
                                sendNotification(mIntent, pContext, 5003);
                            }

                        }
                    } else {
                        //If same file name is present in Upload directory.
                        if (lFileCheck) {
                            sendNotification(mIntent, pContext, 5006);
                        } else {
                            sendNotification(mIntent, pContext, 5007);
                        }
                    }
                }
            } else {
                sendNotification(mIntent, pContext, 5014);
                if (mLogger != null) {
                    mLogger.severe("Uri is not valid", LoggerStatus.ERROR);
                }
                Log.e(TAG, "Uri is not valid");
            }
        } else {
            sendNotification(mIntent, pContext, 5014);
            if (mLogger != null) {
                mLogger.severe("No File is not there to upload", LoggerStatus.SUCCESS);
            }
            Log.e(TAG, "No File is not there to upload");

        }

    }

    /**
     * Builds one entry keyed by dca with value data + "." + evt. A missing field reads as an empty
     * string, so with no evt, data "3" gives "3.".
     */
    private void addToSnapShotToBundle(JSONObject jsonObject, Bundle bundle) {
        bundle.putString(getJsonValueForKey("dca", jsonObject), getJsonValueForKey("data", jsonObject)
                + "." + getJsonValueForKey("evt", jsonObject));
    }

    /**
     * Puts the code in the Notification int extra and broadcasts the given intent. The same intent
     * object is reused, so each call overwrites the previous code. A null intent is only logged.
     */
    public static void sendNotification(Intent notify, Context pContext, int pMessage) {
        //Sending Notification back to client.
        if (notify != null) {
            notify.putExtra("Notification", pMessage);
            pContext.sendBroadcast(notify);
        } else {
            String err = "Notify intent is null, will not able send notification to client, msg = " + pMessage;
            Log.e(TAG, err);

            if (mLogger != null) {
                mLogger.warning(err, LoggerStatus.ERROR);
            }
        }
    }

    /**
     * Lets callers without the intent reach the client through the shared mIntent.
     */
    public static void sendNotification(Context pContext, int pMessage) {
        //Sending Notification back to client.
        sendNotification(mIntent, pContext, pMessage);
    }

    /**
     * SENDER, SOURCE and TYPE are required; a missing one throws JSONException back to
     * uploadDataEvent.
     */
    private void extractMetadata(Intent intent, JSONObject jsonObj, String dsdversion) throws JSONException {
        if (mLogger != null) {
            mLogger.info(", SENDER = " + jsonObj.getString("SENDER") +
                            ", Source = " + jsonObj.getString("SOURCE")
                            + ", TYPE= " + jsonObj.getString("TYPE"),
                    LoggerStatus.SUCCESS);
        }
        intent.putExtra("DSDVersion", dsdversion);
        // The event timestamp is the send time in milliseconds.
        intent.putExtra("elemez.intent.extra.TIMESTAMP", System.currentTimeMillis());
        intent.putExtra("elemez.intent.extra.SENDER", jsonObj.getString("SENDER"));
        intent.putExtra("elemez.intent.extra.SOURCE", jsonObj.getString("SOURCE"));
        intent.putExtra("elemez.intent.extra.TYPE", jsonObj.getString("TYPE"));

    }

    /**
     * Sums file lengths in bytes, recursing into subdirectories; a null or unlistable directory
     * adds 0. The result is a double so callers can divide it into fractional MiB.
     */
    public static double getDirectorySize(File pDirectory) {
        double lDirectorySize = 0;
        File[] fileList;
        if (pDirectory != null) {
            fileList = pDirectory.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file != null) {
                        if (file.isFile()) {
                            lDirectorySize = lDirectorySize + file.length();
                        } else {
                            lDirectorySize = lDirectorySize + getDirectorySize(file);
                        }
                    }
                }
            }
        }
        return lDirectorySize;
    }

    /**
     * Returns the length in bytes of the file at the URI's path, or 0 when that file is missing.
     */
    public static double getFileSize(String pUri) {
        double lFileSize = 0;
        Uri lUri;
        File lFile;
        lUri = Uri.parse(pUri);
        String lFilePath;
        if (lUri != null) {
            lFilePath = lUri.getPath().toString();
            lFile = new File(lFilePath);
            lFileSize = lFile.length();
        }
        return lFileSize;

    }

    /**
     * Stages one file: compresses and encrypts it into the upload directory, stores the client
     * JSON under the staged name, then starts the cloud upload if the network check passes. An
     * error in either phase ends in code 5014 to the client.
     */
    public void copyFileAndUploadToCloud(Context pContext, String pUri, String pClientData) {
        String errMsg = "";
        String lFileName = null;
        JSONObject jsonObject = null;
        try {
            // If parsing fails, jsonObject stays null; uploadFile then starts no thread and
            // returns no error.
            jsonObject = new JSONObject(pClientData);
        } catch (JSONException e) {
            if (mLogger != null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
            }
            e.printStackTrace();
        }
        Uri lUri = Uri.parse(pUri);
        String lSrcFilePath = lUri.getPath().toString();
        File lSrcFile = new File(lSrcFilePath);
        // A directory is refused with 5014 before any copying.
        if (lSrcFile.isDirectory()) {
            String[] lDirList = lSrcFile.list();
            sendNotification(mIntent, pContext, 5014);
            if (mLogger != null) {
                mLogger.severe("Uri points to a directory, upload failed", LoggerStatus.ERROR);
            }
            return;
        } else {

            lFileName = lSrcFile.getName();
        }
        if (mLogger != null) {
            mLogger.info("The file name is: " + lFileName, LoggerStatus.SUCCESS);
        }
        //If the file name contains DataAnalytics.log then it will be prefixed with the
        // current system millis
        if (lFileName != null && lFileName.contains("DataAnalytics.log")) {
            lFileName = System.currentTimeMillis() + "_" + lFileName;
        }
        File lDestFile = new File("/enterprise/usr/dataanalytics/upload/" + lFileName);
        // The uploaded file and the preferences key both use the name with the gzip suffix
        // appended.
        File lDestEFile = new File("/enterprise/usr/dataanalytics/upload/" + lFileName + Constants.COMPRESSION_FORMAT_GZIP);
        // Work proceeds only when no file with the plain name is staged. Otherwise the case is
        // only logged and the client gets no code.
        if (!lDestFile.exists()) {
            try {
                objGZipCompressionManager = new GZipCompressionManager(pContext);
                objAESEncryptionManager = new AESEncryptionManager(pContext);
                // Compression writes to lDestFile, then encryption runs on that path. A
                // DataAnalyticsException from either one sets errMsg and aborts with 5014.
                objGZipCompressionManager.compressFile(pUri, lDestFile.toString());
                objAESEncryptionManager.encryptFile(lDestFile.toString());
            } catch (DataAnalyticsException e) {
                if (mLogger != null) {
                    mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
                }
                errMsg = "Exception while copying the file to DA directory, ex = " + e.getMessage();
            }
            if (!errMsg.isEmpty()) {
                sendNotification(mIntent, pContext, 5014);
                if (mLogger != null) {
                    mLogger.severe("Exception while compress and encrypting the uploading file. Error = " + errMsg, LoggerStatus.ERROR);
                }
                Log.e(TAG, "Exception while compress and encrypting the uploading file.Error = " + errMsg);
                return;
            }


            // commit writes synchronously, so the client JSON is stored under the staged name
            // before the upload thread starts.
            SharedPreferences pref = pContext.getSharedPreferences("DataAnalyticsFileUpload", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(lFileName + Constants.COMPRESSION_FORMAT_GZIP, pClientData);
            editor.commit();

            // When offline, the staged file and its preferences entry remain and the client gets
            // 5002.
            if (checkforInternet(pContext)) {
                Log.d(TAG, "Internet is available, proceeding to upload file");
                errMsg = uploadFile(pContext, lDestEFile, jsonObject);

            }else {
                sendNotification(mIntent, pContext, 5002);
                if (mLogger != null) {
                    mLogger.severe("Trying to upload file,No Internet connection", LoggerStatus.ERROR);
                }
                Log.e(TAG, "Trying to upload file,No Internet connection");
            }
        } else {
            if (mLogger != null) {
                mLogger.severe("File not found.", LoggerStatus.SUCCESS);
            }
            Log.e(TAG, "Trying to upload file,File not found");

        }
        // Here errMsg can hold only an upload-start error from uploadFile.
        if (!errMsg.isEmpty()) {
            sendNotification(mIntent, pContext, 5014);
            if (mLogger != null) {
                mLogger.severe("Exception while uploading the file. Error = " + errMsg, LoggerStatus.ERROR);
            }
            Log.e(TAG, "Exception while uploading the file.Error = " + errMsg);
        }

    }

    /**
     * Starts the background upload of an already staged file and returns an error text. The text
     * is empty when the thread started or when jsonObject is null. PATH, SENDER, SOURCE and
     * SCHEMEID must be present; the request URL comes from DataAnalyticsSettings.
     */
    public static String uploadFile(Context context, File file, JSONObject jsonObject) {
        String errMsg = "";
        if (mUploadFilesToCloud != null) {
            // A still-running earlier upload is interrupted and dropped, so only the newest upload
            // is tracked.
            if (mUploadFilesToCloud.isAlive()) {
                mUploadFilesToCloud.interrupt();
                mUploadFilesToCloud = null;
            }
        }
        mUploadFilesToCloud = new UploadFilesToCloud(context);
        if (jsonObject != null) {
            try {
                // The thread is initialised with its target before start is called.
                mUploadFilesToCloud.initThread(DataAnalyticsSettings.REST_CLIENT_URL, file.toString(),
                        jsonObject.getString("PATH"), jsonObject.getString("SENDER"),
                        jsonObject.getString("SOURCE"),
                        jsonObject.getString("SCHEMEID"));
                mUploadFilesToCloud.start();
            } catch (JSONException e) {
                if (mLogger != null) {
                    mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
                }
                errMsg = "JSONException while upload to cloud";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "Exception while upload to cloud";
            }
        }
        return errMsg;
    }

    /**
     * Delegates to NetworkStatus. The result both chooses the notification code and decides
     * whether the upload starts.
     */
    private static boolean checkforInternet(Context context) {
        return NetworkStatus.getinstance(context).isOnlineWithNoMobileDataRestrictions();
    }

    /**
     * Copies every top-level key as a string; nested objects and arrays become their JSON text.
     */
    private void addToBundle(JSONObject jsonObject, Bundle bundle) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, getJsonValueForKey(key, jsonObject));
        }
    }

    /**
     * Returns the value as a string, or an empty string when the key is missing or reading it
     * fails, so bundle entries are never null.
     */
    private String getJsonValueForKey(String key, JSONObject jsonObject) {
        String value = "";
        try {
            value = jsonObject.getString(key);
            if (value == null) {
                value = "";
            }

            if (mLogger != null) {
                mLogger.info("Key = " + key + ", Value = " + value, LoggerStatus.SUCCESS);
            }
        } catch (Exception e) {
            if (mLogger != null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
            }
            e.printStackTrace();
        }
        return value;
    }
}
