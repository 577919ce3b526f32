/*
 * Instrumentation tests for the WwanStats service, using a WanPluginStub built in setUp from the
 * system context and its ContentResolver. Init and PostInit run once, and a RemoteException there
 * is only printed. The high and medium collect tests each request one level, call CollectAllData
 * and require a status of 1. Their results only need to parse as "<prefix>:<name>=<value>". The
 * start and bind tests only launch the service.
 */
package com.symbol.dataanalytics.test.plugins;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.test.ServiceTestCase;

import com.symbol.dataanalytics.plugins.wwanstats.WanPluginStub;
import com.symbol.dataanalytics.plugins.wwanstats.WwanStats;

import java.util.ArrayList;
import java.util.List;

public class WwanStatsTest extends ServiceTestCase<WwanStats> {

	
	WanPluginStub mWwanStatsObj = null;
	Context mContext = null;
	/**
	 * Set in setUp from the system context and passed to the WanPluginStub constructor along with
	 * that context.
	 */
	ContentResolver lContentResolver = null;
	List<String> mCollectionLevel = null;
	List<String> mCategories = null;
	List<String> mResultList =null;

	
	public WwanStatsTest() {
		super(WwanStats.class);
	}
	
	 @Override
	 protected void setUp() throws Exception 
	 {
	     super.setUp();
	     mContext = getSystemContext();
	     lContentResolver = getSystemContext().getContentResolver();
	     mWwanStatsObj = new WanPluginStub(mContext, lContentResolver);
	     
	     // A RemoteException from Init or PostInit is printed and the tests still run.
	     try {
			    mWwanStatsObj.Init();
			    mWwanStatsObj.PostInit();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	 
	     mCollectionLevel = new ArrayList<String>();
		 mCategories = new ArrayList<String>();
		 mResultList = new ArrayList<String>();
		 
	 }
	 
	 public void testStartable() {
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, WwanStats.class);
			startService(startIntent);
		 }
	
	 public void testBindable() {	    
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, WwanStats.class);
			bindService(startIntent);	
		}
	   
	 public void testCollectAllHighData(){    
		    
		   mCollectionLevel.clear();
		   // Clearing first means only this single "name:value" level is requested.
		   mCollectionLevel.add("HighCollectionLevel:1"); 
		  
		   try {
			   
				   // Assertion failures are Errors and pass through the catch, while exceptions
				   // from collection or parsing fail the test with their text.
				   int status = mWwanStatsObj.CollectAllData(mCollectionLevel, mResultList);
				   validateResultList(mResultList);
				   if(status == 1) {
						assertTrue("Success: ", true);
					}
					else {
						 assertTrue("Fail: ", false);
					} 
				   }
				   catch (Exception e) {
					  fail("Exception during collection or validation: " + e);
				   }
		   
	   }

	   public void testCollectAllMediumData(){    
		    
	    	   mCollectionLevel.clear();
			   mCollectionLevel.add("MediumCollectionLevel:1"); 
			  
			   try {
				   
					   // CollectAllData runs twice with the same two lists. Only the second call's
					   // status is checked, and validation sees whatever the list holds after both
					   // calls.
					   mWwanStatsObj.CollectAllData(mCollectionLevel, mResultList);
					   int status = mWwanStatsObj.CollectAllData(mCollectionLevel, mResultList);
					   // This writes the status to standard output before validation, so it
					   // appears even if a later check fails.
					   System.out.println("********STATUS****** " +status);
					   validateResultList(mResultList);
					   if(status == 1) {
							assertTrue("Success: ", true);
						}
						else {
							 assertTrue("Fail: ", false);
						} 
					   }
					   catch (Exception e) {
						  fail("Exception during collection or validation: " + e);
					   }
			   
		   }
	   
	 /**
	  * The parameter shadows the field of the same name, and an empty list passes with no checks.
	  */
	 public void validateResultList(List<String> mResultList ){
    		 
			 int lSize = mResultList.size();
			 for (int i = 0; i < lSize; i++) { 
					
					// Entries are parsed as "<prefix>:<name>=<value>". An entry without ':' or '='
					// throws ArrayIndexOutOfBoundsException, which the caller's catch block
					// turns into a failure.
					String lKey = mResultList.get(i).split(":")[1];					
					// For example, "a:b=c" gives the name b and the value c. Neither part is
					// checked further.
					String lApiName = lKey.split("=")[0];
					String lValue = lKey.split("=")[1];					 
					 
			}   
	   }
}
