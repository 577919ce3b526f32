/*
 * Loads a platform Wi-Fi manager class from a jar under /system/framework with a DexClassLoader
 * and drives it only through reflection. It covers 802.11d, country, band and channel settings,
 * plus a set of named advanced options. getInstance or init creates the one instance, kept in
 * mFusion, and its constructor resolves the platform classes into static fields according to
 * Build.VERSION.SDK_INT. Each call looks up a platform method by name, invokes it on
 * mFusionManager, and reports through its return value and errCode. Band calls translate between
 * channel numbers, bit masks and platform enum constants chosen by ordinal.
 */
package com.symbol.fusionwrapper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Provides interface for 802.11d and frequency band manipulation
 * <p>
 * The platform Fusion API is loaded from the system framework at runtime and
 * accessed through reflection.
 * Before any method can be called startFusion(Context) or init(Context) should be called
 *
 * 802.11d is the IEEE standard for supporting additional regulatory domains.
 * Country codes are two character identifiers defined in ISO 3166.
 *
 * Examples are:
 * <pre>
 *
 *    US = United States
 *    IT = Italy
 *    MX = Mexico
 *    TW = Taiwan
 *    JP = Japan
 *
 * </pre>
 * The supported country codes are returned by the getCountryList() method.
 * <p>
 * Reaches the Fusion manager only by reflection, choosing method names by the static version: in
 * the calls that support them, 9 or 10 use the older calls, 16 and above the newer ones, and other
 * versions are logged as unsupported. Most public calls first reset errCode to NO_ERR, so it
 * describes only the most recent call. A missing method maps to ERR_UNSUPPORTED and every other
 * caught exception to ERR_FAILURE.
 * <p>
 * Wraps the object in mFusionManager through reflection and picks behaviour from the static
 * version. In the band calls, versions 9 and 10 call methods that take an mBandClass argument, and
 * version 16 and later also read the "region code" property and WifiManager. Every other version
 * logs and returns null or false.
 * <p>
 * Wrapper that calls the platform Fusion manager only by method name through reflection. A method
 * missing on the device shows up as ERR_UNSUPPORTED in errCode instead of a link error. Most
 * public calls are synchronized on the instance.
 * <p>
 * Wrapper class around FusionManager's hidden API's
 * <p>
 * Wraps a fixed set of calls made by reflection on mFusionManager, each gated by version. Most
 * calls first reset errCode to NO_ERR, then set it only when a lookup or invocation throws. A
 * version that is not supported returns the failure value but leaves errCode at NO_ERR, so only
 * the return value shows that case.
 * <p>
 * Calls device methods through reflection, so a missing method is reported through errCode rather
 * than stopping the caller. version, mFusionManagerClass and mWifiManager are static and shared by
 * all instances; mFusionManager belongs to each instance.
 */
// Reflective wrappers around the platform FusionManager; failures are reported through errCode.
public class FusionManager {

	/**
	 * Tag for the constructor's debug lines and for logError. Most methods pass the literal
	 * "FUSION_WRAPPER" to Log directly, which is the same string, so one logcat filter on that tag
	 * collects both kinds of output.
	 */
	private final static String TAG = "FUSION_WRAPPER";
	private final static boolean DBG = false;

	/**
	 * Platform SDK version, read when the API is initialized
	 * <p>
	 * Decides which calls reach the platform. 9 and 10 are refused by many calls, and the user
	 * type, logging, roaming and preauth calls also need at least 16.
	 * <p>
	 * In many calls only values of 16 and above reach the reflective calls. 9 and 10 are refused
	 * explicitly, and every other value below 16 falls into the final else branch. Because it is
	 * static, it gates every instance the same way.
	 * <p>
	 * Shared by all instances. In many calls only values of 16 and above reach the reflective path,
	 * and 9, 10 and every other value below 16 are rejected with a log line.
	 * <p>
	 * Selects which calls run. In many calls 9 and 10 are rejected by name, 16 and above (19 for
	 * getPrimeCounter) proceed, and every other value is rejected.
	 */
	//Android Version
	private static int version;


    /**
	 * Channel types of the platform Fusion API
	 * <p>
	 * Only Enabled is used here.
	 * <p>
	 * Private channel filter, converted to the platform's channel type class before invoking.
	 */

	private enum WifiChannelType {
		/**
		 * Order matters: toChannelTypeClass returns the platform channel-type constant at the same
		 * ordinal, so ALL is sent as the platform enum's first constant and Enabled as its second.
		 * Reordering or inserting constants here changes which platform value getWifiBandChannels
		 * receives.
		 */
		ALL, Enabled ;
	}
	private final static int band24 =2;

	private final static int band5 = 1;

	private final static int AUTO = 0;

	// Instance of the Android WifiManager class
	private static WifiManager mWifiManager;

	/**
	 * Declaration order is part of the contract with the platform. toBandClass returns the
	 * platform band constant whose ordinal equals this constant's ordinal, so BAND_2_4_GHz,
	 * BAND_5_0_GHz and BAND_AUTO must stay first, second and third. On SDK 9 and 10 every public
	 * band call rejects BAND_AUTO before any conversion, so only the first two positions are used
	 * there.
	 */
	public enum BAND {
		BAND_2_4_GHz, BAND_5_0_GHz, BAND_AUTO;
	}

    /**
     * Return values for various methods
     */
    public static int FUSION_SUCCESS = 0;
    /**
     * Returned by init only on SDK 16 or later, when Wi-Fi is still off more than ten seconds
     * after init asked to enable it. The instance has already been created and stored in mFusion
     * by then.
     */
    public static int FUSION_WIFI_NOT_ENABLED = 1;
    /**
     * Returned by init for a null context, when getInstance yields null, or when getInstance
     * throws. On SDK 9 and 10 the exception is also printed; on 16 or later it is dropped without
     * output.
     */
    public static int FUSION_API_NOT_PRESENT = 2;

    /**
     * Written only by init. It is cleared at the start of each call, then set to whatever
     * getInstance returns, so init can tell an absent API from success. Nothing else reads it; the
     * shared instance itself lives in mFusion.
     */
    private static FusionManager fm = null;
	/**
	 * Set only when a mask of "all" is parsed, and cleared in the null-country path of
	 * setBand(BAND, boolean, int[]) and when setBand(BAND, boolean, String) returns.
	 */
	private static boolean allchannels =false;

	/**
	 * Static, so all instances share the same resolved platform classes and version. Only
	 * mFusionManager differs per instance.
	 * <p>
	 * This is shared by all instances. While it is null, getMethod throws NullPointerException,
	 * and each method reports that as ERR_FAILURE.
	 * <p>
	 * Every lookup runs against this class, which is shared by all instances. While it is null,
	 * getMethod throws NullPointerException and the result is ERR_FAILURE, not ERR_UNSUPPORTED.
	 * <p>
	 * This class is shared by all instances, while the receiver mFusionManager belongs to each
	 * instance. Methods are looked up on this class and invoked on that object.
	 * <p>
	 * Looked up again on every call. Nothing here caches the Method objects, so each call pays for
	 * a getMethod lookup.
	 */
	private static Class mFusionManagerClass = null;
	/**
	 * Platform band enum resolved by the constructor: the nested BAND enum on SDK 9 and 10, the
	 * spectrum-band enum from 16 on. toBandClass indexes its constants and the band lookups use it
	 * as a parameter type, so it must be set before any band call. While it is null, toBandClass
	 * throws NullPointerException.
	 */
	private static Class mBandClass = null;
	/**
	 * Resolved only on SDK 16 or later. It is the second parameter type of getWifiBandChannels and
	 * the source of the constants returned by toChannelTypeClass.
	 */
	private static Class mChannelTypeClass = null;
	private static Class mCountryClass = null;
	/**
	 * All reflective calls are invoked on this platform instance, while the class handles above
	 * are static and shared.
	 * <p>
	 * Target object for every invoke. While it is null, each reflective call fails with
	 * ERR_FAILURE.
	 * <p>
	 * This is the receiver passed to invoke. For an instance method, a null here makes invoke
	 * throw NullPointerException, which is reported as ERR_FAILURE.
	 * <p>
	 * Receiver for every reflective invoke. While it is null, calling an instance method throws
	 * NullPointerException, which each method maps to ERR_FAILURE.
	 * <p>
	 * Receiver passed to every invoke. The lookup uses mFusionManagerClass, so this object must be
	 * an instance of that class for invoke to succeed.
	 */
	private Object mFusionManager = null;
	private Constructor mCountryConstructor = null;
	/**
	 * Loader for the jar the constructor picked, and the source of all platform classes. Its
	 * parent is the system class loader, so classes the parent can resolve are taken from there
	 * first.
	 */
	private DexClassLoader dcl;
	/**
	 * Static factory of the platform manager: it takes no parameters on SDK 9 and 10 and a Context
	 * from 16 on. It is invoked with a null receiver, which reflection allows only for static
	 * methods.
	 */
	private Method getInstance;

	/*
	 * Global variables
	 */
	private static boolean wifiCheck = false;

	/**
	 * Outcome of the most recent call. ERR_UNSUPPORTED means the platform class lacks the named
	 * method. ERR_FAILURE covers every other reflection or invocation failure.
	 * <p>
	 * In most calls ERR_UNSUPPORTED is set only when getMethod finds no matching method, and every
	 * other exception is reported as ERR_FAILURE.
	 * <p>
	 * In most calls ERR_UNSUPPORTED is used only when the target class has no method with the
	 * requested name and parameter types.
	 * <p>
	 * Defines the different error codes.
	 * NO_ERR is reported to the caller when the API is successful
	 * ERR_UNSUPPORTED is reported to the caller API is unsupported
	 * ERR_FAILURE is reported to the caller when API has returned error
	 * <p>
	 * NO_ERR is also the value left after a call rejected for an unsupported version.
	 * <p>
	 * ERR_UNSUPPORTED is set when a class or method is not found. ERR_FAILURE is set when lookup
	 * or invocation fails for any other reason. NO_ERR is set at the start of most calls.
	 */
	public enum errorCode{
		ERR_UNSUPPORTED, //Unsupported API code
		ERR_FAILURE, //Failure code
		NO_ERR, //No error
		;
	}

	/**
	 * This field is public and is rewritten by most calls, so callers read it right after the call
	 * they want to check.
	 * <p>
	 * Holds the outcome of the last method that sets it; callers read it after the call.
	 * isBandEnabled and getEnabledChannels never change it.
	 * <p>
	 * Overwritten by most calls on this instance. Read it right after the call it should describe,
	 * because a later call on the same instance replaces it.
	 * <p>
	 * Most methods reset this to NO_ERR on entry, so it only describes the latest call on this
	 * instance. Paths that refuse an unsupported version return their failure value but leave it
	 * at NO_ERR.
	 * <p>
	 * Reset to NO_ERR at the start of most methods, so it describes only the most recent call on
	 * this instance. Read it straight after the call it belongs to. An unsupported version also
	 * leaves it at NO_ERR.
	 * <p>
	 * Most wrapper calls overwrite this field, and nothing else sets it. Read it right after the
	 * call whose outcome you need. Most methods lock the instance, but reading this field takes no
	 * lock.
	 * <p>
	 * Holds the outcome of the most recent call on this instance. Most methods are synchronized but
	 * reading this field is not, so another thread's call can overwrite it between a call and the
	 * read.
	 */
	// Error associated with last operation
	public	 errorCode errCode;

    /**
     * Hold a reference to the FusionManager singleton class
     */
    public static FusionManager mFusion = null;

	/**
	 * Private constructor to create instance of class FusionManager
	 * @param dexCacheDir
	 * @param mcontext
	 */
	@SuppressWarnings("unchecked")
	private FusionManager(String dexCacheDir, Context mcontext) throws  ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		//Load dex packaged in the Fusion api jar file
		File outDir = new File(dexCacheDir);
		// DexClassLoader writes optimized dex files into dexCacheDir, so the directory is created
		// first, with any absent parents. getInstance passes a dex folder inside the app's private
		// files directory.
		if (!outDir.isDirectory()) {
			// create
			outDir.mkdirs();
		}

		// Written to the static field, so constructing the instance also fixes the version that
		// gates every later call. init writes the same value before it gets here.
		version = Build.VERSION.SDK_INT;

