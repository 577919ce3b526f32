package com.symbol.dataanalytics.plugins.featureusage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 
 * The <code> FeatureUsage Service </code>is a service class extended from
 * <code>Service</code>, which will provide the callback for onCreate and
 * onDestroy. This will create an instance of
 * <code>FeatureUsageStub</code> when onCreate is called and return it to
 * the client for onBind request.
 * 
 */

public class FeatureUsageService extends Service {

	FeatureUsageStub objDeviceInfoService = null;

	/**
	 * Constructs an instance of <code>FeatureUsageService</code>.
	 */
	public FeatureUsageService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The stub is built here rather than in the constructor because it needs the service as
		// its Context. Every bind then returns this one instance.
		objDeviceInfoService = new FeatureUsageStub(this);
		Log.d("FeatureUsage", "On Create Called.");
	}

	@Override
	public void onDestroy() {
		Log.d("FeatureUsage", "On Destroy Called.");
		super.onDestroy();
	}

	/**
	 * Return the instance of FeatureUsageStub for onBind request.
	 * 
	 * @param intent
	 *            Not used.
	 * @return the instance of <code>FeatureUsageStub</code>.
	 * 
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// The intent is ignored, so every client gets the same stub created in onCreate.
		return objDeviceInfoService;
	}

}
