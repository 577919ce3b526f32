/*
 * An Android service that keeps a master update configuration file in sync with a server and then
 * updates the device's APKs, repeating after a configurable number of minutes. Control runs
 * through a static Handler: message 1 (network ready) starts a cycle, which deletes old downloads
 * and runs a SchedulerThread that merges server config values into the master JSON and reads the
 * poll interval back. That thread posts message 3 unless polling is disabled with -101; message 3
 * starts a ClientUpdateThread for the APKs and sets the next update time, which message 2 checks
 * hourly. All state is held in static fields shared by the handler and both threads, so
 * initUpdateScheduler must run before any message is handled.
 */
package com.symbol.dataanalytics.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;
import com.symbol.dataanalytics.manager.ConfigManager;
import com.symbol.dataanalytics.network.NetworkStatus;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateScheduler extends Service {
	private static final String TAG = UpdateScheduler.class.getSimpleName();
	/**
	 * Set in initUpdateScheduler; checkConfigFile and StartClientUpdate cast it back to
	 * UpdateScheduler to build inner-class threads, so it must hold this service instance.
	 */
	private static Context mUpdateContext;
	/**
	 * Poll interval in minutes, read from poll_interval in the master file; -101 means polling is
	 * disabled, and it stays 0 until readConfigChangesAndStart first runs.
	 */
	private static long _polingInterval = 0;
	/**
	 * Set to the current time at init, so the first hourly check already finds it elapsed.
	 */
	private static Calendar mNextUpdateTime;
	private static LoggerDA mLogger = null;
	private static boolean isNetworkAvailableWithNoRestrictions = false;
	/**
	 * Keeps repeated network messages from starting a second cycle; reset by a failed APK update,
	 * an elapsed interval, a start/ontimer intent or cleanup.
	 */
	private static boolean isAppsUpdated = false;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that loads this class,
	 * so messages 1, 2 and 3 are processed one at a time on that thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// network connected message
				isNetworkAvailableWithNoRestrictions = isOnlineAndNoRestrictionsForSelfUpdate();
				if (!isAppsUpdated && isNetworkAvailableWithNoRestrictions) {
					updateApps();
				}
				break;
			case 2:
				// Check timer period
				checkForUpDate();
				break;
			case 3:
				// Master config check finished, update the APKs
				mLogger.info("No changes in config file, just update APK's",
						LoggerStatus.SUCCESS);
				// The client update runs on its own thread, so the next update time is set right
				// away without waiting for it to finish.
				StartClientUpdate();
				scheduleForNextUpdate();
			default:
				break;
			}
		}

	};

	private String _configFileUrl = "";

	String masterJson = "/enterprise/usr/dataanalytics/MasterUpdateConfig.json";
	private ConfigManager mConfigMgr = null;

	/**
	 * Removing any pending message 1 before posting a new one 500 ms later collapses a burst of
	 * connectivity callbacks into a single check.
	 */
	public void handleNetworkConnection() {
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * True only when online without mobile data restrictions and either the WiFi-only self-update
	 * setting is off or WiFi is up; for example, setting on with mobile data only gives false and
	 * a warning.
	 */
	private static synchronized boolean isOnlineAndNoRestrictionsForSelfUpdate() {
		boolean status = false;
		if (NetworkStatus.getinstance(mUpdateContext)
				.isOnlineWithNoMobileDataRestrictions()) {
			// self update only through wifi
			if (!Configuration.getConfigurationInstance(mUpdateContext)
					.isRestrictSelfUpdateWiFi()
					|| NetworkStatus.getinstance(mUpdateContext).isWifiAvailable()) {
				status = true;
				Log.d(TAG,
						"isOnlineAndNoRestrictionsForSelfUpdate, Internet is available and all restrictions are clear to do self update");
			} else {
				Log.w(TAG,
						"isOnlineAndNoRestrictionsForSelfUpdate, Mobile data is available but User is opt self update only through wifi, hence self update is cancelled. Self update continue when Wifi is available");
			}

		}
		return status;
	}

	protected static void updateApps() {
		// Set before any work so further message-1 events are ignored while the worker threads
		// run.
		isAppsUpdated = true;
		Log.d(TAG,
				"Network available and apps are not updated, procceding to update apps");
		mLogger.info(
				"Network available and apps are not updated, procceding to update apps",
				LoggerStatus.SUCCESS);
		cleanUpAPKs();
		checkConfigFile();
	}

	/**
	 * Next update time is now plus _polingInterval minutes, cast to int; for example, 1440 gives
	 * the same time tomorrow.
	 */
	protected static void scheduleForNextUpdate() {
		mNextUpdateTime = Calendar.getInstance();
		mLogger.info("In update apps handler, _polingInterval = "
				+ _polingInterval, LoggerStatus.SUCCESS);
		mLogger.info(
				"Apps are updated at = "
						+ mNextUpdateTime.getTime().toString(),
				LoggerStatus.SUCCESS);
		mNextUpdateTime.add(Calendar.MINUTE, (int) _polingInterval);
		mLogger.info(
				"Next updated will be at = "
						+ mNextUpdateTime.getTime().toString(),
				LoggerStatus.SUCCESS);
		// 1000 * 60 * 60 ms is one hour, which starts the hourly message-2 checks.
		mHandler.sendEmptyMessageDelayed(2, 1000 * 60 * 60);

	}

	/**
	 * On an elapsed time it clears pending messages 1 and 2 and posts an immediate message 1, so
	 * the hourly chain stops until message 3 calls scheduleForNextUpdate again; otherwise it
	 * re-arms the one-hour check.
	 */
	protected static void checkForUpDate() {
		Calendar currTime = Calendar.getInstance();
		if (mNextUpdateTime.before(currTime)) {
			isAppsUpdated = false;
			Log.i(TAG, "Checking for update");
			mHandler.removeMessages(2);
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessage(1);
		} else {
			mLogger.info("checkForUpDate,Update time is not elapsed",
					LoggerStatus.SUCCESS);
			mHandler.removeMessages(2);
			mHandler.sendEmptyMessageDelayed(2, 1000 * 60 * 60);
			// Checks for every hour till next update
		}
	}

	/**
	 * Lets clients bound in the same process call the service instance directly.
	 */
	public class LocalBinder extends Binder {
		public UpdateScheduler getService() {
			return UpdateScheduler.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Create the update scheduler. Only called the first time the service is
	 * created. (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		initUpdateScheduler(UpdateScheduler.this);
	}

	/**
	 * Runs the same init as onCreate with any context, outside the Service lifecycle.
	 */
	public void onCreateTest(Context ctx) {
		initUpdateScheduler(ctx);
	}

	public void onDestroyTest() {
		clearRegisteredResources();
	}

	/**
	 * Every handler path dereferences mLogger and mNextUpdateTime, so this must run before the
	 * first message is handled.
	 */
	private void initUpdateScheduler(Context ctx) {
		mUpdateContext = ctx;
		mConfigMgr = new ConfigManager(ctx);
		mLogger = DataAnalyticsLogger.getLogger(mUpdateContext
				.getApplicationContext());
		mNextUpdateTime = Calendar.getInstance();
		isAppsUpdated = false;

	}

	/**
	 * Called when update scheduler stops (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		mLogger.info("IN onDestroy", LoggerStatus.SUCCESS);
		clearRegisteredResources();
		super.onDestroy();
	}

	
	
	

	/**
	 * Clearing the flag and pending messages 1 and 2 keeps the timer and network paths from
	 * starting another cycle after destroy.
	 */
	private void clearRegisteredResources() {
		try {
			isAppsUpdated = false;
			if (mHandler != null) {
				mHandler.removeMessages(1);
				mHandler.removeMessages(2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes downloaded APKs and the update config file before a new cycle; an exception here is
	 * only logged, so the cycle continues.
	 */
	private static void cleanUpAPKs() {
		try {
		SelfUpdateClient client = new SelfUpdateClient(
				mUpdateContext.getApplicationContext());
		client.deleteApks();
		client.deleteUpdateConfigFile();
		}catch(Exception e){
			mLogger.info(e.getMessage(), LoggerStatus.EXCEPTION);
		}
	}

	/**
	 * Called every time an intent is sent explicitly to the update scheduler.
	 * (non-Javadoc)
	 * 
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which the system can pass when it restarts a sticky service, is ignored;
		// a null action becomes "" and reaches the default branch.
		if (intent != null) {
			String action = intent.getAction();
			mLogger.info("IN onStartCommand, action = " + action,
					LoggerStatus.SUCCESS);
			switch (action == null ? "" : action.toLowerCase()) {
			// Both start and ontimer force an immediate cycle, whatever the next update time is.
			case "start":
				// Start the timer
				resetUpdatePreference();
				Log.i("Update Service: ", "Update Service invoked");
				break;
			case "ontimer":
				// timer tick
				Log.i("Update Timer: ", "Update Timer invoked");
				resetUpdatePreference();
				break;
			case "stop":
				stopUpdateSchedulerService();
				break;
			default:
				Log.e("Update Client Service: ",
						"Invalid Intent Action on this service,muts be only -  Start,Stop & onTimer ");

			}
		}
		return START_STICKY;
	}

	/**
	 * Clears the flag and replaces any pending message 1 with an immediate one, so a new cycle
	 * starts if the network check passes.
	 */
	private void resetUpdatePreference() {
		isAppsUpdated = false;
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessage(1);

	}

	// Spawn a thread for starting application update
	private static void StartClientUpdate() {
		// An inner-class thread needs an enclosing instance, which the static method gets by
		// casting the stored context.
		ClientUpdateThread thClientUpdt = ((UpdateScheduler) UpdateScheduler.mUpdateContext).new ClientUpdateThread(
				"Start");
		thClientUpdt.setPriority(Thread.MAX_PRIORITY);
		thClientUpdt.start();

	}

	// Spawn a thread that checks the config on the server and reads the poling interval
	private static void checkConfigFile() {
		Log.i("Update Client Service: ", "Service Starting Timer");
	SchedulerThread thSch = ((UpdateScheduler) UpdateScheduler.mUpdateContext).new SchedulerThread(
				"Start");
		thSch.setPriority(Thread.MAX_PRIORITY);
		thSch.start();
		
		
	}

	private void stopUpdateSchedulerService() {
		mLogger.info("stopUpdateSchedulerService", LoggerStatus.SUCCESS);
		stopSelf();

	}

	/**
	 * Reads the local master JSON, finds a working update-config URL, fetches the server config
	 * and, when isHigherVersion(device, server) returns false, writes server values into the
	 * master file. Any exception, including a non-numeric poll_interval, ends the method with only
	 * a log entry.
	 */
	private void compareConfigChangesOnServer() {
		JSONObject jObjLocal = new JSONObject();
		// Cleared so that a failed download leaves it empty and the server comparison is skipped.
		_configFileUrl = "";
		try {
			HandleJSON fileHandler = new HandleJSON(masterJson);
			String fileStr = fileHandler.readFileContent();
			if (fileHandler.readJSONObject(fileStr)) {
				jObjLocal = fileHandler.getJsonObject();

				// Same object as jObjLocal; put returns that object, so the updates change it in
				// place before it is saved.
				JSONObject newJObj = jObjLocal;
				String devicePrimaryURL = jObjLocal
						.getString("config_path_primary");
				String deviceSecondaryURL = jObjLocal
						.getString("config_path_secondary");
				String configVersionOndevice = jObjLocal
						.getString("config_version");
				long pollIntervalOnDevice = Long.parseLong(jObjLocal
						.getString("poll_interval"));

				mLogger.info(
						"configVersionOndevice = " + configVersionOndevice,
						LoggerStatus.SUCCESS);

				// Download updateconfig.json ,depending on server config urls

				String[] ConfigURLs = new String[2];
				ConfigURLs[0] = devicePrimaryURL;
				ConfigURLs[1] = deviceSecondaryURL;

				downloadSelfUpdateConfig(ConfigURLs);

				if (_configFileUrl.isEmpty()) {
					Log.e(TAG,
							"Self update Client config URL check, update Config URL not working");
					mLogger.severe(
							"Self update Client config URL check, update Config URL not working",
							LoggerStatus.ERROR);

				} else {
					mLogger.info("Configure file URL = " + _configFileUrl,
							LoggerStatus.SUCCESS);
					String filePath = _configFileUrl;
					SelfUpdateClient client = new SelfUpdateClient(
							getApplicationContext());

					Integer statusCode = client.checkconfig();
					// Only status 200 goes on to read the server values; any other code is logged
					// with its message from Constants.
					if (statusCode != 200) {
						Log.e(TAG,
								" Check Config failed in compareConfigChangesOnServer, "
										+ statusCode);

						mLogger.severe(
								" Check Config failed in compareConfigChangesOnServer, "
										+ Constants.getErrorMessage(statusCode),
								LoggerStatus.ERROR);
					} else {
						JSONObject objJson = client.jsonParser.getJsonObject();

						String pathPrimaryUpdateConfigURLOnServer = client
								.getSafeStringFromJSON(
										"config_path_URL", objJson);
						long pollIntervalOnServer = Long.parseLong(client
								.getSafeStringFromJSON("poll_interval",
										objJson));

						String configVersionOnServer = client
								.getSafeStringFromJSON("config_version",
										objJson);

						String secPathOnServer = client.getSafeStringFromJSON(
								"config_path_secondary", objJson);

						mLogger.info(
								"configVersionOnServer = " + configVersionOnServer,
								LoggerStatus.SUCCESS);

						if (!mConfigMgr.isHigherVersion(configVersionOndevice,
								configVersionOnServer)) {
							mLogger.info("Master config needs to update.",
									LoggerStatus.SUCCESS);
							// Empty server fields fall back to the device's values, so the
							// rewritten master file keeps every key filled.
							if (configVersionOnServer == null
									|| configVersionOnServer.isEmpty()) {
								configVersionOnServer = configVersionOndevice;
							}
							newJObj = newJObj.put("config_version",
									configVersionOnServer);
							if (secPathOnServer == null || secPathOnServer.isEmpty()) {
								secPathOnServer = deviceSecondaryURL;
							}
							newJObj = newJObj.put(
									"config_path_secondary",
									secPathOnServer);
							if (pathPrimaryUpdateConfigURLOnServer == null
									|| pathPrimaryUpdateConfigURLOnServer.isEmpty()) {
								pathPrimaryUpdateConfigURLOnServer = devicePrimaryURL;
							}
							newJObj = newJObj.put(
									"config_path_primary",
									pathPrimaryUpdateConfigURLOnServer);
							// The server interval is kept only if it is -101 or above 120 minutes;
							// for example, server 60 with device 1440 writes 1440, server 180
							// writes 180 and server -101 writes -101, which stops polling on the
							// next read.
							if (pollIntervalOnServer != -101 && pollIntervalOnServer <= 120) {
								pollIntervalOnServer = pollIntervalOnDevice;
							}

							newJObj = newJObj.put("poll_interval",
									pollIntervalOnServer);

							saveMasterFile(newJObj);
						} else {
							mLogger.info("Master config is up to date",
									LoggerStatus.SUCCESS);
						}

					}

				}
			}
		} catch (JSONException e) {
			mLogger.info(e.getMessage(), LoggerStatus.EXCEPTION);
		} catch (Exception e) {
			mLogger.info(e.getMessage(), LoggerStatus.EXCEPTION);
		}

	}

	/**
	 * Overwrites the master file with the merged object; a write failure is printed, not rethrown,
	 * so the caller goes on to read whatever the file then holds.
	 */
	private void saveMasterFile(JSONObject objJson) {
		FileWriter f = null;
		try {
			f = new FileWriter(masterJson);
			f.write(objJson.toString());
			System.out
					.println("Successfully updated MasterUpdateConfig.json  Master json file to device...");
			System.out.println("\nJSON Object: " + objJson);
			f.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null)
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
					mLogger.severe(e.getMessage(), LoggerStatus.EXCEPTION);
				}
		}

	}

	/**
	 * Sets _polingInterval from the master file: -101 stops the service, any other value of zero
	 * or less becomes Constants._24_HOURS_IN_MINS, and a new positive value replaces the current
	 * one. For example, 0 gives the one-day default.
	 */
	private void readConfigChangesAndStart() {
		mLogger.info("IN readConfigChangesAndStart", LoggerStatus.SUCCESS);
		JSONObject jObjLocal = new JSONObject();
		HandleJSON fileHandler = new HandleJSON(masterJson);
		String fileStr = fileHandler.readFileContent();
		if (fileHandler.readJSONObject(fileStr)) {
			try {
				jObjLocal = fileHandler.getJsonObject();
				long newPolingInterval = Long.parseLong(jObjLocal
						.getString("poll_interval"));
				if (newPolingInterval <= 0) {
					// Stop the service if polling is disabled (-101)
					if (newPolingInterval == -101) {
						_polingInterval = newPolingInterval;
						stopUpdateSchedulerService();
						Log.i("Update Client Service",
								"Poling Timer De-Activated");
						mLogger.warning(
								"Polling is disabled , hence exiting. New interval = "
										+ newPolingInterval,
								LoggerStatus.SUCCESS);
					} else {
						// polling interval is neither -101 nor > 0
						newPolingInterval = Constants._24_HOURS_IN_MINS;
						// to make 1 day by default
						_polingInterval = newPolingInterval;

					}
				} else if (newPolingInterval != _polingInterval) {
					_polingInterval = newPolingInterval;
					mLogger.info(" Start timer for new interval");
				}

			} catch (JSONException e) {
				mLogger.severe(e.getMessage(), LoggerStatus.EXCEPTION);
			} catch (Exception e) {
				mLogger.severe(e.getMessage(), LoggerStatus.EXCEPTION);
			}

		} else {
			// An unreadable master file also clears the config URL, and the interval is left
			// unchanged.
			_configFileUrl = "";
		}

	}

	/**
	 * Runs the comparison before the read so the interval comes from the freshly saved master
	 * file.
	 */
	private class SchedulerThread extends Thread {
		private String action;

		public SchedulerThread(String act) {
			// Method to create threads with high priority
			action = act;
			this.setPriority(Thread.MAX_PRIORITY);
		}
		
		@Override
		public synchronized void run() {

			// Exceptions that escape this thread go to the app's own uncaught exception handler.
			Thread.UncaughtExceptionHandler ueh = new com.symbol.dataanalytics.exception.UncaughtExceptionHandler(
					mUpdateContext);
			Thread.currentThread().setUncaughtExceptionHandler(ueh);

			compareConfigChangesOnServer();
			readConfigChangesAndStart();
			// With -101 the service has already called stopSelf, so no APK update is started.
			if (_polingInterval != -101)
				mHandler.sendEmptyMessage(3);
			
		}
		
		
	}

	/**
	 * Installs APKs on its own thread so the handler thread is not blocked.
	 */
	private class ClientUpdateThread extends Thread {
		private String action;

		public ClientUpdateThread(String act) {
			// Method to create threads with high priority
			action = act;
			this.setPriority(Thread.MAX_PRIORITY);
		}

		@Override
		public synchronized void run() {

			Thread.UncaughtExceptionHandler ueh = new com.symbol.dataanalytics.exception.UncaughtExceptionHandler(
					mUpdateContext);
			Thread.currentThread().setUncaughtExceptionHandler(ueh);
			
			SelfUpdateClient client = new SelfUpdateClient(
					getApplicationContext());

			int updateStatus = client.UpdateAPKs();
			// if update failed, update status must be set to false to try update next timer interval
			if (updateStatus != 200) {
				isAppsUpdated = false;
				Log.e(TAG, "Update failed, update Status  = "
						+ Constants.getErrorMessage(updateStatus));
				mLogger.severe(
						"Update failed, update Status  = "
								+ Constants.getErrorMessage(updateStatus),
						LoggerStatus.ERROR);
			}
		}
	}

	/**
	 * Tries the primary URL and then the secondary one, each downloading to the same
	 * updateConfig.json path; the first URL with status 200 is stored in _configFileUrl and ends
	 * the loop, and if neither works it stays empty.
	 */
	private void downloadSelfUpdateConfig(String[] configURLs) {

		String jsonFile = "/enterprise/usr/dataanalytics/updateConfig.json";
		try {
			for (int i = 0; i < configURLs.length; i++) {
				DownloadFile downld = new DownloadFile(configURLs[i], jsonFile);
				// Download the file
				downld.Download(mUpdateContext);
				// Busy-wait on the download completion flag
				while (downld.downloadComplete) {
				}
				if (downld.statusCode != 200) {
					mLogger.severe("Method checkUpdateConfigURL() : update config URL - "
							+ configURLs[i] + " not valid/found",
							LoggerStatus.EXCEPTION);
					Log.e(TAG,
							"Method checkUpdateConfigURL() : update config URL - "
									+ configURLs[i]
									+ " ; not downloading file.");
				} else if (downld.statusCode == 200) {
					_configFileUrl = configURLs[i];
					mLogger.info(
							"Method checkUpdateConfigURL() : update config URL - "
									+ configURLs[i] + " working fine.",
							LoggerStatus.SUCCESS);
					break;
				}

			}
		} catch (Exception e) {
			mLogger.info(e.getMessage(), LoggerStatus.EXCEPTION);
			Log.e("check update Config file:", "Config URl invalid/ not downloaded");
		}

	}

}
