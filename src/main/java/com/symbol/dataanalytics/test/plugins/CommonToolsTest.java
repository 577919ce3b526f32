/*
 * Instrumentation tests for the CommonTools service. Before each test, setUp builds a fresh
 * CommonToolsService and hands it to getCommonToolsServiceObj, then gives it the system context
 * and runs Init and PostInit, in that order. Each collect test puts one collection-level entry in
 * mCollectionLevel, waits five seconds and calls CollectAllData. It then passes the filled
 * mResultList to validateResultList, which range-checks three battery-related values. The start
 * and bind tests make no assertion and pass unless ServiceTestCase throws while launching
 * CommonTools.
 */
package com.symbol.dataanalytics.test.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.test.ServiceTestCase;
import android.util.Log;

import com.symbol.dataanalytics.plugins.commontools.BatteryBroadcastReceiver;
import com.symbol.dataanalytics.plugins.commontools.CommonTools;
import com.symbol.dataanalytics.plugins.commontools.CommonToolsService;
import com.symbol.dataanalytics.plugins.commontools.ScreenOnOffBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonToolsTest extends ServiceTestCase<CommonTools> {

	private static final String TAG = CommonToolsTest.class.getSimpleName();
	/**
	 * Built anew in setUp before every test method, so the collect tests never share this instance
	 * or its results.
	 */
	CommonToolsService mCommonToolsObj = null;
	BatteryBroadcastReceiver mBatteryBroadCastReceiver = null;
	ScreenOnOffBroadcastReceiver mMyOnScreenBroadCastReceiver = null;
	Context mContext = null;
	List<String> mCollectionLevel = null;
	List<String> mCategories = null;
	List<String> mResultList =null;
	HashMap<String, String> events = new HashMap<String, String>();
	
	
	public CommonToolsTest() {
		super(CommonTools.class);
		
	}
	
	@Override
	 protected void setUp() throws Exception 
	 {
	     super.setUp();
	     
	     // getSystemContext comes from ServiceTestCase and is filled in by super.setUp, which is
	     // why that call runs first.
	     mContext = getSystemContext();
	     mCommonToolsObj = new CommonToolsService(mContext, true);
	     mCommonToolsObj.getCommonToolsServiceObj(mCommonToolsObj);
	     mCommonToolsObj.useInstanceContext(mContext);
	     mCommonToolsObj.Init();
	     mCommonToolsObj.PostInit();
	     // New lists on every setUp, so results from one test never carry into the next.
	     mCollectionLevel = new ArrayList<String>();
		 mCategories = new ArrayList<String>();
		 mResultList = new ArrayList<String>();
		
	 }
	
	public void testStartable() {
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, CommonTools.class);
			// There is no assertion, so the test passes as long as starting the service does not
			// throw.
			startService(startIntent);
			Log.d(TAG, "Start CommonTools Service");
	 }
	
	public void testBindable() {
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, CommonTools.class);
			// This passes unless binding throws; the returned binder is not checked.
			bindService(startIntent);
			Log.d(TAG, "Bind CommonTools Service");
	}
	
	public void testCollectAllHighData() {
		  mCollectionLevel.clear();
		  // The level is one "name:value" string, and clearing first means only this level is
		  // requested.
		  mCollectionLevel.add("HighCollectionLevel:1");
		  // Wait 5000 ms, then run the collection on the test thread before the test method returns.
		  SystemClock.sleep(5000);
			  new Runnable() {
		
				   @Override
				   public void run() {
						try {
							// A status of 1 counts as success, and any other value fails, but only
							// after validateResultList has run on the results.
							int status = mCommonToolsObj.CollectAllData(mCollectionLevel, mResultList);
							validateResultList(mResultList);
							
							if(status == 1) {
								assertTrue("Success: ", true);
							}
							else {
								assertTrue("Fail: ", false);
							}
							 
						} catch (Exception e) {
							// Exceptions such as a NumberFormatException from validateResultList
							// are rethrown here, so the test fails. Assertion failures are Errors,
							// so they never reach this catch and propagate directly.
							throw new RuntimeException(e);
						}
					 
				   }
			  }.run();
		Log.d(TAG, "High Collection Level");
	 }
	
	public void testCollectAllMediumData() {
		  mCollectionLevel.clear();
		  mCollectionLevel.add("MediumCollectionLevel:1");
		  
		  SystemClock.sleep(5000);
		  new Runnable() {
			
	   @Override
	   public void run() {
		   	try {
				int status = mCommonToolsObj.CollectAllData(mCollectionLevel, mResultList);
				validateResultList(mResultList);
				if(status == 1) {
						assertTrue("Success: ", true);
					}
				else {
						assertTrue("Fail: ", false);
					}
		   	  } 
		   		catch (Exception e) {
				  // Here an exception is only printed and the test still passes; assertion
				  // failures are Errors and are not caught.
				  e.printStackTrace();
			  	 }
		   }
		  }.run();
		  Log.d(TAG, "Medium Collection Level");
	}
	
	public void testCollectAllLowData() {
		  mCollectionLevel.clear();
		  mCollectionLevel.add("LowCollectionLevel:1");
		  SystemClock.sleep(5000);
		  new Runnable() {
			
			   @Override
			   public void run() {
			   	try{
					int status = mCommonToolsObj.CollectAllData(mCollectionLevel, mResultList);
					validateResultList(mResultList);
					if(status == 1) {
						assertTrue("Success: ", true);
					}
					else {
						assertTrue("Fail: ", false);
					}
				   } 
			   		catch (Exception e) {
					  e.printStackTrace();
				    }
			   }
		   }.run();
		  Log.d(TAG, "Low Collection Level");
	}
	
	/**
	 * Each entry is read as "<prefix>:<name>=<value>". For example, "x:GetBatteryLevel=85" gives
	 * the name GetBatteryLevel and the value 85, which lies in 0..100 and passes. Text after a
	 * second ':' is dropped, and names other than the three below are parsed but never checked.
	 */
	public void validateResultList(List<String> mResultList ) {
        
		 int lSize = mResultList.size();
		 for (int i = 0; i < lSize; i++) { 
				
				String lKey = mResultList.get(i).split(":")[1];					
				String lApiName = lKey.split("=")[0];
				String lValue = lKey.split("=")[1];
					
				if(lApiName.equals("GetAcLineStatus")) {
					// The value must be 0, 1 or 2. A non-numeric value throws
					// NumberFormatException rather than failing an assertion.
					if(Integer.parseInt(lValue) >= 0 && Integer.parseInt(lValue) <=2){
							assertTrue(true);
					}
					else{
						    assertTrue(false);
					}

				}
				else if(lApiName.equals("GetBatteryLevel"))	{
					 if(Integer.parseInt(lValue) >=0 && Integer.parseInt(lValue) <=100){
							assertTrue(true);
					 }
					 else{
						   assertTrue(false);
					}
					    
					}
				else if(lApiName.equals("GetBatteryStatus"))	{
					// The value must be 1 to 5 inclusive; for example, 0 or 6 fails.
					if(Integer.parseInt(lValue) >=1 && Integer.parseInt(lValue) <=5){
							assertTrue(true);
					}
					else{
						    assertTrue(false);
					}
				}
		 	}
	}
	
}
