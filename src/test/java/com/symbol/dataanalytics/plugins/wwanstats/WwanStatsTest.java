/*
 * Runs the engine on a simulated phone with one 5-minute group that samples WwanStats, then checks
 * two results of a collection: a WwanSignalQuality field in the group's data/5.nv lines and a
 * "Poll Entry" message logged under WanPluginStub's simple class name.
 */
package com.symbol.dataanalytics.plugins.wwanstats;

import static org.junit.Assert.assertTrue;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WwanStatsTest {

    /** On a phone with telephony, WwanStats' PostInit succeeds: its values reach the group's lines and Poll runs. */
    @Test
    public void wwanValuesAreCollectedAndPollRuns() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement WwanStats HighCollectionLevel=HighCollectionLevel{}\n");
        Device.waitMinutes(10);
        // The file is named after the cfg's Group 5. If it was never written, readAllBytes throws,
        // so the test fails with an exception rather than on the assertion.
        String lines = new String(Files.readAllBytes(new File(Device.DATA_DIR, "data/5.nv").toPath()));
        assertTrue(lines, lines.contains("|WwanSignalQuality="));
        assertTrue(ShadowLog.getLogsForTag(WanPluginStub.class.getSimpleName()).stream()
                .anyMatch(l -> l.msg.equals("Poll Entry")));
    }
}
