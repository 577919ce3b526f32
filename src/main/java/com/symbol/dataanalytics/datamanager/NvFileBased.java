/*
 * Appends metric samples and event records to NV files under /enterprise/usr/dataanalytics/data/.
 * Group samples go through the GroupDataLogger that DataManager keeps for the group name, which
 * formats and writes the line. Events are written here directly as "EventMetrics=" followed by the
 * caller's JSON with a "Time" field added. After each event write, NvFileRollsBack may compress
 * the file to the sdcard location.
 */
package com.symbol.dataanalytics.datamanager;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.errors.DataAnalyticsErrors;
import com.symbol.dataanalytics.errors.NVEnterpriseFullError;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NvFileBased implements IUploadManager {

	public static String mStoragePath = null;
	// Context of the app.
	private Context mContext = null;
	// Samples written.
	private int mSamplesWritten = 0;
	// TAG.
	private static final String TAG = NvFileBased.class.getSimpleName();
	// Logger
	private LoggerDA mLogger;
	// File instance to be used in case of events.
	private File mEventFile = null;
	// Event file name.
	private String mEventFileName = "EventMetrics.nv";
	// Compressed Events file name.
	private String mCompressedEventFileName = null;

	public String mSdCardNvFilePath = null;

	public NvFileBased() {

	}
	/**
	 * Replaced by initDataManager on every uploadData call, so it refers to the logger of the most
	 * recent group name.
	 */
	GroupDataLogger grpLogger=null;
	@Override
	public void uploadData(Context pContext, String groupname, String dsdversion,
			String sampleTime, int count,StringBuffer metricdata) {
		// Must run before the null check below, since it is what fills grpLogger from the
		// DataManager singleton.
		initDataManager(pContext, groupname);
		
		mLogger = DataAnalyticsLogger.getLogger(pContext);
		try {
			if(grpLogger!=null){
				// logData appends a line such as
				// "Group=g|DSDVersion=1|Time=t|Count=3|<metricdata>". Its boolean result is not
				// used, so this message is printed whether or not the write succeeded.
				grpLogger.logData(dsdversion, sampleTime,count,metricdata);
				Log.i(TAG, "Writing data to File => " + metricdata.toString() + "at logtime="
						+ sampleTime);
			}else{
				Log.e(TAG, "Group logger is null, couldn't write to Nv file -->" + metricdata.toString() + "at logtime="
						+ sampleTime);
			}
		} catch (DataAnalyticsException e) {
			// Reached when logData wraps a non-IO exception or its roll-back step fails. The
			// sample is then dropped with only this entry.
			mLogger.severe("Not able to write data in nv file due to space not available to write data or due to other IO exceptions");
		}
	}

	private DataManager mDataManager;

	private void initDataManager(Context cn, String groupname) {
		mDataManager = DataManager.getInstance(cn.getApplicationContext());
		grpLogger=mDataManager.getGroupDataLogger(groupname);
	}
	@Override
	public void uploadDataEvent(Context pContext, String dsdversion, String sampleTime,String clientData) {
		mLogger = DataAnalyticsLogger.getLogger(pContext);
		mContext = pContext;
		JSONObject jsonObj;
		FileOutputStream dataFileStream = null;
		StringBuffer dataFileBuffer = new StringBuffer("");
		try {
			// clientData must be a JSON object string, and put replaces any "Time" it already
			// holds. A parse failure goes to the JSONException handler, so nothing is written.
			jsonObj = new JSONObject(clientData);
			jsonObj.put("Time", sampleTime);
			Log.d(TAG, "sampleTime = "+sampleTime+", final json = "+jsonObj.toString());
			dataFileBuffer.append("EventMetrics");
			dataFileBuffer.append("=");
			dataFileBuffer.append(jsonObj.toString());
			dataFileBuffer.append(System.getProperty("line.separator"));
			String dataFileContent = dataFileBuffer.toString();
			File lDataDir = new File("/enterprise/usr/dataanalytics/data/");
			if (!lDataDir.exists()) {
				lDataDir.mkdirs();
				Log.i(TAG, "Data directory created successfully.");
			}
			FileUtil.unProtectPartial("/enterprise/usr/dataanalytics/data/"); // for whole
																// folder -
																// partition
			mEventFile = new File("/enterprise/usr/dataanalytics/data/EventMetrics.nv");
			if (!mEventFile.exists()) {
				mEventFile.createNewFile();
				if (FileUtil.isEnterpriseDevice()) {
					FileUtil.unProtectPartial(mEventFile.getAbsolutePath()); // for
																			// files
				}
			}
			// Append mode keeps earlier events, one per line.
			dataFileStream = new FileOutputStream(mEventFile, true);
			dataFileStream.write(dataFileContent.getBytes());
			mSamplesWritten++;
		} catch (IOException e) {
			// Failures creating, opening or writing the file are reported as a full enterprise
			// partition.
			DataAnalyticsErrors.getDAErrorsInstance(mContext).handleSpaceNotAvailable(
					"Enterprise Partition is full,nv files will rolls back to sdcard",
					"nv", new NVEnterpriseFullError(mContext));

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dataFileStream != null) {
					dataFileStream.close();
				}
				// Runs in finally even after a failure. The name "EventMetrics" maps back to
				// EventMetrics.nv, which is compressed once it reaches
				// DataAnalyticsSettings.NVFILESIZE.
				NvFileRollsBack.getInstance(mContext).nvFileRollBackIfRequired(
						mEventFile, mEventFileName.replace(".nv", ""));
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
