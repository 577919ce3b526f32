package com.symbol.dataanalytics.plugins.commontools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.AndroidException;
import android.util.Log;
import android.widget.Toast;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.common.CommonSendEvent;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder stub implementation; most entry points are synchronized on this instance, and the poll
 * thread locks the same instance, so accumulator updates and reads do not interleave.
 */
public class CommonToolsService extends IDataCollectionAgent.Stub
{
	/**
	 * Scratch buffer shared by the whole collection path: collectDataByCategory and
	 * GetFormattedOutputValue append "Name=value" to it, the caller copies it into the result
	 * list, and CollectData empties it after every supported category so one category's text never
	 * carries into the next.
	 */
	private StringBuffer resultBuff=new StringBuffer(); 
	/**
	 * Context set through useInstanceContext; it backs the logger, receiver registration, system
	 * services and shared preferences, while mContext from the constructor is used only for toasts
	 * and the poll thread's exception handler.
	 */
	Context localCntxt;
	public static final String UNKNOWN = "unknown";
	/**
	 * Instance passed to every broadcast receiver built in registerReceivers; it stays null unless
	 * getCommonToolsServiceObj runs first.
	 */
	CommonToolsService localObj;
	 LoggerDA       logger;	
	 private Context mContext = null;
	 /**
	  * Text for the next toast; toastIt reads it when it runs, so two execute calls posted before
	  * the first toast runs both show the later text.
	  */
	 String toastStr = "";
	 Runnable toastIt = new Runnable()
	 {
	     public void run()
	     {
	     Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
	     }
	 };
	 /**
	  * Created with no Looper argument, so it posts to the looper of the thread that constructs
	  * this object; toasts from execute run there.
	  */
	 Handler mHandler = new Handler();
	 /**
	  * Fixed at construction; it gates the energy receiver registration, its unregistration in
	  * Shutdown, createEnergyConsumptionList and the cached-event output in demandData.
	  */
	 private final boolean isEnergyConsumptionEnabled;
	 
	 /**
	  * Last energy event set through the setter; demandData removes its "event" key and reports
	  * the remaining keys, and Shutdown drops it.
	  */
	 private JSONObject lastEnergyConsumptionEventValue;

	public void setLastEnergyConsumptionEventValue(
			JSONObject lastEnergyConsumptionEventValue) {
		this.lastEnergyConsumptionEventValue = lastEnergyConsumptionEventValue;
	}

	/**
	 * The -1 values below act as "not known yet" markers: a battery level of -1 equals
	 * ERROR_BATTERY_LEVEL, so a level change is suppressed until a real level is stored, and an AC
	 * line status of -1 is neither charging nor not charging.
	 */
	public CommonToolsService(Context ctx , boolean isEnergyConsumptionEnabled)
	{
		mContext = ctx;
		this.isEnergyConsumptionEnabled = isEnergyConsumptionEnabled;

		/* Initialize global variables*/
		batteryLevel = -1;
		acLineStatus = -1;
		acLastLineStatus = -1;
		acCycles = 0;
		cpuTime= (double) 0;
		startDeviceCpuTime= (double) 0;
		collectionStarted=false;
		displayOnTime=0;
		acChargeTime=0;
		acChargeStartTime=0;
		acChargeEndTime=0;
		deltaAcChargeTime=0;
		batteryLevelChange=0;
		batteryStatus=0;
		batterySerial="";
		batteryPartNumber="";
		batteryManufactureDate="";
		batteryTemperature=0.0f;
		batteryVoltage=0.0f;
		batteryBackupVoltage=0;
		batteryRatedCapacity=0;
		batteryUsageNumber=0;
		batteryHealthPercentage=0;
		batteryDecommission=0;
		// Default decommission thresholds that GetCategoryValue reports as-is: 400 for the
		// usage-count threshold and 70 for the health-percentage threshold.
		batteryUsageDecommissionThreshold=400;
		batteryPercentDecommissionThreshold=70;
		batteryType=0;
		batteryPropertyCapacity=0;
		batteryPropertyCurrentAverage=0;
		batteryExtraTemperature=0;
		batteryCumulativeCharge=0;
		dataanalyticsVersion="";
		deviceModel="";
		deviceSerial="";
		androidVersion="";
		buildNumber="";
		displayStartTime=0;
		displayEndTime=0;
		deltaDisplayTime=0;
		// Starts true so battery level, level change, AC line status, charge time and AC cycles
		// are reported; while false, GetData and GetFormattedOutputValue suppress those five
		// metrics.
		batteryStarted=true;
	}


	/**
	 * List of "Name:key" entries rebuilt by each add*CollectionLevels call and then copied over
	 * the caller's category list in collectAllCategories.
	 */
	private List<String> mDACL;
	
	/**
	 * Marker strings matched with contains on the first requested category, so
	 * "HighCollectionLevel:9" or any text embedding a marker selects that level.
	 */
	private static final String LOW_COLLECTION_LEVEL = "LowCollectionLevel";
	private static final String MEDIUM_COLLECTION_LEVEL = "MediumCollectionLevel";
	private static final String HIGH_COLLECTION_LEVEL = "HighCollectionLevel";
	/**
	 * Battery type codes compared with batteryType: a smart battery adds the usage count and usage
	 * threshold metrics, a gifted battery adds the health percentage and percentage threshold
	 * metrics, and any other value adds neither pair.
	 */
	private static int SMART_BATTERY = 202;
	private static int GIFTED_BATTERY = 201;
	private static int OTHER_BATTERY = 200;
	
	
	/**
	 * Builds the high-level list, which differs from the medium and low lists only by starting
	 * with the AC charge time metric; with key "5" and a smart battery it yields 35 entries such
	 * as "GetAcChargeTime:5" and "GetBatteryUsageNumber:5", and with a type that is neither smart
	 * nor gifted it yields 33. The battery-type branch uses batteryType as it stands when the list
	 * is built.
	 */
	private void addHighCollectionLevels(String key) {
		mDACL = new ArrayList<String>();
		mDACL.add(CATR_ACCHARGE_TIME+ ":" + key);
		mDACL.add(CATR_AC_CYCLES + ":" + key);
		mDACL.add(CATR_ACLINE_STATUS + ":" + key);
		mDACL.add(CATR_BATTERY_LEVEL + ":" + key);
		mDACL.add(CATR_BATTERY_STATUS + ":" + key);
		mDACL.add(CATR_BATTERY_SERIAL + ":" + key);
		mDACL.add(CATR_BATTERY_PART_NUMBER + ":" + key);
		mDACL.add(CATR_BATTERY_MANUFACTURE_DATE + ":" + key);
		mDACL.add(CATR_BATTERY_TEMPERATURE+ ":" + key);
		mDACL.add(CATR_BATTERY_VOLTAGE + ":" + key);
		mDACL.add(CATR_BATTERY_BACKUP_VOLTAGE + ":" + key);
		mDACL.add(CATR_BATTERY_RATED_CAPACITY + ":" + key);
		if (batteryType == SMART_BATTERY){
			mDACL.add(CATR_BATTERY_USAGE_NUMBER + ":" + key);
			mDACL.add(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD + ":" + key);
			}
		else if (batteryType == GIFTED_BATTERY){
			mDACL.add(CATR_BATTERY_HEALTH_PERCENTAGE + ":" + key);
			mDACL.add(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD + ":" + key);
			}
		mDACL.add(CATR_BATTERY_DECOMMISSION + ":" + key);
		mDACL.add(CATR_CPU_TIME + ":" + key);
		mDACL.add(CATR_SCREEN_ONTIME+ ":" + key);
		mDACL.add(CATR_PROCESS_CPU_TIME + ":" + key);
		mDACL.add(CATR_DATA_ANALYTICS_VERSION + ":" + key);
		mDACL.add(CATR_DEVICE_MODEL + ":" + key);
		mDACL.add(CATR_DEVICE_SERIAL + ":" + key);
		mDACL.add(CATR_ANDROID_VERSION + ":" + key);
		mDACL.add(CATR_BUILD_NUMBER + ":" + key);
		mDACL.add(CATR_BATTERY_PROPERTY_CAPACITY + ":" + key);
		mDACL.add(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE + ":" + key);
		mDACL.add(CATR_BATTERY_EXTRA_TEMPERATURE + ":" + key);
		mDACL.add(CATR_BATTERY_CUMULATIVE_CHARGE + ":" + key);
		mDACL.add(BATTERY_TYPE + ":" + key);
		addPPPlusMetrics(key);
	}
	
	/**
	 * Appends the seven PPPlus entries to the list the calling builder has just created, so it
	 * must run after mDACL is assigned.
	 */
	private void addPPPlusMetrics(String key) {
		mDACL.add(PRESENT_CAPACITY + ":" + key);
		mDACL.add(BASE_CUMULATIVE_CHARGE + ":" + key);
		mDACL.add(TOTAL_CUMULATIVE_CHARGE + ":" + key);
		mDACL.add(PRESENT_CHARGE + ":" + key);
		mDACL.add(TIME_TO_EMPTY + ":" + key);
		mDACL.add(TIME_TO_FULL + ":" + key);
		mDACL.add(SECONDS_SINCE_FIRST_USE + ":" + key);
	}

	/**
	 * Builds the medium-level list; its entries are the same as the low-level list, 32 entries
	 * plus two when the battery is smart or gifted.
	 */
	private void addMediumCollectionLevels(String key) {
		mDACL = new ArrayList<String>();
		mDACL.add(CATR_AC_CYCLES + ":" + key);
		mDACL.add(CATR_ACLINE_STATUS + ":" + key);
		mDACL.add(CATR_BATTERY_LEVEL+ ":" + key);
		mDACL.add(CATR_BATTERY_STATUS + ":" + key);
		mDACL.add(CATR_BATTERY_SERIAL + ":" + key);
		mDACL.add(CATR_BATTERY_PART_NUMBER + ":" + key);
		mDACL.add(CATR_BATTERY_MANUFACTURE_DATE + ":" + key);
		mDACL.add(CATR_BATTERY_TEMPERATURE+ ":" + key);
		mDACL.add(CATR_BATTERY_VOLTAGE + ":" + key);
		mDACL.add(CATR_BATTERY_BACKUP_VOLTAGE + ":" + key);
		mDACL.add(CATR_BATTERY_RATED_CAPACITY + ":" + key);
		if (batteryType == SMART_BATTERY){
			mDACL.add(CATR_BATTERY_USAGE_NUMBER + ":" + key);
			mDACL.add(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD + ":" + key);
		}
		else if (batteryType == GIFTED_BATTERY){
			mDACL.add(CATR_BATTERY_HEALTH_PERCENTAGE + ":" + key);
			mDACL.add(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD + ":" + key);
		}
		mDACL.add(CATR_BATTERY_DECOMMISSION + ":" + key);
		mDACL.add(CATR_CPU_TIME + ":" + key);
		mDACL.add(CATR_SCREEN_ONTIME+ ":" + key);
		mDACL.add(CATR_PROCESS_CPU_TIME + ":" + key);
		mDACL.add(CATR_DATA_ANALYTICS_VERSION + ":" + key);
		mDACL.add(CATR_DEVICE_MODEL + ":" + key);
		mDACL.add(CATR_DEVICE_SERIAL + ":" + key);
		mDACL.add(CATR_ANDROID_VERSION + ":" + key);
		mDACL.add(CATR_BUILD_NUMBER + ":" + key);
		mDACL.add(CATR_BATTERY_PROPERTY_CAPACITY + ":" + key);
		mDACL.add(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE + ":" + key);
		mDACL.add(CATR_BATTERY_EXTRA_TEMPERATURE + ":" + key);
		mDACL.add(CATR_BATTERY_CUMULATIVE_CHARGE + ":" + key);
		mDACL.add(BATTERY_TYPE + ":" + key);
		addPPPlusMetrics(key);
	}

