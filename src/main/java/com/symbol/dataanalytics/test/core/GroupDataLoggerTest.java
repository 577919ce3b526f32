/*
 * An instrumentation test case with logger, context and group fields left null; it declares no
 * test methods.
 */
package com.symbol.dataanalytics.test.core;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.datamanager.GroupDataLogger;

public class GroupDataLoggerTest extends InstrumentationTestCase {
	GroupDataLogger mObj = null;	
	Context mContext = null;	
	Group mGrp = null;
}
