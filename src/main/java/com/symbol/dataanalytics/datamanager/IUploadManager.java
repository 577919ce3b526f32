package com.symbol.dataanalytics.datamanager;

import android.content.Context;

/**
 * Receives metric samples and event JSON. Implementations decide where the data is stored.
 */
public interface IUploadManager {

	/**
	 * Method for writing data.
	 * @param cn
	 * @param groupname
	 * @param dsdversion
	 * @param sampletime
	 * @param count
	 * @param metricdata
	 */
	public void uploadData(Context cn, String groupname,String dsdversion,String sampletime,int count,StringBuffer metricdata); 
	
	
	public void uploadDataEvent(Context cn, String dsdversion,String sampletime,String clientData);
}
