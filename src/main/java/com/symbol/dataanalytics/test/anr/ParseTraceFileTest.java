/*
 * Instrumentation test that asks ParseTraceFile to parse trace data for the target context, and
 * fails only when no list comes back.
 */
package com.symbol.dataanalytics.test.anr;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.anr.ANRpojo;
import com.symbol.dataanalytics.anr.ParseTraceFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ParseTraceFileTest extends InstrumentationTestCase{

    private Context mContext; 
	ParseTraceFile mParseTraceFile = null;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = getInstrumentation().getTargetContext();
		mParseTraceFile = new ParseTraceFile();
	}
	
	public void testParseTrace(){		
		List<ANRpojo> anrList = null;
		
		try {
			anrList = mParseTraceFile.parseTrace(mContext);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {		
			e.printStackTrace();
		}

		// FileNotFoundException and IOException are printed and leave the list null, so they fail
		// here; an empty list passes.
		if(anrList == null){
			assertTrue("ANR list obj is null", false);
		}
		
	}

}
