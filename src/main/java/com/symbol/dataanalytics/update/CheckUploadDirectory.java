/*
 * Counts and uploads files staged on disk. checkUploadDirectory counts the direct entries of a
 * fixed upload directory. uploadFiles walks a given directory recursively; for each entry whose
 * name has a JSON string stored in the "DataAnalyticsFileUpload" preferences, it parses that
 * string and passes the file and the object to B2M.uploadFile. The constructor's context is needed
 * both for the preferences and for the upload call.
 */
package com.symbol.dataanalytics.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.symbol.dataanalytics.datamanager.B2M;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUploadDirectory {

	private static final String TAG = CheckUploadDirectory.class.getSimpleName();
	private Context mContext = null;
	
	
	public CheckUploadDirectory(Context pContext){
		mContext = pContext;
	}
	
	/**
	 * Returns 0 when the directory is missing or cannot be listed; a subdirectory counts as one
	 * entry, not by its contents.
	 */
	public int checkUploadDirectory(){
			
		int lFileCount = 0;
		File lUploadDir = new File("/enterprise/usr/dataanalytics/upload/");		
		if(lUploadDir.exists()){
			File lFile = new File("/enterprise/usr/dataanalytics/upload/");
			File[] flist = lFile.listFiles();						
			if(flist != null){
				lFileCount = flist.length;
			}
		}else{
			Log.i(TAG, "Upload directory is not present.");
		}
		return lFileCount;
	}
	
	/**
	 * Counts each directory itself plus everything under it, so a folder holding a.txt and
	 * sub/b.txt gives 3. A null context or a path that cannot be listed returns 0 without
	 * uploading.
	 */
	public int uploadFiles(String pLocation){
		
		int count = 0;
		
		File lFile = new File(pLocation);
		File[] fileList = lFile.listFiles();//getting file list from the local directory.
		if(fileList != null &&  mContext != null)
		{
			for(int i = 0; i < fileList.length; i++){
				
				count++;
				File lFileLoc = fileList[i];
				// The recursion runs before the directory's own preference lookup, so a directory
				// whose name has stored JSON is also passed to the upload call.
				if(lFileLoc.isDirectory())
					count += uploadFiles(lFileLoc.getAbsolutePath());
				
				//getting file name to fetch JSON data which is already stored in preference context
				String lAccelPath = lFileLoc.getName();
				
				// Getting the stored JSON data for this file from the preferences.
				SharedPreferences preferences = mContext.getSharedPreferences("DataAnalyticsFileUpload", Context.MODE_PRIVATE);
				// Keys are bare file names, so files with the same name in different
				// subdirectories share one JSON entry.
				String lJsonStr = preferences.getString(lAccelPath ,"");
				
				Log.i(TAG, "Starting file upload process, json data:" + lJsonStr);
				
				// An empty or missing entry skips the upload; malformed JSON is logged and the
				// loop moves on.
				if(lJsonStr.length() > 0){
					JSONObject lJsonObject = null;
					try {
						lJsonObject = new JSONObject(lJsonStr);
						B2M.uploadFile(mContext, lFileLoc,lJsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.i(TAG, "File name is: " + lFileLoc);
			}
		}
		return count;
	}
	
}
