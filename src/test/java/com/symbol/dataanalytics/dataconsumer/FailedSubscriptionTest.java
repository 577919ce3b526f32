/*
 * Subscribes an unknown consumer name first and ConsumerService second. After ten minutes it
 * checks that the group 5 file was still written and that ConsumerService still got onDataReceive
 * calls, so the failed subscription disturbs neither storage nor a later consumer.
 */
package com.symbol.dataanalytics.dataconsumer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.ConsumerService;

@RunWith(RobolectricTestRunner.class)
public class FailedSubscriptionTest {

    /** A consumer name that no service has is not kept: the groups and a bound consumer still get their data. */
    @Test
    public void unknownConsumerDoesNotStopCollection() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\nIsLocalDataAccessDisabled false\n");
        // The unknown name is sent before the real one, so any lasting harm from it would show in
        // the later subscription.
        Device.broadcast(new Intent("com.symbol.dataanalytics.SUBCRIBE_CONSUMER").putExtra("CONSUMER_SERVICE_NAME", "NoSuchConsumer"));
        Device.broadcast(new Intent("com.symbol.dataanalytics.SUBCRIBE_CONSUMER")
                .putExtra("CONSUMER_SERVICE_NAME", ConsumerService.CATEGORY));
        Device.waitMinutes(10);
        assertTrue(new File(Device.DATA_DIR, "data/5.nv").exists());
        assertTrue(ConsumerService.RECEIVED.toString(),
                ConsumerService.RECEIVED.stream().anyMatch(call -> call.startsWith("onDataReceive")));
    }
}
