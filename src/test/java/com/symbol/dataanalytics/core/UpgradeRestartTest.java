package com.symbol.dataanalytics.core;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeRestartTest {

    /** An upgrade of a never configured engine restarts it, and it asks the analytics manager for a config. */
    @Test
    public void upgradeRestartsEngineAndRequestsConfig() throws Exception {
        Device.boot();
        Device.broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.symbol.dataanalytics")));
        assertTrue(Device.sentByApp().stream().anyMatch(
                i -> "com.symbol.mxmf.csp.analyticsmgr.DEFAUTL_CONFIG_REQUEST".equals(i.getAction())));
    }
}
