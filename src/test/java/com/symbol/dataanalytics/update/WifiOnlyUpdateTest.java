package com.symbol.dataanalytics.update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiOnlyUpdateTest {

    /**
     * Where self update is restricted to Wi-Fi, it goes ahead on Wi-Fi, and a version that adds a
     * part to the installed 1.0.2.1859 is newer.
     */
    @Test
    public void wifiOnlySelfUpdateInstallsAPatchVersionOnWifi() throws Exception {
        NetworkUpdateTest.wifiUpdatesTheEngineTo("1.0.2.1859.1", "RestrictSelfUpdateWiFi true\n");
    }
}
