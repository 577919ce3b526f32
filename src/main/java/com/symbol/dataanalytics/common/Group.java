package com.symbol.dataanalytics.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Container Class for Data Collection records
 */
public class Group {

    private static final String TAG = "Group";
    private boolean isFirstDataCollection;

	private String Name;
	private String MaxLogFileSamples;
	private String MaxLogFileSize;
	private String LocalFileName;
	public String SampleMinutes;
	/**
	 * Public and starts at 0. Direct writes and setSampleTime change the same value.
	 */
	public int SampleTimes = 0;

	private String mTransportType;
	private String mEnableLogUpload;
	private String localFreeSpaceMinimum;
	private String mDSDVersion;

	/**
	 * Public and starts empty. Nothing in this class reads or fills it.
	 */
	public HashMap<String, String> tempAliasTable = new HashMap<>();

	public ArrayList<Module> moduleList;
	public ArrayList<EventModule> mEventModuleList;

	private Context mContext;

	private Calendar mNextPollTime;

	/**
	 * Constructor for the class
	 * @param context
	 */
	public Group(Context context) {
		this.mContext = context;
		this.moduleList = new ArrayList<Module>();
		this.mEventModuleList = new ArrayList<EventModule>();

		// A new group always starts as a first collection. Only setFirstDataCollection clears the
		// flag.
		isFirstDataCollection = true;
	}

	/**
	 * Asks whether this is the first data collection
	 * @return True if this is the first time that data is collected, otherwise returns False
	 */
	public boolean isFirstDataCollection() {
		return isFirstDataCollection;
	}

	/**
	 * Sets whether the next data collection is the first one
	 */
	public void setFirstDataCollection(boolean firstTime) {
		isFirstDataCollection = firstTime;
	}

	/**
	 * Obtains a list of collectors
	 * @return List of Data collectors (DCAs) used in the current group
	 */
	public ArrayList<Module> getModuleList() {

		// Returns the live list, so changes by the caller affect getPluginNames.
		return moduleList;
	}

	/**
	 * Overwrites a list of Data Collectors (DCAs) in the current group
	 * @param list list of Data collectors
	 */
	public void setModuleList(ArrayList<Module> list) {
		// Stores the reference. A null list makes getPluginNames throw NullPointerException.
		this.moduleList = list;
	}

	/**
	 * Obtains a list of Events
	 * @return A list of Event Data collectors/observers (DCAs)
	 */
	public ArrayList<EventModule> getEventModuleList() {

		return mEventModuleList;
	}

	/**
	 * Overwrites a list of Event Data collectors/observers (DCAs)
	 * @param pEventModuleList List of Event Data collectors (DCAs)
	 */
	public void setEventModuleList(ArrayList<EventModule> pEventModuleList) {

		mEventModuleList = pEventModuleList;
	}

	/**
	 * Returns the log upload setting
	 * @return the log upload setting
	 */
	public String getEnableLogUpload() {

		return mEnableLogUpload;
	}

	/**
	 * Sets the log upload setting
	 * @param enableLogUpload new log upload setting
	 */
	public void setEnableLogUpload(String enableLogUpload) {
		this.mEnableLogUpload = enableLogUpload;
	}

	/**
	 *
	 * @return Returns the minimum free space
	 */
	public String getLocalFreeSpaceMinimum() {

		return localFreeSpaceMinimum;
	}

	/**
	 * Sets the minimum free local space
	 * @param mMinimumFreeSpace the minimum free local space
	 */
	public void setLocalFreeSpaceMinimum(String mMinimumFreeSpace) {

		this.localFreeSpaceMinimum = mMinimumFreeSpace;
	}

	/**
	 * Obtains the value of SampleTime
	 * @return Returns the SampleTime values
	 */
	public int getSampleTime() {
		// Writes a debug log line on every call.
		Log.d(TAG, "Group Name: " + this.Name + ", SampleTime :" + this.SampleTimes);
		return this.SampleTimes;
	}

