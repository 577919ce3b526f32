package com.symbol.dataanalytics.plugins.commontools;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <b> Description: </b>
 * <p>
 *    PPPlusMetrics.java contains code for PowerPackPlus battery stats 
 * </p>
 * 
 */

public class PPPlusMetrics {

	private static PPPlusMetrics instancePpPlusMetrics = null;
	private static final String TAG = PPPlusMetrics.class.getSimpleName();
	private PPPlusMetrics(){
	}
	/**
	 * Created on the first call. The private constructor makes this the only place an instance is
	 * made.
	 */
	public static PPPlusMetrics getInstancePpPlusMetrics(){
		if (instancePpPlusMetrics == null){
			instancePpPlusMetrics = new PPPlusMetrics();
		}
		return instancePpPlusMetrics;
	}
	/**
	 * <b> Description: </b>
	 * <p>
	 *    extractPPPluseMetrics methods collects the battery stat details from intent and updates in  member variables
	 * </p>
	 * 
	 * @param context Context
	 * @param intent Intent
	 * @param  localObjMotoToolsService the CommonToolsService object whose battery stat variables are set
	 */
	public void extractPPPluseMetrics(Context context, Intent intent, CommonToolsService localObjMotoToolsService){
		Log.d(TAG,"In extractPPPluseMetrics");
		// Each service field is overwritten only when its key is present. Absent keys keep the
		// value from an earlier intent. Bundle.getInt returns 0 when the stored value is not an
		// int.
		if (intent.getExtras().containsKey("present_capacity")){
			localObjMotoToolsService.present_capacity = intent.getExtras().getInt("present_capacity");
		}
		if (intent.getExtras().containsKey("base_cumulative_charge")){
			localObjMotoToolsService.base_cumulative_charge = intent.getExtras().getInt("base_cumulative_charge");
		}
		if (intent.getExtras().containsKey("total_cumulative_charge")){
			localObjMotoToolsService.total_cumulative_charge = intent.getExtras().getInt("total_cumulative_charge");

		}
		if (intent.getExtras().containsKey("present_charge")){
			localObjMotoToolsService.present_charge = intent.getExtras().getInt("present_charge");
		}
		if (intent.getExtras().containsKey("time_to_empty")){
			localObjMotoToolsService.time_to_empty = intent.getExtras().getInt("time_to_empty");
		}
		if (intent.getExtras().containsKey("time_to_full")){
			localObjMotoToolsService.time_to_full = intent.getExtras().getInt("time_to_full");
		}
		if (intent.getExtras().containsKey("seconds_since_first_use")){
			localObjMotoToolsService.seconds_since_first_use = intent.getExtras().getInt("seconds_since_first_use");
		}
	}
}
