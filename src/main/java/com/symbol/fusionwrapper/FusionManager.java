package com.symbol.fusionwrapper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
 */
public class FusionManager {

	private final static String TAG = "FUSION_WRAPPER";
	private final static boolean DBG = false;

	/**
	 * Platform SDK version, read when the API is initialized
	 */
	private static int version;


    /**
	 * Channel types of the platform Fusion API
	 */

	private enum WifiChannelType {
		ALL, Enabled ;
	}
	private final static int band24 =2;

	private final static int band5 = 1;

	private final static int AUTO = 0;

	private static WifiManager mWifiManager;

	public enum BAND {
		BAND_2_4_GHz, BAND_5_0_GHz, BAND_AUTO;
	}

    /**
     * Return values for various methods
     */
    public static int FUSION_SUCCESS = 0;
    public static int FUSION_WIFI_NOT_ENABLED = 1;
    public static int FUSION_API_NOT_PRESENT = 2;

    private static FusionManager fm = null;
	private static boolean allchannels =false;

	private static Class mFusionManagerClass = null;
	private static Class mBandClass = null;
	private static Class mChannelTypeClass = null;
	private static Class mCountryClass = null;
	/**
	 * All reflective calls are invoked on this platform instance, while the class handles above
	 * are static and shared.
	 */
	private Object mFusionManager = null;
	private Constructor mCountryConstructor = null;
	private DexClassLoader dcl;
	private Method getInstance;

	/*
	 * Global variables
	 */
	private static boolean wifiCheck = false;

	public enum errorCode{
		ERR_UNSUPPORTED,
		ERR_FAILURE,
		NO_ERR,
		;
	}

	/**
	 * This field is public and is rewritten by each call, so callers read it right after the call
	 * they want to check.
	 */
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
		// DexClassLoader writes optimized dex output into this directory, so the directory must
		// exist before the loader is created.
		if (!outDir.isDirectory()) {
			// create
			outDir.mkdirs();
		}

		// version is static and is rewritten both here and in init. Every instance method chooses
		// platform method names from it.
		version = Build.VERSION.SDK_INT;

