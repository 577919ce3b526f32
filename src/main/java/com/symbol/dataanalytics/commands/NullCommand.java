/*
 * Command with no action: execute logs one debug line and returns false.
 */
package com.symbol.dataanalytics.commands;

import android.util.Log;

public class NullCommand implements IAnalyticsCommand {

	private static final String TAG = NullCommand.class.getSimpleName();

	@Override
	public boolean execute() {
		Log.d(TAG, "This is null command");
		return false;
	}
}
