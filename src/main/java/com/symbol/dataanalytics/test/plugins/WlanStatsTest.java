/*
 * Instrumentation tests for the WlanStats service. setUp passes the system context to the
 * WlanStatsService constructor and then runs Init and PostInit, only printing a RemoteException.
 * The high and medium collect tests each request one level, call CollectAllData and require a
 * status of 1. validateResultList only checks that each entry parses; values are never compared.
 * The start and bind tests only launch the service.
 */
package com.symbol.dataanalytics.test.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.test.ServiceTestCase;

import com.symbol.dataanalytics.plugins.wlanstats.WlanStats;
import com.symbol.dataanalytics.plugins.wlanstats.WlanStatsService;

import java.util.ArrayList;
import java.util.List;

public class WlanStatsTest extends ServiceTestCase<WlanStats> {

	
	WlanStatsService mWlanStatsObj = null;
	Context mContext = null;
	List<String> mCollectionLevel = null;
	List<String> mCategories = null;
	List<String> mResultList =null;

	
	public WlanStatsTest() {
		super(WlanStats.class);
	}
	
	 @Override
	 protected void setUp() throws Exception 
	 {
	     super.setUp();
	     mContext = getSystemContext();
	     // The context is given to the constructor here, so no separate context call comes before
	     // Init.
	     mWlanStatsObj = new WlanStatsService(mContext);
	     
	     // If Init or PostInit throws a RemoteException, it is printed and the tests still run.
	     try {
			    mWlanStatsObj.Init();
			    mWlanStatsObj.PostInit();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	 
	     mCollectionLevel = new ArrayList<String>();
		 mCategories = new ArrayList<String>();
		 mResultList = new ArrayList<String>();
		 
	 }
	 
	 public void testStartable() {
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, WlanStats.class);
			startService(startIntent);
		 }

	 public void testBindable() {	    
		    Intent startIntent = new Intent();
			startIntent.setClass(mContext, WlanStats.class);
			bindService(startIntent);	
		}
	   
	 public void testCollectAllHighData(){    
		    
		   mCollectionLevel.clear();
		   // Clearing first means only this single "name:value" level is requested.
		   mCollectionLevel.add("HighCollectionLevel:1"); 
		  
		   try {
				   // Assertion failures are Errors and bypass the catch; exceptions from
				   // collection or parsing reach it and fail the test.
				   int status = mWlanStatsObj.CollectAllData(mCollectionLevel, mResultList);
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
					   
						   int status = mWlanStatsObj.CollectAllData(mCollectionLevel, mResultList);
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
	    * The parameter shadows the field of the same name, and an empty list passes with no
	    * checks.
	    */
	   public void validateResultList(List<String> mResultList ){
    		 
			 int lSize = mResultList.size();
			 for (int i = 0; i < lSize; i++) { 
					
					// Parsing is the only check. An entry without ':' or '=' throws
					// ArrayIndexOutOfBoundsException, which fails the calling test.
					String lKey = mResultList.get(i).split(":")[1];					
					// For example, "a:b=c=d" gives the name b and the value c, since only the
					// first two parts after splitting on '=' are read.
					String lApiName = lKey.split("=")[0];
					String lValue = lKey.split("=")[1];					 
					 
			}   
	   }
}
