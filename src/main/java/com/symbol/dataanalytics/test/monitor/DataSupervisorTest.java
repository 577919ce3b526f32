/*
 * Instrumentation tests for the DataSupervisor singleton: one checks that the factory returns an
 * object, and the others reach private methods by reflection. Each reflective test looks the
 * method up by name and parameter types, makes it accessible, and invokes it on the instance from
 * setUp. It then logs the result and asserts on it. A lookup or invocation failure is only
 * printed, so the result keeps its starting value, false or 0, for the assertion.
 */
package com.symbol.dataanalytics.test.monitor;

import android.content.Context;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.dataanalytics.monitor.DataSupervisor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *     DataSupervisor Unit Tc
 **/

public class DataSupervisorTest extends InstrumentationTestCase {
    private static final String TAG = DataSupervisorTest.class.getSimpleName();
    Context mContext;
    DataSupervisor mDataSupervisor;
    /**
     * Static, so its value carries across test methods in the same process; it selects which
     * outcome testIsDateChanged expects.
     */
    public static boolean isFistTime = true;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        mContext = this.getInstrumentation().getTargetContext();
        mDataSupervisor = DataSupervisor.getDataSupervisorInstance(mContext);
    }

    /**
     * Test that the instance is not null
     */
    public void testGetDataSupervisorInstance() {

        assertNotNull("Obj is null", DataSupervisor.getDataSupervisorInstance(mContext) );

    }

    /**
     * Test the private isDateChanged method through reflection
     */
    public void testIsDateChanged() {

        boolean resp = false;
        Method method = null;
        try {
            // A null Class array looks up the no-argument isDateChanged.
            method = mDataSupervisor.getClass().getDeclaredMethod("isDateChanged", (Class[]) null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method != null){
            method.setAccessible(true); //you must set this flag to perform reflection on private methods
        }
        if(method != null){
            try {
                // The cast unboxes the Boolean that invoke returns.
                resp = (boolean)method.invoke(mDataSupervisor,(Object[]) null);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "Response from testIsDateChanged = " + resp);

        // While isFistTime is true the date must be reported unchanged; once it has been set
        // false, a change is expected and the flag is put back to true, so the next run expects no
        // change again.
        if(!isFistTime){
            isFistTime = true;
            assertTrue(resp);
        }else {
            assertFalse(resp);
        }

    }

    /**
     * Test that getDataUpload returns 10 for the value 10.
     */
    public void testGetMetricDataUpload() {

        int resp = 0;
        Method method = null;
        try {
            // int.class selects the overload taking a primitive int; Integer.class would not match
            // it.
            method = mDataSupervisor.getClass().getDeclaredMethod("getDataUpload", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method != null){
            method.setAccessible(true); //you must set this flag to perform reflection on private methods
        }
        if(method != null){
            try {
                // The 10 is boxed for invoke and the Integer result unboxed; the assertion
                // requires getDataUpload to return its argument, so 10 in gives 10 out.
                resp = (int)method.invoke(mDataSupervisor, 10);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "Response from testGetMetricDataUpload = " + resp);

        assertEquals(10, resp);
    }

    /**
     * Test that getDataUpload returns 20 for the value 20.
     */
    public void testGetEventDataUpload() {

        int resp = 0;
        Method method = null;
        try {
            method = mDataSupervisor.getClass().getDeclaredMethod("getDataUpload", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method != null){
            method.setAccessible(true); //you must set this flag to perform reflection on private methods
        }
        if(method != null){
            try {
                // Same lookup as the metric test but with 20, so together the two tests check that
                // the method returns its input for two different values.
                resp = (int)method.invoke(mDataSupervisor, 20);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "Response from testGetEventDataUpload = " + resp);

        assertEquals(20, resp);
    }

}
