/*
 * Discovers, binds and drives data-collection plugins that run as Android services exposing
 * IDataCollectionAgent. LoadPlugins queues names, and bindServices matches them against the
 * intent-filter categories of the resolved services and binds each match. Each
 * PluginServiceConnection registers its plugin in the shared static repository only after Init and
 * PostInit succeed, and files it under a polling interval. Collection calls look plugins up by
 * module name, send category requests and write the returned key=value pairs, renamed by alias,
 * into a caller buffer. A main-looper handler re-posts one message per polling interval and calls
 * Poll on each plugin in that group, while the mark-then-normalize pair refreshes or unloads
 * plugins.
 */
package com.symbol.dataanalytics.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.common.Category;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.DCAInstance;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.common.Module;
import com.symbol.dataanalytics.constants.PluginState;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;
import com.symbol.dataanalytics.monitor.DataSupervisor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

public class PluginManager {

	/**
	 * Application context used for package queries and binding; startPollHandler replaces it with
	 * the context it receives.
	 */
	private Context context;
	private static final String TAG = PluginManager.class.getSimpleName();
	/**
	 * Maps a plugin name to its connected instance and is shared by every instance and the static
	 * handler; entries are added only by a connection whose plugin initialized successfully, and
	 * removed on disconnect or by NormalizePluginRepository.
	 */
	public static HashMap<String, DCAInstance> mDcaConnRepository;
	/**
	 * Maps a polling interval in minutes, kept as its decimal string, to the names of plugins
	 * polled at that interval; the first onServiceConnected creates it, so it is null before any
	 * plugin connects.
	 */
	public static HashMap<String, List<String>> mPollGroups;
	/**
	 * Names waiting for bindServices; LoadPlugins adds to it and bindServices clears it after each
	 * pass.
	 */
	public static List<String> pluginsToBeDiscovered;
	private static LoggerDA mLogger;
	/**
	 * Lets stopPollTimer act only after startPollHandler has run.
	 */
	private static boolean isPollTimerInitialized = false;
	static PluginManager mPluginManagerInstance = null;

	/**
	 * Lazily creates the single instance; later calls ignore ctx and return the first instance.
	 */
	public static PluginManager getPluginManagerInstance(Context ctx) {
		if (mPluginManagerInstance == null) {
			mPluginManagerInstance = new PluginManager(ctx);
		}
		return mPluginManagerInstance;
	}
	
	
	/**
	 * Runs on the main thread; each message's what field is both the poll group key and the
	 * interval in minutes.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        	Log.d(TAG, "In Handler interval = "+msg.what);
        	// A what of 5 becomes the key "5", which matches the string keys stored in
        	// mPollGroups.
        	DoPolling(String.valueOf(msg.what));
        	// Drops any pending copy of this interval's message, so each interval keeps one
        	// scheduled message once it is re-posted.
        	mHandler.removeMessages(msg.what);
        	// The message id is the polling interval in minutes
        	mHandler.sendEmptyMessageDelayed(msg.what, msg.what * 60000);
        }
    };
	
	private PluginManager(Context ctx) {
		context = ctx;
		// The logger is held in a static field, so this constructor also supplies it to the static
		// logIt and DoPolling paths.
		mLogger = DataAnalyticsLogger.getLogger(ctx.getApplicationContext());
		// Creating the map here resets the static repository; because the constructor is private,
		// the singleton getter makes this happen once.
		mDcaConnRepository = new HashMap<String, DCAInstance>();
		pluginsToBeDiscovered = new ArrayList<String>();
		Log.d(TAG,"Plugin Manager created");
		mLogger.fine("Plugin Manager created.", LoggerStatus.SUCCESS);
	}

	/**
	 * Returns the list of plugins still to be discovered.
	 * 
	 * @return List<String> - names of the plugins to be discovered
	 */
	public List<String> getPluginsToBeDiscovered() {
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		mLogger.fine("Exit", LoggerStatus.SUCCESS);
		return pluginsToBeDiscovered;
	}
	
	/**
	 * Returns a copy of the repository's current plugin names, so callers can change the list
	 * without touching the map.
	 */
	public List<String> getDCAList() {
		Set<String> listSet = mDcaConnRepository.keySet();
		List<String> dcaList = new ArrayList<String>(listSet);
		
		return dcaList;
	}

	/**
	 * Sets the list of plugins to be discovered.
	 * 
	 * @param pluginsToBeDiscovered - names of the plugins to be discovered
	 */
	public void setPluginsToBeDiscovered(ArrayList<String> pluginsToBeDiscovered) {
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		// Replaces the shared list object itself, so later LoadPlugins and bindServices calls add
		// to and clear the caller's list.
		PluginManager.pluginsToBeDiscovered = pluginsToBeDiscovered;
		mLogger.fine("Exit", LoggerStatus.SUCCESS);

	}

