/*
 * Configures CommonTools with a BatteryLevel element and a SampleEvent for values less than 50,
 * broadcasts a battery change at 30 of 100, and waits through eventsWith for the matching event
 * text in the events file.
 */
package com.symbol.dataanalytics.manager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleEventTest {

    /** A SampleEvent line registers its threshold with the plugin, whose event lands in EventMetrics.nv. */
    @Test
    public void batteryUnderSampleEventThresholdIsWrittenAsEvent() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "SampleElement CommonTools BatteryLevel{}\n"
                        + "SampleEvent CommonTools {\"event\":[{\"Threshold\":\"50\",\"Condition\":\"LT\"}]}\n");
        // Level 30 over scale 100 is 30 percent, under the LT 50 threshold, so CurrentValue 30 is
        // expected.
        Device.broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        String event = "\"TYPE\":\"DA_EVENTS_BatteryLevel\",\"DATA\":[{\"CurrentValue\":30}]";
        String events = Device.eventsWith(event);
        assertTrue(events, events.contains(event));
    }
}
