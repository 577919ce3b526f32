/*
 * Runs the analytics engine as a started, unbound service whose work is chosen by intent actions
 * and categories. Each start request fetches the preference manager, clears old update files and
 * handles upgrade categories. The first request that gets through also initialises the managers,
 * the file system, the logger and the update scheduler. "Stop" tears the engine down and
 * "ConfigChange" applies enable or disable extras. Any other action starts a SchedulerThread that
 * brings up the core engine and ANR collection, then starts polling once plugins are bound. Engine
 * state lives in the DataAnalyticsGlobal singleton, and stopping clears the logger and managers
 * held in fields.
 */
package com.symbol.dataanalytics.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.symbol.dataanalytics.anr.ANRProcess;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.DataAnalyticsGlobal;
import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.constants.DataAnalyticsState;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.manager.AnalyticsFileManager;
import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;
import com.symbol.dataanalytics.manager.CoreEngineManager;
import com.symbol.dataanalytics.manager.PluginManager;
import com.symbol.dataanalytics.network.BlackOut;
import com.symbol.dataanalytics.plugins.deviceinfo.RebootHandler;
import com.symbol.dataanalytics.update.SelfUpdateClient;
import com.symbol.dataanalytics.update.UpdateScheduler;
import com.symbol.dataanalytics.util.FileUtil;
import com.symbol.dataanalytics.util.MXServiceApi;
import com.symbol.dataanalytics.util.MxFunctions;

import java.io.File;
import java.util.Set;

public class AnalyticsEngineService extends Service {
    private static final String TAG = AnalyticsEngineService.class.getSimpleName();
    /**
     * Shared state holder whose value (CREATED, INITIALIZING, RUNNING, STOPPED, UNABLETORUN)
     * decides whether a start request does any work.
     */
    private DataAnalyticsGlobal mDataAnalyticsApp;
    /**
     * Static, so the plugin wait thread and SchedulerThread reach them. The logger stays null
     * until initLogger succeeds and is nulled again when the engine stops, hence the null checks
     * before most uses.
     */
    private static Context context;
    private static LoggerDA mLogger;
    /**
     * Holds the config text only between reading the CONFIGURATION_FILE extra and writing it;
     * reset to empty once written.
     */
    private String mConfigurationFile = "";

    private AnalyticsFileManager mAnalyticsFileManager = null;
    private AnalyticsPreferenceManager mAnalyticsPreferenceManager = null;

    private CoreEngineManager mCoreEngineManager = null;
    private MXServiceApi mMXServiceApi;
    /**
     * Set after initService succeeds so later start requests skip initialisation; cleared in
     * onDestroy.
     */
    private boolean mIsServiceInit = false;

