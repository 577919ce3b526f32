/*
 * Holds the string and number constants shared by the plugins: intent extra keys and operation
 * codes for the database service, preference keys, feature bit flags, device property keys grouped
 * into collection-level arrays, record field names, date patterns and intent action strings.
 * Nothing here computes a value. Callers depend on the exact values, so changing one changes what
 * is stored, sent or matched.
 */
package com.symbol.dataanalytics.plugins.utilities;

public class PluginConstants {

	/**
	 * Name of the SharedPreferences file that Util.isUploadedForToday reads.
	 */
	public static final String PREFERENCES = "preferences";
	public static final String RUGGEDNESS_TAG = "Ruggedness";
	/**
	 * Extra key under which RuggednessMgr.readDataAsync puts its result receiver.
	 */
	public static final String RECEIVER_TAG = "result_receiver";
	public static final String FEATUREUSAGE_TAG = "FeatureUsage";
	/**
	 * Bundle keys that RuggednessMgr.onReceiveResult checks, RESULTS first; the value under
	 * RESULTS is read as a HashMap of strings.
	 */
	public static final String RESULTS = "results";
	public static final String NO_RESULTS = "no_result";
	/**
	 * DB_OP is the extra key, and RuggednessMgr sends the read, write, delete and close values
	 * below with it; PARAM_IN_MSG carries the write payload or the delete list.
	 */
	public static final String DB_OP = "db_ops";
	public static final String DB_OP_READ = "db_op_read";
	public static final String DB_OP_WRITE = "db_op_write";
	public static final String DB_OP_UPDATE = "db_op_update";
	public static final String DB_OP_DELETE = "db_op_delete";
	public static final String DB_OP_CLOSE = "db_op_close";
	public static final String PARAM_IN_MSG = "param_in_msg";
	public static final String PARAM_IN_FEATURE_DATA = "param_in_feature_usage_data";
	public static final String DATABASE_NAME = "Analytics.db";
	public static final int    DATABASE_VERSION = 2;

	/**
	 * Each feature flag is a distinct power of two, so several share one int and are tested with
	 * Util.checkFlagSet. For example, flags 9 holds WIFI (8) and BT (1): checkFlagSet(9, WIFI)
	 * gives 9 & 8 == 8, true, and checkFlagSet(9, NFC) gives 9 & 4 == 0, false.
	 */
	public static final int WIFI = 8;
	public static final int BT = 1;
	public static final int NFC = 4;
	public static final int CAMERA = 2;
	
	/**
	 * Also a single bit, 16, so it combines with the four flags above without overlap.
	 */
	public static final int AUDIO_JACK = 16;

	/**
	 * Device property keys; each key from IMEI to SIM_STATE appears exactly once in every
	 * collection-level array below.
	 */
	public static final String IMEI = "GetImei";
	public static final String MAC = "GetMac";
	public static final String TAGS = "GetTags";
	public static final String ID = "GetId";
	public static final String USER = "GetUser";
	public static final String HOST = "GetHost";
	public static final String BOARD = "GetBoard";
	public static final String BRAND = "GetBrand";
	public static final String MANUFACTURER = "GetManufacturer";
	public static final String PRODUCT = "GetProduct";
	public static final String RADIO = "GetRadio";
	public static final String BOOTLOADER = "GetBootloader";
	public static final String CPU_ABI = "GetCpuAbi";
	public static final String CPU_ABI_2 = "GetCpuAbi2";
	public static final String VERSION_SDK = "GetVersionSdk";
	public static final String DISPLAY = "GetDisplay";
	public static final String TYPE = "GetType";
	public static final String HARDWARE = "GetHardware";
	public static final String VERSION_CODENAME = "GetVersionCodeName";
	public static final String VERSION_INCREMENTAL = "GetVersionIncremental";
	public static final String MOBILE_BYTES = "GetMobileBytes";
	public static final String TOTAL_BYTES = "GetTotalBytes";
	public static final String APPLICATION_INFO = "GetApplicationInfo";
	public static final String REBOOTED = "GetRebooted";
	public static final String TIME_ZONE = "GetTimeZone";
	public static final String TIME_ERROR = "GetTimeError";
	public static final String AUTOMATIC_TIME_ZONE = "GetAutomaticTimeZone";
	public static final String AUTOMATIC_DATE_TIME = "GetAutomaticDateTime";
	public static final String EFWN = "GetEfwn";
	public static final String SIM_OPERATOR_NAME = "GetSimOperatorName";
	public static final String SIM_OPERATOR_CODE = "GetSimOperatorCode";
	public static final String NETWORK_COUNTRY_ISO = "GetNetworkCountryIso";
	public static final String NETWORK_OPERATOR_NAME = "GetNetworkOperatorName";
	public static final String NETWORK_OPERATOR_CODE = "GetNetworkOperatorCode";	
	public static final String SIM_SERIAL_NUMBER = "GetSimSerialNumber";
	public static final String SIM_STATE = "GetSimState";
	
	/**
	 * These hardware keys are in none of the three collection-level arrays.
	 */
	public static final String HWREVNO = "GetHwRevno";
	public static final String KEYBOARDTYPE = "GetKeyboardType";
	public static final String TOUCHPANELVENDORID = "GetTouchPanelVendorId";
	public static final String DISPLAYVENDORID = "GetDisplayVendorId";
	public static final String PATCHESINSTALLED = "GetPatchesInstalled";
	public static final String WLANRADIONAME = "GetWlanRadioName";
	public static final String SCANENGINEVERSIONNAME = "GetScanEngineVersionName";
	
