package com.symbol.fusionwrapper;

import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper that calls the platform Fusion manager only by method name through reflection. A method
 * missing on the device shows up as ERR_UNSUPPORTED in errCode instead of a link error. Every
 * public call is synchronized on the instance.
 */
public class FusionManager {
	
	/**
	 * Outcome of the most recent call. ERR_UNSUPPORTED means the platform class lacks the named
	 * method. ERR_FAILURE covers every other reflection or invocation failure.
	 */
	public enum errorCode
	{
		ERR_UNSUPPORTED,
		ERR_FAILURE,
		NO_ERR
	}

	
	/**
	 * Public band selector, converted to the platform's own band type before a reflective call.
	 */
	public enum BAND
	{
		BAND_2_4_GHz,
		BAND_5_0_GHz,
		BAND_AUTO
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
		// Reset first so errCode describes only this call. Each later failure overwrites it before
		// returning false.
		errCode = errorCode.NO_ERR;
		boolean result = false;
		// Versions 9 and 10 are rejected before any reflection. The call then returns false while
		// errCode stays NO_ERR, so false alone does not tell a rejected call from a platform
		// result of false.
		if (version == 9 || version == 10)
		{
			Log.e("FUSION_WRAPPER", "saveLogToFile(String): API not supported");
		} else
		{
			Method saveLogToFileMethod = null;
			try {
				// The NullPointerException branch is taken when mFusionManagerClass is null.
				// NoSuchMethodException is the only lookup failure reported as ERR_UNSUPPORTED.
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
				// Method.invoke throws NullPointerException when mFusionManager is null, since
				// this is an instance method. InvocationTargetException wraps an exception thrown
				// by the platform method itself.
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
			// Reached only when invoke returned normally, so the platform's Boolean becomes the
			// result.
			result = value;
		}
		return result;
	}

	/**
	 * Private channel filter, converted to the platform's channel type class before invoking.
	 */
	private enum WifiChannelType
	{		
		ALL,
		Enabled
	}

	
	/**
	 * Looks up the platform method by its two platform parameter types held in mBandClass and
	 * mChannelTypeClass. The wrapper's enums therefore have to be converted rather than passed as
	 * they are.
	 */
	private synchronized int getWifiBandChannels(BAND band, WifiChannelType type)
	{
		errCode = errorCode.NO_ERR;
		Method getWifiBandChannelsMethod = null;
		try {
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
		Integer x = null;
		try {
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
		return x;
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
		// Same contract as saveLogToFile. False on versions 9 and 10 or on any failure, otherwise
		// the platform's own result.
		errCode = errorCode.NO_ERR;
		boolean result = false;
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
	 * Unlike the file methods, this needs version 16 or later. Versions 9 and 10 and every version
	 * below 16 log and return false with errCode left at NO_ERR.
	 */
	private synchronized boolean setUserType(int userType)
	{
		errCode = errorCode.NO_ERR;
		boolean result = false;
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
				// userType is autoboxed into the argument array, and reflection unboxes it to
				// match the int parameter.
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
	 * -1 is returned both for an unsupported version and for every failure. Only reflection
	 * failures also change errCode.
	 */
	private synchronized int getUserType()
	{
		errCode = errorCode.NO_ERR;
		// -1 stays the result whenever the version check skips the platform call.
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
	 * Requires version 16 or later. Returns the platform's Boolean, or false when skipped or
	 * failed.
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
	 * Requires version 16 or later. False means disabled, skipped or failed; errCode separates
	 * these only for reflection failures.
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
				// The platform method looked up is "getFusionAdvancedLogging", not a name matching
				// this wrapper. Changing that string makes every call report ERR_UNSUPPORTED.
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
	 * Requires version 16 or later. The boolean is boxed for invoke and unboxed again to the
	 * platform's boolean parameter.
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
	 * Requires version 16 or later. Returns false when disabled, when skipped by version, or on
	 * any failure.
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
	 * Requires version 16 or later. False is returned when skipped or failed as well as when the
	 * platform reports false.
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
	 * Requires version 16 or later. Same false-on-failure rule as the other getters.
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
	 * Static, so all instances share the same resolved platform classes and version. Only
	 * mFusionManager differs per instance.
	 */
	private static Class mFusionManagerClass = null;
	private static Class mBandClass = null;
	private static Class mChannelTypeClass = null;
	/**
	 * Decides which calls reach the platform. 9 and 10 are refused by every method shown, and the
	 * user type, logging, roaming and preauth calls also need at least 16.
	 */
	private static int version;
	
	/**
	 * Overwritten by every call on this instance. Read it right after the call it should describe,
	 * because a later call on the same instance replaces it.
	 */
	public errorCode errCode;

	/**
	 * Target object for every invoke. While it is null, each reflective call fails with
	 * ERR_FAILURE.
	 */
	private Object mFusionManager = null;
	  
}