	/**
	 * Builds the low-level list, identical in content and order to the medium-level list.
	 */
	private void addLowCollectionLevels(String key) {
		mDACL = new ArrayList<String>();
		mDACL.add(CATR_AC_CYCLES + ":" + key);
		mDACL.add(CATR_ACLINE_STATUS + ":" + key);
		mDACL.add(CATR_BATTERY_LEVEL + ":" + key);
		mDACL.add(CATR_BATTERY_STATUS + ":" + key);
		mDACL.add(CATR_BATTERY_SERIAL+ ":" + key);
		mDACL.add(CATR_BATTERY_PART_NUMBER + ":" + key);
		mDACL.add(CATR_BATTERY_MANUFACTURE_DATE + ":" + key);
		mDACL.add(CATR_BATTERY_TEMPERATURE+ ":" + key);
		mDACL.add(CATR_BATTERY_VOLTAGE + ":" + key);
		mDACL.add(CATR_BATTERY_BACKUP_VOLTAGE + ":" + key);
		mDACL.add(CATR_BATTERY_RATED_CAPACITY + ":" + key);
		if (batteryType == SMART_BATTERY){
			mDACL.add(CATR_BATTERY_USAGE_NUMBER + ":" + key);
			mDACL.add(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD + ":" + key);
		}
		else if (batteryType == GIFTED_BATTERY){
			mDACL.add(CATR_BATTERY_HEALTH_PERCENTAGE + ":" + key);
			mDACL.add(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD + ":" + key);
		}
		mDACL.add(CATR_BATTERY_DECOMMISSION + ":" + key);
		mDACL.add(CATR_CPU_TIME + ":" + key);
		mDACL.add(CATR_SCREEN_ONTIME+ ":" + key);
		mDACL.add(CATR_PROCESS_CPU_TIME + ":" + key);
		mDACL.add(CATR_DATA_ANALYTICS_VERSION + ":" + key);
		mDACL.add(CATR_DEVICE_MODEL + ":" + key);
		mDACL.add(CATR_DEVICE_SERIAL + ":" + key);
		mDACL.add(CATR_ANDROID_VERSION + ":" + key);
		mDACL.add(CATR_BUILD_NUMBER + ":" + key);
		mDACL.add(CATR_BATTERY_PROPERTY_CAPACITY + ":" + key);
		mDACL.add(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE + ":" + key);
		mDACL.add(CATR_BATTERY_EXTRA_TEMPERATURE + ":" + key);
		mDACL.add(CATR_BATTERY_CUMULATIVE_CHARGE + ":" + key);
		mDACL.add(BATTERY_TYPE + ":" + key);
		addPPPlusMetrics(key);

	}
	
	/**
	 * Stores the instance that registerReceivers and registerEnergyConsumptionReceiver hand to the
	 * receivers; it must be called before PostInit or setBatteryEvent for the receivers to get a
	 * non-null reference.
	 */
	public void getCommonToolsServiceObj(CommonToolsService obj){
		
		localObj = obj;
		
	}
	
	/**
	 * Must run before Init, because Init builds the logger from this context and every later
	 * method logs through it.
	 */
	public void useInstanceContext(Context context){
		
		localCntxt = context;
		
	}
	

	
	
	
	/* Constants identifying category*/
	String CATR_AC_CYCLES="GetAcChargeCount";
	/**
	 * Category names double as the API names in "Name:key[:args]" requests, as keys in both metric
	 * maps and as the left side of each "Name=value" output, so changing one changes the wire
	 * format.
	 */
	String CATR_ACCHARGE_TIME="GetAcChargeTime";
	String CATR_ACLINE_STATUS="GetAcLineStatus";
	String CATR_BATTERY_LEVEL="GetBatteryLevel";
	String CATR_BATTERY_LEVEL_CHANGE="GetBatteryLevelDelta";
	String CATR_BATTERY_STATUS="GetBatteryStatus";
	String CATR_BATTERY_SERIAL="GetBatterySerial";
	String CATR_BATTERY_PART_NUMBER="GetBatteryPartNumber";
	String CATR_BATTERY_MANUFACTURE_DATE="GetBatteryManufactureDate";
	String CATR_BATTERY_TEMPERATURE="GetBatteryTemperature";
	String CATR_BATTERY_VOLTAGE="GetBatteryVoltage";
	String CATR_BATTERY_BACKUP_VOLTAGE="GetBatteryBackupVoltage";
	String CATR_BATTERY_RATED_CAPACITY="GetBatteryRatedCapacity";
	String CATR_BATTERY_USAGE_NUMBER="GetBatteryUsageNumber";
	String CATR_BATTERY_HEALTH_PERCENTAGE="GetBatteryHealthPercentage";
	String CATR_BATTERY_DECOMMISSION="GetBatteryDecommission";
	String CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD="GetBatteryUsageDecommissionThreshold";
	String CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD="GetBatteryPercentDecommissionThreshold";
	String CATR_BATTERY_PROPERTY_CAPACITY="GetBatteryPropertyCapacity";
	String CATR_BATTERY_PROPERTY_CURRENT_AVERAGE="GetBatteryPropertyCurrentAverage";
	String CATR_BATTERY_EXTRA_TEMPERATURE="GetBatteryExtraTemperature";
	String CATR_BATTERY_CUMULATIVE_CHARGE="GetBatteryCumulativeCharge";
	String CATR_DATA_ANALYTICS_VERSION="GetDataAnalyticsVersion";
	String CATR_DEVICE_MODEL="GetDeviceModel";
	String CATR_DEVICE_SERIAL="GetDeviceSerial";
	String CATR_ANDROID_VERSION="GetAndroidVersion";
	String CATR_BUILD_NUMBER="GetBuildNumber";
	String CATR_SCREEN_ONTIME="GetDisplayOnTime";

	/**
	 * Neither CPU metric appears in the type map, so both count as Quantity; the device CPU metric
	 * has its own formatting branch and the process CPU metric its own branch in
	 * collectDataByCategory.
	 */
	String CATR_CPU_TIME="GetDeviceCpuTimeDelta";
	String CATR_PROCESS_CPU_TIME="GetProcessCpuTimeDelta";
	String BATTERY_TYPE="GetBatteryType";
	
	
	/* PPPlus metrics */
	
	String PRESENT_CAPACITY = "GetPresentCapacity";	
	/**
	 * PPPlus values are reported only while seconds_since_first_use is above zero; otherwise
	 * GetCategoryValue returns an empty string and nothing is appended.
	 */
	String BASE_CUMULATIVE_CHARGE = "GetBaseCumulativeCharge";
	String TOTAL_CUMULATIVE_CHARGE = "GetTotalCumulativeCharge";
	String PRESENT_CHARGE = "GetPresentCharge";
	String TIME_TO_EMPTY = "GetTimeToEmpty";
	String TIME_TO_FULL = "GetTimeToFull";
	String SECONDS_SINCE_FIRST_USE = "GetSecondsSinceFirstUse";
	
	/* Constants identifying the category type */ 
	enum MetricType{Reading, Quantity};
	
	/**
	 * Its key set defines the supported categories, since CollectData rejects names not present
	 * here; a value turns true when EnableCollection starts the metric and returns to false on
	 * RefreshData.
	 */
	HashMap<String,Boolean> hashMapMetricEnabled;
	/**
	 * Categories missing from this map are treated as Quantity by GetMetricType.
	 */
	HashMap<String,MetricType> hashMapMetricType;
	/**
	 * Per-process CPU bookkeeping keyed by process name: the last absolute CPU time, the time
	 * accumulated since the last report, and whether the process was running at the last check.
	 */
	HashMap<String,ProcessTimeInfo> hashMapProcess;
	/**
	 * Assigned in PostInit; InitProcessCPUTime and GetProcessTime dereference it, so process CPU
	 * metrics need PostInit to have run.
	 */
	ActivityManager actvityManager;
	BatteryBroadcastReceiver  ObjMyBatteryReceiver;
	ScreenOnOffBroadcastReceiver ObjMyOnScreenReceiver;
	/**
	 * Set to SCREEN_ON by Init and refreshed from PowerManager on each poll while screen-on time
	 * is enabled; ComputeScreenOnTime adds time only in the SCREEN_ON state.
	 */
	ScreenStatus displayStatus;
	
	/**
	 * PPPlus fields stay zero in this class unless assigned from outside, which keeps every PPPlus
	 * reading empty because of the seconds_since_first_use check.
	 */
	int seconds_since_first_use;
	int time_to_full;
	int time_to_empty;
	int present_charge;
	int total_cumulative_charge;
	int base_cumulative_charge;
	private EnergyConsumptionBroadcastReceiver energyConsumptionBroadcast;


	int present_capacity;
	int restorebatteryLevel;
	
	/**
	 * Quantity accumulators, each reset when read by GetAndResetCategoryValue and zeroed by
	 * RefreshData.
	 */
	int acCycles;
	long acChargeTime;
	long acChargeStartTime;
	long acChargeEndTime;
	long deltaAcChargeTime;
	int batteryLevel;
	int batteryLevelChange;
	int batteryStatus;
	String batterySerial;
	String batteryPartNumber;
	String batteryManufactureDate;
	float batteryTemperature;
	float batteryVoltage;
	int batteryBackupVoltage;
	int batteryRatedCapacity;
	int batteryUsageNumber;
	int batteryHealthPercentage;
	int batteryDecommission;
	int batteryUsageDecommissionThreshold;
	int batteryPercentDecommissionThreshold;
	int batteryType;
	int batteryPropertyCapacity; //Value of BATTERY_PROPERTY_CAPACITY
	int batteryPropertyCurrentAverage; //Value of BATTERY_PROPERTY_CURRENT_AVERAGE
	int batteryExtraTemperature;
	int batteryCumulativeCharge;
	String dataanalyticsVersion;
	String deviceModel;
	String deviceSerial;
	String androidVersion;
	String buildNumber;
	long displayOnTime;
	long displayStartTime;
	long displayEndTime;
	long deltaDisplayTime;
	/**
	 * A value of 1 means charging: EnableCollection starts the charge timer and
	 * ComputeAcChargeTime adds elapsed time only in that state.
	 */
	int acLineStatus;
	int acLastLineStatus;
	/**
	 * Device CPU seconds accumulated since the last report, and the absolute CPU-seconds baseline
	 * the next delta is measured from.
	 */
	double cpuTime;
	double startDeviceCpuTime; /*variable for calculating device cpu time*/
	/**
	 * Set by the first supported CollectData call and cleared by RefreshData; Poll does nothing
	 * while it is false.
	 */
	boolean collectionStarted; /*flag to check whether collection has started*/
	boolean batteryStarted;
	
	/**
	 * Marker shared by batteryLevel and the level-change result: a level of -1 makes
	 * GetAndResetCategoryValue return -1, and GetFormattedOutputValue then appends nothing.
	 */
	public static int ERROR_BATTERY_LEVEL = -1;
	enum ScreenStatus{SCREEN_OFF, SCREEN_ON};
	private static  final String TAG = CommonToolsService.class
	      .getSimpleName();
	
	/**
	 * The logger is created first because every helper logs through it, and the maps are created
	 * before they are filled; calling Init again replaces the maps and discards any enabled flags
	 * and process bookkeeping.
	 */
	public synchronized int Init() throws RemoteException{
		logger     = DataAnalyticsLogger.getLogger(this.localCntxt);
		logger.finest("CommonToolsService :Init",LoggerDA.LoggerStatus.SUCCESS);
		
		InitHashMaps();
		createHashMapMetricsEnabled();
		creareHashMapMetricType();
		displayStatus = ScreenStatus.SCREEN_ON; //by default screen is on
		if (isEnergyConsumptionEnabled) {
			createEnergyConsumptionList();
		}
		return 0;
		
	}
	
