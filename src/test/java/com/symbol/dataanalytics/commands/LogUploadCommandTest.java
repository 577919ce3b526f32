/*
 * Starts StubServer on a temp folder, points the settings at its port, connects Wi-Fi and applies
 * a cfg with AnalyticsCommand 1, then looks in the server's uploads folder for a gzipped log file.
 * The server is stopped before the assertion, so a failing assert leaves no server running.
 */
package com.symbol.dataanalytics.commands;

import static org.junit.Assert.assertTrue;


import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadCommandTest {

    /** "AnalyticsCommand 1" in a cfg uploads the current log file to the settings' RestClientUrl (on Wi-Fi). */
    @Test
    public void analyticsCommand1UploadsTheCurrentLogFile() throws Exception {
        Device.boot();
        File dir = Files.createTempDirectory("server").toFile();
        StubServer server = StubServer.start(0, dir);
        Device.settingsForServer(server.port());
        Device.wifiConnected();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\nAnalyticsCommand 1\n");
        // File.list returns null when no uploads folder was made, hence the null check before
        // streaming.
        String[] uploads = new File(dir, "uploads").list();
        server.stop();
        assertTrue(Arrays.toString(uploads), uploads != null
                && Arrays.stream(uploads).anyMatch(f -> f.endsWith("_DataAnalytics.log.0.gz")));
    }
}
