/*
 * An Android service that hands every binding client the same DeviceInfoService object, which
 * receives the application context once in onCreate.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DeviceInfo extends Service
{
	DeviceInfoService objDeviceInfoService = new DeviceInfoService();

	public DeviceInfo(){
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("On Create Called.");
		// This is done in onCreate rather than in the field initializer, because a Service has no
		// application context until it is attached.
		objDeviceInfoService.useInstanceContext(this.getApplicationContext());
	}
	
	
	@Override
	public void onDestroy() {
		System.out.println("On Destroy Called.");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return objDeviceInfoService;
	}

}
