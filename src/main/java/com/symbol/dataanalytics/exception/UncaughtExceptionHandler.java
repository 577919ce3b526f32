/*
 * Records uncaught exceptions into the log directory that LogLocation resolves from the stored
 * context. An OutOfMemoryError triggers a heap dump to a fixed hprof file. Any other throwable has
 * its stack trace appended to a fixed errors file. On enterprise devices both paths are then
 * passed to FileUtil.unProtectPartial, whether or not either file was written. The handler does
 * not forward the exception to any other handler.
 */
package com.symbol.dataanalytics.exception;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.symbol.dataanalytics.common.LogLocation;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = UncaughtExceptionHandler.class.getSimpleName();
    Context context = null;

    public UncaughtExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        Log.e(TAG, "Uncaught exception: " + ex);

        String hprofFileName = new File(LogLocation.getLocationInstance(context).getLogDirPath(), "DCA.dalvik-hprof").getAbsolutePath();
        String exceptionFileName = new File(LogLocation.getLocationInstance(context).getLogDirPath(), "DCA.errors").getAbsolutePath();

        // This compares exact classes, so a subclass of OutOfMemoryError takes the stack-trace
        // branch below instead of the heap dump.
        if ((ex.getClass()).equals(OutOfMemoryError.class)) {
            Log.e(TAG, "Uncaught exception - " + "OutOfMemoryError : " + ex);
            try {
                Debug.dumpHprofData(hprofFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (!(ex.getClass()).equals(OutOfMemoryError.class)) {
            Log.e(TAG, "Uncaught exception - " + "Other than OutOfMemoryError : " + ex);
            FileOutputStream errors = null;
            try {
                // The file is opened in append mode, so traces from successive crashes build up in
                // one file rather than overwriting each other.
                errors = new FileOutputStream(exceptionFileName, true);

                PrintStream printStreamObj = new PrintStream((errors));
                ex.printStackTrace(printStreamObj);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (errors != null) {
                    try {
                        errors.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (FileUtil.isEnterpriseDevice()) {
            FileUtil.unProtectPartial(hprofFileName);
            FileUtil.unProtectPartial(exceptionFileName);
        }
    }

}