	/**
	 * Get the total number of plugins
	 * 
	 * @return The total number of plugins.
	 */
	public int getPluginCount() {
		int pluginCount = mDcaConnRepository.size();
		Log.d(TAG, "pluginCount = " + pluginCount);

		return pluginCount;
	}

	/*
	 * Refreshes the plugins marked for refresh, and shuts down, unloads and
	 * removes the plugins marked for unload.
	 */
	public synchronized int NormalizePluginRepository() {

		mLogger.fine("Entering", LoggerStatus.SUCCESS);

		int retval = 0;
		List<String> templist = new ArrayList<String>();

		try {
			// Iterates the live map, so entries marked for unload are collected in templist and
			// removed after the loop; removing them during iteration would throw
			// ConcurrentModificationException.
			Set<Entry<String, DCAInstance>> pluginLists = mDcaConnRepository
					.entrySet();
			Iterator<Entry<String, DCAInstance>> it = pluginLists.iterator();
			while (it.hasNext()) {
				Entry<String, DCAInstance> item = it.next();
				String pluginName = item.getKey();
				DCAInstance inst = item.getValue();
				PluginState state = inst.getPluginState();
				mLogger.info(pluginName + ".state = " + state,
						LoggerStatus.SUCCESS);
				if (state == PluginState.MARKED_FOR_REFRESH) {
					mLogger.info("Calling " + pluginName + ".RefreshData()",
							LoggerStatus.SUCCESS);
					// A remote failure here jumps to the catch, which skips the rest of the loop
					// and the removals and returns -1.
					inst.getIDataCollectionAgent().RefreshData();
				} else if (state == PluginState.MARKED_FOR_UNLOAD) {
					mLogger.info("Calling " + pluginName + ".Shutdown()",
							LoggerStatus.SUCCESS);
					// Shutdown is sent before unbinding, so the plugin is told to stop while its
					// binder is still valid.
					inst.getIDataCollectionAgent().Shutdown();
					// UnloadPlugin always returns 0, so retval reflects only whether an exception
					// occurred.
					retval = UnloadPlugin(pluginName);
					templist.add(pluginName);
				}
			}

			for (int i = 0; i < templist.size(); i++) {
				String key = templist.get(i);
				mLogger.finest("Removing plugin = " + key,LoggerStatus.SUCCESS);
				mDcaConnRepository.remove(key);
			}

		} catch (Exception e) {
			String errorMsg = "StackTraceString: " + Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}

		if (mLogger != null) {
			mLogger.fine("Exit", LoggerStatus.SUCCESS);
		}
		return retval;
	}

	/**
	 * The function interates through the list of services discovered and marks
	 * them for shutdown and unload
	 * 
	 * @return int - error code 0 : non error -1: error
	 */
	public int MarkExistingPluginsForUnload() {
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		try {

			Set<Entry<String, DCAInstance>> pluginLists = mDcaConnRepository
					.entrySet();
			Iterator<Entry<String, DCAInstance>> it = pluginLists.iterator();

			while (it.hasNext()) {
				Entry<String, DCAInstance> item = it.next();
				String pluginName = item.getKey();
				DCAInstance inst = item.getValue();
				// Only changes state; nothing is unbound until NormalizePluginRepository or
				// UnloadPlugins runs.
				inst.setPluginState(PluginState.MARKED_FOR_UNLOAD);
				mLogger.info("Setting [" + pluginName
						+ "] state to MARKED_FOR_UNLOAD", LoggerStatus.SUCCESS);
			}
		} catch (Exception e) {
			String errorMsg = "StackTraceString: " + Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}
		mLogger.fine("Exit", LoggerStatus.SUCCESS);

		return retval;
	}

	/**
	 * The function interates through the plugin names passed in, marks the
	 * already loaded plugins for refresh and binds the remaining ones.
	 * 
	 * @return int - error code 0 : non error -1: error
	 */
	public int LoadPlugins(List<String> pluginNames) {

		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		try {
			for (int i = 0; i < pluginNames.size(); i++) {
				String name = pluginNames.get(i);
				boolean isPresent = mDcaConnRepository.containsKey(name);
				// A name already in the repository and not UNLOADED is refreshed in place rather
				// than bound again; any other name, including a stale UNLOADED entry, goes through
				// discovery.
				if (isPresent
						&& mDcaConnRepository.get(name).getPluginState() != PluginState.UNLOADED) {
					DCAInstance pluginInst = mDcaConnRepository.get(name);
					pluginInst.setPluginState(PluginState.MARKED_FOR_REFRESH);
				} else {
					pluginsToBeDiscovered.add(name);
				}
			}
			// Binding is asynchronous: plugins appear in the repository later, when their
			// connection's onServiceConnected completes, not when this call returns.
			retval = bindServices();

		} catch (Exception e) {
			String errorMsg = "StackTraceString: " + Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}
		mLogger.fine("Exit", LoggerStatus.SUCCESS);

		return retval;
	}

