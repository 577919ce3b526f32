package com.symbol.dataanalytics.plugins.ruggedness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RuggednessTest {

    /**
     * A free fall seen by the accelerometer is stored by the database service; the scheduled
     * collection reads it back through the result receiver and writes it as an event.
     */
    @Test
    public void fallIsStoredAndSentAsEvent() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "EventsThrottling 100\nRuggedness true\nSampleElement Ruggedness Ruggedness{}\n");
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 60; i++) {
            // 10 samples of free fall (1 m/s2), then the device lying still (9.8 m/s2)
            float[] values = {0, 0, i < 10 ? 1 : 9.8f};
            shadowOf(sm).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).setTimestamp(i).build());
        }
        Device.waitMinutes(10); // the first collection is at most 9 minutes away
        File nv = new File(Device.DATA_DIR, "data/EventMetrics.nv");
        String event = "\"TYPE\":\"DA_EVENTS_Ruggedness\",\"DATA\":[{\"ts\"";
        String events = "";
        for (int i = 0; i < 50 && !events.contains(event); i++) {
            Thread.sleep(100); // the plugin sends its events on a thread of its own
            events = nv.exists() ? new String(Files.readAllBytes(nv.toPath())) : "";
        }
        assertTrue(events, events.contains(event));
        assertTrue(events, events.contains("\"height\":\""));
    }
}
