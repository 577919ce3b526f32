package com.symbol.dataanalytics.manager;

import static org.junit.Assert.assertTrue;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageEventTest {

    /**
     * A storage event with the threshold 20 is a percentage of the total storage, known before any
     * collection: 10 MB free on each volume is under it, and the event is written.
     */
    @Test
    public void storageUnderTwentyPercentIsWrittenAsEvent() throws Exception {
        Device.boot();
        Device.Storage.free = 10L << 20;
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\nSampleElement CommonTools BatteryLevel{}\n"
                        + "SampleEvent SystemManager {\"event\":[{\"Name\":\"AvailableStorageMemory\",\"Threshold\":\"20\",\"Condition\":\"LT\"}]}\n");
        String event = "\"TYPE\":\"DA_EVENTS_AvailableStorageMemory\",\"DATA\":[{\"CurrentValue\":" + (20L << 20) + "}]";
        String events = Device.eventsWith(event);
        assertTrue(events, events.contains(event));
    }
}
