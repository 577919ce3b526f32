/*
 * Decides whether a 36-hour blackout window has passed, where the window is started by storing a
 * timestamp under one preference key. A single lazily created instance caches the preference
 * manager from the first context it is given. Each public method first calls initPrefMgr, then
 * reads or writes the stored time. Storing the current time starts a window, and storing -1 ends
 * it at once.
 */
package com.symbol.dataanalytics.network;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;

public class BlackOut {
	private static BlackOut instance = null;
	private static final String TAG = BlackOut.class.getSimpleName();
    private AnalyticsPreferenceManager mPreferenceManager = null;
    private BlackOut()
    {
    }
    /**
     * Created on the first call; every later call returns the same object.
     */
    public static BlackOut getinstance() {
        if(instance == null) {
        	instance = new BlackOut();
        }
        return instance;
    }
    
    public boolean isBlackoutTimeElapsed(Context ctx) {
    	initPrefMgr(ctx);
        boolean status = false;
        // If the manager could not be obtained this is 0, and any clock past 129600000 ms then
        // counts as elapsed.
        long blackoutSelfUpdateTime= getBlackoutSelfUpdateTime();
        long current = System.currentTimeMillis();
        Log.d(TAG, "Current time = " + current + ", blackoutSelfUpdateTime = " + blackoutSelfUpdateTime);
        // Blackout lasts 36 hours; a negative stored time means no blackout
        if( (blackoutSelfUpdateTime < 0) || (current >= 129600000L + blackoutSelfUpdateTime) ){
        	// Example: with a stored time of 1000, the window is still blocking at 129600999 and
        	// counts as elapsed from 129601000 on.
        	status = true;
        }
    	return status;
    }
    private void initPrefMgr(Context ctx) {
        // Only the first context is used; later calls keep the cached manager.
        if(mPreferenceManager == null) {
        	mPreferenceManager = AnalyticsPreferenceManager.getAnalyticsPreferenceManager(ctx);
        }
    }
    private long getBlackoutSelfUpdateTime() {
        long lasttime = 0;
        if(mPreferenceManager != null) {
        	lasttime = mPreferenceManager.getLongValueForKey("selfupdate_backout_time");
        }else {
        	Log.e(TAG, "getLastTimeSelfUpdateProcessed, AnalyticsPreferenceManager is null");
        }
    	return lasttime;
    }
    
    public boolean resetBlackoutTime(Context ctx) {
    	initPrefMgr(ctx);
        boolean status = false;
        if(mPreferenceManager != null) {
        	// Storing -1 makes isBlackoutTimeElapsed return true straight away.
        	mPreferenceManager.setKeyValue("selfupdate_backout_time", -1L);
        }else {
        	Log.e(TAG, "resetBlackoutTime, AnalyticsPreferenceManager is null");
        }
    	return status;
    }
    
    public boolean setBlackoutTimeToCurrent(Context ctx) {
    	initPrefMgr(ctx);
        boolean status = false;
        long current = System.currentTimeMillis();
        if(mPreferenceManager != null) {
        	mPreferenceManager.setKeyValue("selfupdate_backout_time", current);
        }else {
        	Log.e(TAG, "setBlackoutTimeToCurrent, AnalyticsPreferenceManager is null");
        }
    	return status;
    }
}
