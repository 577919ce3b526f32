/*
 * Starts and stops a single ANR collection pipeline held in static fields. Starting checks the
 * configuration flag and free storage, then builds the instance once. The constructor binds to a
 * privileged command runner and, when that service reports ready, starts the ANR file watch
 * thread; it also registers a receiver for power and screen-off broadcasts. Ending unbinds the
 * runner, unregisters the receiver and clears the instance, so a later start builds a fresh one.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.errors.ANRsdCardFullError;
import com.symbol.dataanalytics.errors.DataAnalyticsErrors;
import com.symbol.dataanalytics.intentreceiver.BatteryPluggedReceiver;
import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.io.File;

public class ANRProcess {
	private static final String TAG = ANRProcess.class.getSimpleName();
	private static ANRProcess mANRProcess = null;
	private static BatteryPluggedReceiver mBatteryPluggedReceiver = null;
	private static ProxyRunner mRunnerInstance = null;

	/**
	 * Synchronized so concurrent callers cannot both see a null instance and build two. Disabled
	 * collection and low storage both throw, and the low-storage case first reports through the
	 * error handler. A second call while an instance exists only logs.
	 */
	public static synchronized void startAnrProcess(Context context) throws IllegalStateException {
		// Configuration Instance
		boolean isANREnabled = Configuration.getConfigurationInstance(context).isANREnabled();

		// if not enabled in config throwing exception
		if (!isANREnabled) {
			
			throw new IllegalStateException(
					"ANR DataColection is disabled, hence not initiating the ANR info event collection.");
		}
		// if not enough space, throwing exception
		else if(!isMinStorageSpaceAvailable(context)) {
			
			
            //Invoke error handler
            DataAnalyticsErrors.getDAErrorsInstance(context).handleSpaceNotAvailable("Minimum storage space not available to start ANR process and hence stoped", "anr", new ANRsdCardFullError(context));
			throw new IllegalStateException(
					"Minimum storage space not available to start ANR process and hence stoped");
		}
		else if (mANRProcess == null) {
			mANRProcess = new ANRProcess(context);
			Log.d(TAG, "ANR process initiated now.");
		} else {
			Log.d(TAG, "ANR process already initiated!!");
		}
	}

	/**
	 * 100 KB is the minimum needed space.
	 */
	private static boolean isMinStorageSpaceAvailable(Context context) {
		boolean isStorageAvail = false;
		String anrFilePath = CommonUtils.getCommonUtilsInstance().getANRFilePath(context);
		File storageDir = new File(anrFilePath);
		
		long freeSpace = CommonUtils.getCommonUtilsInstance().getAvailableStorageMemForPath(storageDir);
		
		// Passes at 102400 (100 * 1024) or more, so exactly that amount is enough.
		if(freeSpace >= (100*1024)) {
			isStorageAvail = true;
		}
		
		return isStorageAvail;
	}

	private ANRProcess() {

	}

	private ANRProcess(Context context) {

		final String anrPath = CommonUtils.getCommonUtilsInstance().getANRFilePath(context);
		final Context ctx = context;
		// The callback runs later, once the runner service is ready, and the watch thread is
		// started only there because ANRProcessData is built with the runner it delivers.
		mRunnerInstance = ProxyRunner.getInstance(context, new IServiceReady() {
			
			@Override
			public void onServiceReady(IPrivilegedCommandRunner mPrivilegedCommandRunner) {
				Log.d(TAG, "Got proxyRunner, mPrivilegedCommandRunner = " + mPrivilegedCommandRunner);
				ANRProcessData data = new ANRProcessData(mPrivilegedCommandRunner, anrPath, ctx);
				if(data.initAnrFileWatchThread != null)
				data.initAnrFileWatchThread.start();
			}
		});
		registerForBatteryIntent(context);
	}

	private void registerForBatteryIntent(Context context) {
		// The null check stops repeated construction from registering a second receiver;
		// endANRProcess sets the field back to null.
		if(mBatteryPluggedReceiver == null) {
			mBatteryPluggedReceiver = new BatteryPluggedReceiver();
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			iFilter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(mBatteryPluggedReceiver, iFilter);
		}
	}
	
	public static void endANRProcess(Context context) {
		if(mRunnerInstance != null) {
		    mRunnerInstance.unBindService();
        }
		
		if(mBatteryPluggedReceiver != null) {
			context.unregisterReceiver(mBatteryPluggedReceiver);
			mBatteryPluggedReceiver = null;
		}
		mANRProcess = null;
	}
}
