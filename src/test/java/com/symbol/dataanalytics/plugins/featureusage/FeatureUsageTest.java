package com.symbol.dataanalytics.plugins.featureusage;

import static org.junit.Assert.assertTrue;


import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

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
        File nv = new File(Device.DATA_DIR, "data/EventMetrics.nv");
        String events = "";
        for (int i = 0; i < 50 && !events.contains("\"TYPE\":\"DA_EVENTS_FeatureUsage\""); i++) {
            Thread.sleep(100); // the plugin sends its events on a thread of its own
            events = nv.exists() ? new String(Files.readAllBytes(nv.toPath())) : "";
        }
        assertTrue(events, events.contains("\"TYPE\":\"DA_EVENTS_FeatureUsage\""));
        assertTrue(events, events.contains("\"usage\":\"8\",\"event_type\":\"1004\""));
    }
}
