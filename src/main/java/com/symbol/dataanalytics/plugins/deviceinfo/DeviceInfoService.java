/*
 * Serves device information to the analytics engine through the binder interface it extends. The
 * engine calls Init, then PostInit, then CollectAllData or demandData, which turn each requested
 * metric into "key:metric=value" strings read from StaticInfo. useInstanceContext has to run
 * before these calls, since Init logs through mLogger and PostInit and CollectAllData use
 * mContext. A request naming a collection level is first expanded into that level's metric list,
 * with every entry tagged with the request's key. mCollectionStarted is the per-collection state:
 * the constructor and RefreshData reset it, and CollectData sets it.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoService extends IDataCollectionAgent.Stub {

	 /**
	  * Kind of value a metric reports; Init marks every high-level metric as Reading.
	  */
	 enum MetricType {
		Reading,
		Quantity
	}

	private static final String TAG = DeviceInfoService.class.getSimpleName();
	private Boolean mCollectionStarted;
	private List<String> mDACL;
	/**
	 * Keyed by metric name; Init fills it with every high-level metric set to false.
	 */
	private HashMap<String,Boolean> hashMapMetricEnabled;
	private HashMap<String,MetricType> hashMapMetricType;
	private Context mContext;
    StaticInfo mStaticInfo = null;

	String toastStr="";
	/**
	 * Shows whatever toastStr holds at the moment it runs, on the thread whose Looper mHandler is
	 * bound to.
	 */
	Runnable toastIt = new Runnable() {
		public void run() {
		    Toast.makeText(mContext,toastStr, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this service, so
	 * toastIt runs on that thread.
	 */
	Handler mHandler = new Handler();

	private LoggerDA mLogger = null;

	private ActivityManager mActivityManager;

	/**
	 * Leaves mLogger null, so every logging call except safeLog needs useInstanceContext to have
	 * run first.
	 */
	public DeviceInfoService() {
		initializeDeviceInfo();
		mLogger = null;
	}

	/**
	 *
	 * @param context
	 * The caller's context; also sets up the logger and the StaticInfo instance
	 * used by this agent.
	 */
	public void useInstanceContext(Context context)
	{
		mContext = context;
		mLogger = DataAnalyticsLogger.getLogger(context);
		mStaticInfo = StaticInfo.getStaticInfoInstance(mContext);
	}

	/**
	 * Replaces mDACL with "metric:key" entries, all carrying the key of the level request, which
	 * the engine uses to match the values to the request. For example, {"A","B"} with key 7 gives
	 * "A:7" and "B:7".
	 */
	private void addHighCollectionLevels(String key) {

		// Each call builds a fresh list instead of appending, so no metrics from an earlier
		// request carry over.
		mDACL = new ArrayList<String>();
		for (int i=0; i < DeviceInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY.length;	i++) {
					mDACL.add(DeviceInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i]+":"+key);
		}
	}

    /**
     * Same as addHighCollectionLevels, over the medium-level metric names.
     */
    private void addMediumCollectionLevels(String key) {
		mDACL = new ArrayList<String>();
       for (int i=0; i < DeviceInfoConstants.MEDIUM_COLLECTION_LEVEL_ARRAY.length; i++) {
                    mDACL.add(DeviceInfoConstants.MEDIUM_COLLECTION_LEVEL_ARRAY[i]+":"+key);
        }
    }

	/**
	 * Same as addHighCollectionLevels, over the low-level metric names.
	 */
	private void addLowCollectionLevels(String key) {
		mDACL = new ArrayList<String>();
		for (int i=0; i < DeviceInfoConstants.LOW_COLLECTION_LEVEL_ARRAY.length;	i++) {
					mDACL.add(DeviceInfoConstants.LOW_COLLECTION_LEVEL_ARRAY[i] + ":"+ key);
		}
	}

	private void InitHashMaps() {
		hashMapMetricEnabled=new HashMap<String,Boolean>();
		hashMapMetricType=new HashMap<String,MetricType>();
	}

	private void createHashMapMetricsEnabled(){
		mLogger.finest("createHashMapMetricsEnabled Entry",	LoggerDA.LoggerStatus.SUCCESS);
		for (int i = 0; i < DeviceInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY.length;i++) {
	   	    hashMapMetricEnabled.put(DeviceInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i], false);
	   }
	}

	private void creareHashMapMetricType() {
		for (int i = 0;i < DeviceInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY.length; i++) {
			 hashMapMetricType.put(DeviceInfoConstants.HIGH_COLLECTION_LEVEL_ARRAY[i],MetricType.Reading);
		}
   }

	@Override
	public int Init() throws RemoteException {
		// The maps must exist before the two fill steps put into them; both steps take every key
		// from the high-level array.
		InitHashMaps();
		createHashMapMetricsEnabled();
		creareHashMapMetricType();
		return 0;
	}

	@Override
	public Map PostInit() throws  RemoteException {
		Map<String, String> resultMap = new HashMap<String, String>();

		// RETURN_CODE "1" tells the engine the agent can be used, and "0" that the configuration
		// has device info turned off; POLLING_INTERVAL is "1" in both cases.
		if (Configuration.getConfigurationInstance(mContext).isDeviceInfoEnabled()) {

			resultMap.put("RETURN_CODE", "1");
			resultMap.put("RETURN_STATUS", "Success");
		} else {
			String msg = "DeviceInfo feature not supported, DeviceInfo DCA is stopped!!";
			// log Device info stopped.
			safeLog(msg, LoggerDA.LoggerStatus.ERROR);
			resultMap.put("RETURN_CODE", "0");
			resultMap.put("RETURN_STATUS", "DCA Features Not Support");
		}
		resultMap.put("POLLING_INTERVAL", "1");

		mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		return resultMap;
	}

	@Override
	public int CollectAllData(List<String> categories, List<String> resultList ) throws RemoteException {

		int lStatus = 0;

		// A collection level request is expanded into its list of metrics
			if ((((categories.get(0)).toString()).contains("HighCollectionLevel"))
					|| (((categories.get(0)).toString())
							.contains("MediumCollectionLevel"))
					|| (((categories.get(0)).toString())
							.contains("LowCollectionLevel"))) {
				// "LowCollectionLevel:7" gives key "7"; without a second field the key is "1".
				String[] cats = categories.get(0).split(":");
				String key = cats.length > 1 ? cats[1] : "1";
				// mDACL is one field shared by every binder thread that calls in, and each add
				// method replaces it, so the lock stops another request's list from being swapped
				// in between building it and copying it into categories.
				synchronized (this) {
				if (((categories.get(0)).toString())
						.contains("HighCollectionLevel")) {
					addHighCollectionLevels(key);
				} else if (((categories.get(0)).toString()).contains("MediumCollectionLevel")) {
					addMediumCollectionLevels(key);
				}
				// Tested apart from the High/Medium chain; when it matches, its list replaces
				// whatever was built just above, because every add method starts a fresh mDACL.
				if (((categories.get(0)).toString()).contains("LowCollectionLevel")) {
					addLowCollectionLevels(key);
				}
				// The caller's list is rewritten in place, so after the call it holds the expanded
				// "metric:key" entries instead of the level name.
				categories.clear();
				categories.addAll(mDACL);
				}
			}
		mLogger.finest("CollectAllData Entry", LoggerDA.LoggerStatus.SUCCESS);
        int ctr = 0;
        mStaticInfo = StaticInfo.getStaticInfoInstance(mContext);

        for (ctr=0; ctr < categories.size(); ctr++) {
            String tmpStr = categories.get(ctr).toString();
            String apiName = null;
            String inputArgs = null;
            String key = null;
            // Entries are split on ':': "A:7" gives apiName "A", key "7" and inputArgs "", and
            // "A:7:x" gives inputArgs "x". An entry with no ':' leaves apiName null and produces
            // no result.
            if (tmpStr.split(":").length >= 2) {
                if(tmpStr.split(":").length == 2) {
                    apiName = tmpStr.split(":")[0];
                    key = tmpStr.split(":")[1];
                    inputArgs = "";
                }else if(tmpStr.split(":").length == 3) {
                    apiName = tmpStr.split(":")[0];
                    key = tmpStr.split(":")[1];
                    inputArgs = tmpStr.split(":")[2];
                }else if(tmpStr.split(":").length > 3) {
                    apiName = tmpStr.split(":")[0];
                    key = tmpStr.split(":")[1];
                    inputArgs = tmpStr.split(":")[2];
                    for(int x=3,len = tmpStr.split(":").length;x<len;x++){
                        inputArgs = tmpStr.split(":")[x];
                    }
                }
            }
            // A fresh list for each entry, so each value is tagged with that entry's key alone.
            ArrayList<String> getValues = new ArrayList<String>();
            if(apiName != null){
                CollectData(apiName, inputArgs, getValues);
            }

            if(getValues.size() > 0){
                for(int j=0; j<getValues.size();j++){
                    final String temp = getValues.get(j);
                    // With key 7 and formatOutput giving "A=5", the engine receives "7:A=5", which
                    // lets it match the value back to its request.
                    final String result = key + ":" + temp;
                    resultList.add(result);
                }
                // Set when any entry produced a value and never reset, so 1 means at least one
                // value was added and 0 means none was.
                lStatus = 1;
            }
        }

		mLogger.finest("CollectAllData Exit", LoggerDA.LoggerStatus.SUCCESS);
		return lStatus;
	}

	public int CollectData(String pMetricName, String inputArgs, List<String> resultList)
			throws RemoteException {

		mLogger.finest("Device Stats: Collect Data Entry",	LoggerDA.LoggerStatus.SUCCESS);

		// The constructor and RefreshData set the flag false, so this logs only on the first
		// collection after either of them.
		if (!mCollectionStarted) {
			StringBuffer strBuff = new StringBuffer();
			strBuff.append("SystemManager: CollectData ");
			strBuff.append("Updating Stats before returning");
			mLogger.finest(strBuff.toString(), LoggerDA.LoggerStatus.SUCCESS);
            mCollectionStarted=true;
		}
		// Returns 0 whether or not a value was found; a found value shows only as an added entry
		// in resultList.
		formatOutput(pMetricName, resultList);
	return 0;
	}

    private void safeLog(String msg, LoggerDA.LoggerStatus status) {
		// Writes to logcat every time and to mLogger only once useInstanceContext has set it, so
		// it can be called before that.
		android.util.Log.e(TAG, msg);
		if (mLogger != null)
			mLogger.severe(msg, status);
	}

	private Boolean formatOutput(String pMetricName, List<String> resultList) {
		StringBuffer lResultBuffer=new StringBuffer();
		String metricValue = mStaticInfo.getMetricValue(pMetricName);
		Boolean blnResult = false;
		// TextUtils.isEmpty covers both null and "", so a metric that StaticInfo has no value for
		// adds nothing and leaves CollectAllData's status untouched.
		if(!TextUtils.isEmpty(metricValue)) {
			lResultBuffer.append(pMetricName);
			lResultBuffer.append("=");
			lResultBuffer.append(metricValue);
			resultList.add(lResultBuffer.toString());
			blnResult = true;
		}
		return blnResult;
	}

	@Override
	public int Poll() throws RemoteException {
		return 0;
	}

	@Override
	public int Shutdown() throws RemoteException {
    	return 0;
	}

	@Override
	public int RefreshData() throws RemoteException {
		// Resets only the first-collection flag; the metric values are read from StaticInfo again
		// on each collection.
		initializeDeviceInfo();
		return 0;
	}

	private void initializeDeviceInfo() {
		mCollectionStarted = false;
	}

	@Override
	public int RegisterCollectionSettings(List<String> CollectionMetricName,
			List<String> EventToSubscribe, List<String> OpStatus)
			throws RemoteException {
		return 0;
	}

	@Override
	public int demandData(List<String> categories, List<String> resultList)
			throws RemoteException {
		// Demand requests take the same path as scheduled collections, including the expansion of
		// collection levels.
		return CollectAllData(categories, resultList);
	}

    @Override
    public int execute(String cmd) throws RemoteException {
		// toastStr is a field that toastIt reads later, so the text is set before posting; the
		// command is only shown and logged.
		toastStr = "Command \"" + cmd + "\" arrived at DCA = DeviceInfo";
		mHandler.post(toastIt);
		Log.d(TAG,toastStr);
		return 0;
	}
}
