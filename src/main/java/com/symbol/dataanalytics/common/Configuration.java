/*
 * Loads a space-separated key and value configuration file from a fixed path into one shared
 * instance and answers queries about it. reloadConfig clears the feature switches, groups and
 * commands, then readConfiguration reads the file line by line: global keys set switches, limits
 * and strings, a Group line opens a new sampling group, and SampleElement and SampleEvent lines
 * attach modules, categories and event definitions to the group opened last. After parsing, the
 * last group gets defaults, a FlashService module is added to a 180-minute group unless flash was
 * disabled, and the new list is published through setGroups. Most group queries below walk
 * mGroupList directly, so they assume a list has been set.
 */
package com.symbol.dataanalytics.common;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.commands.CommandFactory;
import com.symbol.dataanalytics.commands.IAnalyticsCommand;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one parsed configuration; the instance is shared through getConfigurationInstance, and
 * every reload overwrites its state in place rather than building a new object.
 */
public class Configuration {
	private static final String TAG = Configuration.class.getSimpleName();
	private Context mContext; 
	/**
	 * Upload size limit in megabytes from DataThrottling; values at or below zero are replaced by
	 * 0.1 when read through getDataLimitInBytes.
	 */
	private float mDataLimitInMB = 0.0f; 
	/**
	 * Event cap from EventsThrottling; stays 0 until that key is seen, and becomes 10 when its
	 * value does not parse as an int.
	 */
	private int	  mMaxNumEvents = 0;
	private boolean isFileUploadEnabled = false;
	private boolean isRuggednessEnabled = false; 
	private boolean isANREnabled = false;
	private boolean isDeviceInfoEnabled = false;
	private boolean isRestrictSelfUpdateWiFi = false;
	/**
	 * Left without an initializer; its value is set by readConfiguration on each reload.
	 */
	private boolean isEnergyConsumptionEnabled;
	private boolean isFlashEnabled;
	private boolean isFeatureUsageEnabled = false;
	private boolean isLocalDataAccessEnabled = false;
	/**
	 * Filled by addEvents with two fixed keys, CommonTools and SystemManager, each mapped to a
	 * JSON string holding an "event" array of threshold rules; SampleElement parsing copies
	 * entries from it into a group's event modules.
	 */
	private HashMap <String, String> mEventsMap = new HashMap <String, String> ();
	/**
	 * Created on the first reloadConfig and cleared on later ones; null before any reload, so
	 * getCommands can return null.
	 */
	private List <IAnalyticsCommand>  mAnalyticsCommands;
	/**
	 * These string settings are stored exactly as read; their getters turn null, blank or "0" into
	 * an empty string.
	 */
	private String mLocalUrlForCluster = "";
	private String mNvFileSizeInBytes = "";
	private String mLogFileSizeInBytes = "";
	private String mMaxNoOfFiles = "";
	private String mUploadFileSizeInMB = "";
	private String mLogLevel = "";
	
	/**
	 * Lazily created single instance; mLogger is fetched alongside it and fetched again after each
	 * successful parse.
	 */
	private static Configuration mConfigurationInstance = null;
	private static LoggerDA mLogger ;
	private static String mDsdVersion; 
	private static String mTransportType= "";
	/**
	 * Name and sample time of the group that receives the FlashService module; parsed to the int
	 * 180 for setSampleTime.
	 */
	private static final String FLASH_INTERVAL = "180";

	/**
	 * Groups in file order, replaced as a whole by setGroups at the end of a successful parse.
	 */
	List<Group> mGroupList; 
	List<Group> mEventGroups; 
	
	private Configuration(Context context){
		mContext = context;
	}
	
	/**
	 * Creates the instance on the first call with the application context, so the component passed
	 * in is not kept; later calls ignore their argument and return the same object.
	 */
	public static Configuration getConfigurationInstance(Context context){
		if(mConfigurationInstance == null){
			mConfigurationInstance = new Configuration(context.getApplicationContext());
			mLogger = DataAnalyticsLogger.getLogger(context);
		}
		return mConfigurationInstance; 
	}
	
	/**
	 * Converts the MB limit to bytes with 1 MB = 1048576 bytes. A limit of zero or less is first
	 * set to 0.1 and kept, so 0 gives 104857.6 and 2 gives 2097152.
	 */
	public float getDataLimitInBytes() {
		// Default Value 
		if(mDataLimitInMB <= 0.0f) 
			mDataLimitInMB = 0.1f; 
			
		float dataLimitInbytes = (float)(mDataLimitInMB * 1048576);
		return dataLimitInbytes;
	}

	private void setDataLimitInBytes(float mDataLimitInMB) {
		this.mDataLimitInMB = mDataLimitInMB;
	}

	public int getMaxNumEvents() {
		return mMaxNumEvents;
	}

	private void setMaxNumEvents(int mMaxNumEvents) {
		this.mMaxNumEvents = mMaxNumEvents;
	}

	public boolean isFileUploadEnabled() {
		return isFileUploadEnabled;
	}

	public void setIsFileUploadEnabled(boolean mIsFileUploadEnabled) {
		this.isFileUploadEnabled = mIsFileUploadEnabled;
	}

	public List<IAnalyticsCommand> getCommands(){
		return mAnalyticsCommands;
	}
		
