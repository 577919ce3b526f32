/*
 * Defines the string keys that name device-information items, three per-level key arrays, and a
 * fixed list of keys. Each item key's value is "Get" followed by the item name. The two location
 * keys and the three level names instead carry values that match their constant names. The arrays
 * and STAIC_INFO_LIST are plain public collections filled at class load.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoConstants 
{
	/**
	 * The item keys run from here to DEVICE_LOCATION_CODE, 51 in all. Of these, 43 are in the
	 * level arrays and the other eight are not.
	 */
	public static final String BRAND = "GetBrand";
	public static final String BOARD = "GetBoard";
	public static final String DISPLAY = "GetDisplay";
	public static final String HWREVNO = "GetHwRevno";
	public static final String EFWN = "GetEfwn";
	public static final String HARDWARE = "GetHardware";
	public static final String MANUFACTURER = "GetManufacturer";
	public static final String MAC = "GetMac";
	public static final String PRODUCT = "GetProduct";
	public static final String RADIO = "GetRadio";
	public static final String DISPLAYVENDORID = "GetDisplayVendorId";
	public static final String TOUCHPANELVENDORID = "GetTouchPanelVendorId";
	public static final String KEYBOARDTYPE = "GetKeyboardType";
	public static final String WLANRADIONAME = "GetWlanRadioName";
	public static final String SCANENGINEVERSIONNAME = "GetScanEngineVersionName";
	public static final String BOOTLOADER = "GetBootloader";
	/**
	 * CFE and PATCHESINSTALLED are in neither the level arrays nor STAIC_INFO_LIST.
	 */
	public static final String CFE = "GetCFE";
	public static final String CPU_ABI = "GetCpuAbi";
	public static final String CPU_ABI_2 = "GetCpuAbi2";
	public static final String HOST = "GetHost";
	public static final String ID = "GetId";
	public static final String TAGS = "GetTags";
	public static final String TYPE = "GetType";
	public static final String USER = "GetUser";
	public static final String VERSION_CODENAME = "GetVersionCodeName";
	public static final String VERSION_INCREMENTAL = "GetVersionIncremental";
	public static final String VERSION_SDK = "GetVersionSdk";
	public static final String REBOOTED = "GetRebooted";
	public static final String PATCHESINSTALLED = "GetPatchesInstalled";
	public static final String APPLICATION_INFO = "GetApplicationInfo";
	public static final String IMEI = "GetImei";
	public static final String NETWORK_COUNTRY_ISO = "GetNetworkCountryIso";
	public static final String NETWORK_OPERATOR_CODE = "GetNetworkOperatorCode";
	public static final String NETWORK_OPERATOR_NAME = "GetNetworkOperatorName";
	public static final String SIM_OPERATOR_CODE = "GetSimOperatorCode";
	public static final String SIM_OPERATOR_NAME = "GetSimOperatorName";
	public static final String SIM_SERIAL_NUMBER = "GetSimSerialNumber";
	public static final String SIM_STATE = "GetSimState";
	public static final String AUTOMATIC_DATE_TIME = "GetAutomaticDateTime";
	public static final String AUTOMATIC_TIME_ZONE = "GetAutomaticTimeZone";
	public static final String TIME_ERROR = "GetTimeError";
	public static final String TIME_ZONE = "GetTimeZone";
	public static final String MOBILE_BYTES = "GetMobileBytes";
	public static final String TOTAL_BYTES = "GetTotalBytes";
	public static final String DATA_ANALYTICS_VERSION = "GetDataAnalyticsVersion";
	public static final String DEVICE_MODEL = "GetDeviceModel";
	public static final String DEVICE_SERIAL = "GetDeviceSerial";
	public static final String ANDROID_VERSION = "GetAndroidVersion";
	public static final String BUILD_NUMBER = "GetBuildNumber";
	public static final String BATTERY_SERIAL = "GetBatterySerial";
	public static final String DEVICE_LOCATION_CODE = "GetDeviceLocationCode";
	
	/**
	 * Unlike the keys above, these two values equal their constant names and have no Get prefix.
	 */
	public static final String LAST_KNOWN_LOCATION= "LAST_KNOWN_LOCATION";
	public static final String LAST_TIME_UPDATE= "LAST_TIME_UPDATE";
		
	/**
	 * Level names whose values are their constant names in camel case; nothing in this class links
	 * them to the arrays below.
	 */
	public static final String HIGH_COLLECTION_LEVEL ="HighCollectionLevel";
	public static final String MEDIUM_COLLECTION_LEVEL ="MediumCollectionLevel";
	public static final String LOW_COLLECTION_LEVEL ="LowCollectionLevel";
	
	/**
	 * Lists 43 keys. The medium and low arrays hold the same 43 keys in the same order, so picking
	 * one level over another does not change which keys are listed.
	 */
	public static final String[] HIGH_COLLECTION_LEVEL_ARRAY = {
		BRAND, BOARD,
		DISPLAY, EFWN, HARDWARE,
		MANUFACTURER, MAC, PRODUCT, RADIO,
		BOOTLOADER,
		CPU_ABI, CPU_ABI_2, HOST, ID, TAGS, TYPE,USER,
		VERSION_CODENAME, VERSION_INCREMENTAL,VERSION_SDK,
		APPLICATION_INFO, IMEI,
		NETWORK_COUNTRY_ISO, NETWORK_OPERATOR_CODE, NETWORK_OPERATOR_NAME,
		SIM_OPERATOR_CODE, SIM_OPERATOR_NAME, SIM_SERIAL_NUMBER, SIM_STATE,
		AUTOMATIC_DATE_TIME, AUTOMATIC_TIME_ZONE,TIME_ERROR,TIME_ZONE,
		REBOOTED,
		MOBILE_BYTES,TOTAL_BYTES,
		DATA_ANALYTICS_VERSION, DEVICE_MODEL, DEVICE_SERIAL, ANDROID_VERSION, BUILD_NUMBER, BATTERY_SERIAL, DEVICE_LOCATION_CODE
	};
	
	/**
	 * Same entries as HIGH_COLLECTION_LEVEL_ARRAY; changing one array leaves the others as they
	 * are.
	 */
	public static final String[] MEDIUM_COLLECTION_LEVEL_ARRAY = {
		BRAND, BOARD,
		DISPLAY, EFWN, HARDWARE,
		MANUFACTURER, MAC, PRODUCT, RADIO,
		BOOTLOADER,
		CPU_ABI, CPU_ABI_2, HOST, ID, TAGS, TYPE,USER,
		VERSION_CODENAME, VERSION_INCREMENTAL,VERSION_SDK,
		APPLICATION_INFO, IMEI,
		NETWORK_COUNTRY_ISO, NETWORK_OPERATOR_CODE, NETWORK_OPERATOR_NAME,
		SIM_OPERATOR_CODE, SIM_OPERATOR_NAME, SIM_SERIAL_NUMBER, SIM_STATE,
		AUTOMATIC_DATE_TIME, AUTOMATIC_TIME_ZONE,TIME_ERROR,TIME_ZONE,
		REBOOTED,
		MOBILE_BYTES,TOTAL_BYTES,
		DATA_ANALYTICS_VERSION, DEVICE_MODEL, DEVICE_SERIAL, ANDROID_VERSION, BUILD_NUMBER, BATTERY_SERIAL, DEVICE_LOCATION_CODE
	};
	
	/**
	 * Also identical to the high and medium arrays.
	 */
	public static final String[] LOW_COLLECTION_LEVEL_ARRAY = {
		BRAND, BOARD,
		DISPLAY, EFWN, HARDWARE,
		MANUFACTURER, MAC, PRODUCT, RADIO,
		BOOTLOADER,
		CPU_ABI, CPU_ABI_2, HOST, ID, TAGS, TYPE,USER,
		VERSION_CODENAME, VERSION_INCREMENTAL,VERSION_SDK,
		APPLICATION_INFO, IMEI,
		NETWORK_COUNTRY_ISO, NETWORK_OPERATOR_CODE, NETWORK_OPERATOR_NAME,
		SIM_OPERATOR_CODE, SIM_OPERATOR_NAME, SIM_SERIAL_NUMBER, SIM_STATE,
		AUTOMATIC_DATE_TIME, AUTOMATIC_TIME_ZONE,TIME_ERROR,TIME_ZONE,
		REBOOTED,
		MOBILE_BYTES,TOTAL_BYTES,
		DATA_ANALYTICS_VERSION, DEVICE_MODEL, DEVICE_SERIAL, ANDROID_VERSION, BUILD_NUMBER, BATTERY_SERIAL, DEVICE_LOCATION_CODE
	};

	/**
	 * Thirteen keys, added once by the static block below when the class loads.
	 */
	public static final List<String> STAIC_INFO_LIST = new ArrayList<String> ();

	static
	{
		// These six keys are in none of the level arrays, so this list is the only collection here
		// that holds them.
		STAIC_INFO_LIST.add(DISPLAYVENDORID);
		STAIC_INFO_LIST.add(KEYBOARDTYPE);
		STAIC_INFO_LIST.add(TOUCHPANELVENDORID);
		STAIC_INFO_LIST.add(WLANRADIONAME);
		STAIC_INFO_LIST.add(SCANENGINEVERSIONNAME);
		STAIC_INFO_LIST.add(HWREVNO);

		// These seven keys are also the last seven entries of every level array, so each of them
		// is in both this list and the arrays.
		STAIC_INFO_LIST.add(DATA_ANALYTICS_VERSION);
		STAIC_INFO_LIST.add(DEVICE_MODEL);
		STAIC_INFO_LIST.add(DEVICE_SERIAL);
		STAIC_INFO_LIST.add(ANDROID_VERSION);
		STAIC_INFO_LIST.add(BUILD_NUMBER);
		STAIC_INFO_LIST.add(BATTERY_SERIAL);
		STAIC_INFO_LIST.add(DEVICE_LOCATION_CODE);
	}
}
