package com.symbol.dataanalytics.errors;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StorageErrorTest {

    /** A full storage at engine start keeps ANR monitoring off and sends an errors event for the anr process. */
    @Test
    public void fullStorageAtStartSendsAnErrorsEvent() throws Exception {
        Device.boot();
        Device.keptCfg("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\nEventsThrottling 100\nANR true\n"
                + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        Device.Storage.free = 0L;
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.waitMinutes(0.1); // errors are sent 5 s after the last one
        String events = new String(Files.readAllBytes(new File(Device.DATA_DIR, "data/EventMetrics.nv").toPath()));
        assertTrue(events, events.contains("\"TYPE\":\"DA_EVENTS_errors\",\"DATA\":[{\"process\":\"anr\",\"reason\":\"Minimum storage"));
    }
}
