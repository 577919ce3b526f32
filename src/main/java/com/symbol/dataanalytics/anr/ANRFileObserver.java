/*
 * Watches a trace folder and, once write activity settles, copies its recent traces*.txt files
 * into the app's anr directory through a privileged command runner. The constructor stores the
 * folder, the target file, the runner and the context in static fields that the main-looper
 * handler and every helper read. onEvent debounces close-write and moved-to events into one
 * collection, which runs five seconds after the last such event. Before each copy, a size and
 * free-space guard can report the storage error and end the ANR process. A separate logcat path
 * appends the latest "ANR in" and "Reason" lines to the target file.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.common.LogLocation;
import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.errors.ANRsdCardFullError;
import com.symbol.dataanalytics.errors.DataAnalyticsErrors;
import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * ANRFileObserver represent a file or directory monitor class which is registered
 * with the specific events while creating ANRFileObserver Object. This monitor class will take care
 * of invoking callback method associated to it with proper events occurring at file or folder level.
 * see {@link com.symbol.dataanalytics.anr.ANRFileObserver#onEvent(int, String)} for more details.
 */
public class ANRFileObserver extends FileObserver {

    private static final String TAG = ANRFileObserver.class.getSimpleName();
    /**
     * Target file for the logcat lines that readStream appends; set by the constructor.
     */
    private static String anrFileFullPath;
    /**
     * Watched folder; after construction it always ends in '/', so filenames can be appended to it
     * directly.
     */
    private static String srcAnrFolderPath;
    private final static int MSG_COLLECT_LOGS = 100;

