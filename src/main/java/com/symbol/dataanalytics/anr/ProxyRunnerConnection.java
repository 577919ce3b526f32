/*
 * Receives the bind callbacks for the privileged command runner service and stores the converted
 * interface for getCommandRunner to return.
 */
package com.symbol.dataanalytics.anr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

public class ProxyRunnerConnection implements ServiceConnection 
{
    private static final String TAG = ProxyRunnerConnection.class.getSimpleName();
    /**
     * Static, so every connection instance reports the same runner: null until onServiceConnected
     * runs and null again after onServiceDisconnected.
     */
    private static IPrivilegedCommandRunner mProxyRunner = null;
    
    public IPrivilegedCommandRunner getCommandRunner()
    {
        return mProxyRunner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) 
    {
    	mProxyRunner = IPrivilegedCommandRunner.Stub.asInterface(service);
        Log.d(TAG, "Service connected!.." + mProxyRunner);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) 
    {
    	mProxyRunner = null;
        Log.d(TAG, "Service disconnected!..");
    }

}
