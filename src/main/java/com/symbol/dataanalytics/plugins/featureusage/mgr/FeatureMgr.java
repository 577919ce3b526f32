/*
 * Coordinates feature-usage collection and its storage. startCollection builds five observers, one
 * per feature id, and hands them to the Switcher singleton, which attaches each one to a
 * collector. When a collector reports, its observer forwards the value to FeatureUsageDBService as
 * a write intent. readDataAsync asks the same service for aggregated rows and gets them back on
 * the main thread through onReceiveResult, which passes them once to the stored IDBDataReceiver.
 * stopCollection and releaseResources tear down the observers and collectors, and releaseResources
 * also asks the service to close the database.
 */
package com.symbol.dataanalytics.plugins.featureusage.mgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.data.IDBDataReceiver;
import com.symbol.dataanalytics.plugins.data.IDataObserver;
import com.symbol.dataanalytics.plugins.data.IntentServiceResultReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureMgr implements IntentServiceResultReceiver.Receiver{
    private Context mContext =null;
    private static FeatureMgr instance = null;
    private List<IDataObserver> observers = null;
    private IntentServiceResultReceiver mReceiver;
    private IDBDataReceiver mEngineDataReceiver;

    private FeatureMgr(Context context){
        mContext = context;
    }

    /**
     * Lazily created singleton. Only the context of the first call is kept, and contexts passed on
     * later calls are ignored.
     */
    public static FeatureMgr getInstance(Context context){
        if(instance == null){
            instance = new FeatureMgr(context);
        }
        return instance;
    }

    public int sendData(){
        return 0;
    }

    public int stopCollection() {
        // Observers are cleared before the collectors are stopped. Switcher.stop() then stops and
        // releases every collector it holds.
        deleteObservers();
        return Switcher.getInstance(mContext).stop();
    }

    public int startCollection() {
        // Each start replaces any earlier observer list with a fresh one.
        observers = createObservers();
        return Switcher.getInstance(mContext).start(observers);
    }

    private void deleteObservers(){

        // Removes every non-null observer but keeps the list object itself. A null list, as before
        // the first start, is left alone.
        if(observers != null) {
            Iterator iterator = observers.iterator();
            while (iterator.hasNext()) {
                IDataObserver item = (IDataObserver) iterator.next();
                if (item != null) {
                    iterator.remove();
                }
            }
        }
    }
    private List<IDataObserver> createObservers(){
        List<IDataObserver> mObservers = new ArrayList<>();

        // The ids are powers of two, so the service's int write path can OR several of them into
        // one stored value. Switcher.start needs one observer for each of these five ids.
        IDataObserver mCameraDataObserver = new DataObserver(2);
        IDataObserver mWifiDataObserver = new DataObserver(8);
        IDataObserver mBtDataObserver = new DataObserver(1);
        IDataObserver mNFCDataObserver = new DataObserver(4);
        IDataObserver mAudioJackDataObserver = new DataObserver(16);

        mObservers.add(mCameraDataObserver);
        mObservers.add(mWifiDataObserver);
        mObservers.add(mBtDataObserver);
        mObservers.add(mNFCDataObserver);
        mObservers.add(mAudioJackDataObserver);
        return mObservers;
    }

    private class DataObserver implements IDataObserver{
        int id = 0;
        public DataObserver(int id){
            this.id = id;
        }
        public int getId() {
            return id;
        }

        /**
         * Every int reading is written through writeData. For Wi-Fi, NFC and BT the collector is
         * then stopped through Switcher.stop(id) after the write, while the camera and audio-jack
         * collectors are left running.
         */
        public int dataReceived(int data) {
            if(2 == id){
                Log.d("FeatureUsage","******CAMERA DATA Received *********" + data);
                writeData(data);
            }else if(8 == id){
                Log.d("FeatureUsage","******WIFI DATA Received *********" + data);
                writeData(data);
                Switcher.getInstance(mContext)
                        .stop(8);
            }else if(4 == id){
                Log.d("FeatureUsage","******NFC DATA Received *********" + data);
                writeData(data);
                Switcher.getInstance(mContext)
                        .stop(4);
            }else if(1 == id){
                Log.d("FeatureUsage","******BT DATA Received *********" + data);
                writeData(data);
                Switcher.getInstance(mContext)
                        .stop(1);
            } else if(16 == id){
                Log.d("FeatureUsage","******Audio DATA Received *********" + data);
                writeData(data);
            }
            return 0;
        }
        public int dataReceivedFloat(float data) {
            return 0;
        }

        @Override
        public int dataReceivedString(String data) {
            return 0;
        }

        @Override
        public int dataReceivedExtra(FeatureUsageData featureUsageData) {
              // Structured readings skip the bit-flag path and are stored as their own row through
              // writeFeatureUsageData.
              writeFeatureUsageData(id, featureUsageData);
            return 0;
        }
    }


    /**
     * The service performs the write later on its own worker thread, and this method always
     * returns 0.
     */
    public int writeData( int data ){
        Intent dbOpsIntent = new Intent(mContext, FeatureUsageDBService.class);
        dbOpsIntent.putExtra(FeatureUsageDBService.PARAM_IN_MSG, data);
        dbOpsIntent.putExtra(FeatureUsageDBService.DB_OP, FeatureUsageDBService.DB_OP_WRITE);
        mContext.startService(dbOpsIntent);
        return 0;
    }

    public void readDataAsync(IDBDataReceiver dataReceiver){
        // A handler on the main looper makes onReceiveResult run on the main thread. Each call
        // replaces the previous receiver and engine callback, so only the latest caller gets the
        // result.
        mReceiver =  new IntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
        mReceiver.setReceiver(this);
        mEngineDataReceiver = dataReceiver;
        Intent dbOpsIntent = new Intent(mContext, FeatureUsageDBService.class);
        dbOpsIntent.putExtra(FeatureUsageDBService.DB_OP, FeatureUsageDBService.DB_OP_READ);
        dbOpsIntent.putExtra("result_receiver", mReceiver);
        mContext.startService(dbOpsIntent);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Log.d("FeatureUsage","****** DATA Received in Result Receiver *********" + resultCode);
        // The service sends result code 0 in both cases, so the results key is what separates data
        // from the Nothing to return reply. On that reply the engine callback stays set.
        if (resultData.containsKey("results")) {
           ArrayList<FeatureUsageData> results = (ArrayList<FeatureUsageData>) resultData.getSerializable("results");
            if(mEngineDataReceiver != null){
                //Pass data to Engine
                mEngineDataReceiver.onDbDataReceivedBulk(results);
                // Cleared so that one read delivers to the engine at most once.
                mEngineDataReceiver = null;
            }
        }
    }

    public void deleteRecords(){
        Intent dbOpsIntent = new Intent(mContext, FeatureUsageDBService.class);
        // The service then deletes every row whose entrydate does not contain today's UTC date
        // string.
        dbOpsIntent.putExtra(FeatureUsageDBService.DB_OP, FeatureUsageDBService.DB_OP_DELETE);
        mContext.startService(dbOpsIntent);
    }

    public int writeFeatureUsageData( int id, FeatureUsageData data ){
        Intent dbOpsIntent = new Intent(mContext, FeatureUsageDBService.class);
        // The service's write branch checks this key first, so the object is stored as its own row
        // instead of being merged into the daily flags.
        dbOpsIntent.putExtra("param_in_feature_usage_data", data);
        dbOpsIntent.putExtra(FeatureUsageDBService.DB_OP, FeatureUsageDBService.DB_OP_WRITE);
        mContext.startService(dbOpsIntent);
        return 0;
    }

    public void releaseResources() {
        // The service handles intents in order, so writes already queued run before the close
        // request.
        stopCollection();
        if(mContext !=null) {
            Intent dbOpsIntent = new Intent(mContext, FeatureUsageDBService.class);
            dbOpsIntent.putExtra(FeatureUsageDBService.DB_OP, "db_op_close");
            mContext.startService(dbOpsIntent);
        }
    }
}
