/*
 * Binds one remote consumer service and keeps its DataConsumer in step with that binding. On
 * connect, it marks the consumer bound, wraps the binder as the consumer interface and runs the
 * registration calls. On disconnect, it clears the flag and removes the entry with the matching
 * name from the manager's shared list.
 */
package com.symbol.dataanalytics.dataconsumer;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataConsumer;

import java.util.List;

public class DataConsumerConnection implements ServiceConnection {

    DataConsumer mDataConsumer = null;
    IDataConsumer remoteDataConsumer = null;

    Context mContext = null;
    private static final String TAG = DataConsumerConnection.class.getSimpleName();

    public DataConsumerConnection(DataConsumer dataConsumer, Context ctx) {
        mDataConsumer = dataConsumer;
        // The application context is kept because it outlives the caller's context, and it is
        // later used to fetch the manager on disconnect.
        mContext = ctx.getApplicationContext();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        if (mDataConsumer != null) {
            mDataConsumer.setServiceBound(true);
            remoteDataConsumer = IDataConsumer.Stub.asInterface(service);
            mDataConsumer.setDataConsumerService(remoteDataConsumer);
            setConnection(name);
        }

        Log.d(TAG, "onServiceConnected, name = " + name.getClassName());
    }

    private void setConnection(ComponentName name) {

        mDataConsumer.setDataConsumerConnection(this);
        IDataConsumer idc = mDataConsumer.getDataConsumerIntance();

        if (idc != null) {
            // The calls run in a fixed order: subscribe, then fetch the collector list, then
            // start. The channel skips a consumer until its list is set, so a RemoteException
            // before the list is set can leave the consumer skipped.
            try {
                // Subscribe the remote consumer
                idc.onSubscribe(0);
                // Set the list of DCAList
                mDataConsumer.setDcaList(idc.onRegisterDCAs());
                // Complete the registration
                idc.onStart();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "remote service is not available to call onSubscribe");
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {


        if (mDataConsumer != null) {
            mDataConsumer.setServiceBound(false);
        }

        Log.e(TAG, "onServiceDisconnected, name = " + name.getClassName());

        // Removal matches by name, and only the simple class name is used, so
        // "com.example.FooService" gives "FooService". This finds only entries whose consumer name
        // is that simple name.
        String serviceName = getServiceName(name);
        removeConsumer(new DataConsumer(serviceName));
    }

    private String getServiceName(ComponentName name) {
        int indexOfClass = name.getClassName().lastIndexOf('.');
        String serviceName = name.getClassName().substring(indexOfClass + 1);

        return serviceName;
    }

    private void removeConsumer(DataConsumer dc) {

        List<DataConsumer> dcList = DataConsumerManager.getInstance(mContext).getDataConsumerList();

        if (dcList.contains(dc)) {
            dcList.remove(dcList.indexOf(dc));
        }
    }
}
