package com.symbol.dataanalytics.datamanager;

import android.content.Context;
import android.os.Environment;

import com.symbol.dataanalytics.errors.DataAnalyticsErrors;
import com.symbol.dataanalytics.errors.NVEnterpriseFullError;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds one group's NV file settings and appends each sample as one pipe-separated line to
 * /enterprise/usr/dataanalytics/data/<group>.nv.
 */
public class GroupDataLogger {
	private static final String TAG = GroupDataLogger.class.getSimpleName();
	private Context mContext = null;
	private LoggerDA mLogger = null;
	public int mSamplesWritten = 0;
	public String mLocalFileName;
	public String mCompressedFileName;
	public String groupName;
	public String groupFileName;
	public String groupFilePath;
	public String mTransportType;
	public int maxLogFileSamples;
	public int maxLogFileSize;

	@SuppressWarnings("unused")
	private GroupDataLogger() {

	}

	public GroupDataLogger(Context pContext) {
		mContext = pContext;
	}

	public void setLogger(LoggerDA pLogger) {
		mLogger = pLogger;
	}

	/**
	 * Get the group name.
	 * 
	 * @return group name.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Set group name and build the group file name from it.
	 * 
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		// The name must be stored before createGroupFileName runs, because that method builds the
		// path from it. A failure is only printed, so groupFileName keeps its earlier value, which
		// is null if it was never set.
		this.groupName = groupName;
		try {
			createGroupFileName();
		} catch (DataAnalyticsException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Get group file path.
	 * 
	 * @return
	 */
	public String getGroupFilePath() {
		return groupFilePath;
	}

	/**
	 * Set group file path.
	 * 
	 * @param groupFilePath
	 */
	public void setGroupFilePath(String groupFilePath) {
		this.groupFilePath = groupFilePath;
	}

	/**
	 * Method to build the NV file name of the group.
	 * 
	 * @throws DataAnalyticsException
	 */

	private void createGroupFileName() throws DataAnalyticsException {
		String DATA_FILE_LOCATION = "/enterprise/usr/dataanalytics/data/";
		try {
			// create a folder of dataanalytics/data directory to write
			// nv files.
			FileUtil.createFileOrDirectory(DATA_FILE_LOCATION);
			StringBuffer dataFilePath = new StringBuffer(DATA_FILE_LOCATION);
			File file = new File(dataFilePath.toString());
			if (!file.exists()) {
				file.mkdir();
			}
			if (FileUtil.isEnterpriseDevice()) {
				// mLogger is used here, so setLogger must be called before setGroupName on an
				// enterprise device.
				mLogger.info("Permission of data folder is changed.",
						LoggerDA.LoggerStatus.SUCCESS);
			}
			FileUtil.unProtectPartial(DATA_FILE_LOCATION);
			// For example, groupName "Battery" gives
			// "/enterprise/usr/dataanalytics/data/Battery.nv".
			dataFilePath.append(groupName);
			dataFilePath.append(".nv");

			groupFileName = dataFilePath.toString();
		} catch (Exception e) {
			throw new DataAnalyticsException(e.getMessage(), e);
		}

	}

	/**
	 * Return the group file name.
	 * 
	 * @return
	 */
	public String getGroupFileName() {
		return groupFileName;
	}

	/**
	 * Set group file name.
	 * 
	 * @param groupFileName
	 */
	public void setGroupFileName(String groupFileName) {
		this.groupFileName = groupFileName;
	}

	/**
	 * Get samples written.
	 * 
	 * @return
	 */
	public int getSamplesWritten() {
		return mSamplesWritten;
	}

	/**
	 * Set samples written.
	 * 
	 * @param pSamplesWritten
	 */
	public void setSamplesWritten(int pSamplesWritten) {
		this.mSamplesWritten = pSamplesWritten;
	}

	/**
	 * Get maximum log file samples.
	 * 
	 * @return
	 */
	public int getMaxLogFileSamples() {
		return maxLogFileSamples;
	}

	/**
	 * Set maximum log file samples.
	 * 
	 * @param maxLogFileSamples
	 */
	public void setMaxLogFileSamples(int maxLogFileSamples) {
		this.maxLogFileSamples = maxLogFileSamples;
	}

	/**
	 * Get file size.
	 * 
	 * @return
	 */
	public int getMaxLogFileSize() {
		return maxLogFileSize;
	}

	/**
	 * Set file size.
	 * 
	 * @param maxLogFileSize
	 */
	public void setMaxLogFileSize(int maxLogFileSize) {
		this.maxLogFileSize = maxLogFileSize;
	}

	/**
	 * Get local file name.
	 * 
	 * @return
	 */
	public String getLocalFileName() {
		return mLocalFileName;
	}

	/**
	 * Set local file name
	 * 
	 * @param pLocalFileName
	 */
	public void setLocalFileName(String pLocalFileName) {
		this.mLocalFileName = pLocalFileName;
	}

