/*
 * Writes a group 5 .nv file just over the default size limit before boot, lets the engine collect
 * for fifteen minutes, and checks that the file's length is unchanged.
 */
package com.symbol.dataanalytics.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GroupFileLimitTest {

    /** The group's file kept over the reboot is past the default 100000 bytes: no line is added. */
    @Test
    public void groupFileFullerThanItsSizeLimitGetsNoMoreLines() throws Exception {
        Device.boot();
        Device.keptCfg("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        File nv = new File(Device.DATA_DIR, "data/5.nv");
        nv.getParentFile().mkdirs();
        byte[] line = "Group=5|DSDVersion=1.1|Time=2026/12/17 23:55:00|Count=1|AvailablePhysicalMemory=1\n".getBytes();
        // Rounds up to whole lines past 100000: the line is 82 bytes and 100000 / 82 = 1219, so
        // 1220 lines make 100040 bytes, 40 over.
        byte[] kept = new byte[line.length * (100000 / line.length + 1)];
        for (int i = 0; i < kept.length; i += line.length) {
            System.arraycopy(line, 0, kept, i, line.length);
        }
        Files.write(nv.toPath(), kept);
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.waitMinutes(15);
        // An equal length shows that no line was appended during the three five-minute periods of
        // the wait.
        assertEquals(kept.length, nv.length());
    }
}
