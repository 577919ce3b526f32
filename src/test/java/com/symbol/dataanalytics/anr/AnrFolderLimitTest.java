/*
 * Fills the anr folder with one trace just over 1 MiB, then writes a second trace and expects the
 * errors event that ends ANR monitoring instead of an anr event. The kept cfg is
 * AnrMonitoringTest's, with ANR true, so monitoring starts on BOOT_COMPLETED before any trace is
 * written.
 */
package com.symbol.dataanalytics.anr;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnrFolderLimitTest {

    /** A copied trace fills the app's anr folder past the 1 MiB NvFileSize: the next trace stops ANR monitoring. */
    @Test
    public void fullAnrFolderStopsMonitoringWithAnErrorsEvent() throws Exception {
        Device.boot();
        Device.keptCfg(AnrMonitoringTest.CFG);
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StringBuilder big = new StringBuilder("----- pid 4242 at 2026-12-16 21:10:03 -----\nCmd line: com.example.app\n");
        // Each appended frame is 49 chars, so the loop stops with the text over 1048576 by less
        // than one frame.
        while (big.length() <= 1048576) {
            big.append("  at com.example.app.Worker.run(Worker.java:100)\n");
        }
        Device.anrTrace(big.toString());
        Device.waitMinutes(0.2);
        Device.anrTrace("----- pid 4243 at 2026-12-16 21:12:00 -----\nCmd line: com.example.app\n");
        Device.waitMinutes(0.2);
        String events = Device.eventsWith("Max anr file size reached");
        assertTrue(events, events.contains("\"process\":\"anr\",\"reason\":\"Max anr file size reached,ANR process will stop\""));
    }
}