	/**
	 * Rebuilds all configuration from the file. Returns 1 when the read succeeded and -1 when
	 * readConfiguration reported -1; its own success code of 0 is not passed through. Only the
	 * switches in resetSwitches are reset, so throttles and string settings keep earlier values
	 * when their keys disappear from the file.
	 */
	public int reloadConfig(){
		resetSwitches();
		
		// The old lists are cleared in place, so a caller holding the list from getGroups sees it
		// emptied; after a failed read setGroups is never reached and the cleared list remains.
		if(mGroupList != null && mGroupList.size() > 0)
		{
			mGroupList.clear(); 
		}
		if(mEventGroups != null && mEventGroups.size() > 0)
		{
			mEventGroups.clear(); 
		}
		// addCommand appends to this list during parsing, so it has to exist before
		// readConfiguration runs.
		if(mAnalyticsCommands == null){
			mAnalyticsCommands = new ArrayList<IAnalyticsCommand>(); 
		}
		else{
			mAnalyticsCommands.clear();
		}
		
		int ret = readConfiguration();
		
		int opt = -1; 
		if( ret != -1)
		{
			displaySetting();
			opt = 1;
			
		}
		return opt; 
	}	
	
	/**
	 * Energy consumption and flash are not touched here because readConfiguration sets them
	 * itself; every other switch falls back to false when its key is missing, which for
	 * IsLocalDataAccessDisabled means local access stays off.
	 */
	private void resetSwitches(){
		isFileUploadEnabled = false;
		isDeviceInfoEnabled = false;
		isANREnabled = false;
		isFeatureUsageEnabled = false;
		isRestrictSelfUpdateWiFi = false;
		isRuggednessEnabled = false;
		isLocalDataAccessEnabled = false;
	}
	/**
	 * Writes the switch values to logcat after each successful read.
	 */
	private void displaySetting()
	{
		Log.d(TAG, "isFileUploadEnabled = " +isFileUploadEnabled);
		Log.d(TAG, "isDeviceInfoEnabled = " +isDeviceInfoEnabled);
		Log.d(TAG, "isANREnabled = " +isANREnabled);
		Log.d(TAG, "isFeatureUsageEnabled = " +isFeatureUsageEnabled);
		Log.d(TAG, "isRestrictSelfUpdateWiFi = " +isRestrictSelfUpdateWiFi);
		Log.d(TAG, "isRuggednessEnabled = " +isRuggednessEnabled);
		Log.d(TAG, "isEnergyConsumptionEnabled = " +isEnergyConsumptionEnabled);
		Log.d(TAG, "isFlashEnabled = "+ isFlashEnabled);
	}
	/**
	 * Builds two JSON payloads and stores them in mEventsMap: CommonTools holds one rule
	 * (BatteryLevel, threshold 20, condition LT), SystemManager holds two (available physical and
	 * storage memory, same threshold and condition). Repeat calls overwrite the same two keys, so
	 * the map never holds any other key.
	 */
	private void addEvents(){
		try
		{
			JSONObject jobj = new JSONObject();
			JSONArray jarr = new JSONArray();	    		
			JSONObject jmainobj =new JSONObject();
			jobj.put("Name", "BatteryLevel");
			jobj.put("Alias", "BatteryLevel");
			jobj.put("Threshold", "20");
			jobj.put("Condition", "LT");	
			jarr.put(jobj);
			jmainobj.put("event", jarr);
			mEventsMap.put("CommonTools", jmainobj.toString());
			
			JSONObject jobj1 = new JSONObject();
			JSONArray jarr1 = new JSONArray();	    		
			JSONObject jmainobj1 =new JSONObject();
			jobj1.put("Name", "AvailablePhysicalMemory");
			jobj1.put("Alias", "AvailablePhysicalMemory");
			jobj1.put("Threshold", "20");
			jobj1.put("Condition", "LT");	
			jarr1.put(jobj1);
			JSONObject jobj2 = new JSONObject();
			jobj2.put("Name", "AvailableStorageMemory");
			jobj2.put("Alias", "AvailableStorageMemory");
			jobj2.put("Threshold", "20");
			jobj2.put("Condition", "LT");	
			jarr1.put(jobj2);
			jmainobj1.put("event", jarr1);
			mEventsMap.put("SystemManager", jmainobj1.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	
	public static String getDsdVersion() {
		return mDsdVersion;
	}

	private static void setDsdVersion(String dsdVer) {
		mDsdVersion = dsdVer;
	}
	
	public static String getTransportType() {
		return mTransportType;
	}

	public static void setTransportType(String pTransportType) {
		mTransportType = pTransportType;
	}
	
	/**
	 * Case-insensitive name match; false for an empty list.
	 */
	public boolean isModulePresent(List<Module> modList, String modName) {
		boolean ret = false;

		for (int j = 0, size = modList.size(); j < size; j++) {
			String name = modList.get(j).getName();
			if (name.equalsIgnoreCase(modName)) {
				ret = true;
				break;
			}
		}

		return ret;
	}
	
	/**
	 * The loop variable is left on the last module examined, so it is reset to null when no name
	 * matched; the match is case-insensitive.
	 */
	public Module getModule(List<Module> modList, String modName) {
		boolean ret = false;
		Module tempModule = null;

		for (int j = 0, size = modList.size(); j < size; j++) {
			tempModule = modList.get(j);
			String name = tempModule.getName();
			if (name.equalsIgnoreCase(modName)) {
				ret = true;
				break;
			}
		}

		if (!ret)
		{
			tempModule = null;
		}
		
		return tempModule;
	}

	public List<Group> getGroups() {
		return mGroupList;
	}
	
	public void setGroups(List<Group> groups) {
		mGroupList = groups;
	}
	
	/**
	 * Collects plugin names across all groups, keeping first-seen order and dropping duplicates
	 * with a linear contains check. Needs mGroupList to be non-null.
	 */
	public List<String> getPluginNames()
	{
		List<String> pluginNames = new ArrayList<String>();
		
		for(int i =0, size = mGroupList.size();i< size;i++)
		{
			List<String> groupPluginNames = mGroupList.get(i).getPluginNames(); 
			for (int j = 0, pluginSize = groupPluginNames.size(); j < pluginSize; j++) {
				String modName = groupPluginNames.get(j);
				if(!pluginNames.contains(modName))
				{
					// Adding plugin in list 
					pluginNames.add(modName);
				}
			}
		}		
		
		return pluginNames;
	}
	/**
	 * Maps each event name to the JSON at the same index in that group's event JSON list, so the
	 * two lists must be the same length. When two groups carry the same event name, the later
	 * group's JSON wins.
	 */
	public HashMap<String, String> getEventNames()
	{
		HashMap<String, String> eventNames = new  HashMap<String, String>();
		
		for(int i =0, size = mGroupList.size();i< size;i++)
		{
			List<String> groupEventNames = mGroupList.get(i).getEventNames();
			List<String> groupJSON = mGroupList.get(i).getEventJSON();
			for (int j = 0, pluginSize = groupEventNames.size(); j < pluginSize; j++) {
				String lDCAName = groupEventNames.get(j);
				String lJSONString = groupJSON.get(j);
				eventNames.put(lDCAName, lJSONString);
			}
		}		
		
		return eventNames;
	}
	
	/**
	 * Returns null for null input; otherwise one alias from Helper per name, in the same order,
	 * with duplicates kept.
	 */
	public List<String> getPluginAliasNames(List<String> pluginNames) 
	{
		List<String> aliasNames= null; 
		if(pluginNames == null) 
			return aliasNames; 
		else
			aliasNames = new ArrayList<String>();
		
		for( int i =0, plginSize = pluginNames.size(); i < plginSize;i++)
		{
			String modName = pluginNames.get(i) ; 
			String modAliasName = Helper.GetModuleAliasName(modName);
			aliasNames.add(modAliasName);
		}
		return aliasNames;
	}

	/**
	 * Reads the first group only, so the list must hold at least one group.
	 */
	public int getSampleTime() {
		
		int temp = mGroupList.get(0).SampleTimes;
		
		return temp;
	}
	/**
	 * Reduces values of 60 or more modulo 60: 75 gives 15, 120 gives 0; smaller values, negatives
	 * included, come back unchanged.
	 */
	public int convertMins(int sampleTime) {
		
	if(sampleTime >= 60)
		{
			sampleTime %= 60;
		}
	return sampleTime;
	}
	/**
	 * Returns zero before any list is set, where most other group queries need a list.
	 */
	public int getGroupCount() {
		int count; 
		if(mGroupList == null ){
			count = 0; 
		}else{
			count = mGroupList.size();
		}
		return count;
	}

	/**
	 * Matches names exactly and case-sensitively, unlike the first-collection helpers below.
	 * Throws NoSuchFieldException when the list is null or no name matches; on a match i still
	 * indexes the found group, so get(i) returns it.
	 */
	public  Group getGroup(String grpName) throws NoSuchFieldException {
		boolean ret = false; 
		Group grp = null;
		int i = 0;
		if(mGroupList != null){
			for (int size = mGroupList.size(); i < size; i++) {
				grp = mGroupList.get(i);
				String name = grp.getName();
				if (name.equals(grpName)) {
					ret = true;
					break;
				}
			}
		}
		
		if(!ret  || mGroupList == null){
			throw new NoSuchFieldException("There is no group for the given name = "+ grpName);
		}
		
		return mGroupList.get(i);
	}
	

	/**
	 * Registers each group name first and resets the counters afterwards, so newly added groups
	 * start from the reset state too.
	 */
	public void PopulateGroupCounter(GroupCounter grpcounter) {
		
		for (int i= 0, size =mGroupList.size(); i < size;i++){
			Group grp = mGroupList.get(i);
			String name = grp.getName();
			grpcounter.AddGroup(name); 
		}
		grpcounter.ResetAllCounters(); 
	}
	
	/**
	 * Returns 0 on success and -1 when any exception escapes parsing; the readers are closed in
	 * finally either way. Each line is trimmed and split on single spaces, so arrAttrib[0] is the
	 * key, matched case-insensitively, and later tokens are its values. Keys that match nothing
	 * are skipped without a message.
	 */
	private int readConfiguration() {
		int ret_Status = 0;
		List<Group> grpList = new ArrayList<Group>();
		// Fixed location; a missing file raises FileNotFoundException, an IOException, so the
		// method returns -1.
		String filePath = "/enterprise/usr/dataanalytics/DataAnalytics.cfg";
		FileReader fr = null;
		BufferedReader br = null;
		Group grp = null;
		try {
			Log.d(TAG,"Going To call enableFlashByDefault");
			// Flash and energy consumption are switched on before the file is parsed so that an
			// "isFlashDisabled true" or "isECDisabled true" line can still turn them off.
			enableFlashByDefault();
			enableECByDefault();
			fr = new FileReader(filePath);
			br = new BufferedReader(fr);

			String line;
			mLogger.info("Config File Path: " + filePath, LoggerStatus.SUCCESS);
			Log.d(TAG, "Config File Path: " + filePath );
			
			while ((line = br.readLine()) != null){
				String[] arrAttrib;
				line = line.trim();
				mLogger.info("String: " + line, LoggerStatus.SUCCESS);
				Log.d(TAG, line);
				// A line with no space, an empty one included, has no value and is logged and
				// skipped.
				if(line.contains(" "))
				{
					arrAttrib = line.split(" ");
				}else
				{
					String errorMsg = "For key = "+ line +", value is null or empty. Ignored this key";
					Log.e(TAG, errorMsg);
					mLogger.severe(errorMsg, LoggerStatus.ERROR);
					continue;	
				}
				// A Group line closes the group being built, adds it to the result list and opens
				// a new one whose name and local file name are the second token.
				if (arrAttrib[0].equalsIgnoreCase("Group")) {
					if (grp != null)
						grpList.add(grp);

					grp = new Group(mContext);
					grp.setName(arrAttrib[1].trim()); 
					grp.setLocalFileName(arrAttrib[1].trim());

				}
				else if (arrAttrib[0].equalsIgnoreCase("DSDVersion")) {
					this.setDsdVersion(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("TransportType")) {
					this.setTransportType(arrAttrib[1].trim());	
				}
				else if (arrAttrib[0].equalsIgnoreCase("FileUpload")) {
					// Boolean keys enable only on the exact lowercase text true; any other value,
					// such as TRUE, disables.
					if (arrAttrib[1].trim().equals("true"))
						this.setIsFileUploadEnabled(true);
					else 
						this.setIsFileUploadEnabled(false);
				}
				else if (arrAttrib[0].equalsIgnoreCase("isECDisabled")) {
					// Any value other than true leaves the feature on.
					if (arrAttrib[1].trim().equals("true"))
						disableEC();
				}
				else if (arrAttrib[0].equalsIgnoreCase("isFlashDisabled")){
					if (arrAttrib[1].trim().equals("true"))
						disableFlash();
				} 
				else if (arrAttrib[0].equalsIgnoreCase("RestrictSelfUpdateWiFi")) {
					if (arrAttrib[1].trim().equals("true"))
						this.isRestrictSelfUpdateWiFi = true;
					else 
						this.isRestrictSelfUpdateWiFi = false;
				} 
				else if (arrAttrib[0].equalsIgnoreCase("ANR")) {
					if (arrAttrib[1].trim().equals("true"))
						this.setANREnabled(true);
					else 
						this.setANREnabled(false);
				} 
				else if (arrAttrib[0].equalsIgnoreCase("Ruggedness")) {
					if (arrAttrib[1].trim().equals("true"))
						this.setRuggednessEnabled(true);
					else 
						this.setRuggednessEnabled(false);
				} 
				else if (arrAttrib[0].equalsIgnoreCase("FeatureUsage")) {
					if (arrAttrib[1].trim().equals("true"))
						this.setFeatureUsageEnabled(true);
					else 
						this.setFeatureUsageEnabled(false);
				}
				else if (arrAttrib[0].equalsIgnoreCase("DeviceInfo")) {
					if (arrAttrib[1].trim().equals("true"))
						this.setDeviceInfoEnabled(true);
					else 
						this.setDeviceInfoEnabled(false);
				} 
				else if (arrAttrib[0].equalsIgnoreCase("IsLocalDataAccessDisabled")) {
					// Inverted key: true turns local data access off, anything else turns it on.
					if (arrAttrib[1].trim().equals("true"))
						this.setLocalDataAccessEnabled(false);
					else 
						this.setLocalDataAccessEnabled(true);
				} 
				else if (arrAttrib[0].equalsIgnoreCase("AnalyticsCommand")) {
					// Everything after the keyword becomes the command text; replace removes every
					// occurrence of the keyword in the line.
					String temp = line.replace("AnalyticsCommand", "").trim();
					addCommand(temp);
				}
				else if (arrAttrib[0].equalsIgnoreCase("DataThrottling")) {
					setDataThrottle(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("EventsThrottling")) {
					setEventTrottle(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("LocalUrlForCluster")) {
					setLocalUrlForCluster(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("NvFileSizeInBytes")) {
					setNvFileSizeInBytes(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("LogFileSizeInBytes")) {
					setLogFileSizeInBytes(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("LogLevel")) {
					setLogLevel(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("UploadFileSizeInMB")) {
					setUploadFileSizeInMB(arrAttrib[1].trim());
				}
				else if (arrAttrib[0].equalsIgnoreCase("MaxNoOfFiles")) {
					setMaxNoOfFiles(arrAttrib[1].trim());
				}
				
				else if (arrAttrib[0].equalsIgnoreCase("SampleMinutes")) {
					// A non-numeric value throws NumberFormatException, which ends the whole read
					// with -1.
					int lSampleMinutes = Integer.parseInt(arrAttrib[1]
							.trim());
					mLogger.info("Config lSampleMinutes is: " + lSampleMinutes, LoggerStatus.SUCCESS);
					
					int lRoundSampleMinutes = lSampleMinutes;
					
					// Rounds up to a multiple of 5: 7 becomes (11 / 5) * 5 = 10, while 10 stays
					// 10.
					if (lSampleMinutes%5 != 0 ) {
						lRoundSampleMinutes = 
								((lSampleMinutes+4)/5)*5;
					}
					mLogger.info("Config lRoundSampleMinutes is: " + lRoundSampleMinutes, LoggerStatus.SUCCESS);
					// The group is renamed to the rounded minutes, replacing the name from its
					// Group line; injectFlashMetrics later finds an existing 180-minute group by
					// this name. A SampleMinutes line before any Group line has no effect.
					if (grp != null) {
						grp.setSampleTime(lRoundSampleMinutes);
						grp.setName(String.valueOf(lRoundSampleMinutes)); 
					}
				} else if (arrAttrib[0].equalsIgnoreCase("SampleElement")) {

					// SmartBattery and SmartBatteryStatus are treated as the CommonTools module,
					// and arrAttrib[1] is updated too so the branches below see the mapped name.
					String lDCAName = arrAttrib[1];
					if (lDCAName.equals("SmartBattery") || lDCAName.equals("SmartBatteryStatus")) {
						lDCAName = "CommonTools";
						arrAttrib[1] = lDCAName;
					}
					// A SampleElement line needs at least three tokens; fewer throws
					// ArrayIndexOutOfBoundsException, caught by the catch-all, which fails the
					// read. The part before any = in the third token is the category name.
					String lDCALevel = arrAttrib[2].split("=")[0];

					// The three collection levels always add a new module with one empty-string
					// category, and for CommonTools or SystemManager also copy the matching
					// predefined event JSON into the group's event modules.
					if (lDCALevel.equals("HighCollectionLevel")||lDCALevel.equals("MediumCollectionLevel")||lDCALevel.equals("LowCollectionLevel")){
						// Refills mEventsMap before the lookup, since the removal after the loops
						// takes an entry out of it.
						addEvents();
						Module lModule = new Module();
						lModule.setName(lDCAName);
						if (grp !=null) 
							grp.moduleList.add(lModule);
						
						Category lCategory = new Category();
						lCategory.setName(lDCALevel); 
						lCategory.setInputString(""); 
						lCategory.setOutputString("");
						lModule.addCategory(lCategory);
						// it stays null unless the group has an event list and the module is
						// CommonTools or SystemManager; only then is the removal below reached
						// with an iterator.
						Iterator it = null;
						if (grp !=null && grp.mEventModuleList != null ) {
							if (lDCAName.equals("CommonTools")){
								String strMethodKey, strMethodVal;        
								it = mEventsMap.entrySet().iterator();
								Map.Entry meMethod;
								while((it.hasNext()))
								{
									meMethod = (Map.Entry) it.next();
									strMethodKey  = meMethod.getKey().toString();
									if (strMethodKey.equals("CommonTools")) {
										strMethodVal  = meMethod.getValue().toString();
										EventModule lEventModule = new EventModule();
										lEventModule.setName(strMethodKey);
										lEventModule.setJSON(strMethodVal);
										grp.mEventModuleList.add(lEventModule);
									}
								}
							}
							
							if (lDCAName.equals("SystemManager")){
								String strMethodKey, strMethodVal;        
								it = mEventsMap.entrySet().iterator();
								Map.Entry meMethod;
								while((it.hasNext()))
								{
									meMethod = (Map.Entry) it.next();
									strMethodKey  = meMethod.getKey().toString();
									if (strMethodKey.equals("SystemManager")) {
										strMethodVal  = meMethod.getValue().toString();
										EventModule lEventModule = new EventModule();
										lEventModule.setName(strMethodKey);
										lEventModule.setJSON(strMethodVal);
										grp.mEventModuleList.add(lEventModule);
									}
								}
							}
						}
						// Drops the last entry visited by the iterator
						if(it != null) 
							it.remove();
						
					}else{
						// Other categories go to an existing module of the same name in the
						// current group, matched case-insensitively, so repeated SampleElement
						// lines for one module collect several categories; otherwise a new module
						// is made.
						boolean moduleAlreadyInList = false;
						if (grp != null) {
							if(grp.moduleList != null) {
								for(Module tempModule : grp.moduleList){
									if (tempModule.getName()
											.equalsIgnoreCase(arrAttrib[1])) 
									{
										moduleAlreadyInList = true;

										Category tempCategory = new Category();

										// A third token like Cat=Alias is split into name and
										// alias; without = the whole token is the name.
										if (arrAttrib[2].indexOf("=") != -1) {
											String strName = arrAttrib[2].split("=")[0];
											String aliasName = arrAttrib[2].split("=")[1];
											tempCategory.setName(strName);
											tempCategory.setAliasName(aliasName);
											tempCategory.setAliasTable();
										} else {
											tempCategory.setName(arrAttrib[2]);
										}
										// Input comes from the first {...} block and output from
										// the last one in the line; a line without braces makes
										// substring throw and fails the read.
										String strInputString = FormatInputString(line);
										String strOutputString = FormatOutputString(line);
										tempCategory.setInputString(strInputString);
										tempCategory.setOutputString(strOutputString);
										tempCategory.setAliasTable();
										mLogger.info("Module="+tempModule.getName()+",Category="+tempCategory.getName()+
												",Alias="+tempCategory.getAliasName()+",Input="+tempCategory.getInputString()+",Output="+tempCategory.getOutputString(), LoggerStatus.SUCCESS);
										tempModule.addCategory(tempCategory);
										break;
									}
								}
							}
						}
					
						// When there is no current group, the module and category are built and
						// logged but not stored anywhere.
						if (!moduleAlreadyInList) {
							Module tempModule = new Module();
							tempModule.setName(arrAttrib[1]); 

							Category tempCategory = new Category();
							if (arrAttrib[2].indexOf("=") != -1) {
								tempCategory.setName(arrAttrib[2].split("=")[0]);
								tempCategory.setAliasName(arrAttrib[2].split("=")[1]);
								tempCategory.setAliasTable();
							} else {
								tempCategory.setName(arrAttrib[2]);
							}
							String strInputString = FormatInputString(line);
							String strOutputString = FormatOutputString(line);

							tempCategory.setInputString(strInputString); 
							tempCategory.setOutputString(strOutputString); 
							tempCategory.setAliasTable();
							mLogger.info("Module="+tempModule.getName()+",Category="+tempCategory.getName()+
									",Alias="+tempCategory.getAliasName()+",Input="+tempCategory.getInputString()+",Output="+tempCategory.getOutputString(), LoggerStatus.SUCCESS);
							tempModule.addCategory(tempCategory);

							if (grp != null && grp.moduleList != null) {
								grp.moduleList.add(tempModule);
							}
						}
					}

				} else if (arrAttrib[0].equalsIgnoreCase("SampleEvent")) {
					// The second token is the event name and the third is taken as its JSON as it
					// stands, so the JSON has to contain no spaces to survive the split.
					if (grp !=null && grp.mEventModuleList != null) {
						EventModule lEventModule = new EventModule();
						lEventModule.setName(arrAttrib[1]); 
						lEventModule.setJSON(arrAttrib[2]);
						
						grp.mEventModuleList.add(lEventModule);
					}
				}
			}

			// Only the group still open at end of file is passed, so these defaults are applied to
			// it alone; groups closed earlier by a Group line are not touched here.
			populateDefaults(grp) ;
			
			// The last group has no following Group line to close it, so it is added here.
			if (grp !=null) {
				grpList.add(grp);
			}
			// When flash is enabled, injectFlashMetrics adds the FlashService module to the
			// 180-minute group, which goes to the list only when it is new.
			if ( isFlashEnabled) {
				Log.d("injectFlashMetrics", " *** injectFlashMetrics Method Call *** "+"BEFORE "+grpList.size());
					grp = injectFlashMetrics(grpList);
				   if (grp != null && !grpList.contains(grp)) {
					   grpList.add(grp);
				   }
				   Log.d("injectFlashMetrics", " *** injectFlashMetrics Method Call *** "+"AFTER "+grpList.size());
			}
			
			// The new list replaces the old reference only here, after parsing succeeded;
			// onConfigChange is then signalled and mLogger fetched again.
			setGroups(grpList);
			DataAnalyticsLogger.onConfigChange();
			mLogger = DataAnalyticsLogger.getLogger(mContext);
		} catch (NumberFormatException nfe) {
			// A failure leaves switches, commands and limits as far as parsing got, and the group
			// list as reloadConfig cleared it.
			mLogger.severe("Error reading the configuration file: " + filePath + ", StackTraceString: " + Log.getStackTraceString(nfe), 
					LoggerStatus.EXCEPTION);
			nfe.printStackTrace();
			ret_Status = -1;
		} catch (IOException ioe) {
			mLogger.severe("Error reading the configuration file: " + filePath + ", StackTraceString: " + Log.getStackTraceString(ioe), 
					LoggerStatus.EXCEPTION);
			ioe.printStackTrace();
			ret_Status = -1;
		} catch(Exception ex){
			mLogger.severe(ex.toString(), LoggerStatus.EXCEPTION);
			ret_Status = -1;
		}
		finally {
			// Closing br also closes fr, so the second close acts on an already closed reader.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret_Status;
	}
	/**
	 * Finds the group named 180 or creates one with that name, local file name and a sample time
	 * of 180, then appends a FlashService module with a single empty category. The loop does not
	 * stop on a match, so the last such group in the list is used. A null list is treated as
	 * empty.
	 */
	private Group injectFlashMetrics(List<Group> grpList){
		Log.d("injectFlashMetrics", "****** injectFlashMetrics ******");
		Group grp = null;
		boolean is24HrsGroupExists = false;
		
		for ( Group group : (grpList ==null ? new ArrayList<Group>() : grpList)) {
			if (FLASH_INTERVAL.equals(group.getName())) {
				grp = group;
				is24HrsGroupExists = true;
			}
		}
		
		if (!is24HrsGroupExists) {
			grp = new Group(mContext);
			grp.setName(FLASH_INTERVAL);
			grp.setLocalFileName(FLASH_INTERVAL);
			grp.setSampleTime(Integer.parseInt(FLASH_INTERVAL));
		}
		
		Module lModule = new Module();
		lModule.setName("FlashService");
		
		Category lCategory = new Category();
		lCategory.setName(""); 
		lCategory.setInputString(""); 
		lCategory.setOutputString("");
		lModule.addCategory(lCategory);
		
		if (grp !=null) {
			grp.moduleList.add(lModule);
		}
		
		return grp;
	}
	private void disableEC() {
		this.isEnergyConsumptionEnabled = false;
	}

	private void setMaxNoOfFiles(String noOfFiles) {
		mMaxNoOfFiles = noOfFiles;
	}
	private void setUploadFileSizeInMB(String fsize) {
		mUploadFileSizeInMB = fsize;
	}
	private void setLogFileSizeInBytes(String fsize) {
		mLogFileSizeInBytes = fsize;
	}
	private void setLogLevel(String level) {
		mLogLevel = level;
	}

	private void setNvFileSizeInBytes(String fsize) {
		mNvFileSizeInBytes = fsize;
	}

	private void setLocalUrlForCluster(String url) {
		mLocalUrlForCluster = url;
	}

	/**
	 * Parses the events cap; on any parse failure it logs and falls back to 10, so the cap is
	 * always set once the key appears.
	 */
	private void setEventTrottle(String limit) {
		
		int metricLimit; 
		
		try{ 
			metricLimit = Integer.parseInt(limit);
		}
		catch(Exception e)
		{
			mLogger.severe("Not able to set EventsMaxLimit, events may not be uploaded.", LoggerStatus.EXCEPTION);
			
			// setting the default value of metric limit
			metricLimit = 10; 
		}
		this.setMaxNumEvents( metricLimit);
	}

	/**
	 * Parses the limit in MB as a float, so fractions such as 0.5 are accepted; on failure 0.1 MB
	 * is used.
	 */
	private void setDataThrottle(String limit) {
		float dataLimitInMB; 
		
		try
		{
			dataLimitInMB = Float.parseFloat(limit);
		}
		catch(Exception e)
		{
			mLogger.severe("Not able to set DataMaxLimitInBytes, metric and events may not be uploaded.", LoggerStatus.EXCEPTION);
			
			// setting the default value for limit = 0.1 MB 
			dataLimitInMB = 0.1f; 
		}		
		this.setDataLimitInBytes(dataLimitInMB);
	}
	
	/**
	 * A null, blank or "0" value is normalised to an empty string and stored back, so later calls
	 * return the same empty string; the getters below follow the same rule.
	 */
	public String getMaxNoOfFiles() {
		if(mMaxNoOfFiles == null || mMaxNoOfFiles.trim().isEmpty() || mMaxNoOfFiles.equals("0")){
			mMaxNoOfFiles = "";
		}
		return mMaxNoOfFiles;
	}	
	public String getUploadFileSizeInMB() {
		if(mUploadFileSizeInMB == null || mUploadFileSizeInMB.trim().isEmpty() || mUploadFileSizeInMB.equals("0")){
			mUploadFileSizeInMB = "";
		}
		return mUploadFileSizeInMB;
	}
	public String getLogFileSizeInBytes() {
		if(mLogFileSizeInBytes == null || mLogFileSizeInBytes.trim().isEmpty() || mLogFileSizeInBytes.equals("0")){
			mLogFileSizeInBytes = "";
		}
		return mLogFileSizeInBytes;
	}
	public String getLogLevel() {
		if(mLogLevel == null || mLogLevel.trim().isEmpty() || mLogLevel.equals("0")){
			mLogLevel = "";
		}
		return mLogLevel;
	}

	public String getNvFileSizeInBytes() {
		if(mNvFileSizeInBytes == null || mNvFileSizeInBytes.trim().isEmpty() || mNvFileSizeInBytes.equals("0")){
			mNvFileSizeInBytes = "";
		}
		return mNvFileSizeInBytes;
	}

	public String getLocalUrlForCluster() {
		if(mLocalUrlForCluster == null || mLocalUrlForCluster.trim().isEmpty() || mLocalUrlForCluster.equals("0")){
			mLocalUrlForCluster = "";
		}
		return mLocalUrlForCluster;
	}


	/**
	 * Appends the factory's command for the text; mAnalyticsCommands must already exist, which
	 * reloadConfig ensures.
	 */
	private void addCommand(String cmdStr) {
		IAnalyticsCommand cmd = CommandFactory.getCommandFactory(mContext).getCommand(cmdStr); 
		mAnalyticsCommands.add(cmd);
	}

	/**
	 * Sets log size, sample count and free-space minimum as strings on the given group; a null
	 * group leaves everything untouched.
	 */
	private void populateDefaults(Group grp) {
		if (grp != null) {
			grp.setMaxLogFileSize("100000");
		}
		if (grp != null) {
			grp.setMaxLogFileSamples("100");
		}
		if (grp != null) {
			grp.setLocalFreeSpaceMinimum("1");
		}
	}

	/**
	 * Takes the text from the last '{' up to but not including the last '}', then strips braces:
	 * for "{a} {x,y}" this gives "x,y". With only one brace pair the output equals that pair's
	 * contents.
	 */
	private String FormatOutputString(String line) {
		String tmpStr = line.substring(line.lastIndexOf('{'),
				line.lastIndexOf('}'));
		tmpStr = removeChar(removeChar(tmpStr, '{'), '}').trim();

		return tmpStr;
	}

	/**
	 * Takes the first {...} block, drops the Group=$GROUP placeholder and the leading comma it
	 * leaves: "{Group=$GROUP,a,b}" gives "a,b".
	 */
	private String FormatInputString(String line) {
		String tmpStr = line.substring(line.indexOf('{'), line.indexOf('}'));
		tmpStr = removeChar(removeChar(tmpStr, '{'), '}');
		tmpStr = StringReplace(tmpStr, "Group=$GROUP", "");
		if (tmpStr.length() > 0 && tmpStr.charAt(0) == ',')
			tmpStr = tmpStr.replaceFirst(",", "");
		return tmpStr.trim();
	}

	/**
	 * Replaces each non-overlapping occurrence from left to right, resuming after each match:
	 * ("aXbXc", "X", "-") gives "a-b-c".
	 */
	public static String StringReplace(String str, String pattern, String replace) {
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}

	/**
	 * Copies every character except c: ("a{b}", '{') gives "ab}".
	 */
	public static String removeChar(String s, char c) {
		String r = "";
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != c)
				r += s.charAt(i);
		}
		return r;
	}

	/**
	 * Sets the flag on every group; needs mGroupList to be non-null.
	 */
	public void setIsFirstDataCollection(boolean flag) {
		for (int i = 0, size = mGroupList.size(); i < size; i++) {
			Group grp = mGroupList.get(i);
			grp.setFirstDataCollection(flag);
		}
	}
	
	/**
	 * Sets it on the first group whose name matches case-insensitively; no match changes nothing.
	 */
	public void setIsFirstDataCollection(String groupName, boolean flag) {
		for (int i = 0, size = mGroupList.size(); i < size; i++) {
			Group grp = mGroupList.get(i);
			String name = grp.getName();
			if (name.equalsIgnoreCase(groupName)) {
				grp.setFirstDataCollection(flag);
				break;
			}
		}
	}	
	/**
	 * Returns true when no group has the name, so an unknown group counts as a first collection.
	 */
	public boolean getIsFirstDataCollection(String groupName) {
		boolean flag = true ;
		for (int i = 0, size = mGroupList.size(); i < size; i++) {
			Group grp = mGroupList.get(i);
			String name = grp.getName();
			if (name.equalsIgnoreCase(groupName)) {
				flag = grp.isFirstDataCollection();
				break;
			}
		}
		return flag;
	}

	/**
	 * Never returns null: before any list is set, a new empty list is returned and not stored.
	 */
	public List<Group> populateGroups()
	{
		if(mGroupList != null )
		{ return mGroupList; }
		else
		{ return new ArrayList<Group>(); }
	}
	public boolean isRestrictSelfUpdateWiFi()
	{
		return isRestrictSelfUpdateWiFi;
	}

	public boolean isRuggednessEnabled() {
		return isRuggednessEnabled;
	}

	public void setRuggednessEnabled(boolean mIsRuggednessEnabled) {
		this.isRuggednessEnabled = mIsRuggednessEnabled;
	}

	public boolean isANREnabled() {
		return isANREnabled;
	}

	public boolean isEnergyConsumptionEnabled() {
		return isEnergyConsumptionEnabled;
	}

	public void setANREnabled(boolean mIsANREnabled) {
		this.isANREnabled = mIsANREnabled;
	}

	public boolean isDeviceInfoEnabled() {
		return isDeviceInfoEnabled;
	}

	public void setDeviceInfoEnabled(boolean mIsDeviceInfoEnabled) {
		this.isDeviceInfoEnabled = mIsDeviceInfoEnabled;
	}

	public boolean isFeatureUsageEnabled() {
		return isFeatureUsageEnabled;
	}

	public void setFeatureUsageEnabled(boolean mFeatureUsageEnabled) {
		this.isFeatureUsageEnabled = mFeatureUsageEnabled;
	}
	
	public boolean isLocalDataAccessEnabled() {
		return isLocalDataAccessEnabled;
	}

	public void setLocalDataAccessEnabled(boolean isLocalDataAccessEnabled) {
		this.isLocalDataAccessEnabled = isLocalDataAccessEnabled;
	}
	
	/**
	 * Public, so a caller can turn energy consumption on outside a reload; the next parse sets it
	 * again from the file.
	 */
	public void enableECByDefault() {
		isEnergyConsumptionEnabled = true;		
	}
	
	public void enableFlashByDefault() {
		Log.d(TAG," *** Enabling The Flash Metrics *** ");
		isFlashEnabled = true;
	}
	
	private void disableFlash() {
		isFlashEnabled = false;
	}
	
}
