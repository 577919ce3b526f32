package com.symbol.dataanalytics.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Receives package change broadcasts. The changed package name is the scheme-specific part of the
 * intent data, so "package:com.symbol.dataanalytics" gives "com.symbol.dataanalytics".
 */
public class OnUpgradeReceiver extends BroadcastReceiver {

    private static final String TAG = OnUpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data can be null, so both checks below test it before reading the package name.
        Uri dataAnalyticsURI = intent.getData();
        Log.d(TAG, "Received Intent " + intent + ", Data = " + dataAnalyticsURI);

        // Restart the Engine after Down/Up-grading the DAE APP
        if ((dataAnalyticsURI != null)
                && (dataAnalyticsURI.getSchemeSpecificPart() != null)
                && dataAnalyticsURI.getSchemeSpecificPart().equals("com.symbol.dataanalytics")
                ) {
            // Only an exact package match restarts anything; broadcasts for any other package do
            // nothing.
            handleDAEUpdate(context);
        }


        // Need to restart the analytics mgr when
        // Analytics Mgr Package update receives.
        // Package update for com.symbol.mxmf.csp.analyticsmgr
        if (
                (dataAnalyticsURI != null)
                        && (dataAnalyticsURI.getSchemeSpecificPart() != null)
                        && dataAnalyticsURI.getSchemeSpecificPart().equals("com.symbol.mxmf.csp.analyticsmgr")
                ) {
            handleMgrUpdate(context);
        }
    }

    /**
     * Starts the engine service on its own thread, so onReceive returns without waiting. The
     * ANALYTICS_MGR_UPGRADED category lets the service tell this restart apart from a DAE upgrade.
     */
    private void handleMgrUpdate(final Context context) {

        Thread th = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Send intent to AnalyticsEngineService to restart the DAE
                        // Restart the whole DAE
                        Intent i = new Intent(context, AnalyticsEngineService.class);
                        i.setAction("Start");
                        // Set the category which will identify the event
                        i.addCategory("ANALYTICS_MGR_UPGRADED");
                        Log.d(TAG, "Starting Main service after down/upgrade the dataanalytics app");
                        context.startService(i);
                    }
                });
        th.start();
    }

    /**
     * The same restart as handleMgrUpdate, but tagged DATA_ANALYTICS_UPGRADE.
     */
    private void handleDAEUpdate(final Context context) {
        Thread th = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Send intent to AnalyticsEngineService to restart the DAE
                        // Restart the whole DAE
                        Intent i = new Intent(context, AnalyticsEngineService.class);
                        i.setAction("Start");
                        // Set the category which will identify the event
                        i.addCategory("DATA_ANALYTICS_UPGRADE");
                        Log.d(TAG, "Starting Main service after down/upgrade the dataanalytics app");
                        context.startService(i);
                    }
                });
        th.start();
    }
}
