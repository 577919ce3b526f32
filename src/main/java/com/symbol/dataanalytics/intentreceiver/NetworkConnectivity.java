/*
 * Forwards connectivity broadcasts to the connectivity service by copying all extras and adding
 * the original action under the BROADCAST_ACTION key. Null intents and intents without extras are
 * dropped.
 */
package com.symbol.dataanalytics.intentreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.symbol.dataanalytics.network.ConnectivityService;

public class NetworkConnectivity extends BroadcastReceiver {
    private static final String TAG = NetworkConnectivity.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "NetworkConnectivity, intent = " + intent);
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                String action = intent.getAction();
                Intent intent_service = new Intent(context, ConnectivityService.class);
                intent_service.putExtras(extras);
                // This is added after putExtras, so it overrides any same-named extra that came
                // with the broadcast.
                intent_service.putExtra("com.symbol.dataanalytics.BROADCAST_ACTION", action);
                context.startService(intent_service);
            }
        }
    }
}
