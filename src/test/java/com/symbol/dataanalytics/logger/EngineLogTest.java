/*
 * Applies a cfg, finds the engine's log file through LogLocation, and parses the JSON object
 * inside the first line that mentions the groups being initialized. The assertions check the
 * message, level and type fields of that object.
 */
package com.symbol.dataanalytics.logger;

import static org.junit.Assert.assertEquals;


import com.symbol.dataanalytics.Device;
import com.symbol.dataanalytics.common.LogLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineLogTest {

    /** At the settings' LogLevel 3 (INFO), the core engine's info messages land in the log file as JSON lines. */
    @Test
    public void engineInfoMessagesLandAsJsonLines() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        // The path gets the .0 suffix the log file carries, as in the .log.0.gz name the upload
        // test expects.
        String log = LogLocation.getLocationInstance(RuntimeEnvironment.getApplication()).getLogFullFilePath() + ".0";
        List<String> lines = Files.readAllLines(new File(log).toPath());
        String line = lines.stream().filter(l -> l.contains("Groups are initialized")).findFirst().orElse("none in " + lines);
        // Cutting from the first '{' to the last '}' drops any prefix before the JSON object on
        // the line.
        JSONObject json = new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
        assertEquals("Groups are initialized", json.getString("message"));
        assertEquals("INFO", json.getString("level"));
        assertEquals("dce-log-event", json.getString("type"));
    }
}
