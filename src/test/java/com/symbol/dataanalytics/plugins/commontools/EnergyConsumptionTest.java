package com.symbol.dataanalytics.plugins.commontools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EnergyConsumptionTest {

    private static final String CFG = "Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
            + "SampleElement CommonTools BatteryLevel{}\n";

    /**
     * Energy consumption is on by default: power connected and screen off give one DA_EVENTS_EC
     * event each, with the battery's level. After a cfg with isECDisabled true, they give none.
     */
    @Test
    public void energyEventsComeOnceEachUntilDisabled() throws Exception {
        Device.boot();
        Device.configure(CFG);
        Device.broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(2, energyEventsAfterPowerAndScreen("\"BatteryChargeState\":64"));

        Device.configure(CFG + "isECDisabled true\n");
        assertEquals(0, energyEventsAfterPowerAndScreen("DA_EVENTS_EC"));
    }

    private static long energyEventsAfterPowerAndScreen(String value) throws Exception {
        Device.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Device.broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        File nv = new File(Device.DATA_DIR, "data/EventMetrics.nv"); // a new cfg purges the events before
        return !nv.exists() ? 0 : Files.readAllLines(nv.toPath()).stream()
                .filter(l -> l.contains("DA_EVENTS_EC") && l.contains(value)).count();
    }
}
