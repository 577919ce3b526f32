package com.symbol.dataanalytics.plugins.ruggedness;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Service through which the Data Analytics Engine binds to the Ruggedness
 * data collection agent via the "onBind" method.
 */
public class RuggednessService extends Service {
	// IBinder passed to the Data Analytics Engine
	RuggednessUsageStub objDeviceInfoService = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built once per service instance, so every onBind call hands the engine the same binder
		// and the same stub state.
		objDeviceInfoService = new RuggednessUsageStub(this);
		Log.d("Ruggedness", "On Create Called.");
	}

	@Override
	public void onDestroy() {
		Log.d("Ruggedness", "On Destroy Called.");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return objDeviceInfoService;
	}
}
