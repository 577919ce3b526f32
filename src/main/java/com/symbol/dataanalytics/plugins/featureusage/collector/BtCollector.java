/*
 * Reports Bluetooth use to the observer as the value 1, either immediately through startSync or
 * once through a broadcast receiver that fires when the adapter turns on. After reporting, the
 * receiver unregisters itself, so each startAsync yields at most one asynchronous report.
 */
package com.symbol.dataanalytics.plugins.featureusage.collector;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.IDataObserver;

public class BtCollector implements Icollector {

	private Context mContext;
	private IDataObserver mObserver;
	private BluetoothAdapter mBtAdapter;
	private boolean receiverRegistered = false;
	public static final String TAG = "BtCollector";
	
	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				Log.d(TAG, "**********Received BT intent *********");
				// Checks the adapter's current state, not the broadcast extra; both the turning-on
				// and on states count. Because stop() follows the report, later state changes are
				// not reported.
				if(mBtAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON || mBtAdapter.getState() == BluetoothAdapter.STATE_ON) {
					Log.d(TAG, "***** Received BT turning ON intent **** "+action);
					mObserver.dataReceived(1);
					stop();
				}
			}
		}

	};

	public BtCollector(Context context,IDataObserver observer) {
		mContext = context;
		mObserver = observer;
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public int startSync() {
		mObserver.dataReceived(1);
		return 0;
	}

	@Override
	public int startAsync() {
		mContext.registerReceiver(mBroadCastReceiver,new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		receiverRegistered = true;
		return 0;
	}

	@Override
	public boolean isSync() {
		// True only when a default adapter exists and is enabled; a device without Bluetooth gives
		// false.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		boolean isBtEnabled = false;
		if(adapter != null) {		
			if(adapter.isEnabled()) 
				isBtEnabled = true;
		}
		
		return isBtEnabled;
	}

	@Override
	public boolean stop() {
		Log.d(TAG,"*******UnRegistering");
		boolean isStopped = false;
		//Added extra check for unregister before receiver is totally registered
		if (mContext != null && mBroadCastReceiver != null && receiverRegistered == true) {
			mContext.unregisterReceiver(mBroadCastReceiver);
			receiverRegistered = false;
			isStopped = true;
		}
		return isStopped;
	}

}
