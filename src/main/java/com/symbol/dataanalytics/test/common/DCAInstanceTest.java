/*
 * Instrumentation test that builds a default DCAInstance and requires its polling interval to be a
 * non-null string of digits.
 */
package com.symbol.dataanalytics.test.common;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.DCAInstance;
import com.symbol.dataanalytics.common.Group;

public class DCAInstanceTest  extends InstrumentationTestCase {
	
	
	DCAInstance mDCAInstanceObj = null;
	Context mContext = null;
	Group mGrp = null;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = getInstrumentation().getContext();
		mDCAInstanceObj = new DCAInstance();
		
	}
	
	public void testPollingInterval()
	{
		try {
			String lPollingInterval = mDCAInstanceObj.getPollingInterval();
			// Null is checked first, so a null value fails through the assertion rather than
			// through a NullPointerException. "30" passes and "30s" fails; an exception from the
			// getter is only printed.
			if (lPollingInterval != null && lPollingInterval.matches("[0-9]+") && lPollingInterval.length() > 0){
				assertTrue("Polling Interval Success: ", true);
			} else {
				assertTrue("Polling Interval Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	

}
