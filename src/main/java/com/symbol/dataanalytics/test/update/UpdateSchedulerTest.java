/*
 * Instrumentation tests that switch the device's Wi-Fi radio through WifiManager and then check
 * what NetworkStatus reports. Before each test, setUp builds an UpdateScheduler through its test
 * hook against the target app's context and reloads Configuration. After each test, tearDown calls
 * the matching destroy hook. Each test polls the radio state once per second with a bounded
 * counter, because the change does not take effect at once.
 */
package com.symbol.dataanalytics.test.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.network.NetworkStatus;
import com.symbol.dataanalytics.update.UpdateScheduler;

import junit.framework.Assert;

public class UpdateSchedulerTest extends android.test.InstrumentationTestCase {

	
	/**
	 * Created fresh in each setUp and released in tearDown, so tests share no scheduler state.
	 */
	UpdateScheduler mUpdateScheduler = null;
	Context mContext = null;

	
	protected void setUp() throws Exception {
		super.setUp();
		// The target app's context, not the test package's, so system services and configuration
		// belong to the app under test.
		mContext = getInstrumentation().getTargetContext();		
		mUpdateScheduler = new UpdateScheduler();
		// Paired with onDestroyTest in tearDown.
		mUpdateScheduler.onCreateTest(mContext);
		Configuration.getConfigurationInstance(mContext).reloadConfig();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		mUpdateScheduler.onDestroyTest();
	}

	public void testWiFiOFFMobileDataOn() throws Exception{
		
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);		
	    wifiManager.setWifiEnabled(false);
	    
	    // The post-decrement check passes for counter values 10 down to 0, so the loop sleeps at
	    // most 11 times (about 11 seconds) and stops early once Wi-Fi reports disabled.
	    int counter = 10;
	    while(counter-- >=0 && wifiManager.isWifiEnabled()){
	    	Thread.sleep(1000);
	    }
	    
	    // The assertion runs even if Wi-Fi never reported disabled within the wait.
	    boolean res = NetworkStatus.getinstance(mContext).isMobilDataAvailable();	    
		Assert.assertEquals(false, res);
	}
	
	public void testWiFiOnMobileDataOff() throws Exception{
		
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);		
	    wifiManager.setWifiEnabled(true);
	    
	    boolean isWiFiEnabled = false;
	    int counter = 10;
	    // The assignment inside the condition keeps the last observed state for the check after
	    // the loop; once the counter runs out, short-circuiting skips the call and the last read
	    // value stays.
	    while(counter-- >=0 && (isWiFiEnabled = wifiManager.isWifiEnabled()) == false){
	    	Thread.sleep(1000);
	    }
	    
	    // Reused as a second bounded wait, this time for the Wi-Fi link to connect after the radio
	    // is on.
	    counter = 10;
	    if(isWiFiEnabled){
	    	ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    	// NetworkInfo is a snapshot, so it is fetched again on each pass; a null result ends
	    	// the wait and leads to the failure branch.
	    	while(netInfo != null && counter-- >=0 && !netInfo.isConnected()){
	    		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 		    	Thread.sleep(1000);
 		    }
	    	// Connecting counts as success here, which is looser than the isConnected check used
	    	// while waiting.
	    	if(netInfo != null && netInfo.isConnectedOrConnecting()){
	    		boolean res = NetworkStatus.getinstance(mContext).isWifiAvailable();	    
				Assert.assertEquals(true, res);
	    	}else{
	    		// Comparing true with false forces a failure that carries the message.
	    		Assert.assertEquals("Not able to connect any network", true, false);
	    	}
	    }else{
	    	Assert.assertEquals("Wifi is not enabled", true, false);
	    }
	}
	
	

	

}
