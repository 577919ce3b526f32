/*
 * Collects Wi-Fi metrics for a data-analytics host through the IDataCollectionAgent binder
 * interface: radio-on time, signal quality, connection details and per-interval WLAN byte and
 * packet counts. Init fetches the WifiManager, fills the enabled-flag and metric-type maps, reads
 * the current RSSI and registers WifiStateReciever, which from then on keeps wlanState,
 * checkWlanStatus, signal quality and radio-on time current. CollectAllData and demandData expand
 * a collection level into metric names and pass each one through CollectData, GetData and
 * GetFormattedOutputValue, which writes "name=value" into the shared resultBuff. Once a collection
 * has started, Poll spawns a thread that adds TrafficStats deltas into counters that the next
 * collection reads and clears. The synchronized binder methods, the Update methods and the
 * receiver all lock the service object, so these fields change under one monitor.
 */
package com.symbol.dataanalytics.plugins.wlanstats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin Metrics for WLAN Information : 
 * 1. Measure, track and monitor 802.11 WLAN radio uptime 
 * 2. Measure, track and monitor the received and transmitted WLAN bytes 
 * 3. Measure, track and monitor the received and transmitted WLAN packets 
 * 4. Monitor and track the Wi-Fi configuration and connectivity
 */
public class WlanStatsService extends IDataCollectionAgent.Stub {
	private static final String TAG = WlanStatsService.class.getSimpleName();

	/**
	 * Radio state as last set by Init or the receiver. The receiver sets WLAN_OFF for DISABLING,
	 * DISABLED and ENABLING, and for UNKNOWN only when radio-on collection is enabled, so only a
	 * fully enabled radio counts as on.
	 */
	enum WlanState {
		WLAN_OFF, WLAN_ON
	}

	/**
	 * Reading metrics are sampled at collection time and are enabled on first request. Every name
	 * absent from hashMapMetricType is treated as Quantity: its value is accumulated between
	 * collections and cleared when read.
	 */
	enum MetricType {

		Reading, Quantity;
	}

	/**
	 * Expanded metric list built by the add*CollectionLevels methods. Each call replaces it with a
	 * new list whose entries have the form "name:interval".
	 */
	private List<String> mDACL;
	/**
	 * Negative sentinel results. GetFormattedOutputValue compares their string forms with a
	 * metric's value and returns false on a match, so that metric is left out of the output.
	 */
	private int ERROR_CODE_WLAN_OFF = -1000;
	private int METRICS_NOT_SUPPORTED = -1001;
	private int WLAN_RCV_XMIT_NOT_SUPPORTED = -1002;
	private int ERROR_CODE_FOR_INVALID_VALUES = -1003;
	// RSSI range in dBm that is mapped onto a signal quality between 0% and 100%
	private int RSSI_MIN = -90;
	private int RSSI_MAX = -50;
	/**
	 * Value that TrafficStats returns for a counter the device does not support.
	 */
	private int UNSUPPORTED = -1;
	/**
	 * The wlan* counters hold traffic accumulated since the last read and are zeroed by
	 * GetAndResetCategoryValue. The start* fields hold the last absolute WLAN total (device total
	 * minus mobile) that an Init or Update call measured. wlanSignalQuality holds the last
	 * getSignalQuality result.
	 */
	private long wlanSignalQuality, wlanRcvBytes, wlanRcvPackets,
			wlanXmitBytes, wlanXmitPackets, startWlanRcvBytes,
			startWlanRcvPackets, startWlanXmitBytes, startWlanXmitPackets;
	/**
	 * Milliseconds from System.currentTimeMillis. wlanRadioOnStartTime opens the current
	 * on-window, and wlanRadioOnTime sums closed windows until GetFormattedOutputValue reports and
	 * clears it.
	 */
	private double wlanRadioOnTime, wlanRadioOnStartTime, wlanRadioOnEndTime;
	/**
	 * collectionStarted is set by the first CollectData for an accepted name; until then Poll does
	 * no counter updates.
	 */
	private boolean collectionStarted,wlanWiFiEnabledDisabled, wlanWiFiNotConnected, wlanIPAddressChange;
	private String wlanStaticDHCPIP, wlanBSSID, wlanRoamEvent, wlanDNSName;
	private int wlanRSSI;
	private WifiStateReciever wifiStateReciever = null;
	private WlanState wlanState;
	private Context mContext;
	private LoggerDA mLogger;
	/**
	 * True only while the last network-state broadcast reported CONNECTED. It starts false, and
	 * while it is false GetCategoryValue withholds signal quality.
	 */
	private boolean checkWlanStatus;
	private WifiManager wifiManager;
	/**
	 * Scratch buffer for one "name=value" result. GetFormattedOutputValue appends to it,
	 * collectDataByCategory copies it out and CollectData empties it, so it must be empty when
	 * each metric starts.
	 */
	private StringBuffer resultBuff = new StringBuffer();
	
