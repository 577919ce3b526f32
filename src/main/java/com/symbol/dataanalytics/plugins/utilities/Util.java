/*
 * Static helpers for the plugins. They check whether today's upload was recorded in preferences,
 * format instants as UTC strings, test bit flags, probe the camera by opening and releasing it,
 * and search a string map by key substring.
 */
package com.symbol.dataanalytics.plugins.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat") public class Util {
	
	/**
	 * True only when the stored UPDATE_DATE string equals today's date from getUTCDate.
	 */
	public static boolean isUploadedForToday(Context context){
		boolean alreadyUploaded = false;
		
		SharedPreferences preferences = context.getSharedPreferences(PluginConstants.PREFERENCES ,Context.MODE_PRIVATE);
		
		String sentDate = preferences.getString(PluginConstants.UPDATE_DATE, "");
		
		// Today is computed in UTC, so near midnight it can differ from the device's local date;
		// with no stored value, the empty default never equals a formatted date.
		String today = getUTCDate(System.currentTimeMillis());
		

		if(sentDate.equals(today)){
			alreadyUploaded = true;
		}
		
		return alreadyUploaded;
	}
	
	public static String getUTCTime(long time){
	
		
		// A new SimpleDateFormat per call means callers never share a formatter. Setting its zone
		// to UTC makes the output UTC whatever the device zone is, and the Calendar only carries
		// the instant.
		SimpleDateFormat sdf = new SimpleDateFormat(PluginConstants.YYYY_MM_DD_HH_MM_SS);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcTime = sdf.format(cal.getTime());
		
		return utcTime;		
	}
	
	public static String getUTCDate(long time){
		
		SimpleDateFormat sdf = new SimpleDateFormat(PluginConstants.YYYY_MM_DD);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcTime = sdf.format(cal.getTime());
		
		return utcTime;	
	}
	
	public static boolean checkFlagSet(int flags,int mask){
		boolean checkFlag = false;
		
		// True only when every bit of mask is set in flags: flags 12 with mask 4 gives 12 & 4 = 4,
		// true, while mask 6 gives 12 & 6 = 4, false. A mask of 0 always yields true.
		int result = flags & mask;
		if(result == mask){
			checkFlag = true;
		}
		
		return checkFlag;
	}
	
	private static boolean checkCameraHardware(Context context) 
	{
	     return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static Boolean isCameraOpen(Context context){
		
		boolean isOpen = false;
		boolean isCameraPresent=checkCameraHardware(context);
		
		if(isCameraPresent) 
		{
		  Camera c = null;
		  try { 
		     // True here means this call could acquire the camera; it is released in finally so
		     // the probe never keeps it, and any exception from open yields false.
		     c = Camera.open();
		     isOpen = true;
		  }
		  catch (Exception e)
		  {
		    isOpen = false;
		  }
		  finally
		  {
		    if (c != null) c.release();
		  }
		}
		
		return isOpen;
	}
	
    public static boolean checkMapContains(HashMap<String, String> results, String findString)
    {
    	boolean contains = false;
    	
    	// Matching is by substring, not equality, so a findString of 12 matches a key ab123; an
    	// empty findString matches any key of a non-empty map.
    	Set<String> keys = results.keySet();
    	
    	for(String key: keys){
			if(key.contains(findString)){
				contains = true;
				break;
			}
		}
    	
    	return contains;
    }
    
    
    public static int getValueMatchingKey(HashMap<String, String> results, String findString)
    {
    	int returnValue = 0;
    	
    	Set<String> keys = results.keySet();
    	
    	for(String key: keys){
			// The first matching key in HashMap iteration order wins, and that order is not fixed
			// when several keys match. A non-numeric value makes parseInt throw
			// NumberFormatException, and no match returns 0.
			if(key.contains(findString)){
				//get value
				returnValue = Integer.parseInt(results.get(key));
				break;
			}
		}
    	
    	return returnValue;
    }
}
