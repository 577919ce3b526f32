/*
 * Android service whose onCreate builds a CommonToolsService, using the energy-consumption flag
 * from Configuration and then the application context, and whose onBind returns that same object
 * as the binder for every bind request.
 */
package com.symbol.dataanalytics.plugins.commontools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.symbol.dataanalytics.common.Configuration;

public class CommonTools extends Service {
	CommonToolsService ObjMotoToolsService = null;

	@Override
	public void onCreate() {
		Configuration configuration = Configuration
				.getConfigurationInstance(this);

		boolean isEnergyConsumptionEnabled = configuration
				.isEnergyConsumptionEnabled();

		System.out.println("On Create Called");

		ObjMotoToolsService = new CommonToolsService(this,
				isEnergyConsumptionEnabled);
		ObjMotoToolsService.getCommonToolsServiceObj(ObjMotoToolsService);
		ObjMotoToolsService.useInstanceContext(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		System.out.println("OnDestroy Called");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return ObjMotoToolsService;
	}
}