	/**
	 * Method to check whether file is loggable on file or not. This method only
	 * returns true after checking that maximum file size and samples are not
	 * reached.
	 * 
	 * @return - true if loggable.
	 */
	public boolean isLoggable() {
		boolean loggable = true;
		String state = Environment.getExternalStorageState();

		// Unmounted or shared external storage stops logging only on a non-enterprise device.
		// Every other state goes on to the limit checks.
		if ((Environment.MEDIA_UNMOUNTED.equalsIgnoreCase(state)
				|| Environment.MEDIA_SHARED.equalsIgnoreCase(state))
				&& !FileUtil.isEnterpriseDevice()) {
			// External storage is not available and this is not an
			// enterprise device that can log to /enterprise/usr.
			loggable = false;
		} else {
			// groupFileName must be set by this point, because new File(null) throws
			// NullPointerException.
			File file = new File(groupFileName);
			int writtenSamples = mSamplesWritten;
			if (!file.exists()) {
				mLogger.info(
						"Group file does not exist so need to clear samples written.",
						LoggerDA.LoggerStatus.SUCCESS);
				// The stored counter is reset together with the local copy.
				mSamplesWritten = 0;
				writtenSamples = 0;
			}
			// A limit of zero or less turns this check off. For example, with a limit of 100, the
			// 100th written sample makes the group not loggable.
			if (maxLogFileSamples > 0 && writtenSamples >= maxLogFileSamples) {
				mLogger.info("Maximum log files reached.",
						LoggerDA.LoggerStatus.SUCCESS);
				loggable = false;
			} else {
				if (maxLogFileSize > 0 && file.exists()) {
					long fileSize = file.length();
					// The comparison is strictly greater, so a file of exactly maxLogFileSize
					// bytes is still loggable, and the next sample can push it past the limit.
					if (fileSize > maxLogFileSize) {
						mLogger.info("Maximum file size reached.",
								LoggerDA.LoggerStatus.SUCCESS);
						loggable = false;
					}
				}
			}
		}
		return loggable;
	}

	/**
	 * Method to log data to NV File.
	 * 
	 * @param dsdversion
	 *            - DSD version of the sample.
	 * @param sampleTime
	 *            - Time at which sample is taken.
	 * @param count
	 *            - Sample count.
	 * @param sampleElements
	 *            - Sample element data.
	 * @return - true if data is written successfully.
	 * @throws DataAnalyticsException
	 */

	public boolean logData(String dsdversion, String sampleTime, int count,
			StringBuffer sampleElements) throws DataAnalyticsException {
		boolean isDataLogged = false;
		File lNvFile = null;
		FileOutputStream dataFileStream = null;
		StringBuffer dataFileBuffer = new StringBuffer("");
		try {
			// The flag is set before the write. Only the IOException path sets it back to false.
			// Any other exception is rethrown instead.
			isDataLogged = true;
			// The line looks like "Group=Battery|DSDVersion=1.0|Time=<t>|Count=3|<elements>\n".
			// Readers split it on "|" and "=".
			dataFileBuffer.append("Group");
			dataFileBuffer.append("=");
			dataFileBuffer.append(groupName);
			dataFileBuffer.append("|");
			dataFileBuffer.append("DSDVersion");
			dataFileBuffer.append("=");
			dataFileBuffer.append(dsdversion);
			dataFileBuffer.append("|");
			dataFileBuffer.append("Time");
			dataFileBuffer.append("=");
			dataFileBuffer.append(sampleTime);
			dataFileBuffer.append("|");
			dataFileBuffer.append("Count");
			dataFileBuffer.append("=");
			dataFileBuffer.append(count);
			dataFileBuffer.append("|");
			dataFileBuffer.append(sampleElements);
			dataFileBuffer.append("\n");

			String dataFileContent = dataFileBuffer.toString();
			
			lNvFile = new File(getGroupFileName());
			if (!lNvFile.exists()) {
				// Permissions are relaxed only when the file is first created, and only on
				// enterprise devices.
				lNvFile.createNewFile();
				if (FileUtil.isEnterpriseDevice()) {
					FileUtil.unProtectPartial(lNvFile
							.getAbsolutePath());
				}
			}
			// Append mode keeps the earlier samples in the file.
			dataFileStream = new FileOutputStream(lNvFile, true);
			dataFileStream.write(dataFileContent.getBytes());
			// The counter is raised only after write returns, so a failed write is not counted.
			mSamplesWritten++;
		} catch (IOException e) {

			isDataLogged = false;
			// An IOException is reported as a full enterprise partition, and the method returns
			// false instead of throwing.
			DataAnalyticsErrors.getDAErrorsInstance(mContext).handleSpaceNotAvailable(
					"Enterprise Partition is full,nv files will rolls back to sdcard",
					"nv", new NVEnterpriseFullError(mContext));
		} catch (Exception e) {
			throw new DataAnalyticsException(e.getMessage(), e);
		} finally {
			try {
				if (dataFileStream != null) {
					dataFileStream.close();
				}
				// This runs after every attempt, even a failed one, so a file that has reached the
				// size limit is still compressed.
				NvFileRollsBack.getInstance(mContext).nvFileRollBackIfRequired(
						lNvFile, groupName);
			} catch (IOException e) {
				// An exception thrown here replaces any exception already thrown from the try
				// block.
				throw new DataAnalyticsException(e.getMessage(), e);
			} catch (Exception e) {
				throw new DataAnalyticsException(e.getMessage(), e);
			}
		}

		return isDataLogged;
	}

	/**
	 * Purge group NV file and event NV File.
	 * 
	 * @throws DataAnalyticsException
	 */
	public boolean purgeData() throws DataAnalyticsException {
		// Delete group nv file and event nv file.

		mLogger.info("Inside Delete NV Files Method",
				LoggerDA.LoggerStatus.SUCCESS);
		// This method only returns true. Failures come out as DataAnalyticsException.
		boolean isPurged = true;
		try {
			// Delete group NV File
			File groupsfile = new File(groupFileName);
			if (groupsfile.exists()) {
				groupsfile.delete();
				mLogger.info("Deleting Group NV Files",
						LoggerDA.LoggerStatus.SUCCESS);
			}
			// Delete event NV File
			File eventsfile = new File("/enterprise/usr/dataanalytics/data/EventMetrics.nv");
			if (eventsfile.exists()) {
				eventsfile.delete();
				mLogger.info("Deleting Event NV Files",
						LoggerDA.LoggerStatus.SUCCESS);
			}
		} catch (Exception e) {
			throw new DataAnalyticsException(e.getMessage(), e);
		}
		return isPurged;
	}
}
