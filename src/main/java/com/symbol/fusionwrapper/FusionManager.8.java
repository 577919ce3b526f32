package com.symbol.fusionwrapper;

import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a fixed set of calls made by reflection on mFusionManager, each gated by version. Every
 * call first resets errCode to NO_ERR, then sets it only when a lookup or invocation throws. A
 * version that is not supported returns the failure value but leaves errCode at NO_ERR, so only
 * the return value shows that case.
 */
public class FusionManager {

	/**
	 * Receiver passed to every invoke. The lookup uses mFusionManagerClass, so this object must be
	 * an instance of that class for invoke to succeed.
	 */
	private Object mFusionManager = null;
	/**
	 * Selects which calls run. 9 and 10 are rejected by name, 16 and above (19 for
	 * getPrimeCounter) proceed, and every other value is rejected.
	 */
	private static int version;
	/**
	 * Looked up again on every call. Nothing here caches the Method objects, so each call pays for
	 * a getMethod lookup.
	 */
	private static Class mFusionManagerClass = null;

	/**
	 * NO_ERR is also the value left after a call rejected for an unsupported version.
	 */
	public enum errorCode {
		ERR_UNSUPPORTED, //Unsupported API code
		ERR_FAILURE, //Failure code
		NO_ERR //No error
	};

	/**
	 * Holds the outcome of the most recent call on this instance. The methods are synchronized but
	 * reading this field is not, so another thread's call can overwrite it between a call and the
	 * read.
	 */
	public errorCode errCode;

	/**
	 * Retrieve Scan Assist state.
	 *
	 * @return 1 for enabled, 0 for disabled or -1 on failure.
	 */
	private synchronized int getScanAssist() {
		boolean ret_bool;
		int ret_int;
		Method mIntent;

		// Reset before any check so that a failure left from an earlier call is not reported for
		// this one.
		errCode = errorCode.NO_ERR;
		// Versions 9 and 10 are below 16 and would reach the final else anyway. Both paths return
		// -1 and log, and neither changes errCode.
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getScanAssist(): API not supported");
		} else if (version >= 16) {
			try {
				// A null mFusionManagerClass throws NullPointerException here, which is reported
				// as ERR_FAILURE. Only a missing method is reported as ERR_UNSUPPORTED.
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
				// The cast and the unboxing sit inside the try. A null or non-Boolean result from
				// the target therefore ends in a catch and returns -1 with ERR_FAILURE rather than
				// throwing to the caller.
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
		boolean ret_val = false;
		Boolean ret_bool = null;
		Method mIntent = null;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "setCHD(boolean): API not supported");
		} else if (version >= 16) {
			Log.e("FUSION_WRAPPER", "setCHD :  Option Value : " +value);
			try {
				// Only the boolean overload is looked up, so a target method with a boxed Boolean
				// parameter is not found and gives ERR_UNSUPPORTED.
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
				// The cast passes value as one boxed argument to match the boolean.class parameter
				// found above.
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
		boolean ret_bool;
		int ret_int;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getCHD(): API not supported");
		} else if (version >= 16) {
			try {
				// Returns 1 or 0 from the target's boolean. Every failure path returns -1.
				mIntent = mFusionManagerClass.getMethod("isCHD", (Class[]) null);
			} catch (SecurityException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
				return -1;
			} catch (NoSuchMethodException e) {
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
		boolean ret_val = false;
		Boolean ret_bool = null;
		Method mIntent = null;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "setSubNetRoam(boolean): API not supported");
		} else if (version >= 16) {
			Log.e("FUSION_WRAPPER", "setSubNetRoam :  Option Value : " +value);
			try {
				// Follows the same lookup, invoke and error mapping as setCHD, against
				// setSubNetRoam.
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
		boolean ret_bool;
		int ret_int;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "getSubNetRoam(): API not supported");
		} else if (version >= 16) {
			try {
				// The target method is isSubNetRoamEnabled, not getSubNetRoam.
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
		int ret_int = -1;
		Method mIntent;

		errCode = errorCode.NO_ERR;

		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "setPasswordProtectEncryption(boolean, String): API not supported");
		} else if (version >= 16) {
			try {
				// key is passed through unchanged, so a null key reaches the target as null.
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
				// If anything here throws, the assignment never happens and ret_int keeps -1,
				// including when the target returns null and the unboxing fails. A target that
				// itself returns -1 looks the same, except errCode stays NO_ERR.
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
		int ret_int = -1;
		Method mIntent;

		errCode = errorCode.NO_ERR;

		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "getPasswordProtectEncryption: API not supported");
		} else if (version >= 16) {
			try {
				// Same version gate and error mapping as setPasswordProtectEncryption. The
				// target's integer is returned as is.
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
				// A null return means either a failure or a target that returned null. Check
				// errCode to tell them apart.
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
		int ret_int = -1;
		String countryCode = null;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "getWANCountryStatus(): API not supported");
		} else if (version >= 16) {
			try {
				// The target returns a String, which is parsed below. Failures before the parse
				// return -1 at once.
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
				// parseInt does not trim or accept a null string. For example, "310" gives 310,
				// but " 310", "" or a null result throw, which sets ERR_FAILURE and keeps ret_int
				// at -1.
				ret_int =  Integer.parseInt(countryCode);
			} catch (Exception e) {
				errCode = errorCode.ERR_FAILURE;
				// This failure goes to printStackTrace rather than logError.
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
		int ret_int = -1;
		Integer ret_integer;
		Method mIntent;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			ret_int = -1;
			Log.e("FUSION_WRAPPER", "get80211wState(): API not supported");
		} else if (version >= 16) {
			try {
				// The target's Integer is returned without being mapped to 1 or 0.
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
		boolean ret_val = false;
		Boolean ret_bool = null;
		Method mIntent = null;

		errCode = errorCode.NO_ERR;
		if (version == 9 || version == 10) {
			Log.e("FUSION_WRAPPER", "wifiFactoryReset(): API not supported");
		} else if (version >= 16) {
			try {
				// Takes no arguments. The result is the target's Boolean, and false also covers
				// every failure path.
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
}