    @Override
    public IBinder onBind(Intent intent) {
        // With no binder returned, clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // Installs the crash handler on the main thread, which is also the thread that runs
        // onStartCommand.
        initUncaughtExceptionHandler(Thread.currentThread());
        context = getApplicationContext();
        mIsServiceInit = false;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Each early return leaves this non-sticky. Only the fall-through at the end switches to
        // START_STICKY, and it does so even when the try block caught an exception.
        int startMode = START_NOT_STICKY;
        boolean isSetBackoutTime = false;
        if (intent == null) {
            Log.e(TAG, "In onStartCommand, intent is null, hence no action for this request.");
            return startMode;
        }
        // Fetched again on every request because stopCollectionEngine nulls the field, and
        // isEngineReadyToStart and onUpgrade read it before initService runs.
        mAnalyticsPreferenceManager = AnalyticsPreferenceManager.getAnalyticsPreferenceManager(context);
        if (mAnalyticsPreferenceManager.isAppFirstTimeLaunch()) {
            isSetBackoutTime = true;
        }

        cleanupOldApksAndConfig();

        String action = intent.getAction();
        Set<String> categorySet = intent.getCategories();
        if (categorySet != null) {
            Log.d(TAG, "onUpgrade, app = " + categorySet);
            // DATA_ANALYTICS_UPGRADE also marks the blackout time for reset, while
            // ANALYTICS_MGR_UPGRADED only asks for config. If both categories are present, only
            // the first branch runs.
            if (categorySet.contains("DATA_ANALYTICS_UPGRADE")) {
                onUpgrade();
                isSetBackoutTime = true;
            } else if (categorySet.contains("ANALYTICS_MGR_UPGRADED")) {
                onUpgrade();
            }
        }

        // initService returns -1 when the engine is disabled (after calling stopSelf) or when a
        // non-enterprise device has no SD card. In both cases the flag stays false, so the next
        // request tries initialisation again.
        if (!mIsServiceInit) {
            int result = initService();
            if (result == -1) {
                Log.e(TAG, "Service is not initialised, existing.");
                if (mLogger != null) {
                    mLogger.severe("Service is not initialised, existing.");
                }
                return startMode;
            }
            mIsServiceInit = true;
        }
        // Checked on every request, not only at init, since disable requests and stops change
        // these preferences between requests.
        if (!isEngineReadyToStart()) {
            Log.e(TAG, "Not able to start engine as disabled by engine");
            return startMode;
        }
        try {
            /* Make sure the app is not in state UNABLETORUN */
            if (mDataAnalyticsApp.getMotoDCState().equals(DataAnalyticsState.UNABLETORUN)) {
                if (mLogger != null) {
                    mLogger.severe("Scheduler cannot run as engine state is UNABLE_TO_RUN!",
                            LoggerDA.LoggerStatus.ERROR);
                }
                // Reached when the file system, log config or master config failed to initialise.
                // initService still returned 1 in those cases, so this is where such a start
                // request becomes a full stop.
                stopCollectionEngine();
                return startMode;
            }

            if (mLogger != null) {
                mLogger.info("In OnStart, Action: " + action,
                        LoggerDA.LoggerStatus.SUCCESS);
            }
            // Any action other than "Stop" or "ConfigChange" starts the engine. A null action
            // makes the string switch throw, which the catch below logs.
            switch (action) {
                default:
                    // Its state check takes the service lock, so the thread cannot get past that
                    // point until this synchronized method returns.
                    SchedulerThread schedulerThread = new SchedulerThread("Start");
                    schedulerThread.setPriority(Thread.MAX_PRIORITY);
                    schedulerThread.start();
                    break;
                case "Stop":
                    stopCollectionEngine();
                    break;
                case "ConfigChange":
                    // True only when ENABLE_ANALYTICS came with a non-empty CONFIGURATION_FILE
                    // that was written. Then startCollectionEngine runs here and the core engine
                    // is reconfigured on the new thread.
                    boolean isEngineStarted = handleConfigChange(intent);
                    if (isEngineStarted) {
                        if (mLogger != null) {
                            mLogger.info("Engine is started, need to handle change config.",
                                    LoggerDA.LoggerStatus.SUCCESS);
                        }
                        startCollectionEngine();
                        isSetBackoutTime = true;
                        schedulerThread = new SchedulerThread("ConfigChange");
                        schedulerThread.setPriority(Thread.MAX_PRIORITY);
                        schedulerThread.start();
                    } else {
                        if (mLogger != null) {
                            mLogger.info("Engine is started, no need to handle change config.",
                                    LoggerDA.LoggerStatus.SUCCESS);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            if (mLogger != null) {
                mLogger.severe("Exception on start command of dataanalytics engine, StackTraceString: "
                        + Log.getStackTraceString(ex), LoggerDA.LoggerStatus.EXCEPTION);
            }
            ex.printStackTrace();
        }
        // Not reached on early returns, so the blackout time is reset only for a first launch,
        // DATA_ANALYTICS_UPGRADE or an applied config, and only once the request was processed.
        if (isSetBackoutTime) {
            setBackoutTime(getApplicationContext());
        }
        startMode = START_STICKY;
        return startMode;
    }

    private void cleanupOldApksAndConfig() {
        // clear older apks and configfile
        SelfUpdateClient suc = new SelfUpdateClient(this);
        suc.deleteApks();
        suc.deleteUpdateConfigFile();
    }

    private void setBackoutTime(Context ctx) {
        BlackOut.getinstance().setBlackoutTimeToCurrent(ctx);
    }

    /**
     * Purpose : to init all the required properties methods and objects
     *
     * @return 1 if success and -1 in case of failure
     */
    private int initService() {
        int result = -1;
        initBasicManagers();
        // The disabled case stops the service without touching the file system; the preference
        // manager must already have been set by onStartCommand for this check.
        if (!isEngineReadyToStart()) {
            this.stopSelf();
            Log.e(TAG, "Data analytics Engine is disabled by user, can enable using AnalyticsMgr CSP");
        } else {
            Log.d(TAG, "Engine is ready to start");
            initDaanalyticsFileSystem();
            initCoreMangers();
            // Only non-enterprise devices need external storage. The state is set to UNABLETORUN
            // before returning -1, so later readers of the shared state also see the failure.
            if (!DataAnalyticsSettings.IS_ENTERPRISE_DEVICE) {
                boolean mediaState = FileUtil.isSDCardAvailable();
                if (!mediaState) {
                    System.out.println(
                            "CollectionScheduler:OnCreate:MotoDC Engine can not run when the sdcard is unmounted.");
                    mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.UNABLETORUN);
                    return result;
                }
            }
            if (mLogger != null) {
                mLogger.info("Main thread execution.",
                        LoggerDA.LoggerStatus.SUCCESS);
            }
            // Starts UpdateScheduler with "Start"; handleConfigChange starts it again on enable
            // and stops it on disable.
            startUpdateScheduler();
            result = 1;
        }
        return result;
    }

    /**
     * Purpose : to init basic properties like engine state and other thread
     */
    private void initBasicManagers() {
        /*
         * Create DataAnalyticsGlobal and Set the current application state.
         */
        mDataAnalyticsApp = DataAnalyticsGlobal.getIntance();
        // Each initialisation resets the shared state to CREATED, which SchedulerThread treats as
        // idle, so the next start request brings the engine up.
        mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.CREATED);

        mAnalyticsFileManager = new AnalyticsFileManager(context);
    }

    private boolean isEngineReadyToStart() {
        boolean result = false;
        // True if any one of the three preferences holds; for example, first launch alone is
        // enough even when both enable flags are false.
        if (mAnalyticsPreferenceManager.isAppFirstTimeLaunch() ||
                mAnalyticsPreferenceManager.isUserPrefEngineEnabled() ||
                mAnalyticsPreferenceManager.isEngineEnabled()) {
            result = true;
            Log.d(TAG, "isAppFirstTimeLaunch= " + mAnalyticsPreferenceManager.isAppFirstTimeLaunch() +
                    ", isUserPrefEngineEnabled = " + mAnalyticsPreferenceManager.isUserPrefEngineEnabled());
        }
        return result;

    }

    public void initUncaughtExceptionHandler(Thread t) {
        // Used for the main thread and for each SchedulerThread, so uncaught errors on those
        // threads reach the same handler.
        t.setUncaughtExceptionHandler(
                new com.symbol.dataanalytics.exception.UncaughtExceptionHandler(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the next instance of the service runs initService again.
        mIsServiceInit = false;
        if (mAnalyticsFileManager != null) {
            mAnalyticsFileManager.releaseResources();
        }

        if (mLogger != null) {
            mLogger.info("Inside Data Analytics Engine Service onDestroy.",
                    LoggerDA.LoggerStatus.SUCCESS);
        }
    }

    /**
     * Example: with first launch over, the engine configured before and the user preference off,
     * the user has disabled the engine and nothing is requested. With the user preference on,
     * config is always requested. Otherwise config is requested only if the engine was never
     * configured.
     */
    private void onUpgrade() {
        if (isEnginedDisabledByUser()) {
            Log.w(TAG, "Engine is disabled by user and on engine upgrade, engine will not take any actions");
        } else if (mAnalyticsPreferenceManager.isUserPrefEngineEnabled()) {
            sendIntentToMgrForConfig();
        } else {
            handleFirstTimeBootup();
        }
    }

    private void handleFirstTimeBootup() {
        if (!mAnalyticsPreferenceManager.isDAEConfiguredEver()) {
            sendIntentToMgrForConfig();
        }
    }

    private void sendIntentToMgrForConfig() {
        // Asks the manager, by broadcast, for a default configuration; no reply is awaited here.
        Intent mgrIntent = new Intent("com.symbol.mxmf.csp.analyticsmgr.DEFAUTL_CONFIG_REQUEST");
        context.sendBroadcast(mgrIntent);
    }

    private boolean isEnginedDisabledByUser() {
        return !mAnalyticsPreferenceManager.isAppFirstTimeLaunch() &&
                mAnalyticsPreferenceManager.isDAEConfiguredEver() &&
                !mAnalyticsPreferenceManager.isUserPrefEngineEnabled();
    }

    private void initCoreMangers() {
        // Created only after the file system and logger are set up; both are handed the service
        // itself.
        mCoreEngineManager = new CoreEngineManager(this);
        mMXServiceApi = new MXServiceApi(this);
    }

    /**
     * Purpose : to init all the required Analytics file system
     */
    private void initDaanalyticsFileSystem() {
        /* Initialize Analytics file sytem */
        if (!mAnalyticsFileManager.initDataAnalyticsFileSystem()) {
            // On a first run mLogger can still be null here, since initLogger comes later, so this
            // failure may reach only the state change.
            if (mLogger != null) {
                mLogger.severe("Not able to initialize DataAnalyticsFileSystem, collection stoped.",
                        LoggerDA.LoggerStatus.ERROR);
            }
            // Returning skips the logger and master config. initService still reports success, and
            // onStartCommand then stops the engine when it sees UNABLETORUN.
            mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.UNABLETORUN);
            return;
        }

        /* Initialize Data Analytics Log configuration file */
        if (!mAnalyticsFileManager.initLogConfig()) {
            if (mLogger != null) {
                mLogger.severe("Not able to initialize LogConfig, collection stoped.",
                        LoggerDA.LoggerStatus.ERROR);
            }
            mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.UNABLETORUN);
            return;
        }

        /* Initialize Logger */
        initLogger();
        /* Initialize Data Analytics Master configuration file */
        if (!mAnalyticsFileManager.initMasterConfig()) {
            if (mLogger != null) {
                mLogger.severe("Not able to initialize MasterConfig, collection stoped.",
                        LoggerDA.LoggerStatus.ERROR);
            }
            // No return is needed because this is the last step; the state alone carries the
            // failure.
            mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.UNABLETORUN);
        }
    }

