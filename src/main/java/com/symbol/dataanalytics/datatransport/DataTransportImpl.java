/*
 * Implements the binder side of IDataCollectionAgent for a bound service. It keeps no state, so
 * one instance can answer every client. All int methods return 0 and ignore their arguments, and
 * some of them only log the call. PostInit is the only method that returns data.
 */
package com.symbol.dataanalytics.datatransport;

import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTransportImpl extends IDataCollectionAgent.Stub {
	private static final String TAG = DataTransportImpl.class.getSimpleName();

	@Override
	public int Init() throws RemoteException {
		Log.d(TAG, "Init called ");		
		Log.d(TAG, "Init finished");
		return 0;
	}

	@Override
	public int Poll() throws RemoteException {
		Log.e(TAG, "Poll called");
		return 0;
	}

	@Override
	public int Shutdown() throws RemoteException {
		Log.d(TAG, "Shutdown called");
		return 0;
	}

	public int CollectData(String categoryName, String inputargs, List<String> resultList)
			throws RemoteException {
		Log.d(TAG, "CollectData called");
		return 0;
	}

	@Override
	public int RefreshData() throws RemoteException {
		Log.d(TAG, "RefreshData called");
		return 0;
	}

	@Override
	public int RegisterCollectionSettings(List<String> CollectionMetricName, List<String> EventToSubscribe,
			List<String> OpStatus) throws RemoteException {
		return 0;
	}

	@Override
	public Map PostInit() throws RemoteException {
		// Builds a new map on each call with fixed string values: RETURN_CODE "1", RETURN_STATUS
		// "SUCCESS" and POLLING_INTERVAL "0".
		HashMap<String, String> retMap = new HashMap<String, String>();
		retMap.put("RETURN_CODE", "1");
		retMap.put("RETURN_STATUS", "SUCCESS");
		retMap.put("POLLING_INTERVAL", "0");
		return retMap;
	}

	@Override
	public int execute(String cmd) throws RemoteException {
		return 0;
	}

	@Override
	public int demandData(List<String> categories, List<String> resultList) throws RemoteException {
		return 0;
	}

	@Override
	public int CollectAllData(List<String> categories, List<String> resultList) throws RemoteException {
		Log.d(TAG, "CollectAllData called");
		return 0;
	}

}
