/*
 * Runs one engine through three states: collecting on a group 5 cfg, disabled by the analytics
 * manager's CONFIG_CHANGE, then cleared with CLEAR_DAE_DATA. Each step is checked against the
 * files in the data folder, whether UpdateScheduler is a running service, and the requests
 * MxFrameworkService recorded.
 */
package com.symbol.dataanalytics.intentreceiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;
import com.symbol.dataanalytics.update.UpdateScheduler;
import com.symbol.mxmf.MxFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConfigDisableTest {
    private static final String CONFIG_CHANGE = "com.symbol.mxmf.csp.analyticsmgr.CONFIG_CHANGE";

    /**
     * A collecting engine gets DISABLE_ANALYTICS: the cfg goes, collection and the update scheduler stop,
     * MX disables the upload app; DISABLE_ANALYTICS with CLEAR_DAE_DATA then removes the engine's folder.
     */
    @Test
    public void disableStopsCollectionAndClearEmptiesTheFolder() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        // Ten minutes, two sample periods, so the .nv file exists before disabling and its removal
        // can be seen.
        Device.waitMinutes(10);
        File nv = new File(Device.DATA_DIR, "data/5.nv");
        assertTrue(nv.isFile());
        assertNotNull(Device.runningService(UpdateScheduler.class));

        Device.broadcast(new Intent(CONFIG_CHANGE).putExtra("DISABLE_ANALYTICS", "true"));
        Device.waitMinutes(10);
        assertFalse(new File(Device.DATA_DIR, "DataAnalytics.cfg").exists());
        assertFalse(nv.exists());
        assertNull(Device.runningService(UpdateScheduler.class));
        // The check matches the quoted DisableApplication name inside any recorded request text.
        assertTrue(MxFrameworkService.REQUESTS.stream().anyMatch(r -> r.contains("\"DisableApplication\"")));

        // No wait follows this broadcast: the folder must already be gone when it returns.
        Device.broadcast(new Intent(CONFIG_CHANGE).putExtra("DISABLE_ANALYTICS", "true").putExtra("CLEAR_DAE_DATA", "true"));
        assertFalse(Device.DATA_DIR.exists());
    }
}
