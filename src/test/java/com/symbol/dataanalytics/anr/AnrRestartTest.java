package com.symbol.dataanalytics.anr;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnrRestartTest {

    /** ANR monitoring that stopped when the engine was disabled starts again when it is enabled again. */
    @Test
    public void enablingAgainAfterDisableWatchesTracesAgain() throws Exception {
        Device.boot();
        Device.keptCfg(AnrMonitoringTest.CFG);
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.broadcast(new Intent("com.symbol.mxmf.csp.analyticsmgr.CONFIG_CHANGE").putExtra("DISABLE_ANALYTICS", "true"));
        Device.configure(AnrMonitoringTest.CFG);
        AnrMonitoringTest.traceBecomesAnAnrEvent();
    }
}
