/*
 * Exercises the analytics engine service in three ways: through the ServiceTestCase harness, which
 * starts or binds its own service instance; by calling onStartCommand directly on an instance
 * built in setUp; and by invoking a declared method looked up by name through reflection. The
 * harness tests pass as long as starting or binding throws nothing, while the direct calls check
 * the returned value.
 */
package com.symbol.dataanalytics.test.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.test.ServiceTestCase;

import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.core.AnalyticsEngineService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnalyticsEngineServiceTest extends
		ServiceTestCase<AnalyticsEngineService> {

	
	/**
	 * Created with new in setUp, so it is separate from the instance the harness makes for
	 * startService and bindService, and no base context is attached to it.
	 */
	AnalyticsEngineService mAnalyticsEngineServiceObj = null;	
	Context mContext = null;	
	Group mGrp = null;

	public AnalyticsEngineServiceTest() {
		super (AnalyticsEngineService.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mContext = this.getSystemContext();
		// Initialisation of data members
		mAnalyticsEngineServiceObj = new AnalyticsEngineService();

	}

	public void testStartable(){
		Intent startIntent = new Intent();
        startIntent.setClass(mContext, AnalyticsEngineService.class);
        // Passes if the harness can create and start the service without throwing; nothing is
        // asserted.
        startService(startIntent);
	}

	public void testBindable(){
		Intent startIntent = new Intent();
        startIntent.setClass(mContext, AnalyticsEngineService.class);
        bindService(startIntent);
	}
	
	public void testStartCommand(){
		try {
			Intent i = new Intent();
			i.setClass(mContext, AnalyticsEngineService.class);
						// Flags and start id are both 0, and the Intent carries only the
						// component, with no action or extras.
						int lStartCommand = mAnalyticsEngineServiceObj.onStartCommand(i, 
						0,
						0);
				
				// Only START_NOT_STICKY fails the test; any other return value leaves it passing.
				if(lStartCommand == Service.START_STICKY){
			        assertTrue("Success: ", true);
				}
				else if(lStartCommand == Service.START_NOT_STICKY){
			        assertTrue("Fail: ", false);
				}
			
		} catch (Exception e) {
			fail("onStartCommand threw: " + e);
		}
	}

	/**
	 * Invokes the private handleConfigChange method through reflection and
	 * expects it to return false.
	 */
	public void testHandleConfigChange(){
		String lMethodName = "handleConfigChange";
		Method lMethod = null;
		// A failed lookup or call fails the test, so false here comes only from the method.
		Boolean lReturnVal = false;
		try {
			// getDeclaredMethod searches only the service class itself, so the method must be
			// declared there with exactly one Intent parameter; renaming it or changing its
			// signature fails the test here.
			lMethod = mAnalyticsEngineServiceObj.getClass().getDeclaredMethod(lMethodName, new Class[]{Intent.class});
			
		} catch (NoSuchMethodException e) {
			fail("handleConfigChange not found: " + e);
		}

		Intent i = new Intent();
		i.setClass(mContext, AnalyticsEngineService.class);
		Object[] lArgObjects = new Object[]{i};

		if(lMethod!=null){
			// Without this, invoke throws IllegalAccessException when the method is not public,
			// and that would fail the test.
			lMethod.setAccessible(true);
		}
		
		Object pObject = mAnalyticsEngineServiceObj;
		
		if(lMethod!=null) {
			try {
				lReturnVal = (Boolean) lMethod.invoke(pObject, lArgObjects);
			} catch (IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				fail("handleConfigChange threw: " + e);
			}
		}
		
		// If the method returns null, both assertions are skipped and the test passes.
		if(lReturnVal!=null) {
			try {
				if(!lReturnVal){
						assertTrue("Success: ", true);
					}
					else{
						assertTrue("Fail: ", false);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
