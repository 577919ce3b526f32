/*
 * Runs a self-update of apps from a JSON config file at a fixed path under
 * /enterprise/usr/dataanalytics, and can delete the update files. UpdateAPKs first requires
 * network access, then checkconfig loads the config into the jsonParser field, and only on a 200
 * result does downloadAndUpdateApks walk the parsed array, handing each entry to a new
 * UpdateClient. Status codes are plain integers: 200 for success, 202 to 204 for the failures
 * produced here, and whatever UpdateClient returns per package. deleteApks and
 * deleteUpdateConfigFile remove fixed files independently of an update run.
 */
package com.symbol.dataanalytics.update;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.network.NetworkStatus;
import com.symbol.dataanalytics.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfUpdateClient
{
	private static final String TAG = SelfUpdateClient.class.getSimpleName();
	Context _Context;
	LoggerDA mLogger = null;
	/**
	 * Filled by checkconfig; downloadAndUpdateApks reads its array, so checkconfig must succeed
	 * first.
	 */
	public HandleJSON jsonParser = null; 

	
	public SelfUpdateClient(Context ctx)
	{
		_Context  = ctx;
		mLogger =  DataAnalyticsLogger.getLogger(_Context);    

	}

	/**
	Updates the apks listed in the update config file.
	@return 204 if the network is not available, the error code of checkconfig()
	        if the config file check fails, otherwise the status of the last package update
	 */
	public int UpdateAPKs()
	{
		Log.d(TAG, "Updating Apks");
		int errorCode;
		boolean netWrkFound = isNetworkAvailable(_Context);
		Log.d(TAG, "Check NW STATE  "+netWrkFound );
		if (!netWrkFound) {
			Log.e("Check new Version: ", "Error: Network not Found , Check if internet connectivity is available");
			mLogger.severe("Internet not available, will not download apks", LoggerDA.LoggerStatus.ERROR);	
			errorCode = 204;
		}
		else
		{
			//Read and validate the update config file
			errorCode = checkconfig();
			if(errorCode!= 200){
				Log.e(TAG, "Check config failed, errorCode= "+errorCode);
			}
			else{
				int updateStatus = downloadAndUpdateApks();
				
				errorCode = updateStatus;
			}
		}
		return errorCode;
	}


	private int downloadAndUpdateApks() {
		
		int updateStatus = 0;
		
		// Depends on the jsonParser set by a successful checkconfig.
		JSONArray arry = this.jsonParser.getJsonArray();
		
		// Each entry is updated on its own; a failing status is logged and the loop moves on to
		// the next package.
		for (int n = 0; n < arry.length(); n++)
		{
			try {
				JSONObject jObject = arry.getJSONObject(n);
				
				UpdateClient updateClient = new UpdateClient(_Context);
																
				// Only the latest status is kept, so an earlier failure is hidden when a later
				// package returns 200.
				updateStatus  = updateClient.startClientsUpdate(jObject);						
				if(updateStatus != 200){
					String errorString = Constants.getErrorMessage(updateStatus);

					mLogger.severe("Update failed for package = "
							+ getSafeStringFromJSON("config_app", jObject)
							+ ", Error String = "
							+ errorString,
							LoggerDA.LoggerStatus.EXCEPTION);

					Log.e(TAG,"Update failed for package = "
							+ getSafeStringFromJSON("config_app", jObject)
							+ ", Error String = "
							+ errorString);
				}				
			} catch (JSONException e) {
				Log.e("Json Parser: ", "Error: "+e.getMessage());
				mLogger.severe("Method UpdateAPKs() : Json Parser error.: - "+ e.getMessage(), LoggerDA.LoggerStatus.EXCEPTION);
				// An entry that throws leaves updateStatus at the previous package's value; if the
				// array is empty or every entry throws, 0 is returned.
				continue;
			}catch (Exception ie) {
				Log.e("Json Parser: ", "Error: "+ie.getMessage());
				mLogger.severe("Method UpdateAPKs() : Exception : - "+ ie.getMessage(), LoggerDA.LoggerStatus.EXCEPTION);
				continue;
			}		
		}
		
		return updateStatus;		
	}
	

	public boolean isNetworkAvailable(Context context) 
	{
		NetworkStatus netwrkStatus = NetworkStatus.getinstance(context);
		boolean networkAccess = netwrkStatus.isOnlineWithNoMobileDataRestrictions();
		return networkAccess;
	}


	public Integer checkconfig() 
	{
		// 201 is overwritten on every path, by 200, 203 or 202.
		int retCode = 201;
		try 
		{
			String JSONFILE = "/enterprise/usr/dataanalytics/updateConfig.json";
			jsonParser = new HandleJSON(JSONFILE);

			if(jsonParser.fetchJSON())
			{
				retCode = 200;
			}
			else
			{
				mLogger.severe("Update config file is not valid, aborted self update!", LoggerDA.LoggerStatus.ERROR);
				retCode = 203;
			}   						

		}
		catch(Exception e)
		{
			mLogger.severe("Exception while parsing update config file, aborted self update!" +  e.getMessage(), LoggerDA.LoggerStatus.EXCEPTION);   					
			retCode = 202;
		}
		return retCode;

	}


	public String getSafeStringFromJSON(String attrName, JSONObject jObject)
	{
		String retType = "";
		try
		{
			// Any failure, such as a missing attribute, leaves the empty string, so the failure
			// log lines in downloadAndUpdateApks do not fail on a missing config_app.
			retType = jObject.getString(attrName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mLogger.info("Could not fetch attr "+ attrName +" from JSON Object", LoggerDA.LoggerStatus.SUCCESS);   		
		}           
		return retType;
	}

	public void deleteApks() {

		Log.d(TAG, "Deleting apks");
        
		String APK_TO_DELETE[] = {"/enterprise/usr/dataanalytics/com.symbol.dataAnalyticsEngine.apk",
                                  "/enterprise/usr/dataanalytics/com.symbol.mxmf.csp.analyticsmgr.apk"
                                 };

		// Each file is deleted in its own try, so a failure on the first does not skip the second.
		for (int i = 0; i < APK_TO_DELETE.length; i++) {
			try {
				FileUtil.deleteFile(APK_TO_DELETE[i]);
			} catch (Exception e) {
				mLogger.info("Could not clean up " + APK_TO_DELETE[i],LoggerDA.LoggerStatus.SUCCESS);
				Log.e("UpdateManager", "Could not clean up "+ APK_TO_DELETE[i]); 
			}
		}
	}    
	
	public void deleteUpdateConfigFile() {

		Log.d(TAG, "Deleting UpdateConfigFile");
        
		// The same path checkconfig reads the update config from.
		String jsonFile = "/enterprise/usr/dataanalytics/updateConfig.json";

			try {
				FileUtil.deleteFile(jsonFile);
			} catch (Exception e) {
				mLogger.info("Could not clean up " + jsonFile,LoggerDA.LoggerStatus.SUCCESS);				
			}		
	}  

}