    private void initLogger() {
        /* Initialize Logger */
        if (!mAnalyticsFileManager.initDALogger(getApplicationContext())) {
            // Without the DA logger set up, getLogger is not attempted and mLogger keeps whatever
            // value it had.
            Log.e(TAG, "Not able init logger,hence returning.");
            return;
        }
        try {
            mLogger = DataAnalyticsLogger.getLogger(context);
        } catch (Exception ex) {
            if (mLogger != null) {
                mLogger.severe("Exception while deleting lock files, StackTraceString: "
                        + Log.getStackTraceString(ex), LoggerDA.LoggerStatus.EXCEPTION);
            }
            Log.e(TAG, "Exception while deleting lock files, ex = " + Log.getStackTraceString(ex));

        }
    }

    /**
     * Marks the engine RUNNING before ANR collection starts, so a failed ANR start still leaves
     * the state RUNNING and the engine-enabled preference set; failures are only logged.
     */
    public void startCollectionEngine() {

        /* Change the engine state to running. */
        mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.RUNNING);

        /* Start data collection */
        boolean noException = true;
        try {
            ANRProcess.startAnrProcess(this);
        } catch (IllegalStateException e) {
            noException = false;
            String debugString = "Not able to start ANR data collection, " + e.getMessage();
            safeLog(debugString, LoggerDA.LoggerStatus.ERROR);
        } catch (Exception e) {
            noException = false;
            String debugString = "Not able to start ANR data collection, " + e.getMessage();
            safeLog(debugString, LoggerDA.LoggerStatus.ERROR);
        }
        // Stays true only when neither catch ran; both catch branches log the same message.
        if (noException) {
            String debugString = "Started ANR Data Collection.";
            safeLog(debugString, LoggerDA.LoggerStatus.SUCCESS);
        }
        // The preference manager is null after a stop, so the enable flag is only written while
        // the managers are set.
        if (mAnalyticsPreferenceManager != null) {
            mAnalyticsPreferenceManager.setPrefEnableEngine();
        }
    }

    private void handleReboot() {
        // Device info events go out only when the configuration enables them; otherwise the skip
        // is logged at error level.
        if (Configuration.getConfigurationInstance(this).isDeviceInfoEnabled()) {
            RebootHandler rh = new RebootHandler();
            rh.sendStaticInfoEvents(this.getApplicationContext());
        } else {
            String debuglogstring = "Collection of DeviceInfo is not enabled, " +
                    "hence not generating the device info event";
            safeLog(debuglogstring, LoggerDA.LoggerStatus.ERROR);
        }

    }

    private void safeLog(String debuglogstring, LoggerDA.LoggerStatus status) {
        // Always writes to Logcat at error level and to the DA logger as severe, whatever status
        // is passed, SUCCESS included.
        Log.e(TAG, debuglogstring);
        if (mLogger != null) {
            mLogger.severe(debuglogstring, status);
        }

    }

    private void enableB2MApp() {
        // Uses the api created in initCoreMangers, so initialisation must have run first.
        mMXServiceApi.RunMXCommand(MxFunctions.ENABLEB2M);
    }

    private void startUpdateScheduler() {
        Intent UpdateScheduler = new Intent(this, UpdateScheduler.class);
        UpdateScheduler.setAction("Start");
        startService(UpdateScheduler);
    }

    /**
     * The order is: disable the preference, end ANR, release files, mark STOPPED, close the logger
     * and stop the core engine, then stopSelf. destroyCollectionScheduler nulls the managers, so
     * code reading them afterwards must check for null.
     */
    public void stopCollectionEngine() {
        Log.i(TAG, "Collection Engine is Shutting down ");
        mAnalyticsPreferenceManager.setPrefDisableEngine();
        ANRProcess.endANRProcess(this);

        /* Release all the objects and resources */
        if (mAnalyticsFileManager != null) {
            mAnalyticsFileManager.releaseResources();
        }
        /* Change the engine status */
        mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.STOPPED);
        destroyCollectionScheduler();
        stopSelf();
    }

    private void disableB2MApp() {
        mMXServiceApi.RunMXCommand(MxFunctions.DISABLEB2M);
    }

    private void stopUpdateScheduler() {
        Intent UpdateScheduler = new Intent(context, UpdateScheduler.class);
        context.stopService(UpdateScheduler);
    }

    /**
     * Returns true only for ENABLE_ANALYTICS with a non-empty CONFIGURATION_FILE. ENABLE without
     * that extra does the enable steps and returns false without stopping. If both ENABLE and
     * DISABLE extras are present, only ENABLE is acted on.
     */
    private boolean handleConfigChange(Intent intent) {
        boolean isEngineStarted = false;
        if (intent.hasExtra("ENABLE_ANALYTICS")) {
            mAnalyticsPreferenceManager.setUserPrefEnableEngine();
            enableB2MApp();
            startUpdateScheduler();
            if (intent.hasExtra("CONFIGURATION_FILE")) {

                mConfigurationFile = intent.getStringExtra("CONFIGURATION_FILE");
                if (!mConfigurationFile.isEmpty()) {
                    /* Save the config file to DAE directory */
                    mLogger.info("DataAnalytics config file change, hence writing CFG file.",
                            LoggerDA.LoggerStatus.SUCCESS);
                    FileUtil.writeConfig(mConfigurationFile);
                    // Cleared right after writing, so the field holds no text between requests.
                    mConfigurationFile = "";
                    mLogger.info("New Config has come, restart collection scheduler.",
                            LoggerDA.LoggerStatus.SUCCESS);
                    isEngineStarted = true;
                } else {
                    // An empty config counts as no config: the cfg file is deleted and the engine
                    // stopped, just as on a disable request.
                    handleConfigNotPresent();
                    isEngineStarted = false;
                }
            }
        } else if (intent.hasExtra("DISABLE_ANALYTICS")) {
            mLogger.info("Disable Engine Request!", LoggerDA.LoggerStatus.SUCCESS);
            mAnalyticsPreferenceManager.setUserPrefDisableEngine();
            // ANR collection is ended here and again inside stopCollectionEngine, which
            // handleConfigNotPresent reaches next.
            ANRProcess.endANRProcess(this);
            handleConfigNotPresent();
            disableB2MApp();
            stopUpdateScheduler();
            isEngineStarted = false;
            // Runs after the stop, so the data directory is wiped only once collection has ended.
            clearDataIfEnabled(intent);
        }
        return isEngineStarted;
    }

    private void clearDataIfEnabled(Intent intent) {

        if (intent.hasExtra("CLEAR_DAE_DATA")) {
            clearDAEData();
            Log.d(TAG, "clear data request");
        }
    }

    private void handleConfigNotPresent() {
        // The cfg file is deleted before the stop. The log call that follows relies on mLogger
        // being set, and stopCollectionEngine then nulls it.
        FileUtil.deleteCFGFile("/enterprise/usr/dataanalytics/", "DataAnalytics.cfg");
        mLogger.severe("Collection disable request/Config file not present, stop collection scheduler!",
                LoggerDA.LoggerStatus.ERROR);
        stopCollectionEngine();
    }

    private void clearDAEData() {
        AnalyticsFileManager mAnalyticsFileManager = new AnalyticsFileManager(this);
        File targetDir = new File("/enterprise/usr/dataanalytics/");
        // Protection is lifted from the directory before everything in it is deleted.
        FileUtil.unProtectFull("/enterprise/usr/dataanalytics/");

        FileUtil.deleteAllFiles("/enterprise/usr/dataanalytics/", true);
    }

    /**
     * Called from SchedulerThread after it has marked the state INITIALIZING. On success,
     * startCollectionEngine moves the state to RUNNING and plugin polling is set up from a
     * background thread.
     */
    public void initCoreEngine() {
        mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.INITIALIZING);
        if (mCoreEngineManager.startCoreEngine()) {
            mLogger.info("Core engine init done, start engine.",
                    LoggerDA.LoggerStatus.SUCCESS);
            startCollectionEngine();
            checkForDCACount(false);
        } else {
            mLogger.info("Core engine not started properly, stop engine.",
                    LoggerDA.LoggerStatus.SUCCESS);
            stopCollectionEngine();
        }
    }

    /**
     * Polls the plugin count every 500 ms, at most 60 times, stopping as soon as one plugin is
     * present. Example: plugins bound at 1.2 s give 0 at the start and 0, 0, then 1 after three
     * sleeps, so the loop exits at 1.5 s.
     */
    private void checkForDCACount(final boolean runCommands) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                PluginManager mPluginManager = PluginManager.getPluginManagerInstance(context);
                if (mPluginManager != null) {
                    int retryCount = 60;
                    int pluginCount = mPluginManager.getPluginCount();

                    // wait up to 60 * 500 ms for the plugins to get loaded
                    while (retryCount > 0) {
                        if (pluginCount < 1) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();

                            }
                            pluginCount = mPluginManager.getPluginCount();
                            retryCount--;
                        } else {
                            break;
                        }

                    }
                    if (runCommands) {
                        // A DCA command reaches its plugin only once that plugin is bound.
                        mCoreEngineManager.executeCommands();
                    }
                    // Read again after the commands ran. Zero, including when the 30 s wait ran
                    // out, stops the engine.
                    pluginCount = mPluginManager.getPluginCount();
                    if (pluginCount == 0) {
                        Log.w(TAG, "No plugins available. Data Collection Suspended!");
                        // Takes the service lock and checks the core manager first, because a stop
                        // on another path nulls it before this thread gets here.
                        synchronized (AnalyticsEngineService.this) {
                            if (mCoreEngineManager != null) {
                                stopCollectionEngine();
                            }
                        }
                    } else {
                        /* Normalise the data collection for even grouping */
                        mPluginManager.NormalizePluginRepository();
                        mPluginManager.startPollHandler(context);
                    }
                    Log.d(TAG, "Number of plugins loaded: " + pluginCount);
                }
            }
        }).start();
    }


    /**
     * The logger is closed only if one exists, and the core engine is stopped after it, so
     * mCoreEngineManager must be non-null on entry.
     */
    private void destroyCollectionScheduler() {
        if (mLogger != null) {
            mLogger.info("CollectionScheduler:: Shutting down!",
                    LoggerDA.LoggerStatus.SUCCESS);
        }
        Log.i(TAG, "Destroying Collection Scheduler.");

        if (mLogger != null) {
            mLogger.info("CollectionScheduler window is shutting down.",
                    LoggerDA.LoggerStatus.SUCCESS);
            DataAnalyticsLogger.closeLogger();
        }

        mCoreEngineManager.stopCoreEngine();
        nullifyObjects();
    }

    /**
     * Synchronized with the plugin wait thread's null check, so that check, made under the same
     * lock, sees the managers either all set or all cleared.
     */
    private synchronized void nullifyObjects() {
        mLogger = null;
        mCoreEngineManager = null;
        mAnalyticsFileManager = null;
        mAnalyticsPreferenceManager = null;
    }

    /**
     * Runs one engine request, "ConfigChange" or anything else as a start, away from the main
     * thread.
     */
    private class SchedulerThread extends Thread {

        private String action;

        public SchedulerThread(String act) {
            this.action = act;
            setPriority(Thread.MAX_PRIORITY);
        }


        @Override
        public synchronized void run() {

            initUncaughtExceptionHandler(Thread.currentThread());
            if (action.equalsIgnoreCase("ConfigChange")) {
                mLogger.info("**************Configuration Change Event Received**************",
                        LoggerDA.LoggerStatus.SUCCESS);
                mCoreEngineManager.onConfigChange();
                // The restart stopped the poll timer; it starts again once the plugins are bound,
                // and the cfg's commands run then.
                checkForDCACount(true);
            } else {
                mLogger.info("**************Request to start DataAnalytics Engine**************",
                        LoggerDA.LoggerStatus.SUCCESS);
                DataAnalyticsState state;
                // The state is read and, if idle, set to INITIALIZING under the service lock. Of
                // two racing start requests, only the first sees an idle state and initialises;
                // the second sees INITIALIZING and only logs.
                synchronized (AnalyticsEngineService.this) {
                    state = mDataAnalyticsApp.getMotoDCState();
                    if (!state.equals(DataAnalyticsState.RUNNING) && !state.equals(DataAnalyticsState.INITIALIZING)) {
                        mDataAnalyticsApp.setMotoDCState(DataAnalyticsState.INITIALIZING);
                    }
                }
                // Uses the value read under the lock rather than a fresh read, since this thread
                // has just set INITIALIZING itself.
                if (!state.equals(DataAnalyticsState.RUNNING) && !state.equals(DataAnalyticsState.INITIALIZING)) {
                    initCoreEngine();
                    // Device info events are sent after the core engine attempt, whether it
                    // started or was stopped.
                    handleReboot();
                } else {
                    mLogger.info("Engine already running.",
                            LoggerDA.LoggerStatus.SUCCESS);
                }
            }
        }
    }

}
