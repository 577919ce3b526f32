/*
 * Holds the string names of every collectable metric, three collection-level names, and one
 * metric-name array per level. Each metric constant maps to a string starting with "Get". The
 * arrays reference those same constants, so changing a constant's value also changes every array
 * that lists it. The high-level array holds all 29 metric names; the medium and low arrays hold
 * the same 28 names in the same order, lacking only AC_CHARGE_TIME.
 */
package com.symbol.dataanalytics.plugins.commontools;

public class CommonToolsConstants {

	/**
	 * Android API level 21 as a plain int.
	 */
	public static final int API_LEVEL_21 = 21;

	/**
	 * Metric names, each a "Get" string; all 29 appear once in HIGH_COLLECTION_LEVEL_ARRAY, and
	 * all but AC_CHARGE_TIME in the other two arrays.
	 */
	public static final String DATAANALYTICS_VERSION = "GetDataAnalyticsVersion";
	public static final String AC_CHARGE_TIME = "GetAcChargeTime";
	public static final String AC_CHARGE_COUNT = "GetAcChargeCount";
	public static final String AC_LINE_STATUS = "GetAcLineStatus";
	public static final String BATTERY_LEVEL = "GetBatteryLevel";
	public static final String BATTERY_STATUS = "GetBatteryStatus";
	public static final String BATTERY_TEMPERATURE = "GetBatteryTemperature";
	public static final String BATTERY_VOLTAGE = "GetBatteryVoltage";
	public static final String BATTERY_RATED_CAPACITY = "GetBatteryRatedCapacity";
	public static final String BATTERY_BACKUP_VOLTAGE = "GetBatteryBackupVoltage";
	public static final String BATTERY_HEALTH_PERCENTAGE = "GetBatteryHealthPercentage";
	public static final String BATTERY_PART_NUMBER = "GetBatteryPartNumber";
	public static final String BATTERY_MANUFACTURE_DATE = "GetBatteryManufactureDate";
	public static final String BATTERY_SERIAL = "GetBatterySerial";
	public static final String BATTERY_USAGE_NUMBER = "GetBatteryUsageNumber";
	public static final String BATTERY_DECOMMISSION = "GetBatteryDecommission";
	public static final String BATTERY_PERCENT_DECOMMISSION_THRESHOLD = "GetBatteryPercentDecommissionThreshold";
	public static final String BATTERY_USAGE_DECOMMISSION_THRESHOLD = "GetBatteryUsageDecommissionThreshold";
	public static final String ANDROID_VERSION = "GetAndroidVersion";
	public static final String BUILD_NUMBER = "GetBuildNumber";
	public static final String DEVICE_SERIAL = "GetDeviceSerial";
	public static final String DEVICE_MODEL = "GetDeviceModel";
	public static final String PROCESS_CPU_TIME_DELTA = "GetProcessCpuTimeDelta";
	public static final String DEVICE_CPU_TIME_DELTA = "GetDeviceCpuTimeDelta";
	public static final String DISPLAY_ON_TIME = "GetDisplayOnTime";
	public static final String BATTERY_EXTRA_TEMPERATURE = "GetBatteryExtraTemperature";
	public static final String BATTERY_CUMULATIVE_CHARGE = "GetBatteryCumulativeCharge";
	public static final String BATTERY_PROPERTY_CAPACITY = "GetBatteryPropertyCapacity";
	public static final String BATTERY_PROPERTY_CURRENT_AVERAGE = "GetBatteryPropertyCurrentAverage";

	/**
	 * Names for the three collection levels; nothing in this class ties a level string to its
	 * array, so the pairing rests on matching names only.
	 */
	public static final String HIGH_COLLECTION_LEVEL = "HighCollectionLevel";
	public static final String MEDIUM_COLLECTION_LEVEL = "MediumCollectionLevel";
	public static final String LOW_COLLECTION_LEVEL = "LowCollectionLevel";

