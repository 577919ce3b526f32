package com.symbol.dataanalytics.plugins.deviceinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceLocationTest {

    /**
     * Without the device's Fusion platform jar the country lookup through FusionManager gives no
     * code: the static device info, sent when the app is opened and collected by a DeviceInfo
     * level group, goes out without a location code.
     */
    @Test
    public void withoutFusionJarStaticInfoHasNoLocationCode() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\nDeviceInfo true\n"
                                + "SampleElement DeviceInfo LowCollectionLevel=LowCollectionLevel{}\n");
        Device.launch();
        File events = new File(Device.DATA_DIR, "data/EventMetrics.nv");
        // The lookup retries for about 12 s before the static info event is sent.
        for (int i = 0; i < 200 && !read(events).contains("StaticInfo_Event"); i++) {
            Device.waitMinutes(1);
        }
        Device.waitMinutes(10);

        assertTrue(ShadowLog.getLogsForTag("FUSION_WRAPPER").stream()
                .anyMatch(l -> l.msg.equals("Fusion API not found")));
        String event = read(events);
        assertTrue(event, event.contains("\"DeviceModel\":\"" + Build.MODEL + "\""));
        assertFalse(event, event.contains("DeviceLocationCode"));
        String group = read(new File(Device.DATA_DIR, "data/5.nv"));
        assertTrue(group, group.contains("|DeviceModel=" + Build.MODEL));
        assertFalse(group, group.contains("DeviceLocationCode"));
    }

    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }
}
