package com.symbol.fusionwrapper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls device methods through reflection, so a missing method is reported through errCode rather
 * than stopping the caller. version, mFusionManagerClass and mWifiManager are static and shared by
 * all instances; mFusionManager belongs to each instance.
 */
public class FusionManager {

    /**
     * ERR_UNSUPPORTED is set when a class or method is not found. ERR_FAILURE is set when lookup
     * or invocation fails for any other reason. NO_ERR is set at the start of most calls.
     */
    public enum errorCode {
        ERR_UNSUPPORTED,
        ERR_FAILURE,
        NO_ERR
    };

    // Error associated with last operation
    public errorCode errCode;

    private static Class mFusionManagerClass = null;
    private Object mFusionManager = null;


    private enum WifiChannelType {
        ALL, Enabled
    };

    public enum BAND {
        BAND_2_4_GHz,BAND_5_0_GHz,BAND_AUTO
    }

    private static int version;

    // Instance of the Android WifiManager class
    private static WifiManager mWifiManager= null ;

    /**
     * Applies one named option, matching names case-sensitively with equals. Values take one of
     * three forms: "true"/"false", a decimal integer, or "0"/"1". Returns the setter's result.
     * Returns false for a null option, an unknown name, or a null or malformed value.
     */
    public synchronized boolean setAdvancedOption(String option,
                                                  String optVal){
        // errCode starts each call as NO_ERR, so any other value afterwards comes from this call's
        // setter.
        errCode = errorCode.NO_ERR;
        if(option != null)
        {
            if(option.equals("UserType"))
            {
                if(null !=optVal ){
                    try{
                        // parseInt accepts an optional sign but no surrounding spaces: "-1" gives
                        // -1, while " 1" throws and returns false.
                        int val = Integer.parseInt(optVal);
                        return setUserType(val);
                    }catch(NumberFormatException nfe){
                        Log.e("FUSION_WRAPPER","Invalid value");
                        return false;
                    }
                }
                return false;
            }else if(option.equals("ProfileRoaming")){
                if(null == optVal){
                    return false;
                }
                // Only the exact lowercase strings pass this check, so "TRUE" or "1" is rejected
                // even though Boolean.parseBoolean would accept "TRUE". A rejected value skips the
                // setter, drops out of the chain, and ends in the "not supported" log with false.
                if(optVal.equals("true") || optVal.equals("false")){
                    return setProfileRoamingEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("Preauthentication")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setPreauthEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("AutoTimeConfig")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setAutotimeEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("HFSR")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setHFSREnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("CCKM")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setCCKMEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("FT")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setFTEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("FTRIC")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setFTRICEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("OKC")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setOKCEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("PMKID")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setPMKIDEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("FIPS")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setFIPSEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("PowerSave"))
            {
                if(null !=optVal ){
                    try{
                        int val = Integer.parseInt(optVal);
                        return setPowerSaveMode(val);
                    }catch(NumberFormatException nfe){
                        Log.e("FUSION_WRAPPER","Invalid value");
                        return false;
                    }
                }
                return false;
            }else if(option.equals("AdvancedLogging")){
                if(null == optVal){
                    return false;
                }
                if(optVal.equals("true") || optVal.equals("false")){
                    return setFusionAdvancedLogging(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("802.11K")){
                if(null == optVal){
                    return false;
                }
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                if(optVal.equals("true") || optVal.equals("false")){
                    return set80211kEnabled(Boolean.parseBoolean(optVal));
                }
            }else if(option.equals("BandPreference")){
                if(null !=optVal ){
                    Log.e("FUSION_WRAPPER","Option Name : " +option +
                            "  Option Value : " + optVal);
                    try{
                        int val = Integer.parseInt(optVal);
                        return setBandPreference(val);
                    }catch(NumberFormatException nfe){
                        Log.e("FUSION_WRAPPER","Invalid value");
                        return false;
                    }
                }
                return false;
            }else if(option.equals("WLANPowerSave")){
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                // There is no null check here. Integer.parseInt(null) throws
                // NumberFormatException, so a null value lands in the catch and returns false.
                try{
                    int val = Integer.parseInt(optVal);
                    return setPowerSaveType(val);

                }catch(NumberFormatException nfe){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }else if(option.equals("WLANFactoryReset")){
                // Only the exact string "1" triggers the reset. Anything else, including null,
                // returns false without calling it. The catch takes any exception from the reset,
                // not only parse errors.
                if(null !=optVal && optVal.equals("1")) {
                    Log.e("FUSION_WRAPPER","Option Name : " +option +
                            "  Option Value : " + optVal);
                    try
                    {
                        return wifiFactoryReset();
                    }
                    catch(Exception nfe)
                    {
                        Log.e("FUSION_WRAPPER","Invalid value");
                        nfe.printStackTrace();
                        return false;
                    }
                }
                return false;
            }else if(option.equals("802.11w")){
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    int val = Integer.parseInt(optVal);
                    return set80211wState(val);

                }catch(NumberFormatException nfe){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }else if(option.equals("WanCountry"))
            {
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    // Only 0 and 1 are accepted. Another number such as 2 parses but matches
                    // neither branch, so it falls through to the final log and false. A null value
                    // throws NumberFormatException and returns false.
                    if(Integer.parseInt(optVal) == 1){
                        return setWanCountry(true);
                    }
                    else if(Integer.parseInt(optVal) == 0){
                        return setWanCountry(false);
                    }
                }catch(NumberFormatException e){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }
            else if(option.equals("FTOverTheDS"))
            {
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    if(Integer.parseInt(optVal) == 1){
                        return setFTOverTheDS(true);
                    }
                    else if(Integer.parseInt(optVal) == 0){
                        return setFTOverTheDS(false);
                    }
                }catch(NumberFormatException e){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }
            else if(option.equals("AggregatedFT"))
            {
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    if(Integer.parseInt(optVal) == 1){
                        return setAggregatedFT(true);
                    }
                    else if(Integer.parseInt(optVal) == 0){
                        return setAggregatedFT(false);
                    }
                }catch(NumberFormatException e){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }
            else if(option.equals("ScanAssist"))
            {
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    if(Integer.parseInt(optVal) == 1){
                        return setScanAssist(true);
                    }
                    else if(Integer.parseInt(optVal) == 0){
                        return setScanAssist(false);
                    }
                }catch(NumberFormatException e){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }
            else if(option.equals("CHD"))
            {
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    if(Integer.parseInt(optVal) == 1){
                        return setCHD(true);
                    }
                    else if(Integer.parseInt(optVal) == 0){
                        return setCHD(false);
                    }
                }catch(NumberFormatException e){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }
            else if(option.equals("SubNetRoam"))
            {
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    if(Integer.parseInt(optVal) == 1){
                        return setSubNetRoam(true);
                    }
                    else if(Integer.parseInt(optVal) == 0){
                        return setSubNetRoam(false);
                    }
                }catch(NumberFormatException e){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }
            else{
                Log.e("FUSION_WRAPPER","Option/Value not supported");
            }
        }
        Log.e("FUSION_WRAPPER","setAdvancedOption(String,String) API not supported");
        return false;
    }

    /**
     * Returns the option's current value as text: "true"/"false" for boolean options, and a
     * decimal string such as "3" for integer ones. Returns null for a null or unknown option name.
     * Unlike the setter, it does not reset errCode.
     */
    public synchronized String getAdvancedOption(String option) {
        String value = null;
        if(option != null){
            if(option.equals("UserType")){
                int userType = getUserType();
                value = Integer.valueOf(userType).toString();
            }else if(option.equals("ProfileRoaming")){
                boolean isEnable = isProfileRoamingEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("Preauthentication")){
                boolean isEnable = isPreauthEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("AutoTimeConfig")){
                boolean isEnable = isAutotimeEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("HFSR")){
                boolean isEnable = isHFSREnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("CCKM")){
                boolean isEnable = isCCKMEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("FT")){
                boolean isEnable = isFTEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("FTRIC")){
                boolean isEnable = isFTRICEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("OKC")){
                boolean isEnable = isOKCEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("PMKID")){
                boolean isEnable = isPMKIDEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("FIPS")){
                boolean isEnable = isFIPSEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("PowerSave")){
                int powerMode = getPowerSaveMode();
                value = Integer.valueOf(powerMode).toString();
            }else if(option.equals("AdvancedLogging")){
                boolean isEnable = isAdvancedLoggingEnabled();
                value = Boolean.valueOf(isEnable).toString();
            }else if(option.equals("802.11K")){
                boolean isSupported =is80211kEnabled();
                value = Boolean.valueOf(isSupported).toString();
            }else if(option.equals("BandPreference")){
                int band =getBandPreference();
                value = Integer.valueOf(band).toString();
            }else if(option.equals("WLANPowerSave")){
                int band =getPowerSaveType();
                value = Integer.valueOf(band).toString();
            }else if(option.equals("802.11w"))
            {
                int band =get80211wState();
                value = Integer.valueOf(band).toString();
            }else if(option.equals("FTOverTheDS"))
            {
                int status =getFTOverTheDS();
                value = Integer.valueOf(status).toString();
            }else if(option.equals("AggregatedFT"))
            {
                int status =getAggregatedFT();
                value = Integer.valueOf(status).toString();
            }else if(option.equals("ScanAssist"))
            {
                int status =getScanAssist();
                value = Integer.valueOf(status).toString();
            }
            else if(option.equals("CHD"))
            {
                int status =getCHD();
                value = Integer.valueOf(status).toString();
            }
            else if(option.equals("SubNetRoam"))
            {
                int status =getSubNetRoam();
                value = Integer.valueOf(status).toString();
            }
            else if(option.equals("WANCOUNTRY"))
            {
                int status =getWANCountryStatus();
                value = Integer.valueOf(status).toString();
            }
            else{
                Log.e("FUSION_WRAPPER","Invalid option :"+option);
            }
        }else{
            Log.e("FUSION_WRAPPER","getAdvancedOption() API not supported");
        }
        return value;
    }

    /**
     * Returns the fixed mask "***" for every SSID without querying anything. The three-argument
     * overload performs the real lookup.
     */
    public String getProfilePassword(String profileSSID)
    {
        return "***";
    }


    public String getProfilePassword(String profileSSID, Context context, String profileSSIDsafeString) {
        errCode = errorCode.NO_ERR;
        String pwd = null;
        Method m = null;

        // Only version 16 and above goes through reflection. Versions 9 and 10 log a message, and
        // every other version below 16 falls to the final else. In both of those branches errCode
        // stays NO_ERR while null is returned, so a null result with NO_ERR can mean "not
        // supported" as well as "no password".
        if (version == 9 || version == 10){

            Log.e("FUSION_WRAPPER","getProfilePassword(String): API not supported");

        } else if (version >= 16){


            try {
                // A missing method maps to ERR_UNSUPPORTED. Any other lookup failure maps to
                // ERR_FAILURE, including a null mFusionManagerClass, which surfaces as
                // NullPointerException. The NullPointerException catch has to stay before the
                // general Exception catch or the code will not compile.
                m = mFusionManagerClass.getMethod(
                        "getProfilePassword", String.class, Context.class, String.class);
            } catch (SecurityException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return pwd;
            } catch (NoSuchMethodException e) {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return pwd;
            }catch(NullPointerException e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return pwd;
            }catch(Exception e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return pwd;
            }

            try {
                // The call runs on mFusionManager. An exception thrown inside the target method
                // arrives wrapped in InvocationTargetException. On any failure pwd stays null and
                // errCode is ERR_FAILURE.
                pwd = (String)m.invoke(mFusionManager, profileSSID, context, profileSSIDsafeString);
            } catch (IllegalArgumentException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            } catch (IllegalAccessException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            } catch (InvocationTargetException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }catch(NullPointerException e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }catch(Exception e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }
        } else {
            Log.e("FUSION_WRAPPER","getProfilePassword(String, Context, String): API not supported");
        }

        return pwd;
    }

    public String getPreSharedKey(String profileSSID)
    {
        String value = "***";

        return value;
    }

    /**
     * Uses the same version gating and error mapping as getProfilePassword. A null result with
     * NO_ERR means the version took an unsupported branch.
     */
    public String getPreSharedKey(String profileSSID, Context context, String profileSSIDsafeString) {
        errCode = errorCode.NO_ERR;
        String psk = null;
        Method m = null;

        if (version == 9 || version == 10){

            Log.e("FUSION_WRAPPER","getPreSharedKey(String): API not supported");

        } else if (version >= 16){


            try {
                m = mFusionManagerClass.getMethod(
                        "getPreSharedKey", String.class, Context.class, String.class);
            } catch (SecurityException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return psk;
            } catch (NoSuchMethodException e) {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return psk;
            }catch(NullPointerException e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return psk;
            }catch(Exception e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return psk;
            }

            try {
                psk = (String)m.invoke(mFusionManager, profileSSID, context, profileSSIDsafeString);
            } catch (IllegalArgumentException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            } catch (IllegalAccessException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            } catch (InvocationTargetException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }catch(NullPointerException e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }catch(Exception e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }
        } else {
            Log.d("PasswordCheck","getPreSharedKey(String): API not supported");
        }

        return psk;
    }

    /**
     * The result always has four slots, and only slot 0 is set, to the mask "***". Slots 1 to 3
     * are null, so callers must null-check each entry.
     */
    public String[] getWepKeys(String profileSSID)
    {
        String[] value = new String[4];
        value[0] = "***";
        value[1] = null;
        value[2] = null;
        value[3] = null;

        return value;
    }

    public String[] getWepKeys(String profileSSID, Context context, String profileSSIDsafeString) {
        errCode = errorCode.NO_ERR;
        String[] wepKeys = null;
        Method m = null;

        if (version == 9 || version == 10){

            Log.e("FUSION_WRAPPER","getWepKeys(String): API not supported");

        } else if (version >= 16){


            try {
                m = mFusionManagerClass.getMethod(
                        "getWepKeys", String.class, Context.class, String.class);
            } catch (SecurityException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return wepKeys;
            } catch (NoSuchMethodException e) {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return wepKeys;
            }catch(NullPointerException e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return wepKeys;
            }catch(Exception e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return wepKeys;
            }

            try {
                // A returned object that is not a String[] throws ClassCastException. The general
                // Exception catch takes it and reports ERR_FAILURE.
                wepKeys = (String[])m.invoke(mFusionManager, profileSSID, context, profileSSIDsafeString);
            } catch (IllegalArgumentException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            } catch (IllegalAccessException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            } catch (InvocationTargetException e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }catch(NullPointerException e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }catch(Exception e){
                errCode = errorCode.ERR_FAILURE;
                logError(e);
            }
        } else {
            Log.e("FUSION_WRAPPER","getWepKeys(String): API not supported");
        }

        return wepKeys;
    }

    public String getFusionLogDirPath() {
        errCode = errorCode.NO_ERR;
        Class tmpCls = null;

        // Get WifiManager.class ref
        try {
            // Looked up by name at run time; ClassNotFoundException maps to ERR_UNSUPPORTED and a
            // null result.
            tmpCls = Class.forName("android.net.wifi.WifiManager");
        } catch (ClassNotFoundException cne) {
            errCode = errorCode.ERR_UNSUPPORTED;
            cne.printStackTrace();
            return null;
        }

        Method method = null;
        try {
			// getDeclaredMethod finds only methods declared on WifiManager itself, not inherited
			// ones, but it does find non-public ones.
			method = tmpCls.getDeclaredMethod(
					"getFusionLogDirPath", new Class[]{});
		} catch (NoSuchMethodException nme) {
            errCode = errorCode.ERR_UNSUPPORTED;
            nme.printStackTrace();
            return null;
		}

        String prop = null;
		try {
			// Any invoke failure is only printed, such as a null mWifiManager for an instance
			// method or an inaccessible method. In that case errCode stays NO_ERR and null is
			// returned.
			prop = (String) method.invoke(mWifiManager, new Object[]{});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return prop;
    }

    /**
     * Does nothing for any version, because the version check has an empty body.
     */
    public static synchronized void deinitWrapper(){
        if(version >= 16){

        }
    }

}
