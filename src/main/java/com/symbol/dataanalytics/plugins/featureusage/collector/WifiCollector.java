/*
 * Reports Wi-Fi use to the observer as the value 8, either immediately through startSync or once
 * through a receiver for Wi-Fi state changes that unregisters itself after its first report.
 */
package com.symbol.dataanalytics.plugins.featureusage.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.IDataObserver;

public class WifiCollector implements Icollector {

	private Context mContext;
	private IDataObserver mObserver;
	private boolean receiverRegistered = false;
	public static final String TAG = "WifiCollector";
	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to WIFI_STATE_UNKNOWN, so only the enabling and enabled
			// states report. Disabling and disabled broadcasts are ignored and leave the receiver
			// registered.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			if (wifiState == WifiManager.WIFI_STATE_ENABLING|| wifiState == WifiManager.WIFI_STATE_ENABLED) {
				Log.d(TAG, "**********Received WIFI intent *********");
				mObserver.dataReceived(8);
				stop();
			}
		}
	};

	public WifiCollector(Context context, IDataObserver observer) {
		mContext = context;
		mObserver = observer;
	}

	@Override
	public int startSync() {
		mObserver.dataReceived(8);
		return 0;
	}

	@Override
	public int startAsync() {
		mContext.registerReceiver(mBroadCastReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		receiverRegistered = true;
		return 0;
	}

	@Override
	public boolean isSync() {
		// Reads the current enabled flag from WifiManager; the receiver is not involved.
		WifiManager wMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		boolean isWifiEnabled = false;
		if (wMgr.isWifiEnabled()) {
			isWifiEnabled = true;
		}
		return isWifiEnabled;
	}

	@Override
	public boolean stop() {
		boolean isStopped = false;
		// The flag guard makes stop return false when the receiver has already stopped itself.
		if (mContext != null && mBroadCastReceiver != null && receiverRegistered == true) {
			mContext.unregisterReceiver(mBroadCastReceiver);
			isStopped = true;
			receiverRegistered = false;
		}
		return isStopped;
	}
}
