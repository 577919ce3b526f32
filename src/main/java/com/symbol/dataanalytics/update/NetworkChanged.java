/*
 * Relays a network change to the UpdateScheduler service by binding to it briefly.
 * getNetworkChanged hands out one shared instance and replaces the static context on every call.
 * notifyToUpdateScheduler binds with BIND_AUTO_CREATE. When the binder arrives, the callback calls
 * handleNetworkConnection on the service and unbinds at once.
 */
package com.symbol.dataanalytics.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class NetworkChanged {
	private static NetworkChanged mNetworkChanged = null;
	private UpdateScheduler updateScheduler = null;
	/**
	 * Static and overwritten by each getNetworkChanged call, so binding and unbinding use the most
	 * recent caller's context.
	 */
	private static Context mContext = null; 
	
    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mConnection = new ServiceConnection() {
        
		private boolean mBound = false;
		
		@Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to UpdateScheduler, cast the IBinder and get the UpdateScheduler instance
            UpdateScheduler.LocalBinder binder = (UpdateScheduler.LocalBinder) service;
            updateScheduler = binder.getService();
            mBound = true;
            
            if(updateScheduler != null){
            	// Runs on the thread that delivers the binding callback, not on the caller of
            	// notifyToUpdateScheduler.
            	updateScheduler.handleNetworkConnection();
            }
            
            // Each notification is a short bind, call and unbind cycle; with BIND_AUTO_CREATE the
            // service can stop after this unless something else keeps it alive.
            mContext.unbindService(this);
        }
		        
		@Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };
	
	public static NetworkChanged getNetworkChanged(Context ctx)
    {
	   mContext = ctx;
        // Created on the first call; later calls reuse it and only swap the context.
        if(mNetworkChanged == null)
        {
           mNetworkChanged = new NetworkChanged();
        }
        return mNetworkChanged;

    }
		
	private NetworkChanged ()
	{
		
	}
	

	public void notifyToUpdateScheduler(){
		
		Intent intent = new Intent(mContext, UpdateScheduler.class);
		// Binding is asynchronous, so this returns before the service is reached.
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	
}
