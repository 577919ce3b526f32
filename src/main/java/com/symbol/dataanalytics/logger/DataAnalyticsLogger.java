/*
 * Builds and holds one process-wide java.util.logging logger that writes JSON lines through a
 * rotating FileHandler in the configured log directory, and uploads those files. getLogger creates
 * it on first use through the private constructor, which clears lock files, prepares the directory
 * and calls setLogFileAttributes to attach handler, level and formatter to the shared LoggerDA.
 * closeLogger and onConfigChange detach the handler and null the statics, so the next getLogger
 * rebuilds everything. startLoggerUpload copies rotated files toward the upload directory when the
 * size and count limits allow.
 */
package com.symbol.dataanalytics.logger;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.common.LogLocation;
import com.symbol.dataanalytics.datamanager.B2M;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class  provides the logger implementation.
 *
 */
public class DataAnalyticsLogger {
    public final int FILE_SIZE = 0;
    public final int COUNT = 5;
    private static B2M objB2M = null;
    private static Context mContext = null;
    /**
     * These statics are filled in by the instance methods during construction and read by the
     * static upload and close methods.
     */
    private static FileHandler mFileHandler;
    private static LoggerDA mLogger = null;
    /** The one logger object, so the references the engine's parts keep get each new handler. */
    private static final LoggerDA mSharedLogger = new LoggerDA("DataAnalyticsLog", null);
    private static String mLogFileName;
    private static final String TAG = DataAnalyticsLogger.class.getSimpleName();
    private Level mLevel;
    private String mLogLevel;
    private static LogLocation mLogLocation = null;

    /**
     * Used only for its side effects on the static fields; getLogger discards the instance.
     */
    private DataAnalyticsLogger(Context context) {

        // Reads mContext rather than context; getLogger assigns mContext just before constructing,
        // so both refer to the same context.
        FileUtil.deleteAllFilesWithExtention(LogLocation.getLocationInstance(mContext).getLogDirPath(), ".lck");

        createLogger(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one handler. After closeLogger or
     * onConfigChange, mLogger is null again, and the next call replaces mContext and rebuilds the
     * handler.
     */
    public static synchronized LoggerDA getLogger(Context context) {
        if (mLogger == null) {
            mContext = context;
            objB2M = new B2M();
            new DataAnalyticsLogger(context);
        }
        return mLogger;
    }

    /**
     * Unlike closeLogger alone, this also clears mContext and the B2M object; getLogger recreates
     * both on next use.
     */
    public static void onConfigChange() {
        closeLogger();
        mLogger = null;
        mContext = null;
        objB2M = null;
    }

    /**
     * A count of 0 uploads only generation ".0"; a count of 1 uploads generations 0 up to
     * getFilesCount()-1, so with three entries in the directory it uploads ".0" and ".1". Any
     * other value does nothing. getLogger must have run first, since it sets mLogFileName,
     * mContext and mLogLocation.
     */
    public static void startLoggerUpload(int count) {
        String lFileName = mLogFileName;
        if (count == 0) {
            lFileName = lFileName + "." + count;
            uploadLogFile(mContext, lFileName);
        } else if (count == 1) {
            for (int i = 0; i < getFilesCount(); i++) {
                uploadLogFile(mContext, lFileName + "." + i);
            }
        }
    }

    /**
     * Counts every entry in the log directory and subtracts one for the lock file; an unreadable
     * directory gives -1, so the upload loop runs zero times.
     */
    private static int getFilesCount() {
        File f = new File(mLogLocation.getLogDirPath());
        File[] files = f.listFiles();
        int count = 0;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                count = count + 1;
            }
        }

        /*
         * Returning Total Files Count i.e. Except LCK file
         */
        return count - 1;
    }

