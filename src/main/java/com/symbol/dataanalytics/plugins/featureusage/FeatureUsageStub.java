/*
 * Acts as the binder endpoint through which a data collection agent host drives feature usage
 * collection, handing the work to the FeatureMgr singleton obtained for the stored context. Init
 * starts collection, and PostInit reports whether Configuration has the feature enabled.
 * CollectAllData asks for an asynchronous read with this object as receiver. The rows come back
 * through onDbDataReceivedBulk(ArrayList), which passes them to SendEventData and then clears and
 * restarts collection. Shutdown releases FeatureMgr resources, and the other entry points return 0
 * without further work.
 */
package com.symbol.dataanalytics.plugins.featureusage;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.data.IDBDataReceiver;
import com.symbol.dataanalytics.plugins.featureusage.mgr.FeatureMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * The <code> FeatureUsageStub </code> class is extended from stub class and
 * implements IDBDataReceiver. This actually implements all the methods of the
 * interface.
 * 
 *
 */

public class FeatureUsageStub extends IDataCollectionAgent.Stub implements
		IDBDataReceiver {

	/**
	 * Context passed to every FeatureMgr.getInstance and SendEventData call; set once by the
	 * constructor.
	 */
	private Context mContext = null;
	private LoggerDA mLogger;
	private static final String TAG = FeatureUsageStub.class.getCanonicalName();

	public FeatureUsageStub(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int Init() throws RemoteException {
		Log.d("FeatureUsage", "Inside init");
		FeatureMgr.getInstance(mContext).startCollection();
		return 0;
	}

//    In post Init DCA should check for any feature specific configuration and then decide
//    whether DCA should be up or down
	
	@Override
	public Map PostInit() throws RemoteException {
		// RETURN_CODE is "1" with status Success when Configuration reports feature usage enabled.
		// Otherwise it is "0", and an error is logged. POLLING_INTERVAL is "1440" in both cases,
		// and every value is stored as a string.
		Map<String,String> resultMap = new HashMap<String,String>();
		if(Configuration.getConfigurationInstance(mContext).isFeatureUsageEnabled()) {
			resultMap.put("RETURN_CODE", "1");
			resultMap.put("RETURN_STATUS", "Success");
		}
		else
		{
			String msg = "DeviceInfo feature not supported, DeviceInfo DCA is stopped!!";
			safeLog(msg,LoggerDA.LoggerStatus.ERROR);
			resultMap.put("RETURN_CODE", "0");
			resultMap.put("RETURN_STATUS", "DCA Features Not Enabled");
		}
			
		resultMap.put("POLLING_INTERVAL", "1440");
		return resultMap;
	}
	
	/**
	 * Logs an error message and forwards it to the logger when one is set.
	 */
	private void safeLog(String msg, LoggerDA.LoggerStatus status)
	{
		Log.e(TAG, msg);
		if (this.mLogger != null)
			this.mLogger.severe(msg, status);
	}

	@Override
	public int CollectAllData(List<String> inputExtra, List<String> result)
			throws RemoteException {
		// Returns 0 at once without filling result; the collected data arrives later through
		// onDbDataReceivedBulk(ArrayList) on this object.
		FeatureMgr.getInstance(mContext).readDataAsync(this);
		return 0;
	}

	public int CollectData(String pMetricName, String inputArgs, List<String> resultList)
			throws RemoteException {
		if (this.mLogger != null) {
			this.mLogger
			.finest(
					"FeatureUsage: Collect Data Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		return 0;
	}

	@Override
	public int Poll() throws RemoteException {
		return 0;
	}

	@Override
	public int Shutdown() throws RemoteException {
		FeatureMgr.getInstance(mContext).releaseResources();
		return 0;
	}

	@Override
	public int RefreshData() throws RemoteException {
		initializeDeviceInfo();
		return 0;
	}

	@Override
	public int RegisterCollectionSettings(List<String> CollectionMetricName, List<String> EventToSubscribe, List<String> OpStatus) throws RemoteException {
		return 0;
	}
	@Override
	public int demandData(List<String> inputArgs, List<String> resultList)
			throws RemoteException {
		return 0;
	}
	
	private void initializeDeviceInfo() {
	}

	@Override
	public int execute(String command) throws RemoteException {
		return 0;
	}

	@Override
	public int onDbDataReceivedBulk(Map<String, String> responseMap) {
		return 0;
	}

	
	@Override
	public void onDbDataReceivedBulk(ArrayList<FeatureUsageData> responseObjList) {
		// triggerEvent only starts a background thread over the list it is given, so stopping
		// collection, deleting stored records and restarting collection here do not wait for the
		// events to be sent.
		SendEventData.getSendEventDataInstance(mContext).triggerEvent(responseObjList);
		FeatureMgr.getInstance(mContext).stopCollection();
		FeatureMgr.getInstance(mContext).deleteRecords();
		FeatureMgr.getInstance(mContext).startCollection();
	}
	
}
