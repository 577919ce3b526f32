package com.symbol.dataanalytics.manager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SampleEventTest {

    /** A SampleEvent line registers its threshold with the plugin, whose event lands in EventMetrics.nv. */
    @Test
    public void batteryUnderSampleEventThresholdIsWrittenAsEvent() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "SampleElement CommonTools BatteryLevel{}\n"
                        + "SampleEvent CommonTools {\"event\":[{\"Threshold\":\"50\",\"Condition\":\"LT\"}]}\n");
        Device.broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        File nv = new File(Device.DATA_DIR, "data/EventMetrics.nv");
        String event = "\"TYPE\":\"DA_EVENTS_BatteryLevel\",\"DATA\":[{\"CurrentValue\":30}]";
        String events = "";
        for (int i = 0; i < 50 && !events.contains(event); i++) {
            Thread.sleep(100); // the plugin sends its event on a thread of its own
            events = nv.exists() ? new String(Files.readAllBytes(nv.toPath())) : "";
        }
        assertTrue(events, events.contains(event));
    }
}
