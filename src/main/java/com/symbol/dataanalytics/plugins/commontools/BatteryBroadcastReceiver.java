/*
 * Turns battery broadcasts into metrics kept on the shared CommonToolsService. Each received
 * intent is logged, and its level is scaled to a percentage and written to the service along with
 * identity, health and charging fields. Threshold events registered through setBatteryEventParams
 * go out through SendEventData when the level meets the chosen condition; latch flags stop a
 * condition from firing again until the level moves back. computeBatteryLevelDelta runs before the
 * new level is stored so it can compare against the previous one, and computeAcChargeStatus
 * derives AC cycles and charge time from the plug and status strings. Most state is static, so one
 * set of flags and parameters backs the single instance that getInstance returns.
 */
package com.symbol.dataanalytics.plugins.commontools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.symbol.dataanalytics.logger.LoggerDA;

public class BatteryBroadcastReceiver extends BroadcastReceiver 
{

    private static final String TAG  = BatteryBroadcastReceiver.class.getSimpleName();
    /**
     * mBatteryLevel holds the last valid percentage and is what sendBatteryEvent reports;
     * mOldBatteryLevel is the reference level that the rearm step in onReceive compares against.
     */
    private static int mBatteryLevel, mOldBatteryLevel = 0;
    /**
     * False until the first valid reading seeds mOldBatteryLevel, so that reading never counts as
     * a rise or fall.
     */
    private static boolean mOldBatteryLevelFlag = false;
    /**
     * Set once a reading below mCriticalBatteryLevel has sent an event, and cleared only when a
     * reading reaches the critical level again, so each dip below 10 sends one critical event.
     */
    private static boolean mCriticalBatteryLevelFlag = false;
    private static final int mCriticalBatteryLevel=10;
    /**
     * Latches for the GT/GE, LT/LE and EQ conditions: firing one sets it and clears the other two,
     * and the rearm step clears them on large enough moves, so a condition does not fire on every
     * broadcast.
     */
    private static boolean mGTFlag = false;
    private static boolean mLTFlag= false;
    private static boolean mEQFlag = false;
    
    /**
     * Compared with the "battery_type" extra to decide which health fields are read.
     */
    private static int SMART_BATTERY = 202;
    private static int GIFTED_BATTERY = 201;
    private static int OTHER_BATTERY = 200;
    /**
     * Expected to be "LT", "LE", "GT", "GE" or "EQ"; while it is null no threshold event is sent,
     * though the critical-level event still is.
     */
    private static String mBatteryEventCondition;
    /**
     * Percentage that the level is compared with; it is also used by the rearm step even when no
     * condition is set.
     */
    private static int mBatteryEventThreshold;
    
    private static BatteryBroadcastReceiver instance = null;
    /**
     * Static, so the last service passed to the constructor is the one every instance reads and
     * writes.
     */
    private static CommonToolsService localObjMotoToolsService;
    
    
    /**
     * Stores the service that every other method dereferences without a null check, apart from
     * computeBatteryLevelDelta.
     */
    protected BatteryBroadcastReceiver(
			CommonToolsService Obj) {
		localObjMotoToolsService = Obj;
	}

	/**
	 * The first call creates the instance with Obj; later calls return that instance and ignore
	 * their argument.
	 */
	public static BatteryBroadcastReceiver getInstance(CommonToolsService Obj)
    {
        if (instance == null)
        {
            instance = new BatteryBroadcastReceiver(Obj);
        }

        return instance;
    }
    
	/**
	 * Replaces both values but does not reset the latch flags, so a latch set under the old
	 * condition stays set until the rearm step clears it.
	 */
	public void setBatteryEventParams(int pBatteryEventThreshold, String pBatteryEventCondition)
	{
	    mBatteryEventThreshold = pBatteryEventThreshold; 
	    mBatteryEventCondition = pBatteryEventCondition;
	}
	
	public int getBatteryEventThreshold()
	{
	    return mBatteryEventThreshold;
	}

	public String getBatteryEventCondition()
	{
	    return mBatteryEventCondition;
	}

	/**
	 * plugType and statusString are overwritten on each broadcast by getPlugTypeString and
	 * getStatusString before they are used.
	 */
	SendEventData objSendEventData;
	String plugType = "Unknown";
	String statusString = "Unknown";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The service is locked, as its own threads read the same charge and level fields.
		synchronized (localObjMotoToolsService) {
		String action = intent.getAction();
		Log.d(TAG, "In onReceive of battery, action = " + action);

		if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
			PPPlusMetrics.getInstancePpPlusMetrics()
					.extractPPPluseMetrics(context, intent,
							localObjMotoToolsService);
		}

