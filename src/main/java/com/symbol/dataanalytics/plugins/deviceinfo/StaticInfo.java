/*
 * Collects a fixed set of device hardware and software values into metricsMap after a reboot and
 * reports them as one event. handleReboot starts a background task that clears the map and lists,
 * then reads sysfs files and system properties through shell commands. It also adds the common
 * tool metrics and the device location, and on completion decides whether to send. A reboot on the
 * same date sends only when the sorted values differ from those saved in shared preferences.
 * Whenever it sends, the map is also written back to those preferences.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.symbol.dataanalytics.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticInfo {

    private static final String TAG = StaticInfo.class.getSimpleName();
    private static StaticInfo mStaticInfoInstance = null;
    private static Context mContext = null;

    // Device statistics;

    private String displayVendorId;
    private String keyboardType;
    private String touchPanelVendorId;
    private String wlanRadioName;
    private String scanEngineVersionName;
    private String hwRevno;
    private String deviceLocationCode ;
    /**
     * Maps each metric name to its value. Entries with no value hold "0", so a key that was
     * requested is still present.
     */
    Map<String,String> metricsMap = null;

    List<String> currentInfoValues = null;
    List<String> prvInfoValues = null;

    private StaticInfo(){
        metricsMap = new HashMap<String, String>();
        currentInfoValues = new ArrayList<>();
        prvInfoValues = new ArrayList<>();
    }

    /**
     * Creates the instance on first lookup and reuses it afterwards, but overwrites mContext with
     * each caller's context.
     */
    public static StaticInfo getStaticInfoInstance(Context ctx) {
        mContext = ctx;
        if(mStaticInfoInstance == null) {
            mStaticInfoInstance = new StaticInfo();
        }
        return  mStaticInfoInstance;
    }

    /**
     * The values are gathered off the main thread. isDateMached tells whether this reboot is on
     * the same date as the last one, in which case nothing is sent unless the values changed.
     */
    public void handleReboot(boolean isDateMached) {
        DeviceInfoAsyncTask mDeviceInfoMetrics = new DeviceInfoAsyncTask();
        mDeviceInfoMetrics.execute(isDateMached);
    }

    private class DeviceInfoAsyncTask extends AsyncTask<Boolean, Void, Boolean> {

        /**
         * Set in doInBackground and read in onPostExecute. It stays false if execute was given no
         * argument.
         */
        Boolean isDateMatched = false;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            if (params.length > 0) {
                isDateMatched = params[0];
            }

            return initStaticInfo();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread after initStaticInfo has filled metricsMap.
            sendEvents(isDateMatched);
        }
    }

    private void sendEvents(Boolean isDateMatched) {
        // Reduces to: the reboot is not on the same date or the values changed, and the map is
        // non-empty. Example: a same-date reboot whose sorted values equal the stored ones skips
        // sending and logs a warning.
        if((!isDateMatched || (isDateMatched && checkIfValueChanged())) && metricsMap != null && metricsMap.size() > 0) {
            // The preferences are written before the event so the next same-date comparison sees
            // these values. The write runs on its own thread and is not awaited.
            addToSharedPref();
            SendEventData.getSendEventDataInstance(mContext).triggerEvent(metricsMap);
        }  else {
            Log.w(TAG,"Same day reboot, static info values are not changed, hence not sending the events");
        }
    }

    /**
     * Compares the values as collections, not key-value pairs. Both lists are sorted, so they are
     * equal only when they hold the same number of entries with the same values, whichever key
     * each came from.
     */
    private boolean checkIfValueChanged() {
        prvInfoValues.clear();
        copyPrvInfoValues(prvInfoValues);
        currentInfoValues.clear();
        copyCurrentInfo();
        return !currentInfoValues.equals(prvInfoValues);
    }

    private void copyCurrentInfo() {
        currentInfoValues.addAll(metricsMap.values());
        Collections.sort(currentInfoValues);
    }

    private Boolean initStaticInfo() {

        prvInfoValues.clear();
        currentInfoValues.clear();
        // Clearing first makes each run rebuild the map from scratch, so no stale entry from an
        // earlier run survives.
        metricsMap.clear();
        return updateStaticInfo();
    }

    private void copyPrvInfoValues(List<String> prvValues) {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.device_info_prefs_file), Context.MODE_PRIVATE);
        // Reads one stored value per key in STAIC_INFO_LIST. A key that was never stored reads as
        // "0".
        for (String infoKey : DeviceInfoConstants.STAIC_INFO_LIST) {
            prvValues.add(prefs.getString(infoKey, "0"));
        }
        Collections.sort(prvInfoValues);
    }

    private String getCFE() {
        String cfe = null;

        // From API 21 onward the first property is read first; the second one is read whenever no
        // usable value was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cfe = runCommand("getprop ro.device.patch.version");
        }
        // An empty result, or none in any letter case, counts as unusable and triggers the second
        // property.
        if (cfe == null || cfe.isEmpty() || (cfe.toLowerCase().equals("none"))) {
            cfe = runCommand("getprop persist.sys.cfe.patchver");
        }
        return cfe;
    }

    private Boolean updateStaticInfo() {
        // Each call yields the last output line of the file, trimmed, or an empty string when
        // reading fails. Empty values later become "0" in the map.
        displayVendorId = runCommand(" cat /sys/hardware_config/display ");
        keyboardType = runCommand(" cat /sys/hardware_config/keyboard ");
        touchPanelVendorId = runCommand(" cat /sys/hardware_config/touch ");
        wlanRadioName = runCommand(" cat /sys/hardware_config/wlan ");
        scanEngineVersionName = runCommand(" cat /sys/hardware_config/scanner ");
        hwRevno = runCommand(" cat /sys/hardware_config/hwrev ");

        Log.d(TAG, "displayVendorId : " + displayVendorId);
        Log.d(TAG, "keyboardType : " + keyboardType);
        Log.d(TAG, "touchPanelVendorId : " + touchPanelVendorId);
        Log.d(TAG, "wlanRadioName : " + wlanRadioName);
        Log.d(TAG, "scanEngineVersionName : " + scanEngineVersionName);
        Log.d(TAG, "hwRevno : " + hwRevno);

        addToMetricMap("GetDisplayVendorId",displayVendorId);
        addToMetricMap("GetKeyboardType",keyboardType);
        addToMetricMap("GetTouchPanelVendorId", touchPanelVendorId);
        addToMetricMap("GetWlanRadioName", wlanRadioName);
        addToMetricMap("GetScanEngineVersionName", scanEngineVersionName);
        addToMetricMap("GetHwRevno", hwRevno);

        addToMetricMap("GetCFE", getCFE());

        addCommonToolsMetrics();

        addDeviceLocation();

        return true;
    }

    private void addDeviceLocation() {
        //Adding device location
        String deviceLoc = DeviceLocation.getDeviceLocation(mContext).getDeviceLocation();
        if(deviceLoc == null || deviceLoc.isEmpty()) {
            deviceLoc = getPrvLocation();
        }
        // A value of zz, in any letter case, is treated as no location, so the key is left out of
        // the map.
        if (deviceLoc != null && !deviceLoc.isEmpty() && !"zz".equalsIgnoreCase(deviceLoc)) {
            addToMetricMap("GetDeviceLocationCode", deviceLoc);
        }
    }

    private String getPrvLocation() {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.device_info_prefs_file), Context.MODE_PRIVATE);
        return (prefs != null ? prefs.getString("GetDeviceLocationCode","") : "");
    }

    private void addCommonToolsMetrics() {
        CommonToolsMetrics mCMetrics = new CommonToolsMetrics(mContext);
        // This must run before the fields below are read.
        mCMetrics.initCommonToolsMetrics();

        addToMetricMap("GetDataAnalyticsVersion", mCMetrics.dataanalyticsVersion);
        addToMetricMap("GetDeviceModel", mCMetrics.deviceModel);
        addToMetricMap("GetDeviceSerial", mCMetrics.deviceSerial);
        addToMetricMap("GetAndroidVersion", mCMetrics.androidVersion);
        addToMetricMap("GetBuildNumber", mCMetrics.buildNumber);
        addToMetricMap("GetBatterySerial", mCMetrics.batterySerial);
    }

    private void addToSharedPref() {
        PrefRunnable pr = new PrefRunnable(mContext, metricsMap);
        Thread th = new Thread(pr);
        th.start();
    }

    // Runs the command and returns string value
    private String runCommand(String command) {
        // Only the final line of output is kept; earlier lines are printed to standard output and
        // overwritten. Any exception leaves the value gathered so far or an empty string, and the
        // process is destroyed once reading ends.
        String returnValue = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String thisLine;
                while ((thisLine = br.readLine()) != null) {
                    returnValue = thisLine;
                    System.out.println(thisLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                process.destroy();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue.trim();
    }

    private void addToMetricMap(String key, String value) {
        if(metricsMap == null) {
            metricsMap = new HashMap<>();
        }
        // Null or empty values are stored as "0" rather than dropped.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            metricsMap.put(key,value);
        } else {
            Log.e(TAG,"Key or value is null, key = "+key+", value = "+value);
            metricsMap.put(key,"0");
        }
    }

    /**
     * Returns an empty string for names not in the map.
     */
    public String getMetricValue(String pMetricName) {
        String metricsValue = "";
        if(metricsMap != null && metricsMap.containsKey(pMetricName)) {
            metricsValue = metricsMap.get(pMetricName);
        }
        return metricsValue;
    }

}
