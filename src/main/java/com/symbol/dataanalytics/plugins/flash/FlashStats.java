/*
 * Implements the data collection agent interface for EMMC flash metrics by relaying broadcasts.
 * Init registers a receiver for the result broadcast, and CollectAllData sends the request
 * broadcast. When the result arrives, the receiver reads its extras, packs them into a JSON object
 * and passes it to SendEventData, which forwards it on a new thread. Shutdown unregisters the
 * receiver that Init stored and stops FlashService, so Init must run first. The other interface
 * methods do nothing and return 0.
 */
package com.symbol.dataanalytics.plugins.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************************************************************************************
 *
 * Description		: The following metrics will be collected
 * 1) EMMC manufacturer
 * 2) EMMC Mode
 * 3) EMMC Serial ID
 * 4) EMMC Size
 * 5) EMMC Version
 * 6) EMMC Life Time
 * 7) Pre EOL Information
 * 
**************************************************************************************************************************************/ 
public class FlashStats  extends IDataCollectionAgent.Stub
{
	private String TAG = FlashStats.class.getName();
	Context mContext;
	EmmcEventReceiver mEmmcReceiver; 

	public FlashStats(Context aContext) {
		mContext = aContext;
	}

	@Override
	public int CollectAllData(List<String> aMetricName, List<String> aMetricValue)
	    throws RemoteException
	{
		Log.d(TAG, "Inside CollectAllData Method");
		
		// Only sends the request. The metrics arrive later through EmmcEventReceiver, so the lists
		// passed in are left untouched and 0 is returned at once.
		Intent emmcIntent = new Intent(FlashConstants.Get_EMMC_Info);
		mContext.sendBroadcast(emmcIntent);
		return 0;
	}

	@Override
	public int demandData(List<String> aMetricName, List<String> aMetricValue)
	    throws RemoteException
	{
		return 0;
	}


	@Override
	public int execute(String aCommand) throws RemoteException
	{
		return 0;
	}



	@Override
	public int Poll() throws RemoteException
	{
		// Polling interval is 0.
		return 0;
	}

	@Override
	public int Init() throws RemoteException {

		//Receiver for the EMMC service data arrival
		IntentFilter iFilter1 = new IntentFilter();
		iFilter1.addAction(FlashConstants.EMMC_Info_Result);
		mEmmcReceiver = new EmmcEventReceiver();
		// The receiver is kept in mEmmcReceiver because Shutdown needs that exact instance to
		// unregister it.
		mContext.registerReceiver(mEmmcReceiver, iFilter1);
		return 0;
	}

	@Override
	public Map PostInit() throws RemoteException
	{
		Log.d(TAG, "Inside PostInit Method");
		// The polling interval of "0" reported here matches the value Poll returns.
		Map<String,String> polInfo = new HashMap<String, String>();	    
		polInfo.put("RETURN_CODE", "1");
		polInfo.put("RETURN_STATUS", "Success");
		polInfo.put("POLLING_INTERVAL", "0");
		
		return polInfo;
	}


	@Override
	public int RefreshData() throws RemoteException
	{
		return 0;
	}

	@Override
	public int RegisterCollectionSettings(List<String> aCollectionMetricName,
	    List<String> aEventToSubscribe, List<String> aOpStatus) throws RemoteException
	{
		return 0;
	}

	@Override
	public int Shutdown() throws RemoteException
	{
		Log.d(TAG, "Inside Shutdown Method");
		
		//Stop all the receivers 
		mContext.unregisterReceiver(mEmmcReceiver);
		 // Stops the hosting service only after the receiver has been removed.
		 Intent emmcServiceIntent = new Intent(mContext, FlashService.class);
		 mContext.stopService(emmcServiceIntent);
		return 0;
	}
	
	
	//Class to receive the emmc broadcasts from another service
			
	public class EmmcEventReceiver extends BroadcastReceiver 
	{

		private String manufacturer;
		private String emmcMode;
		private String serialID;
		private int emmcSize;
		private int csdVersion;
		private int lifeTime;
		private int preEOLInfo;
		private SendEventData objSendEventData;
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Log.d(TAG, "Got Result from the EMMC Service");
			if (intent.getAction().equals(FlashConstants.EMMC_Info_Result))
			{
				manufacturer = intent.getStringExtra(FlashConstants.MANUFACTURER);
				emmcMode = intent.getStringExtra(FlashConstants.EMMC_Mode);
				serialID = intent.getStringExtra(FlashConstants.SerialID);
				// Integer metrics fall back to -1 when the extra is absent, while a missing string
				// extra comes back as null.
				emmcSize = intent.getIntExtra(FlashConstants.EMMC_Size,-1);
				csdVersion = intent.getIntExtra(FlashConstants.CSD_Version,-1);
				lifeTime = intent.getIntExtra(FlashConstants.LifeTime,-1);
				preEOLInfo = intent.getIntExtra(FlashConstants.PreEOLInfo,-1);
				
				JSONObject dataJSonObject = new JSONObject();
				try 
				{
					// Keys are camelCase and differ from the extra names, for example
					// ExtCSDVersion becomes extCSDVersion. A null string value removes its key, so
					// a missing extra is simply absent from the object.
					dataJSonObject.put("manufacturer", manufacturer);
					dataJSonObject.put("emmcMode", emmcMode);
					dataJSonObject.put("serialID", serialID);
					dataJSonObject.put("emmcSize", emmcSize);
					dataJSonObject.put("extCSDVersion", csdVersion);
					dataJSonObject.put("lifeTime", lifeTime);
					dataJSonObject.put("preEOLInfo", preEOLInfo);
					
					// Uses the shared SendEventData instance. The sending itself runs on a new
					// thread, so onReceive returns without waiting for it.
					objSendEventData = SendEventData.getSendEventDataInstance(context);
					objSendEventData.triggerEvent(dataJSonObject);
				} 
				catch (JSONException e) 
				{
					// On a JSON error the stack trace is printed and no event is sent.
					e.printStackTrace();
				}									

			}
		}
		
	}

}
