/*
 * Reports device memory figures to the data collection framework through a binder stub: physical
 * memory from /proc/meminfo, storage from StatFs on the external and data volumes, and one
 * process's memory from dumpsys meminfo. Requests arrive as "api:key[:args]" strings in
 * CollectAllData or demandData, which call CollectData and prefix each "Name=value" result with
 * the key. The figures are cached in instance fields that UpdateAllStats refreshes in a fixed
 * order and RefreshData zeroes. RegisterCollectionSettings turns JSON subscriptions into
 * EventTimer objects, each running a five-minute check that compares available memory with a
 * threshold, sends an event through SendEventData and uses shared flags so a condition that stays
 * true is not reported on every tick. useInstanceContext must run first, because it supplies the
 * context and logger, and PostInit supplies the ActivityManager used for process lookups.
 */
package com.symbol.dataanalytics.plugins.systemmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Poll, CollectAllData and RefreshData are synchronized on this instance, and each timer task
 * locks the same instance, so their reads and writes of the cached figures and event flags do not
 * interleave.
 */
public class SystemManagerService extends IDataCollectionAgent.Stub {

        /**
         * Substrings that, when found in the first requested category, make CollectAllData replace
         * the whole request with a single GetSystemInfo entry.
         */
        private static final String HIGH_COLLECTION_LEVEL = "HighCollectionLevel";
        private static final String MEDIUM_COLLECTION_LEVEL = "MediumCollectionLevel";
        private static final String LOW_COLLECTION_LEVEL = "LowCollectionLevel";
	/**
	 * Set by useInstanceContext; used for the logger, the event sender, the exception handler
	 * installed in timer tasks and the toasts.
	 */
	Context localCntxt;
	private static final String TAG = SystemManagerService.class
			.getSimpleName();
	/**
	 * Reassigned each time a timer task sends an event.
	 */
	SendEventData objSendEventData;
	
	/**
	 * Category name that selects the per-process path in CollectData; every other name returns the
	 * system-wide figures.
	 */
	private String CATR_PROCESS_MEM_USED = "GetProcessMemoryInUse";

    /**
     * Last recorded available physical and storage memory for the trend checks in LoopTask; each
     * moves only when a reading passes both it and the threshold in the same direction.
     */
    private long mOldAPM = 0;
    private long mOldASM = 0;
    /**
     * Static, so the first baseline is taken once per process rather than once per instance.
     */
    private static boolean mOldAPMFlag = false;
    private static boolean mOldASMFlag = false;
    /**
     * Suppression flags for absolute-mode physical memory events, one per direction: after an
     * event fires its flag blocks repeats until the other direction fires or the trend check
     * clears it. All EventTimers of this instance share them.
     */
    private boolean mAPMGTFlag = false;
    private boolean mAPMLTFlag = false;
    private boolean mAPMEQFlag = false;
    /**
     * Storage counterparts of the physical memory direction flags, with the same rules.
     */
    private boolean mASMGTFlag = false;
    private boolean mASMLTFlag = false;
    private boolean mASMEQFlag = false;
    /**
     * Percentage-mode suppression flags: set when an event fires and cleared once available memory
     * is back above the computed limit.
     */
    private boolean mLAPMFlag = false;
    private boolean mLASMFlag = false;
	/**
	 * Text shown by toastIt; execute writes it and the posted runnable reads it later.
	 */
	String toastStr = "";
	/**
	 * Replacement category list built for collection-level requests; each builder allocates a new
	 * list holding one entry.
	 */
	private List<String> mDACL;
	/**
	 * Active subscriptions keyed by "name:condition:threshold"; startEventTimer and Shutdown guard
	 * it with its own monitor.
	 */
	private final Map<String, EventTimer> mEventTimers = new HashMap<String, EventTimer>();
	
	/**
	 * Must run before any other method here, because logger starts null and every entry point logs
	 * through it.
	 */
	public void useInstanceContext(Context pContext) {
        localCntxt = pContext;
        logger = DataAnalyticsLogger.getLogger(localCntxt); 

	}

        @Override
	public int Init() throws RemoteException {

            logger.finest("SystemManager :Init",LoggerStatus.SUCCESS);
			return 0;
	}

	ActivityManager actvityManager;
        /**
         * Fetches the ActivityManager that UpdateProcessMemory needs, so GetProcessMemoryInUse
         * requests only work after this call. The returned map reports success and a polling
         * interval of "1", all as strings.
         */
        @Override
	public Map PostInit() throws RemoteException   {
		actvityManager =
			(ActivityManager) localCntxt.getSystemService(Context.ACTIVITY_SERVICE);
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("RETURN_CODE", "1");
		resultMap.put("RETURN_STATUS", "Success");
		resultMap.put("POLLING_INTERVAL", "1");
		return resultMap;
	}

        /**
         * Only logs; it collects nothing and returns 0.
         */
        @Override
	public synchronized int Poll() throws RemoteException{

            logger.finest("SystemManager: Poll", LoggerStatus.SUCCESS);
            Log.d(TAG,"Poll Entry");
            return 0;
	}

    /**
     * Builds the one-entry request "GetSystemInfo:<key>"; CollectData treats that name, like any
     * name other than GetProcessMemoryInUse, as a request for the system-wide figures.
     */
    private void addHighCollectionLevels(String key) {

        mDACL = new ArrayList<String>();
        mDACL.add("GetSystemInfo"+":"+key);

    }
    /**
     * Builds the same one-entry list as addHighCollectionLevels.
     */
    private void addMediumCollectionLevels(String key) {

        mDACL = new ArrayList<String>();
        mDACL.add("GetSystemInfo"+":"+key);
    }
    /**
     * Builds the same one-entry list as addHighCollectionLevels.
     */
    private void addLowCollectionLevels(String key) {

    	mDACL = new ArrayList<String>();
        mDACL.add("GetSystemInfo"+":"+key);
    }

