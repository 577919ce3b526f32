package com.symbol.dataanalytics.plugins.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Handed to the plugins' database IntentServices in the extra "result_receiver"; passes each
 * result that they send on to the Receiver set.
 */
public class IntentServiceResultReceiver extends ResultReceiver {

	public interface Receiver {
		public void onReceiveResult(int resultCode, Bundle resultData);
	}

	private Receiver mReceiver;

	public IntentServiceResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
