/*
 * Enables local data access in a group 5 cfg and subscribes ConsumerService by its category. It
 * then waits ten minutes, two of the group's five-minute periods, and checks the calls that
 * ConsumerService recorded in its static RECEIVED list.
 */
package com.symbol.dataanalytics.dataconsumer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ConsumerService;

@RunWith(RobolectricTestRunner.class)
public class DataConsumerTest {

    /** A consumer that subscribes is bound and handed each group's data of the DCAs it registers. */
    @Test
    public void subscribedConsumerReceivesGroupData() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                        + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\nIsLocalDataAccessDisabled false\n");
        Device.broadcast(new Intent("com.symbol.dataanalytics.SUBCRIBE_CONSUMER")
                .putExtra("CONSUMER_SERVICE_NAME", ConsumerService.CATEGORY));
        Device.waitMinutes(10);
        assertTrue(ConsumerService.RECEIVED.toString(), ConsumerService.RECEIVED.contains("onStart: "));
        // data becomes true if any recorded onDataReceive call carries TotalPhysicalMemory, a
        // SystemManager value that this group samples.
        boolean data = false;
        for (String call : ConsumerService.RECEIVED) {
            data |= call.startsWith("onDataReceive") && call.contains("TotalPhysicalMemory");
        }
        assertTrue(ConsumerService.RECEIVED.toString(), data);
    }
}
