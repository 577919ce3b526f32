/*
 * Binds to the privileged command runner service and hands the resulting runner to callers that
 * pass an IServiceReady callback. The first getInstance call builds the instance, which starts and
 * binds the service, then runs a background thread that polls the connection before calling
 * sendProxyRunner. Later callers join the shared client list and are served at once unless that
 * thread is still polling. unBindService clears the connection and instance so the next
 * getInstance binds again.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.util.ArrayList;
import java.util.List;

public class ProxyRunner{

	private static final String TAG = ProxyRunner.class.getSimpleName();
	private static IPrivilegedCommandRunner mProxyRunner = null;
	private static List<IServiceReady> serviceReadyClients = null;
	private static ProxyRunner mRunnerInstance = null;
	private static ProxyRunnerConnection mConnection = null;
	private Context mContext = null;
	
	ProxyRunner(){
		
	}
	ProxyRunner(Context ctx){
		mContext = ctx;
		mConnection = new ProxyRunnerConnection();
		serviceReadyClients = new ArrayList<IServiceReady>();
		Boolean bRet = this.bindServices(ctx);
		Log.d(TAG, "Bind status = " + bRet);		
	}
	
	public static synchronized ProxyRunner getInstance(Context ctx, IServiceReady serviceReady){
		if(mRunnerInstance == null){
			Log.d(TAG, "Creating new proxy runner");
			mRunnerInstance = new ProxyRunner(ctx);
			// The constructor has just created the client list, so this add must come after it and
			// before the wait thread starts.
			serviceReadyClients.add(serviceReady);
			wiatForSearviceReady();
		}else{
			serviceReadyClients.add(serviceReady);
			// While the wait thread is still running, the client stays queued and is served when
			// that thread calls sendProxyRunner.
			if(!waitThread.isAlive())
				sendProxyRunner();
		}
		return mRunnerInstance;
	}
	
	private static final Runnable waitTask = new Runnable() {
		
		@Override
		public void run() {
			int retry = 0; 

			if(mConnection == null)
				mConnection = new ProxyRunnerConnection();
			// Polls at most 100 times with 30 ms sleeps, about 3 seconds, then delivers whatever
			// the connection holds, which may still be null.
			while ((mConnection.getCommandRunner() == null) && (retry++ < 100)){
				Log.d(TAG,"Waiting for Connection...");
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {						
					e.printStackTrace();
				}
			}
			sendProxyRunner();
		}
	};
	private static Thread waitThread = new Thread(waitTask);
	
	private static void wiatForSearviceReady(){
		// A Thread can be started only once, so a finished thread is replaced before start.
		if(waitThread.getState() != Thread.State.NEW)
			waitThread = new Thread(waitTask);
		waitThread.start();
	}
	
	private boolean bindServices(Context ctx){
		boolean bResult = true;
		Intent serIntent = new Intent(IPrivilegedCommandRunner.class.getName());
		serIntent.setPackage("com.symbol.osx.proxyframework");
		ctx.startService(serIntent);	
		try{
			// Flag value 1 is Context.BIND_AUTO_CREATE; a SecurityException is reported as a false
			// bind result.
			bResult = ctx.bindService(serIntent, mConnection, 1);	
		}catch(SecurityException e){
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}
	
	private static synchronized void sendProxyRunner(){
		// Every queued client gets the same runner, and the list is emptied so no client is called
		// twice.
		mProxyRunner = mConnection.getCommandRunner();
		Log.d(TAG, "Sending the Proxy runner = " + mProxyRunner);
		for(IServiceReady sr : serviceReadyClients){			
			sr.onServiceReady(mProxyRunner);	
		}
		serviceReadyClients.clear();
	}
	public void unBindService() {
	
		if (mConnection != null) {
			mContext.unbindService(mConnection);
			mConnection = null;
			mRunnerInstance = null;
		}
	}

}