    /**
     * Runs on the main looper, so the copy commands and their waits run on the main thread, one
     * collection at a time.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "Catch ANR logs");
            // Clears any duplicate message still posted, so one collection serves every event that
            // arrived during the delay.
            mHandler.removeMessages(MSG_COLLECT_LOGS);
            collectAnrLogs();
        }

    };

    private static IPrivilegedCommandRunner mProxyRunner = null;
    private static Context mContext = null;

    private static void collectAnrLogs() {

        // Without a runner nothing is copied, and the traces from this event are not retried.
        if (mProxyRunner == null) {
            Log.e(TAG, "Proxy runner is null, not able to collect ANR logs");
        } else {
            try {
                copyTraceFileToExternalSd();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copyTraceFileToExternalSd() throws RemoteException {

        String destFolderPath = "";
        int procId_1 = -1;

        // Copies go into the same anr directory that ANREventHandler clears after parsing.
        destFolderPath = LogLocation.getLocationInstance(mContext).getAppDirPath() + "/anr/";

        // This File is the watched source folder.
        File destFile = new File(srcAnrFolderPath);
        File anrFiles[] = null;

        if (null != destFile && destFile.exists() == true && destFile.isDirectory() == true) {

            anrFiles = getAnrFiles(destFile);
            // listFiles returns null when the folder cannot be read.
            if (anrFiles == null) {
                Log.d(TAG, "trace files are not available.!");
                return;
            }

            for (File anrF : anrFiles) {
                if (!anrF.isDirectory()) {

                    // The guard checks the destination folder's total size before each file; when
                    // it trips, this file is skipped but the loop goes on, and each later check
                    // reports again.
                    if (isMaxSizeReachedANDMemAvail(destFolderPath)) {
                        continue;
                    }

                    // Each copy is named from the current time, as traces_<millis>.txt, so copies
                    // pile up in the folder until they are deleted.
                    String destFullFilePath = destFolderPath + "traces_" +
                            System.currentTimeMillis() + ".txt";

                    String cmd = String.format("cp %s %s",
                            shellQuote(anrF.getAbsolutePath()), shellQuote(destFullFilePath));
                    // The runner returns a process id, and waiting on it with 3000 lets the copy
                    // finish before chmod runs on the new file.
                    procId_1 = mProxyRunner.execute(cmd);
                    mProxyRunner.wait(procId_1, 3000);
                    // Make the copied file accessible.
                    procId_1 = mProxyRunner.execute("chmod -R 777 " + shellQuote(destFullFilePath));
                    Log.d(TAG, "procId = " + procId_1 + ", ANR src FileName = " + anrF.getName() +
                            ", cmd = " + cmd);
                    // Wait for the process to complete.
                    mProxyRunner.wait(procId_1, 3000);
                }
            }
        } else {
            Log.d(TAG, "trace files are not available.!");
        }
    }

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
        // reads one literal word; for example, a'b becomes 'a'\''b'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private static File[] getAnrFiles(File anrFolder) {

        File[] anrFiles = null;

        anrFiles = anrFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {

                Log.d(TAG, "Anr file = " + filename);

                // Building the full path this way relies on srcAnrFolderPath ending in '/', which
                // the constructor ensures.
                File anrFile = new File(srcAnrFolderPath + filename);

                // Keeps only traces*.txt files modified within the last ten seconds: with the
                // five-second debounce, a file written by the triggering event is about five
                // seconds old and passes, while older traces are left out.
                return ((filename.startsWith("traces") && filename.endsWith(".txt")) &&
                        (anrFile.lastModified() > (System.currentTimeMillis() -
                                Constants._10_SECONDS_IN_MILLIS)));
            }
        });

        return anrFiles;
    }

    private static void collectLocatLogs() throws RemoteException {

        Log.d(TAG, "******Usign command runner ******* CommandRunner= " + mProxyRunner.toString());

        // -d dumps the current log buffer and exits, and the filter keeps ActivityManager at error
        // level while silencing every other tag.
        int procId = mProxyRunner.execute("logcat -d -v time ActivityManager:E *:S");
        mProxyRunner.wait(procId, 3000);
        // Reads the output of process procId through ProxyRunnerReader, one line at a time.
        BufferedReader br = new BufferedReader(new ProxyRunnerReader(mProxyRunner, procId));
        if (anrFileFullPath != null && br != null && !anrFileFullPath.isEmpty()) {
            readStream(anrFileFullPath, br);
        }

    }

    private static void readStream(String anrFullFilePath, BufferedReader br) {

        // Slot 0 holds the last "ANR in" line seen and slot 1 the last "Reason:" line; later
        // matches overwrite earlier ones.
        String[] anrList = new String[2];
        Log.d(TAG, "Anr full file path = " + anrFullFilePath);

        boolean isModified = false;

        try {

            Log.d(TAG, "ERROR LOGS******");

            // ready() ends the loop as soon as no buffered output is available, without blocking
            // to wait for more.
            while (br.ready()) {

                String line = br.readLine();

                if (line == null)
                    break;

                if (line.contains("): ANR in ")) {
                    Log.d(TAG, line);
                    anrList[0] = line;
                    isModified = true;
                }
                if (line.contains("): Reason: ")) {
                    Log.d(TAG, line);
                    anrList[1] = line;
                    isModified = true;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When only one kind of line matched, the other slot is still null, and println writes it
        // as "null".
        if (isModified) {
            // Here the guard checks the single target file's size and the free space on its path.
            if (isMaxSizeReachedANDMemAvail(anrFullFilePath)) {
                return;
            }
            writeToFile(anrList, anrFullFilePath);
        }
    }

    private static void maxANRFileSizeReached(String errMsg) {
        DataAnalyticsErrors.getDAErrorsInstance(mContext).
                handleSpaceNotAvailable(errMsg, "anr",
                        new ANRsdCardFullError(mContext));

        // Storage limit reached, stop the anr process
        ANRProcess.endANRProcess(mContext);
    }

    /**
     * True when the file, or the files of the folder together, exceed NVFILESIZE or free space is
     * below 102400 bytes (100 KiB). Each condition ends the ANR process, so both can fire in one
     * call. A missing file returns false.
     */
    private static boolean isMaxSizeReachedANDMemAvail(String anrFullFilePath) {
        boolean maxsizeReached = false;

        File anrFile = new File(anrFullFilePath);
        if (null != anrFile && anrFile.exists()) {

            long size = anrFile.length();
            // For a folder, the lengths of its direct entries are summed, without descending into
            // subfolders.
            if (anrFile.isDirectory()) {
                size = 0;
                for (File f : anrFile.listFiles()) {
                    size += f.length();
                }
            }
            if (size > DataAnalyticsSettings.NVFILESIZE) {
                maxsizeReached = true;
                maxANRFileSizeReached("Max anr file size reached,ANR process will stop");
            }

            long availBytes = CommonUtils.getCommonUtilsInstance()
                    .getAvailableStorageMemForPath(anrFile);

            /**
             * If memory not available, stop anr process, end ANR process.
             */
            if (availBytes < 102400L) {
                maxsizeReached = true;
                maxANRFileSizeReached("sdcard is full, ANR process will stop");
            }

        }

        return maxsizeReached;
    }

