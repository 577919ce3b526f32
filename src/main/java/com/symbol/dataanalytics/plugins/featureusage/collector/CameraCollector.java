/*
 * Reports each new camera picture to the observer as the value 2 plus a timestamped
 * FeatureUsageData record, through a receiver that stays registered until stop is called.
 * startSync reports 2 once without a record and returns 1, and isSync is always false.
 */
package com.symbol.dataanalytics.plugins.featureusage.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.data.IDataObserver;
import com.symbol.dataanalytics.plugins.utilities.Util;

public class CameraCollector implements Icollector {

	private static final String TAG = "CameraCollector";
	private Context mContext;
	private IDataObserver mObserver;
	private boolean receiverRegistered = false;
	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Camera.ACTION_NEW_PICTURE)) {
				Log.d(TAG, "***** Received CAMERA new picture taken intent **** "+action);
				mObserver.dataReceived(2);
				long currTime = System.currentTimeMillis();
				String todayTime = Util.getUTCTime(currTime);
				// The record holds the current UTC time, "2", and the fixed "1003" and "1" fields;
				// it is sent after the plain value.
				FeatureUsageData featureUsageData = new FeatureUsageData(todayTime, Integer.toString(2),"1003", "1");
				mObserver.dataReceivedExtra(featureUsageData);
			}
		}

	};

	public CameraCollector(Context context, IDataObserver observer) {
		mContext = context;
		mObserver = observer;
	}

	@Override
	public int startSync() {
		mObserver.dataReceived(2);
		return 1;
	}

	
	@Override
	public int startAsync() {
		Log.d(TAG,"******* Registering ");
		IntentFilter imageFilter = new IntentFilter(Camera.ACTION_NEW_PICTURE);
		try {
			imageFilter.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
		mContext.registerReceiver(mBroadCastReceiver, imageFilter);
		receiverRegistered = true;
		return 0;
	}

	@Override
	public boolean isSync() {
		return false;
	}

	@Override
	public boolean stop() {
		Log.d(TAG,"*******UnRegistering ");
		boolean isStopped = false;
		// The flag guard makes a second stop return false instead of unregistering twice.
		if (mContext != null && mBroadCastReceiver != null && receiverRegistered == true) {
			Log.d(TAG,"*******UnRegistering");
			mContext.unregisterReceiver(mBroadCastReceiver);
			isStopped = true;
			receiverRegistered = false;
		} else {
			Log.d(TAG,"Not able to unregister");
			if(mContext == null)
				Log.d(TAG,"Context null");
			if(mBroadCastReceiver == null)
				Log.d(TAG,"BroadCastReceiver null");
			Log.d(TAG,"receiverRegistered value "+receiverRegistered);
		}
		return isStopped;
	}

}
