package com.symbol.dataanalytics.plugins.ruggedness;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.data.IDBDataReceiver;
import com.symbol.dataanalytics.plugins.ruggedness.mgr.RuggednessMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements the IDataCollectionAgent interface. This class
 * communicates with the Data Analytics engine when the engine calls
 * IDataCollectionAgent methods.
 */
public class RuggednessUsageStub extends IDataCollectionAgent.Stub implements IDBDataReceiver {


	private static final String TAG = RuggednessUsageStub.class.getCanonicalName();
    private Context mContext = null;
	// LoggerDA is used to write log files.
	private LoggerDA mLogger;
	// True once startSensing has succeeded in initRuggedness.
	private boolean mSensingStarted = false;
	/**
	 * Constructor for RuggednessUsageStub class.
	 *
	 * @param ctx
	 *            Service context
	 */
	public RuggednessUsageStub(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Called by the DA engine to initialize the DCA.
	 */
	@Override
	public int Init() throws RemoteException {

			Log.d("Ruggedness", "Inside init");
		// Only logs and reports 0. Sensing starts in PostInit, not here.
		return 0;
	}

	private void initRuggedness(){
		// Registration for DB data happens only when sensing starts. If startSensing returns
		// false, no fall rows are forwarded and PostInit reports an error.
		mSensingStarted = RuggednessMgr.getInstance(mContext).startSensing();
		if (mSensingStarted) {
			Log.d("Ruggedness", "Started sensors & registering for DB updates");
			RuggednessMgr.getInstance(mContext).registerForDbData(this);
		} else {
			Log.d("Ruggedness","Unable to start sensors");
		}
	}
	/**
	 * This method will be called by DA engine after all DCA's Init method is
	 * called. If ruggedness is enabled, it starts sensing and registers for
	 * DB data.
	 *
	 * RETURN_CODE 0: error, non-zero: success RETURN_STATUS represents success
	 * status code or error message POLLING_INTERVAL represents in minutes.
	 */
	@Override
	public Map PostInit() throws RemoteException {
		/*
		 * If the feature is not enabled then return code is 0 and error status
		 * Good Device state:
		 * 	Return Code is > 0
		 *  Return Status is Success
		 * Polling Interval is 1440 minutes in both cases
		 */
		Map<String, String> resultMap = new HashMap<>();
		// RETURN_CODE "1" requires the feature flag and a successful start of sensing.
		if (Configuration.getConfigurationInstance(mContext).isRuggednessEnabled()) {
			initRuggedness();
			if (mSensingStarted) {
				resultMap.put("RETURN_CODE", "1");
				resultMap.put("RETURN_STATUS", "Success");
			} else {
				resultMap.put("RETURN_CODE", "0");
				resultMap.put("RETURN_STATUS", "Unable to start sensors");
			}
		} else {
			String msg = "Ruggedness feature not supported, Ruggedness DCA is stopped!!";
			safeLog(msg, LoggerDA.LoggerStatus.ERROR);
			resultMap.put("RETURN_CODE", "0");
			resultMap.put("RETURN_STATUS", "DCA Features Not Enabled");
		}
		// Minutes, so 1440 is one day. It is sent in both the enabled and disabled branches.
		resultMap.put("POLLING_INTERVAL", "1440");
		return resultMap;
	}

	/**
	 * Always logs to logcat. The file log is written only when mLogger is set.
	 */
	private void safeLog(String msg, LoggerDA.LoggerStatus status) {
		Log.e(TAG, msg);
		if (mLogger != null) {
		mLogger.severe(msg, status);
	}
	}
	/**
	 * When called, starts an asynchronous read of the collected fall data.
	 */
	@Override
	public int CollectAllData(List<String> categories, List<String> resultList)
			throws RemoteException {
		// Returns before any data is read. The rows arrive later through onDbDataReceivedBulk,
		// which sends them and then deletes the rows that were read.
		RuggednessMgr.getInstance(mContext).readDataAsync(this);
		return 0;
	}

	/**
	 * Called for the specified data collection metric; no data is returned.
	 */
	public int CollectData(String pMetricName, String inputArgs,
			List<String> resultList) throws RemoteException {
		if (mLogger != null) {
			mLogger.finest("Ruggedness: Collect Data Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		return 0;

	}

	/**
	 * Used by a plugin for initiating reinitialization operations and push data
	 * to the DA Engine. It is not used by the ruggedness plugin
	 */
	@Override
	public int Poll() throws RemoteException {
		return 0;
	}

	/**
	 * Invoked when DA engine or host device wants to shutdown.
	 */
	@Override
	public int Shutdown() throws RemoteException {
		RuggednessMgr.getInstance(mContext).releaseResources();
		return 0;
	}

	/**
	 * This methods refreshes the data collected. If the DCA plugin has exposed
	 * specific methods to refresh the data collected, then this method shall
	 * call that specific method.
	 */
	@Override
	public int RefreshData() throws RemoteException {
		initializeDeviceInfo();
		return 0;
	}

	private void initializeDeviceInfo()
	{

	}

	/**
	 * Returns with an implementation-independent specific error code. Valid
	 * Interface error codes for are greater than 0, 0 or less than 0.
	 */
	@Override
	public int RegisterCollectionSettings(
			List<String> CollectionMetricName,
			List<String> EventToSubscribe, List<String> OpStatus)
			throws RemoteException {
		return 0;
	}

	@Override
	public int demandData(List<String> categories,
			List<String> resultList) throws RemoteException {
		return 0;
	}

	@Override
	public int execute(String cmd) throws RemoteException {
		return 0;
	}

	@Override
	public int onDbDataReceivedBulk(Map<String, String> mMap) {
		// triggerEvent only starts a thread, so this deletion does not wait for the events to be
		// sent. The map passed in already holds the rows to send, and only those rows are deleted.
		SendEventData.getSendEventDataInstance(mContext).triggerEvent(mMap);
		RuggednessMgr.getInstance(mContext).deleteRecords(mMap.keySet());
		return 0;
	}

	/**
	 * Static form of onDbDataReceivedBulk for callers that have only a Context. It sends first,
	 * then deletes, like the instance method.
	 */
	public static  void sendDataToB2M(Map<String, String> mMap, Context ctx){
		SendEventData.getSendEventDataInstance(ctx).triggerEvent(mMap);
		RuggednessMgr.getInstance(ctx).deleteRecords(mMap.keySet());
	}

	@Override
	public void onDbDataReceivedBulk(ArrayList<FeatureUsageData> results) {
	}
}
