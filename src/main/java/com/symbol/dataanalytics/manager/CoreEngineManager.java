/*
 * Drives the data collection engine through its life cycle by coordinating singleton managers for
 * plugins, events, configuration, group counting, groups and stored data. initMangers fetches
 * those singletons. startCoreEngine reloads the configuration, then configures collectors, the
 * data manager, the group counter and groups in that order, stopping at the first failed step.
 * stopCoreEngine releases the managers and clears most references. Several references are static,
 * so every instance shares them, and a stop on one instance affects the others.
 */
package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.commands.IAnalyticsCommand;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.GroupCounter;
import com.symbol.dataanalytics.dataconsumer.DataConsumerManager;
import com.symbol.dataanalytics.datamanager.DataManager;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.monitor.DataSupervisor;

import java.util.HashMap;
import java.util.List;

public class CoreEngineManager {

	/**
	 * Static, like the data manager, configuration and group counter below, so every instance
	 * shares them. The event manager, group manager and logger are per instance.
	 */
	private static PluginManager mPluginManager;
	private EventManager mEventManager;
	private GroupManager mGroupManager = null;
	private static DataManager mDataManager;
	private static Configuration mConfigInst;
	private static GroupCounter mGroupCounter;
	private LoggerDA mLogger;
	private static final String TAG = CoreEngineManager.class.getSimpleName();
	private Context mEngineContext;

	/**
	 * The constructor runs initMangers immediately, so a new instance can be started without
	 * further setup.
	 */
	public CoreEngineManager(Context context) {
		mEngineContext = context;
		initMangers();
	}

	/**
	 * Must run again after stopCoreEngine, which nulls the config, plugin, data, logger and group
	 * counter references. Every manager gets the application context except the logger, which gets
	 * the stored context.
	 */
	public void initMangers() {
		mPluginManager = PluginManager
				.getPluginManagerInstance(mEngineContext.getApplicationContext());

		mEventManager = EventManager
				.getEventManagerInstance(mEngineContext.getApplicationContext());

		mConfigInst = Configuration.getConfigurationInstance(mEngineContext.getApplicationContext());

		mGroupCounter = GroupCounter.getGroupCounterInstance();

		mGroupManager = GroupManager.getGroupManagerInstance(mEngineContext.getApplicationContext());

		mDataManager = DataManager.getInstance(mEngineContext.getApplicationContext());
		
		mLogger = DataAnalyticsLogger.getLogger(mEngineContext);
	}

	/**
	 * Returns false at the first failed step. The order matters because each later step reads what
	 * reloadConfig loaded into mConfigInst. The lock is per object, so static state shared with
	 * other instances is not covered by it.
	 */
	public synchronized boolean startCoreEngine() {

		boolean isEngineInitialized = true;

		try {

			// mConfigInst stays null after stopCoreEngine until initMangers runs again.
			if (mConfigInst == null) {
				mLogger.warning("The configuration object is null, No need to proceed.",
								LoggerDA.LoggerStatus.SUCCESS);
				Log.e(TAG,
						"The configuration object is null, No need to proceed.");
				return isEngineInitialized = false;
			}
			
			// Configuring the engine
			if (!initDAConfig()) {
				Log.e(TAG, "initCoreEngine, Read config failed. Collection stoped ");
				return isEngineInitialized = false;
			}

			// Grouping all the data collectors
			if (!initDCAsAndManage()) {
				Log.w(TAG, "No DCAs are present. Collection stoped ");
				return isEngineInitialized = false;
			}

			if (!initDataManager()) {
				Log.w(TAG, "Failed to initialize Data manager. Collection stoped ");
				return isEngineInitialized = false;
			}
			
			// populate group counter
			mGroupCounter.RemoveAll();
			mConfigInst.PopulateGroupCounter(mGroupCounter);
			
			// Initializing groups that needs to be monitored.
		    if (!mGroupManager.initGroups(mConfigInst)) {
			    Log.w(TAG, "Failed to initialize Groups. Collection stoped ");
				return isEngineInitialized = false;
		    }
			
		    mLogger.info("Groups are initialized",
					LoggerDA.LoggerStatus.SUCCESS);
		    
			Log.d(TAG, "All modules of collection engine are started");

		} catch (Exception e) {
			if (mLogger != null) {
				mLogger.severe("Exception in core engine, StackTraceString: "
						+ Log.getStackTraceString(e),
						LoggerDA.LoggerStatus.EXCEPTION);
			}
			Log.e(TAG, "Exception in Core engine, exception = " + Log.getStackTraceString(e));
			return isEngineInitialized = false;
		}
		
		if (isEngineInitialized)
			Log.i(TAG, "DataAnalytics engin successfully Started");
		else
			Log.e(TAG, "Probem in starting DataAnalytics engin");
			
		return isEngineInitialized;
	}

