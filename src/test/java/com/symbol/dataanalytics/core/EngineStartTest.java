/*
 * Starts AnalyticsEngineService directly with the Start action on a fresh device, lets pending
 * work settle, and then reads the two settings files the engine copies into its data folder.
 */
package com.symbol.dataanalytics.core;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    /** First launch: the engine makes its folder and copies the two settings files from the assets. */
    @Test
    public void startOnFirstLaunchCopiesSettings() throws Exception {
        Device.boot();
        RuntimeEnvironment.getApplication().startService(
                new Intent(RuntimeEnvironment.getApplication(), AnalyticsEngineService.class).setAction("Start"));
        // The files are read only after settle(); readAllBytes throws NoSuchFileException if a
        // copy is missing.
        Device.settle();
        String xml = new String(Files.readAllBytes(new File(Device.DATA_DIR, "dataanalytics-config.xml").toPath()));
        String json = new String(Files.readAllBytes(new File(Device.DATA_DIR, "MasterUpdateConfig.json").toPath()));
        // Only markers are checked: the XML root element and one JSON key, not the whole asset
        // contents.
        assertTrue(xml.contains("<Configuration>"));
        assertTrue(json.contains("config_path_primary"));
    }
}
