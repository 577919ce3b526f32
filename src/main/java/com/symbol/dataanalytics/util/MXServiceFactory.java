/*
 * Requests enabling or disabling B2M by binding to the MX framework service. Each request first
 * fetches the shared MXFrameworkService singleton with its operation, which picks the query sent
 * once the connection arrives, then binds. The returned text reports only whether binding started,
 * not the MX response.
 */
package com.symbol.dataanalytics.util;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.logger.DataAnalyticsLogger;

import java.util.logging.Logger;

public class MXServiceFactory extends MxServiceMethods {

    private Context _Context = null;

    private static final String TAG = MXServiceFactory.class.getSimpleName();

    private Logger mLogger = null;

    public MXServiceFactory(Context ctx) {

        this._Context = ctx;

        if (mLogger == null) {
            mLogger = DataAnalyticsLogger.getLogger(ctx);
        }
    }

    /**
     * Assigned by each request before BindMX runs; BindMX dereferences it.
     */
    MXFrameworkService mxPackService = null;
    private boolean bindSuccess;

    /**
     * Returns false, logging the failure, when bindAidlMxFrameworkService gave up after its
     * retries.
     */
    private boolean BindMX() {

        boolean res = true;

        bindSuccess = mxPackService
                .bindAidlMxFrameworkService(_Context);

        if (!bindSuccess) {
            mLogger.info("Error:Could not bind to MX , Update Stopped ...");
            Log.d(TAG,"Error:Could not bind to MX , Update Stopped ...");
            res = false;
        }

        return res;
    }

    @Override
    public String EnableB2MService() {

        // This text is returned when binding fails, and an exception replaces it with its
        // message. The MX response itself is only logged on connection.
        String res = "Counld not Enable B2M service";
        mxPackService = MXFrameworkService.getMxServiceInstance(MxFunctions.ENABLEB2M);

        try {
            if (BindMX()) {
                res = "Enable B2M service requested";
            }

        } catch (Exception e) {
            res = e.getMessage();
            mLogger.info(e.getMessage());
        }
        return res;
    }

    @Override
    public String DisableB2MService() {

        String res = "Counld not Disable B2M service";
        mxPackService = MXFrameworkService.getMxServiceInstance(MxFunctions.DISABLEB2M);

        try {
            if (BindMX()) {
                res = "Disable B2M service requested";
            }

        } catch (Exception e) {
            res = e.getMessage();
            mLogger.info(e.getMessage());
        }
        return res;
    }

}
