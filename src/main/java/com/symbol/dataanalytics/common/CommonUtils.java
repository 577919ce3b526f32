/*
 * Singleton helper for storage and data tasks. It prepares the anr directory under the app log
 * location, changes file modes through chmod and reports free space for a path. It also splits
 * metric lines into pairs, formats UTC timestamps, gzip-compresses files and deletes NV files from
 * the SD card location and from a fixed enterprise folder.
 */
package com.symbol.dataanalytics.common;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.util.FileUtil;
import com.symbol.dataanalytics.util.GZipCompressFormat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class CommonUtils {

	private static CommonUtils mCommonUtils = null;
	private static final String TAG = CommonUtils.class.getSimpleName();
	
	public static CommonUtils getCommonUtilsInstance(){
		if(mCommonUtils == null){
			mCommonUtils = new CommonUtils();
		}
		return mCommonUtils;
	}
	
	private CommonUtils(){
		
	}
	
	/**
	 * Appends "/anr" to the app directory, creates it with any missing parents, runs chmod on it
	 * and returns the directory path. The returned path is the same whether or not chmod succeeds.
	 */
	public String getANRFilePath(Context ctx){		
	    
		String anrFilePath = LogLocation.getLocationInstance(ctx).getAppDirPath() + "/anr";
		
		Log.d(TAG, "SD card path = " + anrFilePath);
		File anrFile = new File(anrFilePath);
		if(!(anrFile.exists())) {
			anrFile.mkdirs();
		}
		             
		boolean bRet = unProtectFull(anrFilePath);
		String anrLogCatPath = anrFilePath + "/AnrLogCat.txt";
		
		return anrFilePath;
	}
	
	/**
     * Unprotects the specified file or directory in some way.
     * 
     * @param fspec  file (or directory) specification
     */
    public boolean unProtectFull(String fspec) 
    {
	boolean res = true;
        try {
        	// exec with one string splits on whitespace, so fspec must contain no spaces to reach
        	// chmod as one argument.
        	Process p = java.lang.Runtime.getRuntime().exec("chmod 777 " + fspec);
        	// The pipes are not used and are closed, and waitFor blocks until chmod exits. Its
        	// exit code is not checked, so the result is false only when exec or waiting throws.
        	p.getOutputStream().close();
        	p.getInputStream().close();
        	p.getErrorStream().close();
        	p.waitFor();
        }catch(Exception e) {
        	res = false;
        }
        
        return res;
    }
	
	
	public long getAvailableStorageMemForPath(File path)
	{
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		// Example: 1000 available blocks of 4096 bytes give 4,096,000 bytes.
		long availStorMemory = availableBlocks*blockSize;
		return availStorMemory;
	}
	
	/**
	 * The key=value entries of a collected metric line, in their order. Entries are separated by
	 * '|', and a value runs from the entry's first '='; an entry without '=' is left out.
	 */
	public Map<String, String> getMetricPairs(String metricData) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		// Example: "a=1|b=x=y|c" gives a→1 and b→"x=y", and "c" is dropped. A repeated key takes
		// the later value but keeps its first position, and "=v" gives an empty key.
		for (String pair : metricData.split("\\|")) {
			int sep = pair.indexOf('=');
			if (sep >= 0) {
				pairs.put(pair.substring(0, sep), pair.substring(sep + 1));
			}
		}
		return pairs;
	}

	public String getUTCdatetimeAsString(Calendar cal){
	   
	    // Renders the calendar's instant in UTC on a 24-hour clock, whatever time zone the
	    // calendar itself uses.
	    final String utcFormat = "yyyy-MM-dd HH:mm:ss";
	    SimpleDateFormat sdf = new SimpleDateFormat(utcFormat);
	    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	    String utcTime = sdf.format(cal.getTime());

	    return utcTime;
	}
	
	
	public boolean compressData(String srcFileName,String destZippedFileName) throws DataAnalyticsException ,IOException {
			
		boolean flag = true;
		
		try {
			
			// Returns true when compressFile completes. A DataAnalyticsException is rethrown
			// wrapped in a new one, so false is never returned.
			GZipCompressFormat.compressFile(srcFileName, destZippedFileName);
			Log.d(TAG, "Local File Name: "+ srcFileName);
			Log.d(TAG, "Temp Local File Name: "+ destZippedFileName);
		
		} 
		catch (DataAnalyticsException e) {
			flag = false;
			throw new DataAnalyticsException(e.getMessage(), e);
		}
		return flag;
	}

	/**
	 * Deletes all the NV files on SD card.
	 * 
	 * @param context Context instance of the related process. 
	 */
	public void deleteAllNvFiles(Context context) {
		Log.d(TAG, "Deleting All NV files");

		String nvfileLoc = "";
		try {
			// Lookup failures are printed, not thrown, and the default string is passed on.
			nvfileLoc = LogLocation.getLocationInstance(context).getNvFileLocationOnSdCard();
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean deleteFolder = true;
		FileUtil.deleteAllFiles(nvfileLoc, deleteFolder);
	}
	
	/**
	 * Deletes all the NV files from enterprise directory.
	 */
	public void deleteNvFilesInEnterprise() {

	    String nvFileFolderPath = "/enterprise/usr/dataanalytics/data/";
	    
	    File nvFileFolder = new File(nvFileFolderPath);    
	    // listFiles returns null when the path is not a readable directory, so then nothing is
	    // deleted.
	    File[] nvFileList = nvFileFolder.listFiles();
	    
	    if(nvFileList != null){
    	    // Double check, if Nvfiles are there
    	    for(File file : nvFileList){
    	        // Only top-level regular files are removed; subdirectories and their contents
    	        // stay.
    	        if((file != null) && (!file.isDirectory())){
    	            deleteFile(file);
    	        }
    	    }
	    }
	}
	
	private void deleteFile(File file){
	    if((file != null) && (!file.isDirectory()) && (file.exists())){
	        // The delete result is ignored, so a file that cannot be removed is skipped silently.
	        file.delete();
	    }
	}
}
