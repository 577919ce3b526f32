package com.symbol.dataanalytics.plugins.commontools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symbol.dataanalytics.logger.LoggerDA;

/**
 * <b> Description: </b>
 * <p>
 *    ScreenOnOffBroadcastReceiver.java is androdi specific event reciever written 
 *    to determine Screen on/off Intent notifications. In this case logic is written to discard 
 *    multiple on Notification and Off Notification Intents
 *    Pls take a look at onReceive method
 * </p>
 * 
 */
public class ScreenOnOffBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The service whose displayStatus and display-time fields this receiver reads and updates.
	 */
	CommonToolsService localObjMotoToolsService;

	public ScreenOnOffBroadcastReceiver(CommonToolsService Obj){
		this.localObjMotoToolsService = Obj;
	}


	/**
	 * <b> Description: </b>
	 * <p>
	 *    onReceive method of OnScreenBroadcastReceiver resposible to take different action for different intent notifications
	 *    Android system  invokes this method when a propagation event mentioned in the Filter is notified
	 *    
	 *    The logic is 
	 *    ON NOTIFICATION INTENT
	 *    -----------------------
	 *    1. check if it is ON notification.
	 *    2. If so check the previous display status.
	 *    3. If previous display status is ON, ignore this notification and log it.
	 *    4. If previous display status is OFF, this ON notification is accepted. Modify the display status to be SCREEN_ON
	 *    	  and take the display start time.
	 *    OFF NOTIFICATION INTENT
	 *    -----------------------
	 *    5. check if it is OFF notification.
	 *    6. If so check the previous display status.
	 *    7. If previous display status is OFF, log it and reset the display start time.
	 *    8. If previous display status is ON, this OFF notification is accepted. Modify the display status to be SCREEN_OFF
	 *    	  and add the elapsed time to the display on time.
	 * 
	 * </p>
	 * 
	 * @param context Context
	 * @param intent Intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is locked, so neither two broadcasts nor the service's own threads
		// interleave their updates to the display fields.
		synchronized (localObjMotoToolsService) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{	
			localObjMotoToolsService.logger.info("CommonTools:OnScreenBroadcastReceiver:-ON Notification Intent Recieved",LoggerDA.LoggerStatus.SUCCESS);

			//Screen state is made ON after performing the check.
			//INITIALISATION FOR ON STATE
			if(localObjMotoToolsService.displayStatus != CommonToolsService.ScreenStatus.SCREEN_ON)
			{
				localObjMotoToolsService. logger.info("CommonTools:OnScreenBroadcastReceiver:previous display status is OFF and hence no multiple ON Notification intent",LoggerDA.LoggerStatus.SUCCESS);

				//Screen state is made ON
				localObjMotoToolsService.displayStatus=CommonToolsService.ScreenStatus.SCREEN_ON;	

				// The start time is recorded only while the screen-on-time metric is enabled.
				// Otherwise displayStartTime keeps its value, which is 0 after an accepted OFF.
				if(localObjMotoToolsService.hashMapMetricEnabled.get(localObjMotoToolsService.CATR_SCREEN_ONTIME))
				{	
					localObjMotoToolsService.displayStartTime = System.currentTimeMillis();
					localObjMotoToolsService.logger.info("Screen Start Time has been changed on ON NOTIFICATION:CommonTools:ScreenStartTime="+String.valueOf(localObjMotoToolsService.displayStartTime),LoggerDA.LoggerStatus.SUCCESS);			
				}
			}
			else
			{
				// A repeated ON leaves the start time alone, so the interval is still measured
				// from the first ON.
				localObjMotoToolsService.logger.info("CommonTools:OnScreenBroadcastReceiver:previous display status is ON and hence  multiple ON Notification intent comes",LoggerDA.LoggerStatus.SUCCESS);
			}


		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && localObjMotoToolsService != null)
		{

			localObjMotoToolsService.logger.info("CommonTools:OnScreenBroadcastReceiver:-OFF Notification Intent Recieved",LoggerDA.LoggerStatus.SUCCESS);

			//Screen state is made OFF after performing some necessary checks.

			if(localObjMotoToolsService.displayStatus != CommonToolsService.ScreenStatus.SCREEN_OFF)
			{
				localObjMotoToolsService.logger.info("CommonTools:OnScreenBroadcastReceiver:previous display status is ON and hence NO multiple OFF Notification intent",LoggerDA.LoggerStatus.SUCCESS);

				if(localObjMotoToolsService.hashMapMetricEnabled != null)
				{
					// The status becomes OFF only when the map is non-null. With a null map it
					// stays as it was, so the next OFF goes through this branch again.
					localObjMotoToolsService.displayStatus=CommonToolsService.ScreenStatus.SCREEN_OFF;
					//Screen state is made OFF
					if(localObjMotoToolsService.hashMapMetricEnabled.get(localObjMotoToolsService.CATR_SCREEN_ONTIME))
					{
						localObjMotoToolsService.logger.info("CommonTools:Screen off notification take the end time and compute the duration",LoggerDA.LoggerStatus.SUCCESS);

						localObjMotoToolsService.logger.info("CommonTools:Previous ScreenOnTime="+String.valueOf(localObjMotoToolsService.displayOnTime),LoggerDA.LoggerStatus.SUCCESS);

						//Also ensure that we get a new timestamp once the screen turns off
						localObjMotoToolsService.displayEndTime=System.currentTimeMillis();
						// Screen display time is added in instance metric on OFF notification state
						if (localObjMotoToolsService.displayStartTime!=0)
						{
							// For example, a start of 1000 and an end of 61000 give a delta of
							// 60000 ms, which is added to displayOnTime.
							localObjMotoToolsService.deltaDisplayTime = (localObjMotoToolsService.displayEndTime-localObjMotoToolsService.displayStartTime); 
							localObjMotoToolsService.displayOnTime=localObjMotoToolsService.displayOnTime+localObjMotoToolsService.deltaDisplayTime;
							// 0 means no open interval. An OFF without a recorded start therefore
							// adds nothing, and the delta keeps its previous value.
							localObjMotoToolsService.displayStartTime=0;
						}
						localObjMotoToolsService.logger.info("CommonTools:ScreenStarttime="+String.valueOf(localObjMotoToolsService.displayStartTime),LoggerDA.LoggerStatus.SUCCESS);

						localObjMotoToolsService.logger.info("CommonTools:ScreenEndtime="+String.valueOf(localObjMotoToolsService.displayEndTime),LoggerDA.LoggerStatus.SUCCESS);

						localObjMotoToolsService.logger.info("CommonTools:ScreenDeltaTime="+String.valueOf(localObjMotoToolsService.deltaDisplayTime),LoggerDA.LoggerStatus.SUCCESS);

						localObjMotoToolsService.logger.info("CommonTools:After adding:ScreenOnTime="+String.valueOf(localObjMotoToolsService.displayOnTime),LoggerDA.LoggerStatus.SUCCESS);


					}

				}
				else
				{
					localObjMotoToolsService.logger.finest("hashMapMetricEnabled is null",LoggerDA.LoggerStatus.SUCCESS);
				}


			}
			else
			{
				localObjMotoToolsService.logger.info("CommonTools:OnScreenBroadcastReceiver:previous display status is OFF and hence  multiple OFF Notification intent comes",LoggerDA.LoggerStatus.SUCCESS);
				// A repeated OFF clears the start time, so no time is added until an accepted ON
				// records a new start.
				localObjMotoToolsService.displayStartTime =0;

				localObjMotoToolsService.logger.info("displayStartTime is made 0 because of multiple OFF Notofication.displayStartTime="+ localObjMotoToolsService.displayStartTime,LoggerDA.LoggerStatus.SUCCESS);

			}
		}

	}
	}

}