		// SDK 9 and 10 take the older jar; 16 or later takes the newer one, with a second path as
		// fallback. Versions 11 to 15 match neither branch, so the instance is created with every
		// platform field left null. Each later call then either logs that it is not supported or,
		// where it has no version check, ends with ERR_FAILURE.
		if (version == 9 || version == 10) {
			/** Load the Fusion API used on Android 2.3 **/
			dcl = new DexClassLoader(
					"/system/framework/com.motorolasolutions.fusionapi.jar",
					dexCacheDir, null, ClassLoader.getSystemClassLoader());
			// There is no fallback on this branch. A ClassNotFoundException here, or any
			// reflection error below, leaves the constructor, and getInstance then returns null.
			mFusionManagerClass = dcl
					.loadClass("com.motorolasolutions.fusion.FusionManager");

			// Passing null for both the parameter types and the arguments means an empty list in
			// reflection, so this matches and calls a no-argument getInstance.
			getInstance = mFusionManagerClass.getMethod("getInstance",
					(Class[]) null);
			// The receiver is null because the platform factory is static. Its result becomes the
			// per-instance receiver for every later invoke.
			mFusionManager = getInstance.invoke(null, (Object[]) null);

			// The country class and its (String, String) constructor are resolved eagerly, so a
			// jar without them makes construction throw.
			mCountryClass = dcl
					.loadClass("com.motorolasolutions.fusion.Country");
			mCountryConstructor = mCountryClass.getConstructor(String.class,
					String.class);

			// Stored into the static mBandClass, which toBandClass indexes by BAND ordinal.
			Class BandClass = dcl
					.loadClass("com.motorolasolutions.fusion.FusionManager$BAND");
			mBandClass = BandClass;

		} else if (version >= 16) {
			/** Load the Fusion Manager, falling back to the older package name **/
			Log.d(TAG, "Trying to load com.symbol.fusionmanager.jar");
			// Only a ClassNotFoundException from this block triggers the retry below. A
			// NoSuchMethodException, IllegalAccessException or InvocationTargetException thrown
			// here leaves the constructor, because only the first exception type is caught.
			try {
				dcl = new DexClassLoader(
						"/system/framework/com.symbol.fusionmanager.jar",
						dexCacheDir, null, ClassLoader.getSystemClassLoader());
				mFusionManagerClass = dcl
						.loadClass("com.symbol.fusionapi.FusionManager");

				// From SDK 16 the factory takes a Context, and the caller's context is forwarded
				// unchanged.
				getInstance = mFusionManagerClass.getMethod("getInstance",
						Context.class);
				mFusionManager = getInstance.invoke(null, mcontext);

				mCountryClass = dcl
						.loadClass("com.symbol.fusionservice.Country");
				mCountryConstructor = mCountryClass.getConstructor(String.class,
						String.class);

				Class BandClass = dcl
						.loadClass("com.symbol.fusionapi.FusionManager$WifiSpectrumBand");
				mBandClass = BandClass;

				// Only SDK 16 or later loads the channel-type enum, which getWifiBandChannels
				// needs as a parameter type.
				Class ChannelClass = dcl
						.loadClass("com.symbol.fusionapi.FusionManager$WifiChannelType");
				mChannelTypeClass = ChannelClass;

				// Get a reference to the Wifi Manager
				mWifiManager = (WifiManager) mcontext
						.getSystemService(Context.WIFI_SERVICE);
			} catch (ClassNotFoundException e) {

				// Fallback: the same sequence with the second jar path and package names. Fields
				// written by the first attempt are overwritten as each step of the second one
				// succeeds.
				Log.d(TAG,
						"Trying to load com.motorolasolutions.fusionmanager.jar");

				try {
					dcl = new DexClassLoader(
							"/system/framework/com.motorolasolutions.fusionmanager.jar",
							dexCacheDir, null, ClassLoader.getSystemClassLoader());
					mFusionManagerClass = dcl
							.loadClass("com.motorolasolutions.fusionapi.FusionManager");

					getInstance = mFusionManagerClass.getMethod("getInstance",
							Context.class);
					mFusionManager = getInstance.invoke(null, mcontext);

					mCountryClass = dcl
							.loadClass("com.motorolasolutions.fusionservice.Country");
					mCountryConstructor = mCountryClass.getConstructor(String.class,
							String.class);

					Class BandClass = dcl
							.loadClass("com.motorolasolutions.fusionapi.FusionManager$WifiSpectrumBand");
					mBandClass = BandClass;

					Class ChannelClass = dcl
							.loadClass("com.motorolasolutions.fusionapi.FusionManager$WifiChannelType");
					mChannelTypeClass = ChannelClass;

					// Get a reference to the Wifi Manager
					mWifiManager = (WifiManager) mcontext
							.getSystemService(Context.WIFI_SERVICE);
				} catch (ClassNotFoundException ex) {
					// A failure here is logged and rethrown, so the constructor fails and the
					// singleton stays unset.
					Log.e(TAG, "Fusion API not found");
					ex.printStackTrace();
					throw ex;
				} catch (Exception ex) {
					// Any other failure in the fallback, such as an absent getInstance method, is
					// only printed. The constructor then completes, and the instance is stored
					// with whatever fields were set before the failure.
					ex.printStackTrace();
				}
			}
		}

	}


	/**
     * Returns the band enumeration class type
     * @param band BAND_2_4_GHz, BAND_5_0_GHz, or BAND_AUTO
     * @return Band enumeration class type
     */
    private Object toBandClass(BAND band) {
		// Purely positional: the result is the constant at band.ordinal() in the platform enum.
		// BAND_2_4_GHz therefore takes its first constant, BAND_5_0_GHz its second and BAND_AUTO
		// its third. A platform enum with fewer constants makes this throw
		// ArrayIndexOutOfBoundsException, and a null mBandClass makes it throw
		// NullPointerException.
		return mBandClass.getEnumConstants()[band.ordinal()];
    }


	/**
	 * Below SDK 16 this returns null, since mChannelTypeClass is only set from 16 on. Otherwise it
	 * returns the platform constant at the same ordinal, so Enabled maps to the platform's second
	 * channel type. The lock is re-entrant, so calling this from getWifiBandChannels, which
	 * already holds the instance lock, does not block.
	 */
	private synchronized Object toChannelTypeClass(WifiChannelType channelType) {
		return version >= 16 ? mChannelTypeClass.getEnumConstants()[channelType.ordinal()] : null;
	}

	/**
	 * Returns WifiManager.getFrequencyBand() of mWifiManager, called by reflection because newer
	 * platforms no longer have it; -1 (no known band) where it is missing or fails.
	 */
	private static int getWifiFrequencyBand() {
		// The method is looked up on WifiManager.class at each call. While mWifiManager is still
		// null the invoke throws NullPointerException, which the catch also turns into -1.
		try {
			// The Integer result is unboxed on return; a null result would throw inside the try
			// and also become -1.
			return (Integer) WifiManager.class.getMethod("getFrequencyBand").invoke(mWifiManager);
		} catch (Exception e) {
			logError(e);
			return -1;
		}
	}

	/**
	 * Must be called to initialize the API
	 * @param context : Context of the application that needs to use the API
	 */
	public synchronized static void startFusion(Context context) {
		// Anything getInstance throws, for example while building the dex cache path, is logged
		// here instead of reaching the caller. The instance returned is discarded, so callers
		// fetch it afterwards with getInstance. Unlike init, this does not switch Wi-Fi on.
		try {
            // Call getInstance()
			getInstance(context);
		}catch(Exception e) {
			logError(e);
			e.printStackTrace();
		}
	}

    /**
     * Performs all required initialization for the Fusion Manager package
     * <p>
     * It is recommended that you call this method before using the Fusion Manager package
     * </p>
     *
     * @param theContext Context of the application that needs to use the API
     * @return FUSION_SUCCESS, FUSION_WIFI_NOT_ENABLED or FUSION_API_NOT_PRESENT
     *
     */
    public static synchronized int init(Context theContext) {
        // Check for a valid Context
        if (theContext == null)
            return FUSION_API_NOT_PRESENT;

        // Get a reference to the Wifi Manager
        mWifiManager = (WifiManager) theContext
                .getSystemService(Context.WIFI_SERVICE);

        // Check the platform version
        version = Build.VERSION.SDK_INT;
        // On SDK 11 to 15 neither branch below runs: fm stays null, no instance is created, and
        // init still returns FUSION_SUCCESS. mWifiManager and version are written above, before
        // that check, so they are set even then.
        fm = null;
        // Enable Wifi so that Fusion Manager methods will work
        if (version == 9 || version == 10) {
            /** Load the Fusion API used on Android 2.3 **/

            // Attempt to get the Fusion Manager instance
            try {
                // Call getInstance()
                fm = getInstance(theContext);

                // Check for failure
                if (fm == null)
                    return FUSION_API_NOT_PRESENT;
            } catch (Exception e) {
                // API not installed
                e.printStackTrace();
                // Reached only when getInstance itself throws. Construction errors are caught
                // inside getInstance and arrive as a null instance, which is handled just above.
                return FUSION_API_NOT_PRESENT;
            }
        } else if (version >= 16) {
            /** Load the Fusion Manager **/
            // Attempt to get the Fusion Manager instance
            try {
                // Call getInstance()
                fm = getInstance(theContext);

                // Check for failure
                if (fm == null)
                    return FUSION_API_NOT_PRESENT;
            } catch (Exception e) {
                // API not installed
                return FUSION_API_NOT_PRESENT;
            }

            // Attempt to turn on Wifi if disabled
            if (false == mWifiManager.isWifiEnabled()) {
                // setWifiEnabled only requests the change and returns at once, so the loop below
                // waits until isWifiEnabled reports true. On SDK 9 and 10 Wi-Fi is left as it is.
                mWifiManager.setWifiEnabled(true);

                // Start of the 10000 ms window, measured on the wall clock with currentTimeMillis.
                long savedTime = System.currentTimeMillis();
                // Re-checks isWifiEnabled in a loop with no pause. It ends either when Wi-Fi turns
                // on, which sets wifiCheck and leads to FUSION_SUCCESS, or when more than 10000 ms
                // have passed. init is static synchronized, so the class lock is held for the
                // whole wait, and static synchronized calls such as getInstance from other threads
                // wait with it.
                do {
                    if (mWifiManager.isWifiEnabled()) {
                        // Wifi enabled: set wifiCheck flag and exit loop
                        wifiCheck = true;
                        break;
                    } else if (System.currentTimeMillis() - savedTime <= 10000) {
                        // A gap of exactly 10000 ms still counts as inside the window; only 10001
                        // ms or more ends the wait with FUSION_WIFI_NOT_ENABLED.
                        continue;
                    } else {
                        // 10 sec timeout expired set NOT available and exit loop
                        return FUSION_WIFI_NOT_ENABLED;
                    }
                } while (true);
            }
        }

        // Return success
        return FUSION_SUCCESS;

    }

	/**
	 * Returns the FusionManager singleton, creating it on first use.
	 * Use init() to also enable Wifi.
	 * @param theContext  Context of the application that needs to use the API
	 * @return The FusionManager instance, or null if it could not be created
	 */
	public static synchronized FusionManager getInstance(Context theContext){
		FusionManager FM = null;
		// A null context returns null at once, even if mFusion already holds an instance.
		if(theContext == null)
			return FM;

		// Builds the dex cache path as files dir, separator, "dex"; for a files directory /x/files
		// the result is /x/files/dex. The path is only used the first time an instance is
		// constructed.
		String dexCacheDir = String.format("%s%sdex", theContext.getFilesDir()
                .getAbsolutePath(), File.separator);
		// Construction happens only on the first successful call. Later calls return mFusion as
		// is, whatever context they pass, so the first caller's context is the one the platform
		// manager received.
		FM = getInstance(dexCacheDir,theContext);

		return FM;
	}

	/**
	 * Creates the singleton instance if needed, using the given dex cache directory
	 *
	 */
	private static synchronized FusionManager getInstance(String theCacheDir, Context theContext) {
		try {
			// Check singleton instance
			if (null == mFusion) {
                // If the constructor throws, mFusion stays null, and the next getInstance call
                // tries to construct again from scratch.
                mFusion = new FusionManager(theCacheDir, theContext);
            }
			return mFusion;

		} catch (Exception e) {
			// The failure is only logged; the return below yields mFusion, which is still null
			// whenever this path is taken.
			logError(e);
		}

		// Return the Fusion Manager
		return mFusion;
	}

	/**
	 * Logs at error level with the full stack trace under TAG. It never touches errCode, so each
	 * caller sets errCode itself around calling it.
	 */
	private static void logError(Throwable e){
		Log.e(TAG, "Error!:", e);
	}

	/**
	 *
	 * public static String getWrapperVersion
	 *
	 * @return Returns the wrapper version
	 */
	public static String getWrapperVersion(){
		// A constant compiled into the wrapper: it needs no initialization and never touches the
		// platform or errCode.
		return "A_3.01.0.0.1";
	}

    /**
     * Sets the 802.11d mode
     *
     * @param enabled  States if 802.11d is enabled
     * @return True if set correctly, False otherwise
     */
	 public synchronized boolean set802_11d(boolean enabled) {
		boolean ret = false;
		errCode = errorCode.NO_ERR;
		 Method method = null;
		try {
			// From SDK 16 the platform setter is set80211dEnabled; on 9 and 10 it is set802_11d.
			// Both take a primitive boolean, so boolean.class is required for the lookup to match.
			// For any other version method stays null, and the invoke below throws
			// NullPointerException, so this call ends with ERR_FAILURE rather than NO_ERR.
			if(version >= 16)
				method = mFusionManagerClass.getMethod(
					"set80211dEnabled", boolean.class);
			else{
				if (version == 9 || version == 10)
					method = mFusionManagerClass.getMethod(
					"set802_11d", boolean.class);
				else
					Log.e(TAG,"set802_11d(): Operation not supported");

			}
		} catch (SecurityException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return ret;
		} catch (NoSuchMethodException e) {
			errCode = errorCode.ERR_UNSUPPORTED;
			logError(e);
			return ret;
		} catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return ret;
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return ret;
		}

		try {

			// Reflection unboxes the Boolean argument to the primitive parameter. The result is
			// cast to Boolean and unboxed, so a null result would throw NullPointerException
			// inside this try and end as false with ERR_FAILURE.
			ret = (Boolean) method.invoke(mFusionManager, enabled);
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			 logError(e);
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
			 logError(e);
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
			 logError(e);
		}catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			 logError(e);
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		}
		// false covers both a request the platform refused and any failure; errCode is ERR_FAILURE
		// only in the second case.
		return ret;
	}

	 /**
     * Returns the current 802.11d support status
     *
     * @return  True if 802.11d support is enabled, False otherwise
     */
	public synchronized boolean is802_11dEnabled() {
		errCode = errorCode.NO_ERR;
		Method method = null;
		try {
			// The getter is is80211dEnabled from SDK 16 and is802_11dEnabled on 9 and 10. For any
			// other version no lookup happens, method stays null, and the invoke below throws
			// NullPointerException, giving false with ERR_FAILURE.
			if(version >= 16)
				method = mFusionManagerClass.getMethod(
					"is80211dEnabled", (Class[])null);
			else
				if (version == 9 || version == 10)
					method = mFusionManagerClass.getMethod(
					"is802_11dEnabled", (Class[])null);
				else
					Log.e(TAG,"is802_11d(): Operation not supported");
		} catch (SecurityException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);

			return false;
		} catch (NoSuchMethodException e) {
			errCode = errorCode.ERR_UNSUPPORTED;
			logError(e);
			return false;
		} catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);

			return false;
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);

			return false;
		}

		try {
			// Unboxes the platform's Boolean; a null result throws inside the try and is reported
			// as false with ERR_FAILURE. setCountry and setBand both call this method, so their
			// errCode can end up reflecting this query.
			return (Boolean) method.invoke(mFusionManager, (Object[]) null);
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;

			logError(e);
			return false;
		} catch (IllegalAccessException e) {

			logError(e);

			errCode = errorCode.ERR_FAILURE;
			return false;
		} catch (InvocationTargetException e) {
			logError(e);
			errCode = errorCode.ERR_FAILURE;
			return false;
		}catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return false;
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return false;
		}
	}

	 /**
     * Sets the 802.11d STRICT MODE
     *
     * @param enabled  States if 802.11d strict mode is enabled
     * @return True if set correctly, False otherwise
     */
	public  synchronized boolean set802_11dStrictMode(boolean enabled) {
		 boolean  ret = false;
        Method method;
    	errCode = errorCode.NO_ERR;
    	// Strict mode exists only from SDK 16. SDK 9, 10 and 11 to 15 log and return false with
    	// errCode left at NO_ERR, so only the log tells them apart from a refused request.
    	if(version >= 16) {
    	try {
    		 	method = mFusionManagerClass.getMethod(
    		 			"set80211dStrictModeEnabled", boolean.class);

   		 } catch (SecurityException e) {
   			errCode = errorCode.ERR_FAILURE;
             logError(e);
             return ret;
         } catch (NoSuchMethodException e) {
        	 errCode = errorCode.ERR_UNSUPPORTED;
        	 logError(e);
             return ret;
         } catch (NullPointerException e) {
      			errCode = errorCode.ERR_FAILURE;
             	logError(e);
                return ret;
         } catch (Exception e) {
        	errCode = errorCode.ERR_FAILURE;
            logError(e);
            return ret;
         }

    	 try {
            // Every failure returns false immediately from its catch, with ERR_FAILURE set.
            ret = (Boolean) method.invoke(mFusionManager, enabled);
    	 } catch (IllegalArgumentException e) {
        	 errCode = errorCode.ERR_FAILURE;
            logError(e);
            return ret;
    	 } catch (IllegalAccessException e) {
    		 errCode = errorCode.ERR_FAILURE;
             logError(e);
             return ret;
    	} catch (InvocationTargetException e) {
    			errCode = errorCode.ERR_FAILURE;
             logError(e);
             return ret;
        }catch (NullPointerException e) {
    			errCode = errorCode.ERR_FAILURE;
             logError(e);
             return ret;
        } catch (Exception e) {
            errCode = errorCode.ERR_FAILURE;
            logError(e);
            return ret;
         }
    	} else
    		Log.e(TAG,"set802_11dStrictMode(boolean enable) API not supported");

    	// Return result
    	return ret;
    }
	 /**
     * Returns the current 802.11d STRICT MODE
     *
     * @return  True if 802.11d STRICT MODE is enabled, False otherwise
     */
    public synchronized boolean is802_11dStrictModeEnabled() {
        boolean ret = false;
        errCode = errorCode.NO_ERR;
        Method method;

        // Same gate as the setter: only SDK 16 or later queries the platform, and every other
        // version returns false with NO_ERR.
        if(version >= 16) {
        	try {
        		 method = mFusionManagerClass.getMethod(
        				 "is80211dStrictModeEnabled", (Class[]) null);
        	} catch (SecurityException e) {
        		errCode = errorCode.ERR_FAILURE;
        		logError(e);
        		return ret;
        	} catch (NoSuchMethodException e) {
        		errCode = errorCode.ERR_UNSUPPORTED;
        		logError(e);
        		return ret;
        	} catch (NullPointerException e) {
        		errCode = errorCode.ERR_FAILURE;
        		logError(e);
        		return ret;
        	} catch (Exception e) {
        		errCode = errorCode.ERR_FAILURE;
        		logError(e);
        		return ret;
        	}

        	try {
        		// Unlike the setter, the invoke failures here do not return early; they fall
        		// through to the final return, where ret is still false.
        		ret = (Boolean) method.invoke(mFusionManager, (Object[]) null);
        	} catch (IllegalArgumentException e) {
        		errCode = errorCode.ERR_FAILURE;
        		logError(e);
        	} catch (IllegalAccessException e) {
        		errCode = errorCode.ERR_FAILURE;
        		logError(e);
        } catch (InvocationTargetException e) {
        	errCode = errorCode.ERR_FAILURE;
        	logError(e);
        }catch (NullPointerException e) {
        	errCode = errorCode.ERR_FAILURE;
        	logError(e);

        } catch (Exception e) {
        	errCode = errorCode.ERR_FAILURE;
        	logError(e);
        }
        } else
        	Log.e(TAG,"is802_11dStrictModeEnabled() API not supported");
        // Return result
        return ret;
    }

    /**
     * Sets the country
     * <p>
     * The country code must be one of those returned by getCountryList(); otherwise
     * nothing is set and 802.11d is enabled again if it was enabled.
     *
     * @param country Two character country code
     * @return True if set correctly, False otherwise
     */
	public synchronized boolean setCountry(String country) {
		boolean  ret = false;
		boolean _11dOn = false;
		int check = 0;
		Method method;
		errCode = errorCode.NO_ERR;
		// Read first, so the 802.11d state at entry is known if the country is rejected. This call
		// and getCountryList both write errCode, so when the method returns early the NO_ERR set
		// just above may already be replaced by their outcome.
		_11dOn = is802_11dEnabled();
		// SDK 9 and 10 check against the built-in table. From 16 the list comes from the platform
		// and is null on failure; for 11 to 15 it is null too. With a null list no code matches
		// and the call returns false.
		Country[] clist =  getCountryList();
		if (clist != null)
		for (Country c:clist)
		{
			// Exact, case-sensitive comparison of two-letter codes, so "us" does not match "US". A
			// null country never matches, because it is only ever the argument of equals. The
			// first hit ends the scan.
			if(c.getCountryCode().equals(country))
			{
				check = 1;
				break;
			}
		}
		if(check == 0)
		{
			 // For a rejected country, 802.11d is switched on again if it was on at entry. That
			 // call also rewrites errCode, so on this path errCode describes it rather than the
			 // rejection.
			 if(_11dOn)
			 {
				 Log.e(TAG,"Setting back 11d");
				 set802_11d(true);
			 }
			 // false, with no setCountry call made on the platform.
			 return ret;
		}
		try {
			// The setter has the same name and String parameter on every supported version, so no
			// version branch is needed. Only versions with a country list ever get this far.
			method = mFusionManagerClass.getMethod("setCountry", String.class);
		} catch (SecurityException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
            return false;
        } catch (NoSuchMethodException e) {
        	errCode = errorCode.ERR_UNSUPPORTED;
        	logError(e);
            return false;
        } catch (NullPointerException e) {
   			errCode = errorCode.ERR_FAILURE;
          	logError(e);
           return false;
        } catch (Exception e) {
        	errCode = errorCode.ERR_FAILURE;
            logError(e);
            return false;
        }

		try {
			// Invoke failures leave ret false and fall through to the final return with
			// ERR_FAILURE.
			ret =  (Boolean) method.invoke(mFusionManager, country);
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			 logError(e);
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
			 logError(e);
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		}catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
            logError(e);
		}
		// Return result
		return ret;
	}

	 /**
	  *  @return - Returns the country code reported by the Fusion API,
				  or null on failure
	  */
	public synchronized String getCountry() {
		errCode = errorCode.NO_ERR;
		Method method ;

		try {
			// No version check: the same getter name is used on every version. Where no platform
			// class was loaded, the lookup throws NullPointerException, reported as ERR_FAILURE
			// with null.
			method = mFusionManagerClass.getMethod("getCountry", (Class[]) null);
		} catch (SecurityException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (NoSuchMethodException e) {
			errCode = errorCode.ERR_UNSUPPORTED;
			logError(e);
			return null ;
		} catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);

			return null;
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		}

		String ret = null;
		try {
			// A null from the platform itself is returned as null with NO_ERR, so errCode is the
			// only way to tell it from a failure. setBand uses this value when 802.11d is off.
			ret = (String) method.invoke(mFusionManager, (Object[]) null);

		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
		   	logError(e);
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
		   	logError(e);
		}catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
		   	logError(e);
		   } catch (Exception e) {
			   errCode = errorCode.ERR_FAILURE;
			   	logError(e);
		   }

		return ret;
	}

	 /**
     * Returns the country used for 802_11d setting.
     *
     * @return  Country reported by the Fusion API for 802.11d, null on failure
     */
	public  synchronized String getCountryFor11d() {
		errCode = errorCode.NO_ERR;
		Method method = null;
		try {
			// From SDK 16 the country comes from getDriverCountry; on 9 and 10 it comes from
			// getCountryFor11d. For any other version method stays null, and the invoke below
			// throws NullPointerException, so the call returns null with ERR_FAILURE. setBand
			// reads this when 802.11d is on.
			if(version >= 16)
	 		method = mFusionManagerClass.getMethod(
	 				"getDriverCountry", (Class[])null);
		 	else {
		 		if (version == 9 || version == 10)
		 			method = mFusionManagerClass.getMethod(
		 					"getCountryFor11d", (Class[])null);
		 		else
		 			Log.e(TAG,"Operation not supported");

		 		}
		} catch (SecurityException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
            return null;
        } catch (NoSuchMethodException e) {
        	errCode = errorCode.ERR_UNSUPPORTED;
        	logError(e);
        	return null;
        }catch (NullPointerException e) {
        	errCode = errorCode.ERR_FAILURE;
            	logError(e);
                return null;
        } catch (Exception e) {
       	 errCode = errorCode.ERR_FAILURE;
         logError(e);
         return null;
      }

		try {
			return(String) method.invoke(mFusionManager, (Object[]) null);
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		}catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
		}
		// Reached only after one of the invoke failures above, each of which has set ERR_FAILURE.
		return null;

	}
	
	
	/**
	 * Returns a version string for a numbered component. On SDK 9 and 10 the number goes straight
	 * to the platform. From 16 only 0 is accepted, and it selects the "Fusion" entry of the
	 * platform's component-version map, formatted as name_version.
	 */
	public synchronized String getVersionForComponent(int componentId){
		Method getVersionForComponent;
		String ver = null;
		errCode = errorCode.NO_ERR;
		try{
			// The 9/10 call and the SDK 16 path share one try, so every exception type from either
			// is handled by the catches below and returns null.
			if(version == 9 || version == 10) {
				getVersionForComponent = mFusionManagerClass.getMethod("getVersionForComponent", new Class[]{int.class});
				ver = (String) getVersionForComponent.invoke(mFusionManager, componentId);
			} else if(version >= 16) {
				// Any other number returns null without a platform call, with errCode still
				// NO_ERR.
				if(componentId != 0) {
					Log.e("FUSION_WRAPPER", "Invalid option! Only 0 accepted");
					return null;
				}
				
				// The result is cast to HashMap, so a map of another class raises
				// ClassCastException, reported as ERR_FAILURE. When the platform returns null,
				// iterator stays null and hasNext below throws NullPointerException, which also
				// gives null with ERR_FAILURE.
				getVersionForComponent = mFusionManagerClass.getMethod("getAllComponentVersions", (Class[])null );
				HashMap<String,String> hm = (HashMap<String, String>) getVersionForComponent.invoke(mFusionManager, (Object[])null );
				Iterator iterator = null;
				if(hm != null) {
					iterator = hm.entrySet().iterator();
				}
				
				while(iterator.hasNext()) {
					Map.Entry pairs = (Map.Entry) iterator.next();
					// Only the key "Fusion" counts: an entry "Fusion" with value V becomes
					// "Fusion_V". With no such key, ver stays null while errCode stays NO_ERR.
					if(pairs.getKey().equals("Fusion")) {
						ver = pairs.getKey() + "_" + pairs.getValue();
					}
				}
			} else {
				// Versions 11 to 15 log and return null with NO_ERR.
				Log.e("FUSION_WRAPPER", "getComponentVersion(int): API not supported");
			}
		}catch(SecurityException e){
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		}catch(NoSuchMethodException e){
			errCode = errorCode.ERR_UNSUPPORTED;
			logError(e);
			return null;
		}catch(NullPointerException e){
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		}		    
	    //return component version name
		return ver;
	}
    
     /**
      * Looks up a component's version by name: getComponentVersion from SDK 16 and
      * getVersionForComponent on 9 and 10, both taking a String.
      */
     public synchronized String getVersionForComponent(String component){
    		Method getVersionForComponent;
    		String ver = null;
    		errCode = errorCode.NO_ERR;
    		// A null name returns null before any lookup, with errCode NO_ERR.
    		if(component == null) {
    			return null;
    		}
			try{
				if(version >= 16) {
					getVersionForComponent = mFusionManagerClass.getMethod("getComponentVersion", String.class);
				} else if(version == 9 || version == 10){
					getVersionForComponent = mFusionManagerClass.getMethod("getVersionForComponent", String.class);
				} else {
					// For other versions the Method stays null, so the invoke below throws
					// NullPointerException and the call returns null with ERR_FAILURE, not NO_ERR.
					getVersionForComponent = null;
					Log.e("FUSION_WRAPPER", "Operation not supported");
				}
    	    	}catch(SecurityException e){
    	    		errCode = errorCode.ERR_FAILURE;
    	    		logError(e);
    	    		return null;
    	    	}catch(NoSuchMethodException e){
    	    		  errCode = errorCode.ERR_UNSUPPORTED;                                            
    	    		  logError(e);
    	    		  return null;
                    }catch(NullPointerException e){
                    	errCode = errorCode.ERR_FAILURE;
    	    			logError(e);
    	    			return null;
                    }catch(Exception e) {
    	    			errCode = errorCode.ERR_FAILURE;
    	    			logError(e);
    	    			return null;
    	    		}
    			try{
    		    	// The component name is passed through as given; a null result from the
    		    	// platform is returned with NO_ERR.
    		    	ver = (String) getVersionForComponent.invoke(mFusionManager, component);
    			} catch (IllegalArgumentException e) {
    				errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	} catch (IllegalAccessException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	} catch (InvocationTargetException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	} catch(NullPointerException e){
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	}catch(Exception e){
    	    		errCode = errorCode.ERR_FAILURE;
    	    		logError(e);
    	    		return null;
    	    	}
    		
    		    
    	    //return component version name
    		return ver;
	}
     
     /**
      * Applies a channel mask given as text, such as "1,6,11", "(36-48)" or "all". This method is
      * not synchronized. From SDK 16 it parses the text and calls the synchronized setBand(BAND,
      * boolean, int[]); on 9 and 10 it calls the platform directly without taking the instance
      * lock.
      */
     public boolean setBand(BAND band, boolean enable, String channelMask){
	   	 int [] channels;
    	 Method setBand = null;
 		 Boolean boo = null;
 		 errCode = errorCode.NO_ERR;
 		 
 		// A null band returns false with NO_ERR before any parsing.
 		if(band == null) {
 			return false;
 		}
	 		try{
	    		// On SDK 9 and 10 the text goes to the platform unparsed, together with the band
	    		// constant and the enable flag. BAND_AUTO returns false with NO_ERR.
	    		if(version == 9 || version == 10) {
		 	    	  //getting the resource method from the class reference           
		 	    	  if(band != BAND.BAND_AUTO) {
		 	    		 setBand = mFusionManagerClass.getMethod("setBand", new Class[]{mBandClass,boolean.class,String.class});
		 	    		 //execute setBand() thru reflection          
		 	    		 boo = (Boolean)setBand.invoke(mFusionManager, toBandClass(band),enable,channelMask);
		 	    	  } else {
		 	    		  Log.e("FUSION_WRAPPER", "Invalid band");
		 	    		  return false;
		 	    	  }
		 	    	  
		    	} else if(version >= 16) {
		 	    	  // From SDK 16 the text becomes channel numbers here. A malformed token such
		 	    	  // as "1,x" throws NumberFormatException, and a null mask throws
		 	    	  // NullPointerException; both reach the catches below and return false with
		 	    	  // ERR_FAILURE.
		 	    	  channels = getChannelsFromMask(band, channelMask);
		       		  // The finally clears allchannels whether the inner call returns or throws,
		       		  // so an "all" request cannot affect a later call made with an explicit list.
		       		  try {
		       			  return setBand( band ,  enable,  channels);
		       		  } finally {
		       			  allchannels = false;
		       		  }
		    	}
			}catch(SecurityException e){
				errCode = errorCode.ERR_FAILURE;
				logError(e);
	   	        return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
	   	        return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			}catch(Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			}
	 		// Reached on the 9/10 path and for versions 11 to 15. For the latter boo is still
	 		// null, so they return false with NO_ERR.
	 		return boo != null && boo;
	     }
        
    /**
     * An instance method because "all" is answered by the platform through getChannelList; any
     * other mask is parsed offline by the static helper.
     */
    private int [] getChannelsFromMask(BAND band, String channelMask){
    	int [] channels = null;
    	// "all" matches in any case. A null mask does not match and goes to the helper.
    	if( "all".equalsIgnoreCase( channelMask )) {
    		allchannels = true;
    		// Asks for the band's full channel list with a null country code, and sets allchannels
    		// so setBand can send a full mask if no country is known. getChannelList also rewrites
    		// errCode, and its result may be null.
    		channels = getChannelList(band, null);
    	}else {
    		channels = getChannelsFromMask_helper(band, channelMask);
    	}
    	return channels;
    }
    
     /**
      * Parses a comma-separated list of single channels and inclusive ranges, optionally wrapped
      * in parentheses, and keeps only numbers that appear in the band's table. For example, for
      * BAND_5_0_GHz "(36-48, 149, 7)" gives {36, 40, 44, 48, 149}, since 7 is not a 5 GHz table
      * entry. The result is sorted ascending and has no duplicates.
      */
     private static int [] getChannelsFromMask_helper(BAND band, String channelMask){
    	
    	
	 	final int [] channels_2_4GHz;
	    final int [] channels_5_0GHz;
	    final int [] channels_AUTO;
	     // The tables are sorted ascending, which both Arrays.binarySearch and the early break in
	     // the range scan rely on. channels_AUTO is the 2.4 GHz table followed by the 5 GHz table,
	     // so it stays sorted.
	     channels_2_4GHz = new int [] {1,2,3,4,5,6,7,8,9,10,11,12,13,14};
    	 channels_5_0GHz = new int [] {36,40,44,48,52,56,60,64,100,104,108,112,116,120,124,128,132,136,140,149,153,157,161,165};
    	 channels_AUTO = new int [] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,36,40,44,48,52,56,60,64,100,104,108,112,116,120,124,128,132,136,140,149,153,157,161,165};
		
    		int i;
    		// Parentheses become spaces rather than being removed; the trim applied to each token
    		// drops them, so "(1,6)" parses like "1,6".
    		String s=  channelMask.replace('(', ' ');
    		String s1 = s.replace(')', ' ');
    	  	// A TreeSet both removes duplicates and sorts, so "6,1,6" and "1,6" give the same {1,
    	  	// 6}.
    	  	TreeSet<Integer> ss	= new TreeSet<Integer>();
    	  	int [] cchannels;
	    	// band is never null here, because setBand returns early on null, so cchannels is
	    	// always one of the three tables.
	    	if(band == BAND.BAND_2_4_GHz)
	    		cchannels = channels_2_4GHz;
	    	else if(band == BAND.BAND_5_0_GHz)
	    		cchannels = channels_5_0GHz;
	    	else if(band == BAND.BAND_AUTO)
	    		cchannels = channels_AUTO;
	    	else
	    		cchannels = null;
    		int [] ch;
    		
    		
      	  	// Only a string that is empty after the replacements gives an empty array directly.
      	  	// "()" turns into two spaces, which is not empty, so its blank token reaches parseInt
      	  	// and throws NumberFormatException.
      	  	if( s1.isEmpty())
      	  	{
      	  		ch = new int[0];        	  		
      	  	}
      	  	else
      	  	{
	      	  
	   		  	String[] temp;
	   		  	String delimiter = ",";
	   		  	// split drops trailing empty tokens, so "1,6," parses like "1,6". An empty token
	   		  	// in the middle, as in "1,,6", reaches parseInt and throws NumberFormatException.
	   		  	temp = s1.split(delimiter);
  
	   		  	for (String ttemp : temp) {
	   		  		String ttemp1 = ttemp.trim();
	   		  		
	   		  		// Any token containing '-' is read as a range. A leading minus such as "-3"
	   		  		// splits into an empty first part, which parseInt rejects with
	   		  		// NumberFormatException.
	   		  		if(ttemp1.contains("-")) {	
	   		  			String[] channelrange = ttemp1.split("-");
		   		  		// Exactly one '-' is required. "1-3-5" yields three parts and "1-" yields
		   		  		// one, and both are skipped without error.
		   		  		if( channelrange.length == 2) {
			   		  		Integer smallerChannel = Integer.parseInt( channelrange[0].trim() );
			      	  		Integer largerChannel = Integer.parseInt( channelrange[1].trim() );
			   		  		
			      	  	  	// Walks the sorted table: entries below the lower bound are passed
			      	  	  	// over, entries up to the upper bound are added, and the first entry
			      	  	  	// above it ends the scan. On 2.4 GHz "3-5" adds 3, 4 and 5. The
			      	  	  	// reversed "5-3" adds nothing, because the first entry at or above 5
			      	  	  	// already exceeds 3.
			      	  	  	for (int cc1 : cchannels) {
							    if(smallerChannel.compareTo(cc1) <= 0) {
							    	if(largerChannel.compareTo(cc1) >= 0) {
							    		ss.add(cc1);  
							    	} else {
							    		break;
							    	}
							    }
							}
	   		  			}
	   		  		} else {
	   		  			// A single number is kept only if it appears in the band's table. On 2.4
	   		  			// GHz "11" is kept and "15" is dropped without error; on BAND_AUTO both
	   		  			// "11" and "36" are kept.
	   		  			Integer ddchan = Integer.parseInt( ttemp1 );
	   		  			if( Arrays.binarySearch( cchannels , ddchan) >= 0 )
	   		  				ss.add( ddchan );
	   		  		}	   		  		
	   		  	}

	   		  	// Copies the ascending set into a primitive array for setBand.
	   		  	Object [] allch = ss.toArray();
	   		  	ch = new int[allch.length];
	   		  	
	   		  	for (i=0 ; i< allch.length ; i++)
	   		  		{
	   		  			ch[i] = Integer.valueOf( ((Integer) allch[i]).intValue() );
	   		  		}
      	  	}//End of else
        
	    	return ch;
	    
    }
     
     
     /**
      * Sends a ready-built channel bit mask for one band to the platform's setWifiBandChannels.
      * setBand(BAND, boolean, int[]) builds the mask with bit n-1 for slot n. A slot is the
      * channel number on 2.4 GHz and the position 1 to 24 in the 5 GHz channel list.
      */
     private synchronized boolean actualSetBand(BAND band, int channelMask)
     {
    	Method setBand = null;
  		Boolean boo = null;
  		errCode = errorCode.NO_ERR;
  		try{
  			// int.class rather than Integer.class, so the lookup matches a platform parameter of
  			// primitive int.
  			setBand = mFusionManagerClass.getMethod("setWifiBandChannels", new Class[]{mBandClass,int.class});
  			// toBandClass picks the platform constant by BAND ordinal, and the mask is sent as
  			// built; a toBandClass exception is caught below as ERR_FAILURE.
  			boo = (Boolean) setBand.invoke(mFusionManager, toBandClass(band), channelMask);
  		}catch(SecurityException e){
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		}catch(NoSuchMethodException e){
  			errCode = errorCode.ERR_UNSUPPORTED;
  			logError(e);
  			return false;
        }catch(NullPointerException e){
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch (IllegalArgumentException e) {
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch (IllegalAccessException e) {
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch (InvocationTargetException e) {
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch(Exception e){
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		}
  		return boo;
     }
     
     /**
      * Applies a request for one band with an explicit channel list. On SDK 9 and 10 the list goes
      * to the platform unchanged. From 16 the method first adjusts the Wi-Fi frequency band so
      * that at least one band stays on, then turns the list into a bit mask for actualSetBand.
      * BAND_AUTO is split into one request per band.
      */
     public synchronized boolean setBand(BAND band, boolean enable, int [] channels){
    	 Method setBand = null;
    	 Boolean boo = null;
    	 // Bits are added per accepted channel. A value of 0 at the end means nothing usable was
    	 // listed, and selects the fallback near the end.
    	 int channelMask = 0;
    	 errCode = errorCode.NO_ERR;
    		// A null band returns false with NO_ERR after logging.
    		if(band == null) {
    			Log.e("FUSION_WRAPPER", "Invalid BAND");
    			return false;
    		}

    	   if(version == 9 || version == 10) {
    		   // SDK 9 and 10 reject BAND_AUTO here with false and NO_ERR.
    		   if(band == BAND.BAND_AUTO) {
	    			Log.e("FUSION_WRAPPER", "Invalid BAND");
    				return false;
    			}
    		   try {
    			   // The 9/10 platform setter takes the channel array itself, so no mask is built
    			   // on this path.
    			   setBand = mFusionManagerClass.getMethod("setBand", new Class[]{mBandClass,boolean.class,int[].class});
    		   }catch(SecurityException e){
    			   errCode = errorCode.ERR_FAILURE;
      	    		logError(e);      	    		
      	   			return false;
      	    	}catch(NoSuchMethodException e){
      	    		  errCode = errorCode.ERR_UNSUPPORTED;
                      logError(e);                  
                      return false;
                    }catch(NullPointerException e){
                    	errCode = errorCode.ERR_FAILURE;
      	    			logError(e);
      	    			return false;
                    }catch(Exception e) {
      	    			errCode = errorCode.ERR_FAILURE;
      	    			logError(e);
      	    			return false;
      	    		}
    			try {
    				boo = (Boolean) setBand.invoke(mFusionManager, toBandClass(band),enable, channels );
    			} catch (IllegalArgumentException e) {
    				errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	} catch (IllegalAccessException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	} catch (InvocationTargetException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	} catch(NullPointerException e){
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	}catch(Exception e){
    	    		errCode = errorCode.ERR_FAILURE;
    	    		logError(e);
    	    		return false;
    	    	}
    			// On this path errCode stays NO_ERR when the platform simply returns false.
    			return boo;
    	    } else if(version >= 16) {
    	    	int bandcheck;
    	    	// Frequency band at entry, or -1 if it cannot be read. The values follow
    	    	// WifiManager's band constants: 0 for auto, 1 for 5 GHz only and 2 for 2.4 GHz
    	    	// only, matching the log messages below.
    	    	bandcheck = getWifiFrequencyBand();
    	    	// Reads the system property whose key is "region code", with a space; when the
    	    	// property is unset, the default string is used instead.
    	    	String regionCode = SystemProperties.get("region code", "00000000");
    	    	// A region code containing C007 allows only 2.4 GHz to be turned on. BAND_AUTO and
    	    	// disabling 2.4 GHz return false; disabling 5 GHz returns true at once; enabling 5
    	    	// GHz returns false. All of these happen without platform calls and with NO_ERR.
    	    	// Enabling 2.4 GHz goes on as usual.
    	    	if(regionCode.contains("C007")) {
    	    		if(band == BAND.BAND_AUTO) {
    	    			return false;
    	    		} else if(band == BAND.BAND_2_4_GHz) {
    	    			if(enable == false) {
    	    				return false;
    	    			}
    	    		} else if(band == BAND.BAND_5_0_GHz) {
    	    			if(enable == false) {
    	    				return true;
    	    			} else if(enable == true) {
    	    				return false;
    	    			}
    	    		}
    	    	}
    	    	// An empty list stands for the band's currently enabled channels: they are fetched
    	    	// and used in its place, so an empty list re-applies the current set.
    	    	// getEnabledChannels also writes errCode.
    	    	if(channels.length == 0) {
    	    		Log.e("FUSION_WRAPPER", "No channels");
    	    		if(band == BAND.BAND_2_4_GHz) {
    	    			channels = getEnabledChannels(BAND.BAND_2_4_GHz);
    	    			Log.e("FUSION_WRAPPER", "Channels are : " + channels.toString());
    	    		} else if(band == BAND.BAND_5_0_GHz) {
    	    			channels = getEnabledChannels(BAND.BAND_5_0_GHz);
    	    			Log.e("FUSION_WRAPPER", "Channels are : " + channels.toString());
    	    		} else if(band == BAND.BAND_AUTO) {
    	    			channels = getEnabledChannels(BAND.BAND_AUTO);
    	    			Log.e("FUSION_WRAPPER", "Channels are : " + channels.toString());
    	    		}
    	    	}
    	    	// If the list is still empty, nothing below builds bits and the mask stays 0,
    	    	// which leads to the frequency-band restore at the end.
    	    	if(channels.length != 0) {
    	    		// Disabling 2.4 GHz in auto mode (0) first switches to 5 GHz only (1). If 2.4
    	    		// GHz is already the only band (2), the call returns true without any change,
    	    		// so one band always stays on. Enabling it while only 5 GHz is on (1) switches
    	    		// back to auto (0). setFrequencyBand writes errCode.
    	    		if(band == BAND.BAND_2_4_GHz) {
        	    		if(enable == false) {
        	    			if(bandcheck == 0) {
        	    				setFrequencyBand(1);
        	    			} else if(bandcheck == 2) {
        	    				Log.e("FUSION_WRAPPER", "At least one band must be enabled. Current band is 2_4GHz");
        	    				return true;
        	    			}
        	    		} else if(enable == true) {
        	    			if(bandcheck == 1) {
        	    				setFrequencyBand(0);
        	    			}
        	    		}
    	    			// Each channel n from 1 to 14 adds bit n-1, so {1, 6, 11} gives 1 + 32 +
    	    			// 1024 = 1057 (0x421); numbers outside 1 to 14 add nothing. The bits are
    	    			// added, not OR-ed, so a channel listed twice adds its bit twice: {1, 1}
    	    			// gives 2, the bit of channel 2. The enable flag plays no part in the
    	    			// mask.
    	    			for(int i = 0; i < channels.length; i++) {
    	    				if(channels[i] >= 1 && channels[i] <= 14) {
    	    					channelMask = channelMask + (1 << (channels[i] - 1));
    	    				}
    	    			}
    	    			
    	    			
    	    		}
    	    		else if(band == BAND.BAND_5_0_GHz) {
    	    			// Mirror of the 2.4 GHz case. Disabling 5 GHz in auto mode (0) switches to
    	    			// 2.4 GHz only (2), and if 5 GHz is the only band (1) the call returns
    	    			// true without change. Enabling it while only 2.4 GHz is on (2) switches
    	    			// back to auto (0).
    	    			if(enable == false) {
        	    			if(bandcheck == 0) {
        	    				setFrequencyBand(2);
        	    			} else if(bandcheck == 1) {
        	    				Log.e("FUSION_WRAPPER", "At least one band must be enabled.Current band is 5GHz");
        	    				return true;
        	    			}
        	    		} else if(enable == true) {
        	    			if(bandcheck == 2) {
        	    				setFrequencyBand(0);
        	    			}
        	    		}
    	    			for(int i = 0; i < channels.length; i++) {
    	    				// Accepts exactly the 24 numbers 36 to 64, 100 to 140 and 149 to 165,
    	    				// each in steps of 4. Each (x <= a || x >= b) pair rules out the gap
    	    				// between two neighbouring channels. For example, 38 fails the first
    	    				// pair (38 <= 36 and 38 >= 40 are both false), and 100 passes every
    	    				// pair.
    	    				if((channels[i] >= 36 && (channels[i] <= 36 || channels[i] >= 40) && (channels[i] <= 40 || channels[i] >= 44)
    	    						&& (channels[i] <= 44 || channels[i] >= 48) && (channels[i] <= 48 || channels[i] >= 52)
    	    						&& (channels[i] <= 52 || channels[i] >= 56) && (channels[i] <= 56 || channels[i] >= 60)
    	    						&& (channels[i] <= 60 || channels[i] >= 64) && (channels[i] <= 64 || channels[i] >= 100)
    	    						&& (channels[i] <= 100 || channels[i] >= 104) && (channels[i] <= 104 || channels[i] >= 108)
    	    						&& (channels[i] <= 108 || channels[i] >= 112) && (channels[i] <= 112 || channels[i] >= 116)
    	    						&& (channels[i] <= 116 || channels[i] >= 120) && (channels[i] <= 120 || channels[i] >= 124)
    	    						&& (channels[i] <= 124 || channels[i] >= 128) && (channels[i] <= 128 || channels[i] >= 132)
    	    						&& (channels[i] <= 132 || channels[i] >= 136) && (channels[i] <= 136 || channels[i] >= 140)
    	    						&& (channels[i] <= 140 || channels[i] >= 149) && (channels[i] <= 149 || channels[i] >= 153)
    	    						&& (channels[i] <= 153 || channels[i] >= 157) && (channels[i] <= 157 || channels[i] >= 161)
    	    						&& (channels[i] <= 161 || channels[i] >= 165)) && channels[i] <= 165) {
    	    					// Map each 5 GHz channel to consecutive bit positions in the mask
    	    					int channelNumber = 0;
	    	    				// Maps each accepted channel to its position 1 to 24 in the list.
	    	    				// 36 to 64 give (c-32)/4 = 1..8, 100 to 140 give 8 + (c-96)/4 =
	    	    				// 9..19, and 149 to 165 give 19 + (c-145)/4 = 20..24. For example,
	    	    				// 100 is position 9 and 149 is position 20.
	    	    				if (36 <= channels[i] && 64 >= channels[i]) {
	    	    					channelNumber = ((channels[i]-32)/4);
	    	    				} else if (100 <= channels[i] && 140 >= channels[i]) {
	    	    					channelNumber = 8 + ((channels[i]-96)/4);
	    	    				} else if (149 <= channels[i] && 165 >= channels[i]) {
	    	    					channelNumber = 19 + ((channels[i]-145)/4);
	    	    				} else {
	    	    					continue;
	    	    				}
	    	    				// Position p adds bit p-1, so channel 100 adds 256 and 149 adds
	    	    				// 524288. All 24 channels together give 0xFFFFFF, the same value
	    	    				// used below for an "all" request without a country.
	    	    				channelMask = channelMask + (1 << (channelNumber - 1));
    	    				}
    	    			}
    	    		}
    	    		else if(band == BAND.BAND_AUTO) {
    	    			// BAND_AUTO: disabling returns false with NO_ERR, since one band must stay
    	    			// on. Enabling splits the list by channel number and applies each half
    	    			// through this same method, so the country fallback below is not used for
    	    			// it.
    	    			if(enable == false) {
    	    				Log.e("FUSION_WRAPPER", "At least one band must be enabled");
    	    				return false;
    	    			} else if(enable == true) {
    	    				return setBandForAll(enable, channels);
    	    			}
    	    		}
    	    	}
    	    	// The country decides whether the "all" fallback below applies. It is the driver's
    	    	// 802.11d country when 802.11d is on, otherwise the configured country. Both calls
    	    	// write errCode.
    	    	String channelCountry;
        		if(is802_11dEnabled())
        			channelCountry = getCountryFor11d();
        		else
        			channelCountry = getCountry();
        		
        	// Only when no country is known and the request was "all" does a fixed full mask
        	// replace the computed one. 0x1FFF sets bits 0 to 12, channels 1 to 13, for 2.4 GHz,
        	// and 0xFFFFFF sets all 24 positions for 5 GHz. allchannels is cleared before sending.
        	if(channelCountry == null) {
    	    		if(allchannels == true) {
    	    			if(band == BAND.BAND_2_4_GHz) {
    	    				allchannels = false;
    	    				// mFusion is the only instance the private constructor is ever used
    	    				// for, so this call targets the current object and simply re-enters
    	    				// its lock.
    	    				return mFusion.actualSetBand(band, 0x1fff);
    	    			}
    	    			else if(band == BAND.BAND_5_0_GHz) {
    	    				allchannels = false;
    	    				return mFusion.actualSetBand(band, 0xffffff);
    	    			}
    	    			else if(band == BAND.BAND_AUTO) {
    	    				allchannels = false;
    	    				// For BAND_AUTO both full masks are sent; && skips the 5 GHz call when
    	    				// the 2.4 GHz one returns false.
    	    				return (mFusion.actualSetBand(BAND.BAND_2_4_GHz, 0x1fff) && mFusion.actualSetBand(BAND.BAND_5_0_GHz, 0xffffff));
    	    			}
    	    		}
    	    	}
        	// With no bits and no fallback, the frequency band read at entry is written back,
        	// undoing a switch made above, and the call returns false. For example, disabling 2.4
        	// GHz with {36} in auto mode sets 1, builds no 2.4 GHz bits, then sets 0 again.
        	if(channelMask == 0) {
        			setFrequencyBand(bandcheck);
        		
        	} else {
        		// Returns the platform's answer for the mask; errCode now reflects actualSetBand.
        		boo = mFusion.actualSetBand(band, channelMask);
        		return boo;
        	}
        	
    	    }else {
    	    	Log.e("FUSION_WRAPPER", "setBand(BAND,boolean,int[]): API not supported");
    	    }
    	    
    	    // Reached after the restore above, and for versions 11 to 15, which return false with
    	    // NO_ERR.
    	    return false;
     }
     
     /**
      * Splits a mixed list at 14: numbers up to 14 go to the 2.4 GHz request and larger ones to
      * the 5 GHz request, and setBand then filters each. For example, {1, 6, 36, 149} becomes {1,
      * 6} and {36, 149}. Order within each half is kept.
      */
     private boolean setBandForAll(boolean enable, int[] channels) {
    	 List<Integer> list_2_4 = new ArrayList<Integer>();
    	 List<Integer> list_5_0 = new ArrayList<Integer>();
    	 for(int i = 0; i < channels.length; i++) {
    		 if(channels[i] <= 14) {
    			 list_2_4.add(channels[i]);
    		 } else if(channels[i] > 14) {
    			 list_5_0.add(channels[i]);
    		 }
    	 }
    	 int[] band_2_4 = new int[list_2_4.size()];
    	 for(int i = 0; i < list_2_4.size(); i++) {
    		 band_2_4[i] = list_2_4.get(i);
    	 }
    	 int[] band_5_0 = new int[list_5_0.size()];
    	 for(int i = 0; i < list_5_0.size(); i++) {
    		 band_5_0[i] = list_5_0.get(i);
    	 }
    	 
    	 // The 5 GHz request runs only if the 2.4 GHz one returns true. An empty half makes
    	 // setBand use that band's enabled channels, and each request may switch the frequency
    	 // band. errCode reflects the last call made.
    	 return (setBand(BAND.BAND_2_4_GHz, enable, band_2_4) && setBand(BAND.BAND_5_0_GHz, enable, band_5_0));
     }

	/**
	 * @brief
	 * To get the Country List
	 * @param No Input Parameters
	 * @return Country List
    */
	public synchronized Country[] getCountryList() {

		// countrys stays null for versions 11 to 15. This method never resets errCode itself, so
		// on SDK 9 and 10 errCode keeps its previous value.
		Country countrys[] = null;

		if (version == 9 || version == 10) {

			// SDK 9 and 10 answer from this fixed table of names and two-letter codes instead of
			// asking the platform, building new Country objects on each call. setCountry accepts
			// only codes found here on those versions.
			countrys = new Country[] { new Country("Algeria", "DZ"),
					new Country("Anguilla", "AI"),
					new Country("Argentina", "AR"),
					new Country("Australia", "AU"),
					new Country("Austria", "AT"),
					new Country("Bahamas", "BS"),
					new Country("Bahrain", "BH"),
					new Country("Barbados", "BB"),
					new Country("Belarus", "BY"),
					new Country("Belgium", "BE"),
					new Country("Bermuda", "BM"),
					new Country("Bolivia", "BO"),
					new Country("Bosnia Herzegovina", "BA"),
					new Country("Bonaire Saint Eustatius Saba", "BQ"),
					new Country("Brazil", "BR"),
					new Country("British Virgin Isl", "VG"),
					new Country("Bulgaria", "BG"),
					new Country("Canada", "CA"),
					new Country("Cayman Islands", "KY"),
					new Country("Chile", "CL"),
					new Country("China", "CN"),
					new Country("Christmas Island", "CX"),
					new Country("Colombia", "CO"),
					new Country("Costa Rica", "CR"),
					new Country("Croatia", "HR"),
					new Country("Curacao", "CW"),
					new Country("Cyprus", "CY"),
					new Country("Denmark", "DK"),
					new Country("Czech Republic", "CZ"),
					new Country("Dominican Republic", "DO"),
					new Country("Ecuador", "EC"),
					new Country("Egypt", "EG"),
					new Country("El Salvador", "SV"),
					new Country("Estonia", "EE"),
					new Country("Falkland Islands", "FK"),
					new Country("Finland", "FI"),
					new Country("France", "FR"),
					new Country("French Guiana", "GF"),
					new Country("Germany", "DE"),
					new Country("Greece", "GR"),
					new Country("Guadeloupe", "GP"),
					new Country("Guam", "GU"),
					new Country("Guatemala", "GT"),
					new Country("Guyana", "GY"),
					new Country("Haiti", "HT"),
					new Country("Honduras", "HN"),
					new Country("Hong Kong", "HK"),
					new Country("Hungary", "HU"),
					new Country("Iceland", "IS"),
					new Country("India", "IN"),
					new Country("Indonesia", "ID"),
					new Country("Ireland", "IE"),
					new Country("Israel", "IL"),
					new Country("Italy", "IT"),
					new Country("Jamaica", "JM"),
					new Country("Japan", "JP"),
					new Country("Jordan", "JO"),
					new Country("Kazakhstan", "KZ"),
					new Country("Kenya", "KE"),
					new Country("Korea Republic", "KR"),
					new Country("Kuwait", "KW"),
					new Country("Latvia", "LV"),
					new Country("Lebanon", "LB"),
					new Country("Liechtenstein", "LI"),
					new Country("Lithuania", "LT"),
					new Country("Luxembourg", "LU"),
					new Country("Macedonia", "MK"),
					new Country("Malaysia", "MY"),
					new Country("Malta", "MT"),
					new Country("Northern Mariana Islands", "MP"),
					new Country("Martinique", "MQ"),
					new Country("Mexico", "MX"),
					new Country("Montenegro", "ME"),
					new Country("Morocco", "MA"),
					new Country("Netherlands", "NL"),
					new Country("Netherlands Antilles", "AN"),
					new Country("New Zealand", "NZ"),
					new Country("Nicaragua", "NI"),
					new Country("Nigeria", "NG"),
					new Country("Niue Island", "NU"),
					new Country("Norfolk Island", "NF"),
					new Country("Norway", "NO"),
					new Country("Oman", "OM"),
					new Country("Pakistan", "PK"),
					new Country("Panama", "PA"),
					new Country("Paraguay", "PY"),
					new Country("Peru", "PE"),
					new Country("Philippines", "PH"),
					new Country("Poland", "PL"),
					new Country("Portugal", "PT"),
					new Country("Puerto Rico", "PR"),
					new Country("Qatar", "QA"),
					new Country("Romania", "RO"),
					new Country("Russia", "RU"),
					new Country("Saudi Arabia", "SA"),
					new Country("Serbia", "RS"),
					new Country("Singapore", "SG"),
					new Country("Slovakia", "SK"),
					new Country("Slovenia", "SI"),
					new Country("South Africa", "ZA"),
					new Country("Spain", "ES"),
					new Country("Sri Lanka", "LK"),
					new Country("St Maarten", "SX"),
					new Country("Sweden", "SE"),
					new Country("Switzerland", "CH"),
					new Country("Taiwan", "TW"),
					new Country("Thailand", "TH"),
					new Country("Trinidad and Tobago", "TT"),
					new Country("Turkey", "TR"),
					new Country("UK", "GB"),
					new Country("Ukraine", "UA"),
					new Country("United Arab Emirates", "AE"),
					new Country("Uruguay", "UY"),
					new Country("USA", "US"),
					new Country("US Virgin Islands", "VI"),
					new Country("Venezuela", "VE"),
					new Country("Vietnam", "VN") };
		} else if (version >= 16) {
			// From 16 the list comes from the platform; getParsedCountryList resets errCode and
			// returns null on failure.
			countrys = getParsedCountryList();
		}else{
			Log.e("FUSION_WRAPPER", "getCountryList() API not supported");
		}
		return countrys;
	}

	/**
	 * @brief
	 * To get the Country List from the framework
	 * @param No Input Parameters
	 * @return Country List, or null on failure
    */
	private synchronized Country[] getParsedCountryList() {
		// Builds Country objects from the platform's string table; every failure yields null with
		// errCode set.
		errCode = FusionManager.errorCode.NO_ERR;
		Country countrys[] = null;
		try {
			// getDeclaredMethod plus setAccessible reaches sendCountries even if it is not public,
			// but only if it is declared on mFusionManagerClass itself rather than inherited.
			Method getCountryList = mFusionManagerClass.getDeclaredMethod(
					"sendCountries", (Class[]) null);
			getCountryList.setAccessible(true);
			// Expected shape: one row per country, with the name at index 0 and the code at index
			// 1. A null table, or a row with fewer than two entries, throws, and the whole list
			// becomes null with ERR_FAILURE.
			String arr[][] = (String[][]) getCountryList.invoke(
					mFusionManager, (Object[]) null);
			countrys = new Country[arr.length];
			// One Country per row, in the platform's order; entries beyond index 1 in a row are
			// ignored.
			for (int i = 0; i < arr.length; i++) {
				countrys[i] = new Country(arr[i][0], //country name
						arr[i][1]); // country code
			}

		} catch (SecurityException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (NoSuchMethodException e) {
			errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
			logError(e);
			countrys = null;
		} catch (IllegalArgumentException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (IllegalAccessException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (InvocationTargetException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (NullPointerException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (Exception e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		}
		return countrys;
	}

	/**
	 * @brief
	 * To set the frequency band
	 * @param band  Frequency band value passed to the framework
     */
	private void setFrequencyBand(int band) {
		// There is no return value: the outcome is visible only through errCode, which this resets
		// and then sets on failure. Within setBand a later call overwrites it.
		errCode = FusionManager.errorCode.NO_ERR;
		try {
			// The value is written through the platform manager, while setBand reads the value it
			// compares against from WifiManager.getFrequencyBand. setBand passes 0, 1, 2 or the
			// value it read at entry.
			Method setSetFrequencyBand = mFusionManagerClass.getMethod(
					"setFrequencyBand", new Class[] { int.class });
			setSetFrequencyBand.invoke(mFusionManager, band);
		} catch (SecurityException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (NoSuchMethodException e) {
			errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
			logError(e);
		} catch (NullPointerException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalArgumentException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalAccessException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (InvocationTargetException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (Exception e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		}
	}

	/**
	 * @brief
	 * To check if the respective band is enabled
	 * @param band  Options are BAND_5_0_GHz, BAND_2_4_GHz
	 * @return whether the corresponding band is enabled
    */
	public synchronized boolean isBandEnabled(BAND band) {
		// A false result here carries no error information, since failures on every path are only
		// logged.
		boolean retval = false;
		if (version == 9
				|| version == 10) {
			// SDK 9 and 10 reject both BAND_AUTO and null with false.
			if (band == BAND.BAND_AUTO || band == null) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return false;
			} else {
				Method getBandChannels = null;
				try {
					// The 9/10 query takes the platform band constant as its only parameter.
					getBandChannels = mFusionManagerClass.getMethod(
							"isBandEnabled", new Class[] { mBandClass });
				} catch (SecurityException e) {
					logError(e);
					return false;
				} catch (NoSuchMethodException e) {
					logError(e);
					return false;
				} catch (NullPointerException e) {
					logError(e);
					return false;
				}
				try {
					retval = (Boolean) getBandChannels.invoke(mFusionManager,
							toBandClass(band));
				} catch (IllegalArgumentException e) {
					logError(e);
					return false;
				} catch (IllegalAccessException e) {
					logError(e);
					return false;
				} catch (InvocationTargetException e) {
					logError(e);
					return false;
				} catch (NullPointerException e) {
					logError(e);
					return false;
				} catch (Exception e) {
					logError(e);
					return false;
				}
			}
		} else if (version >= 16) {
			// A null band returns false on this path too, before the property is read.
			if (band == null) {
				return false;
			}
			String region_code = SystemProperties.get("region code", "00000000");
				// If its region code C007, and the band is not 2.4 GHz
				if (region_code.contains("C007") && band != BAND.BAND_2_4_GHz) {
					// No platform or WifiManager call is made for 5 GHz or BAND_AUTO in such a
					// region.
					retval = false;
				}
				else{
					retval = false;
					// Reads WifiManager's current band; -1 from a failed read matches no case
					// below, so the answer is false.
					int bandcheck = getWifiFrequencyBand();

					// Auto (0) reports every BAND value as enabled, including BAND_AUTO. 5 GHz
					// only (1) reports only BAND_5_0_GHz, and 2.4 GHz only (2) reports only
					// BAND_2_4_GHz. BAND_AUTO is therefore true only in auto mode.
					switch (bandcheck){
						case WifiManager.WIFI_FREQUENCY_BAND_AUTO:
							// In auto mode every band is enabled
							retval = true;
							break;
						case WifiManager.WIFI_FREQUENCY_BAND_5GHZ:
							if (band == BAND.BAND_5_0_GHz)
								retval = true;
							break;
						case WifiManager.WIFI_FREQUENCY_BAND_2GHZ:
							if (band == BAND.BAND_2_4_GHz)
								retval = true;
					}
				}
		}
		return retval;
	}

	/**
	 * @brief
	 * To get the enabled Channels for the selected band
	 * @param band  Options are BAND_AUTO, BAND_5_0_GHz, BAND_2_4_GHz
	 * @return Enabled Channels for the selected band
    */
	public synchronized int[] getEnabledChannels(BAND band) {
		// errCode is not reset here. From SDK 16, getWifiBandChannels below sets it; the 9/10 path
		// leaves it as an earlier call left it. A null band returns null.
		if (band == null) {
			return null;
		} else if (version == 9
				|| version == 10) {
			// SDK 9 and 10 reject BAND_AUTO with null.
			if (band == BAND.BAND_AUTO) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return null;
			} else {
				Method getEnabledChannels = null;
				try {
					getEnabledChannels = mFusionManagerClass.getMethod(
							"getEnabledChannels", new Class[] { mBandClass });
				} catch (SecurityException e) {
					logError(e);
					return null;
				} catch (NoSuchMethodException e) {
					logError(e);
					return null;
				} catch (NullPointerException e) {
					logError(e);
					return null;
				} catch (Exception e) {
					logError(e);
					return null;
				}
				int retval[] = null;
				try {
					retval = (int[]) getEnabledChannels.invoke(mFusionManager,
							toBandClass(band));
				} catch (IllegalArgumentException e) {
					logError(e);
				} catch (IllegalAccessException e) {
					logError(e);
				} catch (InvocationTargetException e) {
					logError(e);
				} catch (NullPointerException e) {
					logError(e);
				} catch (Exception e) {
					logError(e);
				}
				// Invoke failures are only logged, so a null result here comes with no change to
				// errCode.
				return retval;
			}
		} else if (version >= 16) {
			int channelsMask = 0;
			int chMask = 0;
			int chIndex = 0;
			int[] allChannels = null;
			int[] ChList = null;
			String region_code = SystemProperties.get("region code", "00000000");

				// If its region code C007,and if selected band is not 2.4 GHz ,return.
				if (region_code.contains("C007")
						&& band != BAND.BAND_2_4_GHz) {
					// ChList is still null, so a C007 region returns null for 5 GHz and BAND_AUTO
					// without a platform call.
					return ChList;
				}

				// BAND_AUTO concatenates the 2.4 GHz and 5 GHz results, with 2.4 GHz first.
				if (band == BAND.BAND_AUTO)
					return getEnabledChannelsForAll();

				if (band == BAND.BAND_2_4_GHz) {
					// 0x1FFF has bits 0 to 12 set, so allChannels holds 1 to 13 in slots 0 to 12,
					// and slot 13 stays 0. chIndex 14 lets the scan below test bit 13 too, but
					// that bit of chMask is clear, so channel 14 is never reported.
					chMask = 0x1FFF;
					allChannels = new int[14];
					for (int i = 1, j = 0; i <= 14; i++) {
						if ((chMask & (1 << (i - 1))) != 0)
							allChannels[j++] = i;
					}
					chIndex = 14;
				} else if (band == BAND.BAND_5_0_GHz) {
					// All 24 bits are set, so allChannels holds the positions 1 to 24, which
					// arrange later turns into channel numbers.
					chMask = 0xFFFFFF;
					allChannels = new int[24];
					for (int i = 1, j = 0; i <= 24; i++) {
						if ((chMask & (1 << (i - 1))) != 0)
							allChannels[j++] = i;
					}
					chIndex = 24;
				}

				// The platform's mask of enabled channels for this band. getWifiBandChannels
				// returns 0 when its lookup or call fails, and 0 produces an empty array below.
				channelsMask = mFusion.getWifiBandChannels(band,
						WifiChannelType.Enabled);
				ChList = new int[allChannels.length];
				// Scans bit j of the band mask. i advances only over bits set in chMask, so
				// allChannels[i] is the value for bit j, and k packs enabled entries to the front.
				// For example, on 2.4 GHz a platform mask of 0x421 (bits 0, 5 and 10) gives ChList
				// {1, 6, 11, 0, ...}.
				for (int i = 0, j = 0, k = 0; i < allChannels.length && j < chIndex; j++) {
					if ((chMask & (1 << j)) != 0) {
						if ((channelsMask & (1 << j)) != 0)
							ChList[k++] = allChannels[i];
						i++;
					}
				}

				/* Drop the unused slots; for 5.0 GHz the channel indices
				 * are then mapped to 802.11 channel numbers.*/
				List<Integer> intList = new ArrayList<Integer>();
				// Zero slots are dropped. 0 is never a channel or position here, so exactly the k
				// filled entries remain, in ascending order.
				for(int intCount = 0 ;intCount < ChList.length;intCount++){
					if (ChList[intCount] !=0 ){
						intList.add(ChList[intCount]);
					}
				}
				int arr[] = new int[intList.size()];
				for(int intCount = 0 ;intCount < intList.size();intCount++){
					arr[intCount] = intList.get(intCount);
				}

				// Only 5 GHz results are converted from positions to channel numbers; for example,
				// {1, 9, 20} becomes {36, 100, 149}.
				return (band==BAND.BAND_5_0_GHz) ? arrange(arr) : arr;
		}else{
			Log.e("FUSION_WRAPPER", "getEnabledChannels(BAND): API not supported");
			return null;
		}
	}

	/**
	 * @brief
	 * To get the Enabled Channels of all bands
	 * @param No input parameters
	 * @return Enabled Channels of all bands
    */
	private int[] getEnabledChannelsForAll() {
		// Runs under the lock its caller holds. It is reached only on SDK 16 or later outside a
		// C007 region, where both per-band results are non-null arrays. The 2.4 GHz part comes
		// first.
		int[] temp1 = getEnabledChannels(BAND.BAND_2_4_GHz);
		int[] temp2 = getEnabledChannels(BAND.BAND_5_0_GHz);
		int[] arr = new int[temp1.length + temp2.length];
		System.arraycopy(temp1, 0, arr, 0, temp1.length);
		System.arraycopy(temp2, 0, arr, temp1.length, temp2.length);
		return arr;
	}

	/**
	 * @brief
	 * To convert 5 GHz channel indices to 802.11 channel numbers.
	 * @param a array of channel indices
	 * @return array of channel numbers
	 */
	private int[] arrange(int[] a) {
		// Converts in place and returns the same array: positions 1 to 8 become 36 to 64, 9 to 19
		// become 100 to 140, and 20 to 24 become 149 to 165, all in steps of 4. This is the
		// inverse of setBand's numbering. Values outside 1 to 24 are left unchanged.
		for (int i = 0; i < a.length; i++) {
			if (a[i] == 1)
				a[i] = 36;
			else if (a[i] == 2)
				a[i] = 40;
			else if (a[i] == 3)
				a[i] = 44;
			else if (a[i] == 4)
				a[i] = 48;
			else if (a[i] == 5)
				a[i] = 52;
			else if (a[i] == 6)
				a[i] = 56;
			else if (a[i] == 7)
				a[i] = 60;
			else if (a[i] == 8)
				a[i] = 64;
			else if (a[i] == 9)
				a[i] = 100;
			else if (a[i] == 10)
				a[i] = 104;
			else if (a[i] == 11)
				a[i] = 108;
			else if (a[i] == 12)
				a[i] = 112;
			else if (a[i] == 13)
				a[i] = 116;
			else if (a[i] == 14)
				a[i] = 120;
			else if (a[i] == 15)
				a[i] = 124;
			else if (a[i] == 16)
				a[i] = 128;
			else if (a[i] == 17)
				a[i] = 132;
			else if (a[i] == 18)
				a[i] = 136;
			else if (a[i] == 19)
				a[i] = 140;
			else if (a[i] == 20)
				a[i] = 149;
			else if (a[i] == 21)
				a[i] = 153;
			else if (a[i] == 22)
				a[i] = 157;
			else if (a[i] == 23)
				a[i] = 161;
			else if (a[i] == 24)
				a[i] = 165;

		}
		return a;
	}

	/**
	 * @brief
	 * To get the Channel List for the selected band and country
	 * @param band Options are BAND_AUTO, BAND_5_0_GHz, BAND_2_4_GHz
	 * @param countryCode Short Name of the Country
	 * @return Channel List for the selected band and country
	*/
	public synchronized int[] getChannelList(BAND band, String countryCode) {
		// null is returned for a null band, for BAND_AUTO on 9 and 10, for bands other than 2.4
		// GHz in a C007 region, and on any failure.
		int[] retval = null;
		errCode = FusionManager.errorCode.NO_ERR;
		Method getChannelList = null;
		if (band == null)
			return retval;
		else if (version == 9
				|| version == 10) {
			if (band == BAND.BAND_AUTO) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return retval;
			} else {
				try {
					// SDK 9 and 10 use getChannelList; from 16 the same (band, country code) query
					// is named getBandChannels. Both share the invoke below.
					getChannelList = mFusionManagerClass.getMethod(
							"getChannelList", new Class[] { mBandClass,
									String.class });
				} catch (SecurityException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (NoSuchMethodException e) {
					errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retval;
				} catch (NullPointerException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				}
			}
		} else if (version >= 16) {

				try {
					String region_code = SystemProperties.get("region code", "00000000");

					//If its region code C007 and selected band is not 2.4 GHz ,return.
					if (region_code.contains("C007")
							&& band != BAND.BAND_2_4_GHz)
						return retval;

					// BAND_AUTO concatenates the per-band lists and returns from inside this try,
					// so the shared invoke below is skipped for it.
					if (band == BAND.BAND_AUTO)
						return getChannelListForAll(countryCode);

					// Lookup failures return null from the catches just below; invoke failures are
					// handled after the version branches.
					getChannelList = mFusionManagerClass.getMethod(
							"getBandChannels", new Class[] { mBandClass,
									String.class });
				} catch (SecurityException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (NoSuchMethodException e) {
					errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retval;
				} catch (NullPointerException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				}
		}else{
			// Versions 11 to 15 log and still reach the invoke below with a null Method. It throws
			// NullPointerException, so they end with null and ERR_FAILURE.
			Log.e("FUSION_WRAPPER", "getChannelList(BAND,String): Operation not supported");
		}
		try {
			// countryCode is passed through unchanged, including the null that getChannelsFromMask
			// uses for an "all" request.
			retval = (int[]) getChannelList.invoke(mFusionManager,
					toBandClass(band), countryCode);
		} catch (IllegalArgumentException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalAccessException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (InvocationTargetException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (NullPointerException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (Exception e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		}
		return retval;
	}

	/**
     * @brief
     * To get the Channel list of all bands
     * @param  countryCode Short Name of the country
     * @return Channel list of all bands
    */
	private int[] getChannelListForAll(String countryCode) {
		// The two halves run as separate calls, each resetting errCode. If either is null, the
		// length read throws NullPointerException, which getChannelList's surrounding catch turns
		// into null with ERR_FAILURE.
		int[] temp1 = getChannelList(BAND.BAND_2_4_GHz, countryCode);
		int[] temp2 = getChannelList(BAND.BAND_5_0_GHz, countryCode);
		int[] arr = new int[temp1.length + temp2.length];
		System.arraycopy(temp1, 0, arr, 0, temp1.length);
		System.arraycopy(temp2, 0, arr, temp1.length, temp2.length);
		return arr;
	}

	/**
	 * @brief
	 * To get the supported DFS Channel List for the selected band and country
	 * @param band Options are BAND_5_0_GHz, BAND_2_4_GHz
	 * @param countryCode Short Name of the Country
	 * @return Supported DFS Channel List for the selected band and country
	*/
	public synchronized int[] getDFSChannels(BAND band, String countryCode) {
		// Only SDK 9 and 10 have a DFS channel query. Every other version, including 16 and later,
		// logs and returns null with NO_ERR.
		int[] retval = null;
		errCode = FusionManager.errorCode.NO_ERR;
		if (version == 9
				|| version == 10) {
			// BAND_AUTO and null are both rejected before any lookup.
			if (band == BAND.BAND_AUTO || band == null) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return retval;
			} else {
				Method DFSChannels = null;
				try {
					DFSChannels = mFusionManagerClass.getMethod(
							"getDFSChannels", new Class[] { mBandClass,
									String.class });
				} catch (SecurityException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (NoSuchMethodException e) {
					errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retval;
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				}
				try {
					// Returns the platform's array as is; invoke failures leave null with
					// ERR_FAILURE.
					retval = (int[]) DFSChannels.invoke(mFusionManager,
							toBandClass(band), countryCode);
				} catch (IllegalArgumentException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				} catch (IllegalAccessException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				} catch (InvocationTargetException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				}
			}
		}else{
			Log.e("FUSION_WRAPPER", "getDFSChannels(BAND, String): API not supported");
		}
		return retval;
	}
	
	/**
	 * method saveLogToFile
	 * 
	 * @param filename file name
	 * 
	 * @return result
	 */	
	public synchronized boolean saveLogToFile(String filename)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		// Only 9 and 10 are refused here; every other version tries the lookup. On 11 to 15, where
		// no class was loaded, that ends with NullPointerException and ERR_FAILURE. The filename
		// is passed unchanged to the platform.
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "saveLogToFile(String): API not supported");
		} else
		{
			Method saveLogToFileMethod = null;
			try {
				saveLogToFileMethod = mFusionManagerClass.getMethod("saveLogToFile", String.class);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			Boolean value;
			try {
				value = (Boolean)(saveLogToFileMethod.invoke(mFusionManager, filename));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			result = value;
		}
		return result;
	}

	
	/**
	 * Returns the platform's channel bit mask for a band and channel type, or 0 when the lookup or
	 * call fails. Callers therefore cannot tell a failure from an empty band except through
	 * errCode. Failures are printed with printStackTrace rather than logError.
	 */
	private synchronized int getWifiBandChannels(BAND band, WifiChannelType type)
	{
		errCode = errorCode.NO_ERR;
		Method getWifiBandChannelsMethod = null;
		try {
			// Both parameter types are platform enums. mChannelTypeClass is set only from SDK 16,
			// and the only caller reaches this method only on 16 or later.
			getWifiBandChannelsMethod = mFusionManagerClass.getMethod("getWifiBandChannels", new Class[]{mBandClass, mChannelTypeClass});
		} catch (NoSuchMethodException e) {
			errCode = errorCode.ERR_UNSUPPORTED;
			e.printStackTrace();
		} catch (SecurityException e) {
			errCode = errorCode.ERR_FAILURE;
			e.printStackTrace();
		} catch (NullPointerException e) {
			errCode = errorCode.ERR_FAILURE;
			e.printStackTrace();
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			e.printStackTrace();
		}
		// A failed lookup has already set errCode; returning 0 here avoids invoking a null Method.
		if (getWifiBandChannelsMethod == null)
			return 0;
		Integer x = null;
		try {
			// The band and type constants are built while preparing the arguments. Exceptions from
			// that step, or a ClassCastException from the result, are not among the three caught
			// here and reach the caller.
			x = (Integer)getWifiBandChannelsMethod.invoke(mFusionManager, new Object[]{toBandClass(band), toChannelTypeClass(type)});
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
			e.printStackTrace();
		}
		// A null result counts as 0, the same as a failure or a band with nothing enabled.
		return x == null ? 0 : x;
	}

	/**
	 * method saveVersionToFile
	 * 
	 * @param filename file name
	 * 
	 * @return result
	 */	
	public synchronized boolean saveVersionToFile(String filename)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		// Same gate as saveLogToFile: only 9 and 10 are refused, so 11 to 15 end with ERR_FAILURE
		// from the null class.
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "saveVersionToFile(String): API not supported");
		} else
		{
			Method saveVersionToFileMethod = null;
			try {
				saveVersionToFileMethod = mFusionManagerClass.getMethod("saveVersionToFile", String.class);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			Boolean value;
			try {
				value = (Boolean)(saveVersionToFileMethod.invoke(mFusionManager, filename));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			result = value;
		}
		return result;		
	}

	/**
	 * Private; reached through setAdvancedOption("UserType", n) once n parses as an int. The
	 * number is passed to the platform unchecked, and the platform's Boolean is returned.
	 */
	private synchronized boolean setUserType(int userType)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		// Only 16 or later queries the platform; 9, 10 and 11 to 15 log and return false with
		// NO_ERR.
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "setUserType(int): API not supported");	
		}
		else if (version >= 16)
		{
			Method setUserTypeMethod = null;
			try {
				setUserTypeMethod = mFusionManagerClass.getMethod("setUserType", int.class);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}	
			Boolean value;
			try {
				value = (Boolean)(setUserTypeMethod.invoke(mFusionManager, userType));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			result = value;
		}
		else
		{
			Log.e("FUSION_WRAPPER", "setUserType(int): API not supported");	
		}

		return result;
	}

	/**
	 * Private; getAdvancedOption("UserType") turns its result into text, so a failure appears
	 * there as "-1".
	 */
	private synchronized int getUserType()
	{
		errCode = errorCode.NO_ERR;
		int result = -1;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "getUserType(): API not supported");
		} 
		else if (version >= 16)
		{
			Method getUserTypeMethod = null;
			try {
				getUserTypeMethod = mFusionManagerClass.getMethod("getUserType");
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			}	
			Integer value;
			try {
				value = (Integer)(getUserTypeMethod.invoke(mFusionManager));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return -1;
			}
			result = value;
		} 
		else
		{
			Log.e("FUSION_WRAPPER", "getUserType(): API not supported");
		}
		return result;

	}

	/**
	 * Private; setAdvancedOption("AdvancedLogging", ...) calls it for the exact strings "true" and
	 * "false".
	 */
	private synchronized boolean setFusionAdvancedLogging(boolean enabled)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "setFusionAdvancedLogging(boolean): API not supported");
		} 
		else if (version >= 16)
		{
			Method setFusionAdvancedLoggingMethod = null;
			try {
				setFusionAdvancedLoggingMethod = mFusionManagerClass.getMethod("setFusionAdvancedLogging", boolean.class);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}	
			Boolean value;
			try {
				value = (Boolean)(setFusionAdvancedLoggingMethod.invoke(mFusionManager, enabled));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			result = value;
		} 
		else
		{
			Log.e("FUSION_WRAPPER", "setFusionAdvancedLogging(boolean): API not supported");
		}
		return result;

	}

	/**
	 * Private; getAdvancedOption("AdvancedLogging") turns its result into "true" or "false", and a
	 * failure also reads as "false".
	 */
	private synchronized boolean isAdvancedLoggingEnabled()
	{		
		errCode = errorCode.NO_ERR;
		boolean result = false;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "isAdvancedLoggingEnabled(): API not supported");
		} 
		else if (version >= 16)
		{
			Method isAdvancedLoggingEnabledMethod = null;
			try {
				// The platform getter is named getFusionAdvancedLogging, unlike this wrapper
				// method.
				isAdvancedLoggingEnabledMethod = mFusionManagerClass.getMethod("getFusionAdvancedLogging");
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			}	
			Boolean value;
			try {
				value = (Boolean)(isAdvancedLoggingEnabledMethod.invoke(mFusionManager));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			}
			result = value;
		}	 
		else
		{
			Log.e("FUSION_WRAPPER", "isAdvancedLoggingEnabled(): API not supported");
		}
		return result;
		
	}

	/**
	 * Private; setAdvancedOption("ProfileRoaming", ...) calls it for the exact strings "true" and
	 * "false".
	 */
	private synchronized boolean setProfileRoamingEnabled(boolean enabled)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "setProfileRoamingEnabled(boolean): API not supported");
		}
		else if (version >= 16)
		{
			Method setProfileRoamingEnabledMethod = null;
			try {
				setProfileRoamingEnabledMethod = mFusionManagerClass.getMethod("setProfileRoamingEnabled", boolean.class);
			} catch (SecurityException e) {		
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}	
			Boolean value;
			try {
				value = (Boolean)(setProfileRoamingEnabledMethod.invoke(mFusionManager, enabled));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			result = value;
		}	 
		else
		{
			Log.e("FUSION_WRAPPER", "setProfileRoamingEnabled(boolean): API not supported");
		}
		return result;

	}

	/**
	 * Private; backs getAdvancedOption("ProfileRoaming"). A false result can also mean failure,
	 * which only errCode shows.
	 */
	private synchronized boolean isProfileRoamingEnabled()
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "isProfileRoamingEnabled(): API not supported");
		} 
		else if (version >= 16)
		{
			Method isProfileRoamingEnabledMethod = null;
			try {
				isProfileRoamingEnabledMethod = mFusionManagerClass.getMethod("isProfileRoamingEnabled");
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			}	
			Boolean value;
			try {
				value = (Boolean)(isProfileRoamingEnabledMethod.invoke(mFusionManager));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			}
			result = value;
		}	 
		else
		{
			Log.e("FUSION_WRAPPER", "isProfileRoamingEnabled(): API not supported");
		}
		return result;
		
	}

	/**
	 * Private; setAdvancedOption("Preauthentication", ...) calls it for "true" or "false".
	 */
	private synchronized boolean setPreauthEnabled(boolean enabled)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "setPreauthEnabled(boolean): API not supported");
		}
		else if (version >= 16)
		{
			Method setPreauthEnabledMethod = null;
			try {
				setPreauthEnabledMethod = mFusionManagerClass.getMethod("setPreauthEnabled", boolean.class);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}	
			Boolean value;
			try {
				value = (Boolean)(setPreauthEnabledMethod.invoke(mFusionManager, enabled));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return result;
			}
			result = value;
		}	
		else
		{
			Log.e("FUSION_WRAPPER", "setPreauthEnabled(boolean): API not supported");
		}
		return result;
		
	}

	/**
	 * Private; backs getAdvancedOption("Preauthentication"), where a failure reads as "false".
	 */
	private synchronized boolean isPreauthEnabled()
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "isPreauthEnabled(): API not supported");
		} 
		else if (version >= 16)
		{
			Method isPreauthEnabledMethod = null;
			try {
				isPreauthEnabledMethod = mFusionManagerClass.getMethod("isPreauthEnabled");
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				this.logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			}	
			Boolean value;
			try {
				value = (Boolean)(isPreauthEnabledMethod.invoke(mFusionManager));
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				this.logError(e);
				return false;
			}
			result = value;
		}	
		else
		{
			Log.e("FUSION_WRAPPER", "isPreauthEnabled(): API not supported");
		}
		return result;
		
	}

    /**
     * Enables/disables autotime.
     *
     * @param enable enable or disable
     * @return succeeded/failed operation
     * @block
     */

   private synchronized boolean setAutotimeEnabled(boolean enable)
    {
        // Private; reached through setAdvancedOption("AutoTimeConfig", ...). ptypes holds
        // Boolean.TYPE, the primitive boolean class, so the lookup matches a platform setter
        // taking boolean.
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        ptypes[0] = Boolean.TYPE;
        boolean ret = false;

        // Unlike the earlier setters, 9 and 10 return here directly; both this branch and the
        // final else yield false with NO_ERR.
        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setAutotimeEnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("setAutotimeEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }

            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, enable);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;

            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "setAutotimeEnabled(boolean): API not supported");
        }

        return ret;
    }

    /**
     * Check whether Autotime is enabled.
     * 
     * @return true if enabled, false otherwise
     * @block
     */

   private synchronized boolean isAutotimeEnabled()
    {
        // Private; backs getAdvancedOption("AutoTimeConfig"). getMethod treats a null ptypes array
        // as no parameters.
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = null;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "isAutotimeEnabled(): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("isAutotimeEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, (Object[])null);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "isAutotimeEnabled(): API not supported");
        }

        return ret;
    }

    /**
     * Enables/disables HFSR.
     *
     * @param enable enable or disable
     * @return true/false for success/fail
     * @block
     */

   private synchronized boolean setHFSREnabled(boolean enable)
    {
        // Private; reached through setAdvancedOption("HFSR", ...). It has the same structure as
        // setAutotimeEnabled, with the platform setter setHFSREnabled.
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        ptypes[0] = Boolean.TYPE;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setHFSREnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("setHFSREnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, enable);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "setHFSREnabled(boolean): API not supported");
        }

        return ret;
    }

    /**
     * Check whether the HFSR setting is enabled.
     *
     * @return true if enabled, false otherwise
     * @block
     */

   private synchronized boolean isHFSREnabled()
    {
        // Private; backs getAdvancedOption("HFSR"), where a failure reads as "false".
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = null;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "isHFSREnabled(): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("isHFSREnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, (Object[])null);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "isHFSREnabled(): API not supported");
        }

        return ret;
    }

    /**
     * Enables/disables CCKM.
     *
     * @param enable enable or disable
     * @return true/false for success/fail
     * @block
     */

   private synchronized boolean setCCKMEnabled(boolean enable)
    {
        // Private; reached through setAdvancedOption("CCKM", "true" or "false").
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        ptypes[0] = Boolean.TYPE;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setCCKMEnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {

            try
            {
                m = mFusionManagerClass.getMethod("setCCKMEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, enable);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "setCCKMEnabled(boolean): API not supported");
        }

        return ret;
    }

    /**
     * Check whether CCKM is enabled.
     *
     * @return true if enabled, false otherwise
     * @block
     */

   private synchronized boolean isCCKMEnabled()
    {
        // Private; backs getAdvancedOption("CCKM"); an unsupported version and a failure both read
        // as "false".
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = null;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "isCCKMEnabled(): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("isCCKMEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, (Object[])null);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "isCCKMEnabled(): API not supported");
        }

        return ret;
    }

    /**
     * Enables/disables FT.
     *
     * @param enable enable or disable
     * @return true/false for success/fail
     * @block
     */

   private synchronized boolean setFTEnabled(boolean enable)
    {
        // Private; reached through setAdvancedOption("FT", ...). FTRIC is a separate option with
        // its own platform call.
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        ptypes[0] = Boolean.TYPE;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setFTEnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("setFTEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, enable);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
    
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "setFTEnabled(boolean): API not supported");
        }

        return ret;
    }

    /**
     * Check whether FT is enabled.
     *
     * @return true if enabled, false otherwise
     * @block
     */

   private synchronized boolean isFTEnabled()
    {
        // Private; backs getAdvancedOption("FT").
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = null;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "isFTEnabled(): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("isFTEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, (Object[])null);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "isFTEnabled(): API not supported");
        }

        return ret;
    }

    /**
     * Enables/disables FT-RIC.
     *
     * @param enable enable or disable
     * @return true/false for success/fail
     * @block
     */

   private synchronized boolean setFTRICEnabled(boolean enable)
    {
        // Private; reached through setAdvancedOption("FTRIC", ...).
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        ptypes[0] = Boolean.TYPE;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setFTRICEnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("setFTRICEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, enable);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "setFTRICEnabled(boolean): API not supported");
        }

        return ret;
    }

    /**
     * Check whether FT_RIC is enabled.
     *
     * @return true if enabled, false otherwise
     * @block
     */

   private synchronized boolean isFTRICEnabled()
    {
        // Private; backs getAdvancedOption("FTRIC").
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = null;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "isFTRICEnabled(): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                m = mFusionManagerClass.getMethod("isFTRICEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, (Object[])null);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "isFTRICEnabled(): API not supported");
        }

        return ret;
    }

    /**
     * Enables/disables OKC.
     *
     * @param enable enable or disable
     * @return true/false for success/fail
     * @block
     */

   private synchronized boolean setOKCEnabled(boolean enable)
    {
        // Private; reached through setAdvancedOption("OKC", ...).
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        ptypes[0] = Boolean.TYPE;
        boolean ret = false;

        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setOKCEnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {

            try
            {
                m = mFusionManagerClass.getMethod("setOKCEnabled", ptypes);
            }
            catch (SecurityException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NoSuchMethodException e)
            {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            
            Boolean result;
            try
            {
                result = (Boolean)m.invoke(mFusionManager, enable);
            }
            catch (IllegalArgumentException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (IllegalAccessException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (InvocationTargetException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;
            
            return ret;
        }
        else
        {
            Log.e("FUSION_WRAPPER", "setOKCEnabled(boolean): API not supported");
        }

        return ret;
    }
	
	/** Check if 11w/OKC is enabled */
	private synchronized boolean isOKCEnabled () {		
	    // Private; backs getAdvancedOption("OKC").
	    errCode = errorCode.NO_ERR;
	    
	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","isOKCEnabled(): API not supported");
	       return false;
	    }
	    
	    else if (version>=16) 
		{
			Boolean value = false;
			Method isOKCEnabledMethod = null;
			try {
				// A null passed as the parameter types is read as an empty list, and the null
				// passed to invoke below as an empty argument list, so both match a no-argument
				// getter.
				isOKCEnabledMethod = mFusionManagerClass.getMethod("isOKCEnabled", null);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return false;
			} catch (NoSuchMethodException se) {
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return false;
			} catch (NullPointerException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return false;
			} catch (Exception se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return false;
			}

			try {
				value = (Boolean)isOKCEnabledMethod.invoke(mFusionManager, null);
			} catch (IllegalArgumentException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (IllegalAccessException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (InvocationTargetException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NullPointerException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (Exception e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}
			
			return value;
		}
	    else
	    {
	      Log.e("FUSION_WRAPPER","isOKCEnabled(): API not supported");
		  return false;
	    }
	    
	}
	
	/** Enable PMKID */
	private synchronized boolean setPMKIDEnabled( boolean enable ) 
	{		
	    // Private; reached through setAdvancedOption("PMKID", ...). 9 and 10 return early with
	    // false and NO_ERR.
	    boolean value = false;
	    errCode = errorCode.NO_ERR;

	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","setPMKIDEnabled(boolean): API not supported");
	       return value;
	    }
		// 9 and 10 have already returned, so the else below covers only 11 to 15.
		if(version>=16) 
		{
			Method setSupplicantOpt = null;
			try {
				setSupplicantOpt = mFusionManagerClass.getMethod("setPMKIDEnabled", boolean.class);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean) setSupplicantOpt.invoke(mFusionManager, enable);
			} catch (IllegalArgumentException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
		}
		else
		{
		  Log.e("FUSION_WRAPPER","setPMKIDEnabled(boolean): API not supported");
		  return value;
		}
		
		return value;     
	}

	/** Check if PMKID is enabled */
	private synchronized boolean isPMKIDEnabled () 
	{		
		// Private; backs getAdvancedOption("PMKID").
		boolean value = false;
		errCode = errorCode.NO_ERR;

		if (version == 9 || version == 10)
		{
		   Log.e("FUSION_WRAPPER","isPMKIDEnabled(): API not supported");
		   return value;
		}
		if(version>=16) 
		{
			Method getSupplicantOpt = null;
			try {
				getSupplicantOpt = mFusionManagerClass.getMethod("isPMKIDEnabled", null);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean)getSupplicantOpt.invoke(mFusionManager, null);
			} catch (IllegalArgumentException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
		}
		else
		{
		  Log.e("FUSION_WRAPPER","isPMKIDEnabled(): API not supported");
		  return value;
		}
		
		return value;
	}

	/** Enable FIPS */
	private synchronized boolean setFIPSEnabled(boolean state) 
	{		
		// Private; reached through setAdvancedOption("FIPS", ...).
		boolean value = false;
		errCode = errorCode.NO_ERR;

		if (version == 9 || version == 10)
		{
		   Log.e("FUSION_WRAPPER","setFIPSEnabled(boolean): API not supported");
		   return value;
		}
		//enable FIPS mode
		if(version>=16) 
		{
			Method setFIPS = null;
			try {
				setFIPS = mFusionManagerClass.getMethod("setFIPSEnabled", boolean.class);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean)setFIPS.invoke(mFusionManager, state);
			} catch (IllegalArgumentException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
		}
		else
		{
		  Log.e("FUSION_WRAPPER","setFIPSEnabled(boolean): API not supported");
		  return value;
		}
		
		return value;     
	}

	/** Check if FIPS mode is enabled. */
	private synchronized boolean isFIPSEnabled () 
	{		
		// Private; backs getAdvancedOption("FIPS").
		boolean value = false;
		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10)
		{
		   Log.e("FUSION_WRAPPER","isFIPSEnabled(): API not supported");
		   return value;
		}

		if(version>=16) 
		{
			Method isFIPS = null;
			try {
				isFIPS = mFusionManagerClass.getMethod("isFIPSEnabled", null);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean)isFIPS.invoke(mFusionManager, null);
			} catch (IllegalArgumentException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
		}
		else
		{
		  Log.e("FUSION_WRAPPER","isFIPSEnabled(): API not supported");
		  return value;
		}
		
		return value;
	}

	/** Sets the power save mode */
	private synchronized boolean setPowerSaveMode(int mode) 
	{       
	    // Private; reached through setAdvancedOption("PowerSave", n) after n parses as an int. The
	    // mode number goes to the platform unchecked.
	    boolean value = false;
        errCode = errorCode.NO_ERR;
        if (version == 9 || version == 10)
        {
           Log.e("FUSION_WRAPPER","setPowerSaveMode(int): API not supported");
           return value;
        }
	    if(version>=16) 
        {
    		Method setPowerModeMethod = null;
    		try{
    		    setPowerModeMethod = mFusionManagerClass.getMethod("setPowerSaveMode", int.class);
    		}catch (SecurityException se) {
    		    errCode = errorCode.ERR_FAILURE;
    			logError(se);
    			return value;
    		} catch (NoSuchMethodException se) {
    		    errCode = errorCode.ERR_UNSUPPORTED;
    			logError(se);
    			return value;
    		} catch (NullPointerException se) {
    		    errCode = errorCode.ERR_FAILURE;
    			logError(se);
    			return value;
    		} catch (Exception se) {
    		    errCode = errorCode.ERR_FAILURE;
    			logError(se);
    			return value;
    		}
        
            Boolean result = null;
            try{
            //invoke method
                result = (Boolean)setPowerModeMethod.invoke(mFusionManager, mode);
            }catch (IllegalArgumentException e1) {
                errCode = errorCode.ERR_FAILURE;
    			logError(e1);
    			return value;
            }catch (IllegalAccessException e1) {
                errCode = errorCode.ERR_FAILURE;
    			logError(e1);
    			return value;
            }catch (InvocationTargetException e1) {
                errCode = errorCode.ERR_FAILURE;
    			logError(e1);
    			return value;
            }
    		catch (NullPointerException e1) {
                errCode = errorCode.ERR_FAILURE;
    			logError(e1);
    			return value;
            }
            catch (Exception e) {
                errCode = errorCode.ERR_FAILURE;
    			logError(e);
    			return value;
            }
            value = result;
        }
        else
        {
          Log.e("FUSION_WRAPPER","setPowerSaveMode(int): API not supported");
          return value;
        }
        return value;
	}
    
	/** Get power save mode */
    private synchronized int getPowerSaveMode() 
    {
        // Private; backs getAdvancedOption("PowerSave"). -1 is both the start value and the
        // failure value.
        int value =-1; 
        errCode = errorCode.NO_ERR;

        if (version == 9 || version == 10)
        {
           Log.e("FUSION_WRAPPER","getPowerSaveMode(): API not supported");
           return value;
        }
        if(version>=16) 
        {
            Method getPowerModeMethod = null;
            try{
                getPowerModeMethod = mFusionManagerClass.getMethod("getPowerSaveMode", null);
            }catch (SecurityException se) {
                errCode = errorCode.ERR_FAILURE;
                logError(se);
                return value;
            } catch (NoSuchMethodException se) {
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(se);
                return value;
            } catch (NullPointerException se) {
                errCode = errorCode.ERR_FAILURE;
                logError(se);
                return value;
            } catch (Exception se) {
                errCode = errorCode.ERR_FAILURE;
                logError(se);
                return value;
            }
        
            Integer result = null;
            try{
            // invoke method and get result
                result = (Integer)getPowerModeMethod.invoke(mFusionManager, null);
            }catch (IllegalArgumentException e1) {
                errCode = errorCode.ERR_FAILURE;
                logError(e1);
                return value;
            }catch (IllegalAccessException e1) {
                errCode = errorCode.ERR_FAILURE;
                logError(e1);
                return value;
            }catch (InvocationTargetException e1) {
                errCode = errorCode.ERR_FAILURE;
                logError(e1);
                return value;
            }
            catch (NullPointerException e1) {
                errCode = errorCode.ERR_FAILURE;
                logError(e1);
                return value;
            }
            catch (Exception e) {
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return value;
            }
            value = result;
        }
        else
        {
          Log.e("FUSION_WRAPPER","getPowerSaveMode(): API not supported");
          return value;
        }
        return value;
    }
    
    
	/** Enable 11k*/
	private synchronized boolean set80211kEnabled ( boolean enable	) {
	    // Private; reached through setAdvancedOption("802.11K", ...).
	    errCode = errorCode.NO_ERR;

	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","set80211kEnabled(boolean): API not supported");
	       return false;
	    }
	    
		if(version>=16) 
		{			
			Log.e("FUSION_WRAPPER","11k  Option Value : "+enable);

	        boolean value = false;
	        Method set80211kEnableMethod = null;
			try {
				set80211kEnableMethod = mFusionManagerClass.getMethod("set80211kEnabled", boolean.class);
			} catch (SecurityException se) {
				errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
				errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
				errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean) set80211kEnableMethod.invoke(mFusionManager, enable);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
		    return value;
		}
	    else
	    {
	      Log.e("FUSION_WRAPPER","set80211kEnabled(boolean): API not supported");
		  return false;
	    }
	}
	
	/** Is 11k enabled */
	private synchronized boolean is80211kEnabled() {
	    // Private; backs getAdvancedOption("802.11K").
	    errCode = errorCode.NO_ERR;

	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","is80211kEnabled(): API not supported");
	       return false;
	    }
	    
		if(version>=16) 
		{
	        boolean value = false;
			Method is80211kEnabledMethod = null;
			try {
				is80211kEnabledMethod = mFusionManagerClass.getMethod("is80211kEnabled", null);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean)is80211kEnabledMethod.invoke(mFusionManager, null);
			} catch (IllegalArgumentException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
			
			return value;
		}
	    else
	    {
	      Log.e("FUSION_WRAPPER","is80211kEnabled(): API not supported");
		  return false;
	    }
		
	}
	
	
/*Band Preference*/	
	private synchronized boolean setBandPreference( int option	) {
	    // Private; reached through setAdvancedOption("BandPreference", n). The option number goes
	    // to the platform unchecked.
	    errCode = errorCode.NO_ERR;
	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","setBandPreference(int): API not supported");
	       return false;
	    }
	    
		if(version>=16) 
		{			
			Log.e("FUSION_WRAPPER","BPreference :   Option Value : "+option);

	        boolean value = false;
	        Method setBandPreferenceMethod = null;
			try {
				setBandPreferenceMethod = mFusionManagerClass.getMethod("setBandPreference", int.class);
			} catch (SecurityException se) {
				errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (NoSuchMethodException se) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return value;
			} catch (NullPointerException se) {
				errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			} catch (Exception se) {
				errCode = errorCode.ERR_FAILURE;
				logError(se);
				return value;
			}

			Boolean result = null;
			try {
				// invoke method and get result
				result = (Boolean) setBandPreferenceMethod.invoke(mFusionManager, option);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return value;
			}
			value = result;
		    return value;
		}

	    else
	    {
	      Log.e("FUSION_WRAPPER","setBandPreference(int): API not supported");
		  return false;
	    }
		
	}
	
	/**
	 * Enable/disable Wan country
	 * @param boolean value
	 * @return boolean
	 */
	private synchronized boolean setWanCountry(boolean value){
		// Private; reached through setAdvancedOption("WanCountry", "1" or "0"). The platform
		// method is named enableWanCountry.
		int argCount = 1;
		boolean retValue = false;
		Method method = null; 
		errCode = errorCode.NO_ERR;
		
		if(	(version == 9) || 
			(version == 10) ) {  
			
			Log.e("FUSION_WRAPPER", "setWanCountry(int): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
			// To set the Wan country.
			Class cArg[] = new Class[argCount]; 
			Object retobj = null;
		    	
		    // First Arg is Wan Country
		    cArg[0] = boolean.class;
		        
		    Log.e("FUSION_WRAPPER","setWanCountry :  Option Value : " + value);
		    try {
			    method = mFusionManagerClass.getMethod("enableWanCountry", cArg);
			} catch (SecurityException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (NoSuchMethodException e) {
					errCode = errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retValue;
			} catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} 
		        
		    Object[] args = new Object[argCount];
		    // Copies the flag into the one-element argument array that invoke receives as its full
		    // argument list.
		    if (value == true) {
		       	args[0] = true;
		    }
		    else {
		       	args[0] = false;
		    }
		        
		    try {
		       	retobj = method.invoke(mFusionManager, args);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			}  catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			} 	
		    // Unboxes the platform's Boolean; the catches above have already returned on failure.
		    retValue = ((Boolean) retobj).booleanValue();
		} else {
			Log.e("FUSION_WRAPPER", "setWanCountry(boolean): API not supported");
		}
		return retValue;
    }
	
	
	/**
	 * Sets Scan assist mode [ROAM]
	 * @param boolean value
	 * @return boolean
	 */
	private synchronized boolean setScanAssist(boolean value){
		// Private; reached through setAdvancedOption("ScanAssist", "1" or "0"). The parameter
		// types and arguments are built as one-element arrays.
		int argCount = 1;
		boolean retValue = false;
		Method method = null; 
		errCode = errorCode.NO_ERR;
		if(	(version == 9) || 
			(version == 10) ) {  
			
			Log.e("FUSION_WRAPPER", "setScanAssist(boolean): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
			// To set the scan assist mode.
			Class cArg[] = new Class[argCount]; 
		    Object retobj = null;
		    
		    // First Arg is Scan Assist
		    cArg[0] = boolean.class;
		        
	        Log.e("FUSION_WRAPPER","setScanAssist :  Option Value : " + value);
	        try {
	        	method = mFusionManagerClass.getMethod("setScanAssist", cArg);
			} catch (SecurityException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (NoSuchMethodException e) {
					errCode = errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retValue;
			} catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} 
	        
	        Object[] args = new Object[argCount];
	        if (value == true) {
	        	args[0] = true;
	        }
	        else {
	        	args[0] = false;
	        }
	        
	        try {
	        	retobj = method.invoke(mFusionManager, args);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			}  catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return retValue;
			}
	        retValue = ((Boolean) retobj).booleanValue();
		    
		} else {
			Log.e("FUSION_WRAPPER", "setScanAssist(boolean): API not supported");
		}
		return retValue;
    }
	
	/**
	 * Calls into Fusion manager to get the band preference
	 * @return int value 	: band preference, -1 on failure
	 */
	private synchronized int getBandPreference(){
		//To get the band preference value. 
		errCode = errorCode.NO_ERR;
		// Private; backs getAdvancedOption("BandPreference"), where -1 reads as "-1".
		int retValue = -1;
		Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
			
			Log.e("FUSION_WRAPPER", "getBandPreference(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
			
			Class cArg[] = new Class[]{}; 
		    Object retobj = null;
	        try {
				// An empty parameter-type array selects the no-argument getBandPreference.
				method = mFusionManagerClass.getMethod("getBandPreference", cArg);
				} catch (SecurityException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
				} catch (NoSuchMethodException e) {
					errCode = errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retValue;
				} catch (NullPointerException e) {
						errCode = errorCode.ERR_FAILURE;
						logError(e);
						return retValue;
				} catch(Exception e){
						errCode = errorCode.ERR_FAILURE;
						logError(e);
						return retValue;
				}  
		    	   
		        Object[] args = new Object[]{};
		        try {
					retobj = method.invoke(mFusionManager, args);
				} catch (IllegalArgumentException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
				} catch (IllegalAccessException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
				} catch (InvocationTargetException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
				}  catch (NullPointerException e) {
						errCode = errorCode.ERR_FAILURE;
						logError(e);
						return retValue;
				} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
				}     
		        retValue = ((Integer) retobj).intValue();
		}
		else {
			Log.e("FUSION_WRAPPER", "getBandPreference(): API not supported");
		}
		return retValue;
    }
    
    /**
     * Calls into Fusion manager to set the power save type
     * @param int ps_val 	: Power save value
     * @return boolean
     */
	private synchronized boolean setPowerSaveType(int ps_val){
    	// Private; reached through setAdvancedOption("WLANPowerSave", n).
    	int argCount = 1;
    	boolean retValue = false;
    	errCode = errorCode.NO_ERR;    	
    	if(	(version == 9) || 
    		(version == 10) ) {  
    			
    			Log.e("FUSION_WRAPPER", "setPowerSaveType(int): API not supported");
    	} else if (version >= 16) { //Jelly Bean and later
    		Class cArg[] = new Class[argCount]; 
    		Object retobj = null;
    		cArg[0] = int.class;
    		Method method = null; 
    		    
    	    Log.e("FUSION_WRAPPER","WLANPS :  Option Value : " + ps_val);
    	    try {
    	        	
    			method = mFusionManagerClass.getMethod("setPowerSaveType", cArg);
    		} catch (SecurityException e) {
    				errCode = errorCode.ERR_FAILURE;
    				logError(e);
    				return retValue;
    		} catch (NoSuchMethodException e) {
    				errCode = errorCode.ERR_UNSUPPORTED;
    				logError(e);
    				return retValue;
    		} catch (NullPointerException e) {
    				errCode = errorCode.ERR_FAILURE;
    				logError(e);
    				return retValue;
    		} catch(Exception e){
    				errCode = errorCode.ERR_FAILURE;
    				logError(e);
    				return retValue;
    		} 
    	        
    	    try {
    	       	retobj = method.invoke(mFusionManager, ps_val);
    		} catch (IllegalArgumentException e) {
    			errCode = errorCode.ERR_FAILURE;
    			logError(e);
    			return retValue;
    		} catch (IllegalAccessException e) {
    			errCode = errorCode.ERR_FAILURE;
    			logError(e);
    			return retValue;
    		} catch (InvocationTargetException e) {
    			errCode = errorCode.ERR_FAILURE;
    			logError(e);
    			return retValue;
    		}  catch (NullPointerException e) {
    				errCode = errorCode.ERR_FAILURE;
    				logError(e);
    				return retValue;
    		} catch(Exception e){
    				errCode = errorCode.ERR_FAILURE;
    				logError(e);
    				return retValue;
    		} 	
    	    retValue = ((Boolean) retobj).booleanValue();
		}
    	else {
			Log.e("FUSION_WRAPPER", "setPowerSaveType(int): API not supported");
		}
    	
    	return retValue;
    }
    
    
    /**
     * Calls into Fusion manager to get the power save type
     * @return int value 	: power save type, -1 on failure
     */
    private synchronized int getPowerSaveType() {
    	//To get the power save type.
        errCode = errorCode.NO_ERR;
        // Private; backs getAdvancedOption("WLANPowerSave").
        int retValue = -1;
        Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
				Log.e("FUSION_WRAPPER", "getPowerSaveType(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
	    		
		    Class cArg[] = new Class[]{}; 
	        try {
					method = mFusionManagerClass.getMethod("getPowerSaveType", cArg);
			} catch (SecurityException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (NoSuchMethodException e) {
					errCode = errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retValue;
			} catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}  
	        
	        Object[] args = new Object[]{};
	        Object retobj;
	        try {
				retobj = method.invoke(mFusionManager, args);
			} catch (IllegalArgumentException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (IllegalAccessException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (InvocationTargetException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}  catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}	
	        retValue = ((Integer) retobj).intValue();
		} else {
			Log.e("FUSION_WRAPPER", "getPowerSaveType(): API not supported");
		}
        return retValue;
    }

	/**
     * Calls Fusion manager to set the 802.11w state
     * @param state 
     * @return boolean
     */
    private synchronized boolean set80211wState(int state) {
    	// Private; reached through setAdvancedOption("802.11w", n). The state number goes to the
    	// platform unchecked.
    	boolean retValue = false;
    	int argCount = 1;
    	Class cArg[] = new Class[argCount];
	Object retobj = null;
                    
    	errCode = errorCode.NO_ERR;
    	if (version == 9 ||
            version == 10) {
    		Log.e("FUSION_WRAPPER", "set80211wState(int): API not supported");
    	} else if (version >= 16) {
	    	cArg[0] = int.class;
	    	Method method = null;
		        
	        Log.e("FUSION_WRAPPER","set80211wState :  Option Value : " + state);
	        try {
	          	method = mFusionManagerClass.getMethod("set80211wState", cArg);
	        } catch (SecurityException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
		    } catch (NoSuchMethodException e) {
		        errCode = errorCode.ERR_UNSUPPORTED;
		        logError(e);
		        return retValue;
		    } catch (NullPointerException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch(Exception e) {
	            errCode = errorCode.ERR_FAILURE;
	            logError(e);
	            return retValue;
	        } 	    	        
		    try {
		       	retobj = method.invoke(mFusionManager, state);
	        } catch (IllegalArgumentException e) {
		        errCode = errorCode.ERR_FAILURE;
		        logError(e);
		        return retValue;
	        } catch (IllegalAccessException e) {
		        errCode = errorCode.ERR_FAILURE;
		        logError(e);
		        return retValue;
	        } catch (InvocationTargetException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch (NullPointerException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch(Exception e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        }
		    retValue = ((Boolean)retobj).booleanValue();
	} else {
	    Log.e("FUSION_WRAPPER", "set80211wState(int): API not supported");
	}
    	return retValue;
    }

	/**
     * Calls Fusion manager to set the FT over the DS
     * @param enable 
     * @return boolean
     */
    private synchronized boolean setFTOverTheDS(boolean enable) {
    	// Private; reached through setAdvancedOption("FTOverTheDS", "1" or "0").
    	boolean retValue = false;
    	int argCount = 1;
    	Class cArg[] = new Class[argCount];
    	Object retobj = null;
                    
    	errCode = errorCode.NO_ERR;
    	if (version == 9 ||
            version == 10) {
    		Log.e("FUSION_WRAPPER", "setFTOverTheDS(boolean): API not supported");
    	} else if (version >= 16) {
	    	cArg[0] = boolean.class;
	    	Method method = null;
		        
	        Log.e("FUSION_WRAPPER","setFTOverTheDS :  Option Value : " + enable);
	        try {
	          	method = mFusionManagerClass.getMethod("setFTOverTheDS", cArg);
	        } catch (SecurityException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
		    } catch (NoSuchMethodException e) {
		        errCode = errorCode.ERR_UNSUPPORTED;
		        logError(e);
		        return retValue;
		    } catch (NullPointerException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch(Exception e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } 	    	        
		    try {
		       	retobj = method.invoke(mFusionManager, enable);
	        } catch (IllegalArgumentException e) {
		        errCode = errorCode.ERR_FAILURE;
		        logError(e);
		        return retValue;
	        } catch (IllegalAccessException e) {
		        errCode = errorCode.ERR_FAILURE;
		        logError(e);
		        return retValue;
	        } catch (InvocationTargetException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch (NullPointerException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch(Exception e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        }
		    retValue = ((Boolean)retobj).booleanValue();
	} else {
	    Log.e("FUSION_WRAPPER", "setFTOverTheDS(boolean): API not supported");
	}
    	return retValue;
    }

    /**
     * Calls into Fusion manager to get the FT over the DS
     * @return int value 	: 1 - enabled, 0 - disabled, -1 - failure
     */
    private synchronized int getFTOverTheDS() {
    	//To get the fast transition values.
        errCode = errorCode.NO_ERR;
        // Private; backs getAdvancedOption("FTOverTheDS"). The platform answers with a Boolean
        // from isFTOverTheDS, which is turned into 1 or 0; -1 means unsupported or failed.
        int retValue = -1;
        Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
				Log.e("FUSION_WRAPPER", "getFTOverTheDS(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
	    		
		    Class cArg[] = new Class[]{}; 
	        try {
					method = mFusionManagerClass.getMethod("isFTOverTheDS", cArg);
			} catch (SecurityException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (NoSuchMethodException e) {
					errCode = errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retValue;
			} catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}  
	        
	        Object[] args = new Object[]{};
	        try {
				Object retobj = method.invoke(mFusionManager, args);
				// true becomes 1 and false becomes 0. The assignment happens only after the call
				// succeeds, so failures keep -1.
				boolean retval = ((Boolean) retobj).booleanValue();
				retValue = (retval==true) ? 1: 0;
			} catch (IllegalArgumentException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (IllegalAccessException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (InvocationTargetException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}  catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}	
		} else {
			Log.e("FUSION_WRAPPER", "getFTOverTheDS(): API not supported");
		}
        
        return retValue;
    }

    /**
     * Calls Fusion manager to set the Aggregated FT
     * @param enable 
     * @return boolean
     */
    private synchronized boolean setAggregatedFT(boolean enable) {
    	// Private; reached through setAdvancedOption("AggregatedFT", "1" or "0").
    	boolean retValue = false;
    	int argCount = 1;
    	Class cArg[] = new Class[argCount];
    	Object retobj = null;
                    
    	errCode = errorCode.NO_ERR;
    	if (version == 9 ||
            version == 10) {
    		Log.e("FUSION_WRAPPER", "setAggregatedFT(boolean): API not supported");
    	} else if (version >= 16) {
	    	cArg[0] = boolean.class;
	    	Method method = null;
		        
	        Log.e("FUSION_WRAPPER","setAggregatedFT :  Option Value : " + enable);
	        try {
	          	method = mFusionManagerClass.getMethod("setAggregatedFT", cArg);
	        } catch (SecurityException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
		    } catch (NoSuchMethodException e) {
		        errCode = errorCode.ERR_UNSUPPORTED;
		        logError(e);
		        return retValue;
		    } catch (NullPointerException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch(Exception e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } 	    	        
		    try {
		       	retobj = method.invoke(mFusionManager, enable);
	        } catch (IllegalArgumentException e) {
		        errCode = errorCode.ERR_FAILURE;
		        logError(e);
		        return retValue;
	        } catch (IllegalAccessException e) {
		        errCode = errorCode.ERR_FAILURE;
		        logError(e);
		        return retValue;
	        } catch (InvocationTargetException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch (NullPointerException e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        } catch(Exception e) {
	           	errCode = errorCode.ERR_FAILURE;
	           	logError(e);
	           	return retValue;
	        }
		    retValue = ((Boolean)retobj).booleanValue();
	} else {
	    Log.e("FUSION_WRAPPER", "setAggregatedFT(boolean): API not supported");
	}
    	return retValue;
    }

    /**
     * Calls into Fusion manager to get the Aggregated FT
     * @return int value 	: 1 - enabled, 0 - disabled, -1 - failure
     */
    private synchronized int getAggregatedFT() {
    	//To get the aggregated fast transition values.
        errCode = errorCode.NO_ERR;
        // Private; backs getAdvancedOption("AggregatedFT"). The platform getter is isAggregatedFT.
        int retValue = -1;
        Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
				Log.e("FUSION_WRAPPER", "getAggregatedFT(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
	    		
		    Class cArg[] = new Class[]{}; 
	        try {
					method = mFusionManagerClass.getMethod("isAggregatedFT", cArg);
			} catch (SecurityException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (NoSuchMethodException e) {
					errCode = errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retValue;
			} catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}  
	        
	        Object[] args = new Object[]{};
	        try {
				Object retobj = method.invoke(mFusionManager, args);
				boolean retval = ((Boolean) retobj).booleanValue();
				retValue = (retval==true) ? 1: 0;
			} catch (IllegalArgumentException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (IllegalAccessException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch (InvocationTargetException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}  catch (NullPointerException e) {
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			} catch(Exception e){
					errCode = errorCode.ERR_FAILURE;
					logError(e);
					return retValue;
			}	
		} else {
			Log.e("FUSION_WRAPPER", "getAggregatedFT(): API not supported");
		}
        
        return retValue;
    }

	/**
	 * Retrieve Scan Assist state.
	 *
	 * @return 1 for enabled, 0 for disabled or -1 on failure.
	 */
	private synchronized int getScanAssist() {
		// Private; backs getAdvancedOption("ScanAssist"). The platform getter isScanAssist returns
		// a Boolean, which is turned into 1 or 0.
		boolean ret_bool;
		int ret_int;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getScanAssist(): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("isScanAssist", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}

			try {
				ret_bool = (Boolean) mIntent.invoke(mFusionManager, (Object[]) null);
				ret_int = ret_bool ? 1 : 0;
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}

			return ret_int;
		} else {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getScanAssist(): API not supported");
		}
		return ret_int;
	}

	/**
	 * Enable or disable CHD.
	 *
	 * @param value set to false to disable CHD and true to enable CHD.
	 *
	 * return true on success and false on failure.
	 */

	private synchronized boolean setCHD(boolean value) {
		// Private; reached through setAdvancedOption("CHD", "1" or "0").
		boolean ret_val = false;
		Boolean ret_bool = null;
		Method mIntent = null;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "setCHD(boolean): API not supported");
		} else if (version >= 16) {
			Log.e("FUSION_WRAPPER", "setCHD :  Option Value : " +value);
			try {
				mIntent = mFusionManagerClass.getMethod("setCHD", new Class[] {boolean.class});
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}

			try {
				// The cast makes the boxed flag the single argument.
				ret_bool = (Boolean) mIntent.invoke(mFusionManager, (Object) value);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}
			ret_val = ret_bool ;

			return ret_val;
		}
		else
		{
			Log.e("FUSION_WRAPPER", "setCHD(boolean): API not supported");
		}
		return ret_val;
	}

	/**
	 * Retrieve current CHD state.
	 *
	 * @return 1 for enabled, 0 for disabled or -1 on failure.
	 */
	private synchronized int getCHD() {
		// Private; backs getAdvancedOption("CHD").
		boolean ret_bool;
		int ret_int;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getCHD(): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("isCHD", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}
			try {
				ret_bool = (Boolean) mIntent.invoke(mFusionManager, (Object[]) null);
				ret_int = ret_bool ? 1 : 0;
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}

			return ret_int;
		} else {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getCHD(): API not supported");
		}
		return ret_int;
	}

	/**
	 * Enable or disable subnet roaming.
	 *
	 * @param value set to false to disable subnet roaming and true to enable it.
	 *
	 * return true on success and false on failure.
	 */

	private synchronized boolean setSubNetRoam(boolean value) {
		// Private; reached through setAdvancedOption("SubNetRoam", "1" or "0").
		boolean ret_val = false;
		Boolean ret_bool = null;
		Method mIntent = null;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "setSubNetRoam(boolean): API not supported");
		} else if (version >= 16) {
			Log.e("FUSION_WRAPPER", "setSubNetRoam :  Option Value : " +value);
			try {
				mIntent = mFusionManagerClass.getMethod("setSubNetRoam", new Class[] {boolean.class});
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}

			try {
				ret_bool = (Boolean) mIntent.invoke(mFusionManager, (Object) value);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}
			ret_val = ret_bool ;

			return ret_val;
		}
		else
		{
			Log.e("FUSION_WRAPPER", "setSubNetRoam(boolean): API not supported");
		}
		return ret_val;
	}

	/**
	 * Retrieve current subnet roaming state.
	 *
	 * @return 1 for enabled, 0 for disabled or -1 on failure.
	 */
	private synchronized int getSubNetRoam() {
		// Private; backs getAdvancedOption("SubNetRoam"). The platform getter is
		// isSubNetRoamEnabled.
		boolean ret_bool;
		int ret_int;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getSubNetRoam(): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("isSubNetRoamEnabled", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}
			try {
				ret_bool = (Boolean) mIntent.invoke(mFusionManager, (Object[]) null);
				ret_int = ret_bool ? 1 : 0;
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}

			return ret_int;
		} else {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getSubNetRoam(): API not supported");
		}
		return ret_int;
	}

	/**
	 * Set Password Protect Encryption state.
	 *
	 * @param	value			Status change value for password protection.
	 * @param	key				Password passed to the underlying call.
	 *
	 * @return result of the underlying call or -1 on failure.
	 */
	public synchronized int setPasswordProtectEncryption(boolean value, String key) {
		// Passes the flag and the key string to the platform and returns its int result. -1 is
		// both the start value and what every failure leaves, so errCode is the only way to tell a
		// platform result of -1 from a failure.
		int ret_int = -1;
		Method mIntent;

		errCode = errorCode.NO_ERR;

		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "setPasswordProtectEncryption(boolean, String): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("setPasswordProtectEncryption", boolean.class, String.class);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return ret_int;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return ret_int;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return ret_int;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return ret_int;
			}

			try {
				ret_int = (Integer) mIntent.invoke(mFusionManager, value, key);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			}
		} else {
			Log.e("FUSION_WRAPPER", "setPasswordProtectEncryption(boolean, String): API not supported");
		}

		return ret_int;
	}


	/**
	 * Retrieve Password Protect Encryption state.
	 *
	 * @return state reported by the underlying call or -1 on failure.
	 */
	public synchronized int getPasswordProtectEncryption() {
		// Returns the platform's int state, or -1 for unsupported versions and failures. Invoke
		// failures fall through to the final return.
		int ret_int = -1;
		Method mIntent;

		errCode = errorCode.NO_ERR;

		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "getPasswordProtectEncryption: API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("getPasswordProtectEncryption", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return ret_int;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return ret_int;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return ret_int;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return ret_int;
			}

			try {
				ret_int = (Integer) mIntent.invoke(mFusionManager, (Object[]) null);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			}
		} else {
			Log.e("FUSION_WRAPPER", "getPasswordProtectEncryption(): API not supported");
		}
		return ret_int;
	}
	/**
	 * Retrieve prime counter value
	 *
	 * @return prime counter value, or null on failure
	 */
	public synchronized String getPrimeCounter() {
		// Requires SDK 19 or later, unlike the other calls. 16 to 18 reach the final branch and
		// log, returning null with NO_ERR.
		String ret_str = null;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "getPrimeCounter(): API not supported");
		} else if (version >= 19) {
			try {
				mIntent = mFusionManagerClass.getMethod("getPrimeCounter", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return null;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return null;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return null;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return null;
			}
			try {
				ret_str = (String) mIntent.invoke(mFusionManager, (Object[]) null);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
			}
		} else {
			Log.e("FUSION_WRAPPER", "getPrimeCounter: API not supported");
		}
		return ret_str;
	}
	/**
	 * Retrieve Wan Country Status value.
	 *
	 * @return parsed status value, -1 on failure
	 */
	private synchronized  int getWANCountryStatus() {
		// Private; backs getAdvancedOption("WANCOUNTRY"). The platform returns text, which is
		// parsed as an int, so "1" gives 1.
		int ret_int = -1;
		String countryCode = null;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "getWANCountryStatus(): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("getWANCountryStatus", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}

			try {
				countryCode =  (String)mIntent.invoke(mFusionManager, (Object[]) null);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}
			try {
				// A null or non-numeric string leaves -1 and sets ERR_FAILURE; this failure is
				// printed rather than logged.
				ret_int =  Integer.parseInt(countryCode);
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				e.printStackTrace();
			}

		} else {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getWANCountryStatus: API not supported");
		}

		return ret_int;
	}

	/**
	 * Retrieve current  802.11W state
	 *
	 * @return state reported by the underlying call, -1 on failure
	 */
	private synchronized int get80211wState() {
		// Private; backs getAdvancedOption("802.11w").
		int ret_int = -1;
		Integer ret_integer;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "get80211wState(): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("get80211wState", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}
			try {
				ret_integer = (Integer) mIntent.invoke(mFusionManager, (Object[]) null);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			}
			// Unboxes the platform's Integer; the catches above have already returned on failure.
			ret_int = ret_integer;

			return ret_int;
		} else {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "get80211wState(): API not supported");
		}
		return ret_int;
	}


	/**
	 * Reset wireless settings to factory default.
	 *
	 * @return boolean true/false
	 */
	private synchronized boolean wifiFactoryReset() {
		// Private; reached only through setAdvancedOption("WLANFactoryReset", "1").
		boolean ret_val = false;
		Boolean ret_bool = null;
		Method mIntent = null;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "wifiFactoryReset(): API not supported");
		} else if (version >= 16) {
			try {
				mIntent = mFusionManagerClass.getMethod("wifiFactoryReset",(Class[])null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}
			try {
				ret_bool = (Boolean) mIntent.invoke(mFusionManager, (Object[]) null);
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch ( Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			}
			ret_val = ret_bool ;

			return ret_val;
		}
		else
		{
			Log.e("FUSION_WRAPPER", "wifiFactoryReset(): API not supported");
		}
		return ret_val;
	}

    /**
     * Dispatches a named option to one of the private setters. Names are exact and case-sensitive.
     * Boolean options accept only the lowercase strings "true" and "false", integer options must
     * parse with Integer.parseInt, and the 1/0 options accept only those two numbers. Any other
     * value ends at the final log and returns false.
     */
    public synchronized boolean setAdvancedOption(String option,
                                                  String optVal){
        // Reset here and again by the setter that is called, so errCode afterwards describes that
        // setter; rejected input leaves NO_ERR.
        errCode = errorCode.NO_ERR;
        // A null option skips the dispatch and ends at the final log with false.
        if(option != null)
        {
            if(option.equals("UserType"))
            {
                if(null !=optVal ){
                    try{
                        // Any int is forwarded. A non-numeric value returns false with NO_ERR, and
                        // a null value returns false just below.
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
                // Only these two exact spellings reach the setter; "TRUE" or "yes" falls out of
                // the chain to the final log.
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
                // Unlike "PowerSave", there is no null check here: Integer.parseInt(null) throws
                // NumberFormatException, so a null value also ends in the "Invalid value" branch.
                Log.e("FUSION_WRAPPER","Option Name : " +option +
                        "  Option Value : " + optVal);
                try{
                    int val = Integer.parseInt(optVal);
                    return setPowerSaveType(val);

                }catch(NumberFormatException nfe){
                    Log.e("FUSION_WRAPPER","Invalid value");
                    return false;
                }
            }else if(option.equals("WLANFactoryReset")){
                // The reset runs only for the exact value "1"; anything else, including null,
                // returns false without a platform call.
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
                    // Only 1 and 0 select a call. Another number, such as 2, matches neither
                    // branch and falls through to the final log with false. For 0, parseInt runs
                    // twice, with the same result.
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
                // Unknown option names are logged here and then also reach the final log below.
                Log.e("FUSION_WRAPPER","Option/Value not supported");
            }
        }
        // Reached for a null option, for unknown names, and for values that matched no branch,
        // always returning false.
        Log.e("FUSION_WRAPPER","setAdvancedOption(String,String) API not supported");
        return false;
    }

    /**
     * Reads a named option through the private getters and returns it as text: booleans as "true"
     * or "false" and numbers in decimal, with -1 for failed integer reads. An unknown or null name
     * returns null. errCode is left to the getter that is called.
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
                // The key here is "WANCOUNTRY", spelled differently from the setter's
                // "WanCountry". Names are case-sensitive, so each side accepts only its own
                // spelling.
                int status =getWANCountryStatus();
                value = Integer.valueOf(status).toString();
            }
            else{
                Log.e("FUSION_WRAPPER","Invalid option :"+option);
            }
        }else{
            Log.e("FUSION_WRAPPER","getAdvancedOption() API not supported");
        }
        // null only for a null or unknown name; every known name yields a string, even on failure.
        return value;
    }

    /**
     * Returns the constant "***" for any SSID, including null, without a platform call or errCode
     * change. The three-argument overload is the one that queries the platform.
     */
    public String getProfilePassword(String profileSSID)
    {
        return "***";
    }


    /**
     * Queries the platform for a profile's password, passing the SSID, a Context and a second SSID
     * string. Unlike most calls this one is not synchronized, so it may run alongside them and
     * share errCode.
     */
    public String getProfilePassword(String profileSSID, Context context, String profileSSIDsafeString) {
        errCode = errorCode.NO_ERR;
        String pwd = null;
        Method m = null;

        // Only SDK 16 or later reaches the platform; other versions return null with NO_ERR.
        if (version == 9 || version == 10){

            Log.e("FUSION_WRAPPER","getProfilePassword(String): API not supported");

        } else if (version >= 16){


            try {
                // The platform getter takes (String, Context, String); all three arguments are
                // forwarded as given, including null.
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
                // Returns the platform's string as is; invoke failures leave null with
                // ERR_FAILURE.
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

    /**
     * Returns the constant "***" for any SSID without a platform call; the three-argument overload
     * queries the platform.
     */
    public String getPreSharedKey(String profileSSID)
    {
        String value = "***";

        return value;
    }

    /**
     * Same lookup shape as getProfilePassword, for the pre-shared key, and likewise not
     * synchronized.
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
            // Logs under the tag "PasswordCheck" at debug level, unlike the other
            // unsupported-version messages.
            Log.d("PasswordCheck","getPreSharedKey(String): API not supported");
        }

        return psk;
    }

    /**
     * Always a new four-element array with "***" in slot 0 and null in slots 1 to 3, without a
     * platform call.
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

    /**
     * Same lookup shape as getProfilePassword; it returns the platform's String array as is, or
     * null.
     */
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

    /**
     * Reads a log directory path from a method on WifiManager rather than the platform manager. It
     * works only once mWifiManager has been set, by init or by the SDK 16 constructor path.
     */
    public String getFusionLogDirPath() {
        errCode = errorCode.NO_ERR;
        Class tmpCls = null;

        // Get WifiManager.class ref
        try {
            // WifiManager is resolved by name; if the class is not found, the call returns null
            // with ERR_UNSUPPORTED.
            tmpCls = Class.forName("android.net.wifi.WifiManager");
        } catch (ClassNotFoundException cne) {
            errCode = errorCode.ERR_UNSUPPORTED;
            cne.printStackTrace();
            return null;
        }

        Method method = null;
        try {
			// getDeclaredMethod finds only methods declared on WifiManager itself; if none
			// matches, the call returns null with ERR_UNSUPPORTED.
			method = tmpCls.getDeclaredMethod(
					"getFusionLogDirPath", new Class[]{});
		} catch (NoSuchMethodException nme) {
            errCode = errorCode.ERR_UNSUPPORTED;
            nme.printStackTrace();
            return null;
		}

        String prop = null;
		try {
			// No setAccessible is used, so only a public method can be called. Any invoke failure,
			// including a null mWifiManager, is printed and yields null with errCode left at
			// NO_ERR.
			prop = (String) method.invoke(mWifiManager, new Object[]{});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return prop;
    }

    public static synchronized void deinitWrapper(){
        if(version >= 16){

        }
    }

}
