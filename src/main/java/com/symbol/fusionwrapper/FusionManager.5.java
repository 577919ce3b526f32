package com.symbol.fusionwrapper;

import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Reflective wrappers around the platform FusionManager; failures are reported through errCode.
public class FusionManager
{
    /**
     * Only values of 16 and above reach the reflective calls. 9 and 10 are refused explicitly, and
     * every other value below 16 falls into the final else branch of each method. Because it is
     * static, it gates every instance the same way.
     */
    private static int version;
    /**
     * This is shared by all instances. While it is null, getMethod throws NullPointerException,
     * and each method reports that as ERR_FAILURE.
     */
    private static Class mFusionManagerClass = null;
    /**
     * This is the receiver passed to invoke. For an instance method, a null here makes invoke
     * throw NullPointerException, which is reported as ERR_FAILURE.
     */
    private Object mFusionManager = null;
    /**
     * ERR_UNSUPPORTED is set only when getMethod finds no matching method. Every other exception
     * is reported as ERR_FAILURE.
     */
    public static enum errorCode { ERR_UNSUPPORTED, ERR_FAILURE, NO_ERR };
    /**
     * Each method resets this to NO_ERR on entry, so it only describes the latest call on this
     * instance. Paths that refuse an unsupported version return false but leave it at NO_ERR.
     */
    public errorCode errCode;

    /**
     * Enables/disables autotime.
     *
     * @param enable enable or disable
     * @return succeeded/failed operation
     * @block
     */

   private synchronized boolean setAutotimeEnabled(boolean enable)
    {
        // The reset comes first so that an early return on any path leaves this call's outcome
        // rather than a stale one. synchronized keeps two calls on this instance from interleaving
        // their writes to errCode.
        errCode = errorCode.NO_ERR;
        Method m;
        Class ptypes[] = new Class[1];
        // Boolean.TYPE is the primitive boolean class. getMethod matches parameter types exactly,
        // so Boolean.class would not find a setter declared with a primitive boolean.
        ptypes[0] = Boolean.TYPE;
        // Every refused or failed path returns this default. A false result can therefore mean the
        // call never happened or the platform method returned false, and errCode tells these apart
        // only on exception paths.
        boolean ret = false;

        // 9 and 10 are refused before any lookup is attempted, and errCode stays NO_ERR on this
        // path.
        if (version == 9 || version == 10)
        {
            Log.e("FUSION_WRAPPER", "setAutotimeEnabled(boolean): API not supported");
            return ret;
        }
        else if (version >= 16)
        {
            try
            {
                // getMethod sees public methods only, including inherited ones. The name string
                // must match the platform method exactly, and a mismatch shows up at run time as
                // ERR_UNSUPPORTED rather than at compile time.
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
                // A missing method is the only case reported as unsupported rather than failed.
                errCode = errorCode.ERR_UNSUPPORTED;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                // This is reached when mFusionManagerClass is still null.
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
                // enable is autoboxed to Boolean, and invoke unwraps it for the boolean parameter.
                // The cast sits inside the try, so a non-Boolean return raises ClassCastException,
                // which the general handler below reports as ERR_FAILURE.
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
                // This wraps whatever the platform method itself threw; the original exception is
                // its cause.
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (NullPointerException e)
            {
                // For an instance method, a null mFusionManager ends up here.
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            catch (Exception e)
            {
                // The general Exception handler must stay after the specific ones, because Java
                // rejects a catch for a subclass that follows a catch for its superclass.
                errCode = errorCode.ERR_FAILURE;
                logError(e);
                return ret;
            }
            ret = result;

            return ret;
        }
        else
        {
            // Versions below 16 other than 9 and 10 land here. As in the first branch, errCode
            // stays NO_ERR.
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
        // This getter follows the same version gate and error mapping as the setter, but passes no
        // arguments.
        errCode = errorCode.NO_ERR;
        Method m;
        // getMethod treats a null parameter-type array as an empty one, so this looks up the
        // no-argument method.
        Class ptypes[] = null;
        // For a getter, false is returned both for "disabled" and for every refused or failed
        // path. Only errCode separates a failure from a real false, and it does so only when an
        // exception occurred.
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
                // This is the only unsupported outcome; a version refused above leaves NO_ERR
                // instead.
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
                // The (Object[]) cast passes null as the whole argument array rather than as one
                // null argument. invoke treats a null array as no arguments, which matches the
                // empty parameter list; without the cast, the compiler would warn about the
                // ambiguity.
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
                // Any exception thrown by the platform getter arrives wrapped here and is reported
                // as ERR_FAILURE.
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
        // This follows the same pattern as setAutotimeEnabled; only the name looked up differs.
        // The result is the platform method's own success flag.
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
                // A name that the platform class lacks surfaces as ERR_UNSUPPORTED, not as a
                // compile error.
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
                // The boxed argument must match the single boolean parameter declared in ptypes. A
                // different count or type would raise IllegalArgumentException, which is reported
                // as ERR_FAILURE.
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
        // This follows the same pattern as isAutotimeEnabled, reading the HFSR setting instead. A
        // false return with errCode still NO_ERR means either the setting is off or the version
        // was refused.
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
                // A null ptypes selects the no-argument overload only.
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
        // This follows the same pattern as the other setters. errCode is reset before the version
        // check, so a refused version also reads NO_ERR.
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
                // Lookup failures stop the method before invoke is reached, so the platform
                // setting is left untouched.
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
        // This follows the same pattern as the other getters, reading the CCKM setting.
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
                // A null argument array stands for "no arguments" here; see isAutotimeEnabled.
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
        // This follows the same pattern as the other setters, toggling FT. Its result is
        // independent of the FT-RIC setter below, which looks up a separate method.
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
                // The exact name and the single boolean parameter must both match, or getMethod
                // throws NoSuchMethodException and the call reports ERR_UNSUPPORTED.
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
        // This follows the same pattern as the other getters, reading the FT setting.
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
        // This follows the same pattern as the other setters, toggling FT-RIC through its own
        // platform method.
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
                // This uses the same version gate as every other method here. Availability is
                // still decided per method, by whether getMethod finds this name.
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
        // This follows the same pattern as the other getters, reading the FT-RIC setting.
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
        // This follows the same pattern as the other setters, toggling OKC. As everywhere in this
        // class, only versions 16 and above attempt the call.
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
                // This is the last lookup in the class. Like the others, it is repeated on every
                // call rather than cached.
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

}
