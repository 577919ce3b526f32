package com.symbol.fusionwrapper;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FusionManager {
	/**
	 * Receiver for every reflective invoke. While it is null, calling an instance method throws
	 * NullPointerException, which each method maps to ERR_FAILURE.
	 */
	private Object mFusionManager = null;
	/**
	 * Every lookup runs against this class, which is shared by all instances. While it is null,
	 * getMethod throws NullPointerException and the result is ERR_FAILURE, not ERR_UNSUPPORTED.
	 */
	private static Class<?> mFusionManagerClass = null; 
	
	/**
	 * ERR_UNSUPPORTED is used only when the target class has no method with the requested name and
	 * parameter types.
	 */
	public static enum errorCode {
		ERR_UNSUPPORTED,
		ERR_FAILURE,
		NO_ERR
	}; 
	/**
	 * Reset to NO_ERR at the start of every method, so it describes only the most recent call on
	 * this instance. Read it straight after the call it belongs to. An unsupported version also
	 * leaves it at NO_ERR.
	 */
	public errorCode errCode;
	/**
	 * Shared by all instances. Only values of 16 and above reach the reflective path. The value 9,
	 * 10 and every other value below 16 are rejected with a log line.
	 */
	private static int version;
	
	/** Check if 11w/OKC is enabled */
	private synchronized boolean isOKCEnabled () {		
	    // Returns false on every failure path as well as when the target reports false, so only
	    // errCode can tell "disabled" apart from "could not ask".
	    errCode = errorCode.NO_ERR;
	    
	    // Versions 9 and 10 are turned away before any lookup and errCode stays NO_ERR. The final
	    // else does the same for every other version below 16.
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
				// A null parameter-type array is treated as empty, so this finds the no-argument
				// isOKCEnabled. The Method is looked up afresh on every call and never cached.
				isOKCEnabledMethod = mFusionManagerClass.getMethod("isOKCEnabled", null);
			} catch (SecurityException se) {
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return false;
			} catch (NoSuchMethodException se) {
			    // Only a missing method maps to ERR_UNSUPPORTED. Every other lookup or invoke
			    // problem is reported as ERR_FAILURE.
			    errCode = errorCode.ERR_UNSUPPORTED;
				logError(se);
				return false;
			} catch (NullPointerException se) {
			    // getMethod on a null mFusionManagerClass lands here.
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return false;
			} catch (Exception se) {
			    // Catch-all for anything else the lookup throws. Java requires it to stay after
			    // the narrower catches above.
			    errCode = errorCode.ERR_FAILURE;
				logError(se);
				return false;
			}

			try {
				// A null argument array means zero arguments. If the target returns something
				// other than a Boolean, the cast throws ClassCastException, which the final catch
				// turns into ERR_FAILURE.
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
			    // Wraps whatever the target method itself threw.
			    errCode = errorCode.ERR_FAILURE;
				logError(e);
				return false;
			} catch (NullPointerException e) {
			    // Also reached when mFusionManager is null and the target is an instance method.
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
	    boolean value = false;
	    errCode = errorCode.NO_ERR;

	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","setPMKIDEnabled(boolean): API not supported");
	       return value;
	    }
		if(version>=16) 
		{
			Method setSupplicantOpt = null;
			try {
				// boolean.class matches only a primitive boolean parameter, not Boolean. The boxed
				// argument passed to invoke is unboxed to fit it.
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
			// On success, the returned value is whatever the target returned.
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
				// As above, the lookup needs a primitive boolean parameter named setFIPSEnabled.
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
				// No-argument lookup. The null array stands for an empty parameter list.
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
    		    // Requires a primitive int parameter. The mode is passed through without any range
    		    // check here, so the target decides which values are valid.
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
        // -1 is returned for every unsupported version and every failure. If the target itself
        // returns -1, only errCode shows whether the call succeeded.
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
        
            // The target must return an int or Integer. Any other type fails the cast and is
            // reported as ERR_FAILURE.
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
	    errCode = errorCode.NO_ERR;

	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","set80211kEnabled(boolean): API not supported");
	       return false;
	    }
	    
		if(version>=16) 
		{			
			// Logged at error level before the lookup, so the value appears even when the call
			// then fails.
			Log.e("FUSION_WRAPPER","11k  Option Value : "+enable);

	        boolean value = false;
	        Method set80211kEnableMethod = null;
			try {
				// A primitive boolean parameter is required, as with the other setters.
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
				// The result is read only after the lookup and the invoke have both succeeded.
				// Every earlier exit returns false.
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
	    errCode = errorCode.NO_ERR;
	    if (version == 9 || version == 10)
	    {
	       Log.e("FUSION_WRAPPER","setBandPreference(int): API not supported");
	       return false;
	    }
	    
		if(version>=16) 
		{			
			// Logged at error level before the lookup, so it appears even for calls that fail.
			Log.e("FUSION_WRAPPER","BPreference :   Option Value : "+option);

	        boolean value = false;
	        Method setBandPreferenceMethod = null;
			try {
				// A primitive int parameter is required. The option value is passed through
				// unchanged and is interpreted only by the target.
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
	
	
	
}