    private static void writeToFile(String[] anrList, String anrFullFilePath) {

        FileWriter fw = null;
        BufferedWriter bw = null;
        PrintWriter writer = null;
        try {

            // Opens the file in append mode, so each logcat pass adds its two lines after the
            // earlier ones.
            fw = new FileWriter(anrFullFilePath, true);
            bw = new BufferedWriter(fw);
            writer = new PrintWriter(bw);

            for (String tempLine : anrList) {
                writer.println(tempLine);
            }

            writer.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "File not found, anrFullFilePath= " + anrFullFilePath);
        } catch (IOException e) {
            Log.e(TAG, "No space left on the device, ANR process getting stop and will not send " +
                    "any anr events from now onwards");
            sdCardMemFull();
        } finally {
            releaseResource(fw, bw, writer);
        }
    }

    /**
     * Closes each non-null writer in turn; a failed close is printed and does not stop the others
     * from closing.
     */
    private static void releaseResource(FileWriter fw, BufferedWriter bw, PrintWriter writer) {

        if (fw != null) {
            try {
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bw != null) {
            try {
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (writer != null) {
            writer.close();
        }
    }

    private static void sdCardMemFull() {

        // Without a context, neither the error report nor the process stop can run, so nothing
        // happens.
        if (mContext != null) {

            DataAnalyticsErrors.getDAErrorsInstance(mContext).
                    handleSpaceNotAvailable("sdcard is full, ANR process will stop", "anr",
                            new ANRsdCardFullError(mContext));

            ANRProcess.endANRProcess(mContext);
        }
    }

    @Override
    public void onEvent(int event, String path) {
        // FileObserver passes a bitmask, so each flag is tested with AND, and other events, such
        // as a plain open, are ignored.
        if (((event & FileObserver.CLOSE_WRITE) > 0) || ((event & FileObserver.MOVED_TO) > 0)) {
            mHandler.removeMessages(MSG_COLLECT_LOGS);
            // Each qualifying event restarts the five-second timer, so a burst of writes yields
            // one collection five seconds after the last write.
            mHandler.sendEmptyMessageDelayed(MSG_COLLECT_LOGS, 5000L);
        }
    }

    /**
     * ANRFileObserver constructor takes the file object path and
     * event types for which to call the callback methods.
     */
    public ANRFileObserver(String path, int mask, String filepath,
                           IPrivilegedCommandRunner runner, Context ctx) {

        // Watching begins only when startWatching is called on the instance.
        super(path, mask);
        // These fields are static and shared by every instance, so a second observer replaces the
        // first one's folder, file, runner and context.
        srcAnrFolderPath = path;
        anrFileFullPath = filepath;
        mProxyRunner = runner;
        mContext = ctx;

        if (!srcAnrFolderPath.endsWith("/")) {
            srcAnrFolderPath = srcAnrFolderPath + "/";
        }
    }
}
