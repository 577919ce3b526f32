/*
 * Acts as an upload manager that hands collected metric data and events to the remote consumers in
 * the manager's shared list. A consumer is skipped if it has no bound interface or no collector
 * list yet. For metric uploads, the manager collects data for the group and the consumer's
 * collectors, and the resulting map is sent across the binder. An event goes only to consumers
 * whose collectors include the event's SOURCE prefix.
 */
package com.symbol.dataanalytics.dataconsumer;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.datamanager.IUploadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConsumerChannel implements IUploadManager {

    private static final String TAG = DataConsumerChannel.class.getSimpleName();
    DataConsumerManager mDaConsumerManager = null;

    @Override
    public void uploadData(Context cn, String groupname, String dsdversion, String sampletime, int dataSizeWithLabels, StringBuffer metricdata) {


        mDaConsumerManager =  DataConsumerManager.getInstance(cn);
        List<DataConsumer> consumerList = mDaConsumerManager.getDataConsumerList();

        for(DataConsumer dc: consumerList) {
            if (dc.getDataConsumerIntance() == null || dc.getDcaList() == null) {
                // Its service connection is not established yet.
                continue;
            }
            try {
                // Starts as an empty map, so if collection throws NoSuchFieldException the
                // consumer still gets a call, with no entries.
                Map<String, String> jsonData = new HashMap<>();
                try {
                    jsonData = mDaConsumerManager.doDataCollection(groupname, dc.getDcaList(), dc.getConsumerName());
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                dc.getDataConsumerIntance().onDataReceive(jsonData);

            } catch (DeadObjectException de)  {
                // DeadObjectException extends RemoteException, so this handler must stay ahead of
                // the generic one. It means the consumer's process is gone, so its entry is
                // removed from the shared list.
                Log.e(TAG, "DeadObjectException, Consumer is not available to send the data.");
                removeConsumer(dc);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    private void removeConsumer(DataConsumer dc) {

        List<DataConsumer> dcList = mDaConsumerManager.getDataConsumerList();

        if (dcList.contains(dc)) {
            dcList.remove(dcList.indexOf(dc));
        }
    }

    @Override
    public void uploadDataEvent(Context cn,String dsdversion, String sampletime, String clientData) {


        mDaConsumerManager =  DataConsumerManager.getInstance(cn);
        List<DataConsumer> consumerList = mDaConsumerManager.getDataConsumerList();

        for(DataConsumer dc: consumerList) {
            if (dc.getDataConsumerIntance() == null || dc.getDcaList() == null) {
                // Its service connection is not established yet.
                continue;
            }
            try {
                if (isDCSubscribedForDCAEvents(dc, clientData)) {
                    dc.getDataConsumerIntance().onEventReceive( clientData);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isDCSubscribedForDCAEvents(DataConsumer dc, String clientData) {

        boolean state = false;

        List<String> dcList = dc.getDcaList();

        try {
            JSONObject clientJson = new JSONObject(clientData);

            if (clientJson.has("SOURCE")) {

                // The collector name is the SOURCE text up to the first underscore, so
                // "ABC_battery" gives "ABC". A SOURCE with no underscore is used whole.
                String dca = clientJson.getString("SOURCE").split("_")[0];

                if(dca != null) {

                    if(dcList.contains(dca)) {
                        state = true;
                    } else {
                        state = false;
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays false when the text cannot be parsed as JSON or has no SOURCE key.
        return state;
    }
}