	/**
	 * Every metric declared above appears here exactly once, in an order different from the
	 * declaration order, and this is the only array that includes AC_CHARGE_TIME.
	 */
	public static final String[] HIGH_COLLECTION_LEVEL_ARRAY = { AC_CHARGE_TIME,
		AC_CHARGE_COUNT,
		AC_LINE_STATUS,
		BATTERY_LEVEL,
		BATTERY_STATUS,
		BATTERY_SERIAL,
		BATTERY_PART_NUMBER,
		BATTERY_MANUFACTURE_DATE,
		BATTERY_TEMPERATURE,
		BATTERY_VOLTAGE,
		BATTERY_BACKUP_VOLTAGE,
		BATTERY_RATED_CAPACITY,
		BATTERY_USAGE_NUMBER,
		BATTERY_USAGE_DECOMMISSION_THRESHOLD,
		BATTERY_HEALTH_PERCENTAGE,
		BATTERY_PERCENT_DECOMMISSION_THRESHOLD,
		BATTERY_DECOMMISSION,
		BATTERY_PROPERTY_CAPACITY,
		BATTERY_PROPERTY_CURRENT_AVERAGE,
		BATTERY_EXTRA_TEMPERATURE,
		BATTERY_CUMULATIVE_CHARGE,
		DEVICE_CPU_TIME_DELTA,
		DISPLAY_ON_TIME,
		PROCESS_CPU_TIME_DELTA,
		DATAANALYTICS_VERSION,
		DEVICE_MODEL,
		DEVICE_SERIAL,
		ANDROID_VERSION,
		BUILD_NUMBER
	};

	/**
	 * The high-level list without its first entry, AC_CHARGE_TIME: 28 names kept in the same
	 * relative order.
	 */
	public static final String[] MEDIUM_COLLECTION_LEVEL_ARRAY = { AC_CHARGE_COUNT,
		AC_LINE_STATUS,
		BATTERY_LEVEL,
		BATTERY_STATUS,
		BATTERY_SERIAL,
		BATTERY_PART_NUMBER,
		BATTERY_MANUFACTURE_DATE,
		BATTERY_TEMPERATURE,
		BATTERY_VOLTAGE,
		BATTERY_BACKUP_VOLTAGE,
		BATTERY_RATED_CAPACITY,
		BATTERY_USAGE_NUMBER,
		BATTERY_USAGE_DECOMMISSION_THRESHOLD,
		BATTERY_HEALTH_PERCENTAGE,
		BATTERY_PERCENT_DECOMMISSION_THRESHOLD,
		BATTERY_DECOMMISSION,
		BATTERY_PROPERTY_CAPACITY,
		BATTERY_PROPERTY_CURRENT_AVERAGE,
		BATTERY_EXTRA_TEMPERATURE,
		BATTERY_CUMULATIVE_CHARGE,
		DEVICE_CPU_TIME_DELTA,
		DISPLAY_ON_TIME,
		PROCESS_CPU_TIME_DELTA,
		DATAANALYTICS_VERSION,
		DEVICE_MODEL,
		DEVICE_SERIAL,
		ANDROID_VERSION,
		BUILD_NUMBER
	};

	/**
	 * Same content and order as the medium-level array, so the medium and low levels name
	 * identical metrics; each is a separate array, so editing one leaves the other unchanged.
	 */
	public static final String[] LOW_COLLECTION_LEVEL_ARRAY = { AC_CHARGE_COUNT,
		AC_LINE_STATUS,
		BATTERY_LEVEL,
		BATTERY_STATUS,
		BATTERY_SERIAL,
		BATTERY_PART_NUMBER,
		BATTERY_MANUFACTURE_DATE,
		BATTERY_TEMPERATURE,
		BATTERY_VOLTAGE,
		BATTERY_BACKUP_VOLTAGE,
		BATTERY_RATED_CAPACITY,
		BATTERY_USAGE_NUMBER,
		BATTERY_USAGE_DECOMMISSION_THRESHOLD,
		BATTERY_HEALTH_PERCENTAGE,
		BATTERY_PERCENT_DECOMMISSION_THRESHOLD,
		BATTERY_DECOMMISSION,
		BATTERY_PROPERTY_CAPACITY,
		BATTERY_PROPERTY_CURRENT_AVERAGE,
		BATTERY_EXTRA_TEMPERATURE,
		BATTERY_CUMULATIVE_CHARGE,
		DEVICE_CPU_TIME_DELTA,
		DISPLAY_ON_TIME,
		PROCESS_CPU_TIME_DELTA,
		DATAANALYTICS_VERSION,
		DEVICE_MODEL,
		DEVICE_SERIAL,
		ANDROID_VERSION,
		BUILD_NUMBER
	};

}
