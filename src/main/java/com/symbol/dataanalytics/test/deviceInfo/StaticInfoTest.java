/*
 * Instrumentation tests that check the metric strings reported by the StaticInfo singleton against
 * reference values the test gathers itself. setUp gets the singleton for the target app's context,
 * calls handleReboot(false), waits a second, then fills the reference fields. It reads hardware
 * config entries by running cat on sysfs files, the app version from the package manager, and the
 * model, serial, release and fingerprint from Build. The battery serial comes from the sticky
 * battery intent and the location from DeviceLocation. Each test asks getMetricValue for one
 * metric key and asserts it equals the matching field.
 */
package com.symbol.dataanalytics.test.deviceInfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.dataanalytics.plugins.deviceinfo.DeviceLocation;
import com.symbol.dataanalytics.plugins.deviceinfo.StaticInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/***************************************************************************************************
 StaticInfo Unit Tc:
 compares the metric values of StaticInfo with values read directly from the device
***************************************************************************************************/

public class StaticInfoTest extends InstrumentationTestCase{
    private static final String TAG = StaticInfoTest.class.getSimpleName();

    /**
     * Instance under test; setUp fetches it and calls handleReboot(false) on it before every test
     * method.
     */
    private StaticInfo mStaticInfo = null;
    private Context mContext;

    /**
     * Reference values filled by updateStaticInfo during setUp; each test compares one of them
     * with one metric, so a field left null passes only if getMetricValue also returns null.
     */
    private String displayVendorId;
    private String keyboardType;
    private String touchPanelVendorId;
    private String wlanRadioName;
    private String scanEngineVersionName;
    private String hwRevno;
    private String dataanalyticsVersion;
    private String deviceModel;
    private String deviceSerial;
    private String androidVersion;
    private String buildNumber;
    private String batterySerial;
    private String deviceLoc;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mContext = this.getInstrumentation().getTargetContext();
        mStaticInfo = StaticInfo.getStaticInfoInstance(mContext);

