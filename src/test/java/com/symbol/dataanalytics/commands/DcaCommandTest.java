/*
 * Configures a group that samples the CommonTools plugin and also carries an AnalyticsCommand line
 * naming that plugin, then checks for the toast the plugin shows when the command arrives.
 */
package com.symbol.dataanalytics.commands;

import static org.junit.Assert.assertTrue;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DcaCommandTest {

    /** "AnalyticsCommand CommonTools.hello" reaches the plugin's execute once the plugin is bound. */
    @Test
    public void dcaCommandReachesItsPlugin() throws Exception {
        Device.boot();
        // The BatteryLevel element puts CommonTools in the cfg, so the plugin the command names is
        // one this cfg uses.
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement CommonTools BatteryLevel{}\nAnalyticsCommand CommonTools.hello\n");
        assertTrue(ShadowToast.showedToast("Command \"hello\" arrived at DCA = CommonTools"));
    }
}
