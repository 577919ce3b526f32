/*
 * Writes a group 5 cfg straight into the data folder, boots with it, then applies a group 10 cfg
 * through configure and waits fifteen minutes. The stored cfg must then equal the new one, only
 * group 10's .nv file may exist, and MxFrameworkService must have recorded an EnableApplication
 * request naming the upload app's package.
 */
package com.symbol.dataanalytics.intentreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;
import com.symbol.mxmf.MxFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigEnableTest {

    /**
     * The engine runs on a group 5 cfg; the analytics manager's CONFIG_CHANGE with ENABLE_ANALYTICS and a
     * group 10 cfg writes the new cfg, has MX enable the upload app, and collection follows group 10 only.
     */
    @Test
    public void configChangeWritesTheCfgAndCollectsItsGroups() throws Exception {
        Device.boot();
        File cfg = new File(Device.DATA_DIR, "DataAnalytics.cfg");
        String element = "TransportType FileBased\nSampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n";
        // mkdirs comes first because the cfg is written before the engine has made its folder.
        Device.DATA_DIR.mkdirs();
        Files.write(cfg.toPath(), ("Group 5\nDSDVersion 1.1\nSampleMinutes 5\n" + element).getBytes());
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        String newCfg = "Group 10\nDSDVersion 1.1\nSampleMinutes 10\n" + element;
        Device.configure(newCfg);
        Device.waitMinutes(15);

        // trim() on both sides lets the stored file differ from the sent text only in surrounding
        // whitespace.
        assertEquals(newCfg.trim(), new String(Files.readAllBytes(cfg.toPath())).trim());
        assertTrue(new File(Device.DATA_DIR, "data/10.nv").isFile());
        assertFalse(new File(Device.DATA_DIR, "data/5.nv").exists());
        assertTrue(MxFrameworkService.REQUESTS.toString(), MxFrameworkService.REQUESTS.stream().anyMatch(
                r -> r.contains("\"EnableApplication\"") && r.contains("com.b2msolutions.elemez")));
    }
}