	/**
	 * Only logs on entry; the energy-consumption path needs nothing else at Init time.
	 */
	private void createEnergyConsumptionList() {
		logger.finest("createEnergyConsumptionList Entry",LoggerDA.LoggerStatus.SUCCESS);
	}
	
	/**
	 * Fresh maps each call, so older references see none of the new entries.
	 */
	private void InitHashMaps(){
		//Initialise the hash tables
		hashMapMetricEnabled= new HashMap<String, Boolean>();
		hashMapMetricType=new HashMap<String, MetricType>();
		hashMapProcess=new HashMap<String, ProcessTimeInfo>();
		
	}
	
	/**
	 * Registers every supported category as disabled; it serves both Init and RefreshData, so
	 * after a refresh each metric must be requested again to be enabled and, for timed metrics,
	 * re-baselined.
	 */
	private void createHashMapMetricsEnabled(){
		
		logger.finest("createHashMapMetricsEnabled Entry",LoggerDA.LoggerStatus.SUCCESS);
		//Registering all the supported categories as not yet enabled
		hashMapMetricEnabled.put(CATR_AC_CYCLES, false);
		hashMapMetricEnabled.put(CATR_ACCHARGE_TIME, false);
		hashMapMetricEnabled.put(CATR_ACLINE_STATUS, false);
		hashMapMetricEnabled.put(CATR_BATTERY_LEVEL, false);
		hashMapMetricEnabled.put(CATR_BATTERY_LEVEL_CHANGE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_STATUS, false);
		hashMapMetricEnabled.put(CATR_BATTERY_SERIAL, false);
		hashMapMetricEnabled.put(CATR_BATTERY_PART_NUMBER, false);
		hashMapMetricEnabled.put(CATR_BATTERY_MANUFACTURE_DATE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_TEMPERATURE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_VOLTAGE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_BACKUP_VOLTAGE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_RATED_CAPACITY, false);
		hashMapMetricEnabled.put(CATR_BATTERY_USAGE_NUMBER, false);
		hashMapMetricEnabled.put(CATR_BATTERY_HEALTH_PERCENTAGE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_DECOMMISSION, false);
		hashMapMetricEnabled.put(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD, false);
		hashMapMetricEnabled.put(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD, false);
		hashMapMetricEnabled.put(CATR_BATTERY_PROPERTY_CAPACITY, false);
		hashMapMetricEnabled.put(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_EXTRA_TEMPERATURE, false);
		hashMapMetricEnabled.put(CATR_BATTERY_CUMULATIVE_CHARGE, false);
		hashMapMetricEnabled.put(CATR_SCREEN_ONTIME, false);
		hashMapMetricEnabled.put(CATR_CPU_TIME, false);
		hashMapMetricEnabled.put(CATR_PROCESS_CPU_TIME, false);
		hashMapMetricEnabled.put(CATR_DATA_ANALYTICS_VERSION, false);
		hashMapMetricEnabled.put(CATR_DEVICE_MODEL, false);
		hashMapMetricEnabled.put(CATR_DEVICE_SERIAL, false);
		hashMapMetricEnabled.put(CATR_ANDROID_VERSION, false);
		hashMapMetricEnabled.put(CATR_BUILD_NUMBER, false);
		hashMapMetricEnabled.put(BATTERY_TYPE, false);
		createHashMapMetricsEnabledForPPPMetrics();
	}
	
	/**
	 * Uses put rather than replacing the map, so it only adds the PPPlus keys alongside the ones
	 * set by its caller.
	 */
	private void createHashMapMetricsEnabledForPPPMetrics() {
		hashMapMetricEnabled.put(PRESENT_CAPACITY, false);
		hashMapMetricEnabled.put(BASE_CUMULATIVE_CHARGE, false);
		hashMapMetricEnabled.put(TOTAL_CUMULATIVE_CHARGE, false);
		hashMapMetricEnabled.put(PRESENT_CHARGE, false);
		hashMapMetricEnabled.put(TIME_TO_EMPTY, false);
		hashMapMetricEnabled.put(TIME_TO_FULL, false);
		hashMapMetricEnabled.put(SECONDS_SINCE_FIRST_USE, false);
	}

	/**
	 * Every category listed here is a Reading; AC cycles, AC charge time, battery level change,
	 * screen-on time and both CPU metrics are absent and so fall back to Quantity.
	 */
	private void creareHashMapMetricType(){
		
		//Indicating the Metric Type of all Categories Supported
		hashMapMetricType.put(CATR_BATTERY_LEVEL, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_STATUS, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_SERIAL, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_PART_NUMBER, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_MANUFACTURE_DATE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_TEMPERATURE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_VOLTAGE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_BACKUP_VOLTAGE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_RATED_CAPACITY, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_USAGE_NUMBER, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_HEALTH_PERCENTAGE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_DECOMMISSION, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD, MetricType.Reading);
		hashMapMetricType.put(CATR_ACLINE_STATUS, MetricType.Reading);
		hashMapMetricType.put(CATR_DATA_ANALYTICS_VERSION, MetricType.Reading);
		hashMapMetricType.put(CATR_DEVICE_MODEL, MetricType.Reading);
		hashMapMetricType.put(CATR_DEVICE_SERIAL, MetricType.Reading);
		hashMapMetricType.put(CATR_ANDROID_VERSION, MetricType.Reading);
		hashMapMetricType.put(CATR_BUILD_NUMBER, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_PROPERTY_CAPACITY, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_EXTRA_TEMPERATURE, MetricType.Reading);
		hashMapMetricType.put(CATR_BATTERY_CUMULATIVE_CHARGE, MetricType.Reading);
		hashMapMetricType.put(BATTERY_TYPE, MetricType.Reading);
		createPPPlusHashMapMetricType();
	}
	
	//Indicating the Metric Type for PPPlus parameters
	private void createPPPlusHashMapMetricType()
	{
		hashMapMetricType.put(PRESENT_CAPACITY, MetricType.Reading);
		hashMapMetricType.put(BASE_CUMULATIVE_CHARGE, MetricType.Reading);
		hashMapMetricType.put(TOTAL_CUMULATIVE_CHARGE, MetricType.Reading);
		hashMapMetricType.put(PRESENT_CHARGE, MetricType.Reading);
		hashMapMetricType.put(TIME_TO_EMPTY, MetricType.Reading);
		hashMapMetricType.put(TIME_TO_FULL, MetricType.Reading);
		hashMapMetricType.put(SECONDS_SINCE_FIRST_USE, MetricType.Reading);

	}
	
	
	/**
	 * Returns a fixed success map with a polling interval of "1" whatever happens during
	 * registration; it needs Init (for the logger) plus a context and instance set beforehand, and
	 * registers the receivers before fetching the ActivityManager.
	 */
	public synchronized Map PostInit() throws RemoteException {
		Map<String,String> l_result_map = new HashMap<String,String>();
		l_result_map.put("RETURN_CODE", "1");
		l_result_map.put("RETURN_STATUS", "Success");
		l_result_map.put("POLLING_INTERVAL","1");
		  
		logger.finest("PostInit Entry",LoggerDA.LoggerStatus.SUCCESS);
		   registerReceivers();
		   actvityManager=(ActivityManager)this.localCntxt.getSystemService(Context.ACTIVITY_SERVICE);
		   logger.finest("PostInit Exit",LoggerDA.LoggerStatus.SUCCESS);
		   return l_result_map;
	}

