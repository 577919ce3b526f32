/*
 * Watches headset plug broadcasts and reports each debounced plug-in to the observer, both as the
 * value 16 and as a timestamped FeatureUsageData record. startAsync registers the receiver, stop
 * unregisters it, and receiverRegistered keeps the two in step. The receiver stays registered
 * after reporting. Plug-in broadcasts go through a main-looper Handler so that bursts collapse
 * into one report.
 */
package com.symbol.dataanalytics.plugins.featureusage.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.data.IDataObserver;
import com.symbol.dataanalytics.plugins.utilities.Util;

public class AudioJackCollector implements Icollector {

	private Context mContext;
	private IDataObserver mObserver;
	private boolean receiverRegistered = false;
	public static final String TAG = "AudioJackCollector";
	/**
	 * Handler bound to the main looper; message 100 is the delayed plug-in notification, and any
	 * other what value is ignored.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Log.d(TAG,"Received msg to reset flag");
				handleHeadsetPluged();
				break;
			default:
				break;
			}
		}
	};

	
	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
				// A missing state extra yields -1, which matches neither branch and is ignored.
				// Plugs at 0 ms and 500 ms leave one pending message, which fires at 1500 ms.
				int stateExtra = intent.getIntExtra("state", -1);
				if (stateExtra == 1) {
					// Collapse repeated plug-in broadcasts into one delayed handling
					mHandler.removeMessages(100);
					mHandler.sendEmptyMessageDelayed(100, 1000);
				} else if (stateExtra == 0) {
					 Log.d(TAG, "***** Received Audio jack plugged out intent **** ");
				}
			}
		}

	};

	public AudioJackCollector(Context context, IDataObserver observer) {
		mContext = context;
		mObserver = observer;
	}

	@Override
	public int startSync() {
		// Reports 16 immediately without a record; isSync is always false for this collector.
		mObserver.dataReceived(16);
		return 0;
	}

	
	@Override
	public int startAsync() {
		Log.d(TAG,"*******Registering");
		mContext.registerReceiver(mBroadCastReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		receiverRegistered = true;
		return 0;
	}

	@Override
	public boolean isSync() {
		return false;
	}

	@Override
	public boolean stop() {
		Log.d(TAG,"*******UnRegistering");
		boolean isStopped = false;
		//Added extra check for unregister before receiver is totally registered
		if (mContext != null && mBroadCastReceiver != null && receiverRegistered == true) {
			Log.d(TAG,"*******UnRegistering");
			mContext.unregisterReceiver(mBroadCastReceiver);
			isStopped = true;
			receiverRegistered = false;
		}
		else
		{
			Log.d(TAG,"Not able to unregister");
			if(mContext == null)
				Log.d(TAG,"Context null");
			if(mBroadCastReceiver == null)
				Log.d(TAG,"BroadCastReceiver null");
			Log.d(TAG,"receiverRegistered value "+receiverRegistered);
		}
		return isStopped;
	}
	
	protected void handleHeadsetPluged() {
		Log.d(TAG, "***** Received Audio jack plugged in intent **** ");
		long currTime = System.currentTimeMillis();
		// Reports the plain value first, then the record with the current UTC time, the value as
		// the string "16", and the fixed "1005" and "1" fields.
		mObserver.dataReceived(16);
		String todayTime = Util.getUTCTime(currTime);
		FeatureUsageData featureUsageData = new FeatureUsageData(todayTime, Integer.toString(16),"1005", "1");
		mObserver.dataReceivedExtra(featureUsageData);
	}

}
