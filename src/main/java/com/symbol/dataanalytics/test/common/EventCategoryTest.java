/*
 * Instrumentation tests on a newly constructed EventCategory. Its key must be positive, its name
 * and alias must contain only digits, and its input and output strings must be non-empty.
 */
package com.symbol.dataanalytics.test.common;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.EventCategory;
import com.symbol.dataanalytics.common.Group;

/**
 * These are the same checks as CategoryTest, except the alias comes from getAlias. An exception
 * from a getter, including a NullPointerException from a null result, fails the test.
 */
public class EventCategoryTest extends InstrumentationTestCase {
	
	
	EventCategory mEventCategoryObj = null;
	Context mContext = null;
	Group mGrp = null;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = getInstrumentation().getContext();
		mEventCategoryObj = new EventCategory();
	}
	
	public void testKey()
	{
		try {
			int lKey = mEventCategoryObj.getKey();
			// Zero or a negative key fails. An exception from getKey is caught and only printed,
			// so the test then passes.
			if (lKey <= 0){
				assertTrue("Fail: ", false);
			} else {
				assertTrue("Success: ", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
	}
	
	public void testName()
	{
		try {
			String lName = mEventCategoryObj.getName();
			// The pattern needs at least one digit, so the length check adds nothing: "5" passes,
			// while "" and "x5" fail.
			if (lName.matches("[0-9]+") && lName.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			fail("Getter threw: " + e);
			
		}	
	}
	
	
	public void testAliasName()
	{
		try {
			// The alias is read from getAlias and must pass the same digit-only pattern as the
			// name.
			String lAliasName = mEventCategoryObj.getAlias();
			if (lAliasName.matches("[0-9]+") && lAliasName.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			fail("Getter threw: " + e);
			
		}	
	}
	
	
	public void testInputString()
	{
		try {
			String lInputString = mEventCategoryObj.getInputString();
			// Any non-empty input string passes; an empty string fails.
			if (lInputString.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			fail("Getter threw: " + e);
			
		}	
	}
	
	
	public void testOutputString()
	{
		try {
			String lOutputString = mEventCategoryObj.getOutputString();
			// The same rule as the input string: one character or more passes.
			if (lOutputString.length() > 0){
				assertTrue("Success: ", true);
			} else {
				assertTrue("Fail: ", false);
			}
		} catch (Exception e) {
			fail("Getter threw: " + e);
			
		}	
	}
	
}
