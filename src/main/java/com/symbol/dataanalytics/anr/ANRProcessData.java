/*
 * Finds where the system writes ANR stack traces by running getprop, makes sure that file's parent
 * directory exists and is readable, then watches the directory for CLOSE_WRITE events. anrLogic
 * drives the sequence: getAnrFileName, getAnrFileInstance (which calls makeSureFilePresent),
 * makeSureFileCanReadable and addANRFileWatcher. Directory creation and permission changes go
 * through the privileged command runner, with at most MAX_RETRY attempts each. The work runs on
 * initAnrFileWatchThread, which the caller must start. The observer lives in a static field, so
 * every instance shares it and the last one started replaces it.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.os.FileObserver;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class ANRProcessData {

    private static final String TAG = ANRProcessData.class.getSimpleName();
    /**
     * Holding the observer in a field keeps it reachable, since a garbage-collected FileObserver
     * stops delivering events.
     */
    private static FileObserver mFileObserver;
    private String anrPath = "";
    private IPrivilegedCommandRunner mProxyRunner;
    private final int RETRY_TIMEOUT = 1000;
    /**
     * Caps both retry loops, so each issues its commands at most five times.
     */
    private final int MAX_RETRY = 5;
    Context mContext = null;

    public ANRProcessData(IPrivilegedCommandRunner commandRunner, String anrPath, Context context){
        this.mProxyRunner = commandRunner;
        this.anrPath = anrPath;
        mContext = context;
    }

    /**
     * Built when the object is created but never started here; anrLogic runs only after a caller
     * calls start on it.
     */
    public Thread initAnrFileWatchThread = new Thread(new Runnable() {
        @Override
        public void run() {

            anrLogic();
        }
    });

    protected void anrLogic() {
        Log.d(TAG, "Started ANR Process");
        String filename = getAnrFileName();
        // A failed getprop gives null and an unset property gives an empty line; either way
        // nothing is watched.
        if(filename!=null && !filename.isEmpty()){
            File anrFile = getAnrFileInstance(filename);
            makeSureFileCanReadable(anrFile);
            addANRFileWatcher(anrFile);

            Log.d(TAG, "ANR process initiated successfully, anrFile path = "+anrFile);
        }else {
            Log.e(TAG, "ANR File name is null. ANR process aborted");
        }
    }

    private void addANRFileWatcher(File anrFile) {
        // If the directory still does not exist after the mkdir attempts, no observer is created.
        if(anrFile.getParentFile().exists()){
            /* start the File Observer */
            mFileObserver = new ANRFileObserver(anrFile.getParent(), FileObserver.CLOSE_WRITE, anrPath, mProxyRunner, mContext);
            mFileObserver.startWatching();
            Log.d(TAG, "ANRFileWatcher is added for the path = "+anrFile.getParent());
        }
    }

    private void makeSureFileCanReadable(File anrFile) {
        if(!anrFile.getParentFile().canRead()){
            /* If the directory isn't readable, change its permissions through the privileged runner */
            int retry = 0;
            // Stops as soon as the directory becomes readable, after five attempts, or at once
            // with no runner; an attempt that throws RemoteException still counts.
            while(mProxyRunner != null && !anrFile.getParentFile().canRead() && (retry < MAX_RETRY)){
                try {
                    Log.d(TAG, "issuing the command change permission "+anrFile.getParentFile() + "Retry : " + retry);
                    int processID = mProxyRunner.execute("chmod -R 775 " + anrFile.getParentFile());
                    // exit is given the new process id and RETRY_TIMEOUT before canRead is checked
                    // again.
                    mProxyRunner.exit(processID, RETRY_TIMEOUT);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                retry++;
            }
        }
        Log.d(TAG, "Final : anrFile.getParentFile().canRead: " + anrFile.getParentFile().canRead() + "anrFile.getParentFile().canWrite:" + anrFile.getParentFile().canWrite() + "anrFile.getParentFile().canExecute()"+anrFile.getParentFile().canExecute());
    }

    private File getAnrFileInstance(String filename) {
        Log.d(TAG, "ANR filename: "+filename);
        File anrFile = new File(filename);
        Log.d(TAG, "ANR path: "+anrFile.getParent());
        Log.d(TAG, "ANR path file: "+anrFile.getParentFile());

        Log.d(TAG, "ANR path file exist: before "+anrFile.getParentFile().exists());

        /* Checking whether the directory exists or not
         * If it doesn't exist, create one */
        Log.d(TAG,"mProxyRunner is "+mProxyRunner);
        makeSureFilePresent(anrFile);
        return anrFile;
    }

    private void makeSureFilePresent(File anrFile) {
        // With no runner the directory is never created, and the later checks just log its state.
        if(mProxyRunner != null && !anrFile.getParentFile().exists()){
            int retry = 0;
            while(!anrFile.getParentFile().exists() && (retry < MAX_RETRY)){
                try {
                    Log.d(TAG, "issuing the command mkdir "+anrFile.getParentFile() + " Retry : " + retry);
                    int processID = mProxyRunner.execute("mkdir " + anrFile.getParentFile());
                    mProxyRunner.exit(processID, RETRY_TIMEOUT);
                    // Each mkdir is followed by the same chmod so a freshly made directory is
                    // already readable when makeSureFileCanReadable runs.
                    processID = mProxyRunner.execute("chmod -R 775 " + anrFile.getParentFile());
                    mProxyRunner.exit(processID, RETRY_TIMEOUT);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                retry++;
            }
        }
        Log.d(TAG, "ANR path file exist: after "+anrFile.getParentFile().exists());
        Log.d(TAG, "anrFile.getParentFile().canRead: " + anrFile.getParentFile().canRead() + "anrFile.getParentFile().canWrite:" + anrFile.getParentFile().canWrite() + "anrFile.getParentFile().canExecute()"+anrFile.getParentFile().canExecute());
    }

    private String getAnrFileName() {
        String filename = null;
        try {
            Process sh = Runtime.getRuntime().exec("getprop dalvik.vm.stack-trace-file");
            // Waits for getprop to finish before reading; only the first output line is used as
            // the path.
            sh.waitFor();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(sh.getInputStream()))) {
                filename = br.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sh.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null whenever the command or the read throws.
        return filename;

    }

}
