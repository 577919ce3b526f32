/*
 * Instrumentation tests that exercise the app's PackageManager against the MX framework service:
 * binding to it, sending provisioning XML through ProcessInput, and checking MX responses for
 * errors. setUp loads the update-config JSON from a fixed device path through HandleJSON. If that
 * read fails, it downloads the file from two URLs in turn with DownloadFile and only logs each
 * status code. Each test that talks to MX binds first, sends its XML and unbinds at the end. The
 * error-detection test works on a fixed response string and does not bind.
 */
package com.symbol.dataanalytics.test.update;

import android.content.Context;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.dataanalytics.update.DownloadFile;
import com.symbol.dataanalytics.update.HandleJSON;
import com.symbol.dataanalytics.update.PackageManager;

/**
 * Test cases for APIs in com.symbol.dataanalytics.mx and update classes.
 */
public class MxManagerTest extends InstrumentationTestCase {
	private static final String TAG = SelfUpdateClientTest.class.getSimpleName();
	private Context mContext = null;
	private PackageManager mPackageManager = null;
	private HandleJSON mHandleJSON = null;
	/**
	 * Fixed device path of the update-config JSON; setUp reads it, and on failure the downloads
	 * below write to this same path.
	 */
	private String jsonFile = "/enterprise/usr/dataanalytics/updateConfig.json";
	/**
	 * Canned MX response that holds a characteristic-error element next to a normal AnalyticsMgr
	 * characteristic; testErrorsInMXResponse expects ErrorsInMXResponse to report an error for it.
	 */
	private String mx_errorResponse = "<wap-provisioningdoc><characteristic type=\"AnalyticsMgr\" version=\"1.1\"><parm name=\"AnalyticsAction\" value=\"1\"/><parm name=\"TransportMethod\" value=\"2\"/><parm name=\"GroupAction\" value=\"1\"/><characteristic type=\"GroupLevels\"><parm name=\"WLANPerf\" value=\"4\"/><parm name=\"SmartBattery\" value=\"2\"/><parm name=\"SystemInfo\" value=\"3\"/></characteristic></characteristic><characteristic-error type=\"AnalyticsMgr\" desc=\"Query Error\"><parm-error name=\"Reason\" value=\"File Manager CSP Error\" desc=\"This is unit test for RetrunErrorToMx Function\"/></characteristic-error></wap-provisioningdoc>";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.test.InstrumentationTestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mContext = getInstrumentation().getTargetContext();
		this.mPackageManager = new PackageManager();
		this.mHandleJSON = new HandleJSON(jsonFile);
		// A successful read of the local file skips the network; only a failed read triggers the
		// two downloads.
		if (this.mHandleJSON.fetchJSON()) {
			Log.d(TAG, "fetched update config Json ");
		} else {
			// If json fetch failed then dowload the file .
			Log.e(TAG, "not able to fetch update config Json ");
			// Both sources are tried in order and both target jsonFile, so the second download
			// runs whatever status the first returned.
			String zebrUri = "https://share.example/shared/static/update-config.json";
			String zebrApi = "https://api.vendor.example/v1/config/analytics-update";
			DownloadFile df = new DownloadFile(zebrUri, this.jsonFile);
			df.Download(this.mContext);
			// Spins for as long as downloadComplete stays true; statusCode is read only after the
			// flag turns false.
			while (df.downloadComplete) {
			}
			// A status other than 200 is only logged, so setUp never fails because of a download.
			if (df.statusCode != 200) {
				Log.e(TAG,
						"Method checkUpdateConfigURL() : update config URL - "
								+ zebrUri + " ; not downloading file.");
			} else if (df.statusCode == 200) {
				Log.d(TAG,
						"Method checkUpdateConfigURL() : update config URL - "
								+ zebrUri + " ; working fine.");
			}
			df = new DownloadFile(zebrApi, this.jsonFile);
			df.Download(this.mContext);
			while (df.downloadComplete) {
			}
			if (df.statusCode != 200) {
				Log.e(TAG,
						"Method checkUpdateConfigURL() : update config URL - "
								+ zebrApi + " ; not downloading file.");
			} else if (df.statusCode == 200) {
				Log.d(TAG,
						"Method checkUpdateConfigURL() : update config URL - "
								+ zebrApi + " ; working fine.");
			}
		}

	}

	/*
	 * Test case to verify binding to MX service.
	 */
	public void testBindtoMxService() {
		boolean bindSuccess = this.mPackageManager
				.bindAidlMxFrameworkService(this.mContext);
		if (!bindSuccess) {
			Log.e(TAG, "testBindtoMxService, Failed to bind MX");
		} else {
			Log.d(TAG, "testBindtoMxService, Bind to Mx success!");
		}
		// Only the boolean from bindAidlMxFrameworkService decides this test; the log lines mirror
		// it.
		assertTrue("Failed to bind MX", bindSuccess);
	}

	/*
	 * Test Case to verify creating OMA-DM for QueryCSPVersion for MX and check
	 * response.
	 */
	public void testCheckCSPVersion() {
		// Query document asking the AnalyticsMgr characteristic for its Version; the test checks
		// only that MX answers with a non-null, non-empty string, not what version it reports.
		String inputXML = "<wap-provisioningdoc>   <characteristic type=\"AnalyticsMgr\">"
				+ "\t<parm-query name=\"Version\"/>"
				+ " \t</characteristic> </wap-provisioningdoc>";
		// Binding failure is only logged here, not asserted; the response checks below decide the
		// outcome.
		boolean bindSuccess = this.mPackageManager
				.bindAidlMxFrameworkService(this.mContext);
		if (!bindSuccess) {
			Log.e(TAG, "setUp, Failed to bind MX");
		} else {
			Log.d(TAG, "setUp, Bind to Mx success!");
		}
		String returnXMLStr = this.mPackageManager.ProcessInput(inputXML);
		Log.d(TAG, "testCheckCSPVersion, Mx response = " + returnXMLStr);
		// A null response fails here, so the null check below only guards the emptiness test,
		// where assertTrue(false) turns an empty string into a failure.
		assertNotNull("Mx is repond with null obj", returnXMLStr);
		if (returnXMLStr != null) {
			if (returnXMLStr.isEmpty()) {
				assertTrue("Empty response from MX", false);
			}
		}
		// Reached only when the assertions pass, since a failed assertion throws before this line.
		this.mPackageManager.unBind();
	}

	/*
	 * Test case to verify creating OMA-DM for UpdateCSP for MX and check
	 * response.
	 */
	public void testUpdateCSP() {
		// AppMgr upgrade request pointing at an APK in the same enterprise directory as the config
		// file; besides a non-empty reply, the test requires ErrorsInMXResponse to find no error
		// in it.
		String inputXML = "<wap-provisioningdoc>   <characteristic version=\"4.2\" type=\"AppMgr\">"
				+ "     <parm name=\"Action\" value=\"Upgrade\" />"
				+ "     <parm name=\"APK\" value=\"/enterprise/usr/dataanalytics/com.symbol.mxmf.csp.analyticsmgr.apk\" />"
				+ "   </characteristic> </wap-provisioningdoc>";
		boolean bindSuccess = this.mPackageManager
				.bindAidlMxFrameworkService(this.mContext);
		if (!bindSuccess) {
			Log.e(TAG, "setUp, Failed to bind MX");
		} else {
			Log.d(TAG, "setUp, Bind to Mx success!");
		}
		String returnXMLStr = this.mPackageManager.ProcessInput(inputXML);
		Log.d(TAG, "testUpdateCSP, Mx response = " + returnXMLStr);
		assertNotNull("Mx is repond with null obj", returnXMLStr);
		if (returnXMLStr != null) {
			if (returnXMLStr.isEmpty()) {
				assertTrue("testUpdateCSP, Empty response from MX", false);
			}
			System.out.println("Return XML " + returnXMLStr);
			assertFalse("testUpdateCSP, Couldn't update CSP",
					this.mPackageManager.ErrorsInMXResponse(returnXMLStr));
		}
		this.mPackageManager.unBind();
	}

	/*
	 * Test case to verify error response to MX.
	 */
	public void testErrorsInMXResponse() {
		// ErrorsInMXResponse gets the canned string directly and must return true because of its
		// characteristic-error element.
		boolean resp = this.mPackageManager
				.ErrorsInMXResponse(this.mx_errorResponse);
		assertTrue(resp);
		Log.d(TAG, "Response from TestErrorsInMXResponse = " + resp);
	}
}
