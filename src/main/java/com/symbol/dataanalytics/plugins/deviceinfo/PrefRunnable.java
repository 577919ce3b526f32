/*
 * Writes every entry of the given map as a string into the device-info SharedPreferences file in
 * one commit. The commit blocks until the write is done, so RebootHandler runs this on its own
 * thread.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.symbol.dataanalytics.R;

import java.util.Map;
import java.util.Set;

class PrefRunnable implements  Runnable{
    Context   context = null;
    SharedPreferences prefs;
    Map<String, String> preKeyValues;

    public PrefRunnable(Context cxt, Map<String, String> prekv) {
        context = cxt;
        prefs =  context.getSharedPreferences(context.getResources().getString(R.string.device_info_prefs_file), Context.MODE_PRIVATE);
        preKeyValues = prekv;
    }

    @Override
    public synchronized void run() {
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> keys = preKeyValues.keySet();
        for(String k: keys) {
            editor.putString(k, preKeyValues.get(k));
        }
        editor.commit();
    }
}