	/**
	 * Holds 36 keys; the medium and low arrays hold the same 36 keys in the same order, so as
	 * written every level names the same properties.
	 */
	public static final String[] HIGH_COLLECTION_LEVEL_ARRAY = { BRAND, BOARD,
			DISPLAY, EFWN, HARDWARE, MANUFACTURER, MAC, PRODUCT, RADIO,
			BOOTLOADER, CPU_ABI, CPU_ABI_2, HOST, ID, TAGS, TYPE, USER,
			VERSION_CODENAME, VERSION_INCREMENTAL, VERSION_SDK,
			APPLICATION_INFO, IMEI, NETWORK_COUNTRY_ISO,
			NETWORK_OPERATOR_CODE, NETWORK_OPERATOR_NAME,
			SIM_OPERATOR_CODE, SIM_OPERATOR_NAME, SIM_SERIAL_NUMBER,
			SIM_STATE, AUTOMATIC_DATE_TIME, AUTOMATIC_TIME_ZONE,
			TIME_ERROR, TIME_ZONE,
			REBOOTED, MOBILE_BYTES, TOTAL_BYTES };

	public static final String[] MEDIUM_COLLECTION_LEVEL_ARRAY = { BRAND,
			BOARD, DISPLAY, EFWN, HARDWARE, MANUFACTURER, MAC, PRODUCT, RADIO,
			BOOTLOADER, CPU_ABI, CPU_ABI_2, HOST, ID, TAGS, TYPE, USER,
			VERSION_CODENAME, VERSION_INCREMENTAL, VERSION_SDK,
			APPLICATION_INFO, IMEI, NETWORK_COUNTRY_ISO,
			NETWORK_OPERATOR_CODE, NETWORK_OPERATOR_NAME,
			SIM_OPERATOR_CODE, SIM_OPERATOR_NAME, SIM_SERIAL_NUMBER,
			SIM_STATE, AUTOMATIC_DATE_TIME, AUTOMATIC_TIME_ZONE,
			TIME_ERROR, TIME_ZONE,
			REBOOTED, MOBILE_BYTES, TOTAL_BYTES };

	public static final String[] LOW_COLLECTION_LEVEL_ARRAY = { BRAND, BOARD,
			DISPLAY, EFWN, HARDWARE, MANUFACTURER, MAC, PRODUCT, RADIO,
			BOOTLOADER, CPU_ABI, CPU_ABI_2, HOST, ID, TAGS, TYPE, USER,
			VERSION_CODENAME, VERSION_INCREMENTAL, VERSION_SDK,
			APPLICATION_INFO, IMEI, NETWORK_COUNTRY_ISO,
			NETWORK_OPERATOR_CODE, NETWORK_OPERATOR_NAME,
			SIM_OPERATOR_CODE, SIM_OPERATOR_NAME, SIM_SERIAL_NUMBER,
			SIM_STATE, AUTOMATIC_DATE_TIME, AUTOMATIC_TIME_ZONE,
			TIME_ERROR, TIME_ZONE,
			REBOOTED, MOBILE_BYTES, TOTAL_BYTES };

	/**
	 * The six event codes are distinct strings from 1001 to 1006, declared out of numeric order.
	 */
	public static final String NEW_PICTURE = "1001";
	public static final String FEATURE_USAGE_TIME = "1002";
	public static final String AUDIO_JACK_PLUGGED_IN = "1005";
	public static final String AUDIO_JACK_PLUGGED_IN_COUNT = "1006";
	public static final String NEW_PICTURE_COUNT = "1003";
	public static final String ENABLE_FLAG = "1004";
	
	/**
	 * Field names for usage records; UPDATE_DATE is also the preference key that
	 * Util.isUploadedForToday reads for the last upload date.
	 */
	public static final String TS = "ts";
	public static final String FEATURE_ID = "feature_id";
	public static final String USAGE = "usage";
	public static final String UPDATE_DATE = "update_date";
	public static final String EVENT_TYPE = "event_type";
	
	
	public static final String SINGLE_COUNT = "1";

	

	/**
	 * SimpleDateFormat patterns used by Util. The date pattern yields a ten-character zero-padded
	 * year-month-day string, and the time pattern adds a 24-hour clock.
	 */
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String IMAGE_MIME = "image/*";
	/**
	 * Intent action strings for the platform's new-picture broadcast and headset plug broadcast.
	 */
	public static final String ACTION_NEW_PICTURE = "android.hardware.action.NEW_PICTURE";
	public static final String AUDIO_JACK_INTENT = "android.intent.action.HEADSET_PLUG";
	
	public static final String ACTION_SCREEN_OFF = "user.intent.action.ACTION_SCREEN_OFF";

	
	public static final String HEIGHT = "height";
	
	public static final int AUDIO_JACK_MSG_ID = 100;
	
	public static final long AUDIO_JACK_2_SEC = 1000;
	
	
	/**
	 * Names of the three collection levels, matching the three arrays above by their prefixes.
	 */
	public static final String LOW_COLLECTION_LEVEL = "LowCollectionLevel";
	public static final String MEDIUM_COLLECTION_LEVEL = "MediumCollectionLevel";
	public static final String HIGH_COLLECTION_LEVEL = "HighCollectionLevel";
	
	
}
