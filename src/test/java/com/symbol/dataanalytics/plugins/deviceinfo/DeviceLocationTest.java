package com.symbol.dataanalytics.plugins.deviceinfo;

import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceLocationTest {

    /**
     * The country lookup goes through FusionManager to the device's Fusion platform jar: the static
     * device info, sent when the app is opened and collected by a DeviceInfo level group, carries
     * the country of the phone's locale as its location code.
     */
    @Test
    public void staticInfoCarriesTheLocaleCountry() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\nDeviceInfo true\n"
                                + "SampleElement DeviceInfo LowCollectionLevel=LowCollectionLevel{}\n");
        Device.launch();
        File events = new File(Device.DATA_DIR, "data/EventMetrics.nv");
        for (int i = 0; i < 200 && !read(events).contains("StaticInfo_Event"); i++) {
            Device.waitMinutes(1);
        }
        Device.waitMinutes(10);

        String country = Locale.getDefault().getCountry();
        String event = read(events);
        assertTrue(event, event.contains("\"DeviceModel\":\"" + Build.MODEL + "\"")
                && event.contains("\"DeviceLocationCode\":\"" + country + "\""));
        String group = read(new File(Device.DATA_DIR, "data/5.nv"));
        assertTrue(group, group.contains("|DeviceModel=" + Build.MODEL) && group.contains("|DeviceLocationCode=" + country));
    }

    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }
}