	/**
	 * The function asks the activity manager to bind data collection services and
	 * register the service connection object.
	 * 
	 * Built-in tools and Plugins are loaded here.
	 * 
	 * @return int - error code 0 : non error -1: error
	 */
	private int bindServices() {
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		try {
			PackageManager pm = context.getPackageManager();
			// Services are found through an intent whose action is the AIDL interface's class
			// name, so only services declaring that action are returned.
			String Iaccess = IDataCollectionAgent.class.getName();
			Intent in = new Intent(Iaccess);
			// GET_RESOLVED_FILTER fills ri.filter, whose categories are read below to match plugin
			// names.
			List<ResolveInfo> list = pm.queryIntentServices(in,
					PackageManager.GET_RESOLVED_FILTER);
			mLogger.info("Number of services found = " + list.size(),
					LoggerStatus.SUCCESS);
			// This is the same list object, not a copy, so adding CommonTools below also adds it
			// to pluginsToBeDiscovered until the clear at the end.
			List<String> pluginsToBeLoaded = pluginsToBeDiscovered;
			
			// With energy consumption enabled, CommonTools is loaded or refreshed even when the
			// requested names omit it.
			if(Configuration.getConfigurationInstance(context).isEnergyConsumptionEnabled()
					&& !pluginsToBeLoaded.contains("CommonTools")){
				DCAInstance commonTools = mDcaConnRepository.get("CommonTools");
				if (commonTools != null && commonTools.getPluginState() != PluginState.UNLOADED) {
					// CommonTools is already loaded, refresh it
					commonTools.setPluginState(PluginState.MARKED_FOR_REFRESH);
				} else {
					//Add CommonTool in the list of plugins to load, unless the cfg names it already
					pluginsToBeLoaded.add("CommonTools");
				}
			}
			
			for (ResolveInfo ri : list) {
				ServiceInfo si = ri.serviceInfo;
				IntentFilter filter = (IntentFilter) ri.filter;

				mLogger.info("Service = " + si.name, LoggerStatus.SUCCESS);
				// Each requested name is tested against every resolved service, so a service whose
				// categories match two requested names is bound twice, with separate connections.
				for (int i = 0; i < pluginsToBeLoaded.size(); i++) {
					String pluginName = pluginsToBeLoaded.get(i);
					Boolean flag = false;
					// Determine if the service should be loaded based on the
					// category
					Iterator<String> categoryIter = filter.categoriesIterator();
					while (categoryIter != null && categoryIter.hasNext()) {
						String tmpStr = categoryIter.next();
						mLogger.info("Filters = " + tmpStr,
								LoggerStatus.SUCCESS);
						// Matching ignores case: a plugin named "battery" matches a filter
						// category "Battery".
						if (pluginName.equalsIgnoreCase(tmpStr)) {
							flag = true;
							break;
						}
					}

					if (flag) {
						mLogger.info("Plugin Found " + pluginName,
								LoggerStatus.SUCCESS);

						try {
							Intent intent = new Intent();
							intent.setClassName(ri.serviceInfo.packageName,
									ri.serviceInfo.name);

							// Each binding gets its own connection carrying the plugin name, which
							// becomes the repository key on success.
							PluginServiceConnection con = new PluginServiceConnection(
									pluginName);

							// The result of bindService is not checked; a bind that does not
							// happen simply leaves the plugin out of the repository.
							context.bindService(intent, con,
									Context.BIND_AUTO_CREATE);

						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			// Names are cleared whether or not a matching service was found, so unmatched names
			// are not retried automatically.
			pluginsToBeDiscovered.clear();

		} catch (Exception e) {
			String errorMsg = "Error during bind service, StackTraceString: "
					+ Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}
		mLogger.fine("Exit", LoggerStatus.SUCCESS);
		return retval;
	}

	/**
	 * The function unbinds the connected data collection services that are
	 * marked for unload and sets their state to unloaded.
	 * 
	 * @return int - error code 0: non error -1: error
	 */
	private int unbindServices() {
		Log.d(TAG, "Unbiding all DCA services");
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		try {
			Set<Entry<String, DCAInstance>> pluginLists = mDcaConnRepository
					.entrySet();
			Iterator<Entry<String, DCAInstance>> it = pluginLists.iterator();
			while (it.hasNext()) {
				Entry<String, DCAInstance> entry = it.next();
				String key = entry.getKey();
				mLogger.info("Unbinding Service " + key, LoggerStatus.SUCCESS);
				DCAInstance value = entry.getValue();
				// Only plugins that are marked for unload and still connected are unbound; their
				// entries stay in the repository with state UNLOADED.
				if (value.getPluginState() == PluginState.MARKED_FOR_UNLOAD) {
					PluginServiceConnection servConnection = value.getConnObj();
					if (servConnection != null && servConnection.isServiceConnected()) {
							context.unbindService(servConnection);
							value.setPluginState(PluginState.UNLOADED);
					}
				}
			}
		} catch (Exception e) {
			String errorMsg = "Error during unbind service, StackTraceString: "
					+ Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}
		mLogger.fine("Exit", LoggerStatus.SUCCESS);
		return retval;
	}

	/**
	 * The function unbinds the services of the plugins marked for unload.
	 * 
	 * @return int - error code 0: non error -1: error
	 */
	public int UnloadPlugins() {
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		retval = unbindServices();
		mLogger.fine("Exit", LoggerStatus.SUCCESS);
		return retval;
	}

	/**
	 * The function unbinds the service of the plugin with the name passed in
	 * and sets its state to unloaded.
	 * 
	 * @param pluginName
	 *            - the name of the plugin in the repository.
	 * 
	 * @return int - always 0
	 */
	private int UnloadPlugin(String pluginName) {
		mLogger.finest("Unloading plugin = " + pluginName, LoggerStatus.SUCCESS);
		int ret = 0;
		// Unbinds through the stored connection without checking whether it is connected; the
		// state becomes UNLOADED, but the entry stays until the caller removes it.
		DCAInstance value = mDcaConnRepository.get(pluginName);
		if (value != null) {
			context.unbindService(value.getConnObj());
			value.setPluginState(PluginState.UNLOADED);
		}
		return ret;
	}

	/**
	 * Call CollectData method for the modules in the Group passed in
	 * 
	 * @param strBuffer - buffer to which string formatted results to be appended
	 * @param grp - group whose modules are queried.
	 * @param delimter - to be used to delimit strBuffer contents
	 * @return error code (strBuffer should be ignored in case of error)
	 */
	public int doDataCollection(StringBuffer strBuffer, Group grp, String delimter){
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		try {
			// Every module is queried even after one fails; retval keeps the last negative code
			// seen, or 0 if none failed.
			List<Module> moduleNames = grp.getModuleList();
			for(int i = 0; i < moduleNames.size(); i++){
				Module module = moduleNames.get(i);
				int moduleRet = getDataFromModule(strBuffer, delimter, module, true);
				if (moduleRet < 0) {
					retval = moduleRet;
				}
				}
		} catch (Exception e) {
			String errorMsg = "Error during bind service, StackTraceString: "
					+ Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}
		if (mLogger != null) {
			mLogger.fine("Exit", LoggerStatus.SUCCESS);
		}
		return retval;
		
	}
	
	/**
	 * Queries one plugin, found by the module's name, and appends its aliased results to
	 * strBuffer; isIntervalCollection selects CollectAllData plus a report to DataSupervisor,
	 * otherwise demandData with no report. A null module, or one with no loaded plugin, returns 0
	 * and appends nothing.
	 */
	public int getDataFromModule(StringBuffer strBuffer, String delimter, Module module, boolean isIntervalCollection) {
		int retval = 0;
		if(module != null){
			String mName = module.getName();
			mLogger.info("Data Collection for " + mName, LoggerStatus.SUCCESS);
			
			DCAInstance pluginInst = mDcaConnRepository.get(mName);
			if (pluginInst == null) {
				// Plugin not found in the repository
				mLogger.info("Plugin " + mName
						+ " not present/loaded", LoggerStatus.SUCCESS);
			} else {

				List<String> strCategories = new ArrayList<String>();
				ArrayList<String> getValues = new ArrayList<String>();
				IDataCollectionAgent obj = pluginInst
						.getIDataCollectionAgent();
				
				List<Category> categories = module.getMethods();
				// Turns the module's categories into request strings such as "Battery:3:full", or
				// "Battery:3" when there are no input arguments.
				addCategories(strCategories, categories);
				
				mLogger.info("Calling " + mName + ".CollectData("
						+ categories + "," + getValues + ")",
						LoggerStatus.SUCCESS);
				
				
				try {
					// If either call throws, the method returns at once, without parsing values or
					// reporting to the supervisor.
					if(isIntervalCollection)
						retval = obj.CollectAllData(strCategories, getValues);
					else {
						Log.d(TAG, "On demand data request");
						retval = obj.demandData(strCategories, getValues);
					}
				} catch (Exception e) {
					String errorMsg = "Exception found while collecting data from: "
							+ mName + ", StackTraceString: " + Log.getStackTraceString(e);
					logIt(errorMsg);
					return retval;
				}

				mLogger.info("CollectData Returned - getValues.size():"
						+ getValues, LoggerStatus.SUCCESS);
				StringBuffer monitorBuffer = new StringBuffer();
				for (int k = 0; k < getValues.size(); k++) {
					String strObj = getValues.get(k);
					// Each returned value is expected as "categoryKey:name=value"; entries with no
					// colon after the first character are skipped.
					if(strObj != null && strObj.indexOf(":") > 0){
						// The category key is the text before the first colon and the value is all
						// text after it, so "2:GetLevel=80" gives key "2" and value "GetLevel=80".
						String key = strObj.split(":")[0];
						int loc = strObj.indexOf(":");
						String value = strObj.substring(loc + 1, strObj.length());
						
						HashMap<String, String> aliasname = new HashMap<String, String>();
						if(module != null && key != null){
							Category category = module.getCategory(key);
							
							if(category != null){
								String lCollectionLevel = category.getName();
								// For the three collection-level categories the alias is the name
								// with every "Get" removed, so "GetLevel=80" is reported as
								// "Level=80".
								if(lCollectionLevel != null && (lCollectionLevel.equals("HighCollectionLevel") || lCollectionLevel.equals("MediumCollectionLevel") || lCollectionLevel.equals("LowCollectionLevel"))){
									String lAliasKey = value.split("=")[0];
									String lAliasValue = lAliasKey.replace("Get", "");
									aliasname.put(lAliasKey, lAliasValue);
								}
								else {
									// Other categories use their own alias table; if it is null,
									// the map stays empty and replaceNameWithAlias treats the name
									// as unknown.
									HashMap<String, String> temp = category.getAliasTable();
									if(temp != null)
										aliasname = temp;
								}
							}
						}else{
							String lAliasKey = value.split("=")[0];
							String lAliasValue = lAliasKey.replace("Get", "");
							aliasname.put(lAliasKey, lAliasValue);
						}
						
						// replaceNameWithAlias writes each entry into strBuffer and returns the
						// same text, with its leading delimiter, for monitorBuffer.
						monitorBuffer.append(replaceNameWithAlias(aliasname, value, strBuffer, delimter));
					}
				}

				// The return code is checked only after parsing, so values returned along with a
				// negative code are still appended.
				if (retval >= 0) {
					if (getValues.size() <= 0) {
						mLogger.info("Calling " + mName
								+ ".CollectData(" + categories + ","
								+ getValues
								+ ") did not return any values",
								LoggerStatus.SUCCESS);
						Log.d(TAG, mName + ".CollectData(" + categories + ","
								+ getValues
								+ ") did not return any values");
					}
				} else {
					String errorMsg = "Error in CollectData, Return Value ="
							+ retval;
					logIt(errorMsg);
				}

				// The supervisor receives only what this module contributed, not the whole shared
				// buffer.
				if (isIntervalCollection) {
					DataSupervisor.getDataSupervisorInstance(context)
							.calculateDataCollected(mName,
									monitorBuffer.toString());
				}
			}
		}
		return retval;
	}

	private void addCategories(List<String> strCategories,
			List<Category> categories) {
		for (int j = 0; j < categories.size(); j++) {
			Category cat = categories.get(j);
			String apiName = cat.getName();
			String inputArgs = cat.getInputString();
			int key = cat.getKey();
			// Expects a non-null input string; an empty one drops the third field of the request.
			if(inputArgs.length() > 0){
				strCategories.add(apiName + ":" + key + ":" + inputArgs);
			}
			else{
				strCategories.add(apiName + ":" + key);
			}
		}
	}
	
	private StringBuffer replaceNameWithAlias(HashMap<String, String> aliasTable, String str, StringBuffer strBuffer, String delimiter) {
		StringBuffer monitorBuff = new StringBuffer(); 
		try{
			// Splits "name=value" on '=': "GetLevel=80" gives key "GetLevel" and value "80", and
			// anything after a second '=' is ignored.
			StringTokenizer tokens = new StringTokenizer(str, "=");
			if(tokens.countTokens() > 0){
				String key = tokens.nextToken();
				String value = tokens.nextToken();
				// An unknown name is written under its raw name only when energy consumption is
				// enabled; otherwise the entry is dropped, and the warning is logged in both
				// cases.
				String aliasname = aliasTable.get(key);
				if(aliasname == null) {
					if(Configuration.getConfigurationInstance(context).isEnergyConsumptionEnabled()){
						addToMonitorBuffer(strBuffer, delimiter, value, monitorBuff, key);
					}
					mLogger.warning("Ignoring the parameter since it is not found in the collection request", LoggerStatus.SUCCESS);
				}
				else {
					addToMonitorBuffer(strBuffer, delimiter, value, monitorBuff,
							aliasname);
				}
			}else{
				Log.w(TAG, "replaceNameWithAlias, There were no token to " +
						"process");
			}
		}catch(Exception e){
			// A string with a name but no '=' makes the second nextToken throw; the error is
			// logged and whatever monitorBuff holds is returned.
			String errorMsg = "Error in replace, StackTraceString: "+Log.getStackTraceString(e);
			logIt(errorMsg);
		}
		return monitorBuff;
	}

	private void addToMonitorBuffer(StringBuffer strBuffer, String delimiter,
			String value, StringBuffer monitorBuff, String aliasname) {
		// The delimiter depends on the shared strBuffer, not monitorBuff: with strBuffer
		// "Level=80", delimiter "," and alias "Temp" with value "30", strBuffer becomes
		// "Level=80,Temp=30" and monitorBuff ",Temp=30".
		if (strBuffer.length() != 0) {
			strBuffer.append(delimiter);
			monitorBuff.append(delimiter);
		}

		strBuffer.append(aliasname);
		strBuffer.append("=");
		strBuffer.append(value);
		monitorBuff.append(aliasname);
		monitorBuff.append("=");
		monitorBuff.append(value);
	}

	/**
	 * The function appends the key=value entries to strbuf, replacing the keys
	 * with the aliases of the group where one exists.
	 * 
	 * @param data - key=value entries to be appended
	 * @param strbuf - the buffer the entries are appended to
	 * @param delimter - to be used to delimit strBuffer contents
	 * @return error code (strBuffer should be ignored in case of error)
	 */
	public int FillSampleTable(List<String> data, StringBuffer strbuf,
			String delimter, Group groupName) {
		mLogger.fine("Entering", LoggerStatus.SUCCESS);
		int retval = 0;
		try {
			int size = data.size();
			for (int ctr = 0; ctr < size; ctr++) {
				String str = data.get(ctr);
				// Aliased entries keep only the first two '='-separated tokens, but unaliased
				// entries are appended verbatim as str.
				StringTokenizer tokens = new StringTokenizer(str, "=");
				String key = tokens.nextToken();
				String value = tokens.nextToken();
				// Aliases come from the group's tempAliasTable, keyed by the plugin's raw name.
				String aliasName = groupName.tempAliasTable.get(key);
				if(aliasName == null) {
					if(strbuf.length()!=0){
						strbuf.append(delimter);
					}
					strbuf.append(str);
				}
				else {
					if(strbuf.length()!=0){
						strbuf.append(delimter);
					}
					strbuf.append(aliasName);
					strbuf.append("=");
					strbuf.append(value);
				}
			}

		} catch (Exception e) {
			// An entry without '=' throws on the second nextToken; the method returns -1 with
			// strbuf holding the entries appended so far.
			String errorMsg = "Error parsing plugin output, StackTraceString: "
					+ Log.getStackTraceString(e);
			logIt(errorMsg);
			e.printStackTrace();
			retval = -1;
		}
		mLogger.fine("Exit", LoggerStatus.SUCCESS);
		return retval;

	}

	/**
	 * The function removes every occurrence of a character from the string specified.
	 * 
	 * @param s - input data
	 * @param c - the character to be removed
	 * @return the input without the character
	 */
	public static String removeChar(String s, char c) {
		// Builds the result one character at a time, so removeChar("a-b-c", '-') gives "abc".
		String r = "";
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != c) {
				r += s.charAt(i);
			}
		}
		return r;
	}
	
	public void startPollHandler(Context ctx) {
		isPollTimerInitialized = true;
		context = ctx;
		// Reads mPollGroups, which exists only after at least one plugin has connected.
		Set<String> intrvalKeys = mPollGroups.keySet();
		for(String key : intrvalKeys){
			try {
				// Keys are interval strings: "5" schedules message 5 to fire after 5 * 60000 =
				// 300000 ms, after which the handler re-posts it every 5 minutes.
				int interval = Integer.parseInt(key);
				// Zero and negative intervals are never scheduled.
				if(interval > 0){
					mHandler.sendEmptyMessageDelayed(interval, 60000 * interval);
				}
			} catch (NumberFormatException e) {
				String errorMsg = "StackTraceString: " + Log.getStackTraceString(e);
				logIt(errorMsg);
			} 
		}
	}
	
	public void stopPollTimer() {
		// Does nothing unless startPollHandler has run since the last stop.
		if(isPollTimerInitialized) {
			isPollTimerInitialized = false;
			if (mPollGroups == null) {
				Log.e(TAG, "PollGroups is null, not able to stopPollTimer");
			} else {

				try {
					Set<String> intrvalKeys = mPollGroups.keySet();
					for (String key : intrvalKeys) {
						int interval = Integer.parseInt(key);
						// The handler reschedules only from a delivered message, so removing the
						// pending one ends polling for that interval.
						mHandler.removeMessages(interval);
					}
					// The plugins are bound again on the next load and add themselves anew.
					mPollGroups.clear();
				} catch (NumberFormatException e) {
					String errorMsg = "StackTraceString: "
							+ Log.getStackTraceString(e);
					logIt(errorMsg);
				} catch (Exception e) {
					String errorMsg = "StackTraceString: "
							+ Log.getStackTraceString(e);
					logIt(errorMsg);
				}
			}
		}
	}
	
	/**
	 * Static so the handler can call it; it polls each plugin in the group that is still in the
	 * repository and returns -1 if any Poll threw RemoteException, while still polling the rest.
	 */
	public static int DoPolling(String pollGroup){
		Log.d(TAG, "In DoPolling");
		int retval = 0;
		List<String> listPlugins = mPollGroups.get(pollGroup);
		if(listPlugins != null){
			for(String plugin : listPlugins){
				DCAInstance inst = mDcaConnRepository.get(plugin);
				if(inst != null){
					try {
						inst.getIDataCollectionAgent().Poll();
					} catch (RemoteException e) {
						String errorMsg = "StackTraceString: " + Log.getStackTraceString(e);
						logIt(errorMsg);
						retval = -1;
					}
				}
			}
		}
		return retval;
	}

	/**
	 * One instance per bindService call; it builds the plugin's DCAInstance up front and puts it
	 * in the repository only after the plugin initializes and reports success.
	 */
	public class PluginServiceConnection implements ServiceConnection {

		private IDataCollectionAgent mDcaConn;
		private boolean isServiceConnected = false;
		private String mDcaName;
		private DCAInstance mDcaInst;

		public PluginServiceConnection(String plugin) {
			this.mDcaName = plugin;
			mDcaInst = new DCAInstance();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			// Creates the poll group map on first use so createPulgingInstace can file the plugin
			// under its interval.
			if (mPollGroups == null) {
				mPollGroups = new HashMap<String, List<String>>();
			}
			Log.d(TAG, "onServiceConnected,pluginName=" + mDcaName);
			// Binder has been established between the service and this client.
			try {
				// Exceptions from asInterface or createPulgingInstace, remote failures included,
				// are logged and leave the plugin out of the repository.
				mDcaConn = IDataCollectionAgent.Stub.asInterface(service);
				setServiceConnected(true);
				createPulgingInstace();

			} catch (Exception e) {
				
				String errorMsg = "StackTraceString: " + Log.getStackTraceString(e);
				logIt(errorMsg);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			mDcaConnRepository.remove(mDcaName);
			// With the entry gone, collection and poll calls no longer reach this plugin until it
			// is loaded again; its name can stay in a poll group, and DoPolling skips it.
			setServiceConnected(false);

			Log.d(TAG, "PluginServiceConnection:onServiceDisconnected");
		}

		public void createPulgingInstace() throws RemoteException {

			HashMap<String, String> postInitMap = null;

			if (mDcaConn != null) {
				// Init returns 0 when the plugin is successfully initialized
				if (mDcaConn.Init() == 0) {
					try {
						// PostInit is expected to return a map holding POLLING_INTERVAL,
						// RETURN_CODE and RETURN_STATUS; if it throws, the map stays null and the
						// defaults below apply.
						postInitMap = (HashMap<String, String>) mDcaConn.PostInit();
					} catch (RemoteException e) {
						String errorMsg = "Exception on post init of plugin = "
											+ mDcaName+ ", StackTraceString: "
											+ Log.getStackTraceString(e);
						logIt(errorMsg);
					}
					
					String pollingInterval = "0";
					String returnCode = "0";
					String returnStatus = "";
					if (postInitMap != null) {
						pollingInterval = postInitMap
								.get("POLLING_INTERVAL");
						returnCode = postInitMap.get("RETURN_CODE");
						returnStatus = postInitMap.get("RETURN_STATUS");
					}
					// Only a RETURN_CODE of "1" counts as success; a failed PostInit leaves it at
					// "0", so that plugin is shut down and unbound as well.
					if (!returnCode.equals("1")) {
						String errorMsg = "Return code for plug in "
												+ mDcaName
												+ " is not success, "
												+ "please check the logs. "
												+ "Return status = "
												+ returnStatus;
						logIt(errorMsg);
						mDcaConn.Shutdown();
						context.unbindService(this);
					} else {
						if (mLogger != null) {
							mLogger.fine("Post init for plug in "
									+ mDcaName
									+ " is success, return status = "
									+ returnStatus, LoggerStatus.SUCCESS);
						}
						// check the polling interval and add the plugin
						// to the list
						if (pollingInterval == null || pollingInterval.isEmpty()) {
							pollingInterval = "0";
						}
						Log.d(TAG, "Polling Interval = " + pollingInterval);
						if (pollingInterval != null) {
							try {
								// An interval of "5" adds the plugin to group "5"; "0", a negative
								// number or an empty value leaves it unpolled, and a non-numeric
								// value is logged but the plugin is still registered.
								if (Integer.parseInt(pollingInterval) > 0) {
									if(mPollGroups.containsKey(pollingInterval)) {
										// Polling Interval already exist
										List<String> plugInList = mPollGroups
												.get(pollingInterval);
										plugInList.add(mDcaName);
										mPollGroups.put(pollingInterval,
												plugInList);

									}else {
										// New Polling interval found
								
										Log.d(TAG,
												"New Polling interval "
														+ pollingInterval);
										List<String> plugInList = new ArrayList<String>();
										plugInList.add(mDcaName);
										mPollGroups.put(pollingInterval,
												plugInList);
									}
								}
							} catch (Exception e) {
								String errorMsg = "Exception on post init of plugin: "
										+ mDcaName + ", StackTraceString: " + Log.getStackTraceString(e);
								logIt(errorMsg);
							}

						}

						// Registration comes last, so collection and poll calls only see plugins
						// that passed Init and PostInit.
						mDcaInst.setPluginState(PluginState.LOADED);
						mDcaInst.setIDataCollectionAgent(mDcaConn);
						mDcaInst.setPollingInterval(pollingInterval);
						mDcaInst.setConnObj(this);
						// Putting under a name that is already present replaces the earlier
						// instance.
						mDcaConnRepository.put(mDcaName, mDcaInst);
					}
				} else { // Plug in not initialized
					String errorMsg = "Failed to initialize the plugin "
										+ mDcaName;
					logIt(errorMsg);
					// A plugin whose Init did not return 0 is unbound without Shutdown and never
					// enters the repository.
					context.unbindService(this);
				}
			} else {
				String errorMsg = "pluginConn object is NULL for plugin = "
									+ mDcaName;
				logIt(errorMsg);
			}
		}

		/**
		 * Read by unbindServices to skip connections that never connected or have since
		 * disconnected.
		 */
		public boolean isServiceConnected() {
			return isServiceConnected;
		}

		private void setServiceConnected(boolean isServiceConnected) {
			this.isServiceConnected = isServiceConnected;
		}

	}

	/**
	 * Sends a command string to one named plugin; failures, an unknown name included, are only
	 * logged, and the caller gets no result.
	 */
	public void execute(String mDCAName, String cmd) {
		if (mDcaConnRepository != null && mDcaConnRepository.containsKey(mDCAName)) {
			DCAInstance dca = mDcaConnRepository.get(mDCAName);
			if (dca != null) {
				try {
					dca.getIDataCollectionAgent().execute(cmd);
				} catch (RemoteException e) {
					e.printStackTrace();
					String errorMsg = "Remote Exception on excuting cmd "
							+ cmd + " of plugin: " + mDCAName
							+ ", StackTraceString: "
							+ Log.getStackTraceString(e);
					logIt(errorMsg);
				} catch (Exception e) {
					String errorMsg = "Exception on excuting cmd " + cmd
							+ " of plugin: " + mDCAName
							+ ", StackTraceString: "
							+ Log.getStackTraceString(e);
					logIt(errorMsg);
				}
			} else {
				String errorMsg = "DCA instance is null, not able"
						+ " to execute command " + cmd
						+ ", for DCA :" + mDCAName;
				logIt(errorMsg);
			}
		} else {
			String errorMsg = "There is no DCA connection repository, "
					+ "not able to execute command " + cmd + ", for DCA :"
					+ mDCAName;
			logIt(errorMsg);
		}
	}
	
	/**
	 * Writes errors to the file logger when it exists and always to logcat, so errors are recorded
	 * even before the instance is created.
	 */
	private static void logIt(String errorMsg) {
		if (mLogger != null) {
			mLogger.severe(errorMsg,LoggerStatus.ERROR);
		}
		Log.e(TAG, errorMsg);
	}

}