    private static void uploadLogFile(Context context, String lFileName) {

        String lDeviceModel = "UNKNOWN_SENDER";
        String lDeviceSerial = "UNKNOWN_SCHEME_ID";

        // Sender and scheme id come from the device model and serial, with fixed placeholders when
        // those are empty.
        if (!Build.MODEL.isEmpty()) {
            lDeviceModel = Build.MODEL;
        }

        if (!Build.SERIAL.isEmpty()) {
            lDeviceSerial = Build.SERIAL;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("PATH", "DA Logs");
            jsonObject.put("SENDER", lDeviceModel);
            jsonObject.put("SOURCE", "DA Logs");
            jsonObject.put("SCHEMEID", lDeviceSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File lUploadDirectory = new File("/enterprise/usr/dataanalytics/upload/");

        if (!lUploadDirectory.exists()) {
            lUploadDirectory.mkdirs();
            mLogger.info("Upload directory created.", LoggerDA.LoggerStatus.SUCCESS);
            Log.i(TAG, "Upload directory created.");
        }

        FileUtil.protectFull("/enterprise/usr/dataanalytics/upload/");

        if (lUploadDirectory.exists()) {
            String lStrUri = Uri.fromFile(new File(lFileName)).toString();

            // sizes in MB
            double lDirectorySize = B2M.getDirectorySize(lUploadDirectory) / 1.048576E06;
            // Dividing bytes by 1,048,576 gives MB, the same unit as the directory size above.
            double lFileSize = B2M.getFileSize(lStrUri) / 1.048576E06;
            File[] fileList = lUploadDirectory.listFiles();
            int lFilesCount = 0;
            if (fileList != null) {
                lFilesCount = fileList.length;
            }

            // The sum is truncated to whole MB before the check, so 9.9 MB counts as 9. A file is
            // copied only if the total stays within the size limit and the directory holds fewer
            // files than the count limit.
            int lTotalSize = (int) (lDirectorySize + lFileSize);
            if ((lTotalSize <= DataAnalyticsSettings.FILE_UPLOAD_SIZE_IN_MB) && (lFilesCount < DataAnalyticsSettings.FILE_UPLOAD_NUMBER)) {
                objB2M.copyFileAndUploadToCloud(mContext, lStrUri, jsonObject.toString());
            }
        }
    }

    /**
     * Directory setup failures are logged and swallowed, so setLogFileAttributes still runs and
     * still tries to open the handler.
     */
    private void createLogger(Context context) {
        mLogLocation = LogLocation.getLocationInstance(context);
        /******************* File Creation **************************/

        try {
            FileUtil.createFileOrDirectory(mLogLocation.getLogDirPath());
            if (FileUtil.isEnterpriseDevice()) {
                if (FileUtil.unProtectFull(mLogLocation.getLogDirPath())) {
                    Log.d(TAG, "Changed permissions of log file of :" + mLogLocation.getLogDirPath());
                } else {
                    Log.d(TAG, "Failed to Change permissions of log file of :" + mLogLocation.getLogDirPath());
                }
            }

            FileUtil.unProtectLogFiles(mLogLocation.getLogDirPath());
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception while creating log file folder and changing the permission");
        } catch (DataAnalyticsException e) {
            Log.e(TAG, "Exception while creating log file folder and changing the permission, ex = " + e.getMessage());
        }

        /***************** File Creation ends here *******************/

        setLogFileAttributes();
    }

    private void setLogFileAttributes() {
        mLogFileName = mLogLocation.getLogFullFilePath();
        mLogLevel = DataAnalyticsSettings.LOGLEVEL;

        setLogLevel(mLogLevel);
        try {
            // An existing handler is closed first so that two handlers never write the same files.
            // Because closeLogger nulls mLogger, the shared logger is assigned again right after.
            if (mFileHandler != null) {
                closeLogger();
            }
            mLogger = mSharedLogger;
            // LOGFILESIZE is in KB and is turned into bytes, so 512 gives 524,288 bytes per file.
            // Files rotate over LOGFILECOUNT generations and are opened in append mode.
            mFileHandler = new FileHandler(mLogFileName, DataAnalyticsSettings.LOGFILESIZE * 1024, DataAnalyticsSettings.LOGFILECOUNT, true);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Failed to initialize logger handler.");
        }
        // If the constructor threw, mFileHandler is null and the logger gets its level but no
        // output handler.
        if (mFileHandler != null) {
            mLogger.addHandler(mFileHandler);
        }

        if (mLogger != null) {
            mLogger.setLevel(mLevel);
        }

        DataAnalyticsLogFormatter formatter = new DataAnalyticsLogFormatter();

        if (mFileHandler != null) {
            mFileHandler.setFormatter(formatter);
        }

        if (mLogger != null) {
            // Stops records from also reaching the parent logger's handlers.
            mLogger.setUseParentHandlers(false);
        }
    }

    /**
     * Objects that kept the shared logger from getLogger still hold the same instance, which
     * writes nowhere until getLogger attaches a new handler. The static Log method needs getLogger
     * to run again after this, because mLogger is null.
     */
    public static void closeLogger() {
        if (mFileHandler != null) {
            mFileHandler.flush();
            mFileHandler.close();
        }
        if (mLogger != null) {
            mLogger.removeHandler(mFileHandler);
        }
        mFileHandler = null;
        mLogger = null;
    }

    public static void Log(Level loglevel, String msg) {
        mLogger.log(loglevel, msg);
    }

    /**
     * Maps the digit strings "0" to "8" to levels from OFF up to ALL; any other value, such as
     * "9", also gives ALL.
     */
    private void setLogLevel(String l) {
        if (l.equalsIgnoreCase("0")) {
            mLevel = Level.OFF;
        } else if (l.equalsIgnoreCase("1")) {
            mLevel = Level.SEVERE;
        } else if (l.equalsIgnoreCase("2")) {
            mLevel = Level.WARNING;
        } else if (l.equalsIgnoreCase("3")) {
            mLevel = Level.INFO;
        } else if (l.equalsIgnoreCase("4")) {
            mLevel = Level.CONFIG;
        } else if (l.equalsIgnoreCase("5")) {
            mLevel = Level.FINE;
        } else if (l.equalsIgnoreCase("6")) {
            mLevel = Level.FINER;
        } else if (l.equalsIgnoreCase("7")) {
            mLevel = Level.FINEST;
        } else if (l.equalsIgnoreCase("8")) {
            mLevel = Level.ALL;
        } else {
            mLevel = Level.ALL;
        }
    }

    /**
     * This only closes the logger; the next getLogger call reopens the log files.
     */
    public static void handleMediaMounted(Context ctx) {
        closeLogger();
    }
}
