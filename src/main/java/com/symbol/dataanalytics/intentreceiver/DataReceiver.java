package com.symbol.dataanalytics.intentreceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;

/**
 * @brief The DataReceiver class is used to receive the intent and pass the
 * reference to the engine
 */

public class DataReceiver extends BroadcastReceiver {
    private static final String TAG = DataReceiver.class.getSimpleName();
    private EventMetricsCollection mEventCollectionService = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Intent received = " + intent);
        intent.setComponent(new ComponentName("com.symbol.dataanalytics", "com.symbol.dataanalytics.intentreceiver.DataReceiverService"));
        context.startService(intent);
    }
}
