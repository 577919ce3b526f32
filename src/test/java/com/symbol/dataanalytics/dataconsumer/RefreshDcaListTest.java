/*
 * Subscribes ConsumerService to a cfg with a SystemManager and a WlanStats element, then narrows
 * its DCA list to WlanStats and broadcasts REFRESH_DCA_LIST. After ten minutes the recorded calls
 * must show the new registration and a first data delivery that holds only WlanStats values.
 */
package com.symbol.dataanalytics.dataconsumer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symbol.dataanalytics.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ConsumerService;

@RunWith(RobolectricTestRunner.class)
public class RefreshDcaListTest {

    /** REFRESH_DCA_LIST asks the subscribed consumer for its DCAs again, and the next data follows the new list. */
    @Test
    public void refreshedListChoosesTheDataHandedOn() throws Exception {
        Device.boot();
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileBased\nSampleMinutes 5\n"
                + "SampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\nSampleElement WlanStats GetWlanRSSI {}\n"
                + "IsLocalDataAccessDisabled false\n");
        Device.broadcast(new Intent("com.symbol.dataanalytics.SUBCRIBE_CONSUMER")
                .putExtra("CONSUMER_SERVICE_NAME", ConsumerService.CATEGORY));
        // DCAS is replaced after subscribing and before the refresh, so only the refresh can
        // report the narrowed list.
        ConsumerService.DCAS = new ArrayList<>(Arrays.asList("WlanStats"));
        Device.broadcast(new Intent("com.symbol.dataanalytics.REFRESH_DCA_LIST")
                .putExtra("CONSUMER_SERVICE_NAME", ConsumerService.CATEGORY));
        Device.waitMinutes(10);
        List<String> calls = new ArrayList<>(ConsumerService.RECEIVED);
        assertTrue(calls.toString(), calls.contains("onRegisterDCAs: [WlanStats]"));
        // findFirst takes the earliest delivery; orElse gives an empty string, which fails the
        // assertion below if none came.
        String data = calls.stream().filter(c -> c.startsWith("onDataReceive")).findFirst().orElse("");
        assertTrue(calls.toString(), data.contains("GetWlanRSSI") && !data.contains("TotalPhysicalMemory"));
    }
}
