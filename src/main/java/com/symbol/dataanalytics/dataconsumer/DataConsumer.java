/*
 * Holds the state of one remote consumer: its name, the collector names it registered, the bound
 * remote interface, the connection that bound it, and a bound flag. DataConsumerConnection fills
 * these in once the service connects, and the channel reads them to decide whether a consumer is
 * ready for data. Equality and hashing use the name alone.
 */
package com.symbol.dataanalytics.dataconsumer;

import com.symbol.dataanalytics.aidl.IDataConsumer;

import java.util.List;

public class DataConsumer {

    private String mConsumerName;
    /**
     * Stays null until the remote consumer returns its collector list, and callers treat null as
     * "connection not set up yet".
     */
    private List<String> mDcaList = null;
    private StringBuilder mConsumerData = new StringBuilder();
    private IDataConsumer mDataConsumer;
    private boolean isServiceBound;

    private DataConsumerConnection mDataConsumerConnection;

    public DataConsumer(String cName) {
        mConsumerName = cName;
    }

    public void setDataConsumerService(IDataConsumer dc) {
        mDataConsumer = dc;
    }


    public IDataConsumer getDataConsumerIntance() {
        return mDataConsumer;
    }


    public String getConsumerName() {
        return mConsumerName;
    }

    public List<String> getDcaList() {
        return mDcaList;
    }

    public void setDcaList(List<String> mDcaList) {
        this.mDcaList = mDcaList;
    }


    public boolean addValues(String datacollector, String data) {

        boolean status = false;
        if(mDcaList.contains(datacollector)) {
            mConsumerData.append(data);
            status = true;
        }

        return status;
    }

    @Override
    public boolean equals(Object i) {
        // Matching on name alone lets a new DataConsumer built from just a service name find the
        // stored entry in a list.
        DataConsumer obj = (DataConsumer)i;
        return mConsumerName.equals(obj.mConsumerName);
    }

    @Override
    public int hashCode() {
        return mConsumerName.hashCode();
    }

    public boolean isServiceBound() {
        return isServiceBound;
    }

    public void setServiceBound(boolean serviceBound) {
        isServiceBound = serviceBound;
    }

    public DataConsumerConnection getDataConsumerConnection() {
        return mDataConsumerConnection;
    }

    public void setDataConsumerConnection(DataConsumerConnection mDataConsumerConnection) {
        this.mDataConsumerConnection = mDataConsumerConnection;
    }
}
