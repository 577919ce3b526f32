/*
 * Boots with a two-group cfg kept on the device, sends the same cfg again through configure, and
 * after twenty minutes reads both groups' .nv files. Each line must carry its group header and its
 * own plugin's value, and the count of SystemManagerService Poll log entries over the wait must
 * fit a one-minute interval.
 */
package com.symbol.dataanalytics.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduledCollectionTest {

    /**
     * Group 5 samples SystemManager every five minutes and group 10 samples WlanStats every ten,
     * so each file can be told apart by its value key.
     */
    private static final String CFG = "Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
            + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n"
            + "Group 10\nSampleMinutes 10\nSampleElement WlanStats GetWlanRSSI {}\n";

    /**
     * A configured device boots, then the manager sends its configuration again: each group's .nv
     * lines carry its own plugin's values, and SystemManager's Poll runs once a minute, the
     * interval its PostInit gives.
     */
    @Test
    public void groupsCollectTheirPluginsAndPollRunsEachMinute() throws Exception {
        Device.boot();
        Device.keptCfg(CFG);
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.configure(CFG);
        // Polls are counted from here, so entries logged during boot and configure are left out.
        long pollsBefore = polls();
        Device.waitMinutes(20);

        List<String> five = Files.readAllLines(new File(Device.DATA_DIR, "data/5.nv").toPath());
        List<String> ten = Files.readAllLines(new File(Device.DATA_DIR, "data/10.nv").toPath());
        assertFalse(five.isEmpty() || ten.isEmpty());
        for (String line : five) {
            assertTrue(line, line.startsWith("Group=5|") && line.contains("|AvailablePhysicalMemory="));
        }
        for (String line : ten) {
            assertTrue(line, line.startsWith("Group=10|") && line.contains("|GetWlanRSSI="));
        }
        long polls = polls() - pollsBefore;
        // Twenty minutes at one poll a minute gives about 20; the lower bound allows three fewer.
        assertTrue("polls: " + polls, polls >= 17 && polls <= 20);
    }

    private static long polls() {
        return ShadowLog.getLogsForTag("SystemManagerService").stream()
                .filter(l -> l.msg.equals("Poll Entry")).count();
    }
}
