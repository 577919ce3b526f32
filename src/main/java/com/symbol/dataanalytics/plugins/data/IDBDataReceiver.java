package com.symbol.dataanalytics.plugins.data;

import java.util.ArrayList;
import java.util.Map;

/**************************************************************
 * 
 * This interface is responsible to receive aggregated data from 
 * databases.
 * 
 **************************************************************/
public interface IDBDataReceiver {

	/**
	 * Both methods share one name and are told apart by argument type. Only the map form returns a
	 * result.
	 */
	public abstract int onDbDataReceivedBulk(Map<String, String> data);
	
	public abstract void onDbDataReceivedBulk(ArrayList<FeatureUsageData> featureUsageData);
	
}
