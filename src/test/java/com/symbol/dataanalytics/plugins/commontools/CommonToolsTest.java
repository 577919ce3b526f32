/*
 * Configures a group with a CommonTools element, broadcasts a battery change of 64 out of 100, and
 * after ten minutes checks the last line of group 5's .nv file for both battery values.
 */
package com.symbol.dataanalytics.plugins.commontools;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    /** The battery's values, and BatteryManager's capacity rather than its property id, reach the group's lines. */
    @Test
    public void groupLinesCarryTheBatteryValues() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement CommonTools LowCollectionLevel=LowCollectionLevel{}\n");
        Device.broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Device.waitMinutes(10);
        List<String> lines = Files.readAllLines(new File(Device.DATA_DIR, "data/5.nv").toPath());
        // The last line is the latest sample; get throws if the file is empty.
        String last = lines.get(lines.size() - 1);
        // Both keys are matched with the pipes around them, so a longer number that starts with 64
        // cannot pass.
        assertTrue(last, last.contains("|BatteryLevel=64|") && last.contains("|BatteryPropertyCapacity=64|"));
    }
}