    /**
     * Parses each "api:key[:args]" entry, asks CollectData for its values and appends each one as
     * "key:value" to resultList. Returns 1 if any entry produced a value, else 0. For example,
     * ["GetProcessMemoryInUse:7:proc=com.example.app"] adds "7:GetProcessMemoryInUse=<bytes>" when
     * that process is running.
     */
    @Override
    public synchronized int CollectAllData(List<String> categories, List<String> resultList) throws RemoteException {
    	String tmpStr = "";
    	String category = "";
    	int lStatus = 0;
        // Only the first category is checked for a collection level. An empty list leaves category
        // empty, so the loop below runs zero times and 0 is returned.
        if (categories.size() > 0){
        	category = categories.get(0);
        }

        // Example: "MediumCollectionLevel:4" yields key "4", the request becomes
        // ["GetSystemInfo:4"], and the result holds five entries such as "4:TotalMemory=<bytes>".
        // Without a colon the key stays "1".
        if (category.contains(HIGH_COLLECTION_LEVEL) || category.contains(MEDIUM_COLLECTION_LEVEL) || category.contains(LOW_COLLECTION_LEVEL)){
        	
        	String key = "1";
        	String[] cats = category.split(":");
        	if (cats != null && cats.length > 1){
        		key = cats[1];
        	}
                if (category.contains(HIGH_COLLECTION_LEVEL)){
                        addHighCollectionLevels(key);
                }else if (category.contains(MEDIUM_COLLECTION_LEVEL)){
                    addMediumCollectionLevels(key);
            }
                if (category.contains(LOW_COLLECTION_LEVEL)){
                    addLowCollectionLevels(key);
            }
            // The caller's categories list is rewritten in place with the generated entries.
            categories.clear();
            categories.addAll(mDACL);
        }
        
        // key is declared outside the loop, so it carries over between entries. Only entries with
        // at least two colon-separated parts reach CollectData, and those always set it first.
        String key = "1";
	                    logger
				.finest("CollectAllData Entry", LoggerStatus.SUCCESS);

		for (int ctr = 0; ctr < categories.size(); ctr++) {
			tmpStr = categories.get(ctr);

			String apiName = null;
			String inputArgs = null;

			// DACA grammar starts
			if (tmpStr.split(":").length >= 2) {
				if (tmpStr.split(":").length == 2) {
					apiName = tmpStr.split(":")[0];
					 key = tmpStr.split(":")[1];
					inputArgs = "";
				} else if (tmpStr.split(":").length == 3) {
					apiName = tmpStr.split(":")[0];
					key = tmpStr.split(":")[1];
					inputArgs = tmpStr.split(":")[2];
				} else if (tmpStr.split(":").length > 3) { //it could contain address like tcp://8.8.8.8
					// Parts after the third are rejoined with colons, so "Api:5:a:b" gives
					// inputArgs "a:b".
					apiName = tmpStr.split(":")[0];
					key = tmpStr.split(":")[1];
					inputArgs = tmpStr.split(":")[2];
					int length = tmpStr.split(":").length;
					for (int x = 3; x < length; x++) {
						inputArgs = inputArgs + ":";
						inputArgs = inputArgs + tmpStr.split(":")[x];
					}
				}
			}

			// A fresh list for each entry, so one API call's values are prefixed only with that
			// entry's key.
			ArrayList<String> getValues = new ArrayList<String>();
			if (apiName != null) {
				CollectData(apiName, inputArgs, getValues);
			}
			// DACA grammar ends

			// one API may return multiple values
			if (getValues.size() > 0) {
				for (int j = 0; j < getValues.size(); j++) {
					String temp = getValues.get(j);
					// Key "7" and value "TotalMemory=123" give "7:TotalMemory=123".
					tmpStr = key + ":" + temp;
					resultList.add(tmpStr);
				}
				// Once any entry has returned values the status stays 1, even if later entries
				// return none.
				lStatus = 1;
			}
		logger.finest("resultList.size()" + resultList.size(),
				LoggerStatus.SUCCESS);

		}
		Log.d(TAG, "in collect all data CommonTools = " + resultList.toString());

		logger
		.finest("CollectAllData Exit", LoggerStatus.SUCCESS);
		return lStatus;

    }


    /*
     * This is not API and will be utility method
     */
	String GetInputProcessName(String inputArgs) {
		// Input: "<key>=<process name>", returns the process name
		String processName = null;
		// Everything after the first '=' is the process name: "proc=com.example.app" gives
		// "com.example.app", "a=b=c" gives "b=c" and "proc=" gives an empty name. Null input, or
		// input with no '=', returns null, and CollectData then adds no result.
		logger
		.finest("GetInputProcessName Entry", LoggerStatus.SUCCESS);
		logger.finest("Input Args=" + inputArgs, LoggerStatus.SUCCESS);

		if (inputArgs == null) {
			logger.severe("Input Args is Null", LoggerStatus.EXCEPTION);
		} else {

			String tempInputString = inputArgs;
			int index = tempInputString.indexOf("=");
			if (index == -1) {
				logger.severe("Invalid Format", LoggerStatus.EXCEPTION);
			} else {
				processName =
					tempInputString.substring(index + 1, tempInputString.length());

				logger.finest("ProcessName=" + processName,
						LoggerStatus.SUCCESS);
			}

		}
		return processName;
	}

    /**
     * Cached figures in bytes, with memoryLoad in percent. The Update methods write them,
     * RefreshData zeroes them and the Get accessors below only return them.
     */
    long totalMemory = 0;
    long totalPhyMemory = 0;
    long totalStorMemory = 0;
    long availPhyMemory = 0;
    long availStorMemory = 0;
    int memoryLoad = 0;
    long processMemoryInUse = 0;
    /**
     * False until CollectData has run UpdateAllStats once; RefreshData sets it back to false.
     */
    Boolean collectionStarted = false;
    /**
     * Null until useInstanceContext assigns it.
     */
    LoggerDA logger = null;
    /*
     * This will be utility method to return Total Memory (Added long ranges i.e
     * Total Physical Memory + External/Internal)
     */ 
	long GetTotalMemory() {
		return totalMemory;
	}

    /*
     * This will be utility method to Retruns Total physical memory in bytes
     */
	long GetTotalPhysicalMemory() {
		return totalPhyMemory;
	}

    /*
     * This will be utility method to Returns Total Storage memory in bytes which
     * is a combination of External/Internal
     */
	long GetTotalStorageMemory() {
		return totalStorMemory;

	}

    /*
     * This will be utility method to Returns Available physical memory in bytes
     */
	long GetAvailablePhysicalMemory() {
		return availPhyMemory;
	}

       /*
       * This will be utility method to Returns Available Storage memory in bytes.
       */
	long GetAvailableStorageMemory() {
		return availStorMemory;
	}

	int GetMemLoad() {
		return memoryLoad;
	}

    /*
     * This will be utility method which is a combination of external/internal
     */
	private void UpdateAvailableStorageMemory() {
		//is  a combination of External/Internal
		availStorMemory = externalAvailStorageMem()
			+ internalAvailStorageMem();
	}

