/*
 * Routes power and screen broadcasts into the ANR feature, but only while the configuration
 * reports ANR as enabled. Power connect and disconnect go straight to the shared event handler,
 * fetched with the application context; screen off starts the ANR processing service with its own
 * action string.
 */
package com.symbol.dataanalytics.intentreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symbol.dataanalytics.anr.ANREventHandler;
import com.symbol.dataanalytics.anr.ANRProcessService;
import com.symbol.dataanalytics.common.Configuration;

/**
 * @brief   This class used  to receive the intent like, plug,unplug or power
 *             connected
 *
 */

public class BatteryPluggedReceiver extends BroadcastReceiver {

    Intent anrProcessor = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When ANR is disabled, every action is dropped, including screen off.
        if (Configuration.getConfigurationInstance(context).isANREnabled()) {
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                ANREventHandler.getEventHandler(context.getApplicationContext()).devicePluggedIn();
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                ANREventHandler.getEventHandler(context.getApplicationContext()).devicePluggedOut();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // The field is replaced on each screen-off broadcast and is used only to start the
                // service.
                anrProcessor = new Intent(context, ANRProcessService.class);
                anrProcessor.setAction("user.intent.action.ACTION_SCREEN_OFF");
                context.startService(anrProcessor);
            }
        }
    }
}
