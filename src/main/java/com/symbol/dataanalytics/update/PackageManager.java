/*
 * Binds to the MX framework service over AIDL, sends it XML requests and checks its XML replies
 * for errors. A caller first calls bindAidlMxFrameworkService, which only requests the binding;
 * the connection arrives later through the ServiceConnection callback, which stores the service
 * proxy and sets the availability flag. ProcessInput reads that flag, waits for it when needed,
 * then passes the XML to processXML, and ErrorsInMXResponse can scan the returned text. The proxy
 * and the availability flag are static, so all instances share one connection state, while
 * mIsBound and the context belong to each instance; unBind ends the binding.
 */
package com.symbol.dataanalytics.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.mxmf.IMxFrameworkService;

import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PackageManager {
	/**
	 * Static so the proxy delivered to one instance's connection is seen by every instance; only
	 * the connection callbacks set or clear it.
	 */
	private static IMxFrameworkService mMxFrameworkService = null;
	private Context _context;
	private String TAG = "ZeDaPM";
	/**
	 * Counts 500 ms poll rounds in ProcessInput; it is reset at the start of each call and on
	 * timeout.
	 */
	private int mTryCount =0;
	/**
	 * Set only after bindService accepted a request, so unBind calls unbindService only for a
	 * binding this instance requested.
	 */
	private boolean mIsBound = false;
	/**
	 * Assigned in bindAidlMxFrameworkService; the exception path of ProcessInput uses it, so
	 * binding has to happen before processing.
	 */
	Logger mLogger = null;
	
	private static final String MX_FRAMEWORK_SERVICE_CLS = "com.symbol.mxmf.MxFrameworkService";
	private static final String MX_FRAMEWORK_PKG = "com.symbol.mxmf";
	public static final String MX_EXCEPTION = "MX_EXCEPTION";
	public static final String MX_BINDING_TIME_OUT = "TIMEOUT";	
	
	//Maximum number of 500 ms waits for the MX service to bind
	private static final int TRY_LIMIT = 20;
	
	/**
	 * Shared flag that ProcessInput polls; it is true from onServiceConnected with a non-null
	 * proxy until a disconnect or unBind.
	 */
	private static boolean mIsMxServiceAvailable = false;
	public boolean isMxServiceAvailable() {
		return mIsMxServiceAvailable;
	}
	
	
	private ServiceConnection mAidlMxFrameworkServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,IBinder iservice) {
			// asInterface turns the raw binder into the IMxFrameworkService proxy; the flag is
			// raised only when that proxy is non-null.
			mMxFrameworkService = IMxFrameworkService.Stub.asInterface(iservice);
			if (mMxFrameworkService != null) {
				Log.d(TAG, "onServiceConnected: Mx framework service is connected");
				mIsMxServiceAvailable = true;
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Clearing both makes later ProcessInput calls wait again, and time out, until the
			// service reconnects.
			mMxFrameworkService = null;
			mIsMxServiceAvailable = false;
		}
	};
	
	
	public boolean bindAidlMxFrameworkService(Context context) {
		boolean bBind = false;
		int count = 5;
		int retryCnt = 0;
		_context = context;

		mLogger = DataAnalyticsLogger.getLogger(_context);

		Intent bindServiceIntent = new Intent();

		// Up to 5 attempts with no pause between them, stopping at the first accepted request; an
		// attempt that throws still counts and leaves bBind at its prior value.
		while (retryCnt < count) {
			retryCnt++;
			try {
				bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
				// A true result means only that the request was accepted; the proxy reaches
				// onServiceConnected later and asynchronously.
				bBind = _context.bindService(bindServiceIntent, mAidlMxFrameworkServiceConnection,Context.BIND_AUTO_CREATE);
				if (!bBind) {		
					Log.e(TAG, "bindAidlMxFrameworkService: bBind=" + bBind);
					mLogger.severe("bindAidlMxFrameworkService: bBind=" + bBind);
					mIsMxServiceAvailable = false;
				} 
				else {
					Log.d(TAG, "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
					mLogger.info("bindAidlMxFrameworkService:  bindServiceIntent="+ bindServiceIntent);
					mIsBound = true;
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e(TAG, "MX binding: Mx framework service binding throws exception");
				mLogger.info("PackageManager - Binding Exception :- "+ ex.getMessage());

			}

		}
		
		// Result of the last attempt: true once a request was accepted, false after 5 rejections
		// or exceptions.
		return bBind;
	}
	
	
	/**
	 * Unbinds whenever a bind request was accepted. The flag is cleared in either case.
	 */
	public void unBind(){
		if (mIsBound) {
			_context.unbindService(mAidlMxFrameworkServiceConnection);
			mIsBound = false;
		}
		mIsMxServiceAvailable = false;
	}
	
	
	public boolean ErrorsInMXResponse(String response){
		
		boolean errorsFound = false ;
		
		// An empty reply counts as an error and is not parsed.
		if (response.isEmpty()) {
			Log.e(TAG, "Empty response from MX..");
			errorsFound = true;
		} else {

			// check for any error in response
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				// The reply is prefixed with an XML declaration before it is parsed.
				is.setCharacterStream(new StringReader(
						"<?xml version=\"1.0\"?>" + response));

				try {
					Document doc = db.parse(is);
					// Only error elements inside wap-provisioningdoc elements are counted, so a
					// reply with no such element yields false; for example, one
					// wap-provisioningdoc holding a single characteristic-error with type and desc
					// attributes makes the result true.
					NodeList nodes = doc.getElementsByTagName("wap-provisioningdoc");
					// traverse
					for (int i = 0; i < nodes.getLength(); i++) {
						Element dsdelement = (Element) nodes.item(i);
						NodeList charErrorNodes = dsdelement.getElementsByTagName("characteristic-error");
						for (int k = 0; k < charErrorNodes.getLength(); k++) {
							Element errorelement = (Element) charErrorNodes.item(k);
							String errType = errorelement.getAttribute("type");
							String errDesc = errorelement.getAttribute("desc");
							
							Log.e("Characteristic-Error, "	+ "Failed to process DSD setting of type" + errType, "Error Message:" + errDesc);
							errorsFound = true;
						}
						NodeList paramErrorNodes = dsdelement.getElementsByTagName("parm-error");
						for (int k = 0; k < paramErrorNodes.getLength(); k++) {
							Element errorelement = (Element) paramErrorNodes.item(k);
							String errDesc = errorelement.getAttribute("desc");
							
							Log.e("Param-Error", errDesc);
							errorsFound = true;
						}

					}

				} catch (SAXException e) {
					// A reply that is not well-formed XML is reported as an error instead of being
					// thrown.
					errorsFound = true;
					Log.e("Error While processing MX response ",e.getMessage());
				} catch (IOException e) {
					errorsFound = true;
					Log.e("Error While processing MX response ",e.getMessage());
				}
			} catch (ParserConfigurationException e) {
				errorsFound = true;
				Log.e("Error While processing MX response ", e.getMessage());
			}
		}
		
			return errorsFound;
	
	}
	
	/**
	 * If the service is not bound yet, this polls every 500 ms up to TRY_LIMIT + 1 = 21 times
	 * (about 10.5 s). It sends as soon as the service connects. If the service never connects,
	 * MX_BINDING_TIME_OUT is returned. Any exception from the call returns MX_EXCEPTION.
	 */
	public String ProcessInput(String inputXML){
		
		String retString ="";
		// Reset per call so each call gets the full wait.
		mTryCount = 0;
	
		

		try {

			//Wait for the Mx framework service to bind if it is not bound yet
			if (!isMxServiceAvailable()) {			

				//Give more time to bind
				//We will wait at max (TRY_LIMIT + 1) x 500ms
				while (mTryCount <= TRY_LIMIT) {
					mTryCount++;
					try {

						// An interrupt only cuts this wait short; polling continues.
						Thread.sleep(500);

					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (isMxServiceAvailable()) {
						retString = mMxFrameworkService
								.processXML(inputXML);
						break;
					}
				}
				

				// Reached both after a send during the wait and after the loop runs out; only the
				// still-unavailable case returns the timeout marker.
				if (!isMxServiceAvailable()) {
					mTryCount = 0;
					Log.e(TAG, "Timeout occured while binding to MX Service, Please check if MX is started");
					return MX_BINDING_TIME_OUT;
				}
			}
			else{		
				retString = mMxFrameworkService.processXML(inputXML);
				// Only this direct path logs the reply; a reply obtained after waiting is returned
				// without logging.
				Log.i("MX Service Query Result", retString);
			}


		} catch (Exception e) {
			mLogger.info("MXFrameworkService Utility - Exception :- "+ e.getMessage());

			return MX_EXCEPTION;
		}
		return retString;
	}
	
	

	
}
