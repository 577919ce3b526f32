/*
 * Instrumentation tests for the SystemManager service. setUp builds a SystemManagerService, gives
 * it the system context and runs Init then PostInit, and a RemoteException there is only printed.
 * Each collect test requests one level (high, medium or low), calls CollectAllData and requires a
 * status of 1. Each also requires every result value to be all digits. Any exception during
 * collection or validation turns into a test failure.
 */
package com.symbol.dataanalytics.test.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.test.ServiceTestCase;
import android.util.Log;

import com.symbol.dataanalytics.plugins.systemmanager.SystemManager;
import com.symbol.dataanalytics.plugins.systemmanager.SystemManagerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemManagerTest extends ServiceTestCase<SystemManager> {
	
    private static final String TAG = SystemManagerTest.class.getSimpleName();
    SystemManagerService mSystemManagerObj = null;
	Context mContext = null;
	List<String> mCollectionLevel = null;
	List<String> mCategories = null;
	List<String> mResultList =null;
    HashMap<String, String> events = new HashMap<String, String>();
	
	public SystemManagerTest() {
		super(SystemManager.class);
		
	}
	
	@Override
	 protected void setUp() throws Exception 
	 {
	     super.setUp();
	     
	     mContext = getSystemContext();
	     mSystemManagerObj = new SystemManagerService();
	     
	     // The context must be set before Init; if Init or PostInit throws a RemoteException, the
	     // tests still run on that instance.
	     try{
	    	 
	     mSystemManagerObj.useInstanceContext(mContext);  	  
	     mSystemManagerObj.Init();
	     mSystemManagerObj.PostInit();
	     
	     }catch(RemoteException e)
	     {
	        e.printStackTrace();
	     }
	     
	     mCollectionLevel = new ArrayList<String>();
		 mCategories = new ArrayList<String>();
		 mResultList = new ArrayList<String>();
	 }
	
	
	public void testStartable() {
		    
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, SystemManager.class);
			startService(startIntent);
			Log.d(TAG, "Start SystemManager Service");
		
	 }

     public void testBindable() {
		
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, SystemManager.class);
			bindService(startIntent);
			Log.d(TAG, "Bind SystemManager Service");
    	
	}
	
	 public void testCollectAllHighData() {		
		  mCollectionLevel.clear();
		  // The list is cleared first so only this one "name:value" level is requested.
		  mCollectionLevel.add("HighCollectionLevel:1"); 
		  
		try 
		  {

			// Assertion failures are Errors, so they skip the catch below and fail the test
			// directly.
			int status = mSystemManagerObj.CollectAllData(mCollectionLevel, mResultList);
		    validateResultList(mResultList);
		    if(status == 1)
			{
				assertTrue("Success: ", true);
			}
			else
			{
				assertTrue("Fail: ", false);
			}
			
		  } catch (Exception e) {
			  // Exceptions from collection or from parsing in validateResultList become a failure
			  // carrying their text.
			  fail("Exception during collection or validation: " + e);
		 }
		Log.d(TAG, "High Collection Level");
	 }
	
	 public void testCollectAllMediumData() {
	 	mCollectionLevel.clear();
	 	mCollectionLevel.add("MediumCollectionLevel:1");

		try 
		  {
			int status = mSystemManagerObj.CollectAllData(mCollectionLevel, mResultList);
		    validateResultList(mResultList);
		     if(status == 1)
			{
				assertTrue("Success: ", true);
			}
			else
			{
				assertTrue("Fail: ", false);
			}
			
		  } catch (Exception e) {
			  fail("Exception during collection or validation: " + e);
		 }
		Log.d(TAG, "Medium Collection Level");		
	}
	
	 public void testCollectAllLowData() {
		mCollectionLevel.clear();
	    mCollectionLevel.add("LowCollectionLevel:1");

		try 
		  {
		   int status = mSystemManagerObj.CollectAllData(mCollectionLevel, mResultList);
		   validateResultList(mResultList);
		    if(status == 1)
			{
				assertTrue("Success: ", true);
			}
			else
			{
				assertTrue("Fail: ", false);
			}
			
		  } catch (Exception e) {
			  fail("Exception during collection or validation: " + e);
		 }
		Log.d(TAG, "Low Collection Level");
	}
		
	
	/**
	 * Entries are read as "<prefix>:<name>=<value>". A missing ':' or '=' throws
	 * ArrayIndexOutOfBoundsException, which the caller turns into a failure. An empty list passes
	 * with no checks.
	 */
	public void validateResultList(List<String> mResultList ) {
		 
		 int lSize = mResultList.size();
		 for (int i = 0; i < lSize; i++) { 

				String lKey = mResultList.get(i).split(":")[1];					
				String lApiName = lKey.split("=")[0];
				String lValue = lKey.split("=")[1];
					
				// Every value must be one or more digits, whatever its name. "x:TotalMemory=2048"
				// passes, while "x:TotalMemory=2.0" or an empty value fails.
				if(lValue.matches("[0-9]+") && lValue.length() > 0 ) {
					  
						assertTrue(true);
				 }

				else {
					  assertTrue(false);
				      }

				// These values have already passed the digit check above, which needs at least one
				// character, so this length check passes for both names.
				if(lApiName.equals("TotalPhysicalMemory") || lApiName.equals("TotalMemory"))	{
					  
						if(lValue.length() > 0 ) {
							  
								assertTrue(true);
						 }
						else
							{
							  assertTrue(false);
							}
				   }
				}
	}
	
}
