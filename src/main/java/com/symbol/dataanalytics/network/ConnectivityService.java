/*
 * Reacts to network broadcasts that arrive as an action extra, debounces them on a static handler,
 * and starts an upload of queued files when the device is online. onHandleIntent stores the
 * application context in a static field that every later static step reads, then replaces any
 * pending message with a delayed one. Wi-Fi changes go to WiFiStateChanged. Connectivity changes
 * refresh NetworkStatus, notify the update scheduler and run a background upload, and a shared
 * lock keeps those uploads to one at a time.
 */
package com.symbol.dataanalytics.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.plugins.deviceinfo.WiFiStateChanged;
import com.symbol.dataanalytics.update.CheckUploadDirectory;
import com.symbol.dataanalytics.update.NetworkChanged;

public class ConnectivityService extends IntentService{
	private static Context serviceContext = null;
	private static CheckUploadDirectory mCudObj = null;
	private static final Object UPLOAD_LOCK = new Object();
    private static final String TAG = ConnectivityService.class.getSimpleName();
	public ConnectivityService() {
		super(TAG);

	}
	public ConnectivityService(String name) {
		super(TAG);

	}
    // Message 1: network connectivity change, message 4: Wi-Fi state change
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 4:
            	handleWifiStateChanged();
                break;
            case 1:
            	handleNetworkConnectivity();
                break;
            }
        }
    };
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	// Set before any message is posted, so the handler's later calls find a context.
    	serviceContext = getApplicationContext();
        Log.d(TAG, "Network connectivity change");
    	
        if(intent != null && intent.getExtras() != null) {
        	String action = intent.getStringExtra("com.symbol.dataanalytics.BROADCAST_ACTION");
        	
        	if ("android.net.wifi.STATE_CHANGE".equalsIgnoreCase(action)  || ("android.net.wifi.WIFI_STATE_CHANGED".equalsIgnoreCase(action))) {
        		Log.d(TAG,"Wifi state changed ");
        		// Dropping the pending message first collapses a burst of broadcasts into one
        		// handling after the last delay.
        		mHandler.removeMessages(4);
                mHandler.sendEmptyMessageDelayed(4, Constants._1_SEC_DELAY);

        	}else if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action)) {
        		mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, Constants._500_MILLI_SEC_DELAY);
        	}
        }
    }
    /**
     * Synchronized on the class so two connectivity checks cannot interleave. Online means Wi-Fi,
     * or mobile data once the blackout window has passed.
     */
    public static synchronized void handleNetworkConnectivity() {
        if(NetworkStatus.getinstance(serviceContext).isOnlineWithNoMobileDataRestrictions()) {
            connectivityAvailable();
        }
    }
    
    private static void connectivityAvailable() {
        notifyToUpdateScheduler();
        // A new checker is made on each call. Each thread keeps the object that was assigned
        // before it was started.
        mCudObj = new CheckUploadDirectory(serviceContext);
        uploadFilesThread();
    }
    private static void notifyToUpdateScheduler() {
    	NetworkChanged.getNetworkChanged(serviceContext).notifyToUpdateScheduler();
    }
    private static void uploadFilesThread(){
    	final CheckUploadDirectory lCudObj = mCudObj;
    	Thread th = new Thread(new Runnable(){			
			@Override
			public void run() {
				// Holding UPLOAD_LOCK makes threads started by quick successive changes run their
				// scans and uploads one after another, never together.
				synchronized (UPLOAD_LOCK) {
				if (lCudObj != null){
					int lCount = lCudObj.checkUploadDirectory();
					// Files are uploaded only when the scan reports at least one; a count of zero
					// or less just logs.
					if (lCount > 0) {
						lCudObj.uploadFiles("/enterprise/usr/dataanalytics/upload/");
						Log.i(TAG, "Upload directory is present, total file count is: " +  lCount);
					}else {					
						Log.i(TAG, "Upload directory is present, but file count is zero.");
					}
				}else {
					Log.e(TAG, "CheckUploadDirectory obj is null");
				}
				}
			}
		});
		th.start();
	}
    protected static void handleWifiStateChanged() {
    	WiFiStateChanged.getWiFiStateChanged(serviceContext).handleWifiStateChanged();
    }
}
