package com.symbol.dataanalytics.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symbol.dataanalytics.Device;
import com.symbol.mxmf.MxFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkUpdateTest {

    /**
     * Wi-Fi comes up on a configured engine: the file that waited in the upload folder is uploaded,
     * and the update server's updateConfig.json lists a newer engine, whose APK is downloaded and
     * handed to MX to install.
     */
    @Test
    public void wifiConnectingUploadsPendingFilesAndUpdatesTheEngine() throws Exception {
        wifiUpdatesTheEngineTo("1.0.3.0", "");
    }

    /** The server lists the engine at {@code version}; {@code cfg} adds lines to the cfg. */
    static void wifiUpdatesTheEngineTo(String version, String cfg) throws Exception {
        Device.boot();
        File dir = Files.createTempDirectory("server").toFile();
        StubServer server = StubServer.start(0, dir);
        String url = "http://localhost:" + server.port() + "/update/";
        new File(dir, "update").mkdirs();
        Files.write(new File(dir, "update/updateConfig.json").toPath(), ("{\"config_version\":\"1.0.0.1\",\"config_path_URL\":\""
                + url + "updateConfig.json\",\"config_path_secondary\":\"" + url + "updateConfig.json\",\"poll_interval\":\"1440\","
                + "\"config\":[{\"config_app\":\"da_engine\",\"version\":\"" + version + "\",\"download_path_primary\":\"" + url
                + "engine.apk\",\"download_path_secondary\":\"" + url + "engine.apk\"}]}").getBytes());
        Files.write(new File(dir, "update/engine.apk").toPath(), new byte[1234]);
        Device.settingsForServer(server.port());
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileCloudBased\nSampleMinutes 5\n"
                        + "FileUpload true\n" + cfg + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        // On mobile data in its blackout, a client's file waits in the upload folder.
        File clientFile = File.createTempFile("report", ".txt");
        Device.clientFile(clientFile);
        String[] pending = new File(Device.DATA_DIR, "upload").list();
        File master = new File(Device.DATA_DIR, "MasterUpdateConfig.json");
        Files.write(master.toPath(), new String(Files.readAllBytes(master.toPath()))
                .replace("http://localhost:8080/update/", url).getBytes());
        Device.wifi();
        Device.waitMinutes(0.1); // the network handlers act after half a second each
        server.stop();
        clientFile.delete();
        assertEquals(Arrays.asList(clientFile.getName() + ".gz"), Arrays.asList(pending));
        assertTrue(new File(dir, "uploads/" + clientFile.getName() + ".gz").isFile());
        String requests = String.join("\n", MxFrameworkService.REQUESTS);
        assertTrue(requests, requests.contains("\"Upgrade\"") && requests.contains("com.symbol.dataAnalyticsEngine.apk"));
        // Downloaded files are readable by everyone, MX included, and writable by this app alone.
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(Device.DATA_DIR, "updateConfig.json").toPath())));
    }
}
