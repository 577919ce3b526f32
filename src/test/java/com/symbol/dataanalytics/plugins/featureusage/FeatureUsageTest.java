package com.symbol.dataanalytics.plugins.featureusage;

import static org.junit.Assert.assertTrue;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureUsageTest {

    /**
     * Wi-Fi on at the plugin's start is stored as feature flag 8; the scheduled collection reads it
     * back from the database service through the result receiver and writes it as an event.
     */
    @Test
    public void collectionSendsStoredFeatureStateAsEvent() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "EventsThrottling 100\nFeatureUsage true\nSampleElement FeatureUsage FeatureUsage{}\n");
        Device.waitMinutes(10); // the first collection is at most 9 minutes away
        String events = Device.eventsWith("\"TYPE\":\"DA_EVENTS_FeatureUsage\"");
        assertTrue(events, events.contains("\"TYPE\":\"DA_EVENTS_FeatureUsage\""));
        assertTrue(events, events.contains("\"usage\":\"8\",\"event_type\":\"1004\""));
    }
}