		localObjMotoToolsService.logger.finest(
				"CommonTools:AcCharge BroadcastReceiver",
				LoggerDA.LoggerStatus.SUCCESS);

		// A missing EXTRA_PRESENT reads as false and takes the "not present" branch; a missing
		// level or scale reads as -1, which fails the range check below.
		final boolean isPresent = intent.getBooleanExtra(
				BatteryManager.EXTRA_PRESENT, false);
		final int rawlevel = intent.getIntExtra(
				BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int plugged = intent.getIntExtra(
				BatteryManager.EXTRA_PLUGGED, 0);
		int status = intent.getIntExtra(
				BatteryManager.EXTRA_STATUS, 0);
		
		localObjMotoToolsService.logger
				.info("BatteryBroadcastReceiver::onRecieve::isPresent="+ isPresent, LoggerDA.LoggerStatus.SUCCESS);
		
		localObjMotoToolsService.logger
				.info("BatteryBroadcastReceiver::onRecieve::rawlevel="+ rawlevel, LoggerDA.LoggerStatus.SUCCESS);
		
		localObjMotoToolsService.logger
				.info("BatteryBroadcastReceiver::onRecieve::scale="+ scale, LoggerDA.LoggerStatus.SUCCESS);
		
		localObjMotoToolsService.logger
				.info("BatteryBroadcastReceiver::onRecieve::plugged="+ plugged, LoggerDA.LoggerStatus.SUCCESS);
		
		localObjMotoToolsService.logger
				.info("BatteryBroadcastReceiver::onRecieve::status="+ status, LoggerDA.LoggerStatus.SUCCESS);
		
		if(status == BatteryManager.BATTERY_STATUS_CHARGING){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::status=BATTERY_STATUS_CHARGING="+ status, LoggerDA.LoggerStatus.SUCCESS);
		}else if(status ==BatteryManager.BATTERY_STATUS_DISCHARGING){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::status=BATTERY_STATUS_DISCHARGING="+ status, LoggerDA.LoggerStatus.SUCCESS);
		}else if(status == BatteryManager.BATTERY_STATUS_FULL){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::status=BATTERY_STATUS_FULL="+ status, LoggerDA.LoggerStatus.SUCCESS);
		}else if(status == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::status=BATTERY_STATUS_NOT_CHARGING="+ status, LoggerDA.LoggerStatus.SUCCESS);
		}else if(status == BatteryManager.BATTERY_STATUS_UNKNOWN){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::status=BATTERY_STATUS_UNKNOWN="+ status, LoggerDA.LoggerStatus.SUCCESS);
		}else{
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::status=BATTERY IS IN ELSE.... MEANS NOTHING="+ status, LoggerDA.LoggerStatus.SUCCESS);
		}

		if(plugged == BatteryManager.BATTERY_PLUGGED_AC){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::plugged=BATTERY_PLUGGED_AC="+ plugged, LoggerDA.LoggerStatus.SUCCESS);
		}else if(plugged == BatteryManager.BATTERY_PLUGGED_USB){
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::plugged=BATTERY_PLUGGED_USB="+ plugged, LoggerDA.LoggerStatus.SUCCESS);
		}
		else{
			localObjMotoToolsService.logger
					.info("BatteryBroadcastReceiver::onRecieve::plugged=PLUGGED IN ELSE="+ plugged, LoggerDA.LoggerStatus.SUCCESS);
		}
		

		if (isPresent)
		{
			localObjMotoToolsService.batteryStarted = true;
			// Called before mBatteryLevel and the service's batteryLevel are updated, so the delta
			// is measured against the previous reading.
			computeBatteryLevelDelta(rawlevel, scale);
			if (rawlevel  >= 0 && scale > 0)
			{
				// Integer percentage: rawlevel 45 with scale 100 gives 45, and rawlevel 1 with
				// scale 3 gives 33.
				if (rawlevel * 100 / scale != 255) //battery level 255 is an error reading and is discarded
				{
					mBatteryLevel = rawlevel  * 100 / scale;
					localObjMotoToolsService.batteryLevel = mBatteryLevel;
					//send event to registered application
					if(mBatteryEventCondition != null)
					{
						// LT and LE both test <=, and GT and GE both test >=. Example: with
						// threshold 20 and condition "LT", a level of 20 fires once and sets
						// mLTFlag, and 19 then stays silent until the flag is cleared.
						if((mBatteryEventCondition.equals("LT") || mBatteryEventCondition.equals("LE")) && mBatteryLevel <= mBatteryEventThreshold && !mLTFlag)
						{
							sendBatteryEvent(context);
							mLTFlag = true;
							mGTFlag = false;
							mEQFlag = false;
						}
						else if((mBatteryEventCondition.equals("GT") || mBatteryEventCondition.equals("GE")) && mBatteryLevel >= mBatteryEventThreshold && !mGTFlag)
						{
							sendBatteryEvent(context);
							mGTFlag = true;
							mLTFlag = false;
							mEQFlag = false;
						}
						else if(mBatteryEventCondition.equals("EQ") && mBatteryLevel== mBatteryEventThreshold && !mEQFlag)
						{
							sendBatteryEvent(context);
							mEQFlag = true;
							mGTFlag = false;
							mLTFlag = false;
						} 

					}
					// Checked independently of the registered condition, so a single broadcast can
					// send two events when both apply.
					if(mBatteryLevel<mCriticalBatteryLevel && !mCriticalBatteryLevelFlag)
					{
					    localObjMotoToolsService.logger.info("BatteryLevel = "+ mBatteryLevel + " :: CriticalBatteryLevel = "+mCriticalBatteryLevel, LoggerDA.LoggerStatus.SUCCESS);
						sendBatteryEvent(context);
						mCriticalBatteryLevelFlag = true;
					}
					else if(mBatteryLevel>=mCriticalBatteryLevel)
					{
					    if(mCriticalBatteryLevelFlag) 						mCriticalBatteryLevelFlag = false; 
					}

					// The first valid reading becomes the reference, so the comparisons below see
					// no change on that pass.
					if(!mOldBatteryLevelFlag)
					{
						mOldBatteryLevel = mBatteryLevel;
						mOldBatteryLevelFlag = true;
					}
					
					if(mOldBatteryLevelFlag)
					{
						// Falling below both the reference and the threshold clears only mGTFlag;
						// rising above both clears mLTFlag and mEQFlag. Example: threshold 50,
						// "GT" fired at 60, then a reading of 40 clears mGTFlag and moves the
						// reference to 40, so a later reading of 50 or more fires again. The
						// reference moves only on these two branches.
						if(mBatteryLevel < mOldBatteryLevel && mBatteryLevel<mBatteryEventThreshold)
						{
							mGTFlag = false;
							mOldBatteryLevel = mBatteryLevel;
						}
						else if(mBatteryLevel > mOldBatteryLevel && mBatteryLevel>mBatteryEventThreshold)
						{
							mLTFlag = false;
							mEQFlag = false;
							mOldBatteryLevel = mBatteryLevel;
						}
					}
				}
				else
				{
					// A reading of 255 keeps the last good level in restorebatteryLevel, unless
					// the stored level is already the error value, so consecutive error readings
					// keep the original good value.
					if (localObjMotoToolsService.batteryLevel != CommonToolsService.ERROR_BATTERY_LEVEL)
					{
						localObjMotoToolsService.restorebatteryLevel = localObjMotoToolsService.batteryLevel;
					}
					localObjMotoToolsService.batteryLevel= CommonToolsService.ERROR_BATTERY_LEVEL;
				}
				
 				// Logs whatever the service now holds, which may be the error value.
 				localObjMotoToolsService.logger.finest(
						"CommonTools:BatteryLevel="
								+ String.valueOf(localObjMotoToolsService.batteryLevel),
						LoggerDA.LoggerStatus.SUCCESS);
			}


			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				// Device-specific keys read through Bundle.getInt give 0 when missing, and
				// getString gives null.
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryStatus = status;
				BatteryBroadcastReceiver.localObjMotoToolsService.batterySerial = extras
						.getString("serialnumber");
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryPartNumber = extras
						.getString("partnumber");
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryManufactureDate = extras
						.getString("mfd");
				// Temperature arrives in tenths of a degree (254 becomes 25.4) and voltage in
				// millivolts (3850 becomes 3.85). A missing value yields -0.1 or -0.001.
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryTemperature = (float) intent
						.getIntExtra("temperature",
								-1)
						/ 10.0f;
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryVoltage = (float) intent
						.getIntExtra(
								"voltage", -1)
						/ 1000.0f;
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryBackupVoltage = extras
						.getInt("bkvoltage");
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryRatedCapacity = extras
						.getInt("ratedcapacity");
								
				// The type written here can be overridden below by whichever branch matches.
				int lBatteryType = extras.getInt("battery_type");
				int lBatteryHealthPercentage = extras.getInt("health_percentage");
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryType = lBatteryType;
				
				// Any positive health percentage is treated as type 201 even if another type was
				// reported. Example: health 85 with type 200 is stored as 201. A decommission
				// threshold of 0 (missing) becomes 70.
				if(lBatteryType == GIFTED_BATTERY || lBatteryHealthPercentage > 0)
				{
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryHealthPercentage = extras
							.getInt("health_percentage");
					int lBatteryPercentDecommissionThreshold = extras.getInt("battery_percent_decommision_threshold");
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryPercentDecommissionThreshold = 
							lBatteryPercentDecommissionThreshold == 0 ? 70 : lBatteryPercentDecommissionThreshold;   
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryType = GIFTED_BATTERY;
				}
				else if (lBatteryType == SMART_BATTERY || lBatteryHealthPercentage == 0)
				{
					// Also reached when health is 0, which includes a missing key; a missing usage
					// threshold becomes 400. A negative health with a type other than 201 or 202
					// matches neither branch and keeps the raw type.
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryUsageNumber = extras
							.getInt("battery_usage_numb");
					int lBatteryUsageDecommissionThreshold = extras
							.getInt("battery_usage_decommission_threshold");
					
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryUsageDecommissionThreshold = 
					lBatteryUsageDecommissionThreshold == 0 ? 400 : lBatteryUsageDecommissionThreshold;
					
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryType = SMART_BATTERY;
				}
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryDecommission = extras
						.getInt("battery_decommission");
				
				if(Build.VERSION.SDK_INT>=21)
				{
					// BatteryManager.getIntProperty exists only from API level 21, so older
					// devices leave both fields untouched.
					BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryPropertyCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
					BatteryBroadcastReceiver.localObjMotoToolsService.batteryPropertyCurrentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
					
				}
	
				// Stores the raw tenths value with default 0, unlike batteryTemperature above.
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryExtraTemperature = intent.getIntExtra("temperature",0);
									 
				BatteryBroadcastReceiver.localObjMotoToolsService.batteryCumulativeCharge = extras 
				.getInt("total_cumulative_charge");
 
				// These strings, not the raw integers, drive computeAcChargeStatus.
				plugType = getPlugTypeString(plugged);
				statusString = getStatusString(status);
               
				// The exception is logged and swallowed, so the broadcast completes and the fields
				// already assigned above stay set.
				try
				{
					computeAcChargeStatus(plugType,statusString,context);
				}
				catch(Exception e)
				{
					BatteryBroadcastReceiver.localObjMotoToolsService.logger
							.finest(
									"CommonTools:Exception="
											+ e.getMessage(),
									LoggerDA.LoggerStatus.EXCEPTION);
				}
	
			}
		}
		else
		{
			localObjMotoToolsService.logger.finest("CommonTools:Battery Not Present", LoggerDA.LoggerStatus.SUCCESS);
			// Clearing batteryStarted is the only state change when no battery is reported; levels
			// and flags keep their previous values.
			localObjMotoToolsService.batteryStarted = false;
		}
		}

	}

	
	
	/**
	 * Looks up the SendEventData instance on each call and reports the static mBatteryLevel, which
	 * onReceive has already updated to the current reading.
	 */
	private void sendBatteryEvent(Context context)
	{
		//taking instance everytime a parm sent in event--->>
		objSendEventData = SendEventData.getSendEventDataInstance(context);
		objSendEventData.triggerEvent(mBatteryLevel);
	}

	/**
	 * Adds the signed change since the previous stored level to batteryLevelChange, but only when
	 * the level-change metric is enabled. Example: stored 50 and current 47 add -3. If the stored
	 * level is the error value and the restored level is 52, a current level of 50 adds -2.
	 */
	private void computeBatteryLevelDelta(int rawLevel, int scale)
	{
		if(localObjMotoToolsService != null)
		{	
			if(localObjMotoToolsService.hashMapMetricEnabled!= null)
			{
				if(localObjMotoToolsService.hashMapMetricEnabled.get(localObjMotoToolsService.CATR_BATTERY_LEVEL_CHANGE))
				{
					localObjMotoToolsService.logger.info("Collecting data for BatteryLevelDelta", LoggerDA.LoggerStatus.SUCCESS);
					int deltaBatteryLevel = 0;
					int CurrentBatteryLevel = (rawLevel * 100) / scale;
					// A 255 reading is skipped here as well, so the accumulated change does not
					// absorb the error value.
					if (CurrentBatteryLevel != 255) 
					{
						localObjMotoToolsService.logger
						.finest("CommonTools:CurrentBatteryLevel ="
								+ CurrentBatteryLevel,
								LoggerDA.LoggerStatus.SUCCESS);
						localObjMotoToolsService.logger
						.finest("CommonTools:LastBatteryLevel ="
								+ localObjMotoToolsService.batteryLevelChange,
								LoggerDA.LoggerStatus.SUCCESS);
						
						//If the last level was an error reading, the delta is taken from the restored level
					
						if(localObjMotoToolsService.batteryLevel != CommonToolsService.ERROR_BATTERY_LEVEL)
						{						
							deltaBatteryLevel = CurrentBatteryLevel - localObjMotoToolsService.batteryLevel;
						}
						else
						{
							deltaBatteryLevel = CurrentBatteryLevel - localObjMotoToolsService.restorebatteryLevel;
						}
						
						localObjMotoToolsService.batteryLevelChange += deltaBatteryLevel;
						localObjMotoToolsService.logger
						.finest("CommonTools:BatteryLevelChange"
								+ localObjMotoToolsService.batteryLevelChange,
								LoggerDA.LoggerStatus.SUCCESS);
					}
					else
					{
						localObjMotoToolsService.logger.info("BATTERY LEVEL RECIEVED is 255, HENCE NOT UPDATING DELTA VALUE", LoggerDA.LoggerStatus.SUCCESS);
						localObjMotoToolsService.logger
						.info("CommonTools:BatteryLevelChange"
								+ localObjMotoToolsService.batteryLevelChange,
								LoggerDA.LoggerStatus.SUCCESS);
					}
				}
		
			}
		}
		
	}
	
	/**
	 * Maps plug and status to acLineStatus: 1 for AC charging or full, 2 for USB charging or full,
	 * and 0 for an unknown plug that is not charging or discharging. Any other pair leaves the
	 * previous value unchanged. The result is then compared with acLastLineStatus.
	 */
	private void computeAcChargeStatus(String Pluggedstatus,
			String ChargeStatus, Context context) 
    {
		Boolean updateActivations = false;
		Boolean updateTime = false;
		localObjMotoToolsService.logger.info("computeAcChargeStatus Entry", LoggerDA.LoggerStatus.SUCCESS);
		localObjMotoToolsService.logger.info("acLastLineStatus" + String.valueOf(localObjMotoToolsService.acLastLineStatus), LoggerDA.LoggerStatus.SUCCESS);
		localObjMotoToolsService.logger.info("acCurrLineStatus" + String.valueOf(localObjMotoToolsService.acLineStatus), LoggerDA.LoggerStatus.SUCCESS);
		
		if (Pluggedstatus.equals("AC")) {
			localObjMotoToolsService.logger.info("AC Power is Connected", LoggerDA.LoggerStatus.SUCCESS);
			
			if (ChargeStatus.equals("Charging") || ChargeStatus.equals("Full")) 
			{
				localObjMotoToolsService.logger.finest("CommonTools:Battery is on Charge so return AcChargeStatus as 1", LoggerDA.LoggerStatus.SUCCESS);
				localObjMotoToolsService.acLineStatus = 1;
			}
		} 
		else if (Pluggedstatus.equals("USB")) {
				localObjMotoToolsService.logger.info("USB is Connected", LoggerDA.LoggerStatus.SUCCESS);
				
				if (ChargeStatus.equals("Charging") || ChargeStatus.equals("Full")) 
				{
					localObjMotoToolsService.logger.finest("CommonTools:Battery is on Charge so return AcChargeStatus as 1", LoggerDA.LoggerStatus.SUCCESS);
					localObjMotoToolsService.acLineStatus = 2;
				}
		} 
		else if (Pluggedstatus.equals("Unknown") && (ChargeStatus.equals("NotCharging") || ChargeStatus.equals("Discharging"))) {
			localObjMotoToolsService.logger.finest("CommonTools:Battery is Not on Charge so return AcChargeStatus as 0", LoggerDA.LoggerStatus.SUCCESS);
			localObjMotoToolsService.acLineStatus = 0;
		}

		// Only AC (status 1) counts. A 1 to 1 pair adds elapsed time, 0 or 2 to 1 counts a cycle
		// and starts the timer, and 1 to 0 adds the final stretch. Other transitions involving 2
		// do nothing here.
		if (localObjMotoToolsService.acLineStatus == 1 && localObjMotoToolsService.acLastLineStatus == 1) 
		{
			localObjMotoToolsService.logger.finest("Current and Last AC Charge Status is ON,Update Time", LoggerDA.LoggerStatus.SUCCESS);
			updateTime = true;
		} 
		else if (localObjMotoToolsService.acLineStatus == 1 && (localObjMotoToolsService.acLastLineStatus == 0 || localObjMotoToolsService.acLastLineStatus == 2)) 
		{
			localObjMotoToolsService.logger.finest("CurrentAC Charge Status is ON,Last is OFF,Update Activation", LoggerDA.LoggerStatus.SUCCESS);
			updateActivations = true;
		} 
		else if (localObjMotoToolsService.acLineStatus == 0 && localObjMotoToolsService.acLastLineStatus == 1) 
		{
			updateTime = true;
		}

		// Adds the time since acChargeStartTime and restarts the timer from now. Example: a start
		// of 1000 ms and a current time of 61000 ms add 60000. Consecutive 1-to-1 broadcasts
		// therefore add adjacent slices without overlap.
		if (updateTime && localObjMotoToolsService.hashMapMetricEnabled.get(localObjMotoToolsService.CATR_ACCHARGE_TIME)) 
		{
			localObjMotoToolsService.logger.finest("Updating AcCharge Time", LoggerDA.LoggerStatus.SUCCESS);
			localObjMotoToolsService.acChargeEndTime = System.currentTimeMillis();
			long deltaAcChargeTime = (localObjMotoToolsService.acChargeEndTime - localObjMotoToolsService.acChargeStartTime);
			localObjMotoToolsService.acChargeStartTime = System.currentTimeMillis();
			localObjMotoToolsService.acChargeTime += deltaAcChargeTime;
		 
		}
		if (updateActivations)
		{
			// The timer starts on activation even when the cycles metric is disabled, so
			// charge-time tracking has a valid start.
			localObjMotoToolsService.acChargeStartTime = System.currentTimeMillis();
		}
		if (updateActivations && localObjMotoToolsService.hashMapMetricEnabled.get(localObjMotoToolsService.CATR_AC_CYCLES)) 
		{
			localObjMotoToolsService.acCycles ++;
			localObjMotoToolsService.logger.finest("Updated AcCycles Activations value" +  String.valueOf(localObjMotoToolsService.acCycles),LoggerDA.LoggerStatus.SUCCESS);
		} 
		
		// Saved for comparison on the next broadcast.
		localObjMotoToolsService.acLastLineStatus = localObjMotoToolsService.acLineStatus;
		
}
	

	
	
	/**
	 * Writes the plugType field as well as returning it. Values other than AC and USB, such as
	 * wireless, map to "Unknown".
	 */
	private synchronized String  getPlugTypeString(int plugged)
	{

		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plugType = "AC";
			localObjMotoToolsService.logger.finest("CommonTools:BATTERY_PLUGGED_AC", LoggerDA.LoggerStatus.SUCCESS);
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plugType = "USB";
			localObjMotoToolsService.logger.finest("CommonTools:BATTERY_PLUGGED_USB", LoggerDA.LoggerStatus.SUCCESS);
			break;
		default:
			plugType = "Unknown";
			break;
		}
		return plugType;

	}

	/**
	 * Writes the statusString field as well as returning it; BATTERY_STATUS_UNKNOWN and any other
	 * value map to "Unknown".
	 */
	private String  getStatusString(int status) 
	{
		switch (status) 
		{

		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusString = "Charging";
			localObjMotoToolsService.logger.finest("CommonTools:USB CONNECTED",LoggerDA.LoggerStatus.SUCCESS);
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusString = "Full";
			localObjMotoToolsService.logger.finest("CommonTools:Full", LoggerDA.LoggerStatus.SUCCESS);
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusString = "NotCharging";
			localObjMotoToolsService.logger.finest("CommonTools:BATTERY_STATUS_NOT_CHARGING", LoggerDA.LoggerStatus.SUCCESS);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			statusString = "Discharging";
			localObjMotoToolsService.logger.finest("CommonTools:Discharging", LoggerDA.LoggerStatus.SUCCESS);
			break;
		default:
			statusString = "Unknown";
			break;

		}
		return statusString;

	}



}
