/*
 * Turns power, screen, shutdown and battery-swap broadcasts into energy-consumption records.
 * onReceive maps each recognised action to an event name, and getValues reads the sticky
 * ACTION_BATTERY_CHANGED intent into a JSONObject tagged with that name. The result is stored on
 * the owning CommonToolsService as its last value, then passed to CommonSendEvent.triggerEvent
 * under the "EC" tag. The powerConnectedType field carries the charger type from a connect
 * broadcast to the next disconnect. sendBatterySwapEvent runs the same build, store and send steps
 * for a battery intent supplied by the caller.
 */
package com.symbol.dataanalytics.plugins.commontools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonSendEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class EnergyConsumptionBroadcastReceiver extends BroadcastReceiver{

	private static final String TAG = EnergyConsumptionBroadcastReceiver.class.getSimpleName();
	private final CommonToolsService commonToolsObj;
	/**
	 * Fetched on the first onReceive and reused for later broadcasts to this instance.
	 */
	private CommonSendEvent commonSendEvent;
	public static final String BATTERY_SWAP_MODE = "android.os.PowerManager.action.BATTERY_SWAP_MODE";
	public static final String POWER_CONNECTED = "PowerConnected_";
	public static final String POWER_DISCONNECTED = "PowerDisconnected_";
	public static final String BATTERY_SWAP_ENTRY = "com.zebra.batteryswap.entry";
	public static final String BATTERY_SWAP_EXIT = "com.zebra.batteryswap.exit";
	public static final String  BATTERY_SWAP = "BatterySwap";

	/**
	 * battery_type value that makes getValues report total_cumulative_charge instead of
	 * base_cumulative_charge.
	 */
	public static final int PPPLUSBATTERY = 201;
	/**
	 * Charger type from the latest ACTION_POWER_CONNECTED; it is not cleared on disconnect and
	 * stays "" until a connect is seen.
	 */
	private String powerConnectedType = "";
	public static final String EVENT_KEY = "event";

	public static final String BATTERYLOW_EVNT = "Batterylow_evnt";
	public static final String NORMAL_SUSPEND_EVNT = "NormalSuspend_evnt";
	public static final String NORMAL_SUSPEND_RECOVER_EVNT = "NormalSuspendRecover_evnt";
	public static final String BATTERY_SWAP_ENTRY_EVNT = "BatterySwap.Entry_evnt";
	public static final String BATTERY_SWAP_EXIT_EVNT = "BatterySwap.Exit_evnt";
	public static final String SHUT_DOWN_EVNT = "ShutDown_evnt";

	public static final String MFD = "BatteryManufacturingDate";

	public static final String SERIAL_NO = "batterySerialNo";

	public static final String EVNT = "_evnt";

	public static final String PART_NO = "batteryPartNo";

	public static final String ENERGY_CONSUMPTION_PREFS = "energyConsumptionPrefs";


	public EnergyConsumptionBroadcastReceiver(CommonToolsService localObj) {
		commonToolsObj = localObj;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if(commonSendEvent == null){
			commonSendEvent = CommonSendEvent.getSendEventDataInstance(context);
		}
		String action = intent.getAction();
		Log.i(TAG, action);
		//Get the sticky broadcast intent containing battery values
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver only returns the current sticky battery intent, so each
		// record reflects battery state at the moment of the broadcast.
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		// An action matching no branch below leaves this empty object, which is still stored and
		// sent.
		JSONObject jsonObject = new JSONObject();

		if (action.equals(Intent.ACTION_BATTERY_LOW)) {
			// getting batterylow_evnt
			jsonObject = getValues(batteryStatus, BATTERYLOW_EVNT);

		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			// getting getNormalSuspend_evnt
			jsonObject = getValues(batteryStatus, NORMAL_SUSPEND_EVNT);
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			// getting getNormalSuspendRecover_evnt
			jsonObject = getValues(batteryStatus, NORMAL_SUSPEND_RECOVER_EVNT);

		} else if (action.equals(BATTERY_SWAP_ENTRY)) {
			// getting getBatterySwap.Entry_evnt
			jsonObject = getValues(batteryStatus, BATTERY_SWAP_ENTRY_EVNT);
		} else if (action.equals(BATTERY_SWAP_EXIT)) {
			// getting getBatterySwap.Exit_evnt
			jsonObject = getValues(batteryStatus, BATTERY_SWAP_EXIT_EVNT);
		} else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			// getting getPowerConnected_evnt
			powerConnectedType = getPowerConnectedType(batteryStatus);
			// For example, an AC charger gives "PowerConnected_PLUGGED_AC_evnt", and a plug type
			// other than AC or USB gives "PowerConnected__evnt".
			String eventName = POWER_CONNECTED + powerConnectedType+EVNT;
			jsonObject = getValues(batteryStatus, eventName);
		} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			// getting getPowerDisconnected_evnt
			String eventName = POWER_DISCONNECTED + powerConnectedType+EVNT;
			// Reuses the type saved on the last connect, so an earlier AC connect yields
			// "PowerDisconnected_PLUGGED_AC_evnt".
			jsonObject = getValues(batteryStatus, eventName);
		} else if (action.equals(Intent.ACTION_SHUTDOWN)) {
			// getting getShutDown_evnt
			jsonObject = getValues(batteryStatus, SHUT_DOWN_EVNT);
		} else if (action.equals(BATTERY_SWAP_MODE)) {

			// Without extras or a "state" key the name stays "BatterySwap_evnt". A state of true
			// or false gives the same names as the BATTERY_SWAP_ENTRY and BATTERY_SWAP_EXIT
			// branches.
			String eventName = BATTERY_SWAP;
			if(intent.getExtras() != null) {
				Bundle batteryBundle = intent.getExtras();
				if(batteryBundle.containsKey("state")){
					//It received boolean parameter 
					boolean state  = batteryBundle.getBoolean("state",false);
					if (state) {
						eventName = eventName + ".Entry";
					} else {
						eventName = eventName + ".Exit";
					}
				}
			}
			jsonObject = getValues(batteryStatus, eventName+EVNT);
		}

		// The service's copy is updated before the event is sent.
		commonToolsObj.setLastEnergyConsumptionEventValue(jsonObject);
		commonSendEvent.triggerEvent(jsonObject, "EC");

	}
	/**
	 * <b> Description: </b>
	 * <p>
	 *    getValues method gets all the values from sticky broadcast intent , prepares a jsonObject and returns it.
	 * </p>
	 * 
	 * @param stickyIntent
	 * @param eventName
	 * @return the event values as a JSONObject
	 */
	private JSONObject getValues(Intent stickyIntent, String eventName) {
		long timestamp = System.currentTimeMillis();
		Bundle b = stickyIntent.getExtras();
		// Missing numeric extras become -1 and missing strings "unknown", so absent data shows as
		// these values rather than as missing keys.
		int battery_type = b.getInt("battery_type", -1);
		int accumulativeCharge = -1;
		// A battery_type of 201 reports the total cumulative charge; any other type, including a
		// missing one (-1), reports the base value.
		if(battery_type == PPPLUSBATTERY)
			accumulativeCharge = b.getInt("total_cumulative_charge", -1);
		else
			accumulativeCharge = b.getInt("base_cumulative_charge", -1);
		int battery_temperature = b.getInt("temperature", -1);
		int battery_voltage = b.getInt("voltage", -1);
		int level = stickyIntent.getIntExtra("level", -1);
		int scale = stickyIntent.getIntExtra("scale", -1);
		// Percentage of scale: level 45 with scale 100 gives 45.0, and level 90 with scale 200
		// also gives 45.0.
		float state_charge = ((float)level / (float)scale) * 100.0f;
		int battery_status = b.getInt(BatteryManager.EXTRA_STATUS, -1);
		String partN = b.getString("partnumber", "unknown");
		String mfd = b.getString("mfd", "unknown");
		String serialN = b.getString("serialnumber", "unknown");

		JSONObject buff = new JSONObject();
		try {
			buff.put(EVENT_KEY, eventName);
			buff.put("BatteryType", battery_type);
			buff.put("Timestamp", timestamp);
			buff.put("BatteryCumulativeCharge", accumulativeCharge);
			buff.put("BatteryTempInCentigrade", battery_temperature);
			buff.put("BatteryVoltage", battery_voltage);
			buff.put("BatteryStatus", battery_status);
			// A computed percentage of exactly 255, such as level 255 with scale 100, is written
			// as -1.0.
			buff.put("BatteryChargeState", state_charge == 255 ? -1.0 : state_charge);
			buff.put("BatteryPartNumber", partN);
			buff.put("BatterySerial", serialN);
			buff.put("BatteryManufactureDate", mfd);
			buff.put("deviceSerial", Build.SERIAL);


		} catch (JSONException e) {
			// If a put fails, the object is returned holding only the keys added before the
			// exception.
			e.printStackTrace();
		}
		return buff;

	}
	/**
	 * <b> Description: </b>
	 * <p>
	 *    getPowerConnectedType method returns the type of charging 
	 * </p>
	 * 
	 * @param batteryStatus
	 * @return powerConnectedType
	 */
	private String getPowerConnectedType(Intent batteryStatus) {
		String powerConnectedType = "";
		// EXTRA_PLUGGED defaults to -1; that value, and any value other than AC or USB, maps to
		// the empty string.
		int powerPlugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		switch (powerPlugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			powerConnectedType = "PLUGGED_AC";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			powerConnectedType = "PLUGGED_USB";
			break;
		}
		return powerConnectedType;
	}


	/**
	 * <b> Description: </b>
	 * <p>
	 *    This function will be used to send BatterySwapEvent
	 * </p>
	 * 
	 * @param batteryStatus
	 * @param commonSendEvent
	 */
	public void sendBatterySwapEvent(Intent batteryStatus, CommonSendEvent commonSendEvent) {
		// Uses a fixed name and the caller's CommonSendEvent, not the field; the record is built
		// before the null check, so with a null sender or service it is discarded.
		JSONObject jsonObject = getValues(batteryStatus, "BatterySwap_evnt");
		if(commonSendEvent!=null && commonToolsObj != null){
			commonSendEvent.triggerEvent(jsonObject, "EC");
			commonToolsObj.setLastEnergyConsumptionEventValue(jsonObject);
		}

	}
}
