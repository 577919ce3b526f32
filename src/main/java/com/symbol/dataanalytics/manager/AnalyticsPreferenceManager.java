/*
 * Persists engine on/off flags and arbitrary string and long values in the private
 * "analytics_pref" SharedPreferences. A lazily created single instance opens the store with the
 * context from the first call. Later calls overwrite the static context, but the store already
 * opened stays in use. Two int keys hold the state, PREF_ENGINE_STATE and PREF_USER_OPTION, each
 * written as 0 for enabled or 1 for disabled, and an absent key means it was never set. Every
 * write commits synchronously.
 */
package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsPreferenceManager {
	
	/**
	 * Only 0 and 1 are ever written. 2 is used solely as a read default to tell that a key is
	 * absent.
	 */
	private static final int ENABLE_ENGINE =0;
	private static final int DISABLE_ENGINE=1;
	private static final int UNKNOWN_ENGINE_STATUS = 2;
	
	private SharedPreferences mAnalyticsPreference;
	private SharedPreferences.Editor mAnalyticsPreferenceEditor;
	
	private static Context mContext = null;
	private static AnalyticsPreferenceManager ApManagerInstace=null;
	public static AnalyticsPreferenceManager getAnalyticsPreferenceManager(Context ctx)
	{
		mContext = ctx;
		if(ApManagerInstace==null)
		{
			ApManagerInstace=new AnalyticsPreferenceManager();
		}
		return ApManagerInstace;
	}
	
	private AnalyticsPreferenceManager()
	{
		initPreferences();
	}
	private void initPreferences() {
		 mAnalyticsPreference = mContext.getSharedPreferences(
				 		"analytics_pref", Context.MODE_PRIVATE);

	}
	public void setPrefEnableEngine()
	{
		setEnginePreference(true);
	}
	private void setEnginePreference(boolean engienStatus) {
		mAnalyticsPreferenceEditor=mAnalyticsPreference.edit();
		if(engienStatus==true)
			mAnalyticsPreferenceEditor.putInt("PREF_ENGINE_STATE", ENABLE_ENGINE);
		else
			mAnalyticsPreferenceEditor.putInt("PREF_ENGINE_STATE", DISABLE_ENGINE);
		
		mAnalyticsPreferenceEditor.commit();
		
	}
	
	public void setPrefDisableEngine()
	{
		setEnginePreference(false);
	}
	
	public boolean isEngineEnabled(){
		
		boolean status=false;
		
		// A missing key defaults to enabled, so on a fresh install this returns true: absent gives
		// 0, which equals ENABLE_ENGINE.
		int engineStatus=mAnalyticsPreference.getInt("PREF_ENGINE_STATE", ENABLE_ENGINE);
		if(engineStatus == ENABLE_ENGINE){
			status=true;
		}
		
		return status;
		
	}
	
	public void setUserPrefEnableEngine()
	{
		setUserEnginePreference(true);
	}
	private void setUserEnginePreference(boolean engienStatus) {
		mAnalyticsPreferenceEditor=mAnalyticsPreference.edit();
		if(engienStatus==true)
			mAnalyticsPreferenceEditor.putInt("PREF_USER_OPTION", ENABLE_ENGINE);
		else
			mAnalyticsPreferenceEditor.putInt("PREF_USER_OPTION", DISABLE_ENGINE);
		mAnalyticsPreferenceEditor.commit();
		
	}
	
	public void setUserPrefDisableEngine()
	{
		setUserEnginePreference(false);
	}
	
	public boolean isUserPrefEngineEnabled(){
		
		boolean status=false;
		
		int engineStatus=mAnalyticsPreference.getInt("PREF_USER_OPTION", ENABLE_ENGINE);
		if(engineStatus == ENABLE_ENGINE){
			status=true;
		}
		
		return status;
		
	}

	/**
	 * Becomes true once either setUserPref method has run, whichever value it stored.
	 */
	public boolean isDAEConfiguredEver(){
		
		boolean status=false;
		
		int engineStatus=mAnalyticsPreference.getInt("PREF_USER_OPTION", UNKNOWN_ENGINE_STATUS);
		if(engineStatus != UNKNOWN_ENGINE_STATUS){
			status=true;
		}
		
		return status;
		
	}
	
	/**
	 * Stays true until setPrefEnableEngine or setPrefDisableEngine has written PREF_ENGINE_STATE
	 * at least once.
	 */
	public boolean isAppFirstTimeLaunch(){
		
		boolean status=false;
		
		int engineStatus=mAnalyticsPreference.getInt("PREF_ENGINE_STATE", UNKNOWN_ENGINE_STATUS);
		if(engineStatus == UNKNOWN_ENGINE_STATUS){
			status=true;
		}
		
		return status;
		
	}
	/**
	 * Reads the same key with the same default as isDAEConfiguredEver, so it always returns the
	 * opposite of that method.
	 */
	public boolean isNoConfigChange(){
		
		boolean status=false;
		
		int engineStatus=mAnalyticsPreference.getInt("PREF_USER_OPTION", UNKNOWN_ENGINE_STATUS);
		if(engineStatus == UNKNOWN_ENGINE_STATUS){
			status=true;
		}
		
		return status;
		
	}
	
	public void setKeyValue(String key, String value)
	{
		if(mAnalyticsPreference != null)
		{
			mAnalyticsPreferenceEditor=mAnalyticsPreference.edit();
			if(mAnalyticsPreferenceEditor != null)
			{
				mAnalyticsPreferenceEditor.putString(key, value);
				mAnalyticsPreferenceEditor.commit();
			}
		}
	}
	
	public String getStringValueForKey(String key) 
	{
		// An empty string means either the key is absent or the store is not open.
		String value="";
		
		if(mAnalyticsPreference != null)
		{
			value=mAnalyticsPreference.getString(key, "");
		}
		
		return value;
	}
	
	public long getLongValueForKey(String key) 
	{
		// Returns -1 for a missing key, so a stored -1 cannot be told apart from absence.
		long value=-1L;
		
		if(mAnalyticsPreference != null)
		{
			value=mAnalyticsPreference.getLong(key, -1L);
		}
		
		return value;
	}
	
	
	public void setKeyValue(String key, long value)
	{
		if(mAnalyticsPreference != null)
		{
			mAnalyticsPreferenceEditor=mAnalyticsPreference.edit();
			if(mAnalyticsPreferenceEditor != null)
			{
				mAnalyticsPreferenceEditor.putLong(key, value);
				mAnalyticsPreferenceEditor.commit();
			}
		}
	}
}
