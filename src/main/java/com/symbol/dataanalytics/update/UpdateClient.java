/*
 * Takes a JSON update request for one of two packages, "da_engine" or "da_csp", and finds the
 * version now installed. When the requested version is newer, it downloads the APK and installs it
 * by sending an AppMgr upgrade document to the MX service through PackageManager.
 * startClientsUpdate must run first: it binds packMgr and loads mPackageName, mNewVersion and
 * mDownlodURL, which every later step reads. Each step writes its status into the shared
 * UPDATE_STATUS field and returns it. Downloads try the primary URL and then the secondary one,
 * with up to six attempts each.
 */
package com.symbol.dataanalytics.update;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.util.FileUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateClient {

    private static final String TAG = UpdateClient.class.getSimpleName();

    /**
     * Filled from the request by startClientsUpdate; a missing key leaves an empty string.
     * mDownlodURL is later replaced by the secondary path if the primary attempt does not return
     * 200.
     */
    private String mPackageName = "";
    private String mNewVersion = "";
    private String mDownlodURL = "";

    LoggerDA mLogger = null;
    private Context mContext = null;
    /**
     * Status shared by every step; each step overwrites it, so the value returned to the caller is
     * the last one written along the path taken.
     */
    private int UPDATE_STATUS = 201;

    /**
     * Stays null until startClientsUpdate creates and binds it; the private update steps and
     * updateThroughMX call it without checking.
     */
    PackageManager packMgr = null;

    public UpdateClient(Context ctx) {
        mLogger = DataAnalyticsLogger.getLogger(ctx);
        mContext = ctx;
    }

    /**
     * Returns 205 at once if the MX bind fails. Otherwise it sets 207 and dispatches on the
     * package name, ignoring case; any other name returns that 207 unchanged.
     */
    public int startClientsUpdate(JSONObject jObject) throws XmlPullParserException, JSONException {

        packMgr = new PackageManager();
        boolean bindSuccess = packMgr.bindAidlMxFrameworkService(mContext);
        if (!bindSuccess) {
            mLogger.severe("Error: Could not bind to MX , Update Stopped...", LoggerDA.LoggerStatus.ERROR);
            UPDATE_STATUS = 205;
            return UPDATE_STATUS;
        }
        UPDATE_STATUS = 207;

        // getSafeStringFromJSON turns a missing key into "", and an empty package name matches
        // neither branch below.
        mPackageName = getSafeStringFromJSON("config_app", jObject);
        mNewVersion = getSafeStringFromJSON("version", jObject);
        mDownlodURL = getSafeStringFromJSON("download_path_primary", jObject);
        mLogger.info("UpdateAPKs: Starting Update Package - " + mPackageName, LoggerDA.LoggerStatus.SUCCESS);

        if (mPackageName.equalsIgnoreCase("da_engine")) {
            UPDATE_STATUS = updateDataAnalyticsEngine(jObject);
        } else if (mPackageName.equalsIgnoreCase("da_csp")) {
            UPDATE_STATUS = updateDataAnalyticsCSP(jObject);
        }

        return UPDATE_STATUS;

    }

    /**
     * Uses the version name of the app running this code. It wraps that value in an
     * AnalyticsEngine characteristic, reads it back through HandleXML and falls back to the raw
     * value if parsing yields nothing. Returns 208 when no version can be read.
     */
    private int updateDataAnalyticsEngine(JSONObject jObject) throws XmlPullParserException, JSONException {

        String version = fetchVersionOfCurrentPackage();
        if (version == null || version.isEmpty()) {
            mLogger.severe("ERROR: Current version not returned , skipping Upgrade", LoggerDA.LoggerStatus.ERROR);
            UPDATE_STATUS = 208;
            return UPDATE_STATUS;
        }

        // With version "1.2.3" this produces a single parm named Version whose value is "1.2.3",
        // which HandleXML is then asked to pull back out.
        String returnXMLStr = "<characteristic type=\"AnalyticsEngine\" version=\"4.3\" > <parm name=\"Version\" value=\"" + version
                + "\" /> </characteristic>";

        HandleXML xmlCls = new HandleXML();
        xmlCls.fetchXML(returnXMLStr, "AnalyticsEngine");
        String currentVersion = xmlCls.getVersion();
        if (currentVersion == null || currentVersion.isEmpty()) {
            currentVersion = version;
        }

        Log.d(TAG, "DataAnalytics version = " + currentVersion);
        UPDATE_STATUS = updateAppIfNewVersionFound(jObject, currentVersion);
        return UPDATE_STATUS;
    }

    /**
     * Asks MX for the AnalyticsMgr version with a parm-query. If the reply gives no version, it
     * reads the installed package's versionName instead. If both come back empty,
     * updateAppIfNewVersionFound returns 208.
     */
    private int updateDataAnalyticsCSP(JSONObject jObject) throws XmlPullParserException, JSONException {

        String strGetVersionMX = "<wap-provisioningdoc>" + "   <characteristic type=\"AnalyticsMgr\">" + "\t<parm-query name=\"Version\"/> "
                + "\t</characteristic> " + "</wap-provisioningdoc>";
        String returnXMLStr = packMgr.ProcessInput(strGetVersionMX);

        HandleXML xmlCls = new HandleXML();
        xmlCls.fetchXML(returnXMLStr, "AnalyticsMgr");
        String currentVersion = xmlCls.getVersion();
        if (currentVersion == null || currentVersion.isEmpty()) {
            currentVersion = getVersionFromPackageMgr();
        }
        Log.d(TAG, "Analytics Mgr version = " + currentVersion);
        return updateAppIfNewVersionFound(jObject, currentVersion);
    }

    /**
     * Returns 208 without touching UPDATE_STATUS when no current version is known. Otherwise the
     * result is 200 when already up to date, or the download-and-install status.
     */
    private int updateAppIfNewVersionFound(JSONObject jObject, String currentVersion) throws JSONException {
        if (currentVersion == null || currentVersion.isEmpty()) {
            mLogger.severe("App version not found for package = " + mPackageName, LoggerDA.LoggerStatus.ERROR);
            return 208;
        }

        Boolean newVersion = newVersionFound(mNewVersion, currentVersion);
        if (newVersion) {
            mLogger.info("New version = " + mNewVersion + " found for package = " + mPackageName, LoggerDA.LoggerStatus.SUCCESS);
            UPDATE_STATUS = downloadAndUpdateAks(jObject);
        } else {
            mLogger.info("The Software " + mPackageName + " is Up to Date : v " + currentVersion, LoggerDA.LoggerStatus.SUCCESS);
            UPDATE_STATUS = 200;
        }

        return UPDATE_STATUS;
    }

    /**
     * The secondary URL is tried only when the primary attempt ends with anything but 200, and its
     * result then replaces the primary one.
     */
    private int downloadAndUpdateAks(JSONObject jObject) throws JSONException {

        String appPackage = getSafeStringFromJSON("config_app", jObject);

        UPDATE_STATUS = updateUsingPrimaryUrl(jObject);
        if (UPDATE_STATUS != 200) {
            UPDATE_STATUS = updateUsingSecondaryUrl(jObject);
        }
        if (UPDATE_STATUS != 200) {
            mLogger.severe("Failed 6 times to download and update package " + appPackage, LoggerDA.LoggerStatus.ERROR);
            Log.e(TAG, "Failed 6 times to download and update package " + appPackage);
        }

        return UPDATE_STATUS;
    }

    /**
     * Runs the MX install only after download_APK returns 200. Otherwise it returns the download
     * code (201 or 202) as it is.
     */
    private int updateUsingPrimaryUrl(JSONObject jObject) throws JSONException {
        String appPackage = getSafeStringFromJSON("config_app", jObject);
        mLogger.info("Trying to download and update using primary URL package  " + appPackage);
        Log.d(TAG, "Trying to download and update using primary URL package " + appPackage);

        UPDATE_STATUS = download_APK();
        if (UPDATE_STATUS != 200) {

        } else {
            if (UPDATE_STATUS == 200) {
                UPDATE_STATUS = updateThroughMX();
            } else {
                Log.e(TAG, "Primary URL: Apks download failed, error = " + Constants.getErrorMessage(UPDATE_STATUS));
                mLogger.severe("Primary URL: Apks download failed, error = " + Constants.getErrorMessage(UPDATE_STATUS),
                        LoggerDA.LoggerStatus.ERROR);
            }
        }
        return UPDATE_STATUS;
    }

    private int updateUsingSecondaryUrl(JSONObject jObject) throws JSONException {
        mLogger.info("Primary Path - " + mDownlodURL + "; Not working/has file. Re-Trying with secondary path",
                LoggerDA.LoggerStatus.SUCCESS);
        String appPackage = getSafeStringFromJSON("config_app", jObject);

        mLogger.info("Trying to download and update using Secodary URL, package  " + appPackage);
        Log.d(TAG, "Trying to download and update using Secodary URL, package " + appPackage);
        // Unlike getSafeStringFromJSON, getString throws JSONException when the key is absent, and
        // that exception propagates out of startClientsUpdate. The field keeps the secondary URL
        // afterwards.
        mDownlodURL = jObject.getString("download_path_secondary");
        UPDATE_STATUS = download_APK();
        if (UPDATE_STATUS != 200) {

        } else {
            if (UPDATE_STATUS == 200) {
                UPDATE_STATUS = updateThroughMX();
            } else {
                Log.e(TAG, "Secodary URL: Apks download failed, error = " + Constants.getErrorMessage(UPDATE_STATUS));
                mLogger.severe("Secodary URL: Apks download failed, error = " + Constants.getErrorMessage(UPDATE_STATUS),
                        LoggerDA.LoggerStatus.ERROR);
            }
        }
        return UPDATE_STATUS;
    }

    //To perform 6 times update retries before giving up in case of failure.
    private int updateThroughMX() {
        // The APK paths here must match the ones download_APK writes to. For any other package
        // name both strings stay empty.
        String strUpgradeMX = "";
        String apkFilePath = "";
        if (mPackageName.equalsIgnoreCase("da_engine")) {
            strUpgradeMX = "<wap-provisioningdoc>" + "   <characteristic version=\"4.2\" type=\"AppMgr\">" + "     <parm name=\"Action\" value=\"Upgrade\" />"
                    + "     <parm name=\"APK\" value=\"" + "/enterprise/usr/dataanalytics/" + "com.symbol.dataAnalyticsEngine.apk" + "\"/>"
                    + "   </characteristic>" + " </wap-provisioningdoc>";
            apkFilePath = "/enterprise/usr/dataanalytics/" + "com.symbol.dataAnalyticsEngine.apk";
        } else if (mPackageName.equalsIgnoreCase("da_csp")) {
            strUpgradeMX = "<wap-provisioningdoc>" + "   <characteristic version=\"4.2\" type=\"AppMgr\">" + "     <parm name=\"Action\" value=\"Upgrade\" />"
                    + "     <parm name=\"APK\" value=\"" + "/enterprise/usr/dataanalytics/" + "com.symbol.mxmf.csp.analyticsmgr.apk" + "\" />" + "   </characteristic>"
                    + " </wap-provisioningdoc>";
            apkFilePath = "/enterprise/usr/dataanalytics/" + "com.symbol.mxmf.csp.analyticsmgr.apk";
        }

        Log.i(TAG, "Update Package through MX started : Updating Package - " + mPackageName);
        // Up to six attempts. An empty reply or one that ErrorsInMXResponse flags sets 206 and
        // waits 750 ms, and the first clean reply sets 200 and stops. Six failures therefore cost
        // about 6 × 750 = 4500 ms of waiting.
        for (int tryCount = 0; tryCount < 6; tryCount++) {
            String returnXMLStr = packMgr.ProcessInput(strUpgradeMX);
            mLogger.info("MX Response For Package - " + mPackageName + " :- " + returnXMLStr, LoggerDA.LoggerStatus.SUCCESS);

            if (returnXMLStr.isEmpty() || packMgr.ErrorsInMXResponse(returnXMLStr)) {
                UPDATE_STATUS = 206;
                mLogger.severe("Mx Error, not able to update apps. Response from MX = " + returnXMLStr + ", PackageName = " + mPackageName
                        + ", retry count = " + tryCount, LoggerDA.LoggerStatus.ERROR);
                try {
                    Thread.sleep(750);
                } catch (InterruptedException e) {
                }
            } else {
                UPDATE_STATUS = 200;
                mLogger.info("App updated sucessfully, package = " + mPackageName, LoggerDA.LoggerStatus.SUCCESS);
                break;
            }
        }

        // The downloaded APK is removed after the loop whether or not the install succeeded, so a
        // later retry has to download it again.
        if (apkFilePath != null && !apkFilePath.isEmpty()) {
            deleteApksAfterUpdate(apkFilePath);
        }

        return UPDATE_STATUS;
    }

    private void deleteApksAfterUpdate(String apkFilePath) {
        FileUtil.deleteFile(apkFilePath);
    }

    /**
     * Splits both strings on a literal dot (Pattern.quote, because split takes a regex) and
     * compares the parts as numbers, going through the new version's parts. A missing current part
     * counts as 0, and the first unequal part decides. Example: "4.10" against "4.9" gives 4 = 4,
     * then 10 > 9, so true. "4.2" against "4.2.1" runs out of new parts with all equal, so false.
     * Strings of length 1 or less yield false. A non-numeric part makes parseInt throw an
     * unchecked NumberFormatException.
     */
    private Boolean newVersionFound(String newVersion, String CurrentVersion) {

        Boolean found = false;
        mLogger.info("New Verion: " + newVersion + " ; Current Version: " + CurrentVersion, LoggerDA.LoggerStatus.SUCCESS);
        Log.i("Version Check:", "New Version - " + newVersion);
        Log.i("Version Check:", "Current Version - " + CurrentVersion);
        if (newVersion != null && newVersion.length() > 1) {
            String[] nVerArr = newVersion.split(Pattern.quote("."));
            if (CurrentVersion != null && CurrentVersion.length() > 1) {
                String[] oVerArr = CurrentVersion.split(Pattern.quote("."));
                for (int i = 0; i < nVerArr.length; i++) {
                    int oPart = i < oVerArr.length ? Integer.parseInt(oVerArr[i]) : 0;
                    if (Integer.parseInt(nVerArr[i]) < oPart) {
                        Log.e("Version Check:", "New Version is older than current");
                        break;
                    } else if (Integer.parseInt(nVerArr[i]) > oPart) {
                        Log.i("Version Check:", "New Version is greater than current");
                        found = true;
                        break;
                    }
                }
            } else {
                Log.e("Check new Version: ", CurrentVersion + " \n Malformed Current Version ");
            }
        } else {
            Log.e("Check new Version: ", newVersion + " \n Malformed New Version");
        }
        return found;
    }

    /**
     * Chooses the target file from the package name; an unknown name gives an empty path. One
     * DownloadFile is reused for up to six Download calls, stopping at the first statusCode of
     * 200. Returns 200, 201 after six failed attempts, or 202 if any exception is thrown.
     */
    public Integer download_APK() {

        mLogger.info("Downloading apk from = " + mDownlodURL + ", package = " + mPackageName, LoggerDA.LoggerStatus.SUCCESS);

        Integer retCode = 201;
        try {
            String apkFileFullPath = "";
            if (mPackageName.equalsIgnoreCase("da_engine")) {
                apkFileFullPath = "/enterprise/usr/dataanalytics/" + "com.symbol.dataAnalyticsEngine.apk";
            } else if (mPackageName.equalsIgnoreCase("da_csp")) {
                apkFileFullPath = "/enterprise/usr/dataanalytics/" + "com.symbol.mxmf.csp.analyticsmgr.apk";
            }
            DownloadFile downld = new DownloadFile(mDownlodURL, apkFileFullPath);

            for (int tryCount = 0; tryCount < 6; tryCount++) {
                // Start thread
                downld.Download(mContext);

                // Wait for download thread to complete
                while (downld.downloadComplete) {
                }

                // Determine whether download was successful
                if (downld.statusCode == 200) {
                    retCode = 200;
                    break;
                } else {
                    mLogger.warning("Download failed,  URL = " + mDownlodURL + ", Retry count = " + tryCount, LoggerDA.LoggerStatus.ERROR);
                }
            }

            // Checks the last attempt's status. In this case retCode is already 201, and only the
            // server code is added to the log.
            if (downld.statusCode != 200) {
                mLogger.severe("Method Download_APK() Failure : Downloading of APK file fails. Server status code = " + downld.statusCode, LoggerDA.LoggerStatus.ERROR);
                retCode = 201;
            }

        } catch (Exception e) {
            mLogger.info("Method Download_APK() Error : " + e.getMessage(), LoggerDA.LoggerStatus.EXCEPTION);
            retCode = 202;
        }
        return retCode;
    }

    /**
     * Returns "" when the package is not installed or the lookup fails. updateDataAnalyticsCSP
     * uses this as its fallback, and an empty result leads to 208.
     */
    private String getVersionFromPackageMgr() {
        String currentversion = "";
        try {
            currentversion = mContext.getPackageManager().getPackageInfo("com.symbol.mxmf.csp.analyticsmgr", 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentversion;
    }

    /**
     * Looks up the app that is running this code, not the package named in the request. It returns
     * "" if the lookup throws, and versionName itself may be null, which the caller checks.
     */
    private String fetchVersionOfCurrentPackage() {
        String localVersion = "";
        try {
            localVersion = mContext.getApplicationContext().getPackageManager().
                    getPackageInfo(mContext.getApplicationContext().getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            mLogger.info("Could not fetch Local Version", LoggerDA.LoggerStatus.EXCEPTION);
        }
        return localVersion;
    }

    /**
     * Never throws: a missing key, or any other exception, is logged and turned into "", so
     * callers see absent fields as empty strings.
     */
    private String getSafeStringFromJSON(String attrName, JSONObject jObject) {
        String retType = "";
        try {
            retType = jObject.getString(attrName);
        } catch (Exception e) {
            mLogger.info("Could not fetch attr " + attrName + " from JSON Object", LoggerDA.LoggerStatus.EXCEPTION);
        }
        return retType;
    }

}
