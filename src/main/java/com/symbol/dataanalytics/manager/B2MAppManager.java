/*
 * Turns the B2M app on or off by broadcasting an "elemez.intent.action.ENABLE" intent with a
 * boolean "enable" extra. A lazily created single instance keeps the last context it was given and
 * uses it to send the broadcast.
 */
package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class B2MAppManager {

	private static B2MAppManager b2mAppManager = null;
	private static final String TAG = B2MAppManager.class.getSimpleName();
	private Context context = null;
	
	private B2MAppManager(){
		
	}
	
	public static B2MAppManager getB2MAppManagerInstance(){
		if(b2mAppManager == null){
			b2mAppManager = new B2MAppManager();
		}
		return b2mAppManager;
	}
	
	
	public boolean disableB2MApp(Context con){
		context = con;
		if(context == null){
			Log.e(TAG, "Context is null, not able to enable B2M");
			return false;
		}else{
			return alterAppState(false);
		}
	}

	public boolean enableB2MApp(Context con){
		context = con;
		if(context == null){
			Log.e(TAG, "Context is null, not able to enable B2M");
			return false;
		}else{
			return alterAppState(true);
		}
	}
	
	/**
	 * Enables/Disables B2M app
	 * @param state true for enable B2M
	 * false for disable B2M
	 * @return true if state of B2M changed successfully. false if it is not able to.
	 */
	private boolean alterAppState(boolean state){
		boolean status = true;
		try{
			Intent intent=new Intent("elemez.intent.action.ENABLE");
			intent.putExtra("enable", state);
        	// Without FLAG_INCLUDE_STOPPED_PACKAGES, Android skips receivers in packages that are
        	// in the stopped state. A true result only means the broadcast was sent without an
        	// exception, not that the receiver acted on it.
        	intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        	this.context.sendBroadcast(intent);
		}catch(Exception ex){
			status = false;
			Log.e(TAG, "Not able to change the state of B2M, exception = "+ex.getMessage());
		}
		
		return status;
	}
}
