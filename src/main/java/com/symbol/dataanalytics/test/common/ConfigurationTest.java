/*
 * Instrumentation tests for Configuration and Group. Each test checks one value against a fixed
 * format or bound: the reload status, sample time, minute conversion, group count, DSD version,
 * transport type, and a Group's name, maximum log file size and sample minutes. setUp gets the
 * Configuration through getConfigurationInstance, and builds a new Group from the same
 * instrumentation context before each test.
 */
package com.symbol.dataanalytics.test.common;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.Group;

import java.util.List;

/**
 * Assertion failures escape catch (Exception). Exceptions from the code under test, null results
 * included, are only printed and the test passes, except in testAReadConfiguration, which fails.
 */
public class ConfigurationTest extends InstrumentationTestCase {
	
	
	Configuration mConfigurationObj = null;
	Context mContext = null;
	List<String> mResultList = null;
	Group mGrp = null;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = getInstrumentation().getContext();
		mConfigurationObj = Configuration.getConfigurationInstance(mContext);
		mGrp = new Group(mContext);
	}
	
	public void testAReadConfiguration()
	{
		try {
			// Only a return of -1 fails; any other value, such as 0 or 1, passes.
			if ( mConfigurationObj.reloadConfig() == -1){
				assertTrue("Fail: ", false);
			} else {
				assertTrue("Success: ", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail("Reloading configuration threw: " + e);
		}	
	}

	public void testBReloadConfiguration()
	{
		try {
			
			int lReloadConfigStatus = mConfigurationObj.reloadConfig();
			
			
			// A result of 1 passes and -1 fails. Any other value, for example 0, matches neither
			// branch, so the test passes without an assertion failing.
			if (lReloadConfigStatus == 1){
				assertTrue("Success: ", true);
			} else if (lReloadConfigStatus == -1) {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	
	
	public void testSampleTime()
	{
		try {
			
			// The sample time must be strictly positive, so 0 fails.
			int lSampleTime = mConfigurationObj.getSampleTime();
			if (lSampleTime > 0 ){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	public void testConvertMinutes()
	{
		try {
			
			// Passes only when converting 60 gives less than 60: 59 passes and 60 fails.
			int lConvertMinutes = mConfigurationObj.convertMins(60);
			if (lConvertMinutes < 60){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
		
	public void testGroupCount()
	{
		try {
			
			int lGroupCount = mConfigurationObj.getGroupCount();
			System.out.println("Group count is " + lGroupCount);
			// Zero to four groups pass, so an empty configuration still passes this check.
			if (lGroupCount <= 4){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	
	public void testGroupName()
	{
		try {
			String lGroupName = mGrp.getName();
			if (lGroupName.matches("[0-9]+") && lGroupName.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	public void testDSDVersion()
	{
		try {
			
			String lDSDVersion = Configuration.getDsdVersion();
			System.out.println("Configurtion string received " + lDSDVersion);
			// Digits and dots in any order pass, so "1.2.3" passes and "v1" fails; "..." also
			// passes.
			if (lDSDVersion.matches("[0-9.]+") && lDSDVersion.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}	
		
	public void testTransportType()
	{
		try {
			
			String lStatus = Configuration.getTransportType();
			// The comparison ignores case, so "cloud" and "FILEBASED" both pass.
			if (lStatus.equalsIgnoreCase("Cloud") || lStatus.equalsIgnoreCase("FileBased")){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	public void testMaxLogFileSize()
	{
		try {
			
			String lMaxLogFileSize = mGrp.getMaxLogFileSize();
			if (lMaxLogFileSize.matches("[0-9]+") && lMaxLogFileSize.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	public void testSampleMinutes()
	{
		try {
			
			String lSampleMinutes = mGrp.getSampleMinutes();
			// The && order makes sure parseInt runs only on a digit string. "0" and "60" pass,
			// "61" fails, and a digit string too long for an int makes parseInt throw, which is
			// only printed.
			if (lSampleMinutes.matches("[0-9]+") && lSampleMinutes.length() > 0 && Integer.parseInt(lSampleMinutes) <= 60){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
}
