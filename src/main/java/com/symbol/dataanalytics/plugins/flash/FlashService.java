/*
 * Hosts the EMMC flash statistics agent as an Android service. onCreate builds one FlashStats on
 * the application context, and onBind hands that same object to every client that binds. If
 * construction throws, the error is only logged and onBind returns null.
 */
package com.symbol.dataanalytics.plugins.flash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FlashService extends Service {

	/**************************************************************************************
	 * Content Description		: Service exposing the EMMC flash statistics agent
	 **************************************************************************************/
	
	FlashStats flashstats = null;
	
	@Override
	public void onCreate() {
		
		Log.d("FlashService", "FlashService Create Called");
		
		try {
		flashstats = new FlashStats(getApplicationContext());
		}
		catch (Throwable e) {
			Log.d("FlashService","OnCreate Throwable " +  e.getMessage());
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return flashstats;
	}
	
}
