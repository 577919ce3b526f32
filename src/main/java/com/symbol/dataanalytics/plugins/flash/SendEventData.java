/*
 * Forwards one EMMC JSON record to EventMetricsCollection. getSendEventDataInstance returns a
 * lazily created shared instance, and triggerEvent starts a new thread for each event. That thread
 * runs sendMessageToEngine, which wraps the record in an envelope with SENDER, SOURCE, TYPE and a
 * one-element DATA array before calling collectData.
 */
package com.symbol.dataanalytics.plugins.flash;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.core.EventMetricsCollection;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEventData 
{
	
	private EventMetricsCollection mEventCollectionService;	
	private static SendEventData mSendEventData;
	/**
	 * Static and overwritten on every getSendEventDataInstance call, so worker threads use
	 * whichever context was passed most recently.
	 */
	private static Context mContext;
	private static String TAG =  SendEventData.class.getName();
	
	public SendEventData(Context aContext)
	{
		mEventCollectionService=null;
		mContext = aContext;
	}
	
	public static SendEventData getSendEventDataInstance(Context aCtx)
	{
		if(mSendEventData==null)
		{
			mSendEventData = new SendEventData(aCtx);
		}
		
		mContext = aCtx;
		
		return mSendEventData;
	}
	
	public void triggerEvent(final  JSONObject jsonObject) {
		
		new Thread(new Runnable()
		{
			public void run()
			{	
				Thread.currentThread()
					.setUncaughtExceptionHandler(
				new UncaughtExceptionHandler(mContext));		
				
				sendMessageToEngine(jsonObject);		
			}
			
		}).start();			
	}
	
	private void sendMessageToEngine(JSONObject jsonObject)
	{		
		// A new EventMetricsCollection is built for every event rather than reused.
		mEventCollectionService = new EventMetricsCollection(mContext);
		Message.obtain(null,1000,0,0);
		
		JSONObject jsonDataStringObject = new JSONObject();
		JSONArray  jsonDataArray = new JSONArray();
		try 
		{
			jsonDataStringObject.put("SENDER", "DataAnalytics");
			jsonDataStringObject.put("SOURCE", "EMMC_Event");
			jsonDataStringObject.put("TYPE", "DA_EVENTS_EMMC");
			jsonDataArray.put(jsonObject);
			jsonDataStringObject.put("DATA", jsonDataArray);
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		// If a put fails partway, the fields added before the failure are still sent.
		String jsonString = new String(jsonDataStringObject.toString());
		Log.d(TAG, "Final Json String in sendMessage = "+jsonString);
		
		mEventCollectionService.collectData(jsonString);
	}

}
