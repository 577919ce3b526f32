/*
 * Holds a collection instance, a context and a group, all left null; it declares no test methods.
 */
package com.symbol.dataanalytics.test.core;

import android.content.Context;

import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.core.EventMetricsCollection;

public class EventMetricsCollectionTest {
	EventMetricsCollection mEventMetricsCollectionObj = null;	
	Context mContext = null;	
	Group mGrp = null;

}