        // handleReboot(false) runs first and the thread then sleeps one second; only after both
        // are the reference values read.
        mStaticInfo.handleReboot(false);
        Thread.sleep(1000);
        updateStaticInfo();
    }

    public void testGetDisplayVendorId() {
        String actual = mStaticInfo.getMetricValue("GetDisplayVendorId");
        assertEquals(displayVendorId, actual);
    }

    public void testGetKeyboardType() {
        String actual = mStaticInfo.getMetricValue("GetKeyboardType");
        assertEquals(keyboardType, actual);
    }

    public void testGetTouchPanelVendorId() {
        String actual = mStaticInfo.getMetricValue("GetTouchPanelVendorId");
        assertEquals(touchPanelVendorId, actual);
    }

    public void testGetWlanRadioName() {
        String actual = mStaticInfo.getMetricValue("GetWlanRadioName");
        assertEquals(wlanRadioName, actual);
    }

    public void testGetScanEngineVersionName() {
        String actual = mStaticInfo.getMetricValue("GetScanEngineVersionName");
        assertEquals(scanEngineVersionName, actual);
    }

    public void testGetHwRevno() {
        String actual = mStaticInfo.getMetricValue("GetHwRevno");
        assertEquals(hwRevno, actual);
    }

    public void testGetDataAnalyticsVersion() {
        String actual = mStaticInfo.getMetricValue("GetDataAnalyticsVersion");
        assertEquals(dataanalyticsVersion, actual);
    }

    public void testGetDeviceModel() {
        String actual = mStaticInfo.getMetricValue("GetDeviceModel");
        assertEquals(deviceModel, actual);
    }

    public void testGetDeviceSerial() {
        String actual = mStaticInfo.getMetricValue("GetDeviceSerial");
        assertEquals(deviceSerial, actual);
    }

    public void testGetAndroidVersion() {
        String actual = mStaticInfo.getMetricValue("GetAndroidVersion");
        assertEquals(androidVersion, actual);
    }

    public void testGetBuildNumber() {
        String actual = mStaticInfo.getMetricValue("GetBuildNumber");
        assertEquals(buildNumber, actual);
    }
    public void testGetBatterySerial() {
        String actual = mStaticInfo.getMetricValue("GetBatterySerial");
        assertEquals(batterySerial, actual);
    }
    public void testGetDeviceLocation() {
        // The metric key here is GetDeviceLocationCode, while the expected value comes from
        // DeviceLocation's getDeviceLocation.
        String actual = mStaticInfo.getMetricValue("GetDeviceLocationCode");
        assertEquals(deviceLoc, actual);
    }

    /**
     * The six hardware values each come through runCommand, so each is the trimmed last line of
     * the file, or "0" if cat printed nothing or failed; the Build, package, battery and location
     * values are filled afterwards.
     */
    public void updateStaticInfo() {
        displayVendorId         = runCommand(" cat /sys/hardware_config/display ");
        keyboardType            = runCommand(" cat /sys/hardware_config/keyboard ");
        touchPanelVendorId      = runCommand(" cat /sys/hardware_config/touch ");
        wlanRadioName           = runCommand(" cat /sys/hardware_config/wlan ");
        scanEngineVersionName   = runCommand(" cat /sys/hardware_config/scanner ");
        hwRevno                 = runCommand(" cat /sys/hardware_config/hwrev ");
        Log.d( TAG, "displayVendorId : " + displayVendorId);
        Log.d( TAG, "keyboardType : " + keyboardType);
        Log.d( TAG, "touchPanelVendorId : " + touchPanelVendorId);
        Log.d( TAG, "wlanRadioName : " + wlanRadioName);
        Log.d( TAG, "scanEngineVersionName : " + scanEngineVersionName);
        Log.d( TAG, "hwRevno : " + hwRevno);
        addCommonToolsMetrics();
        addDeviceLocation();
    }

    /**
     * Get device location
     **/
    private void addDeviceLocation() {
        deviceLoc = DeviceLocation.getDeviceLocation(mContext).getDeviceLocation();
    }

    /**
     * The Build constants are read directly, so they match only if StaticInfo reports the same
     * strings; dataanalyticsVersion falls back to the empty string when the package lookup yields
     * null.
     */
    private void addCommonToolsMetrics() {
        PackageInfo pInfo = null;
        pInfo = getPackageInfo(pInfo);

        dataanalyticsVersion = (pInfo != null) ? pInfo.versionName : "" ;
        deviceModel = Build.MODEL;
        deviceSerial = Build.SERIAL;
        androidVersion = Build.VERSION.RELEASE;
        buildNumber = Build.FINGERPRINT;
        getBatterySerialNum();
        Log.d( TAG, "dataanalyticsVersion : " + dataanalyticsVersion);
        Log.d( TAG, "deviceModel : " + deviceModel);
        Log.d( TAG, "deviceSerial : " + deviceSerial);
        Log.d( TAG, "androidVersion : " + androidVersion);
        Log.d( TAG, "buildNumber : " + buildNumber);
        Log.d( TAG, "batterySerial : " + batterySerial);
    }

    /**
     * Returns the argument unchanged when the app's own package name is not found, which is null
     * from the only caller; flag 0 requests no extra package details.
     */
    private PackageInfo getPackageInfo(PackageInfo pInfo) {
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    private void getBatterySerialNum() {
        // Passing a null receiver with ACTION_BATTERY_CHANGED registers nothing and just returns
        // the last sticky battery broadcast, or null if there is none, in which case the serial
        // becomes the empty string. If the broadcast lacks a serialnumber extra, getString returns
        // null and the field is null.
        IntentFilter ifilter = new IntentFilter( Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = mContext.registerReceiver(null, ifilter);

        if (batteryStatus != null){
            batterySerial = batteryStatus.getExtras().getString( "serialnumber");
        }else {
            batterySerial = "";
        }
    }

    /**
     * Function to run shell command and get the result
     * @param cmd : shell command to be used to get the value
     * @return the trimmed last line of the output, or "0" if there is none
     */
    private String runCommand( String cmd) {
        String returnValue = "";
        try {
            // Runtime.exec(String) splits the command on whitespace, so the leading and trailing
            // spaces in the callers' strings have no effect. Only the last line read survives the
            // loop; for example, output "A\nB\n" yields "B".
            Process process = Runtime.getRuntime().exec( cmd);
            try(BufferedReader reader = new BufferedReader(new
                    InputStreamReader( process.getInputStream()))) {
                String thisLine;
                while ((thisLine = reader.readLine()) != null) {
                    System.out.println(thisLine);
                    returnValue = thisLine;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // destroy runs whether reading succeeded or threw, after the stream has been
                // consumed.
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            returnValue = "";
        } catch (Exception e) {
            returnValue = "";
            e.printStackTrace();
        }
        // The empty check runs before trim, so output whose last line is only spaces comes back as
        // an empty string rather than "0".
        if( null == returnValue || returnValue.isEmpty()) {
            returnValue = "0";
        }
        return returnValue.trim();
    }
}
