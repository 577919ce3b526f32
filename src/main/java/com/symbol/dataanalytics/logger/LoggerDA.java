/*
 * Extends java.util.logging.Logger so callers can tag a message with a LoggerStatus. The info,
 * fine, finer and finest overloads that take a status wrap the message and status in a JSON object
 * through convertToJSON, then pass its text to the matching standard level. The severe and warning
 * overloads that take a status skip JSON and write the raw message straight to Android logcat. The
 * one-argument overrides only delegate to the parent Logger.
 */
package com.symbol.dataanalytics.logger;

import android.util.Log;

import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggerDA extends Logger
{
	public enum LoggerStatus{SUCCESS,ERROR,EXCEPTION};
	private static final String TAG = LoggerDA.class.getSimpleName();

	public LoggerDA(String name, String resourceBundleName)
	{
		super(name, resourceBundleName);
	}

	@Override
	public void info(String msg)
	{
		super.info(msg);
	}
	
	@Override
	public void fine(String msg)
	{
		super.fine(msg);
	}
	
	@Override
	public void finer(String msg)
	{
		super.finer(msg);
	}
	
	@Override
	public void finest(String msg)
	{
		super.finest(msg);
	}
	
	@Override
	public void warning(String msg)
	{
		super.warning(msg);
	}
	
	@Override
	public void severe(String msg)
	{
		super.severe(msg);
	}
	
	/**
	 * The logged text is a JSON object with a Status key and a Message key, so anything reading
	 * these records should parse it as JSON, not as plain text.
	 */
	public void info(String msg, LoggerStatus mLoggerStatus)
	{
		info(convertToJSON(msg, mLoggerStatus).toString());
	}
	
	/**
	 * The status is ignored, and the message goes to logcat at error level instead of through this
	 * Logger's handlers.
	 */
	public void severe(String msg, LoggerStatus mLoggerStatus)
	{
		Log.e(TAG, msg);
	}
	
	public void warning(String msg, LoggerStatus mLoggerStatus)
	{
		Log.w(TAG, msg);
	}
	
	public void fine(String msg, LoggerStatus mLoggerStatus)
	{
		fine(convertToJSON(msg, mLoggerStatus).toString());
	}
		
	public void finer(String msg, LoggerStatus mLoggerStatus)
	{
		finer(convertToJSON(msg, mLoggerStatus).toString());
	}
	
	public void finest(String msg, LoggerStatus mLoggerStatus)
	{
		finest(convertToJSON(msg, mLoggerStatus).toString());
	}
	
	/**
	 * A null status matches none of the branches, so the object holds only Message. If a put
	 * throws JSONException, the trace is printed and the partly filled object is still returned,
	 * so callers never get null.
	 */
	public JSONObject convertToJSON(String msg, LoggerStatus mLoggerStatus)
	{
		JSONObject jsonObject=new JSONObject();
        try 
        {
			if(mLoggerStatus == LoggerStatus.SUCCESS)
			{
				    jsonObject.put("Status", "Success");        
			}
			else if(mLoggerStatus == LoggerStatus.ERROR)
			{
				    jsonObject.put("Status", "Error");       
			}
			else if(mLoggerStatus == LoggerStatus.EXCEPTION)
			{
				    jsonObject.put("Status", "Exception");    
			}
			    jsonObject.put("Message", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return jsonObject;
	}
}
