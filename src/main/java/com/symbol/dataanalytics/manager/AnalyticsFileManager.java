/*
 * Prepares the device storage the analytics engine needs and loads its settings.
 * initDataAnalyticsFileSystem creates /enterprise/usr/dataanalytics and the log directory that
 * LogLocation reports, and loosens their permissions through FileUtil. initLogConfig and
 * initMasterConfig keep the XML log config and JSON master config in that directory present and
 * current, copying them from assets through ConfigManager when needed. initDALogger loads settings
 * from the XML and falls back to the default log path on an IOException. Each init method returns
 * false only when an exception escapes its steps.
 */
package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.symbol.dataanalytics.common.DataAnalyticsGlobal;
import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.common.LogLocation;
import com.symbol.dataanalytics.constants.DataAnalyticsState;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AnalyticsFileManager {
	private static final String TAG = AnalyticsFileManager.class.getSimpleName();
	private Context mContext = null;
	/**
	 * Built in the constructor and shared by both config methods for their version checks and
	 * asset copies.
	 */
	ConfigManager mConfigManager = null;
	private LoggerDA logger;
	
	public AnalyticsFileManager(Context ctx)
	{
		mContext = ctx;
		mConfigManager =  new ConfigManager(ctx);
	}
	
	/**
	 * The media mount and eject broadcasts carry a file: URI as their data, and a filter with no
	 * data scheme only matches intents without data, so addDataScheme("file") is what lets these
	 * actions match.
	 */
	public IntentFilter getIntentFilter()
	{
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	    intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
	    intentFilter.addDataScheme("file"); 
	    return intentFilter;
	}
	
	public boolean initDataAnalyticsFileSystem() 
	{
		boolean success = false;
		
		try {
			
			File lDataAnalyticsDir = new File("/enterprise/usr/","dataanalytics");
			if( !lDataAnalyticsDir.exists() )
			{
				// The return value of mkdirs is not checked, so a failure to create the directory
				// only shows up in later steps.
				lDataAnalyticsDir.mkdirs();
				Log.i(TAG, "DataAnalytics (usr) directory created successfully.");
			}

			// Permissions are loosened on every call, not only when the directory was just
			// created.
			FileUtil.unProtectPartial("/enterprise/usr/dataanalytics/");
			
			// Configure the log location appropriately
			FileUtil.configureDeviceLocation();
			
			// Create the log directory if it doesn't exist 
			File lDataAnalyticsLogsDir = new File(LogLocation.getLocationInstance(mContext).getLogDirPath());
			if( !lDataAnalyticsLogsDir.exists() )
			{
				lDataAnalyticsLogsDir.mkdirs();
				Log.i(TAG, "DataAnalytics Logs directory created successfully.");
			}

			// The log directory gets the full unprotect, while the config directory above gets
			// only the partial one.
			FileUtil.unProtectFull(LogLocation.getLocationInstance(mContext).getLogDirPath());
			success = true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		return success;
	}
	
	public boolean initLogConfig() {
		boolean success = false;
		
		try {
			String logConfigFullPath="/enterprise/usr/dataanalytics/dataanalytics-config.xml";
			boolean isConfigExists = (new File(logConfigFullPath)).exists();
			
			// The && short-circuits, so the version check runs only when the file exists. A
			// missing file or an out-of-date one both lead to the asset copy.
			if(isConfigExists && mConfigManager.isLogConfigUptoDate(logConfigFullPath))
			{
				Log.i(TAG, "Log Config file exists/older version.");
			}
			else
			{
				mConfigManager.copyLogConfigFromAssest();
				Log.i(TAG, "Log Config file doesn't exit/lower version, hence copying file.");
			}			
			// Applied on both branches, so the config file's permissions are reset whether or not
			// it was copied.
			FileUtil.unProtectPartial(logConfigFullPath);
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return success;
	}
	
	/***
	 * 
	 * @return - success
	 */
	public boolean initMasterConfig()
	{
		boolean success = false;
		
		try
		{
			String masterConfigFullPath="/enterprise/usr/dataanalytics/MasterUpdateConfig.json";
			File masterConfig = new File(masterConfigFullPath);			
			if(masterConfig.exists())
			{
				Log.d(TAG,"Master config exist, checking version");
				// An existing file is replaced only when ConfigManager reports it is not up to
				// date. Otherwise it is left as it is.
				if(!mConfigManager.isMasterConfigUptoDate(masterConfigFullPath))
				{
					Log.d(TAG,"Master config's version in device is not higher than the Assests folder of the APP, hence replacing the config from Asset folder");
					mConfigManager.copyConfigFromAssest();
				}
				else
					Log.d(TAG,"Master Config is uptodate");
			}
			else
			{
				mConfigManager.copyConfigFromAssest();
				// The unprotect runs only on this missing-file branch, not after the replacement
				// copy above.
				FileUtil.unProtectPartial("/enterprise/usr/dataanalytics/MasterUpdateConfig.json");
				Log.d(TAG,"Master config not present, copying from Assest folder.");
			}
			success = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * mContext is replaced with the application context only when the constructor received null.
	 * FileNotFoundException is an IOException subclass caught first, so a missing config only
	 * returns false. Only other IOExceptions take the fallback path.
	 */
	public boolean initDALogger(Context ctx)
	{
		DataAnalyticsGlobal motodcApp = DataAnalyticsGlobal.getIntance();
		boolean success = false;
		
		if( mContext == null )
			mContext = ctx.getApplicationContext();
		
		try {
			DataAnalyticsSettings.loadSettingsFromXML(ctx);
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			setDefaultLogPathOnCrash(motodcApp);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
  
		return success;
	}
	
	/**
	 * Points LOGFILELOCATION at the LogLocation directory so logging still has a target,
	 * unprotects the log files only on enterprise devices, and then marks the global state
	 * UNABLETORUN.
	 */
	private void setDefaultLogPathOnCrash(DataAnalyticsGlobal motodcApp) {
		DataAnalyticsSettings.setLOGFILELOCATION(LogLocation.getLocationInstance(mContext).getLogDirPath());
    	
    	LoggerDA mLogger = DataAnalyticsLogger.getLogger(mContext);
    	
    	if (FileUtil.isEnterpriseDevice())
    		FileUtil.unProtectLogFiles(DataAnalyticsSettings.LOGFILELOCATION);
    		
        if(mLogger != null)
            mLogger.info("DataAnalytics cannot run since the dataanalytics-config.xml failed loading",LoggerDA.LoggerStatus.SUCCESS);
        Log.i("DataAnalytics", "DataAnalytics cannot run since the dataanalytics-config.xml failed loading");
        motodcApp.setMotoDCState(DataAnalyticsState.UNABLETORUN);
	}
	
	/**
	 * The logger is closed before the LogLocation resources are released.
	 */
	public void releaseResources() {
		// Close the logger before exiting the application
		DataAnalyticsLogger.closeLogger();
		
		// Release the file location resources 
		LogLocation.getLocationInstance(this.mContext).releaseResources();
	}
}
