/*
 * Instrumentation tests for the GPSInfo service. setUp builds a GPSInfoService, gives it the
 * system context and runs Init and then PostInit. The one collect test requests the high level,
 * requires a status of 1 and checks that the two device-state values in the results are all
 * digits. The start and bind tests only launch the service.
 */
package com.symbol.dataanalytics.test.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.test.ServiceTestCase;

import com.symbol.dataanalytics.plugins.gpsInfo.GPSInfo;
import com.symbol.dataanalytics.plugins.gpsInfo.GPSInfoService;

import java.util.ArrayList;
import java.util.List;

public class GpsInfoTest extends ServiceTestCase<GPSInfo> {

	
	GPSInfoService mGPSInfoObj = null;
	Context mContext = null;
	List<String> mCollectionLevel = null;
	List<String> mCategories = null;
	List<String> mResultList =null;
	
	public GpsInfoTest() {
		super(GPSInfo.class);
		
	}
	
	@Override
	 protected void setUp() throws Exception 
	 { 
	    super.setUp();
	    mContext = getSystemContext();
	    mGPSInfoObj = new GPSInfoService();
	    
	    // A RemoteException is only printed, so the tests still run even when Init or PostInit
	    // threw.
	    try{
	    mGPSInfoObj.useInstanceContext(mContext);
	    mGPSInfoObj.Init();
	    mGPSInfoObj.PostInit();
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
			startIntent.setClass(mContext, GPSInfo.class);
			// There is no assertion; the test fails only if starting the service throws.
			startService(startIntent);
			
	 }
	public void testBindable() {
		
		Intent startIntent = new Intent();
		startIntent.setClass(mContext, GPSInfo.class);
		bindService(startIntent);
	 
	 }
	
	
public void testCollectAllHighData() {
		
		mCollectionLevel.clear();
		 mCollectionLevel.add("HighCollectionLevel:1"); 
		 
		try 
		  {
			// Assertion failures below are Errors and pass through the catch; only exceptions from
			// collection or parsing reach it.
			int status = mGPSInfoObj.CollectAllData(mCollectionLevel, mResultList);     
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
			  e.printStackTrace();
			  // A parsing error in validateResultList, such as a missing '=', becomes a test
			  // failure that carries the exception text.
			  fail("Exception during collection or validation: " + e);
		 }
	 }
	
	public void validateResultList(List<String> mResultList ) {
		
		 
		 int lSize = mResultList.size();
		 for (int i = 0; i < lSize; i++) { 
				
				String lKey = mResultList.get(i).split(":")[1];					
				String lApiName = lKey.split("=")[0];
				String lValue = lKey.split("=")[1];
					
				// Only these two names are checked. "x:DeviceState=3" passes, while
				// "x:DeviceState=-1" fails because '-' is not a digit.
				if(lApiName.equals("DeviceState") || lApiName.equals("DeviceStateOnTimeDelta"))	{
					  
						if(lValue.matches("[0-9]+") && lValue.length() > 0 ) {
							  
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
