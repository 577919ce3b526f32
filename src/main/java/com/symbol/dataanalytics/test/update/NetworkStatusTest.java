/*
 * Instrumentation tests that compare NetworkStatus results on the target context with device
 * state. Wi-Fi availability is checked against WifiManager after Wi-Fi is switched on. The
 * mobile-data and online checks assert fixed expectations: no mobile data, and online without
 * restrictions.
 */
package com.symbol.dataanalytics.test.update;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.network.NetworkStatus;

import junit.framework.Assert;

/**
 * Test cases for APIs in com.symbol.dataanalytics.network.NetworkStatus class.
 */
public class NetworkStatusTest extends InstrumentationTestCase {

	private Context mContext = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.test.InstrumentationTestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mContext = getInstrumentation().getTargetContext();
	}

	/*
	 * Verifies isWifiAvailable Method
	 */
	public void testIsWifiAvailable() {
		boolean expected = getWifiStatus();
		boolean actual = NetworkStatus.getinstance(this.mContext)
				.isWifiAvailable();
		assertEquals("Expected = " + expected + ", Actual = " + actual,
				expected, actual);
	}

	/*
	 * Checks if wifi is enabled and returns true if available.
	 */
	private boolean getWifiStatus() {
		// Turns Wi-Fi on, then polls isWifiEnabled once a second. count starts at 10 and the
		// post-decrement test lets the loop run for 10 down to 0, so there are at most 11 polls,
		// roughly 11 seconds, before it returns false.
		WifiManager wifiManager = (WifiManager) this.mContext
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		boolean wifiEnabled = false;
		int count = 10;
		while (count-- >= 0) {
			wifiEnabled = wifiManager.isWifiEnabled();
			if (wifiEnabled) {
				return wifiEnabled;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return wifiEnabled;
	}

	/*
	 * Method to verify isMobilDataAvailable, expects no mobile data.
	 */
	public void testIsMobileDataAvailable() {
		// Passes only on a device with no mobile data available.
		boolean status = NetworkStatus.getinstance(this.mContext)
				.isMobilDataAvailable();
		Assert.assertEquals(false, status);
	}

	/*
	 * Method to verify isOnlineWithNoMobileDataRestrictions.
	 */
	public void testIsOnlineWithNoMobileDataRestrictions() {
		boolean actual = NetworkStatus.getinstance(this.mContext)
				.isOnlineWithNoMobileDataRestrictions();
		assertEquals(true, actual);
	}

}
