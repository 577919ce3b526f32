/*
 * Leaves a cfg on the device before boot, delivers BOOT_COMPLETED, and after ten minutes reads
 * group 5's .nv file to check the collected line format.
 */
package com.symbol.dataanalytics.intentreceiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    /** Boot with a cfg on the device: the engine starts on BOOT_COMPLETED and collects the cfg's group. */
    @Test
    public void bootStartsCollectionOfTheCfgGroup() throws Exception {
        Device.boot();
        Device.keptCfg("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.waitMinutes(10);
        String nv = new String(Files.readAllBytes(new File(Device.DATA_DIR, "data/5.nv").toPath()));
        // The line must open with the group and version header taken from the cfg and carry a
        // SystemManager memory value.
        assertTrue(nv, nv.startsWith("Group=5|DSDVersion=1.1|") && nv.contains("AvailablePhysicalMemory="));
    }
}
