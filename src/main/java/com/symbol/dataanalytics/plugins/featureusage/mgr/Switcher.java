/*
 * Owns one collector per feature id and drives them for FeatureMgr. start builds the collectors
 * from the observer list by id and starts each in its own sync or async mode. stop() stops and
 * forgets all of them, and stop(int) stops just one. The instance is a lazily created singleton
 * bound to the first context given, and resetSwitch drops it so the next getInstance builds a new
 * one.
 */
package com.symbol.dataanalytics.plugins.featureusage.mgr;

import android.content.Context;

import com.symbol.dataanalytics.plugins.data.IDataObserver;
import com.symbol.dataanalytics.plugins.featureusage.collector.AudioJackCollector;
import com.symbol.dataanalytics.plugins.featureusage.collector.BtCollector;
import com.symbol.dataanalytics.plugins.featureusage.collector.CameraCollector;
import com.symbol.dataanalytics.plugins.featureusage.collector.Icollector;
import com.symbol.dataanalytics.plugins.featureusage.collector.NfcCollector;
import com.symbol.dataanalytics.plugins.featureusage.collector.WifiCollector;

import java.util.List;

public class Switcher {
    private Context mContext = null;
    private static Switcher instance = null;
    private Icollector mCamera;
    private Icollector mWifiRxr;
    private Icollector mNFC;
    private Icollector mBtRxr;
    private Icollector mAudioJackRxr;


    private Switcher(Context context){
        mContext = context;

    }

    public static Switcher getInstance(Context context){
        if(instance == null){
            instance = new Switcher(context);
        }
        return instance;
    }

    /**
     * All five fields are started unconditionally, so the list needs an observer for each of the
     * ids 1, 2, 4, 8 and 16. status is always 0.
     */
    public int start(List<IDataObserver> observer){
        int status =0;
        instantiateCollectors(mContext, observer);
        startCollection(mWifiRxr);
        startCollection(mBtRxr);
        startCollection(mNFC);
        startCollection(mCamera);
        startCollection(mAudioJackRxr);
        return status;
    }

    private int startCollectorsAsync() {
        return 0;
    }

    private int startCollection(Icollector icollector) {
        // Each collector chooses its own mode through isSync.
        if(icollector.isSync()) {
            icollector.startSync();
        }else{
            icollector.startAsync();
        }
        return 0;
    }


    private boolean checkSync(){
        return false;
    }

    // Feature ids: 1 BT, 2 camera, 4 NFC, 8 Wi-Fi, 16 audio jack
    private int instantiateCollectors(Context mContext, List<IDataObserver> observer) {
        // Ids outside the known set are ignored, and a repeated id replaces the earlier collector
        // for that id.
        for(IDataObserver dataObserver: observer){
            if(dataObserver.getId() == 2){
                mCamera = new CameraCollector(mContext, dataObserver);
            }else if(dataObserver.getId() ==4){
                mNFC = new  NfcCollector(mContext, dataObserver);
            }else if( dataObserver.getId() ==1){
                mBtRxr = new  BtCollector(mContext, dataObserver);
            }else if( dataObserver.getId() ==8){
                mWifiRxr = new  WifiCollector(mContext, dataObserver);
            }else if( dataObserver.getId() ==16){
                mAudioJackRxr = new  AudioJackCollector(mContext, dataObserver);
            }
        }
        return 0;
    }


    public int stop() {
        // Each collector is set to null after it is stopped, so a repeated stop() does nothing.
        if(mCamera!= null) {
            mCamera.stop();
            mCamera = null;
        }
        if(mBtRxr!= null) {
            mBtRxr.stop();
            mBtRxr = null;
        }
        if(mNFC!= null) {
            mNFC.stop();
            mNFC = null;
        }
        if(mWifiRxr!= null) {
            mWifiRxr.stop();
            mWifiRxr = null;
        }
        if(mAudioJackRxr!= null) {
            mAudioJackRxr.stop();
            mAudioJackRxr = null;
        }
        return 0;
    }

    /**
     * Stops a single collector but keeps its field, so a later stop() still reaches it. An id
     * other than 1, 2, 4, 8 or 16 does nothing.
     */
    public int stop(int id) {
        if(2 == id ){
            mCamera.stop();
        }else if(8 == id ){
            mWifiRxr.stop();
        }else if(4 == id ){
            mNFC.stop();
        }else if(1 == id ){
            mBtRxr.stop();
        }else if(16 == id ){
            mAudioJackRxr.stop();
        }
        return 0;
    }
    public int resetSwitch (){
        // Only the static reference is cleared. Collectors held by the old instance are not
        // stopped here.
        if(instance != null){
            instance = null;
        }
        return 0;
    }


}
