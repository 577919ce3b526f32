/*
 * Sends each group sample and each event to two targets in turn: first a B2M uploader, then a new
 * NvFileBased that appends it to the local NV files.
 */
package com.symbol.dataanalytics.datamanager;

import android.content.Context;

public class NvFileCloudBased  implements IUploadManager {
	
	IUploadManager uploadManager=null;
	
	@Override
	public void uploadData(Context cn, String groupname, String dsdversion, String sampletime,int count,StringBuffer metricdata) {
		// Both targets are new objects on each call. The field only holds whichever was used last.
		uploadManager=new B2M();
		uploadManager.uploadData(cn, groupname, dsdversion, sampletime, count,metricdata);
		uploadManager=new NvFileBased();
		uploadManager.uploadData(cn, groupname, dsdversion, sampletime, count,metricdata);
	}

	@Override
	public void uploadDataEvent(Context cn, String dsdversion,
			String sampletime, String clientData) {
		uploadManager=new B2M();
		uploadManager.uploadDataEvent(cn, dsdversion, sampletime, clientData);
		uploadManager=new NvFileBased();
		uploadManager.uploadDataEvent(cn, dsdversion, sampletime, clientData);
	}
}
