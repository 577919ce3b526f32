package com.symbol.dataanalytics.plugins.ruggedness;

import static org.junit.Assert.assertTrue;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuggednessTest {

    /**
     * A free fall seen by the accelerometer is stored by the database service; the scheduled
     * collection reads it back through the result receiver and writes it as an event.
     */
    @Test
    public void fallIsStoredAndSentAsEvent() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "EventsThrottling 100\nRuggedness true\nSampleElement Ruggedness Ruggedness{}\n");
        Device.acceleration(new float[] {0, 0, 1}, 10); // free fall (1 m/s2)
        Device.acceleration(new float[] {0, 0, 9.8f}, 50); // then lying still
        Device.waitMinutes(10); // the first collection is at most 9 minutes away
        String event = "\"TYPE\":\"DA_EVENTS_Ruggedness\",\"DATA\":[{\"ts\"";
        String events = Device.eventsWith(event);
        assertTrue(events, events.contains(event));
        assertTrue(events, events.contains("\"height\":\""));
    }
}
