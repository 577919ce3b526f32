package com.symbol.dataanalytics.anr;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AnrMonitoringTest {

    /**
     * With ANR true, the engine start watches the stack-trace file: a trace that the system writes
     * is copied through the command runner, and a minute after power is connected it is sent as
     * one anr event with the app, the thread's state and the app's frame.
     */
    @Test
    public void traceBecomesAnAnrEventAfterPowerConnect() throws Exception {
        Device.boot();
        Device.keptCfg(CFG);
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        traceBecomesAnAnrEvent();
    }

    static final String CFG = "Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\nEventsThrottling 100\nANR true\n"
            + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n";

    /** The system writes a trace, and power is connected: the trace is written as an anr event. */
    static void traceBecomesAnAnrEvent() throws Exception {
        Device.anrTrace("----- pid 4242 at 2026-12-16 21:10:03 -----\nCmd line: com.example.app\n\n"
                + "\"main\" prio=5 tid=1 Blocked\n  at java.lang.Object.wait(Native method)\n"
                + "  at com.example.app.MainActivity.onClick(MainActivity.java:42)\n");
        Device.waitMinutes(0.2); // the copy follows the trace by 5 s
        Device.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Device.waitMinutes(1.1);
        String events = new String(Files.readAllBytes(new File(Device.DATA_DIR, "data/EventMetrics.nv").toPath()));
        assertTrue(events, events.contains("\"TYPE\":\"DA_EVENTS_anr\",\"DATA\":[{\"process\":\"com.example.app\",\"reason\":\"\","
                + "\"ts\":\"2026-12-16 21:10:03\",\"cls_md_ln\":\"MainActivity.onClick:42\",\"t_state\":\"Blocked\""));
    }
}