	/**
	 * Text shown by toastIt. The runnable reads it only when it runs, so two execute calls before
	 * the first post runs both show the newer text.
	 */
	String toastStr = "";
	Runnable toastIt = new Runnable(){
		@Override
		public void run() {
			if(mContext!= null){
			Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructs the service, and toasts run there.
	 */
	Handler mHandler = new Handler();

	/**
	 * Names that creareHashMapMetricType marks as Reading. GetMetricType falls back to Quantity
	 * for any name not present.
	 */
	private HashMap<String, MetricType> hashMapMetricType = new HashMap<String, MetricType>();
	/**
	 * Maps every high-level metric name to whether its collection is enabled. Its key set is also
	 * the list of names CollectData accepts, and it stays empty until Init fills it.
	 */
	private HashMap<String, Boolean> collectionEnabledMap = new HashMap<String, Boolean>();

	/**
	 * Constructor
	 * 
	 * @param context
	 */

	public WlanStatsService(Context context) {
		// Only stores the context and zeroes state. The WifiManager, the maps and the receiver
		// come from Init, so a collection before Init accepts no names.
		mContext = context;
		// The logger can be null, hence the null checks around log calls.
		mLogger = DataAnalyticsLogger.getLogger(context.getApplicationContext());
		if(mLogger!= null){
		mLogger.info("WLan Started WlanStatsService",
				LoggerDA.LoggerStatus.SUCCESS);
		}
		wlanSignalQuality = 0;
		wlanRcvBytes = 0;
		wlanRcvPackets = 0;
		wlanXmitBytes = 0;
		wlanXmitPackets = 0;
		wlanRadioOnTime = 0.0;
		wlanRadioOnStartTime = 0.0;
		wlanRadioOnEndTime = 0.0;
		collectionStarted = false;
		wlanWiFiEnabledDisabled = false;
		wlanWiFiNotConnected = false;
		wlanIPAddressChange = false;
		wlanStaticDHCPIP = "";
		wlanBSSID = "";
		wlanRSSI = 0;
		wlanRoamEvent = "";
		wlanDNSName = "";
		checkWlanStatus = false;
		wifiManager = null;
		if(mLogger!=null){
		mLogger.info("WLan Started WlanStatsService Exit",
				LoggerDA.LoggerStatus.SUCCESS);
		}

	}

	/**
	 * Replaces mDACL with every high-level metric name suffixed by ":" and the interval, so for
	 * interval "30" a name N becomes "N:30".
	 */
	private void addHighCollectionLevels(String categoryInterval) {
		mDACL = new ArrayList<String>();
		int index = 1;

		for (int i = 0; i < WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY.length; i++) {
			mDACL.add(WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i] + ":"
					+ categoryInterval);
			index++;
		}
	}

	/**
	 * Same expansion as the high level, using the medium-level name array.
	 */
	private void addMediumCollectionLevels(String categoryInterval) {
		mDACL = new ArrayList<String>();
		int index = 1;

		for (int i = 0; i < WlanInfoConstants.MEDIUM_COLLECTION_LEVEL_ARRAY.length; i++) {
			mDACL.add(WlanInfoConstants.MEDIUM_COLLECTION_LEVEL_ARRAY[i] + ":"
					+ categoryInterval);
			index++;
		}
	}

	/**
	 * Same expansion as the high level, using the low-level name array.
	 */
	private void addLowCollectionLevels(String categoryInterval) {
		mDACL = new ArrayList<String>();
		int index = 1;

		for (int i = 0; i < WlanInfoConstants.LOW_COLLECTION_LEVEL_ARRAY.length; i++) {
			mDACL.add(WlanInfoConstants.LOW_COLLECTION_LEVEL_ARRAY[i] + ":"
					+ categoryInterval);
			index++;
		}
	}

	/**
	 * Function to initialize Wlan DCA.
	 */
	@Override
	public synchronized int Init() throws RemoteException {
		if(mLogger!=null){
		mLogger.info("WlanStats Init Entry", LoggerDA.LoggerStatus.SUCCESS);
		}

		mContext = mContext == null ? mContext : mContext;
		// Init reads wifiManager from the stored context. It must be set before
		// InitializeWlanSignalQuality and every later GetCategoryValue uses it.
		wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		
		// The enabled-flag map is filled before the receiver is registered because the receiver's
		// Wi-Fi state handlers look up its GetWlanRadioOnTime entry.
		createHashMapMetricsEnabled();
		creareHashMapMetricType();
		// Seeds wlanState and wlanSignalQuality, so a collection made before any broadcast still
		// has a radio state to test.
		InitializeWlanSignalQuality();
		registerReceivers();
		if(mLogger!=null){
		mLogger.info("WlanStats Init Exit", LoggerDA.LoggerStatus.SUCCESS);
		}
		return 0;
	}

	/**
	 * Puts every high-level name in with false. RefreshData calls this again to turn all
	 * collection off while keeping the same key set.
	 */
	private void createHashMapMetricsEnabled() {
		if(mLogger!=null){
		mLogger.finest("createHashMapMetricsEnabled Entry",
				LoggerDA.LoggerStatus.SUCCESS);
		}
		for (int i = 0; i < WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY.length; i++) {
			collectionEnabledMap.put(
					WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i], false);
		}
	}

	// Delta metrics are skipped together with the entry that follows them
	private void creareHashMapMetricType() {
		// Every name that is not skipped becomes Reading. The delta names never enter the map, so
		// GetMetricType reports them as Quantity.
		for (int i = 0; i < WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY.length; i++) {
		    if(WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i].equals("GetWlanReceiveByteDelta")){
		    	i++;
		    	continue;
		    }
		    if(WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i].equals("GetWlanTransmitByteDelta")){
		    	i++;
		    	continue;
		    }
		    if(WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i].equals("GetWlanReceivePacketDelta")){
		    	i++;
		    	continue;
		    }
		    if(WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i].equals("GetWlanTransmitPacketDelta")){
		    	i++;
		    	continue;
		    }
        
			    hashMapMetricType.put(
			    		WlanInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i],
			    		MetricType.Reading);
		    }
		
	}

	/**
	 * Function to update the monitoring parameter values.
	 */
	@Override
	public synchronized int Poll() throws RemoteException {
		Log.d(TAG, "Poll Entry");

		if (mLogger != null) {
			mLogger.info("WlanStats Init Entry", LoggerDA.LoggerStatus.SUCCESS);
		}

		// Poll does nothing until a CollectData call has set collectionStarted. After that it
		// updates only the delta counters whose flag EnableCollection has set.
		if (collectionStarted) {
			// The counter updates run on a new thread so Poll returns at once. Each Update method
			// is synchronized on this service, so it waits until Poll releases the lock and does
			// not overlap the other synchronized methods or the receiver.
			final Thread newWlanPollThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Throwables that escape this worker go to an UncaughtExceptionHandler built
					// with the service context.
					Thread.currentThread().setUncaughtExceptionHandler(
							new UncaughtExceptionHandler(mContext));

					if (collectionEnabledMap.get("GetWlanReceiveByteDelta")) {
						UpdateWlanRcvBytes();
					}
                    if (collectionEnabledMap.get("GetWlanReceivePacketDelta")) {
                    	UpdateWlanRcvPackets();
					}
                    if (collectionEnabledMap.get("GetWlanTransmitByteDelta")) {
                    	UpdateWlanXmitBytes();
					}
                    if (collectionEnabledMap.get("GetWlanTransmitPacketDelta")) {
                    	UpdateWlanXmitPackets();
					}
				}
			});
			newWlanPollThread.start();
		} else {
			if (mLogger != null) {
				mLogger.finest("Collection Not yet Started",
						LoggerDA.LoggerStatus.SUCCESS);
			}
		}
		return 0;
	}

	/**
	 * Function to collect the data for all metrics that is enabled.
	 * 
	 * @param List<String>
	 * @param List <String>
	 * @return int
	 */
	@Override
	public synchronized int CollectAllData(List<String> mCategoryNameList,
			List<String> mReturnValue) throws RemoteException {
		// Scheduled collection. A Quantity metric seen here for the first time is enabled and
		// baselined, which demandData does not do.
		boolean isDemandCollection = false;
		int status = collectAllCategories(mCategoryNameList, mReturnValue,
				isDemandCollection);
		return status;

	}

	private int collectAllCategories(List<String> mCategoryNameList,
			List<String> mReturnValue, boolean isDemandCollection) {

		// status starts at 1 and is only ever set to 1, so the method returns 1 for any input.
		int status = 1;
		String category = "";
		if (mCategoryNameList.size() > 0)
			category = mCategoryNameList.get(0);
		if (mCategoryNameList != null && !mCategoryNameList.isEmpty()) {
			String catergoryValue = "1";
			// Getting the category collection interval
			if (category.contains("HighCollectionLevel")
					|| category.contains("MediumCollectionLevel")
					|| category.contains("LowCollectionLevel")) {
				// Only the first entry is checked for a level name. "HighCollectionLevel:30"
				// yields interval "30"; with no colon the interval stays "1".
				String[] categoryArray = category.split(":");
				if (categoryArray != null && categoryArray.length > 1)
					catergoryValue = categoryArray[1];
				if (category.contains("HighCollectionLevel")) {
					addHighCollectionLevels(catergoryValue);
				} else if (category.contains("MediumCollectionLevel")) {
					addMediumCollectionLevels(catergoryValue);
				} else if (category.contains("LowCollectionLevel")) {
					addLowCollectionLevels(catergoryValue);
				}
				// The caller's list is overwritten in place, so it comes back holding the expanded
				// "name:interval" entries instead of the level entry.
				mCategoryNameList.clear();
				mCategoryNameList.addAll(mDACL);
			}
			if (mLogger != null) {
				mLogger.finest("CollectAllData Entry",
						LoggerDA.LoggerStatus.SUCCESS);
			}
			// Each entry is split on ":" into a name, an interval and arguments. "N:30" gives
			// interval "30" and empty arguments, and "N:30:a" gives "a". With more parts the last
			// one wins, so "N:30:a:b" gives "b". An entry with one part leaves the name null,
			// which CollectData rejects because the map has no null key.
			for (int i = 0; i < mCategoryNameList.size(); i++) {
				String tmpString = mCategoryNameList.get(i);
				String categoryName = null;
				String inputValues = null;
				// Cleared for each entry so a malformed entry does not reuse the previous entry's
				// interval.
				catergoryValue = null;
				if (tmpString != null) {
					if (tmpString.split(":").length == 2) {
						categoryName = tmpString.split(":")[0];
						catergoryValue = tmpString.split(":")[1];
						inputValues = "";
					} else if (tmpString.split(":").length == 3) {
						categoryName = tmpString.split(":")[0];
						catergoryValue = tmpString.split(":")[1];
						inputValues = tmpString.split(":")[2];
					} else if (tmpString.split(":").length > 3) {
						categoryName = tmpString.split(":")[0];
						catergoryValue = tmpString.split(":")[1];
						inputValues = tmpString.split(":")[2];
						int count = tmpString.split(":").length;
						for (int j = 3; j < count; j++) {
							String values = tmpString.split(":")[j];
							inputValues = values;
						}
					}
				}

				// Each result is prefixed with its entry's interval. A value "GetWlanRSSI=-60"
				// from the entry "GetWlanRSSI:30" is returned as "30:GetWlanRSSI=-60".
				ArrayList<String> resultList = new ArrayList<String>();
				CollectData(categoryName, inputValues, resultList,
						isDemandCollection);
				String temp;
				String result;
				if (resultList.size() > 0) {
					for (int l = 0; l < resultList.size(); l++) {
						temp = resultList.get(l);
						result = catergoryValue + ":" + temp;
						mReturnValue.add(result);
						status = 1;
					}
				}
				if (mLogger != null) {
					mLogger.finest("resultList.size()" + mReturnValue.size(),
							LoggerDA.LoggerStatus.SUCCESS);
				}
			}
		}
		if (mLogger != null) {
			mLogger.finest("CollectAllData Exit", LoggerDA.LoggerStatus.SUCCESS);
		}
		return status;
	}


	/**
	 * Function to collect the data for single Metric.
	 * 
	 * @param String
	 * @param String
	 * @param List
	 *            <String>
	 * @param boolean
	 * @return int
	 */
	public int CollectData(String categoryName, String inputArgs,
			List<String> resultList, boolean isDemandCollection) {

		// Only names in the enabled-flag map are handled; any other name is logged and resultList
		// is left unchanged. The first accepted name sets collectionStarted, which lets Poll begin
		// its counter updates.
		if (collectionEnabledMap.containsKey(categoryName)) {
			if (!collectionStarted) {
				collectionStarted = true;
				if (mLogger != null) {
					mLogger.info("WlanStats :Collection not yet started",
							LoggerDA.LoggerStatus.SUCCESS);
				}
			}
			if (categoryName != null) {
				if (mLogger != null) {
					mLogger.finest("CategoryName=" + categoryName,
							LoggerDA.LoggerStatus.SUCCESS);
				}
				collectDataByCategory(categoryName, resultList, inputArgs,
						isDemandCollection);
				// Empties the shared buffer after each metric so the next metric's text does not
				// follow this one.
				resultBuff.delete(0, resultBuff.length());
			}
		} else {
			if (mLogger != null) {
				mLogger.info("WlanStats : Category Not Supported",
						LoggerDA.LoggerStatus.SUCCESS);
			}
		}
		// Returns 0 in every case, so callers learn the outcome only from whether resultList grew.
		return 0;
	}

	private boolean collectDataByCategory(String categoryName,
			List<String> mReturnValue, String inputArgs,
			boolean isDemandCollection) {
		boolean status = false;
		// GetData returns true only after GetFormattedOutputValue has written a value into
		// resultBuff. On false nothing is added for this metric.
		if (GetData(categoryName,isDemandCollection)) {
			if (mLogger != null) {
				mLogger.finest("Adding to resultList CategoryName="
						+ categoryName, LoggerDA.LoggerStatus.SUCCESS);
			}
			mReturnValue.add(resultBuff.toString());
			if (mLogger != null) {
				mLogger.info("WlanStats:" + resultBuff.toString(),
						LoggerDA.LoggerStatus.SUCCESS);
			}
			status = true;
		} else {
			if (mLogger != null) {
				mLogger.info("Not returning value for catergory="
						+ categoryName, LoggerDA.LoggerStatus.SUCCESS);
			}
		}
		return status;

	}

	@Override
	public synchronized int RefreshData() throws RemoteException {
		// Clears radio-on time, its window and the four delta counters, then turns every
		// collection flag off. The start* baselines are kept. Each metric is enabled again on its
		// next request, following the rules in GetData.
		wlanRadioOnTime = 0.0;
		wlanRadioOnStartTime = 0.0;
		wlanRadioOnEndTime = 0.0;
		wlanRcvBytes = 0;
		wlanRcvPackets = 0;
		wlanXmitBytes = 0;
		wlanXmitPackets = 0;
		createHashMapMetricsEnabled();
		return 0;

	}

	@Override
	public synchronized int Shutdown() throws RemoteException {
		// Unregisters the receiver added by Init from the same context, then stops the WlanStats
		// service with an explicit intent.
		mContext.unregisterReceiver(wifiStateReciever);
		Intent myIntent = new Intent(mContext, WlanStats.class);
		mContext.stopService(myIntent);
		return 0;

	}

	private void registerReceivers() {
		// A single receiver handles RSSI, Wi-Fi state and network state broadcasts, all registered
		// on mContext.
		wifiStateReciever = new WifiStateReciever();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mContext.registerReceiver(wifiStateReciever, intentFilter);
	}

	// Initialize WlanSignalQuality synchronously from the current connection info
	private void InitializeWlanSignalQuality() {
		if(mLogger!=null){
		mLogger.info("WlanStats InitializeWlanSignalQuality Entry",
				LoggerDA.LoggerStatus.SUCCESS);
		}
		// isWifiEnabled is true only in the fully enabled state, so enabling or unknown radios
		// start out as WLAN_OFF.
		if (wifiManager.isWifiEnabled()) {
			wlanState = WlanState.WLAN_ON;
			WifiInfo wlanInfo = wifiManager.getConnectionInfo();
			if (wlanInfo != null) {
				int wLanSignalStrength = wlanInfo.getRssi();
				if(mLogger != null){
				mLogger.info("WlanStats Wlan Signal Strength :"
						+ String.valueOf(wLanSignalStrength),
						LoggerDA.LoggerStatus.SUCCESS);
				}
				// An RSSI of -70 dBm stores (-70 + 90) × 2.5 = 50.
				wlanSignalQuality = getSignalQuality(wLanSignalStrength);
				if(mLogger!=null){
				mLogger.info("WlanStats GetWlanSignalQuality :"
						+ wlanSignalQuality, LoggerDA.LoggerStatus.SUCCESS);
			}
			} else {
				if (mLogger != null) {
					mLogger.info(
							"WlanStats GetWlanSignalQuality,getConnectionInfo is NULL",
							LoggerDA.LoggerStatus.SUCCESS);
				}

			}
		} else {
			wlanState = WlanState.WLAN_OFF;
			if (mLogger != null) {
				mLogger.info(
						"WlanStats GetWlanSignalQuality,Wifi is Not enabled",
						LoggerDA.LoggerStatus.SUCCESS);
			}
		}
	}

	// This API is used get CateroryData

	private Boolean GetData(String category, boolean isDemandCollection) {
		if (mLogger != null) {
			mLogger.info("GetData Entry", LoggerDA.LoggerStatus.SUCCESS);
		}
		boolean collect_now = false;
		Boolean result = false;

		// Check if metric collection constraints are met (if any)

		if (category != null) {

			// CollectData only passes keys of collectionEnabledMap, so this lookup yields a flag,
			// not null. An enabled metric is read now. A Reading metric is enabled and read on its
			// first request. On a scheduled collection, a Quantity metric is only enabled, which
			// sets its baseline, and yields nothing until a later request. On demand, a Quantity
			// metric is neither enabled nor read.
			if (IsCollectionEnabled(category)) {
				collect_now = true;
			} else {
				if (GetMetricType(category) == MetricType.Reading) {
					EnableCollection(category);
					collect_now = true;
					if (mLogger != null) {
						mLogger.finest("WlanStats:GetMetricType is Reading",
								LoggerDA.LoggerStatus.SUCCESS);
					}
				} else {
					if (!isDemandCollection) {
						EnableCollection(category);
					}
				}
			}

			if (collect_now) {
				result = GetFormattedOutputValue(category);
			}

		}
		return result;

	}

	private Boolean IsCollectionEnabled(String category) {
		if (mLogger != null) {
			mLogger.info("WlanStats:IsCollectionEnabled Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		// Returns the stored flag. A name not in the map gives null, which is logged as severe.
		Boolean lresult = collectionEnabledMap.get(category);
		if (lresult == null) {
			if (mLogger != null) {
				mLogger.severe(
						"WlanStats:IsCollectionEnabled Failed for" + category,
						LoggerDA.LoggerStatus.EXCEPTION);
			}
			
		} else {
			if (mLogger != null) {
				mLogger.info("WlanStats:IsCollectionEnabled Result for"
						+ category + "is" + lresult,
						LoggerDA.LoggerStatus.SUCCESS);
			}
		}
		if (mLogger != null) {
			mLogger.info("WlanStats:IsCollectionEnabled Exit",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		return lresult;
	}

	private synchronized void EnableCollection(String category) {
		if (mLogger != null) {
			mLogger.info("WlanStats:EnableCollection Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}

		// The radio-on window is opened here only if the radio is on now. Otherwise the receiver's
		// WIFI_STATE_ENABLED handler opens it when the radio comes up.
		if (category.equals("GetWlanRadioOnTime")) {
			if (wlanState == WlanState.WLAN_ON) {
				if(mLogger!=null){
				mLogger.info("Initialized wlanRadioOnStartTime at first collection interval",LoggerDA.LoggerStatus.SUCCESS);
				}
				wlanRadioOnStartTime = System.currentTimeMillis();
			if (mLogger != null) {
				mLogger.info("WlanStats:wlanRadioOnStartTime="
						+ String.valueOf(wlanRadioOnStartTime),
						LoggerDA.LoggerStatus.SUCCESS);
			}
		  }
		} else if (category.equals("GetWlanReceiveByteDelta")) {

			// Each delta metric takes a snapshot of its counter here, so the first Poll afterwards
			// adds only traffic since enabling.
			InitWlanRcvBytes();
		} else if (category.equals("GetWlanReceivePacketDelta")) {

			InitWlanRcvPackets();
		} else if (category.equals("GetWlanTransmitByteDelta")) {
			InitWlanXmitBytes();
		} else if (category.equals("GetWlanTransmitPacketDelta")) {
			InitWlanXmitPackets();
		}

		// Names outside the map are not added, so the key set stays the list of accepted names.
		if (collectionEnabledMap.containsKey(category)) {
			collectionEnabledMap.put(category, true);
			if (mLogger != null) {
				mLogger.finest("CommonToolsService:EnableCollection for"
						+ category, LoggerDA.LoggerStatus.SUCCESS);
			}
		}
		if (mLogger != null) {
			mLogger.info("WlanStats:EnableCollection Exit",
					LoggerDA.LoggerStatus.SUCCESS);
		}
	}

	// This API is used to get the WlanMetricsType

	MetricType GetMetricType(String category) {
		if (mLogger != null) {
			mLogger.finest("Wlanstats:GetMetricType Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		// Defaults to Quantity, so the delta names and any other name absent from
		// hashMapMetricType take the accumulate-and-reset path.
		MetricType result = MetricType.Quantity;
		if (hashMapMetricType.containsKey(category)) {
			result = hashMapMetricType.get(category);
		} else {
			result = MetricType.Quantity;
		}

		if (mLogger != null) {
			mLogger.finest("Wlanstats:Result=" + result,
					LoggerDA.LoggerStatus.SUCCESS);
		}
		return result;
	}

	private Boolean GetFormattedOutputValue(String category) {
		if (mLogger != null) {
			mLogger.info("WlanStats:GetFormattedOutputValue Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		MetricType metricType = null;
		String result = "";

		// Radio-on time closes the current window, reports the sum in seconds and clears it. A
		// window opened at 10,000 ms and read at 70,000 ms reports 60.0. It is reported even with
		// the radio off, and then it holds only time closed by the receiver.
		if (category.equals("GetWlanRadioOnTime")) {
			if(category.equals("GetWlanRadioOnTime")){
				getWlanRadioOnTime();
			}

			double resultvalue = 0.0;
				resultvalue = (wlanRadioOnTime / 1000);
				if (mLogger != null) {
					mLogger.finest("WlanRadio Result=" + result,
							LoggerDA.LoggerStatus.SUCCESS);
				}
				wlanRadioOnTime = 0;
			resultBuff.append(category);
			resultBuff.append("=");
			resultBuff.append(resultvalue);
			if (mLogger != null) {
				mLogger.info("WlanStats:GetFormattedOutputValue"
						+ resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS);
			}
			return true;
		} else {
			metricType = GetMetricType(category);
			if (metricType == MetricType.Reading) {
				// Reading metrics come from GetCategoryValue. The WLAN-off and invalid-value
				// sentinels suppress the metric.
				result = GetCategoryValue(category);
				if (String.valueOf(ERROR_CODE_WLAN_OFF).equals(result)) {
					return false;
				}
				if(String.valueOf(ERROR_CODE_FOR_INVALID_VALUES).equals(result)){
					return false;
				}
			} else {
				// Quantity metrics are read and zeroed first, then screened: the two unsupported
				// sentinels and a radio marked off all suppress output. The counter is already
				// zeroed by then, so what it held is not reported later.
				result = String.valueOf(GetAndResetCategoryValue(category));
				if (String.valueOf(METRICS_NOT_SUPPORTED).equals(result)) {
					if (mLogger != null) {
						mLogger.info(
								"WlanStats:GetFormattedOutputValue,METRICS NOT SUPPORTED",
								LoggerDA.LoggerStatus.SUCCESS);
					}
					return false;
				}
				if (String.valueOf(WLAN_RCV_XMIT_NOT_SUPPORTED).equals(result)) {
					if (mLogger != null) {
						mLogger.info(
								"WlanStats:GetFormattedOutputValue,TrafficStats API NOT SUPPORTED",
								LoggerDA.LoggerStatus.SUCCESS);
					}
					return false;
				}
				if (wlanState == WlanState.WLAN_OFF) {
					if (mLogger != null) {
						mLogger.info(
								"WlanStats:GetFormattedOutputValue,Wlan is OFF,dont return value",
								LoggerDA.LoggerStatus.SUCCESS);

					}
					return false;
				}
			}
			// Appends to resultBuff, which CollectData emptied after the previous metric, giving
			// text such as "GetWlanReceiveByteDelta=300".
			resultBuff.append(category);
			resultBuff.append("=");
			resultBuff.append(result);
			if (mLogger != null) {
				mLogger.info("WlanStats:GetFormattedOutputValue"
						+ resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS);
			}
			return true;
		}
	}

	private String GetCategoryValue(String category) {
		if (mLogger != null) {
			mLogger.info("WlanStats:GetCategoryValue Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		String result = "";
		// Signal quality is reported only with the radio on and checkWlanStatus true. An
		// out-of-range RSSI gives the invalid-value sentinel, and every other case returns the
		// WLAN-off sentinel, so the metric is dropped.
		if (category.equals("GetWlanSignalQuality")) {
			if (wlanState == WlanState.WLAN_ON) {
				result = String.valueOf(wlanSignalQuality);
				if(wlanSignalQuality == ERROR_CODE_FOR_INVALID_VALUES){
					if(mLogger!=null){
					mLogger.finest("GetCategoryValue:WlanSignalQuality,ERROR_CODE_FOR_INVALID_VALUES",LoggerDA.LoggerStatus.SUCCESS);
					}
					result = String.valueOf(ERROR_CODE_FOR_INVALID_VALUES);
				}else{
					if (mLogger != null) {
						mLogger.finest(
								"GetCategoryValue:WlanSignalQuality,WlanState is ON",
								LoggerDA.LoggerStatus.SUCCESS);
					}

					if (!checkWlanStatus) {
						if (mLogger != null) {
							mLogger.finest(
									"GetCategoryValue:WlanSignalQuality,checkWlanStatus is false so not returning value",
									LoggerDA.LoggerStatus.SUCCESS);
						}
						result = String.valueOf(ERROR_CODE_WLAN_OFF);
					}
				}
				
			} else {
				result = String.valueOf(ERROR_CODE_WLAN_OFF);
			}
		}

		else if (category.equals("GetWlanWiFiEnabledDisabled")) {
			// "true" or "false" from isWifiEnabled, sampled now instead of taken from wlanState.
			result = String.valueOf(wifiManager.isWifiEnabled());
		}

		else if (category.equals("GetWlanWiFiNotConnected")) {
			// Reports "true" when the Wi-Fi NetworkInfo is not connected, and also "true" when no
			// context is stored.
			if (mContext != null) {
				ConnectivityManager mCM = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNI = mCM
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				boolean isWifiConnected = mNI.isConnected();
				result = String.valueOf(isWifiConnected ? false : true);
			} else {
				if(mLogger!=null){
				mLogger.info("Context is null", LoggerDA.LoggerStatus.ERROR);
				}
				result = "true";
			}
		}

		else if (category.equals("GetWlanIPAddressChange")) {

			result = String.valueOf(wlanIPAddressChange);

		}

		else if (category.equals("GetWlanStaticDHCPIP")) {
			// formatIpAddress turns the int address from getConnectionInfo into dotted IPv4 text.
			result = String.valueOf((Formatter.formatIpAddress(wifiManager
					.getConnectionInfo().getIpAddress())));
		}

		else if (category.equals("GetWlanBSSID")) {

			result = String.valueOf(wifiManager.getConnectionInfo().getBSSID());

		}

		else if (category.equals("GetWlanRSSI")) {

			result = String.valueOf(wifiManager.getConnectionInfo().getRssi());

		}

		else if (category.equals("GetWlanRoamEvent")) {

			// The supplicant state's name at collection time, such as COMPLETED.
			result = String.valueOf(wifiManager.getConnectionInfo()
					.getSupplicantState());

		}

		else if (category.equals("GetWlanDNSName")) {
			// The first DNS server address from the current DHCP info, in dotted form.
			result = String.valueOf(Formatter
					.formatIpAddress(wifiManager.getDhcpInfo().dns1));
		}

		// A name that matches no branch returns "", which GetFormattedOutputValue still reports as
		// "name=".
		return result;
	}

	/**
	 * Returns the accumulated count for one delta metric and zeroes it, so the next read covers
	 * only the next interval. Sentinels stored by the Update methods are returned and cleared the
	 * same way. Any other name returns 0.
	 */
	private long GetAndResetCategoryValue(String category) {
		if (mLogger != null) {
			mLogger.info("WlanStats:GetAndResetCategoryValue Entry",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		long result = 0;
		if (category.equals("GetWlanReceiveByteDelta")) {
			result = wlanRcvBytes;
			wlanRcvBytes = 0;
		}

		if (category.equals("GetWlanReceivePacketDelta")) {
			result = wlanRcvPackets;
			wlanRcvPackets = 0;
		}

		if (category.equals("GetWlanTransmitByteDelta")) {
			result = wlanXmitBytes;
			wlanXmitBytes = 0;
		}

		if (category.equals("GetWlanTransmitPacketDelta")) {
			result = wlanXmitPackets;
			wlanXmitPackets = 0;
		}

		if (mLogger != null) {
			mLogger.finest("CommonToolsService:GetAndResetCategoryValue Exit",
					LoggerDA.LoggerStatus.SUCCESS);
		}
		return result;
	}

	private void getWlanRadioOnTime() {
		// Only with the radio on: adds the time since the window opened and opens a new window at
		// now, so consecutive reads do not count the same span twice. With the radio off nothing
		// is added.
		if (wlanState == WlanState.WLAN_ON) {
			if (mLogger != null) {
				mLogger.finest("WlanStats:getWlanRadioOnTime,WlanRadio is ON",
						LoggerDA.LoggerStatus.SUCCESS);
				mLogger.finest(
						"getWlanRadioOnTime,wlanRadioOnStartTime="
								+ String.valueOf(wlanRadioOnStartTime),
						LoggerDA.LoggerStatus.SUCCESS);
			}

			wlanRadioOnEndTime = System.currentTimeMillis();
			double deltaWlanRadioOnTime = wlanRadioOnEndTime
					- wlanRadioOnStartTime;
			wlanRadioOnTime = wlanRadioOnTime + deltaWlanRadioOnTime;
			wlanRadioOnStartTime = System.currentTimeMillis();

			if (mLogger != null) {
				mLogger.finest(
						"getWlanRadioOnTime,wlanRadioOnEndTime="
								+ String.valueOf(wlanRadioOnEndTime),
						LoggerDA.LoggerStatus.SUCCESS);
				mLogger.finest(
						"getWlanRadioOnTime,deltaWlanRadioOnTime="
								+ String.valueOf(deltaWlanRadioOnTime),
						LoggerDA.LoggerStatus.SUCCESS);
				mLogger.finest(
						"getWlanRadioOnTime,wlanRadioOnTime="
								+ String.valueOf(wlanRadioOnTime),
						LoggerDA.LoggerStatus.SUCCESS);
			}
		}
	}

	public class WifiStateReciever extends BroadcastReceiver {

		/**
		 * This locks the service object, so it excludes the synchronized service methods that
		 * read the same fields.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (WlanStatsService.this) {
			String action = intent.getAction();
			if(mLogger != null){
			mLogger.info("WLan Plugin --- Intent Action :" + action,
					LoggerDA.LoggerStatus.SUCCESS);}
			// A CONNECTED network state sets checkWlanStatus; any other state clears it, which
			// also withholds signal quality.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION
					.equalsIgnoreCase(action)) {

				if(mLogger!=null){
				mLogger.finest("WifiManager.NETWORK_STATE_CHANGED_ACTION",
						LoggerDA.LoggerStatus.SUCCESS);
				}
				NetworkInfo mWifiNetworkInfo = (NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (mWifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					checkWlanStatus = true;
				} else 

				{
					checkWlanStatus = false;
				}
				if(mLogger!= null){
				mLogger.finest("mWifiNetworkInfo:checkWlanStatus="
						+ String.valueOf(checkWlanStatus),
						LoggerDA.LoggerStatus.SUCCESS);
				}
			}
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {
				// A missing state extra is read as WIFI_STATE_ENABLED.
				int wifiStateExtra = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_ENABLED);
				switch (wifiStateExtra) {
				// DISABLED only marks the radio off and leaves radio-on time unchanged.
				case WifiManager.WIFI_STATE_DISABLED:
					wlanState = WlanState.WLAN_OFF;
					if (mLogger != null)
						mLogger.info("Wifi State --- WIFI_STATE_DISABLED",
								LoggerDA.LoggerStatus.SUCCESS);
					break;
				// DISABLING marks the radio off and, when GetWlanRadioOnTime collection is
				// enabled, closes the window, adding its length to wlanRadioOnTime for the next
				// read.
				case WifiManager.WIFI_STATE_DISABLING:
					if(mLogger != null)
						mLogger.info("Wifi State --- WIFI_STATE_DISABLING",
								LoggerDA.LoggerStatus.SUCCESS);
					wlanState = WlanState.WLAN_OFF;
					if (collectionEnabledMap
							.get("GetWlanRadioOnTime")) {
						wlanRadioOnEndTime = System.currentTimeMillis();
						wlanRadioOnTime = wlanRadioOnTime
								+ (wlanRadioOnEndTime - wlanRadioOnStartTime);
						if(mLogger!=null){
						mLogger.info("--- wlanRadioOnTime  :" + wlanRadioOnTime,
								LoggerDA.LoggerStatus.SUCCESS);
						}
					}
					break;
				// ENABLED opens a new radio-on window whenever the GetWlanRadioOnTime key exists,
				// whether or not that metric is enabled yet.
				case WifiManager.WIFI_STATE_ENABLED:
					if (mLogger != null)
						mLogger.info("Wifi State --- WIFI_STATE_ENABLED",
								LoggerDA.LoggerStatus.SUCCESS);
					wlanState = WlanState.WLAN_ON;
					if (collectionEnabledMap
							.containsKey("GetWlanRadioOnTime")) {
						wlanRadioOnStartTime = System.currentTimeMillis();
						if(mLogger!= null){
						mLogger.info(
								"--- wlanRadioOnStartTime  :"
										+ wlanRadioOnStartTime,
								LoggerDA.LoggerStatus.SUCCESS);
					  }
					}
					break;
				// ENABLING still counts as off, so Quantity metrics read during it are suppressed.
				case WifiManager.WIFI_STATE_ENABLING:
					wlanState = WlanState.WLAN_OFF;
					if (mLogger != null)
						mLogger.info("Wifi State --- WIFI_STATE_ENABLING",
								LoggerDA.LoggerStatus.SUCCESS);
					break;
				// UNKNOWN marks the radio off and closes the window only when radio-on collection
				// is enabled. Otherwise wlanState keeps its previous value.
				case WifiManager.WIFI_STATE_UNKNOWN:
					if (mLogger != null) {
						mLogger.info("Wifi State --- WIFI_STATE_UNKNOWN",
								LoggerDA.LoggerStatus.SUCCESS);
					}
					if (collectionEnabledMap
							.get("GetWlanRadioOnTime")) {
						wlanState = WlanState.WLAN_OFF;
						wlanRadioOnEndTime = System.currentTimeMillis();
						wlanRadioOnTime = wlanRadioOnTime
								+ (wlanRadioOnEndTime - wlanRadioOnStartTime);
						if(mLogger!=null)
						mLogger.info("--- wlanRadioOnTime  :" + wlanRadioOnTime,
								LoggerDA.LoggerStatus.SUCCESS);
					}
					break;
				}
			}
			// New RSSI values are remapped at once. A missing extra defaults to 0 dBm, which maps
			// to 100.
			if (WifiManager.RSSI_CHANGED_ACTION.equalsIgnoreCase(action)) {
				if(mLogger!=null){
				mLogger.info("RSSI_CHANGED_ACTION",
						LoggerDA.LoggerStatus.SUCCESS);
				}
				int wLanSignalStrength = intent
						.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
				if(mLogger !=null){
				mLogger.info(
						"WLan Signal Strength : " + wLanSignalStrength,
						LoggerDA.LoggerStatus.SUCCESS);
				}
				wlanSignalQuality = getSignalQuality(wLanSignalStrength);
				if(mLogger != null){
				mLogger.info(
						"WLan Signal Quality : " + wlanSignalQuality,
						LoggerDA.LoggerStatus.SUCCESS);
				}
			}
			}
		}

	}

	@Override
	public Map PostInit() throws RemoteException {
		// RETURN_CODE is "1" when the device has the Wi-Fi system feature and "0" otherwise.
		// POLLING_INTERVAL is "1" in both cases.
		Map<String, String> mInitResultMap = new HashMap<String, String>();
		if (isDeviceSupportWLAN()) {
			mInitResultMap.put("RETURN_CODE", "1");
			mInitResultMap.put("RETURN_STATUS", "Success");
		} else {
			Log.e(TAG, "WLAN feature not supported, WLAN DCA is stopped!!");
			mInitResultMap.put("RETURN_CODE", "0");
			mInitResultMap.put("RETURN_STATUS", "DCA Features Not Support");
		}
		mInitResultMap.put("POLLING_INTERVAL", "1");
		return mInitResultMap;
	}

	/**
	 * Check if WLAN feature supported or not
	 * 
	 * @return true if device supports WLAN else false
	 *         {@link PackageManager#hasSystemFeature(String)}
	 */
	private boolean isDeviceSupportWLAN() {
		// False when no context is stored; otherwise the PackageManager's answer for FEATURE_WIFI.
		boolean deviceSupport = false;
		if (null == mContext) {
			Log.e(TAG,
					"Context is null, not able to get FEATURE_WIFI feature support");
		} else {
			PackageManager packageManager = mContext.getPackageManager();
			deviceSupport = packageManager
					.hasSystemFeature(PackageManager.FEATURE_WIFI);
		}
		return deviceSupport;
	}

	// Maps an RSSI in dBm to a quality between 0% and 100%; values outside
	// -100..0 dBm are reported as ERROR_CODE_FOR_INVALID_VALUES
	private long getSignalQuality(int wLanSignalStrength) {
		// Above -50 up to 0 gives 100, and from -100 up to below -90 gives 0. The range -90 to -50
		// scales by 2.5 per dBm with truncation: -71 gives 19 × 2.5 = 47.5, stored as 47, and -50
		// gives exactly 100.
		long wLanSignalQuality = 100;
		if ((wLanSignalStrength > RSSI_MAX) && (wLanSignalStrength <= 0)) {
			wLanSignalQuality = 100;
		} else if ((wLanSignalStrength < RSSI_MIN)
				&& (wLanSignalStrength >= -100)) {
			wLanSignalQuality = 0;
		} else if ((wLanSignalStrength <= RSSI_MAX)
				&& (wLanSignalStrength >= RSSI_MIN)) {
			wLanSignalQuality = (long) ((wLanSignalStrength - RSSI_MIN) * 2.5);
		} else {
			wLanSignalQuality = ERROR_CODE_FOR_INVALID_VALUES;
		}
		return wLanSignalQuality;

	}

	private void InitWlanRcvBytes() {
		try {
			// The WLAN baseline is the device total minus mobile receive bytes. If both counters
			// are unsupported, the running count gets the not-supported sentinel so the next read
			// drops it. If only mobile is unsupported, it counts as 0 and the baseline is the
			// device total. If only the total is unsupported, nothing changes. Any throwable is
			// logged and swallowed.
			long totalRxBytesDevice = TrafficStats.getTotalRxBytes();
			long getMobileRxBytes = TrafficStats.getMobileRxBytes();
			if(mLogger!=null){
			mLogger.finest("InitWlanRcvBytes:totalRxBytes="
					+ String.valueOf(totalRxBytesDevice),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("InitWlanRcvBytes:mobileRxBytes="
					+ String.valueOf(getMobileRxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
			}
			if ((UNSUPPORTED == totalRxBytesDevice)
					&& (UNSUPPORTED == getMobileRxBytes)) {
				if(mLogger!=null){
				  mLogger.severe(
						"InitWlanRcvBytes:getTotalRxBytes and getMobileRxBytes not suported",
						LoggerDA.LoggerStatus.SUCCESS);
				}
				wlanRcvBytes = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalRxBytesDevice) {
				if (UNSUPPORTED == getMobileRxBytes) {
					if(mLogger!=null){
					mLogger.severe(
							"InitWlanRcvBytes:getTotalRxBytes is supported and getMobileRxBytes not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				 }
					getMobileRxBytes = 0;
				}
				startWlanRcvBytes = Math.abs(totalRxBytesDevice
						- getMobileRxBytes);
				if(mLogger!=null){
				mLogger.finest(
						"InitWlanRcvBytes:startWlanRcvBytes"
								+ String.valueOf(startWlanRcvBytes),
						LoggerDA.LoggerStatus.SUCCESS);
				}
			}
		} catch (Throwable t) {
			if(mLogger!=null){
			mLogger.severe(t.toString(), LoggerDA.LoggerStatus.EXCEPTION);
			}
		}
	}

	private void InitWlanRcvPackets() {
		try {
			// Same scheme as InitWlanRcvBytes, applied to received packets.
			long totalRxPackets = TrafficStats.getTotalRxPackets();
			long getMobilePackets = TrafficStats.getMobileRxPackets();
			if(mLogger!=null){
			mLogger.finest("InitWlanRcvPackets:totalRxPackets="
					+ String.valueOf(totalRxPackets),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("InitWlanRcvPackets:mobileRxPackets="
					+ String.valueOf(getMobilePackets),
					LoggerDA.LoggerStatus.SUCCESS);
			}
			if ((UNSUPPORTED == totalRxPackets)
					&& (UNSUPPORTED == getMobilePackets)) {
				if(mLogger != null){
				mLogger.severe(
						"InitWlanRcvPackets:getTotalRxPackets && getMobileRxPackets not suported",
						LoggerDA.LoggerStatus.SUCCESS);
			    }
				wlanRcvPackets = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalRxPackets) {
				if (UNSUPPORTED == getMobilePackets) {
					if(mLogger!=null){
					mLogger.severe(
							"InitWlanRcvBytes:getTotalRxPackets is supported and getMobileRxPackets not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				     }
					getMobilePackets = 0;
				}
				startWlanRcvPackets = Math.abs(totalRxPackets - getMobilePackets);
				if(mLogger!=null){
				mLogger.finest(
						"InitWlanRcvPackets:startWlanRcvPackets"
								+ String.valueOf(startWlanRcvPackets),
						LoggerDA.LoggerStatus.SUCCESS);
			   }
			}
		} catch (Throwable t) {
			if(mLogger!=null){
			mLogger.severe(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
			}
		}
	}

	private void InitWlanXmitBytes() {

		try {
			// Same scheme as InitWlanRcvBytes, applied to transmitted bytes.
			long totalTxBytes = TrafficStats.getTotalTxBytes();
			long getMobileTxBytes = TrafficStats.getMobileTxBytes();
			if(mLogger!=null){
			mLogger.finest("InitWlanXmitBytes:totalTxBytes="
					+ String.valueOf(totalTxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("InitWlanXmitBytes:mobileTxBytes="
					+ String.valueOf(getMobileTxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
			}
			if ((UNSUPPORTED == totalTxBytes)
					&& (UNSUPPORTED == getMobileTxBytes)) {
				if(mLogger!=null){
				mLogger.severe(
						"InitWlanXmitBytes:getTotalTxBytes && getMobileTxBytes not suported",
						LoggerDA.LoggerStatus.SUCCESS);
			  }
				wlanXmitBytes = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalTxBytes) {
				if (UNSUPPORTED == getMobileTxBytes) {
					if(mLogger!=null){
					mLogger.severe(
							"InitWlanXmitBytes:getTotalTxBytes is supported and getMobileTxBytes not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				    }
					getMobileTxBytes = 0;
				}
				startWlanXmitBytes = Math.abs(totalTxBytes - getMobileTxBytes);
				if(mLogger!=null){
				mLogger.finest(
						"InitWlanXmitBytes:startWlanXmitBytes"
								+ String.valueOf(startWlanXmitBytes),
						LoggerDA.LoggerStatus.SUCCESS);
			   }
			}
		} catch (Throwable t) {
			if(mLogger!=null){
			mLogger.severe(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
			}
		}
	}

	private void InitWlanXmitPackets() {

		try {
			// Same scheme as InitWlanRcvBytes, applied to transmitted packets.
			long totalTxPackets = TrafficStats.getTotalTxPackets();
			long getMobileTxPackets = TrafficStats.getMobileTxPackets();
			if(mLogger!= null){
			mLogger.finest("InitWlanXmitPackets:totalTxPackets="
					+ String.valueOf(totalTxPackets),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("InitWlanXmitPackets:mobileTxPackets="
					+ String.valueOf(getMobileTxPackets),
					LoggerDA.LoggerStatus.SUCCESS);
		   }
			if ((UNSUPPORTED == totalTxPackets)
					&& (UNSUPPORTED == getMobileTxPackets)) {
				if(mLogger!=null){
				mLogger.severe(
						"InitWlanXmitPackets:getTotalTxPackets && getMobileTxPackets not suported",
						LoggerDA.LoggerStatus.SUCCESS);
				}
				wlanXmitPackets = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalTxPackets) {
				if (UNSUPPORTED == getMobileTxPackets) {
					if(mLogger!=null){
					mLogger.severe(
							"InitWlanXmitPackets:getTotalTxPackets is supported and getMobileTxPackets not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				   }
					getMobileTxPackets = 0;
				}
				startWlanXmitPackets = Math.abs(totalTxPackets - getMobileTxPackets);
				if(mLogger!= null){
				mLogger.finest(
						"InitWlanXmitPackets:startWlanXmitPackets"
								+ String.valueOf(startWlanXmitPackets),
						LoggerDA.LoggerStatus.SUCCESS);
			   }
			}
		} catch (Throwable t) {
			if(mLogger!= null){
			mLogger.severe(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
			}
		}
	}

	private synchronized void UpdateWlanRcvBytes() {

		try {
			// Measures the current WLAN total as InitWlanRcvBytes does and adds the growth since
			// the last snapshot. A start of 1,000 with total 1,500 and mobile 200 gives end 1,300,
			// so 300 is added.
			long totalRxBytes = TrafficStats.getTotalRxBytes();
			long getMobileRxBytes = TrafficStats.getMobileRxBytes();
			if(mLogger!= null){
			mLogger.finest("UpdateWlanRcvBytes:totalRxBytes="
					+ String.valueOf(totalRxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("UpdateWlanRcvBytes:mobileRxBytes="
					+ String.valueOf(getMobileRxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
		   }
			if ((UNSUPPORTED == totalRxBytes)
					&& (UNSUPPORTED == getMobileRxBytes)) {
				if(mLogger!=null){
				mLogger.severe(
						"UpdateWlanRcvBytes:getMobileRxBytes && getTotalRxBytes not suported",
						LoggerDA.LoggerStatus.SUCCESS);
				}
				wlanRcvBytes = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalRxBytes) {

				if (UNSUPPORTED == getMobileRxBytes) {
					if(mLogger!=null){
					mLogger.severe(
							"UpdateWlanRcvBytes:getMobileRxBytes is supported and getTotalRxBytes not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				  }
					getMobileRxBytes = 0;
				}

				long endWlanRcvBytes = Math.abs(totalRxBytes - getMobileRxBytes);
				if (endWlanRcvBytes >= startWlanRcvBytes) {
					long deltaWlanRcvBytes = endWlanRcvBytes
							- startWlanRcvBytes;
					wlanRcvBytes = wlanRcvBytes + deltaWlanRcvBytes;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanRcvBytes:startWlanRcvBytes"
									+ String.valueOf(startWlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvBytes:endWlanRcvBytes"
									+ String.valueOf(endWlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvBytes:deltaWlanRcvBytes"
									+ String.valueOf(deltaWlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvBytes:wlanRcvBytes"
									+ String.valueOf(wlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
				   }
				} else {
					// When the total has gone down since the last snapshot, the whole new total is
					// added instead of a delta. A start of 1,300 with end 400 adds 400.
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanRcvBytes:Wifi has been restarted adding the values without calculating delta",
							LoggerDA.LoggerStatus.SUCCESS);
					}
					wlanRcvBytes = wlanRcvBytes + endWlanRcvBytes;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanRcvBytes:startWlanRcvBytes"
									+ String.valueOf(startWlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvBytes:endWlanRcvBytes"
									+ String.valueOf(endWlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvBytes:wlanRcvBytes"
									+ String.valueOf(wlanRcvBytes),
							LoggerDA.LoggerStatus.SUCCESS);
				  }
				}
				// The snapshot moves to this reading in both cases, so the next call measures from
				// here.
				startWlanRcvBytes = endWlanRcvBytes;
			}
		} catch (Throwable t) {
			// Any throwable stores the metrics-not-supported sentinel, so the next read suppresses
			// this metric and clears it.
			wlanRcvBytes = METRICS_NOT_SUPPORTED;
			if(mLogger!=null){
			mLogger.severe(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
			}
		}

	}

	private synchronized void UpdateWlanRcvPackets() {

		try {
			// Same delta scheme as UpdateWlanRcvBytes, applied to received packets.
			long totalRxPackets = TrafficStats.getTotalRxPackets();
			long getMobilePackets = TrafficStats.getMobileRxPackets();
			if(mLogger!=null){
			mLogger.finest("UpdateWlanRcvPackets:totalRxPackets="
					+ String.valueOf(totalRxPackets),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("UpdateWlanRcvPackets:mobileRxPackets="
					+ String.valueOf(getMobilePackets),
					LoggerDA.LoggerStatus.SUCCESS);
		   }
			if ((UNSUPPORTED == totalRxPackets)
					&& (UNSUPPORTED == getMobilePackets)) {
				if(mLogger!=null){
				mLogger.severe(
						"UpdateWlanRcvPackets:getMobileRxPackets && getTotalRxPackets not suported",
						LoggerDA.LoggerStatus.SUCCESS);
			  }
				wlanRcvPackets = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalRxPackets) {

				if (UNSUPPORTED == getMobilePackets) {
					if(mLogger != null){
					mLogger.severe(
							"UpdateWlanRcvPackets:getMobileRxPackets is supported and getTotalRxPackets not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				  }
					getMobilePackets = 0;
				}

				long endwlanRcvPackets = Math.abs(totalRxPackets - getMobilePackets);
				if (endwlanRcvPackets >= startWlanRcvPackets) {
					long wlanRcvPacket = endwlanRcvPackets - startWlanRcvPackets;
					wlanRcvPackets = wlanRcvPackets + wlanRcvPacket;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanRcvPackets:startWlanRcvPackets"
									+ String.valueOf(startWlanRcvPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvPackets:endWlanRcvPackets"
									+ String.valueOf(endwlanRcvPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvPackets:deltaWlanRcvPackets"
									+ String.valueOf(wlanRcvPacket),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvPackets:wlanRcvPackets"
									+ String.valueOf(wlanRcvPackets),
							LoggerDA.LoggerStatus.SUCCESS);
				   }
				} else {
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanRcvPackets:Wifi has been restarted adding the values without calculating delta",
							LoggerDA.LoggerStatus.SUCCESS);
					}

					wlanRcvPackets = wlanRcvPackets + endwlanRcvPackets;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanRcvPackets:startWlanRcvPackets"
									+ String.valueOf(startWlanRcvPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvPackets:endWlanRcvPackets"
									+ String.valueOf(endwlanRcvPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanRcvPackets:wlanRcvPackets"
									+ String.valueOf(wlanRcvPackets),
							LoggerDA.LoggerStatus.SUCCESS);
				   }
				}
				startWlanRcvPackets = endwlanRcvPackets;
			}
		} catch (Throwable t) {
			wlanRcvPackets = METRICS_NOT_SUPPORTED;
			mLogger.severe(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
		}
	}

	private synchronized void UpdateWlanXmitBytes() {

		try {
			// Same delta scheme as UpdateWlanRcvBytes, applied to transmitted bytes.
			long totalTxBytes = TrafficStats.getTotalTxBytes();
			long getMobileTxBytes = TrafficStats.getMobileTxBytes();
			if(mLogger!=null){
			mLogger.finest("UpdateWlanXmitBytes:totalTxBytes="
					+ String.valueOf(totalTxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("UpdateWlanXmitBytes:mobileTxBytes="
					+ String.valueOf(getMobileTxBytes),
					LoggerDA.LoggerStatus.SUCCESS);
		   }
			if ((UNSUPPORTED == totalTxBytes)
					&& (UNSUPPORTED == getMobileTxBytes)) {
				if(mLogger!=null){
				mLogger.severe(
						"UpdateWlanXmitBytes:getTotalTxBytes && getMobileTxBytes not suported",
						LoggerDA.LoggerStatus.SUCCESS);
			   }
				wlanXmitBytes = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalTxBytes) {

				if (UNSUPPORTED == getMobileTxBytes) {
					if(mLogger!=null){
					mLogger.severe(
							"UpdateWlanXmitBytes:getMobileTxBytes is not supported and getTotalTxBytes suported",
							LoggerDA.LoggerStatus.SUCCESS);
				   }
					getMobileTxBytes = 0;
				}
				long endWlanXmitBytes = Math.abs(totalTxBytes - getMobileTxBytes);
				if (endWlanXmitBytes >= startWlanXmitBytes) {
					long deltaWlanXmitBytes = endWlanXmitBytes
							- startWlanXmitBytes;
					wlanXmitBytes = wlanXmitBytes + deltaWlanXmitBytes;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanXmitBytes:startWlanXmitBytes:"
									+ String.valueOf(startWlanXmitBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitBytes:endWlanXmitBytes"
									+ String.valueOf(endWlanXmitBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitBytes:deltaWlanXmitBytes"
									+ String.valueOf(deltaWlanXmitBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitBytes:wlanXmitBytes"
									+ String.valueOf(wlanXmitBytes),
							LoggerDA.LoggerStatus.SUCCESS);
				  }
				} else {
					wlanXmitBytes = wlanXmitBytes + endWlanXmitBytes;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanXmitBytes:startWlanXmitBytes:"
									+ String.valueOf(startWlanXmitBytes),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitBytes:endWlanXmitBytes"
									+ String.valueOf(endWlanXmitBytes));
					mLogger.finest("UpdateWlanXmitBytes:wlanXmitBytes"
							+ String.valueOf(wlanXmitBytes));
					}
				}
				startWlanXmitBytes = endWlanXmitBytes;
			}
		} catch (Throwable t) {
			wlanXmitBytes = METRICS_NOT_SUPPORTED;
			if(mLogger!=null){
			mLogger.finest(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
			}
		}

	}

	private synchronized void UpdateWlanXmitPackets() {

		try {
			// Same delta scheme as UpdateWlanRcvBytes, applied to transmitted packets.
			long totalTxPackets = TrafficStats.getTotalTxPackets();
			long getMobileTxPackets = TrafficStats.getMobileTxPackets();
			if(mLogger!=null){
			mLogger.finest("UpdateWlanXmitPackets:totalTxPackets="
					+ String.valueOf(totalTxPackets),
					LoggerDA.LoggerStatus.SUCCESS);
			mLogger.finest("UpdateWlanXmitPackets:mobileTxPackets="
					+ String.valueOf(getMobileTxPackets),
					LoggerDA.LoggerStatus.SUCCESS);
		   }
			if ((UNSUPPORTED == totalTxPackets)
					&& (UNSUPPORTED == getMobileTxPackets)) {
				if(mLogger!=null){
				mLogger.severe(
						"UpdateWlanXmitPackets:getTotalTxPackets && getMobileTxPackets not suported",
						LoggerDA.LoggerStatus.SUCCESS);
			   }
				wlanXmitPackets = WLAN_RCV_XMIT_NOT_SUPPORTED;
			} else if (UNSUPPORTED != totalTxPackets) {

				if (UNSUPPORTED == getMobileTxPackets) {
					if(mLogger!=null){
					mLogger.severe(
							"UpdateWlanXmitPackets:getTotalTxPackets is supported & getMobileTxPackets not suported",
							LoggerDA.LoggerStatus.SUCCESS);
				  }
					getMobileTxPackets = 0;
				}

				long endWlanXmitPackets = Math.abs(totalTxPackets - getMobileTxPackets);
				if (endWlanXmitPackets >= startWlanXmitPackets) {
					long deltawlanXmitPackets = endWlanXmitPackets
							- startWlanXmitPackets;
					wlanXmitPackets = wlanXmitPackets + deltawlanXmitPackets;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanXmitPackets:startWlanXmitPackets"
									+ String.valueOf(startWlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitPackets:endWlanXmitPackets"
									+ String.valueOf(endWlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitPackets:deltaWlanXmitPackets"
									+ String.valueOf(deltawlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitPackets:wlanXmitPackets"
									+ String.valueOf(wlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
				   }
				} else {
					wlanXmitPackets = wlanXmitPackets + endWlanXmitPackets;
					if(mLogger!=null){
					mLogger.finest(
							"UpdateWlanXmitPackets:startWlanXmitPackets"
									+ String.valueOf(startWlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitPackets:endWlanXmitPackets"
									+ String.valueOf(endWlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
					mLogger.finest(
							"UpdateWlanXmitPackets:wlanXmitPackets"
									+ String.valueOf(wlanXmitPackets),
							LoggerDA.LoggerStatus.SUCCESS);
				   }
				}
				startWlanXmitPackets = endWlanXmitPackets;

			}
		} catch (Throwable t) {
			wlanXmitPackets = METRICS_NOT_SUPPORTED;
			if(mLogger!=null){
			mLogger.finest(Log.getStackTraceString(t),
					LoggerDA.LoggerStatus.EXCEPTION);
			}
		}
	}

	@Override
	public int RegisterCollectionSettings(List<String> CollectionMetricName,
			List<String> EventToSubscribe, List<String> OpStatus)
			throws RemoteException {
		return 0;
	}

	@Override
	public synchronized int demandData(List<String> categories, List<String> resultList)
			throws RemoteException {
		// On-demand collection takes the same path as CollectAllData, except that a Quantity
		// metric not yet enabled is neither enabled nor reported.
		return collectAllCategories(categories,
				resultList, true);
	}

	@Override
	public int execute(String command) throws RemoteException {
		// Only logs the command and shows it in a toast. The toast is posted to mHandler because
		// binder calls arrive on binder threads, while Toast needs a Looper thread.
		toastStr = "Command \""+ command +"\" arrived at DCA = WLANStats";
		mHandler.post(toastIt);
		Log.d(TAG, toastStr);
		return 0;
	}

}
