package com.symbol.dataanalytics.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;

/**
 * MXFrameworkService is AIDL service binding and running the MX Qry.
 * 
 */

public class MXFrameworkService {

	/** Timeout error message */
	public static final String MX_BINDING_TIME_OUT = "TIMEOUT";

	/** Exception error message */
	public static final String MX_EXCEPTION = "MX_EXCEPTION";

	private String TAG = "ZeDaPM";

	/** Check for MX Service availability. */
	private static boolean mIsMxServiceAvailable = false;

	/** Try limit count. */
	private static final int TRY_LIMIT = 20;

	/** Current try count. */
	private int mTryCount = 0;

	/** IMXFrameworkService variable. */
	private static IMxFrameworkService mMxFrameworkService;

	/** MXFrameworkService instance variable. */
	private static MXFrameworkService mMxServiceInstance = null;

	/** Mx framework Package */
	private static final String MX_FRAMEWORK_PKG = "com.symbol.mxmf";

	/** Mx framework Service Class */
	private static final String MX_FRAMEWORK_SERVICE_CLS = "com.symbol.mxmf.MxFrameworkService";

	/**
	 * Static and overwritten by every getMxServiceInstance call. onServiceConnected reads it at
	 * connection time, so the latest op wins.
	 */
	private static MxFunctions CURRENT_OP = null;

	/** Application context. */
	private Context _context;

	String MxQry_DISABLEB2M = "<wap-provisioningdoc> "
			+ "<characteristic version=\"4.2\" type=\"AppMgr\"> "
			+ "<parm name=\"Action\" value=\"DisableApplication\" /> "
			+ "<parm name=\"Package\" value=\"com.b2msolutions.elemez\" /> </characteristic> </wap-provisioningdoc>";

	String MxQry_ENABLEB2M = "<wap-provisioningdoc> "
			+" <characteristic version=\"4.2\" type=\"AppMgr\"> "
			+" \t<parm name=\"Action\" value=\"EnableApplication\" /> "
			+" \t<parm name=\"Package\" value=\"com.b2msolutions.elemez\" /> "
			+" </characteristic> </wap-provisioningdoc> ";

	private String _Mx_DA_Qry = "";
	
	public void set_MXQry(String mXQry) {
		this._Mx_DA_Qry = mXQry;
	}
	
	public String get_MXQry() {
		return _Mx_DA_Qry;
	}

	/**
	 * Privatized default constructor.
	 */
	private MXFrameworkService() {

	}

	/**
	 * Gets the instance of the MXFrameworkService class.
	 * 
	 * @return the MXFrameworkService instance
	 */
	public static MXFrameworkService getMxServiceInstance(MxFunctions op) {
		// The op is recorded even when the singleton already exists.
		CURRENT_OP = op;
		if (mMxServiceInstance == null) {
			mMxServiceInstance = new MXFrameworkService();
		}
		

		return mMxServiceInstance;
	}

	/**
	 * Checks the MX service availability.
	 * 
	 * @return MX service binding status
	 */
	public boolean isMxServiceAvailable() {
		return mIsMxServiceAvailable;
	}

	/**
	 * Binds the Aidl mx framework service.
	 * 
	 * @param context
	 *            application context
	 */
	public boolean bindAidlMxFrameworkService(Context context) {
		// At most 5 attempts. The loop stops at the first bindService call that returns true; a
		// false return or an exception tries again.
		int count = 5;// Binding Service intent retry count to 5
		int retryCnt = 0;

		boolean bBind = false;

		_context = context;

		Intent bindServiceIntent = new Intent();
		// Binding with one time service or retry Max 5 times
		while (retryCnt < count) {
			retryCnt++;
			try {
				bindServiceIntent.setComponent(new ComponentName(
						MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
				bBind = _context.bindService(bindServiceIntent,
						mAidlMxFrameworkServiceConnection, Context.BIND_AUTO_CREATE);

				// Set as soon as bindService returns, before onServiceConnected has run.
				mIsMxServiceAvailable = true;

				if (!bBind) {
					Log.e(TAG, "bindAidlMxFrameworkService: bBind=" + bBind);
					// unBind runs while the flag is still set, so a failed bind calls
					// unbindService and then clears the flag.
					unBind();
					mIsMxServiceAvailable = false;
					continue;
				}

				Log.d(TAG, "bindAidlMxFrameworkService:  bindServiceIntent="
						+ bindServiceIntent);

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e(TAG,
						"MX binding: Mx framework service binding throws exception");
				continue;
			}
			break;
		}
		return bBind;
	}

	/**
	 * Handles the Aidl Mx framework service connection.
	 */
	private ServiceConnection mAidlMxFrameworkServiceConnection = new ServiceConnection() {

		@Override
		public synchronized void onServiceConnected(ComponentName className,
				IBinder service) {
			// Each connection runs exactly one query for CURRENT_OP and then unbinds.
			mMxFrameworkService = IMxFrameworkService.Stub.asInterface(service);

			if (mMxFrameworkService != null) {
				Log.d(TAG,
						"onServiceConnected: Mx framework service is connected");
				mIsMxServiceAvailable = true;

				// UPDATEDA or a null op sends an empty string.
				String returnStr = ProcessMxQry(getConfigStrForOperation());
				Log.d(TAG, " Response from MX service =  " + returnStr);
				
				/** unbinding the service after first request */
				unBind();

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mMxFrameworkService = null;
			mIsMxServiceAvailable = false;
		}
	};

	/**
	 * Unbinds the Aidl Mx framework service.
	 */
	public void unBind() {
		// unbindService is called only while the flag is set. The flag is cleared in every case.
		if (mIsMxServiceAvailable) {
			Log.d(TAG, "Mx service is unbinded");
			_context.unbindService(mAidlMxFrameworkServiceConnection);
		}
		mIsMxServiceAvailable = false;
	}

	/**
	 * To get Mx query for MX service operation
	 * 
	 */
	private String getConfigStrForOperation() {
		
		if(CURRENT_OP == MxFunctions.ENABLEB2M){
			return MxQry_ENABLEB2M;
		}else if(CURRENT_OP == MxFunctions.DISABLEB2M){
			return MxQry_DISABLEB2M;
		}
		return "";
	}

	/**
	 * To process the Mx framework service call.
	 * 
	 * @param inputXML
	 *            Xml information
	 * @return Result string
	 */
	public String ProcessMxQry(String inputXML) {
		String retString = "";

		mTryCount = 0;

		try {
			if (!isMxServiceAvailable()) {
				// Polls 21 times at 500 ms, about 10.5 seconds, waiting for the connection.
				while (mTryCount <= TRY_LIMIT) {
					mTryCount++;

					try {
						// An interrupt is printed and polling continues.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (isMxServiceAvailable()) {
						retString = mMxFrameworkService.processXML(inputXML);
						return retString;
					}
				}

				// After polling runs out without a connection, TIMEOUT is returned.
				if (mTryCount > TRY_LIMIT) {
					mTryCount = 0;
					Log.e(TAG,
							"Timeout occured while binding to MX Service, Please check if MX is started");
					return MX_BINDING_TIME_OUT;
				}
			} else {
				// Mx Service is already binded
				retString = mMxFrameworkService.processXML(inputXML);
				Log.i("MX Service Query Result", retString);
			}

		} catch (Exception e) {
			// Any exception, including one from processXML, becomes MX_EXCEPTION.
			retString = MX_EXCEPTION;

		}
		return retString;
	}

}