	/**
	 * Overwrites the value of SampleTime
	 * @param sampleTime new sample time values
	 */
	public void setSampleTime(int sampleTime) {
		this.SampleTimes = sampleTime;
	}


	/**
	 * @return the name of the group
	 */
	public String getName() {

		return Name;
	}

	/**
	 * sets the name of the group
	 * @param name the new name for the group
	 */
	public void setName(String name) {
		this.Name = name;
	}

	/**
	 *
	 * @return the maximum number of log file samples
	 */
	public String getMaxLogFileSamples() {

		return MaxLogFileSamples;
	}

	/**
	 * Sets the maximum number of log file samples
	 * @param maxLogFileSamples the maximum number of log file samples
	 */
	public void setMaxLogFileSamples(String maxLogFileSamples) {
		this.MaxLogFileSamples = maxLogFileSamples;
	}

	/**
	 *
	 * @return the maximum size of the log file
	 */
	public String getMaxLogFileSize() {

		return MaxLogFileSize;
	}

	/**
	 * Sets the size of the log files
	 * @param maxLogFileSize the size of the log file
	 */
	public void setMaxLogFileSize(String maxLogFileSize) {
		this.MaxLogFileSize = maxLogFileSize;
	}

	/**
	 * Obtains the name of the local file
	 * @return the name of the local file
	 */
	public String getLocalFileName() {

		return LocalFileName;
	}

	/**
	 * Overwrites the name of the local file
	 * @param LocalFileName name of the local file
	 */
	public void setLocalFileName(String LocalFileName) {
		this.LocalFileName = LocalFileName;
	}

	/**
	 * Obtains the sample minutes
	 * @return sample minutes
	 */
	public String getSampleMinutes() {

		return SampleMinutes;
	}

	/**
	 * Overwrites the sample minutes
	 * @param sampleMinutes sample minutes
	 */
	public void setSampleMinutes(String sampleMinutes) {
		this.SampleMinutes = sampleMinutes;
	}

	/**
	 * Obtains the names of all data collectors
	 * @return list of all data collectors in use
	 */
	public List<String> getPluginNames() {
		ArrayList<String> list = new ArrayList<String>();
		// Removes duplicate names and keeps first-seen order. A null name is kept once.
		for (int i = 0; i < moduleList.size(); i++) {
			Module mod = moduleList.get(i);
			String modName = mod.getName();
			
			
			if (!list.contains(modName)) {
				list.add(modName);
			}
		}
		return list;
	}

	/**
	 * Obtains a list of all event data collectors
	 * @return list of all event data collectors in use
	 */
	public List<String> getEventNames() {
		// Duplicates are removed the same way as in getPluginNames.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < mEventModuleList.size(); i++) {
			EventModule lEventModule = mEventModuleList.get(i);
			String modName = lEventModule.getName();

			if (!list.contains(modName)) {
				list.add(modName);
			}
		}
		return list;
	}

	/**
	 * Obtains a list of JSONs for all event data collectors
	 * @return list of all event data collector descriptors in use
	 */
	public List<String> getEventJSON() {
		// No duplicate removal here. There is one entry per module in list order, nulls included,
		// so positions match mEventModuleList.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < mEventModuleList.size(); i++) {
			EventModule lEventModule = mEventModuleList.get(i);
			String lJSONString = lEventModule.getJSON();
			list.add(lJSONString);
		}
		return list;
	}

	/**
	 * Sets the time for the next data collection
	 * @param nextPoll time for the next data collection
	 */
	public void setNextCollectionTime(Calendar nextPoll){
		// Keeps the caller's Calendar object, so later changes to it by the caller move this time
		// too.
		mNextPollTime = nextPoll;
	}

	/**
	 * Obtains the time for the next data collection
	 * @return time for the next data collection
	 */
	public Calendar getNextCollectionTime(){
		return mNextPollTime;
	}

}
