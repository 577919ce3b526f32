/*
 * Watches an ANR folder; on a matching file event it notifies the callback and schedules log
 * collection on the main thread. Each event cancels the pending collection and re-posts it, so a
 * burst of events produces one collection five seconds after the last.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

public class ANRParentFileWatcher extends FileObserver {
	private static final String TAG = ANRParentFileWatcher.class.getSimpleName();

	private static String srcAnrFolderPath;

	private static IPrivilegedCommandRunner mProxyRunner = null;
	private static Context mContext = null;
	/**
	 * Static and shared by every watcher, so it collects with the path and runner stored by the
	 * most recently built watcher.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "Catch ANR logs");
			mHandler.removeMessages(100);
			ANREventHandler.collectAnrLogs(mProxyRunner, srcAnrFolderPath);
		}
	};

	IAnrFileCreated mAnrFileCreated = null;

	@SuppressWarnings("static-access")
	ANRParentFileWatcher(String path, int mask, IAnrFileCreated anrFileCreated,
			IPrivilegedCommandRunner runner,Context ctx) {

		super(path, mask);

		// Only the copied path gets the trailing '/'; super received the path as given.
		srcAnrFolderPath = path;
		mProxyRunner = runner;
		mContext = ctx;
		mAnrFileCreated = anrFileCreated;
		
		if (!srcAnrFolderPath.endsWith("/")) {
			srcAnrFolderPath += "/";
		}
	}

	@Override
	public void onEvent(int event, String path) {

		if (path != null && "anr".contains(path)) {
			mAnrFileCreated.anrFileCreated(this);
			mHandler.removeMessages(100);
			mHandler.sendEmptyMessageDelayed(100, 5000);
		}
	}
}