	/**
	 * Reads the configuration and starts required data collectors
	 */
	private boolean initDCAsAndManage() {

		boolean isDCAsInitialized = true;

		// Get all the names of the plugin
		List<String> pluginNames = mConfigInst.getPluginNames();
		// get list of events
		HashMap<String, String> eventNames = mConfigInst.getEventNames();
		// Create an instance of all DCA's. and try to load them.
		mPluginManager.LoadPlugins(pluginNames);
		// load events 
		mEventManager.LoadPlugins( eventNames);
		mConfigInst.setIsFirstDataCollection(true);

		return isDCAsInitialized;
	}

	// Restarts the engine with the new configuration
	public void onConfigChange() {
		Log.i(TAG, "New config has arrived, restarting DataAnalytics Engine");
		// Order matters: stop releases resources through the old references, initMangers fetches
		// fresh ones, and only then does start read the new config. Consumers are notified even if
		// start returned false; the commands run once the plugins are bound (executeCommands).
		DataSupervisor.restartDataSupervisor();
		
		stopCoreEngine();
		initMangers();
		startCoreEngine();
		
		// notify the DataConsumer manager of the config change
		DataConsumerManager.getInstance(mEngineContext).onConfigChange();
	}
	
	/**
	 * Does nothing when no configuration is loaded, for example after stopCoreEngine. Otherwise it
	 * runs each command of the current configuration in list order.
	 */
	public void executeCommands() {
		//execute all the commands
		if ( null != mConfigInst ) {
			List<IAnalyticsCommand> analyticsCommands = mConfigInst.getCommands();

			for ( IAnalyticsCommand cmd : analyticsCommands ) {
				cmd.execute();
			}
		}
	}
	
	/**
	 * Fails when reloadConfig returns -1 or when the configuration has zero groups. The group
	 * count is read even after a failed reload.
	 */
	private boolean initDAConfig() {

		boolean readConfigSucess = true;
		int parseSuccess = mConfigInst.reloadConfig();

		if (parseSuccess == -1) {
			Log.d(TAG, "Config file may not be present");
			readConfigSucess = false;
		} else {
			readConfigSucess = true;
		}

		// Read the groups list
		int groupCount = mConfigInst.getGroupCount();

		if (groupCount == 0) {
			readConfigSucess = false;
			mLogger.warning("No groups found in the configuration!",
					LoggerDA.LoggerStatus.SUCCESS);
			Log.e(TAG, "No groups found in the configuration!. Collection stoped");
		}

		return readConfigSucess;
	}

	/**
	 * A DataAnalyticsException from configure yields false. Other exceptions propagate to the
	 * catch in startCoreEngine.
	 */
	private boolean initDataManager() {
		boolean isDataManagerSuccess = true;
		try {
			mDataManager.configure(mConfigInst);
			mLogger.info("Data Manager Configured.",
					LoggerDA.LoggerStatus.SUCCESS);
		} catch (DataAnalyticsException e) {

			if (mLogger != null) {
				mLogger.severe("Error while configuring data manager, StackTraceString: "
						+ Log.getStackTraceString(e),
						LoggerDA.LoggerStatus.EXCEPTION);
			}
			isDataManagerSuccess = false;
			e.printStackTrace();
		}
		return isDataManagerSuccess;
	}

	/**
	 * Releases first, while the references are still set, and clears them afterwards; reversing
	 * the order would skip every release.
	 */
	public void stopCoreEngine() {
		// Release all the resources related to the data collection.
		releaseResources();
		nullifyObjects();
		Log.i(TAG, "DataAnalytics engin successfully stopped");
	}

	private void releaseResources() {

		if ( mLogger != null ) {
			mLogger.info( "Shutting down DataAnalytics Engine.", LoggerDA.LoggerStatus.SUCCESS );	
		}

		// Each release is guarded because the references may already be null, as on a second stop.
		if (mGroupManager != null) {
			mGroupManager.removeAllGroups();
		}

		if (mDataManager != null) {
			try {
				mDataManager.purgeData();
			} catch (DataAnalyticsException e) {
				e.printStackTrace();
			}

		}
		if (mGroupCounter != null) {
			mGroupCounter.RemoveAll();
		}

		// release resources on all the plugins
		if (mPluginManager != null) {
			Log.d(TAG, "Unloading plugins");
			mPluginManager.MarkExistingPluginsForUnload();
			mPluginManager.NormalizePluginRepository();
			mPluginManager.stopPollTimer();
			mPluginManager.UnloadPlugins();
		}
	}

	/**
	 * mEventManager and mGroupManager are not cleared, so they survive a stop. The static
	 * references become null for every instance.
	 */
	private void nullifyObjects() {
		mConfigInst = null;
		mPluginManager = null;
		mDataManager = null;
		mLogger = null;
		mGroupCounter = null;
	}

}