    /**
     * Free bytes on the external storage volume, computed as StatFs available blocks times block
     * size; 1000 blocks of 4096 bytes give 4096000. The state string is only logged, and the
     * StatFs query runs whatever the mount state is.
     */
    private long externalAvailStorageMem() {
        String state = Environment.getExternalStorageState();
        logger.finest("External Storage State="+state, LoggerStatus.SUCCESS);
        final File path = Environment.getExternalStorageDirectory();
        final StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long externalAvailStorMemory = availableBlocks*blockSize;
        logger.finest("externalAvailStorMemory="+String.valueOf(externalAvailStorMemory), LoggerStatus.SUCCESS);
        return externalAvailStorMemory;
    }

    /**
     * Same calculation for the volume that holds the data directory.
     */
    private long internalAvailStorageMem() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long internalAvailStorMemory = availableBlocks*blockSize;
        logger.finest("internalAvailStorageMem="+String.valueOf(internalAvailStorMemory), LoggerStatus.SUCCESS);
        return internalAvailStorMemory;
    }

    /*
     * This will be utility method to check overFlow for totalphysical + storage
     * sum values
     */
	private void UpdateTotalMemory() throws ArithmeticException {
		// long specific range check
		if (!(totalPhyMemory + totalStorMemory > Long.MAX_VALUE))
			totalMemory = totalPhyMemory + totalStorMemory;
		if (totalMemory < Long.MIN_VALUE || totalMemory > Long.MAX_VALUE) {
			// overflow or unexpected result
			totalMemory = 0;
			logger.info(
					"Integer overflow or unexpected result: " + totalMemory,
					LoggerStatus.SUCCESS);
		}
	}

    /*
     * This will be utility method which is a combination of external/internal
     */
	private void UpdateTotalStorageMemory() {
		// Capacity of the external volume plus the capacity of the data volume.
		totalStorMemory = externalTotalStorageMemory()
			+ internalTotalStorageMemory();
	}

    /**
     * Capacity is the StatFs total block count times block size, so it counts every block on the
     * volume, not only those available to applications.
     */
    private long externalTotalStorageMemory() {
        final File path = Environment.getExternalStorageDirectory();
        final StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long externalTotalStorMemory = stat.getBlockCount()*blockSize;
        logger.finest("externalTotalStorageMemory="+String.valueOf(externalTotalStorMemory), LoggerStatus.SUCCESS);
        return externalTotalStorMemory;
    }

    /**
     * Same capacity calculation for the data directory volume.
     */
    private long internalTotalStorageMemory() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long internalTotalStorMemory = stat.getBlockCount()*blockSize;
        logger.finest("internalTotalStorageMemory="+String.valueOf(internalTotalStorMemory), LoggerStatus.SUCCESS);
        return internalTotalStorMemory;
    }

    /*
     * This will be utility method to Updates Available physical and Total
     * Physical Memory
     */
	private void UpdateTotalNAvailPhysicalMem() {

        // Reads MemTotal and MemFree from /proc/meminfo into totalPhyMemory and availPhyMemory, in
        // bytes. A field keeps its previous value when its line is missing, has no unit or fails
        // to parse, or when the file cannot be read.
        FileInputStream meminfoStream = null;
        InputStreamReader meminfoReader = null;
        LineNumberReader meminfoLines = null;
			try {
	            File meminfoFile = new File("/proc/meminfo");
	            meminfoStream = new FileInputStream(meminfoFile);
	            meminfoReader = new InputStreamReader(meminfoStream);
	            meminfoLines = new LineNumberReader(meminfoReader);
	            String buffer = null;
	            String allocatedMemString = null;
	            String freeMemString = null;

	            long allocatedMemory = 0;
	            long freeMemory = 0;

	            // Read One Line at a time, Look for MemTotal
	            // & MemFree keys
	            while ((buffer = meminfoLines.readLine()) != null) {
	                // Look for Total Memory

	            	if (buffer.startsWith("MemTotal")) {
	            		allocatedMemString = buffer;
	            	}

	                // Reading stops at the first MemFree line, so MemTotal is only found if it
	                // comes earlier, as it does in the usual Linux layout where it is the first
	                // line.
	                if (buffer.startsWith("MemFree")) {
	                        logger.finest("SystemManagerService:MemFree Found", LoggerStatus.SUCCESS);
	                	freeMemString = buffer;
	                	break;
	                }
	            }
	            
	            if (allocatedMemString != null) {
	            	// Worked example: "MemTotal:  1538424 kB" becomes "1538424 kB" after the colon
	            	// and trim, the last space splits it into "1538424" and "kB", and the kB
	            	// branch gives 1575346176 bytes.
	            	int idx = allocatedMemString.indexOf(':');
	            	if (idx != -1) {
		            	allocatedMemString = allocatedMemString.substring(idx + 1);  // allocatedMemString contains " 1538424 kB"
		            	allocatedMemString = allocatedMemString.trim();
		            	idx = allocatedMemString.lastIndexOf(' ');
		            	if (idx != -1) {
			            	String unitString = allocatedMemString.substring(idx + 1);  // unit string contains "kB"
			            	try {
				                allocatedMemory = Long.parseLong(allocatedMemString.substring(0,idx).trim());        	// allocatedMemString contains "1538424"
			                    	// Unit names are compared case-insensitively; an unrecognised
			                    	// unit leaves the number unscaled.
			                    	if ("kb".equalsIgnoreCase(unitString)) {
					                    allocatedMemory = allocatedMemory*1024;
					                    if (allocatedMemory < Long.MIN_VALUE || allocatedMemory > Long.MAX_VALUE) 	{
					                        // overflow or unexpected result
					                    	allocatedMemory = 0;
					                    	logger.info(
					                    			"Integer overflow or unexpected result: " + allocatedMemory,
					                    			LoggerStatus.SUCCESS);
					                    }
			                    	}
			                    	else if ("mb".equalsIgnoreCase(unitString)) {
					                    allocatedMemory = allocatedMemory*1024*1024;
					                    if (allocatedMemory < Long.MIN_VALUE || allocatedMemory > Long.MAX_VALUE) 	{
					                        // overflow or unexpected result
					                    	allocatedMemory = 0;
					                    	logger.info(
					                    			"Integer overflow or unexpected result: " + allocatedMemory,
					                    			LoggerStatus.SUCCESS);
					                    }
			                    	}
			                    	else if ("gb".equalsIgnoreCase(unitString)) {
					                    allocatedMemory = allocatedMemory*1024*1024*1024;
					                    if (allocatedMemory < Long.MIN_VALUE || allocatedMemory > Long.MAX_VALUE) 	{
					                        // overflow or unexpected result
					                    	allocatedMemory = 0;
					                    	logger.info(
					                    			"Integer overflow or unexpected result: " + allocatedMemory,
					                    			LoggerStatus.SUCCESS);
					                    }
			                    	}
			                        // Stored only after a successful parse. A
			                        // NumberFormatException lands in the catch below and leaves
			                        // the old value in place.
			                        totalPhyMemory = allocatedMemory;
			                        logger.finest("UpdateTotalNAvailPhyMem:totalPhyMemory="+String.valueOf(totalPhyMemory), LoggerStatus.SUCCESS);
			            	} catch (Exception e) {
			                    e.printStackTrace();
			            	}
		            	}
	            	}
	            }

	            
	            // Calculate FreeMemory from
	            // freeMemString in bytes
	            if (freeMemString != null) {
	            	logger.finest("SystemManagerService:FreeMem not null"+freeMemString, LoggerStatus.SUCCESS);
	            	// Parsed the same way as MemTotal; "MemFree:  204800 kB" gives 209715200
	            	// bytes.
	            	int idx = freeMemString.indexOf(':');
	            	if (idx != -1) {
		            	freeMemString = freeMemString.substring(idx + 1);  // FreeMemString contains "25821256 kB"
		            	freeMemString = freeMemString.trim();
		            	idx = freeMemString.lastIndexOf(' ');
		            	if (idx != -1) {
			            	String unitString = freeMemString.substring(idx + 1);  // unit string contains "kB"
			            	try {
				                freeMemory = Long.parseLong(freeMemString.substring(0,idx).trim());        	// freeMemString contains "25821256"

			                    	if ("kb".equalsIgnoreCase(unitString)) {
					                    freeMemory = freeMemory*1024;
					                    if (freeMemory < Long.MIN_VALUE || freeMemory > Long.MAX_VALUE) 	{
					                        // overflow or unexpected result
					                    	freeMemory = 0;
					                    	logger.info(
					                    			"Integer overflow or unexpected result: " + freeMemory,
					                    			LoggerStatus.SUCCESS);
					                    }
			                    	}
			                    	else if ("mb".equalsIgnoreCase(unitString)) {
					                    freeMemory = freeMemory*1024*1024;
					                    if (freeMemory < Long.MIN_VALUE || freeMemory > Long.MAX_VALUE) 	{
					                        // overflow or unexpected result
					                    	freeMemory = 0;
					                    	logger.info(
					                    			"Integer overflow or unexpected result: " + freeMemory,
					                    			LoggerStatus.SUCCESS);
					                    }
			                    	}
			                    	else if ("gb".equalsIgnoreCase(unitString)) {
					                    freeMemory = freeMemory*1024*1024*1024;
					                    if (freeMemory < Long.MIN_VALUE || freeMemory > Long.MAX_VALUE) 	{
					                        // overflow or unexpected result
					                    	freeMemory = 0;
					                    	logger.info(
					                    			"Integer overflow or unexpected result: " + freeMemory,
					                    			LoggerStatus.SUCCESS);
					                    }
			                    	}
			        				availPhyMemory = freeMemory;
			        				logger.finest("UpdateTotalNAvailPhyMem:availPhyMemory="+String.valueOf(availPhyMemory), LoggerStatus.SUCCESS);
			            	} catch (Exception e) {
			                    e.printStackTrace();
			            	}
		            	}
	            	}
	            }


	        // Catch Exceptions
	        } catch (FileNotFoundException e) {
	            logger.severe("SystemManagerService:File Not Found Exception", LoggerStatus.EXCEPTION);

	        } catch (IOException e) {
	            logger.severe("SystemManagerService:IOException,while reading file", LoggerStatus.EXCEPTION);

        } finally {
	            // Each of the three layers is closed in its own try, so one failing close does not
	            // skip the others.
	            if (meminfoStream != null) {
	                try {
	                    meminfoStream.close();
	                } catch (IOException e) {
	                    logger.severe(e.toString(), LoggerStatus.EXCEPTION);
	                }
	            }
	            if (meminfoReader != null) {
	                try {
	                    meminfoReader.close();
	                } catch (IOException e) {
	                        logger.severe(e.toString(), LoggerStatus.EXCEPTION);
	                }
	            }
	            if (meminfoLines != null) {
	                try {
	                    meminfoLines.close();
	                } catch (IOException e) {
	                        logger.severe(e.toString(), LoggerStatus.EXCEPTION);
	                }
	            }

        }
	}


	/**
	 * Integer percentage of physical memory in use: total 2000 and available 500 give (1500 * 100)
	 * / 2000 = 75. Needs a non-zero totalPhyMemory, because integer division by zero throws
	 * ArithmeticException.
	 */
	void UpdateMemLoad() {

		// Mem Load = (Total Physical Memory -
		// Available Physical Memory)*100 /
		// Total Physical Memory
    	logger.finest("SystemManagerService: UpdateMemLoad,totalPhyMemory="+String.valueOf(totalPhyMemory), LoggerStatus.SUCCESS);
    	logger.finest("SystemManagerService: UpdateMemLoad,availPhyMemory="+String.valueOf(availPhyMemory), LoggerStatus.SUCCESS);
        memoryLoad = (int) ((totalPhyMemory - availPhyMemory) * 100 / totalPhyMemory);
    	logger.finest("SystemManagerService:UpdateMemLoad,temp="+String.valueOf(memoryLoad), LoggerStatus.SUCCESS);

	}


	/**
	 * Looks for a running app process whose name equals procName exactly, and measures its memory
	 * only if one is found. processMemoryInUse is left unchanged when the method returns false.
	 * actvityManager comes from PostInit.
	 */
	Boolean UpdateProcessMemory(String procName) {
		logger
		.finest("UpdateProcessMemory Entry", LoggerStatus.SUCCESS);
		Boolean appFound = false;
		List<ActivityManager.RunningAppProcessInfo> procInfo = actvityManager
			.getRunningAppProcesses();
		for (int i = 0; i < procInfo.size(); i++) {
			logger.finest(
					"processName ="
					+ procInfo.get(i).processName, LoggerStatus.SUCCESS);
			if (procInfo.get(i).processName.equals(procName)) {
				appFound = true;
				break;
			}
		}
		if (appFound) {
			calculateProcessMem(procName);
		}

		logger
		.finest("UpdateProcessMemory Exit", LoggerStatus.SUCCESS);
		return appFound;
	}


	/*
	 * This will be utility method which calculates the process Memory
	 */
	void calculateProcessMem(String procName) {

		// Runs "dumpsys meminfo <procName>" and derives the bytes in use from the lines that
		// mention allocated and free memory.
		logger
		.finest("calculateProcessMem Entry", LoggerStatus.SUCCESS);

		InputStream procStream = null;
		InputStreamReader procReader = null;
		BufferedReader procBuffer = null;

		// procName is appended to the command as one string, and Runtime.exec splits that string
		// on whitespace into arguments.
		String commandToExec = "dumpsys meminfo " + procName;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(commandToExec);
			procStream = p.getInputStream();
			procReader = new InputStreamReader(procStream);
			procBuffer = new BufferedReader(procReader);

			// read One Line at a time, Look for
			// "allocated"
			// & "free" keys
			String buffer = null;
			String allocatedMemString = null;
			String freeMemString = null;
			String keyAllocatedMemString = null;
			String keyFreeMemString = null;

			long allocatedMemory = 0;
			long freeMemory = 0;

			// The loop stops at the first line containing "free". allocatedMemString holds the
			// last "allocated" line up to and including that line, so a line containing both words
			// is used for both figures.
			while ((buffer = procBuffer.readLine()) != null) {

				if (buffer.contains("allocated")) {
					allocatedMemString = buffer;
				}

				if (buffer.contains("free")) {
					freeMemString = buffer;
					break;
				}
			}

			// Calculate Allocated Memory from
			// allocatedMemString

			if (allocatedMemString != null) {
				// The fifth space-separated token is taken, or the last token if the line has
				// fewer; "a b c d 300 e" gives 300. A non-numeric token makes Long.parseLong throw
				// NumberFormatException, which is not caught here and propagates to the caller.
				StringTokenizer st = new StringTokenizer(
						allocatedMemString, " ");
				int count = 0;
				while (st.hasMoreTokens() && count != 5) {
					keyAllocatedMemString = st.nextToken();
					count++;
				}
				if (keyAllocatedMemString != null) {
					allocatedMemory = Long.parseLong(keyAllocatedMemString
							.trim());
				} else {
					allocatedMemory = 0;
				}
				logger.finest(
						"Allocated Memory="
						+ String.valueOf(allocatedMemory),
						LoggerStatus.SUCCESS);
			}

			if (freeMemString != null) {
				StringTokenizer st = new StringTokenizer(freeMemString,
						" ");
				int count = 0;
				while (st.hasMoreTokens() && count != 5) {
					keyFreeMemString = st.nextToken();
					count++;
				}
				if (keyFreeMemString != null) {
					freeMemory = Long.parseLong(keyFreeMemString.trim());
				} else {
					freeMemory = 0;
				}
				logger.finest("Free Memory="
						+ String.valueOf(freeMemory),
						LoggerStatus.SUCCESS);
			}

			// The difference is scaled by 1024, treating the dumpsys figures as kilobytes:
			// allocated 300 and free 100 give 204800 bytes. If neither line was found, both values
			// stay 0 and the result is 0.
			processMemoryInUse = (allocatedMemory - freeMemory) * 1024;
			logger.finest(
					"MemoryInUse by Process="
					+ String.valueOf(processMemoryInUse),
					LoggerStatus.SUCCESS);

		} catch (IOException e) {
			// On an exec or read failure processMemoryInUse keeps its previous value, and
			// UpdateProcessMemory still returns true.
			logger.finest(e.toString(), LoggerStatus.SUCCESS);
		} finally {

			if (procStream != null) {
				try {
					procStream.close();
				} catch (IOException e) {
					logger.severe(e.toString(), LoggerStatus.EXCEPTION);
				}

			}
			if (procReader != null) {
				try {
					procReader.close();
				} catch (IOException e) {
					logger.severe(e.toString(), LoggerStatus.EXCEPTION);
				}
			}
			if (procBuffer != null) {
				try {
					procBuffer.close();
				} catch (IOException e) {
					logger.severe(e.toString(), LoggerStatus.EXCEPTION);
				}
			}
			// Closes the error stream and destroys the process, so the dumpsys child and its pipes
			// are released even when the read loop exits early.
			if (p != null) {
				try {
					p.getErrorStream().close();
				} catch (IOException e) {
					logger.severe(e.toString(), LoggerStatus.EXCEPTION);
				}
				p.destroy();
			}
			logger.finest("calculateProcessMem Exit", LoggerStatus.SUCCESS);
		}

	}


    /**
     * Appends "Name=value" strings for one api name to resultList and always returns 0.
     * GetProcessMemoryInUse gives one entry for the process named in inputArgs; any other name
     * refreshes every figure and gives five entries.
     */
    public int CollectData(String categoryName, String inputArgs,
                    List<String> resultList) throws RemoteException {

            logger.finest("SystemManager: CollectData Entry", LoggerStatus.SUCCESS);

            // The first call after construction or after RefreshData fills the cache once before
            // serving.
            if (collectionStarted == false) {
                logger.finest("SystemManager: CollectData Updating Stats before returning", LoggerStatus.SUCCESS);
                UpdateAllStats();
                collectionStarted = true;
            }

            if (categoryName.equals(CATR_PROCESS_MEM_USED)) {

                    String processName = null;

                    logger.finest("categoryName="+categoryName, LoggerStatus.SUCCESS);
                    // Retrieve process Name from Input Arguments
                    processName = GetInputProcessName(inputArgs);

                    // Nothing is added when the name is missing or the process is not running.
                    if (processName != null) {
                            // Update process memory in use for
                            // the process
                            if (UpdateProcessMemory(processName) == true) {
                                    resultList.add(categoryName + "="
                                                    + String.valueOf(processMemoryInUse));
                            } else {
                                    logger
                                                    .finest("UpdateProcessMemoryFailed",
                                                                    LoggerStatus.SUCCESS);
                            }
                    }
            } else {

                    UpdateAllStats();  // Update Stats and then pick up them
                    long totalPhysicalMemory = GetTotalPhysicalMemory();
                    long availPhyMem = GetAvailablePhysicalMemory();
                    long totalMem = GetTotalMemory();
                    long totStorageMem = GetTotalStorageMemory();
                    long availStorMem =  GetAvailableStorageMemory();
                    int memLoad = GetMemLoad();

                    logger.finest("AvailablePhysicalMemory"+String.valueOf(availPhyMem), LoggerStatus.SUCCESS);
                    logger.finest("AvailableStorageMemory"+String.valueOf(availStorMem), LoggerStatus.SUCCESS);

                    logger.finest("TotalPhysicalMemory"+String.valueOf(totalPhysicalMemory), LoggerStatus.SUCCESS);
                    logger.finest("TotalStorageMemory"+String.valueOf(totStorageMem), LoggerStatus.SUCCESS);

                    logger.finest("TotalMemory"+String.valueOf(totalMem), LoggerStatus.SUCCESS);
                    logger.finest("TotalMemory"+String.valueOf(memLoad), LoggerStatus.SUCCESS);

                    resultList.add("AvailablePhysicalMemory" + "=" + String.valueOf(availPhyMem));
                    resultList.add("AvailableStorageMemory" + "=" + String.valueOf(availStorMem));
                    resultList.add("TotalPhysicalMemory" + "=" + String.valueOf(totalPhysicalMemory));
                    resultList.add("TotalStorageMemory" + "=" + String.valueOf(totStorageMem));
                    resultList.add("TotalMemory" + "=" + String.valueOf(totalMem));

            }
            logger.finest("SystemManager:Collect Data Exit", LoggerStatus.SUCCESS);
            return 0;
    }


    /**
     * Order matters: UpdateTotalMemory needs the physical and storage totals set by the two calls
     * before it, and UpdateMemLoad needs both physical figures.
     */
    private void UpdateAllStats() {

            UpdateAvailableStorageMemory();
            UpdateTotalNAvailPhysicalMem();
            UpdateTotalStorageMemory();
            UpdateTotalMemory();
            UpdateMemLoad();
    }

    /**
     * Holds the instance monitor, so it does not interleave with a timer task or with
     * CollectAllData.
     */
    @Override
    public synchronized int RefreshData() throws RemoteException   {

    	logger.finest("SystemManager :RefreshData", LoggerStatus.SUCCESS);

            // Zeroing the cache and collectionStarted makes the next CollectData recompute
            // everything. Percentage storage events refresh their own storage total.
            totalMemory = 0;
            totalPhyMemory = 0;
            totalStorMemory = 0;
            availPhyMemory = 0;
            availStorMemory = 0;
            memoryLoad = 0;
            processMemoryInUse = 0;
            collectionStarted = false;
            return 0;
    }

    /**
     * Cancels every subscription timer; Timer.cancel lets a task that is already running finish
     * but schedules no further runs. The map lock is the one startEventTimer uses, so no
     * registration can slip in between the cancel loop and the clear.
     */
    @Override
    public int Shutdown() throws RemoteException  {

            logger.finest("SystemManager :ShutDown", LoggerStatus.SUCCESS);
            synchronized (mEventTimers) {
                for (EventTimer lTimer : mEventTimers.values()) {
                    lTimer.timer.cancel();
                }
                mEventTimers.clear();
            }
            return 0;
    }


    /**
     * One threshold subscription: its name selects physical or storage memory, its condition and
     * threshold decide when an event is sent, and its Timer runs LoopTask. The suppression flags
     * and trend baselines it updates belong to the outer service, so subscriptions for the same
     * figure share them.
     */
    private class EventTimer {

            String lDCAName = "";
            long lThreshold = 0;
            String lCondition = "";
            long lAvailablePhysicalMemory = 0;
            long lTotalPhysicalMemory = 0;
            long lAvailableStorageMemory = 0;
            long lTotalStorageMemory = 0;
            /**
             * 300000 ms, so the check runs every five minutes.
             */
            long delay = 300000; // delay in milliseconds
            LoopTask task = new LoopTask();
            /**
             * Replaced in start before any task is scheduled.
             */
            Timer timer = new Timer("TaskName");

            /**
             * Scheduling at a fixed rate from the current Date runs the first check at once and
             * then every delay milliseconds. Each EventTimer has a single LoopTask, and a
             * TimerTask can be scheduled only once; startEventTimer calls start exactly once for
             * each new instance.
             */
            public void start(String pDCAName, long pThreshold, String pCondition) {
                    this.lDCAName = pDCAName;
                    this.lThreshold = pThreshold;
                    this.lCondition = pCondition;
                    this.timer.cancel();
                    this.timer = new Timer("TaskName");
                    Date executionDate = new Date(); // no params = now
                    this.timer.scheduleAtFixedRate(this.task, executionDate, this.delay);
            }

            private class LoopTask extends TimerTask {

                    public void run() {
                            // Installs the program's handler on the Timer thread before any work,
                            // so an exception escaping a check is handed to it.
                            Thread.currentThread()
                                            .setUncaughtExceptionHandler(
                                                            new UncaughtExceptionHandler(localCntxt));
                            // Locks the service itself, the same monitor the synchronized binder
                            // methods use, because the cached figures and the shared flags are
                            // read and written there too.
                            synchronized (SystemManagerService.this) {
                            if (EventTimer.this.lDCAName
                                            .equals("AvailablePhysicalMemory")) {

                                    UpdateTotalNAvailPhysicalMem(); // refreshes the cached value read below
                                    EventTimer.this.lAvailablePhysicalMemory = GetAvailablePhysicalMemory();


                                    // a threshold of 20 is treated as a percentage of the total memory
                                    if (EventTimer.this.lThreshold != 20) {
                                            // Absolute mode compares bytes: LT and LE both test
                                            // <=, and GT and GE both test >=. Example: threshold
                                            // 104857600 with LT and 90 MB available sends one
                                            // event and sets mAPMLTFlag; 80 MB on the next tick
                                            // sends nothing while the flag is set.
                                            if ((EventTimer.this.lCondition.equals("LT") || EventTimer.this.lCondition.equals("LE"))
                                                            && (EventTimer.this.lAvailablePhysicalMemory <= EventTimer.this.lThreshold) && !mAPMLTFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailablePhysicalMemory);
                                                    mAPMLTFlag = true;
                                                    // Firing in one direction clears the other flags, so
                                                    // a later crossing the other way can fire at once.
                                                    mAPMGTFlag = false;
                                                    mAPMEQFlag = false;
                                            } else if ((EventTimer.this.lCondition.equals("GT") || EventTimer.this.lCondition
                                                            .equals("GE"))
                                                            && (EventTimer.this.lAvailablePhysicalMemory >= EventTimer.this.lThreshold) && !mAPMGTFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailablePhysicalMemory);
                                                    mAPMGTFlag = true;
                                                    mAPMLTFlag = false;
                                                    mAPMEQFlag = false;
                                            } else if (EventTimer.this.lCondition.equals("EQ")
                                                            && (EventTimer.this.lAvailablePhysicalMemory == EventTimer.this.lThreshold) && !mAPMEQFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailablePhysicalMemory);
                                                    mAPMEQFlag = true;
                                                    mAPMGTFlag = false;
                                                    mAPMLTFlag = false;
                                            }
                                    } else {

                                            // Percentage mode ignores the condition. The limit is
                                            // lThreshold (20) percent of total physical memory,
                                            // which the same meminfo read refreshed. Example: a
                                            // total of 2000000000 bytes gives 400000000; one event
                                            // fires at or below that limit, and mLAPMFlag is
                                            // cleared only after memory rises above it.
                                            EventTimer.this.lTotalPhysicalMemory = GetTotalPhysicalMemory();
                                            long lLowAvailablePhysicalMemory =0;
                                            try
                                            {
                                            	lLowAvailablePhysicalMemory = 
                                                    EventTimer.this.lThreshold * EventTimer.this.lTotalPhysicalMemory
                                                                    / 100;
                                            }
                                            catch (Exception ex) {
                                            	logger.severe(ex.toString(), LoggerStatus.EXCEPTION);
                                            }
                                            if (lLowAvailablePhysicalMemory < Long.MIN_VALUE || lLowAvailablePhysicalMemory > Long.MAX_VALUE)
                                            {
                                            	lLowAvailablePhysicalMemory = 0;
                                            	logger.info("Integer overflow or unexpected result: " + lLowAvailablePhysicalMemory,LoggerStatus.SUCCESS);
                                            }

                                            if ((EventTimer.this.lAvailablePhysicalMemory <= lLowAvailablePhysicalMemory) && !mLAPMFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailablePhysicalMemory);
                                                    mLAPMFlag = true;
                                            } else if (EventTimer.this.lAvailablePhysicalMemory > lLowAvailablePhysicalMemory)
                                            {
                                            	mLAPMFlag = false;
                                            }
                                    }

                                    // The first tick in the process records the baseline.
                                    if (!mOldAPMFlag) {
                                            mOldAPM = EventTimer.this.lAvailablePhysicalMemory;
                                            mOldAPMFlag = true;
                                    }
                                    // Trend check: a drop below both the last recorded value and
                                    // the threshold clears the GT flag, and a rise above both
                                    // clears the LT and EQ flags; mOldAPM moves only in those
                                    // cases. Example: threshold 100 and baseline 150, a reading of
                                    // 90 clears GT and records 90, then a later 120 clears LT and
                                    // EQ and records 120, so the next drop can fire LT again.
                                    if (mOldAPMFlag) {
                                            if (EventTimer.this.lAvailablePhysicalMemory < mOldAPM) {

                                                    if (EventTimer.this.lAvailablePhysicalMemory < EventTimer.this.lThreshold) {
                                                            mAPMGTFlag = false;
                                                            mOldAPM = EventTimer.this.lAvailablePhysicalMemory;
                                                    }
                                            } else if (EventTimer.this.lAvailablePhysicalMemory > mOldAPM) {
                                                    if (EventTimer.this.lAvailablePhysicalMemory > EventTimer.this.lThreshold) {
                                                            mAPMLTFlag = false;
                                                            mAPMEQFlag = false;
                                                            mOldAPM = EventTimer.this.lAvailablePhysicalMemory;
                                                    }
                                            }
                                    }


                            }

                            // Checked independently of the physical branch; an EventTimer's name
                            // matches at most one of the two.
                            if (EventTimer.this.lDCAName
                                            .equals("AvailableStorageMemory")) {

                                    // Refreshes only the available figure; the percentage branch
                                    // below refreshes the total itself.
                                    UpdateAvailableStorageMemory();
                                    EventTimer.this.lAvailableStorageMemory = GetAvailableStorageMemory();

                                    // a threshold of 20 is treated as a percentage of the total storage
                                    if (EventTimer.this.lThreshold != 20) {
                                            // Same absolute-mode rules as for physical memory,
                                            // using the storage flags.
                                            if ((EventTimer.this.lCondition.equals("LT") || EventTimer.this.lCondition.equals("LE"))
                                                            && (EventTimer.this.lAvailableStorageMemory <= EventTimer.this.lThreshold) && !mASMLTFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailableStorageMemory);
                                                    mASMLTFlag = true;
                                                    mASMGTFlag = false;
                                                    mASMEQFlag = false;
                                            } else if ((EventTimer.this.lCondition.equals("GT") || EventTimer.this.lCondition
                                                            .equals("GE"))
                                                            && (EventTimer.this.lAvailableStorageMemory >= EventTimer.this.lThreshold) && !mASMGTFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailableStorageMemory);
                                                    mASMGTFlag = true;
                                                    mASMLTFlag = false;
                                                    mASMEQFlag = false;
                                            } else if (EventTimer.this.lCondition.equals("EQ")
                                                            && (EventTimer.this.lAvailableStorageMemory == EventTimer.this.lThreshold) && !mASMEQFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailableStorageMemory);
                                                    mASMEQFlag = true;
                                                    mASMGTFlag = false;
                                                    mASMLTFlag = false;
                                            }
                                    } else {

                                            // Total storage is refreshed here before it is read,
                                            // so the limit does not depend on an earlier collection.
                                            UpdateTotalStorageMemory();
                                            EventTimer.this.lTotalStorageMemory = GetTotalStorageMemory();
                                            // 20 percent of a 32000000000-byte total gives
                                            // 6400000000 bytes.
                                            long lLowAvailableStorageMemory = EventTimer.this.lThreshold
                                                            * EventTimer.this.lTotalStorageMemory / 100;

                                            if ((EventTimer.this.lAvailableStorageMemory <= lLowAvailableStorageMemory) && !mLASMFlag) {
                                                    sendAvailableMemoryEvent(
                                                                    EventTimer.this.lDCAName,
                                                                    EventTimer.this.lAvailableStorageMemory);
                                                    mLASMFlag = true;
                                            } else if (EventTimer.this.lAvailableStorageMemory > lLowAvailableStorageMemory)
                                            {
                                            	mLASMFlag = false;
                                            }
                                    }

                                    // Storage trend tracking mirrors the physical one, with its
                                    // own baseline and flags.
                                    if (!mOldASMFlag) {
                                            mOldASM = EventTimer.this.lAvailableStorageMemory;
                                            mOldASMFlag = true;
                                    }
                                    if (mOldASMFlag) {
                                            if (EventTimer.this.lAvailableStorageMemory < mOldASM) {

                                                    if (EventTimer.this.lAvailableStorageMemory < EventTimer.this.lThreshold) {
                                                            mASMGTFlag = false;
                                                            mOldASM = EventTimer.this.lAvailableStorageMemory;
                                                    }
                                            } else if (EventTimer.this.lAvailableStorageMemory > mOldASM) {
                                                    if (EventTimer.this.lAvailableStorageMemory > EventTimer.this.lThreshold) {
                                                            mASMLTFlag = false;
                                                            mASMEQFlag = false;
                                                            mOldASM = EventTimer.this.lAvailableStorageMemory;
                                                    }
                                            }
                                    }

                            }

                            }
                    }
            }

            /**
             * Fetches the SendEventData instance for the context on every call and passes the
             * figure name with the value; the long argument is boxed to Long.
             */
            private void sendAvailableMemoryEvent(String pDCAName,
                            Long pAvailableMemory) {
                objSendEventData=SendEventData.getSendEventDataInstance(localCntxt);
                objSendEventData.triggerEvent(pDCAName, pAvailableMemory);    
            }
    }


    /*
     * Subscribes to the threshold events described by the JSON in EventToSubscribe
     */
    @Override
    public int RegisterCollectionSettings(List<String> CollectionMetricName,
            List<String> EventToSubscribe, List<String> OpStatus)
            throws RemoteException
    {

            // Only the first string of EventToSubscribe is read, so the list must hold at least
            // one element. JSON errors are printed and the method still returns 0.
            try {
                    parseJSON(EventToSubscribe.get(0));
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            return 0;
    }


    public void setAvailablePhysicalMemoryEvent(String pDCAName, long pAvailablePhysicalMemoryThreshold, String pAvailablePhysicalMemoryCondition)
    {
            // Each registration gets its own EventTimer. An identical earlier registration has its
            // timer cancelled and replaced.
            startEventTimer(pDCAName,pAvailablePhysicalMemoryThreshold,pAvailablePhysicalMemoryCondition);

    }

    /**
     * Same as the physical-memory setter; the name passed in decides which figure the timer
     * watches.
     */
    public void setAvailableStorageMemoryEvent(String pDCAName, long pAvailableStorageMemoryThreshold, String pAvailableStorageMemoryCondition)
    {
        startEventTimer(pDCAName,pAvailableStorageMemoryThreshold,pAvailableStorageMemoryCondition);

    }

    /**
     * Key example: "AvailablePhysicalMemory:LT:104857600". Repeating that exact subscription
     * cancels and replaces the old timer, while a different condition or threshold for the same
     * name adds a second timer alongside it.
     */
    private void startEventTimer(String pDCAName, long pThreshold, String pCondition) {
        String lKey = pDCAName + ":" + pCondition + ":" + pThreshold;
        synchronized (mEventTimers) {
            EventTimer lOld = mEventTimers.remove(lKey);
            if (lOld != null) {
                lOld.timer.cancel();
            }
            EventTimer objEventTimer = new EventTimer();
            objEventTimer.start(pDCAName, pThreshold, pCondition);
            mEventTimers.put(lKey, objEventTimer);
        }
    }


    /**
     * Expects an object whose "event" array holds items with Name, Threshold and Condition, such
     * as {"event":[{"Name":"AvailableStorageMemory","Threshold":"20","Condition":"LT"}]}, which
     * starts a percentage-mode storage timer. Names other than the two memory figures are skipped.
     */
    private void parseJSON(String pJSON) throws JSONException
    {
            String lDCAName = "";
            long lThreshold = 0;
            String lCondition = "";
            JSONObject jobj = null;

            try {
                    // Malformed text is printed and leaves jobj null, so nothing is subscribed.
                    jobj = new JSONObject(pJSON);
            } catch (JSONException e) {
                    e.printStackTrace();
            }

            if (jobj != null) {

                    // A missing "event" key or item field throws JSONException out to
                    // RegisterCollectionSettings, and the items after the failing one are not
                    // processed.
                    JSONArray jarr = jobj.getJSONArray("event");
                    if (jarr != null) {

                            for (int i = 0; i < jarr.length(); i++) {
                                    lDCAName = jarr.getJSONObject(i).getString("Name");
                                    // Threshold is read as a string and parsed as a whole number
                                    // of bytes, or taken as a percentage when it is 20.
                                    // Non-integer text throws NumberFormatException, which
                                    // RegisterCollectionSettings does not catch.
                                    lThreshold = Long.parseLong(jarr.getJSONObject(i)
                                                    .getString("Threshold"));
                                    lCondition = jarr.getJSONObject(i).getString("Condition");

                                    if (lDCAName.equals("AvailablePhysicalMemory")) {

                                            setAvailablePhysicalMemoryEvent(lDCAName, lThreshold,
                                                            lCondition);
                                    }
                                    if (lDCAName.equals("AvailableStorageMemory")) {

                                            setAvailableStorageMemoryEvent(lDCAName, lThreshold,
                                                            lCondition);
                                    }

                            }
                    }
            }

    }


	/**
	 * Delegates to CollectAllData, so it accepts the same grammar, rewrites categories the same
	 * way and returns the same status.
	 */
	@Override
	public int demandData(List<String> categories, List<String> resultList) throws RemoteException {		
		return CollectAllData(categories, resultList);
	}


	/**
	 * Only reports the command: the text is stored in toastStr and shown as a toast through
	 * mHandler, and the method always returns 0.
	 */
	@Override
	public int execute(String categoryName) throws RemoteException {
		
		toastStr = "Command \"" + categoryName + "\" arrived at DCA = SystemManage";
		mHandler.post(toastIt);
		Log.d(TAG, toastStr);
		
		return 0;
	}


	  /**
	   * Reads toastStr when it runs, so it shows the latest text set by execute; nothing is shown
	   * before useInstanceContext sets the context.
	   */
	  Runnable toastIt = new Runnable() {
	    @Override
	    public void run() {
	      if (localCntxt != null) {
	        Toast toast = Toast.makeText(localCntxt, toastStr,Toast.LENGTH_SHORT);
	        toast.show();
	      }
	    }
	  };
	  /**
	   * Created during construction with no Looper argument, so it posts to the constructing
	   * thread's Looper; that thread must have a Looper, or the Handler constructor throws.
	   */
	  Handler mHandler = new Handler();

	
}
