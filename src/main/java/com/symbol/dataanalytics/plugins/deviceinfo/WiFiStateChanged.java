/*
 * On each Wi-Fi state change, a new background thread checks whether Wi-Fi is enabled. If at least
 * a day has passed since the last refresh, it fetches the country code and saves it, along with
 * the current time, in the analytics preferences. The timestamp is saved even when no country code
 * was obtained, so a failed lookup is not retried until the next day.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;

public class WiFiStateChanged {
    private static final String TAG = WiFiStateChanged.class.getSimpleName();
    private static WiFiStateChanged mWiFiStateChanged = null;
    private static Context mContext = null;

    /**
     * Reuses one instance but replaces mContext on every call, so later work uses the latest
     * caller's context.
     */
    public static WiFiStateChanged getWiFiStateChanged(Context ctx) {
        mContext = ctx;
        if (mWiFiStateChanged == null) {
            mWiFiStateChanged = new WiFiStateChanged();
        }
        return mWiFiStateChanged;
    }

    private WiFiStateChanged() {
    }

    private boolean getWifiStatus() {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    public void handleWifiStateChanged() {
        handleInThread();
    }

    private void handleInThread() {
        // Everything runs on a new thread because the country lookup may wait and can throw
        // InterruptedException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(getWifiStatus()) {
                    Log.d(TAG,"Wifi is enabled!");
                    if(isUpdateRequired()) {
                        updateLastKnownCountry();
                        updateLastTimeUpdate();
                    }
                }
            }
        }).start();
    }


    private void updateLastKnownCountry() {
        try {
            String countryCode = DeviceLocation.getDeviceLocation(mContext).getCountryCodeFromFusion();
            if(countryCode != null && !countryCode.isEmpty()) {
                AnalyticsPreferenceManager.getAnalyticsPreferenceManager(mContext).setKeyValue("LAST_KNOWN_LOCATION",countryCode);
                Log.d(TAG,"Country code is updated to = "+countryCode);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void updateLastTimeUpdate() {
        AnalyticsPreferenceManager.getAnalyticsPreferenceManager(mContext).setKeyValue("LAST_TIME_UPDATE",System.currentTimeMillis());
    }

    private boolean isUpdateRequired() {
        boolean isUpdateRequired = false;
        long lastTimeUpdated = getLastTimeUpdated();
        long current = System.currentTimeMillis();

        Log.d(TAG,"device loc, Current time = "+current+", last time processed = "+lastTimeUpdated);
        // Refresh at most once per day
        if(lastTimeUpdated < 0 || (current >= (86400000L + lastTimeUpdated))) {
            isUpdateRequired = true;
        }
        return isUpdateRequired;
    }

    private long getLastTimeUpdated() {
        return AnalyticsPreferenceManager.getAnalyticsPreferenceManager(mContext).getLongValueForKey("LAST_TIME_UPDATE");
    }
}