	/**
	 * Returns 0 at once in both branches; when collection has started it starts a new thread for
	 * each call instead of updating inline, so several polls can be pending, each waiting on this
	 * object's lock.
	 */
	public synchronized int Poll() throws RemoteException{
		
		logger.finest("CommonTools :Poll Entry",LoggerDA.LoggerStatus.SUCCESS);
		if(collectionStarted)
		{
		Thread newPollThread=new Thread(new Runnable()
	    {
	    	
       	@Override  
			public void run() 
	        {
			// Installs the handler on the new thread before any work, so an exception thrown while
			// updating reaches that handler.
			Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(mContext));
			// Locks the outer instance, the same monitor as the synchronized binder methods, so
			// updates never run at the same time as a collection call reading the accumulators.
			synchronized (CommonToolsService.this) {

			// Process CPU times are updated on every poll whether or not a process metric was
			// requested; with an empty process map this only logs.
			UpdateProcessCpuTime();
	        	// The map lookup is unboxed directly, so this relies on the key existing, as it
	        	// does after Init or RefreshData.
	        	if(hashMapMetricEnabled.get(CATR_CPU_TIME))
	        	UpdateDeviceCpuTime();
			if(hashMapMetricEnabled.get(CATR_SCREEN_ONTIME))
			{
				try{
					PowerManager pm = (PowerManager)localCntxt.getSystemService(Context.POWER_SERVICE);
					// Resyncs displayStatus with the actual screen state on every poll; a failure
					// to reach PowerManager is logged and the previous status kept.
					if(pm.isScreenOn())
					{
						displayStatus=ScreenStatus.SCREEN_ON;
						logger.info("During Polling displaystatus is made ON",LoggerDA.LoggerStatus.SUCCESS);
					}
					else
					{
						displayStatus=ScreenStatus.SCREEN_OFF;
						logger.info("During Polling displaystatus is made OFF",LoggerDA.LoggerStatus.SUCCESS);

					}
				}
				catch (Exception e)
				{
					logger.severe("Failed to get Power Manager Context",LoggerDA.LoggerStatus.EXCEPTION);
				}				
				logger.info("From Poll ComputeScreenOnTime is being called",LoggerDA.LoggerStatus.SUCCESS);

				// Adds the screen-on time elapsed since the last start mark and moves the mark to
				// now, so each poll closes one interval.
				ComputeScreenOnTime();
			}
			}
	            
	        }    
	    }   
	);  
	newPollThread.start();
		}
		else
			logger.finest("Collection Not yet Started",LoggerDA.LoggerStatus.SUCCESS);
	    return 0;
		
	}
   /**
    * Scheduled collection: the false flag lets GetData enable Reading categories as it reports
    * them.
    */
   public synchronized int CollectAllData(List<String> categories, List<String> resultList) throws RemoteException{

	   boolean isDemandData =false;
       int lStatus=collectAllCategories(categories, resultList, isDemandData);
       return lStatus;
   }
    /**
     * Shared by scheduled and on-demand collection; it returns 1 if any category produced at least
     * one value and 0 otherwise. Each produced "Name=value" is prefixed with the entry's key, for
     * example entry "GetBatteryLevel:5" with level 87 gives "5:GetBatteryLevel=87".
     */
    private int collectAllCategories(List<String> categories, List<String> resultList, boolean isDemandData) throws RemoteException {
       int lStatus=0;
       String category="";
       // An empty request leaves category empty, matches no level marker, skips the loop and
       // returns 0.
       if(categories.size() > 0){
       	category = categories.get(0);
       }
        
        String key ;
		
        if (category.contains(HIGH_COLLECTION_LEVEL)||category.contains(MEDIUM_COLLECTION_LEVEL)||category.contains(LOW_COLLECTION_LEVEL))
		{
			//adding metrics to DACL
			key = "1";
			// Without a ":" part the key defaults to "1", so "HighCollectionLevel" alone tags
			// every result with "1".
			String[] cats = category.split(":");
			if (cats != null && cats.length > 1)
				key = cats[1];
			if (category.contains(HIGH_COLLECTION_LEVEL))
				addHighCollectionLevels(key);
			else if(category.contains(MEDIUM_COLLECTION_LEVEL))
				addMediumCollectionLevels(key);
			else if(category.contains(LOW_COLLECTION_LEVEL))
				addLowCollectionLevels(key);
			
			// Overwrites the caller's list in place with the expanded entries, so the caller sees
			// the expansion after the call.
			categories.clear();
			categories.addAll(mDACL);
		}
        
        logger.finest("CollectAllData Entry",LoggerDA.LoggerStatus.SUCCESS);
        for (int ctr=0;ctr<categories.size();ctr++){
            String tmpStr = categories.get(ctr);
            String  apiName=null;
            String   inputArgs=null;
            key = null;
            
            // An entry with no ":" leaves apiName null, which CollectData treats as an unsupported
            // category. String.split drops trailing empty parts, so "GetBatteryLevel:5:" counts as
            // two parts and gets empty arguments.
            if( tmpStr.split(":").length >= 2){
            if( tmpStr.split(":").length == 2){
            	apiName = tmpStr.split(":")[0];
            	key = tmpStr.split(":")[1];
            	inputArgs = "";
            }
            
            else if( tmpStr.split(":").length == 3){
            	apiName = tmpStr.split(":")[0];
            	key = tmpStr.split(":")[1];
            	inputArgs = tmpStr.split(":")[2];
            }
            
            else if(tmpStr.split(":").length > 3){
            	apiName = tmpStr.split(":")[0];
            	key = tmpStr.split(":")[1];
            	inputArgs = tmpStr.split(":")[2];
            	int length = tmpStr.split(":").length;
            	for (int x = 3; x < length;x++){
            		inputArgs = inputArgs + ":" + tmpStr.split(":")[x];
            }
            }
            }
            
            // A new list per entry so the key prefix is applied only to this category's values.
            ArrayList<String> getValues= new ArrayList<String>();
			
            CollectData(apiName, inputArgs, getValues, isDemandData);
            if(getValues.size()>0)
                {
            	   String temp,result;
            	   for(int j=0;j<getValues.size();j++){

            	   temp = getValues.get(j);
                   result = key + ":" + temp;
                   
                   resultList.add(result);
            	   }
                   lStatus=1;


            	  }
            Log.d("DEBUGSM","resultList.size()" + resultList.size());
            }
        logger.finest("CollectAllData Exit",LoggerDA.LoggerStatus.SUCCESS);
        return lStatus;
    }
	
	/**
	 * Not synchronized itself; in this class it is reached from the synchronized CollectAllData
	 * and demandData. The first supported category flips collectionStarted, which is what lets
	 * Poll start doing work.
	 */
	public  int CollectData(String categoryName,
			String  inputArgs, List<String> resultList, boolean isDemandData) throws RemoteException 
	{
			logger.finest("CommonTools:CollectData",LoggerDA.LoggerStatus.SUCCESS);
			
		if(hashMapMetricEnabled.containsKey(categoryName)) //if Category is supported
		{
			if(!collectionStarted) //Mark collection as started on the first call
			{
				collectionStarted=true;
				logger.info("CommonTools:Collection not yet started",LoggerDA.LoggerStatus.SUCCESS);
			}
			if(categoryName!=null)
			{
					
					collectDataByCategory(categoryName, inputArgs, resultList, isDemandData);
			
				// Emptying the buffer here is what keeps each category's output separate; without
				// it the next category's string would start with this one's.
				resultBuff.delete(0,resultBuff.length());
			}
			
		}
		else
		{
			logger.info("CommonToolsService : Category Not Supported",LoggerDA.LoggerStatus.SUCCESS);	
		}
		return 0;
		
	}
	
	
	
	/**
	 * Process CPU time bypasses GetData: the first request for a process only registers it through
	 * InitProcessCPUTime and reports nothing, and later requests report the CPU seconds
	 * accumulated by polls and reset them. For example, an accumulated 1.237 is formatted with
	 * "#.##" as "GetProcessCpuTimeDelta=1.24".
	 */
	private void collectDataByCategory(String categoryName, 
			String inputArgs, List<String> resultList, boolean isDemandData) {
		String processName;
		if(categoryName.equals(CATR_PROCESS_CPU_TIME))
		{
			logger.info("Category Name= "+categoryName,LoggerDA.LoggerStatus.SUCCESS);
			// With empty arguments the fixed default process name is tracked; otherwise the name
			// is the text after the first "=" of the arguments.
			if(!inputArgs.isEmpty())
				processName=GetInputProcessName(inputArgs);
			else
				processName = "com.symbol.dataanalytics";
			// A null name comes from arguments without "=", and nothing is reported.
			if(processName!=null)
			{
				if (hashMapProcess.containsKey(processName)) //checks whether given process name is already existing in hashmap or not
				{
					DecimalFormat numberFormat = new DecimalFormat("#.##");
					String returnValue = numberFormat.format(hashMapProcess.get(processName).collectionCpuTime);
					// Reset after reading, so each report covers only the time since the previous
					// report.
					hashMapProcess.get(processName).collectionCpuTime=(double) 0;
					resultBuff.append(categoryName);
					resultBuff.append("=");
					resultBuff.append(returnValue);
					logger.info("CommonToolsService:GetFormattedOutputValue= " 
							+ resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS); 
					resultList.add(resultBuff.toString());
				}
				else
				{
					InitProcessCPUTime(processName);
				}

			}
			else
				logger.severe("Could not retrieve value from Input Args", LoggerDA.LoggerStatus.ERROR);
		}
		else
		{
			// GetData can return true with an empty buffer, for example a smart-battery metric on
			// a gifted battery or a blank reading, and the length check keeps empty strings out of
			// the result list.
			if(GetData(categoryName, isDemandData) && resultBuff.length() > 0)
			{
				logger.info("CommonToolsService:Adding to resultList Category Name= "+categoryName, LoggerDA.LoggerStatus.SUCCESS);

				resultList.add(resultBuff.toString());
				logger.info("CommonTools:"+resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS);

			}
			else
			{
				logger.info("CommonToolsService:No Data Returned", LoggerDA.LoggerStatus.SUCCESS);
			}
		}
	}


	/**
	 * Resets only accumulated and timing state; current readings such as batteryLevel,
	 * acLineStatus and battery identity are kept. Clearing collectionStarted pauses Poll until the
	 * next CollectData, and re-registering every metric as disabled means the next request
	 * re-enables and re-baselines it.
	 */
	public synchronized int RefreshData() throws RemoteException {
		logger.finest("CommonToolsService:RefreshData",LoggerDA.LoggerStatus.SUCCESS);
		
		// Reset volatile data
		acCycles=0;
		acChargeTime=0;
		acChargeStartTime=0;
		acChargeEndTime=0;
		deltaAcChargeTime=0;
		batteryLevelChange=0;
		displayOnTime=0;
		displayStartTime=0;
		displayEndTime=0;
		deltaDisplayTime=0;
		acLastLineStatus = -1;
		cpuTime= (double) 0;
		startDeviceCpuTime= (double) 0;
		collectionStarted=false;
		
		ClearProcessTimesMap();
		createHashMapMetricsEnabled();
		return 0;
		
	}
	
	/**
	 * Empties the maps before unregistering, so later CollectData calls report every category as
	 * unsupported until Init runs again.
	 */
	public synchronized int Shutdown() throws RemoteException{
		logger.finest("CommonToolsService:Shutdown",LoggerDA.LoggerStatus.SUCCESS);
		
		// release resources
		ClearAllHashMap();
		ClearProcessTimesMap();
		deregisterReceivers();
		if (isEnergyConsumptionEnabled) {
			lastEnergyConsumptionEventValue=null;
			logger.finest("Shutdown: energyConsumptionBroadcast is getting unregistered",LoggerDA.LoggerStatus.SUCCESS);
			// Unregistering requires the energy receiver to have been registered by PostInit or
			// setBatteryEvent while energy consumption was enabled.
			localCntxt.unregisterReceiver(energyConsumptionBroadcast);
			energyConsumptionBroadcast = null;
		}
		
		/* Stop the service */
		Intent i = new Intent(localCntxt, CommonToolsService.class);
		// Asks the context to stop the service component named by this class.
		localCntxt.stopService(i);
				
		return 0;
		
	
		
	}

	/**
	 * The null checks make a second call a no-op, and nulling the fields lets setBatteryEvent
	 * register fresh receivers afterwards.
	 */
	private void deregisterReceivers() {
		if(ObjMyBatteryReceiver != null)
		{
			logger.finest("ObjMyBatteryReceiver is not null",LoggerDA.LoggerStatus.SUCCESS);
			localCntxt.unregisterReceiver(ObjMyBatteryReceiver);
			ObjMyBatteryReceiver=null;
		}
		if(ObjMyOnScreenReceiver != null)
		{
			logger.finest("ObjMyOnScreenReceiver is not null",LoggerDA.LoggerStatus.SUCCESS);
			localCntxt.unregisterReceiver(ObjMyOnScreenReceiver);
			ObjMyOnScreenReceiver=null;
		}
		
		
	}

	/**
	 * Registers the battery receiver for ACTION_BATTERY_CHANGED and the screen receiver for both
	 * screen on and off, each built with localObj; the energy receiver is added only when energy
	 * consumption is enabled.
	 */
	private void registerReceivers() {
		
		  ObjMyBatteryReceiver= new BatteryBroadcastReceiver(localObj);
		  logger.info("Multiple hits on register receivers",LoggerDA.LoggerStatus.SUCCESS);
			localCntxt.registerReceiver(ObjMyBatteryReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
					
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			ObjMyOnScreenReceiver = new ScreenOnOffBroadcastReceiver(localObj);
			localCntxt.registerReceiver(ObjMyOnScreenReceiver, filter);
			if (isEnergyConsumptionEnabled) {
				registerEnergyConsumptionReceiver();
			}
	}

	/**
	 * After registering for power, screen, shutdown and battery-swap actions, it reads the sticky
	 * battery intent by registering a null receiver, which returns the last broadcast without
	 * subscribing, and sends a swap event only when the stored battery identity differs from the
	 * current one.
	 */
	private void registerEnergyConsumptionReceiver() {
		energyConsumptionBroadcast = new EnergyConsumptionBroadcastReceiver(localObj);

		IntentFilter energyConsumptionFilter = new IntentFilter();
		energyConsumptionFilter.addAction(Intent.ACTION_BATTERY_LOW);
		energyConsumptionFilter.addAction(Intent.ACTION_SCREEN_ON);
		energyConsumptionFilter.addAction(Intent.ACTION_SCREEN_OFF);
		energyConsumptionFilter.addAction(Intent.ACTION_SHUTDOWN);
		energyConsumptionFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		energyConsumptionFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		energyConsumptionFilter.addAction("com.zebra.batteryswap.entry");
		energyConsumptionFilter.addAction("com.zebra.batteryswap.exit");
		energyConsumptionFilter.addAction("android.os.PowerManager.action.BATTERY_SWAP_MODE");

		localCntxt.registerReceiver(energyConsumptionBroadcast, energyConsumptionFilter);

		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = localCntxt
				.registerReceiver(null, ifilter);
		if (isBatteryChanged(batteryStatus)){
			CommonSendEvent commonSendEvent = CommonSendEvent.getSendEventDataInstance(localCntxt);
			energyConsumptionBroadcast.sendBatterySwapEvent(batteryStatus,commonSendEvent);
		}
	}

	/**
	 * Compares the battery's serial number, part number and manufacture date with the copies saved
	 * in preferences, ignoring case, and saves the new values whenever they differ. The first run
	 * has nothing saved, so it stores the identity and returns false; a missing extra reads as
	 * "unknown" on both sides. For example, saved serial "AB1" and current "ab1" with equal other
	 * fields gives false.
	 */
	private boolean isBatteryChanged(Intent batteryStatusIntent) {
		boolean isBatteryChanged;
		SharedPreferences preferences = localCntxt.getSharedPreferences
				("energyConsumptionPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		Bundle b = batteryStatusIntent.getExtras();
		String partN = b.getString("partnumber", UNKNOWN);
		String mfd = b.getString("mfd", UNKNOWN);
		String serialN = b.getString("serialnumber", UNKNOWN);

		if(!preferences.contains("batterySerialNo")) {
			isBatteryChanged = false;
			editor.putString("batterySerialNo", serialN);
			editor.putString("batteryPartNo", partN);
			editor.putString("BatteryManufacturingDate", mfd);
			// apply writes asynchronously, which is enough here because the next comparison reads
			// through the same preferences object.
			editor.apply();
		}
		else {
			if( (serialN.equalsIgnoreCase(preferences.getString("batterySerialNo",UNKNOWN))&&
				partN.equalsIgnoreCase(preferences.getString("batteryPartNo",UNKNOWN))&&
				mfd.equalsIgnoreCase(preferences.getString("BatteryManufacturingDate",UNKNOWN))) ){
				isBatteryChanged = false;
			}
			else {
				isBatteryChanged = true;
				editor.putString("batterySerialNo", serialN);
				editor.putString("batteryPartNo", partN);
				editor.putString("BatteryManufacturingDate", mfd);
				editor.apply();
			}
		}
		return isBatteryChanged;
	}


	private void ClearProcessTimesMap(){
		hashMapProcess.clear();
	}
	
	private void ClearAllHashMap(){
		
		hashMapMetricEnabled.clear();
		hashMapMetricType.clear();
		
	}
	
	/**
	 * Returns the text after the first "=", so "name=com.example.app" gives "com.example.app" and
	 * "x=a=b" gives "a=b"; null arguments or arguments without "=" give null.
	 */
	private String GetInputProcessName(String inputArgs) {

		
		logger.finest("GetInputProcessName Entry",LoggerDA.LoggerStatus.SUCCESS);
		logger.finest("Input Args="+inputArgs,LoggerDA.LoggerStatus.SUCCESS);
		String processName=null;
		if(inputArgs == null)
			logger.severe("Input Args is null",LoggerDA.LoggerStatus.SUCCESS);
		else
		{
			String tempInputString=inputArgs;
			int index=tempInputString.indexOf("=");
			if(index==-1)
				logger.severe("Invalid Format",LoggerDA.LoggerStatus.SUCCESS);
			else
			{
				processName=tempInputString.substring(index+1);
				logger.finest("Process Name="+processName,LoggerDA.LoggerStatus.SUCCESS);		
			}
		}
		return processName;
	}
	
	/**
	 * Searches the running processes for an exact name match. A found process gets a baseline from
	 * its /proc stat file through calculateTime; a missing one gets a placeholder with prevCpuTime
	 * -1 and processStatus false, so UpdateProcessCpuTime takes its first reading as a baseline
	 * instead of a delta. The returned flag is ignored by the only caller.
	 */
	private Boolean InitProcessCPUTime(String procName)
	{
		logger.info("InitProcessCPUTime Entry",LoggerDA.LoggerStatus.SUCCESS);
		Boolean appFound=false;
		int id=0;
		
		
		List<ActivityManager.RunningAppProcessInfo> procInfo = actvityManager.getRunningAppProcesses();

		for(int i=0;i<procInfo.size();i++)
		{
		String name = procInfo.get(i).processName;
		logger.finest("Process Name="+procInfo.get(i).processName,LoggerDA.LoggerStatus.SUCCESS);
		if(name.equals(procName))
		{
			appFound=true;
			id=procInfo.get(i).pid;
			break;
			}

		}
		
			if(appFound)
			{
				calculateTime(procName,id); //add the Process
			}

			else 
			{
				ProcessTimeInfo newObj = new ProcessTimeInfo();
				newObj.prevCpuTime=-1;
				newObj.collectionCpuTime=(double) 0;
				newObj.processStatus=false;
				if(hashMapProcess!=null)
					hashMapProcess.put(procName, newObj);
			}
		
    	logger.info("InitProcessCPUTime Exit",LoggerDA.LoggerStatus.SUCCESS);

		return appFound;
	}
	
	
	/**
	 * Sets the device CPU baseline from the first line of /proc/stat, the aggregate cpu line. That
	 * line starts "cpu" followed by two spaces, so splitting on single spaces leaves an empty
	 * token at index 1 and puts user, nice and system time at indexes 2 to 4. Their sum divided by
	 * 100 gives seconds: 1000 + 20 + 480 ticks give 15.0. Any failure is logged and leaves the
	 * baseline unchanged.
	 */
	private void InitDeviceCpuTime()
	 {
		logger.finest("InitDeviceCpuTime Entry",LoggerDA.LoggerStatus.SUCCESS);

	  	FileInputStream fis = null;
	  	InputStreamReader isr = null; 
	  	BufferedReader br = null;
		    try {
		    	
		      String line = "";
		      fis = new FileInputStream("/proc/stat");
		      isr = new InputStreamReader(fis);
		      br = new BufferedReader(isr); 
		      
		      if ((line = br.readLine()) != null) {
		      
		        String[] toks = line.split(" ");
		        long user = Long.parseLong(toks[2]); //User (Time spent in user mode)
		        long nice = Long.parseLong(toks[3]); //Nice (Time spent in user mode with low priority)
		        long system = Long.parseLong(toks[4]);//System (Time spent in system mode)
		        
		        long res = user + nice + system;
		        double value= (double) ((res < Double.MAX_VALUE ? res : 0));
		        logger.finest("Long.parseLong(toks[2])="+ String.valueOf(Long.parseLong(toks[2])),LoggerDA.LoggerStatus.SUCCESS);
		        logger.finest("Long.parseLong(toks[3])="+ String.valueOf(Long.parseLong(toks[3])),LoggerDA.LoggerStatus.SUCCESS);
		        logger.finest("Long.parseLong(toks[4])="+ String.valueOf(Long.parseLong(toks[4])),LoggerDA.LoggerStatus.SUCCESS);

		        
		        
		        /*Calculate Start device time*/
		        
	        	startDeviceCpuTime=(double) (double) value/100;
	        	logger.finest("startDeviceCpuTime="+String.valueOf(startDeviceCpuTime),LoggerDA.LoggerStatus.SUCCESS);
			}

		    } catch (IOException ex) {

		      logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		    }
		    catch (Exception ex){
		    	logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		    }
		    finally
		    {
		      try    // close the streams
		      {
		        // Closing each layer separately keeps the file descriptor released even if an
		        // earlier wrapper failed to be created.
		        if (br != null) br.close();
		        if (isr != null) isr.close();
		        if (fis != null) fis.close();
		      }
		      catch (IOException ex)
		      {
		      	logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		      }
		      
		      
		    }
	    logger.finest("InitDeviceCpuTime Exit",LoggerDA.LoggerStatus.SUCCESS);

	  }
	
	
	/**
	 * Records a baseline for a running process from /proc/<pid>/stat, taking zero-based fields 13
	 * and 14 (user and kernel ticks) after splitting on single spaces; these indexes hold only
	 * when the process name in the line contains no space. The sum divided by 100 becomes
	 * prevCpuTime, so 250 + 150 ticks give 4.0 seconds. If reading throws, nothing is stored and
	 * the next request tries registration again.
	 */
	private void calculateTime(final String procName,final int processID)
	{  
	    	logger.info("Calculate Time Entry",LoggerDA.LoggerStatus.SUCCESS);

	    	final ProcessTimeInfo newObj = new ProcessTimeInfo();
		    FileInputStream fis = null;
		    InputStreamReader isr = null;
		    BufferedReader br = null;
		    StringBuilder string=new StringBuilder();
	    		    string.append("/proc/");
	    		    string.append(processID);
	    		    string.append("/stat");
		    try {
		    	String line = "";
		    	fis = new FileInputStream(string.toString());//(/proc/processid/stat)shows the status of the process identifing the given id
		    	isr = new InputStreamReader(fis);
		    	br = new BufferedReader(isr);
		    	if((line = br.readLine())!=null)
		    	{
		    		String [] toks = line.split (" ");
		    		long utime = Long.parseLong(toks[13]); //gives the time the process has executed in user mode measured in clock ticks
		    		long kerneltime = Long.parseLong(toks[14]); //This gives the time that the process has previously been scheduled in kernel mode.
		    		Log.d("DEBUG","UserTime="+String.valueOf(utime));
		    		Log.d("DEBUG","KernalTime="+String.valueOf(kerneltime));
					
				
		    		if((utime+kerneltime)<= Long.MAX_VALUE)
		    			newObj.prevCpuTime=(double) (utime+kerneltime)/100;
		    		newObj.collectionCpuTime=(double) 0;
		    		newObj.processStatus=true;
		    	}
		    	
				if(hashMapProcess!=null)
				{
						hashMapProcess.put(procName,newObj);
				    	logger.info("CalculateTime Exit",LoggerDA.LoggerStatus.SUCCESS);
				}

		}
		    catch (Exception ex){
		    	logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		    }
		    finally    
		    {
		    	   try    // close the streams
		          {
		            if (br != null) br.close();
		            if (isr != null) isr.close();
		            if (fis != null) fis.close();
		          }
		          catch (IOException ex)
		          {
		        	  logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		          }

		    }


	}
	
	/**
	 * For each tracked process, a running process that was running last time adds max(0, current -
	 * previous) to its accumulator, a newly running process only takes the current value as its
	 * baseline, and a process not found is marked stopped with prevCpuTime -1 while keeping what
	 * it had accumulated. For example, previous 4.0 and current 5.5 add 1.5, and a restart reading
	 * 0.3 adds 0 instead of a negative value.
	 */
	private synchronized void UpdateProcessCpuTime()
	{
		logger.finest("UpdateProcessCpuTime Entry",LoggerDA.LoggerStatus.SUCCESS);

		if(hashMapProcess.isEmpty())
		{
			logger.finest("UpdateProcessCPuTime,hashMap is Empty", LoggerDA.LoggerStatus.SUCCESS);
		}
		else if(hashMapProcess!=null)
		{
		        Iterator<String> itr = hashMapProcess.keySet().iterator();
		        if(itr!=null)
		        {
			        while (itr.hasNext() ) 
				    {
			        	logger.finest("Inside",LoggerDA.LoggerStatus.SUCCESS);

			        	String processName=itr.next();
			        	logger.finest("UpdateProcessCpuTime,processName="+processName, LoggerDA.LoggerStatus.SUCCESS);
	
			        	double currCpuTime=GetProcessTime(processName);
			        		if(currCpuTime!=-1)
							{
					        	double prevCpuTime = hashMapProcess.get(processName).prevCpuTime;
					        	logger.finest("prevCpuTime="+String.valueOf(prevCpuTime), LoggerDA.LoggerStatus.SUCCESS);
				
								logger.finest("Current CPU Time="+ String.valueOf(currCpuTime), LoggerDA.LoggerStatus.SUCCESS);
								
								double deltaCpuTime;
								if(hashMapProcess.get(processName).processStatus)
								{
									deltaCpuTime = currCpuTime>prevCpuTime ? currCpuTime - prevCpuTime : 0;
										
									logger.finest("DeltaCpuTime="+String.valueOf(deltaCpuTime), LoggerDA.LoggerStatus.SUCCESS);
	
									double accCpuTime=hashMapProcess.get(processName).collectionCpuTime;
									   logger.finest("accCpuTime="+String.valueOf(accCpuTime), LoggerDA.LoggerStatus.SUCCESS);

					    		 	//add new task time to accumalation variable
									hashMapProcess.get(processName).collectionCpuTime=(double) (accCpuTime+deltaCpuTime);
									
									  logger.finest("pollCpuTime="+String.valueOf(hashMapProcess.get(processName).collectionCpuTime), LoggerDA.LoggerStatus.SUCCESS);

									//copy current cpu time to previous 
									hashMapProcess.get(processName).prevCpuTime=currCpuTime;
								}
								else
								{
									logger.finest("Process was not running previously so set PrevCPUTime as currCPUTime",LoggerDA.LoggerStatus.SUCCESS);
									hashMapProcess.get(processName).prevCpuTime=currCpuTime;
								}
							
								hashMapProcess.get(processName).processStatus=true;

							}
							else //process is not running
							{
								logger.severe("Could not rtrv process time,process is not running,set processtime to zero", LoggerDA.LoggerStatus.SUCCESS);

								hashMapProcess.get(processName).prevCpuTime=-1;
								hashMapProcess.get(processName).processStatus=false;
								if(hashMapProcess!=null){
									logger.finest("prevCpuTime="+String.valueOf(hashMapProcess.get(processName).prevCpuTime), LoggerDA.LoggerStatus.SUCCESS);
									logger.finest("collectionCpuTime="+String.valueOf(hashMapProcess.get(processName).collectionCpuTime), LoggerDA.LoggerStatus.SUCCESS);
									logger.finest("Current CPU Time="+ String.valueOf(currCpuTime), LoggerDA.LoggerStatus.SUCCESS);
									}
								}
				
							}
		        		}	
		        }

		logger.finest("UPdateProcessCpuTime Exit",LoggerDA.LoggerStatus.SUCCESS);

	 }

	
	/**
	 * Reads the same aggregate line as InitDeviceCpuTime, adds the seconds elapsed since the
	 * baseline to cpuTime and moves the baseline forward; baseline 15.0 and a new total of 17.25
	 * add 2.25. Poll calls this only while the device CPU metric is enabled, and enabling it calls
	 * InitDeviceCpuTime, so the first delta starts from a real baseline. A failed read leaves both
	 * values unchanged.
	 */
	private synchronized void UpdateDeviceCpuTime()
	  {
		logger.finest("UpdateDeviceCpuTime Entry",LoggerDA.LoggerStatus.SUCCESS);

	  	FileInputStream fis = null;
	  	InputStreamReader isr = null; 
	  	BufferedReader br = null;
		    try {
		    	
		      String line = "";
		      fis = new FileInputStream("/proc/stat");
		      isr = new InputStreamReader(fis);
		      br = new BufferedReader(isr); 
		      
		      if ((line = br.readLine()) != null) {
		      
		        String[] toks = line.split(" ");
		        long user = Long.parseLong(toks[2]); //User (Time spent in user mode)
		        long nice = Long.parseLong(toks[3]); //Nice (Time spent in user mode with low priority)
		        long system = Long.parseLong(toks[4]);//System (Time spent in system mode)
		        
		        long res = user + nice + system;
		        double value= (double)(res < Double.MAX_VALUE ? res : 0);
		        
		        logger.finest("Long.parseLong(toks[2])="+ String.valueOf(Long.parseLong(toks[2])),LoggerDA.LoggerStatus.SUCCESS);
		        logger.finest("Long.parseLong(toks[3])="+ String.valueOf(Long.parseLong(toks[3])),LoggerDA.LoggerStatus.SUCCESS);
		        logger.finest("Long.parseLong(toks[4])="+ String.valueOf(Long.parseLong(toks[4])),LoggerDA.LoggerStatus.SUCCESS);
		        
		        	double endDeviceCpuTime=(double)(double)value/100;
		            double deltaDeviceCpuTime=endDeviceCpuTime-startDeviceCpuTime;
		           
		            logger.finest("cpuTime before adding delta="+String.valueOf(cpuTime), LoggerDA.LoggerStatus.SUCCESS);

		            cpuTime=(double)cpuTime+deltaDeviceCpuTime;
		           
		            logger.finest("startDeviceCpuTime="+String.valueOf(startDeviceCpuTime), LoggerDA.LoggerStatus.SUCCESS);
			           logger.finest("endDeviceCpuTime="+String.valueOf(endDeviceCpuTime), LoggerDA.LoggerStatus.SUCCESS);

		            logger.finest("deltaDeviceCpuTime="+String.valueOf(deltaDeviceCpuTime), LoggerDA.LoggerStatus.SUCCESS);

		            logger.finest("cpuTime after adding delta="+String.valueOf(cpuTime), LoggerDA.LoggerStatus.SUCCESS);
		            
		            /*assign endDeviceCpuTime to startDeviceCpuTime for future use*/
		            startDeviceCpuTime=(double)endDeviceCpuTime;

				logger.finest("UpdateDeviceCpuTime Exit",LoggerDA.LoggerStatus.SUCCESS);
		     }
		    } catch (IOException ex) {

		      logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		    }
		    catch (Exception ex){
		       logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		    }
		    finally
		    {
		      try    // close the streams
		      {
		        if (br != null) br.close();
		        if (isr != null) isr.close();
		        if (fis != null) fis.close();
		      }
		      catch (IOException ex)
		      {
		    	  logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
		      }
		    }

		    
	  }
	
	/**
	 * Returns the process's total CPU seconds, or -1 when it is not among the running processes or
	 * its stat file cannot be read or parsed; UpdateProcessCpuTime treats -1 as "not running".
	 */
	private double GetProcessTime(String procName) {
		
		logger.finest("GetProcessTime Entry",LoggerDA.LoggerStatus.SUCCESS);

		Boolean appFound=false;
		int id=0;
	    double currProcessCpuTime=-1;
	    
	    List<ActivityManager.RunningAppProcessInfo> procInfo = actvityManager.getRunningAppProcesses();

		for(int i=0;i<procInfo.size();i++)
		{
			logger.finest("processName =" + String.valueOf(procInfo.get(i).processName),
		  			LoggerDA.LoggerStatus.SUCCESS);
			if(procInfo.get(i).processName.equals(procName))
			{
				appFound=true;
				id=procInfo.get(i).pid;
				break;
				}

			}
	    
	    if(appFound)
		{
		      FileInputStream fis = null;
		      InputStreamReader isr = null;
		      BufferedReader br = null;
		      StringBuilder strBuilder=new StringBuilder();
		          strBuilder.append("/proc/");
		          strBuilder.append(id);
		          strBuilder.append("/stat");
		      try {
		      String line = "";
		      fis = new FileInputStream(strBuilder.toString());
		      isr = new InputStreamReader(fis);
		      br = new BufferedReader(isr);
		      if((line = br.readLine())!=null)
		      {
		    	  String[] toks = line.split(" ");
		    	  double utime = Long.parseLong(toks[13]); //gives the time the process has executed in user mode measured in clock ticks
		    	  double kerneltime = Long.parseLong(toks[14]);//This gives the time that the process has previously been scheduled in kernel mode.
		    	  logger.finest("UserTime=" + String.valueOf(utime),LoggerDA.LoggerStatus.SUCCESS);
		    	  logger.finest("KernalTime=" + String.valueOf(kerneltime),LoggerDA.LoggerStatus.SUCCESS);
		    	  
		         
		          /* clock ticks converted to seconds, assuming 100 ticks per second */
			 	  currProcessCpuTime= (double)(utime+kerneltime)/100;
			 	  
		 	  }
		 
		      
		      }
			    catch (Exception ex) {
			 
			      logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
			    }
			      finally
			      {
			        try    // close the streams
			        {
			          if (br != null) br.close();
			          if (isr != null) isr.close();
			          if (fis != null) fis.close();
			        }
			        catch (IOException ex)
			        {
			        	
			        	 logger.severe(ex.toString(),LoggerDA.LoggerStatus.EXCEPTION);
			        }
			      }
	    }
	    
	   

	    logger.finest("GetProcessTime Exit",LoggerDA.LoggerStatus.SUCCESS);
		return currProcessCpuTime;
	}
	
	
	/**
	 * Decides whether to report now. An enabled metric reports, except that while batteryStarted
	 * is false the level change, AC charge time and AC cycles are zeroed and withheld. A disabled
	 * Reading reports immediately and is enabled only for scheduled collection. A disabled
	 * Quantity is only enabled, which starts its timer or baseline, so the first request for
	 * screen-on time reports nothing and the next one reports the seconds in between. The category
	 * must be a key of hashMapMetricEnabled, which CollectData has already checked.
	 */
	private Boolean GetData(String categoryName, boolean isDemandData) 
	{
		logger.finest("CommonToolsService:GetData",LoggerDA.LoggerStatus.SUCCESS);
		boolean collect_now = false;
		Boolean result=false;
		if(categoryName!=null)
		{
			if(IsCollectionEnabled(categoryName))
			{
				
				collect_now = true;
				//volatile battery metrics are reset and not sent until the battery has started
				if(batteryStarted==false && categoryName.equals(CATR_BATTERY_LEVEL_CHANGE))
				{
					logger.finest("categoryName.equals(CATR_BATTERY_LEVEL_CHANGE) AND collect_now ="+collect_now, LoggerDA.LoggerStatus.SUCCESS);
					collect_now=false;
					batteryLevelChange=0;
					logger.finest("AFTER MODIFICATION::categoryName.equals(CATR_BATTERY_LEVEL_CHANGE) AND collect_now ="+collect_now, LoggerDA.LoggerStatus.SUCCESS);				
				}
				
				if(batteryStarted==false && categoryName.equals(CATR_ACCHARGE_TIME))
				{
					logger.finest("categoryName.equals(CATR_ACCHARGE_TIME) AND collect_now ="+collect_now, LoggerDA.LoggerStatus.SUCCESS);
					collect_now=false;
					acChargeTime=0;
					acChargeStartTime=0;
					acChargeEndTime=0;
					deltaAcChargeTime=0;
					logger.finest("AFTER MODIFICATION::categoryName.equals(CATR_ACCHARGE_TIME) AND collect_now ="+collect_now, LoggerDA.LoggerStatus.SUCCESS);				
				}
				
				if(batteryStarted==false && categoryName.equals(CATR_AC_CYCLES))
				{
					logger.finest("categoryName.equals(CATR_AC_CYCLES) AND collect_now ="+collect_now, LoggerDA.LoggerStatus.SUCCESS);
					collect_now=false;
					acCycles=0;
					logger.finest("AFTER MODIFICATION::categoryName.equals(CATR_AC_CYCLES) AND collect_now ="+collect_now, LoggerDA.LoggerStatus.SUCCESS);				
				}
			}
			else if(GetMetricType(categoryName)==MetricType.Reading)
			{
				if(!isDemandData){
					EnableCollection(categoryName);
				}
					collect_now = true; //Always collect immediate for level data types
					logger.finest("CommonTools:GetMetricType is Reading", LoggerDA.LoggerStatus.SUCCESS);

				
			}
			else
			EnableCollection(categoryName);

		
			if(collect_now)
         	{
	        	
				 result=GetFormattedOutputValue(categoryName);
	
         	}
			else
				result = false;
		}
		return result;
		
	}
		
	
	/**
	 * Appends "Name=value" to resultBuff for the category. Device CPU time is formatted with
	 * "#.##" and reset; Readings come from GetCategoryValue and Quantities from
	 * GetAndResetCategoryValue, which resets them. The output is then filtered: the five battery
	 * and AC metrics are dropped while batteryStarted is false, a level change of -1 is dropped,
	 * usage metrics appear only for a smart battery, health metrics only for a gifted battery, and
	 * Readings in the long list appear only if non-blank. It returns true in every branch; the
	 * caller checks the buffer length.
	 */
	private Boolean GetFormattedOutputValue(String categoryName) 
	{
		logger.finest("CommonToolsService:GetFormattedOutputValue",LoggerDA.LoggerStatus.SUCCESS);

		long result=0;
		Boolean procResult;
		String resultreading = "";
		if(categoryName.equals(CATR_CPU_TIME))
		{
			DecimalFormat numberFormat = new DecimalFormat("#.##");
			String resultValue = numberFormat.format(cpuTime);
			cpuTime=(double) 0;
			resultBuff.append(categoryName);
			resultBuff.append("=");
			resultBuff.append(resultValue);
			logger.info("CommonToolsService:GetFormattedOutputValue" 
			+ resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS); 
			procResult=true;
		}
		else
		{
			if(GetMetricType(categoryName)==MetricType.Reading)
			{
				
				resultreading=GetCategoryValue(categoryName);
				}
			else
			result = GetAndResetCategoryValue(categoryName);
			logger.info("categoryName.equals(CATR_BATTERY_LEVEL)::"+categoryName.equals(CATR_BATTERY_LEVEL),LoggerDA.LoggerStatus.SUCCESS);
			logger.info("categoryName.equals(CATR_BATTERY_LEVEL_CHANGE)::"+categoryName.equals(CATR_BATTERY_LEVEL_CHANGE),LoggerDA.LoggerStatus.SUCCESS);
			logger.info("batteryStarted::"+batteryStarted,LoggerDA.LoggerStatus.SUCCESS);

			
			/*battery level and AC metrics are only sent once the battery has started*/
			if(!(categoryName.equals(CATR_BATTERY_LEVEL) || categoryName.equals(CATR_BATTERY_LEVEL_CHANGE) || categoryName.equals(CATR_ACLINE_STATUS) ||
					categoryName.equals(CATR_ACCHARGE_TIME) || categoryName.equals(CATR_AC_CYCLES))||(batteryStarted==true))
			{
			/*A battery level change of -1 signals an error in the battery level*/
			if(categoryName.equals(CATR_BATTERY_LEVEL_CHANGE))
			{
				// A Quantity result of -1 comes from an unknown battery level, not a real change,
				// so nothing is written.
				if(result==ERROR_BATTERY_LEVEL)
				{
					logger.info("Error in Battery Level, hence dont send anything", LoggerDA.LoggerStatus.SUCCESS);
				}
				else
				{
					resultBuff.append(categoryName);
					resultBuff.append("=");
					resultBuff.append(result);
				}
			}
			else if(!(categoryName.equals(CATR_BATTERY_LEVEL) || categoryName.equals(CATR_BATTERY_STATUS)||
				    categoryName.equals(CATR_BATTERY_SERIAL) || categoryName.equals(CATR_BATTERY_PART_NUMBER) || categoryName.equals(CATR_BATTERY_MANUFACTURE_DATE) ||
				categoryName.equals(CATR_BATTERY_TEMPERATURE) || categoryName.equals(CATR_BATTERY_VOLTAGE) || categoryName.equals(CATR_BATTERY_BACKUP_VOLTAGE) ||
				categoryName.equals(CATR_BATTERY_RATED_CAPACITY)|| categoryName.equals(CATR_BATTERY_DECOMMISSION) || categoryName.equals(CATR_ACLINE_STATUS) ||
				categoryName.equals(CATR_DATA_ANALYTICS_VERSION) || categoryName.equals(CATR_DEVICE_MODEL) || categoryName.equals(CATR_DEVICE_SERIAL) ||
				categoryName.equals(CATR_ANDROID_VERSION)|| categoryName.equals(CATR_BUILD_NUMBER)|| categoryName.equals(CATR_BATTERY_PROPERTY_CAPACITY)||categoryName.equals(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE)|| categoryName.equals(CATR_BATTERY_EXTRA_TEMPERATURE)|| categoryName.equals(CATR_BATTERY_CUMULATIVE_CHARGE)||categoryName.equals(PRESENT_CAPACITY)||categoryName.equals(BASE_CUMULATIVE_CHARGE)||categoryName.equals(TOTAL_CUMULATIVE_CHARGE)||categoryName.equals(PRESENT_CHARGE)||categoryName.equals(TIME_TO_EMPTY)||categoryName.equals(TIME_TO_FULL)||categoryName.equals(SECONDS_SINCE_FIRST_USE) || categoryName.equals(BATTERY_TYPE)))
			{
			if(categoryName.equals(CATR_BATTERY_USAGE_NUMBER) || categoryName.equals(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD)) /*only sent for a smart battery*/
			{
			if(batteryType == SMART_BATTERY) 
			{
			resultBuff.append(categoryName);
		    resultBuff.append("=");
		    resultBuff.append(resultreading);
			 } 
			}
			else if(categoryName.equals(CATR_BATTERY_HEALTH_PERCENTAGE) || categoryName.equals(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD)) /*only sent for a gifted battery*/
			{
			if((batteryType == GIFTED_BATTERY))
			{
			resultBuff.append(categoryName);
			resultBuff.append("=");
			resultBuff.append(resultreading);
			 } 
			}
			else
			{
			resultBuff.append(categoryName);
			resultBuff.append("=");
			// Quantity metrics land here with their numeric value, so AC cycles of 3 give
			// "GetAcChargeCount=3" and zero values are still reported.
			resultBuff.append(result);
			logger.info(resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS);	
			 }
			}
			else if(resultreading != null && !resultreading.trim().isEmpty())
			{
			resultBuff.append(categoryName);
			resultBuff.append("=");
			resultBuff.append(resultreading);
			}
			}
			logger.info("CommonToolsService:GetFormattedOutputValue" 
					+ resultBuff.toString(), LoggerDA.LoggerStatus.SUCCESS); 
			
			procResult=true;
		}
		
		return procResult;
		
	}

	/**
	 * Returns null rather than false for names that are not keys of the map; GetData unboxes the
	 * result, so callers must pass supported names only.
	 */
	private Boolean IsCollectionEnabled(String categoryName) {
		
		logger.finest("CommonToolsService:IsCollectionEnabled Entry",LoggerDA.LoggerStatus.SUCCESS);

		Boolean result=false;

		result=hashMapMetricEnabled.get(categoryName);
		
		if(result==null)
			logger.info("CommonToolsService:IsCollectionEnabled Failed for"+categoryName, LoggerDA.LoggerStatus.SUCCESS);
		else
			logger.finest("CommonToolsService:IsCollectionEnabled for"+categoryName, LoggerDA.LoggerStatus.SUCCESS);

		logger.finest("CommonToolsService:IsCollectionEnabled Exit",LoggerDA.LoggerStatus.SUCCESS);

		
		return result;
		
	}
	
	/**
	 * Names missing from the type map count as Quantity, the type that is enabled first and
	 * reported on the next request.
	 */
	MetricType GetMetricType(String categoryName)
	{

		logger.finest("CommonToolsService:GetMetricType Entry",LoggerDA.LoggerStatus.SUCCESS);

		MetricType result;
		if(hashMapMetricType.containsKey(categoryName))
			result =hashMapMetricType.get(categoryName);
		else 
			result=MetricType.Quantity;
		
		return result;
	}
	
	/**
	 * Turns a metric on and starts its measurement. For AC charge time the charge timer starts now
	 * only if already charging; otherwise the start time keeps whatever it held. Screen-on time
	 * starts its interval now if the screen is on, and device CPU time takes a /proc/stat
	 * baseline. Any other known category is just flagged, and unknown names are ignored.
	 */
	private synchronized void EnableCollection(String categoryName) 
	{
		logger.finest("CommonToolsService:EnableCollection Entry",LoggerDA.LoggerStatus.SUCCESS);

		if(categoryName.equals(CATR_ACCHARGE_TIME))
		{
			hashMapMetricEnabled.put(categoryName, true);
			if(acLineStatus ==1)  //If AC Line Status was already in Charging State
			{
			acChargeStartTime=System.currentTimeMillis();
			logger.finest("CommonToolsService:EnableCollection,AcStartChargeTime",LoggerDA.LoggerStatus.SUCCESS);
			return;
			}
		}
		else if(categoryName.equals(CATR_SCREEN_ONTIME))
		{
			hashMapMetricEnabled.put(categoryName, true);
			/*checks for the first time,whether the screen status is on or not*/
			if(displayStatus==ScreenStatus.SCREEN_ON)
			{
				displayStartTime=System.currentTimeMillis();
				logger.finest("CommonToolsService:EnableCollection,ScreenStartChargeTime"+String.valueOf(displayStartTime),LoggerDA.LoggerStatus.SUCCESS);
			}
			return;
		}
		else if(categoryName.equals(CATR_CPU_TIME))
		{
			hashMapMetricEnabled.put(categoryName, true);
			InitDeviceCpuTime();
			return;
		}
		else if(hashMapMetricEnabled.containsKey(categoryName))
		{
		hashMapMetricEnabled.put(categoryName, true);
		logger.finest("CommonToolsService:EnableCollection for" + categoryName, LoggerDA.LoggerStatus.SUCCESS);
		}

		logger.finest("CommonToolsService:EnableCollection Exit",LoggerDA.LoggerStatus.SUCCESS);

		
	}

	/**
	 * Converts the current field for a Reading into text. Unknown categories, PPPlus values while
	 * seconds_since_first_use is zero or less, and a failed package lookup all yield an empty
	 * string, which GetFormattedOutputValue skips for categories in its list.
	 */
	private synchronized String GetCategoryValue(String categoryName) 
	{
		logger.finest("CommonToolsService:GetCategoryValue Entry",LoggerDA.LoggerStatus.SUCCESS);

		String result = "";
		if (categoryName.equals(CATR_BATTERY_LEVEL))
		{
			result = Integer.toString(batteryLevel);
		}
		else if (categoryName.equals(CATR_BATTERY_STATUS))
		{
			result = Integer.toString(batteryStatus);
		}
		else if (categoryName.equals(CATR_BATTERY_SERIAL))
		{
			result = batterySerial;
		}
		else if (categoryName.equals(CATR_BATTERY_PART_NUMBER))
		{
			result = batteryPartNumber;
		}
		else if (categoryName.equals(CATR_BATTERY_MANUFACTURE_DATE))
		{
			result = batteryManufactureDate;
		}
		else if (categoryName.equals(CATR_BATTERY_TEMPERATURE))
		{
			result = Float.toString(batteryTemperature);
		}
		else if (categoryName.equals(CATR_BATTERY_VOLTAGE))
		{
			result = Float.toString(batteryVoltage);
		}
		else if (categoryName.equals(CATR_BATTERY_BACKUP_VOLTAGE))
		{
			result = Integer.toString(batteryBackupVoltage);
		}
		else if (categoryName.equals(CATR_BATTERY_RATED_CAPACITY))
		{
			result = Integer.toString(batteryRatedCapacity);
		}
		else if (categoryName.equals(CATR_BATTERY_USAGE_NUMBER))
		{
			result = Integer.toString(batteryUsageNumber);
		}
		else if (categoryName.equals(CATR_BATTERY_HEALTH_PERCENTAGE))
		{
			result = Integer.toString(batteryHealthPercentage);
		}
		else if (categoryName.equals(CATR_BATTERY_DECOMMISSION))
		{
			result = Integer.toString(batteryDecommission);
		}
		else if (categoryName.equals(CATR_BATTERY_USAGE_DECOMMISSION_THRESHOLD))
		{
			result = Integer.toString(batteryUsageDecommissionThreshold);
		}
		else if (categoryName.equals(CATR_BATTERY_PERCENT_DECOMMISSION_THRESHOLD))
		{
			result = Integer.toString(batteryPercentDecommissionThreshold);
		}
		else if (categoryName.equals(CATR_ACLINE_STATUS))
		{
			result = Integer.toString(acLineStatus);
		}
		else if(categoryName.equals(CATR_DATA_ANALYTICS_VERSION))
		{
			try {
				// The package-not-found exception extends AndroidException, so a lookup failure is
				// caught here and the version stays empty.
				PackageInfo pInfo = localCntxt.getPackageManager().getPackageInfo(localCntxt.getPackageName(), 0);
				result = pInfo.versionName;
			}
			catch (AndroidException ax) {
				logger.severe(ax.toString(), LoggerDA.LoggerStatus.EXCEPTION);
			}
		}
		else if(categoryName.equals(CATR_DEVICE_MODEL))
		{
			result = Build.MODEL;
		}
		else if(categoryName.equals(CATR_DEVICE_SERIAL))
		{
			result = Build.SERIAL;
		}
		else if(categoryName.equals(CATR_ANDROID_VERSION))
		{
			result = Build.VERSION.RELEASE;
		}
		else if(categoryName.equals(CATR_BUILD_NUMBER))
		{


			// The build fingerprint, not the display build ID, is what is reported as the build
			// number.
			result = Build.FINGERPRINT;
		}
		else if (categoryName.equals(CATR_BATTERY_PROPERTY_CAPACITY))
		{
			result = Integer.toString(batteryPropertyCapacity);
		}
		else if (categoryName.equals(CATR_BATTERY_PROPERTY_CURRENT_AVERAGE))
		{
			result = Integer.toString(batteryPropertyCurrentAverage);
		}
		
		else if (categoryName.equals(CATR_BATTERY_EXTRA_TEMPERATURE))
		{
			result = Integer.toString(batteryExtraTemperature);
		}
		
		else if (categoryName.equals(CATR_BATTERY_CUMULATIVE_CHARGE))
		{
			result = Integer.toString(batteryCumulativeCharge);
		} else if (categoryName.equals(BATTERY_TYPE)) {
			result = Integer.toString(batteryType);
		}
		else if (categoryName.equals(PRESENT_CAPACITY))
		{
		  	if(seconds_since_first_use > 0)	
		  {
			result = Integer.toString(present_capacity);
		  }
		 
		}
		else if (categoryName.equals(BASE_CUMULATIVE_CHARGE))
		{		  
		  if(seconds_since_first_use > 0)
		  {
		   result = Integer.toString(base_cumulative_charge);
		  }
		   
		}
		else if (categoryName.equals(TOTAL_CUMULATIVE_CHARGE))
		{		   
		  if(seconds_since_first_use > 0)
		  {
		   result = Integer.toString(total_cumulative_charge);
		  }
		   
		}
		else if (categoryName.equals(PRESENT_CHARGE))
		{
		   
		  if(seconds_since_first_use > 0)
		  {
		   result = Integer.toString(present_charge);
		  }
		  
		}
		else if (categoryName.equals(TIME_TO_EMPTY))
		{
		  
		  if(seconds_since_first_use > 0)
		  {
		   result = Integer.toString(time_to_empty);
		  }
		  
		}
		else if (categoryName.equals(TIME_TO_FULL))
		{
		  
		  if(seconds_since_first_use > 0)
		  {
		   result = Integer.toString(time_to_full);
		  }
		  
		}
		else if (categoryName.equals(SECONDS_SINCE_FIRST_USE))
		{
		  
		  if(seconds_since_first_use > 0)
		  {
		   result = Integer.toString(seconds_since_first_use);
		  }
		  
		}

			
		logger.finest("CommonToolsService:GetCategoryValue Exit",LoggerDA.LoggerStatus.SUCCESS);
		logger.info(result,LoggerDA.LoggerStatus.SUCCESS);
		return result;
			
		
	}

	
	/**
	 * Read-and-reset for Quantity metrics; names it does not handle return 0. Screen and charge
	 * times are stored in milliseconds and converted by integer division before the accumulator is
	 * cleared, so 59999 ms reports 59 seconds and the leftover 999 ms is lost.
	 */
	private synchronized long GetAndResetCategoryValue(String categoryName) 
	{
		logger.finest("CommonToolsService:GetAndResetCategoryValue Entry",LoggerDA.LoggerStatus.SUCCESS);

		long result=0;
		if (categoryName.equals(CATR_AC_CYCLES))
		{
			result = acCycles;
			acCycles=0; //Reset acCount After fetching
		}
		else if (categoryName.equals(CATR_SCREEN_ONTIME))
		{
			/*Calculate DisplayOnTime*/
			logger.info("from interval time or CollectData ComputeScreenOnTime is being called",LoggerDA.LoggerStatus.SUCCESS);

			ComputeScreenOnTime();
			result = displayOnTime / 1000; //converting millisec to sec
			logger.info("CommonToolsService:DisplayOnTime in seconds:"+result,LoggerDA.LoggerStatus.SUCCESS);
			displayOnTime=0; //Reset displayOnTime
		}
		else if (categoryName.equals(CATR_BATTERY_LEVEL_CHANGE))
		{
			// Checks the current battery level rather than the change itself, so any recorded
			// change is discarded while the level is unknown.
			if(batteryLevel==ERROR_BATTERY_LEVEL)  /*If battery level is -1, return the error flag*/
			{
				result = ERROR_BATTERY_LEVEL;
			}
			else
			{
			result = batteryLevelChange;
			}
			batteryLevelChange=0; //Reset batteryLevelChange
		}
		else if (categoryName.equals(CATR_ACCHARGE_TIME))
		{
			// Closes the current charging interval first so time charged up to this moment is
			// included in the value reported now.
			ComputeAcChargeTime();
			result = acChargeTime / 1000;
			acChargeTime=0; //Reset AcChargetime
		}
		logger.finest("CommonToolsService:GetAndResetCategoryValue Exit",LoggerDA.LoggerStatus.SUCCESS);
		return result;
	}


	/*Function to calculate AC Charge Time 
	 * Called from GetAndResetCategoryValue Function*/
	private void ComputeAcChargeTime() {
		
		// Update AC Charge Duration
		if(acLineStatus ==1)
		{
			// Only while charging is the time since acChargeStartTime added and the start moved to
			// now; a start of 10000 ms and a current time of 70000 ms add 60000 ms. When not
			// charging nothing is added and the accumulated total is left for the next read.
			logger.finest("CommonToolsService:ComputeAcChargeTime,AcLineStatus is 1",LoggerDA.LoggerStatus.SUCCESS);

		    acChargeEndTime= System.currentTimeMillis();
		    deltaAcChargeTime=acChargeEndTime-acChargeStartTime;
		    acChargeTime+=deltaAcChargeTime; 
		    logger.finest("CommonToolsService:ComputeAcChargeTime,acChargeStartTime="+String.valueOf(acChargeStartTime), LoggerDA.LoggerStatus.SUCCESS);
		    logger.finest("CommonToolsService:ComputeAcChargeTime,acChargeEndTime="+String.valueOf(acChargeEndTime), LoggerDA.LoggerStatus.SUCCESS);
		    logger.finest("CommonToolsService:ComputeAcChargeTime,deltaAcChargeTime="+String.valueOf(deltaAcChargeTime), LoggerDA.LoggerStatus.SUCCESS);
		    logger.finest("CommonToolsService:ComputeAcChargeTime,acChargeTime="+String.valueOf(acChargeTime), LoggerDA.LoggerStatus.SUCCESS);

			/* Now record starttime again for calculating delta over subsequent polls */
			acChargeStartTime=System.currentTimeMillis();	
		}
	}

	/*
	 * Called on poll and when the screen on time is collected
	 */
	private void ComputeScreenOnTime() 
	{
		
		// Update ScreenOn Duration
		logger.info("ComputeScreenOnTime",LoggerDA.LoggerStatus.SUCCESS);
		// With the screen on, the time since displayStartTime is added only if it is under 65000
		// ms, and the start is moved to now either way; a 30000 ms gap is counted, while a 70000
		// ms gap is dropped entirely. A start of 0, as after RefreshData, is set to now first,
		// making that delta 0.
		if(displayStatus==ScreenStatus.SCREEN_ON)
		{
			if (displayStartTime==0 )
			displayStartTime=System.currentTimeMillis(); 
			logger.info("CommonToolsService:ComputeScreenOnTime,Screen is ON", LoggerDA.LoggerStatus.SUCCESS);
			displayEndTime=System.currentTimeMillis();
			deltaDisplayTime=displayEndTime-displayStartTime;
	
		if (deltaDisplayTime < 65000)
		{
			logger.info("Adding delta screen on time as it is less than the poll time "+deltaDisplayTime, LoggerDA.LoggerStatus.SUCCESS);
			displayOnTime+=deltaDisplayTime;
		}
			
		    
			logger.info("CommonToolsService:ComputeScreenOnTime,screenStartTime="
		    		+String.valueOf(displayStartTime), LoggerDA.LoggerStatus.SUCCESS);
		    logger.info("CommonToolsService:ComputeScreenOnTime,screenEndTime="
		    		+String.valueOf(displayEndTime), LoggerDA.LoggerStatus.SUCCESS);
		    logger.info("CommonToolsService:ComputeScreenOnTime,deltaScreenTime="
		    		+String.valueOf(deltaDisplayTime), LoggerDA.LoggerStatus.SUCCESS);
		    logger.info("CommonToolsService:ComputeScreenOnTime,displayOnTime="
		    		+String.valueOf(displayOnTime), LoggerDA.LoggerStatus.SUCCESS);
		    
		    /* Now record starttime again for calculating deltaDisplayon calculation
		     * over subsequent polls */
		    displayStartTime=System.currentTimeMillis();	
			}
		else
			logger.info("CommonToolsService:ComputeScreenOnTime,Screen is OFF", LoggerDA.LoggerStatus.SUCCESS);
	}


	/**
	 * Reads only the first element of EventToSubscribe as a JSON subscription and always returns
	 * 0; JSON errors, including a missing "event" array, are logged instead of passed to the
	 * caller.
	 */
	public int RegisterCollectionSettings(List<String> CollectionMetricName, List<String> EventToSubscribe, List<String> OpStatus) throws RemoteException {
		try{
		parseJSON(EventToSubscribe.get(0));
		} catch (JSONException e) {
			logger.severe(e.toString(), LoggerDA.LoggerStatus.EXCEPTION);
        } 
		return 0;
	}
	
	/**
	 * Registers the receivers when the battery receiver is absent, as before PostInit or after
	 * Shutdown, so the parameters always reach a registered receiver.
	 */
	public void setBatteryEvent(int pBatteryEventThreshold,String pBatteryEventCondition){
		if(ObjMyBatteryReceiver == null)
		{
			registerReceivers();
		}
		ObjMyBatteryReceiver.setBatteryEventParams(pBatteryEventThreshold, pBatteryEventCondition);

	}
	
	/**
	 * Expects an object with an "event" array whose items hold "Threshold" as integer text and
	 * "Condition" as text, and passes each item to setBatteryEvent in order. Unparseable text is
	 * logged and skipped, but a missing "event" key throws to the caller.
	 */
	private void parseJSON(String pJSON) throws JSONException {
		JSONObject jobj = null;
		try{
		jobj = new JSONObject(pJSON);
		}catch (JSONException e){
			logger.severe(e.toString(), LoggerDA.LoggerStatus.EXCEPTION);
		}
		if(jobj != null ) {
			JSONArray jarr = jobj.getJSONArray("event");
			if (jarr != null){
				for (int i=0; i < jarr.length(); i++){
					int lThreshold = Integer.parseInt(jarr.getJSONObject(i).getString("Threshold"));
					String lCondition = jarr.getJSONObject(i).getString("Condition");
					setBatteryEvent(lThreshold, lCondition);
				}
			}
		}
	}




	
	/**
	 * On-demand collection: Reading categories are reported without being enabled. When energy
	 * consumption is enabled and an event is cached, each of its fields except "event" is first
	 * emitted as "0:name=value", so {"event":"x","level":40} adds "0:level=40". Removing "event"
	 * changes the cached object itself, so later calls also lack it.
	 */
	@Override
	public synchronized int demandData(List<String> categories, List<String> resultList)
			throws RemoteException {
		boolean isDemandData = true;
		if (isEnergyConsumptionEnabled && lastEnergyConsumptionEventValue != null){
			lastEnergyConsumptionEventValue.remove("event");
			Iterator< ? > keys = lastEnergyConsumptionEventValue.keys();
			while(keys.hasNext()){
				String key = (String) keys.next();
				try {
					resultList.add("0:"+key+"="+lastEnergyConsumptionEventValue.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return collectAllCategories(categories,resultList, isDemandData);

	}
	
	/**
	 * Shows the command text in a toast through the handler's looper, logs it and returns 0; the
	 * command is not otherwise acted on.
	 */
	@Override
	public int execute(String cmd) throws RemoteException {
		toastStr="Command \"" + cmd + "\" arrived at DCA = CommonTools";
		mHandler.post(toastIt);
		Log.d(TAG, toastStr);
		return 0;
	}

	
	
	

}
