package com.symbol.dataanalytics.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class LogLocation {

    private static final String TAG = LogLocation.class.getSimpleName();

    /**
     * One instance per process. The context passed on the first call is kept, and later contexts
     * are ignored.
     */
    private static LogLocation locationInstance = null;

    private String mSdCardLogPath = "";

    private String mSdCardAppPath = "";

    private Context logContext = null;

    private LogLocation(Context ctx)
    {
        logContext = ctx;

        // Paths are computed once here and again on each handleMediaMounted call.
        initSDcardLogFileSystem(true);
    }

    /**
     * Obtains the log location instance
     * @param ctx Application context
     * @return the log location instance
     */
    public static synchronized LogLocation getLocationInstance(Context ctx)
    {
        if (locationInstance == null)
        {
            locationInstance = new LogLocation(ctx);
        }

        return locationInstance;
    }

    /**
     * Checks if the SD card was mounted
     * @param isMounted True if the SD card was mounted, otherwise False
     */
    public void handleMediaMounted(boolean isMounted)
    {
        // Recomputes both paths from the current external files directory.
        initSDcardLogFileSystem(isMounted);
    }

    /**
     * Prepares SDCard for log writing
     * @param isMounted true if SD card was mounted, otherwise False
     */
    private void initSDcardLogFileSystem(boolean isMounted)
    {
        try {
            Log.d(TAG, "init SDcard LogFileSystem");

            //Populate @parameter mSdCardAppPath with the application path
            File internalSDCard = logContext.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable. The exception
            // then lands in the catch below, and mSdCardAppPath keeps its previous value, "" at
            // first.
            mSdCardAppPath = internalSDCard.getAbsolutePath();

            mSdCardLogPath = getLogFilesPath();

            Log.i(TAG, "Log files location = " + mSdCardLogPath);
        } catch (Exception ex) {
            // A log path computed earlier is kept. Only an empty one is replaced with the fixed
            // enterprise path.
            if(mSdCardLogPath == null || mSdCardLogPath.isEmpty())
                mSdCardLogPath = "/enterprise/usr/dataanalytics/logs/";
            Log.e(TAG, "Exception in initSDcardLogFileSystem ex = "+ Log.getStackTraceString(ex));
        }
    }//END initSDcardLogFileSystem

    /**
     * @return Not EMPTY String object that specifies where should the Log files be stored.
     */
    private String getLogFilesPath() throws Exception
    {
        // For an app path of "/x/files" this gives "/x/files/logfiles/".
        String returnPath=mSdCardAppPath+"/logfiles/";

        Log.d(TAG, "LogFiles Location = " + returnPath);

        return returnPath;
    }//END getLogFilesPath

    /**
     * @return Not EMPTY String object that specifies where was the application set up initially.
     */
    private String getSdCardAppPath()
    {
        String returnPath="";
        File internalSDCard;
        File externalSDCard = null;

        File[] files = logContext.getExternalFilesDirs(null);

        if(files.length >= 2)
        {
            internalSDCard = files[0];
            externalSDCard = files[1];
        }else if(files.length >= 1)
            internalSDCard = files[0];
        else{
            internalSDCard = Environment.getExternalStorageDirectory();
        }

        if(externalSDCard != null)
        {
            returnPath = externalSDCard.getAbsolutePath();
        }

        if (returnPath == null || returnPath.isEmpty()) {
            returnPath = internalSDCard.getAbsolutePath();
        }

        if(returnPath == null || returnPath.isEmpty()) {
            returnPath = "/enterprise/usr/dataanalytics/logs/";
        }

        return returnPath;
    }//END getSdCardAppPath

    /**
     * Obtains log file name
     * @return absolute path to the log file name
     */
    public String getLogFullFilePath() {
        // Every assigned log path ends with "/", so the file name can be appended directly.
        if(mSdCardLogPath.isEmpty()) {
            mSdCardLogPath = "/enterprise/usr/dataanalytics/logs/";
        }
        return mSdCardLogPath
                + "DataAnalytics.log";

    }//END getLogFullFilePath

    public String getLogFileName(){
        return "DataAnalytics.log";
    }

    /**
     *
     * @return Not EMPTY String object that specifies where should the application files be stored.
     */
    public String getAppDirPath()
    {
        if(TextUtils.isEmpty(mSdCardAppPath)) {
            // With no app path, this falls back to the fixed logs directory.
            mSdCardAppPath = "/enterprise/usr/dataanalytics/logs/";
        }

        return mSdCardAppPath;
    }//END getAppDirPath

    public String getLogDirPath()
    {
        if(TextUtils.isEmpty(mSdCardLogPath)) {
            mSdCardLogPath = "/enterprise/usr/dataanalytics/logs/";
        }

        return mSdCardLogPath;
    }//END getLogDirPath


    public String getNvFileLocationOnSdCard() throws Exception{

        String tempNvFileLocationOnSdCard ="";

        // getAppDirPath never returns empty, so the data fallback below is used only when
        // logContext is null.
        if(logContext != null)
        {
            tempNvFileLocationOnSdCard = getAppDirPath()
                    + "/nvfiles/";
        }

        if(tempNvFileLocationOnSdCard == null || tempNvFileLocationOnSdCard.isEmpty())
            tempNvFileLocationOnSdCard = "/enterprise/usr/dataanalytics/data/";

        return tempNvFileLocationOnSdCard;

    }//END getNvFileLocationOnSdCard

    /**
     * Clears resources
     */
    public void releaseResources() {
        // The next getLocationInstance call builds a new instance with its own context. References
        // already handed out keep working.
        locationInstance = null;
    }
}
