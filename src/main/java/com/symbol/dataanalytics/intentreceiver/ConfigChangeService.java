/*
 * Turns a forwarded broadcast, whose action arrives as a string extra, into a command for the
 * analytics engine service. Boot completion sends a "Start" command. A config-change broadcast is
 * rebuilt by handleConfigChange into a "ConfigChange" command that copies selected extras. Intents
 * are handled one at a time on the IntentService worker thread, and an intent without the action
 * extra does nothing.
 */
package com.symbol.dataanalytics.intentreceiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symbol.dataanalytics.core.AnalyticsEngineService;
import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;

/**
 * @brief The ConfigChangeService class is an done triggered when the boot
 * is completed.
 * It starts Analytics Engine Service to start collection scheduler.
 */

public class ConfigChangeService extends IntentService {

    private static final String TAG = ConfigChangeService.class.getSimpleName();

    public ConfigChangeService() {
        super(TAG);
    }

    /**
     * The name argument is ignored, so the worker thread is always named after the class.
     */
    public ConfigChangeService(String name) {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Context ctx = getApplicationContext();

        if (intent.hasExtra("com.symbol.dataanalytics.BROADCAST_ACTION")) {

            String action = intent.getStringExtra("com.symbol.dataanalytics.BROADCAST_ACTION");
            Intent mainIntent = new Intent(ctx, AnalyticsEngineService.class);

            Log.d(TAG, "onHandleIntent: " + intent);

            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                mainIntent.setAction("Start");
                Log.d(TAG, "Starting collection scheduler service");
                ctx.startService(mainIntent);

            } else if (action.equals("com.symbol.mxmf.csp.analyticsmgr.CONFIG_CHANGE")) {

                handleConfigChange(intent, ctx, mainIntent);
            }
        }
    }

    /**
     * Fills in the caller's mainIntent in place and then starts the engine with it; the action is
     * set before any extras are copied.
     */
    private void handleConfigChange(Intent intent, Context ctx, Intent mainIntent) {
        mainIntent.setAction("ConfigChange");

        if (intent.hasExtra("CONFIGURATION_FILE")) {
            mainIntent.putExtra("CONFIGURATION_FILE", intent.getStringExtra("CONFIGURATION_FILE"));
        }

        if (intent.hasExtra("ENABLE_ANALYTICS")) {
            mainIntent.putExtra("ENABLE_ANALYTICS", intent.getStringExtra("ENABLE_ANALYTICS"));
        }

        // The engine-enable preference is set on every config change, before the DISABLE_ANALYTICS
        // check and whatever that extra says.
        AnalyticsPreferenceManager.getAnalyticsPreferenceManager(ctx).setUserPrefEnableEngine();

        if (intent.hasExtra("DISABLE_ANALYTICS")) {
            mainIntent.putExtra("DISABLE_ANALYTICS", intent.getStringExtra("DISABLE_ANALYTICS"));

            // CLEAR_DAE_DATA is forwarded only together with DISABLE_ANALYTICS; sent alone, it is
            // dropped.
            if (intent.hasExtra("CLEAR_DAE_DATA")) {
                mainIntent.putExtra("CLEAR_DAE_DATA", intent.getStringExtra("CLEAR_DAE_DATA"));
            }
        }

        Log.i(TAG, "Config Change Request");
        ctx.startService(mainIntent);
    }
}
