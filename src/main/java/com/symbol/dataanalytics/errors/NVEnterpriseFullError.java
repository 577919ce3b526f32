package com.symbol.dataanalytics.errors;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.datamanager.NvFileRollsBack;

/**
 * This class provides the solution for the NV file while the enterprise partition is full.
 */
public class NVEnterpriseFullError extends BaseHandleError {
    private static final String TAG = NVEnterpriseFullError.class.getCanonicalName();
    public NVEnterpriseFullError(Context mContext) {
        super(mContext);
    }

    /**
     * This function will be called when the enterprise partition is full and not able to write anymore.
     * Rolls back all the NV files to the sdcard.
     *
     */
    @Override
    public void exec() {
        Log.d(TAG, "EnterpriseFullNVError");

        // Uses the context stored at construction. When dispatched by DataAnalyticsErrors, this
        // runs on the main looper.
        NvFileRollsBack.getInstance(getContext()).rollBackAllNvFileToSdcard();
    }

}
