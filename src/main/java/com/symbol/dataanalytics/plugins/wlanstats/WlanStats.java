/*
 * Android service that creates a WlanStatsService from the application context when the service is
 * created, then returns that same object as the binder to each bind request.
 */
package com.symbol.dataanalytics.plugins.wlanstats;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class WlanStats extends Service
{
	WlanStatsService ObjWlanStatsService = null;
    @Override
    public void onCreate()
    {

        Log.d("MotoDC", "WlanStats Create Called");
        // Any Throwable from the constructor is logged and swallowed, which leaves the field null,
        // so onBind then returns null.
        try {
			ObjWlanStatsService = new WlanStatsService(getApplicationContext());
		} catch (Throwable e) {
			Log.d("MotoDC", "OnCreate Throwable" + e.getMessage());
		}
    }
    @Override
    public IBinder onBind(Intent intent) {
        return ObjWlanStatsService;
    }
}
