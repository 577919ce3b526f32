/*
 * Instrumentation test class whose setUp gets the instrumentation context and a newly constructed
 * EventDCAInstance; the class declares no test methods of its own.
 */
package com.symbol.dataanalytics.test.common;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.EventDCAInstance;
import com.symbol.dataanalytics.common.Group;

public class EventDCAInstanceTest  extends InstrumentationTestCase {
	
	
	EventDCAInstance mEventDCAInstanceObj = null;
	Context mContext = null;
	Group mGrp = null;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = getInstrumentation().getContext();
		mEventDCAInstanceObj = new EventDCAInstance();
		
	}
	
	
}
