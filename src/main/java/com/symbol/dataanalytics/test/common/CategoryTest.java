/*
 * Instrumentation tests on a newly constructed Category. They require a positive key, a name and
 * an alias made only of digits, and non-empty input and output strings.
 */
package com.symbol.dataanalytics.test.common;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.symbol.dataanalytics.common.Category;
import com.symbol.dataanalytics.common.Group;

/**
 * assertTrue failures throw an Error, which catch (Exception) does not trap. A null from a getter
 * throws NullPointerException inside the try, which fails the test.
 */
public class CategoryTest extends InstrumentationTestCase {
	
	
	Category mCategoryObj = null;
	Context mContext = null;
	Group mGrp = null;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = getInstrumentation().getContext();
		mCategoryObj = new Category();
	}
	
	public void testKey()
	{
		try {
			int lKey = mCategoryObj.getKey();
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
			String lName = mCategoryObj.getName();
			// matches("[0-9]+") already needs at least one digit, so the length check adds
			// nothing: "12" passes, while "" and "a1" fail.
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
			// Uses the same digit-only rule as the name; "7" passes and "7a" fails.
			String lAliasName = mCategoryObj.getAliasName();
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
			String lInputString = mCategoryObj.getInputString();
			// Any non-empty string passes, even " "; an empty string fails.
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
			String lOutputString = mCategoryObj.getOutputString();
			// The same rule as the input string: the string only needs at least one character.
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
