/*
 * Callback told which folder watcher saw an ANR file event.
 */
package com.symbol.dataanalytics.anr;

import android.os.FileObserver;

interface IAnrFileCreated {
	public void anrFileCreated(FileObserver parentObserver);
}
