/*
 * Instrumentation tests for ANR handling. One test runs ExceptionMonitor over the app's ANR file
 * path and expects 1. Two tests reach private methods through reflection:
 * ANREventHandler.getBatteryLevel, and ExceptionMonitor.getTimeStampForCurrentLine applied to a
 * sample log line. setUp gets the event handler and a fresh ExceptionMonitor from the target
 * context before each test. The expected values come from the sticky battery broadcast and from a
 * Calendar formatted in UTC.
 */
package com.symbol.dataanalytics.test.anr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.dataanalytics.anr.ANREventHandler;
import com.symbol.dataanalytics.anr.ExceptionMonitor;
import com.symbol.dataanalytics.common.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ANRProcessTest extends InstrumentationTestCase {

    private static final String TAG = ANRProcessTest.class.getSimpleName();
    private ANREventHandler anrEventHandler = null;
    private ExceptionMonitor em = null;
    private Context mContext;
    static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Logcat-style line with month, day and time but no year; the timestamp test depends on that
     * prefix, 05-24 17:02:36.
     */
    private String line = "05-24 17:02:36.343 E/ActivityManager(  820): ANR in com.sim.anr3 (com.sim.anr3/.MainActivity)";

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mContext = getInstrumentation().getTargetContext();
        anrEventHandler = ANREventHandler.getEventHandler(mContext);
        em = new ExceptionMonitor();
    }

    public void testProcessANRException() {
        String anrPath = CommonUtils.getCommonUtilsInstance().getANRFilePath(mContext) ;

        int actual = -1;

        try {
            // Any exception here fails the test through assertTrue(false), so only a clean run
            // that returns exactly 1 passes.
            actual = em.processANRException(anrPath);
        } catch (Exception e) {
            e.printStackTrace();
            assertTrue("Exception while processing anr file",false);
        }

        assertEquals(1, actual);

    }

    public void testGetBatteryLevel() {

        float resp = 0;
        Method method = null;

        try {
            // getDeclaredMethod finds private methods declared on the runtime class itself, and
            // setAccessible is needed before invoke can call a private method.
            method = anrEventHandler.getClass().getDeclaredMethod("getBatteryLevel", (Class[]) null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method != null)
            method.setAccessible(true);

        if (method != null) {
            try {
                // The result is cast to Float and unboxed. If the lookup or the call fails, the
                // error is only printed and resp stays 0.
                resp = (Float) method.invoke(anrEventHandler, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "Response from testOldVersionFound = " + resp);

        float expected = getCurrentBatteryLevel();
        // Float.equals compares the exact float bits, so both sides must compute the same value
        // with no tolerance, for example 45.0 against 45.0.
        assertEquals(Float.valueOf(expected), Float.valueOf(resp));

    }

    /**
     * Formats the calendar's instant as a UTC wall-clock string. In a zone two hours ahead of UTC,
     * 17:02:36 local becomes 15:02:36.
     */
    private String getUTCdatetime(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(cal.getTime());
        return utcTime;
    }

    public void testgetTimeStampForCurrentLine() {
        String resp = "";
        Method method = null;

        try {
            method = em.getClass().getDeclaredMethod("getTimeStampForCurrentLine", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method != null)
            method.setAccessible(true);

        if (method != null) {
            try {
                resp =  (String) method.invoke(em, line);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "Response from testgetTimeStampForCurrentLine = " + resp);

        // The sample line is read as local time in the current year and converted to UTC.
        Calendar cal = Calendar.getInstance();
        // The milliseconds of the current instant remain after set, but DATEFORMAT does not print
        // them, so they do not affect the string comparison.
        cal.set(cal.get(Calendar.YEAR), Calendar.MAY, 24, 17, 2, 36);
        String expected = getUTCdatetime(cal);
        assertEquals(expected, resp);

    }

    private float getCurrentBatteryLevel() {

        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without registering anything.
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        float btLevel = -1;

        // Fall back to 50% when the level or scale is unavailable
        if(level == -1 || scale == -1) {
            btLevel = 50.0f;
        }
        else {
           // Scales the level to a percentage; for example, level 45 with scale 100 gives 45.0,
           // and level 3 with scale 4 gives 75.0.
           btLevel= (((float)level / (float)scale) * 100.0f);
            Log.d(TAG, "Current battery level = " + btLevel);
        }
        return btLevel;
    }
}
