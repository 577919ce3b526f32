package com.symbol.fusionwrapper;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper class around FusionManager's hidden API's
 * 
 * 
 */
public class FusionManager {
	/**
	 * This class is shared by all instances, while the receiver mFusionManager belongs to each
	 * instance. Methods are looked up on this class and invoked on that object.
	 */
	private static Class mFusionManagerClass = null;
	private Object mFusionManager = null;
	/**
	 * Every wrapper call overwrites this field, and nothing else sets it. Read it right after the
	 * call whose outcome you need. The methods lock the instance, but reading this field takes no
	 * lock.
	 */
	public errorCode errCode;
	
	//Android Version
	private static int version; 
	
	/**
	 * Defines the different error codes.
	 * NO_ERR is reported to the caller when the API is successful
	 * ERR_UNSUPPORTED is reported to the caller API is unsupported
	 * ERR_FAILURE is reported to the caller when API has returned error
	 * 
	 *
	 */
	public enum errorCode {        
		
        ERR_UNSUPPORTED,
        ERR_FAILURE, 
        NO_ERR;
	}
	
	/**
	 * Enable/disable Wan country
	 * @param boolean value
	 * @return boolean
	 */
	private synchronized boolean setWanCountry(boolean value){
		// Returns the hidden call's Boolean result, or false on any path that fails or is not
		// supported. errCode tells the caller which case occurred.
		int argCount = 1;
		boolean retValue = false;
		Method method = null; 
		errCode = errorCode.NO_ERR;
		
		// Only versions 16 and up reach the hidden API. Versions 9, 10 and anything else below 16
		// return false with errCode left at NO_ERR, so on those paths the return value is the only
		// sign that nothing was done.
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
			    // The hidden method is named enableWanCountry, not setWanCountry. getMethod
			    // matches parameter types exactly, so the primitive boolean.class is needed. With
			    // Boolean.class the lookup fails and ERR_UNSUPPORTED is reported.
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
		    // Both branches store the same value as the parameter. Autoboxing turns it into a
		    // Boolean for the Object[] argument.
		    if (value == true) {
		       	args[0] = true;
		    }
		    else {
		       	args[0] = false;
		    }
		        
		    try {
		       	// mFusionManager is the receiver. If it is null, invoke cannot call the instance
		       	// method and throws NullPointerException, which is caught below.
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
		    // This assumes the hidden method returns a non-null Boolean. The cast runs after the
		    // try blocks, so any other result throws out of this method.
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
		// Follows the same version gate and error mapping as setWanCountry, calling the hidden
		// setScanAssist(boolean).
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
					errCode = errorCode.ERR_FAILURE;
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
		// -1 is returned on every path that does not reach the hidden method, whatever errCode
		// ends up holding.
		int retValue = -1;
		Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
			
			Log.e("FUSION_WRAPPER", "getBandPreference(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
			
			// An empty type array selects the no-argument overload.
			Class cArg[] = new Class[]{}; 
		    Object retobj = null;
	        try {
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
		        // This assumes the hidden method returns a non-null Integer. The cast is outside
		        // the try blocks.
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
    	// Passes the power save value through unchanged. No range is checked here, so any
    	// validation happens in the hidden method.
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
    	       	// invoke's varargs box ps_val to an Integer, which is unboxed to the int parameter
    	       	// matched above.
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
        // Returns the hidden power save type, or -1 when the call is not made or fails.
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
	        // This assumes a non-null Integer result. The cast is outside the try blocks.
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
    	// Unlike the earlier setters, cArg and retobj are allocated before the version check. cArg
    	// is only filled on the supported path.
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
		       	// The int is boxed through varargs and unboxed to the int.class parameter.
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
		    // This assumes a non-null Boolean result. The cast is outside the try blocks.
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
    	// Follows the same shape as set80211wState, but with a boolean parameter.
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
		       	// The boolean is boxed through varargs and unboxed to the boolean.class parameter.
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
        // Returns 1, 0 or -1 so the int can also carry failure. For versions below 16, -1 comes
        // back with errCode still NO_ERR.
        int retValue = -1;
        Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
				Log.e("FUSION_WRAPPER", "getFTOverTheDS(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
	    		
		    Class cArg[] = new Class[]{}; 
	        try {
					// The hidden getter is named isFTOverTheDS.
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
				// The cast is inside the try, so a null or non-Boolean result falls to the generic
				// catch and gives ERR_FAILURE with -1.
				boolean retval = ((Boolean) retobj).booleanValue();
				// The Boolean is folded into an int so that -1 stays free for failure: true gives
				// 1, false gives 0.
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
    	// Follows the same shape as setFTOverTheDS, calling the hidden setAggregatedFT(boolean).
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
        // Returns 1, 0 or -1 like getFTOverTheDS. For versions below 16, -1 comes back with
        // errCode still NO_ERR.
        int retValue = -1;
        Method method = null; 
		if(	(version == 9) ||
			(version == 10) ) {  
				Log.e("FUSION_WRAPPER", "getAggregatedFT(): API not supported");
		} else if (version >= 16) { //Jelly Bean and later
	    		
		    Class cArg[] = new Class[]{}; 
	        try {
					// The hidden getter is named isAggregatedFT.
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
				// The cast is inside the try, so a null or non-Boolean result falls to the generic
				// catch and gives ERR_FAILURE with -1.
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
}
