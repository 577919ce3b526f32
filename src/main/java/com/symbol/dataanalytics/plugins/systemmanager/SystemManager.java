/*
 * Android bound service whose onCreate gives the application context to a SystemManagerService
 * object, which onBind returns as the binder for every bind request.
 */
package com.symbol.dataanalytics.plugins.systemmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SystemManager extends Service {


	SystemManagerService ObjSysMngrService = new SystemManagerService();

	public SystemManager() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ObjSysMngrService.useInstanceContext(getApplicationContext());
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("DEBUG","SystemManager :"+"OnBind");
		return ObjSysMngrService;
	}

}
