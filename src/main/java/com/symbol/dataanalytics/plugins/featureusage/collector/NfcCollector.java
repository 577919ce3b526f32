/*
 * Reports NFC use to the observer as the value 4, either immediately through startSync, which
 * returns 1, or once through a broadcast receiver. The receiver unregisters itself after its first
 * matching broadcast, so each startAsync yields at most one asynchronous report.
 */
package com.symbol.dataanalytics.plugins.featureusage.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.IDataObserver;

public class NfcCollector implements Icollector {

	private Context mContext;
	private IDataObserver mObserver;
	private boolean receiverRegistered = false;
	public static final String TAG = "NfcCollector";
	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any adapter state change counts, whatever the new state, as does NDEF or tag
			// discovery.
			if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED) || action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {		
				Log.d(TAG, "**********Received NFC intent *********");
				mObserver.dataReceived(4);
				stop();
			}			
		}

	};

	public NfcCollector(Context context, IDataObserver observer) {
		mContext = context;
		mObserver = observer;
	}

	@Override
	public int startSync() {
		mObserver.dataReceived(4);
		return 1;
	}

	
	@Override
	public int startAsync() {
		IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
		// The filter covers NDEF and tag discovery and adapter state changes.
		mContext.registerReceiver(mBroadCastReceiver,filter);
		receiverRegistered = true;
		return 0;
	}

	@Override
	public boolean isSync() {
		// Looks up NfcManager to get the adapter; a null adapter, as on a device without NFC,
		// gives false.
		NfcManager manager = (NfcManager) mContext
				.getSystemService(Context.NFC_SERVICE);
		NfcAdapter adapter = manager.getDefaultAdapter();
		boolean isNfcEnabled = false;
		if (adapter != null) {
			if (adapter.isEnabled()) {
				isNfcEnabled = true;
			}
		}

		return isNfcEnabled;
	}

	@Override
	public boolean stop() {
		boolean isStopped = false;
		// The flag guard returns false instead of unregistering twice when the receiver has
		// already stopped itself.
		if (mContext != null && mBroadCastReceiver != null && receiverRegistered == true) {
			mContext.unregisterReceiver(mBroadCastReceiver);
			receiverRegistered = false;
			isStopped = true;
		}
		return isStopped;
	}

}
