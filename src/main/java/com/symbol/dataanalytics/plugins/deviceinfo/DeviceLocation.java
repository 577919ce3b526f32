/*
 * Finds the device's country code. When Wi-Fi is enabled it asks FusionManager; otherwise it reads
 * the LAST_KNOWN_LOCATION value kept by AnalyticsPreferenceManager. One instance is shared, and
 * each getDeviceLocation(Context) call replaces the static context that every later lookup uses.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;
import com.symbol.fusionwrapper.FusionManager;

import java.lang.reflect.InvocationTargetException;

public class DeviceLocation {

    private static final String TAG = DeviceLocation.class.getSimpleName();
    private static Context mContext = null;
    private static DeviceLocation mDeviceLocation = null;

    /**
     * The context is overwritten even when the instance already exists, so the most recent
     * caller's context is the one used.
     */
    public static DeviceLocation getDeviceLocation(Context ctx) {
        mContext = ctx;
        if(mDeviceLocation==null) {
            mDeviceLocation = new DeviceLocation();
        }
        return mDeviceLocation;
    }

    public String getDeviceLocation() {

        // Failures are printed and swallowed, which leaves "" as the result.
        String deviceLoc = "";
        try {
            deviceLoc = getCountrycode();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return deviceLoc;
    }

    private String getCountrycode() throws InvocationTargetException, InterruptedException {

        String countryCode = "";
        boolean wifiStatus = getWifiStatus();
        if (wifiStatus) {
            countryCode = getCountryCodeFromFusion();
        } else {
            countryCode = AnalyticsPreferenceManager.getAnalyticsPreferenceManager(mContext).
                    getStringValueForKey("LAST_KNOWN_LOCATION");
        }
        return countryCode;
    }

    /**
     * Blocks the calling thread. When Fusion initializes, it re-checks the country every 2 s for
     * up to 6 retries, about 12 s, then returns whatever getCountry gives. If init does not return
     * FUSION_SUCCESS the result is "". deinitWrapper is called whether init succeeded or not.
     */
    public String getCountryCodeFromFusion() throws InterruptedException {
        int tryCount = 0;
        String countryCode = "";
        FusionManager.startFusion(mContext.getApplicationContext());
        int init = FusionManager.init(mContext);
        Log.e(TAG,"FusionManager init return Code: "+init);
        if(init == FusionManager.FUSION_SUCCESS){
            FusionManager fm = FusionManager.getInstance(mContext);
            while(fm.getCountry()==null){
                if(tryCount < 6){
                    tryCount++;
                    Thread.sleep(2000);
                }else{
                    break;
                }
            }
            countryCode = fm.getCountry();
            Log.d(TAG, "country code " + countryCode);
        }
        FusionManager.deinitWrapper();
        return countryCode;
    }

    /**
     * Reports whether the Wi-Fi radio is enabled, not whether it is connected.
     */
    private boolean getWifiStatus() {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();

    }

}
