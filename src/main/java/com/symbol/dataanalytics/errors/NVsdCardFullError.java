package com.symbol.dataanalytics.errors;

import android.content.Context;

import com.symbol.dataanalytics.common.CommonUtils;

/**
 * This class provides the solution for the NV file while the enterprise partition is full and it is unable to rollBack the NV files to sdcard.
 */
public class NVsdCardFullError extends BaseHandleError {
    private static final String TAG = NVsdCardFullError.class.getCanonicalName();

    public NVsdCardFullError(Context mContext) {
        super(mContext);
    }

    /**
     * This function will be called when the enterprise and sdcard partition is full and not able to write anymore.
     * Removes all the NV files.
     *
     */
    @Override
    public void exec() {
        // Only deleteAllNvFiles runs here, without the separate enterprise-partition delete that
        // NVEnterpriseSDCardFullError does first.
        CommonUtils.getCommonUtilsInstance().deleteAllNvFiles(getContext());
    }

}
