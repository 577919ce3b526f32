/*
 * Handles an error callback by deleting the ANR log file: exec delegates to deleteANR, which
 * resolves the file path through CommonUtils from the stored context and hands the file to a new
 * ExceptionMonitor for deletion.
 */
package com.symbol.dataanalytics.errors;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.anr.ExceptionMonitor;
import com.symbol.dataanalytics.common.CommonUtils;

import java.io.File;

public class ANRsdCardFullError extends BaseHandleError {

    private static final String TAG = ANRsdCardFullError.class.getCanonicalName();

    public ANRsdCardFullError(Context mContext) {
        super(mContext);
    }

    /**
     * delete the ANR log file, if it exists
     *
     */
    @Override
    public void exec() {
        deleteANR();
    }

    private void deleteANR() {
        Log.d(TAG, "ANRsdCardFullError");
        ExceptionMonitor exceptionMonitor = new ExceptionMonitor();
        Context context = getContext();
        // The check is needed because the ANR file path is resolved from the context, so with no
        // context set nothing is deleted.
        if (context != null) {
            File file = new File(CommonUtils.getCommonUtilsInstance().getANRFilePath(context));
            if (file != null && file.exists()) {
                exceptionMonitor.deleteANRLogFile(file);
            }
        }
    }
}
