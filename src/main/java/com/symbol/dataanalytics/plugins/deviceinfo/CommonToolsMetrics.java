/*
 * Gathers device facts into public string fields: the app's version name, the model, the serial,
 * the Android release and the build fingerprint from Build, and a battery serial from the battery
 * broadcast. The fields stay null until initCommonToolsMetrics runs, which fills them and logs
 * them.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class CommonToolsMetrics {

	public String androidVersion;
	public String buildNumber;
	public String batterySerial;
	public String dataanalyticsVersion;
	public String deviceModel;
	public String deviceSerial;
	private Context mContext;
	private static final String TAG = CommonToolsMetrics.class.getSimpleName();

	public CommonToolsMetrics(Context ctx) {
		mContext = ctx;
	}

	public void initCommonToolsMetrics() {
		PackageInfo pInfo = null;
		pInfo = getPackageInfo(pInfo);

		// getPackageInfo returns null when the package lookup fails, and the version then falls
		// back to an empty string.
		dataanalyticsVersion = pInfo != null ? pInfo.versionName : "";
		deviceModel = Build.MODEL;
		deviceSerial = Build.SERIAL;
		androidVersion = Build.VERSION.RELEASE;
		buildNumber = Build.FINGERPRINT;
		getBatterySerialNum();

		Log.d(TAG, "dataanalyticsVersion : " + dataanalyticsVersion);
		Log.d(TAG, "deviceModel : " + deviceModel);
		Log.d(TAG, "deviceSerial : " + deviceSerial);
		Log.d(TAG, "androidVersion : " + androidVersion);
		Log.d(TAG, "buildNumber : " + buildNumber);
		Log.d(TAG, "batterySerial : " + batterySerial);

	}

	private PackageInfo getPackageInfo(PackageInfo pInfo) {
		try {
			pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo;
	}

	private void getBatterySerialNum() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver registers nothing and only returns the last sticky
		// ACTION_BATTERY_CHANGED intent, or null if there is none. In that case the serial is set
		// to an empty string.
		Intent batteryStatus = mContext.registerReceiver(null, ifilter);
		if (batteryStatus != null) {
			batterySerial = batteryStatus.getExtras().getString(
					"serialnumber");
		} else {
			batterySerial = "";
		}
	}

}
