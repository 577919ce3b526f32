/*
 * Starts the service named by Constants.CONFIG_CHANGE_SERVICE for each broadcast that has an
 * action, copying the broadcast's extras and adding the action under Constants.BROADCAST_ACTION; a
 * null intent or a missing action starts nothing.
 */
package com.symbol.dataanalytics.intentreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symbol.dataanalytics.constants.Constants;

/**
 * Takes the boot and the analytics manager's configuration broadcasts and hands them, with their
 * extras and their action, to ConfigChangeService.
 */
public class ConfigChangeReceiver extends BroadcastReceiver {
    private static final String TAG = ConfigChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "ConfigChangeReceiver, intent = " + intent);
        if (intent != null && intent.getAction() != null) {
            Intent intent_service = new Intent().setClassName(context, Constants.CONFIG_CHANGE_SERVICE);
            if (intent.getExtras() != null) {
                intent_service.putExtras(intent.getExtras());
            }
            // Put after the copied extras, so a broadcast extra with the same key as
            // Constants.BROADCAST_ACTION is replaced by the action.
            intent_service.putExtra(Constants.BROADCAST_ACTION, intent.getAction());
            context.startService(intent_service);
        }
    }
}
