package com.symbol.dataanalytics.datamanager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.common.LogLocation;
import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.errors.DataAnalyticsErrors;
import com.symbol.dataanalytics.errors.NVEnterpriseSDCardFullError;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A singleton that gzips full NV files from the enterprise partition to the sdcard NV location.
 */
public class NvFileRollsBack {
	/** Logging tag for this class. */
	private static final String TAG = NvFileRollsBack.class.getCanonicalName();

	// Context
	private static Context mContext = null;

	// Singleton instance
	private static NvFileRollsBack mNvFileRollsBack = null;

	private boolean nvRollBackStarted = false;

	/**
	 * @param ctx
	 *            - context of the application.
	 * @return - instance of {@link NvFileRollsBack}.
	 */
	public static NvFileRollsBack getInstance(Context ctx) {
		// The context is replaced on every call, and all later work uses the most recent caller's
		// context.
		mContext = ctx;

		if (mNvFileRollsBack == null) {

			mNvFileRollsBack = new NvFileRollsBack();
		}

		return mNvFileRollsBack;
	}

	/**
	 * Method to check nv file size and compress it to the sdcard if required
	 * 
	 * @param nvfile
	 * @param groupName
	 */
	public void nvFileRollBackIfRequired(File nvfile, String groupName) {
		// get file size
		Uri lUri = Uri.fromFile(nvfile);
		
		// For a missing file, File.length gives 0, so no compression starts.
		double lFileSize = getFileSize(lUri.toString()); //bytes

		long lAvailableStorageMemory = getAvailableStorageMemory(); // bytes

		// if nv file size reached the configured limit
		if (lFileSize >= DataAnalyticsSettings.NVFILESIZE
				&& lAvailableStorageMemory > lFileSize) {
			// The path is rebuilt from groupName rather than from nvfile, so groupName must equal
			// the file's base name.
			startCompress(groupName);
		}
	}

	/**
	 * start compress of nv file
	 * 
	 * @param groupName
	 */
	private synchronized void startCompress(String groupName) {
		try {
			String groupFileName = "/enterprise/usr/dataanalytics/data/" + groupName
					+ ".nv";
			// The archive name is "<sdcard NV location><millis>_<group><gzip suffix>". The
			// timestamp keeps successive archives of the same group apart.
			String destZippedFileName = getDestZippedFileName(groupName);

			if (destZippedFileName != null) {
				createNvFolder();

				// call compression data function.
				CommonUtils.getCommonUtilsInstance().compressData(
						groupFileName, destZippedFileName);
			}
		} catch (DataAnalyticsException e) {
			e.printStackTrace();

			// Every failure here is reported as a full sdcard.
			handleSpaceNotAvailable();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

			handleSpaceNotAvailable();
		} catch (IOException e) {
			e.printStackTrace();

			handleSpaceNotAvailable();
		}

	}

	/**
	 * notify space error if sdcard is full
	 */
	private void handleSpaceNotAvailable() {
		DataAnalyticsErrors.getDAErrorsInstance(mContext)
				.handleSpaceNotAvailable(
						"sdcard is full, deleting all nv files", "nv",
						new NVEnterpriseSDCardFullError(mContext));
	}

	/**
	 * create folder on sdcard if not exist
	 */
	private void createNvFolder() {
		try {
			String filePath = LogLocation.getLocationInstance(mContext)
					.getNvFileLocationOnSdCard();

			Log.d(TAG, "Creating recursive directory if not exists: " + filePath);

			FileUtil.createFolder(filePath);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * return available memory of the data partition
	 * 
	 * @return
	 */
	private long getAvailableStorageMemory() {
		long lAvailableSpace = 0;

		File path = Environment.getDataDirectory();

		lAvailableSpace = CommonUtils.getCommonUtilsInstance()
				.getAvailableStorageMemForPath(path);

		return lAvailableSpace;
	}

	public synchronized void rollBackAllNvFileToSdcard() {
		// get all files from /enterprise/usr/dataanalytics/data folder

		String nvFileFolderPath = "/enterprise/usr/dataanalytics/data/";

		File nvFileFolder = new File(nvFileFolderPath);

		File[] nvFileList = nvFileFolder.listFiles();

		// listFiles returns null when the folder is missing or unreadable. Nothing is done while a
		// roll-back is marked as running.
		if (nvFileList != null && !nvRollBackStarted) {
			nvRollBackStarted = true;
			// for each nv file

			for (File file : nvFileList) {
				if (file != null && !file.isDirectory()) {
					String groupName = file.getName();

					// Strip extension name

					if (groupName != null) {
						// startCompress adds ".nv" back, so only files named <group>.nv map back
						// to their own path.
						groupName = groupName.replace(
								".nv", "");

						startCompress(groupName);
					}
				}
			}
			nvRollBackStarted = false;
		}
	}

	private String getDestZippedFileName(String fileName) {
		String dest = "";

		try {
			dest = LogLocation.getLocationInstance(mContext).getNvFileLocationOnSdCard()
					+ System.currentTimeMillis() + "_" + fileName
					+ Constants.COMPRESSION_FORMAT_GZIP;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dest;
	}

	/**
	 * The argument must be a file: URI. A missing file gives 0.
	 */
	public static double getFileSize(String pUri) {
		// Expects URI to start with file:/
		Uri lUri = Uri.parse(pUri);
		String lFilePath = lUri.getPath().toString();
		File lFile = new File(lFilePath);
		return lFile.length();
	}
}
