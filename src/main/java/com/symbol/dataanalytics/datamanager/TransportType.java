package com.symbol.dataanalytics.datamanager;

import android.util.Log;

public class TransportType {
	private final String TAG = TransportType.class.getSimpleName();

	
	/**
	 * To get the upload manager for the given transport type mode
	 * @param transportType the transport type mode
	 * @return the implemented upload manager 
	 */
	public IUploadManager getUploadManager(String transportType) {
		// Never returned as null: every branch, including the fallback for unknown values, assigns
		// a manager.
		IUploadManager lUploadManager = null;
		
		// Matching is case-insensitive. A null transportType throws NullPointerException here.
		if (transportType.equalsIgnoreCase("Cloud")) {
			Log.i(TAG, "TransportType is B2M");
			lUploadManager = new B2M();
		} else if (transportType.equalsIgnoreCase("FileBased")) {
			Log.i(TAG, "TransportType is File Based");
			lUploadManager = new NvFileBased();
		} else if (transportType.equalsIgnoreCase("FileCloudBased")) {
			Log.i(TAG, "TransportType is File and Cloud Based");
			lUploadManager = new NvFileCloudBased();
		} else {		//Default Transport Type Is B2M
			lUploadManager = new B2M();
		}
		return lUploadManager;

	}
}