		// A platform jar is loaded only on SDK 9, 10, and 16 or later. On 11 to 15,
		// mFusionManagerClass stays null and most calls fail with ERR_FAILURE.
		if (version == 9 || version == 10) {
			/** Load the Fusion API used on Android 2.3 **/
			dcl = new DexClassLoader(
					"/system/framework/com.motorolasolutions.fusionapi.jar",
					dexCacheDir, null, ClassLoader.getSystemClassLoader());
			mFusionManagerClass = dcl
					.loadClass("com.motorolasolutions.fusion.FusionManager");

			// The 2.3 API takes no arguments for its static getInstance. The 16+ APIs below take a
			// Context.
			getInstance = mFusionManagerClass.getMethod("getInstance",
					(Class[]) null);
			mFusionManager = getInstance.invoke(null, (Object[]) null);

			mCountryClass = dcl
					.loadClass("com.motorolasolutions.fusion.Country");
			mCountryConstructor = mCountryClass.getConstructor(String.class,
					String.class);

			Class BandClass = dcl
					.loadClass("com.motorolasolutions.fusion.FusionManager$BAND");
			mBandClass = BandClass;

		} else if (version >= 16) {
			/** Load the Fusion Manager, falling back to the older package name **/
			Log.d(TAG, "Trying to load com.symbol.fusionmanager.jar");
			try {
				dcl = new DexClassLoader(
						"/system/framework/com.symbol.fusionmanager.jar",
						dexCacheDir, null, ClassLoader.getSystemClassLoader());
				mFusionManagerClass = dcl
						.loadClass("com.symbol.fusionapi.FusionManager");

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

				Class ChannelClass = dcl
						.loadClass("com.symbol.fusionapi.FusionManager$WifiChannelType");
				mChannelTypeClass = ChannelClass;

				// Get a reference to the Wifi Manager
				mWifiManager = (WifiManager) mcontext
						.getSystemService(Context.WIFI_SERVICE);
			} catch (ClassNotFoundException e) {

				// This retry with the older package names runs only when the first attempt throws
				// ClassNotFoundException. Any other failure above leaves the constructor, and the
				// singleton stays unset.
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
					// A failure here is only logged, so the constructor still completes and the
					// singleton is stored even though loading did not finish.
					Log.e(TAG, "Fusion API not found");
					ex.printStackTrace();
				} catch (Exception ex) {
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
		// The BAND ordinal indexes the loaded platform band enum directly, so BAND must list its
		// constants in the same order as that enum. An ordinal past the end of that enum throws
		// ArrayIndexOutOfBoundsException, and a null mBandClass throws NullPointerException.
		return mBandClass.getEnumConstants()[band.ordinal()];
    }


	private synchronized Object toChannelTypeClass(WifiChannelType channelType) {
		// This uses the same ordinal mapping as toBandClass: ALL maps to platform constant 0 and
		// Enabled to constant 1. Below SDK 16 no channel type class is loaded, so null is
		// returned.
		return version >= 16 ? mChannelTypeClass.getEnumConstants()[channelType.ordinal()] : null;
	}

	/**
	 * Must be called to initialize the API
	 * @param context : Context of the application that needs to use the API
	 */
	public synchronized static void startFusion(Context context) {
		// getInstance(String, Context) logs and swallows its own exceptions, so this catch sees
		// only failures outside it, such as from getFilesDir.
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
        // fm is reset so that a null from getInstance is reported as FUSION_API_NOT_PRESENT.
        // getInstance still returns an existing singleton if one was created earlier.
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
                // This call only requests the change, so the state is polled below.
                mWifiManager.setWifiEnabled(true);

                long savedTime = System.currentTimeMillis();
                // This loop polls without sleeping while it holds the class lock, so init can spin
                // for up to 10000 ms. wifiCheck is set only when this loop sees Wifi come up, not
                // when Wifi was already on.
                do {
                    if (mWifiManager.isWifiEnabled()) {
                        // Wifi enabled: set wifiCheck flag and exit loop
                        wifiCheck = true;
                        break;
                    } else if (System.currentTimeMillis() - savedTime <= 10000) {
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
		if(theContext == null)
			return FM;

		// A files dir of "/x/files" gives a cache dir of "/x/files/dex".
		String dexCacheDir = String.format("%s%sdex", theContext.getFilesDir()
                .getAbsolutePath(), File.separator);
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
                // Only the first successful call creates the instance, and later calls ignore
                // their cache dir and context. If the constructor throws, mFusion stays null and
                // the next call tries again.
                mFusion = new FusionManager(theCacheDir, theContext);
            }
			return mFusion;

		} catch (Exception e) {
			logError(e);
		}

		// Return the Fusion Manager
		return mFusion;
	}

	/**
	 * The Throwable is passed to Log.e so its stack trace is logged with the message.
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
		// errCode is reset at the start of every call, so it describes only the most recent call
		// on this instance.
		errCode = errorCode.NO_ERR;
		 Method method = null;
		try {
			if(version >= 16)
				method = mFusionManagerClass.getMethod(
					"set80211dEnabled", boolean.class);
			else{
				// The platform method name differs by SDK. On other versions method stays null,
				// and the invoke below throws a NullPointerException that is reported as
				// ERR_FAILURE with a false result.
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

			// A null Boolean result fails on unboxing with a NullPointerException, which is caught
			// below as ERR_FAILURE.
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
			// This uses the same version split as set802_11d: on unsupported SDKs the null method
			// makes the invoke below fail, and false is returned with ERR_FAILURE.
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
    	// Below SDK 16 this returns false while errCode stays NO_ERR.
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

        // As with the setter, below SDK 16 this returns false while errCode stays NO_ERR.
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
		// The 802.11d state is read before validation so it can be turned back on if the code is
		// rejected. The helper calls here overwrite errCode, so after a rejection errCode reflects
		// those calls.
		_11dOn = is802_11dEnabled();
		Country[] clist =  getCountryList();
		for (Country c:clist)
		{
			// The match is case-sensitive, so "us" does not match "US". A null country never
			// matches and returns false.
			if(c.getCountryCode().equals(country))
			{
				check = 1;
				break;
			}
		}
		if(check == 0)
		{
			 // Only the enabled state is restored. If 802.11d was off, nothing is changed.
			 if(_11dOn)
			 {
				 Log.e(TAG,"Setting back 11d");
				 set802_11d(true);
			 }
			 return ret;
		}
		try {
			// Every supported SDK uses the same platform method name here, so no version check is
			// needed.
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
			// On SDK 16 and later the country comes from getDriverCountry. On 11 to 15, method
			// stays null and the invoke below fails with ERR_FAILURE.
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
			// If the invoke fails, errCode is set and execution falls through to the final null
			// return.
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
		return null;

	}

}
