/*
 * Reports whether the device may go online for self update, using a snapshot of Wi-Fi and mobile
 * connection state kept in static fields. Each getinstance call stores the context and takes a
 * fresh snapshot, so the instance getters return the state from the most recent such call. Wi-Fi
 * always counts as online. Mobile data counts only after BlackOut says its window has elapsed.
 */
package com.symbol.dataanalytics.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkStatus {
    private static final String TAG = NetworkStatus.class.getSimpleName();
	private static NetworkStatus instance = null;
	private static Context mContext = null;
	private static boolean isWifiAvailable = false;
	private static boolean isMobilDataAvailable = false;
    private NetworkStatus()
    {
    }
    public static NetworkStatus getinstance(Context ctx) {
        if(instance == null)
            instance = new NetworkStatus();
        // Must be set before setCurrentStatus, which reads it without a null check.
        mContext = ctx;
        setCurrentStatus();
        return instance;
    }
    public static synchronized void setCurrentStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both flags are cleared first so that a lost network does not stay reported from an
        // earlier snapshot.
        isWifiAvailable = false;
        isMobilDataAvailable = false;
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        logNetworkInfo(wifi, "Wifi");
        if(wifi != null && wifi.isConnectedOrConnecting()) {
            isWifiAvailable = true;
        }else {
            // Mobile is checked only when Wi-Fi is neither connected nor connecting, so at most
            // one flag ends up true.
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            logNetworkInfo(mobile, "Mobile");
            if(mobile != null && mobile.isConnectedOrConnecting()) {
                isMobilDataAvailable = true;
            }
            else {
                Log.w(TAG, "No networks are available to do self update");
            }
        }
    }

    private static void logNetworkInfo(NetworkInfo wifi,String type) {
        Log.d(TAG, type + " Connecting = " + ((wifi != null) && wifi.isConnectedOrConnecting()));
        Log.d(TAG, type + " Connected = " + ((wifi != null) && wifi.isConnected()));
    }
    
    public boolean isWifiAvailable(){
    	return isWifiAvailable;
    }
    public boolean isMobilDataAvailable(){
    	return isMobilDataAvailable;
    }
        
    public synchronized boolean isOnlineWithNoMobileDataRestrictions() {
        boolean online = false;
        if(isWifiAvailable()){
            online = true;
            Log.d(TAG, "isOnline, Wifi is available");
        }
        else if(isMobilDataAvailable()) {
            // Example: with only mobile data and a blackout set ten hours ago, this gives false
            // until 36 hours have passed.
            online = checkMobileDataRestrictions(mContext);
        }
        else {
            Log.e(TAG, "isOnline, Neither Mobile data or Wifi is available");
        }
        return online;
    }
    
    private boolean checkMobileDataRestrictions(Context context) {
        boolean online = false;
        if(BlackOut.getinstance().isBlackoutTimeElapsed(context)) {
            online = true;
            Log.d(TAG, "isOnline, Mobile data is available and mobile data restrictions are clear");
        }
        else {
            Log.w(TAG, "isOnline, Mobile data is available but blackout time is not elapsed");
        }
        return online;
    }
}
