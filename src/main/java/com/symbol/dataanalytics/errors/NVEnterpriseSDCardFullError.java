package com.symbol.dataanalytics.errors;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;

/**
 * This class provides the solution for the NVenterprise/sdcard file while the enterprise/sdcard partition is full.
 */
public class NVEnterpriseSDCardFullError extends BaseHandleError {
    private static final String TAG = NVEnterpriseSDCardFullError.class.getCanonicalName();
    public NVEnterpriseSDCardFullError(Context mContext) {
        super(mContext);
    }

    /**
     * This function will be called when the enterprise partition and sdcard is full and not able to write anymore.
     * Removes the NV files in the enterprise partition and then all the NV files.
     *
     */
    @Override
    public void exec() {
        Log.d(TAG, "NVEnterpriseSDCardFullError");

        // Order: NV files in the enterprise partition go first, then deleteAllNvFiles runs with
        // the stored context. The first call takes no context.
        CommonUtils.getCommonUtilsInstance().deleteNvFilesInEnterprise();
        CommonUtils.getCommonUtilsInstance().deleteAllNvFiles(getContext());
    }

}
