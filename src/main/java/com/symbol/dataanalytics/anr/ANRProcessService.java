/*
 * Runs on the IntentService worker thread and forwards only the custom screen-off action to the
 * ANR event handler; any other action is ignored.
 */
package com.symbol.dataanalytics.anr;

import android.app.IntentService;
import android.content.Intent;

public class ANRProcessService extends  IntentService {

	public ANRProcessService() {
		super("ANRProcessService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		String action = intent.getAction();
		
		if("user.intent.action.ACTION_SCREEN_OFF".equals(action)) {
			
			ANREventHandler.getEventHandler(getApplicationContext()).handleScreenOff();
		}
	}

}
