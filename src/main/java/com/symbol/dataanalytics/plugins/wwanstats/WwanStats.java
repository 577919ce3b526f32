/*
 * Android service that builds a WanPluginStub from the application context and the content
 * resolver in onCreate, then hands that stub out as the binder from onBind.
 */
package com.symbol.dataanalytics.plugins.wwanstats;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WwanStats extends Service
{
	/**
	 * Created in onCreate; onBind returns this same instance to every caller.
	 */
	private WanPluginStub wanPluginStub = null;

	@Override
	public IBinder onBind(Intent intent)
	{
	 return wanPluginStub;
	}

	@Override
	public void onCreate()
	{
	 super.onCreate();
	 //Instantiate stub handler class
	 wanPluginStub = new WanPluginStub(getApplicationContext(), getContentResolver());
	}
}
