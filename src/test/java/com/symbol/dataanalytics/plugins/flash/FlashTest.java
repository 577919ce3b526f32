package com.symbol.dataanalytics.plugins.flash;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.EmmcInfoService;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    /** The cfg's added 180-minute Flash group asks the EMMC info service, whose answer is written as an EMMC event. */
    @Test
    public void emmcInfoIsSentAsEventEvery180Minutes() throws Exception {
        emmcEventWithin185MinutesOf("5");
    }

    /** The engine is configured with a group sampled every {@code sampleMinutes}. */
    static void emmcEventWithin185MinutesOf(String sampleMinutes) throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes " + sampleMinutes + "\nEventsThrottling 100\n"
                + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        Device.waitMinutes(185); // the first collection is 180 minutes past the next fifth minute
        Intent emmc = EmmcInfoService.answer();
        String events = new String(Files.readAllBytes(new File(Device.DATA_DIR, "data/EventMetrics.nv").toPath()));
        assertTrue(events, events.contains("\"TYPE\":\"DA_EVENTS_EMMC\",\"DATA\":[{\"manufacturer\":\""
                + emmc.getStringExtra("Manufacturer") + "\",\"emmcMode\":\"HS200\",\"serialID\":\"" + emmc.getStringExtra("SerialID")
                + "\",\"emmcSize\":" + emmc.getIntExtra("EMMCSize", -1) + ",\"extCSDVersion\":"));
    }
}
