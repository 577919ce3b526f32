/*
 * Instrumentation tests for SelfUpdateClient, mostly reaching its private methods through
 * reflection. setUp builds the client on the target context and loads the update-config JSON
 * through initHandleJson. That method falls back to downloading the file from two URLs in turn
 * when the local read fails. testGetSafeStringFromJSON walks the loaded config array and reads
 * each entry's app, version and primary download path through the client's private
 * getSafeStringFromJSON, using the same-named helper here. testCheckConfig expects checkconfig to
 * return 200.
 */
package com.symbol.dataanalytics.test.update;

import android.content.Context;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.dataanalytics.update.DownloadFile;
import com.symbol.dataanalytics.update.HandleJSON;
import com.symbol.dataanalytics.update.SelfUpdateClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test cases for APIs in com.symbol.dataanalytics.update.SelfUpdateClient class.
 */
public class SelfUpdateClientTest extends InstrumentationTestCase {
	private static final String TAG = SelfUpdateClientTest.class
			.getSimpleName();
	private Context mContext = null;
	private SelfUpdateClient mSelfUpdateClient = null;
	private HandleJSON mHandleJSON = null;
	private String jsonFile = "/enterprise/usr/dataanalytics/updateConfig.json";
	private String mx_errorResponse = "<wap-provisioningdoc><characteristic type=\"AnalyticsMgr\" version=\"1.1\"><parm name=\"AnalyticsAction\" value=\"1\"/><parm name=\"TransportMethod\" value=\"2\"/><parm name=\"GroupAction\" value=\"1\"/><characteristic type=\"GroupLevels\"><parm name=\"WLANPerf\" value=\"4\"/><parm name=\"SmartBattery\" value=\"2\"/><parm name=\"SystemInfo\" value=\"3\"/></characteristic></characteristic><characteristic-error type=\"AnalyticsMgr\" desc=\"Query Error\"><parm-error name=\"Reason\" value=\"File Manager CSP Error\" desc=\"This is unit test for RetrunErrorToMx Function\"/></characteristic-error></wap-provisioningdoc>";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.test.InstrumentationTestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mContext = this.getInstrumentation().getTargetContext();
		this.mSelfUpdateClient = new SelfUpdateClient(this.mContext);
		this.initHandleJson();
	}

	/*
	 * Method to handle JSON file.
	 */
	private void initHandleJson() {
		// Loads the JSON from jsonFile. When that fails, both URLs are downloaded to the same path
		// one after another, each status is only logged, and fetchJSON is not run again
		// afterwards.
		this.mHandleJSON = new HandleJSON(this.jsonFile);
		if (this.mHandleJSON.fetchJSON()) {
			Log.d(TAG, "fetched update config Json ");
		} else {
			// If json fetch failed then download the file .
			Log.e(TAG, "not able to fetch update config Json ");
			String zebrUri = "https://share.example/shared/static/update-config.json";
			String zebrApi = "https://api.vendor.example/v1/config/analytics-update";
			DownloadFile df = new DownloadFile(zebrUri, this.jsonFile);
			df.Download(this.mContext);
			// Spins while downloadComplete is true; statusCode is read once it turns false.
			while (df.downloadComplete) {
			}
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
	 * Method to verify if Network is available or not.
	 */
	public void testIsNetworkAvailable() {
		boolean resp = false;
		Method method = null;
		try {
			// Looks up the private isNetworkAvailable(Context) and opens it with setAccessible; a
			// missing method or a failed call leaves resp false, so the assertion fails instead of
			// the test erroring.
			method = this.mSelfUpdateClient.getClass().getDeclaredMethod(
					"isNetworkAvailable", new Class[] { Context.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (method != null) {
			method.setAccessible(true);
		}
		try {
			if (method != null) {
				resp = (boolean) method.invoke(this.mSelfUpdateClient,
						this.mContext);
			}
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Response from testOldVersionFound = " + resp);
		assertTrue(resp);
	}

	/*
	 * Method to check config in JSON file and get response code
	 */
	public void testCheckConfig() {
		// Any return value other than 200 from checkconfig fails the test.
		if (this.mSelfUpdateClient.checkconfig() != 200) {
			assertTrue("Config Check failed", false);
		}
	}

	/*
	 * Reads a string from the JSON object through the client's private
	 * getSafeStringFromJSON.
	 */
	private String getSafeStringFromJSON(String string, JSONObject jObject) {
		// Returns the empty string when the private method can't be found or its call throws, so
		// callers see a failed lookup as an empty value.
		String resp = "";

		Method method = null;
		try {
			method = this.mSelfUpdateClient.getClass().getDeclaredMethod(
					"getSafeStringFromJSON",
					new Class[] { String.class, JSONObject.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (method != null) {
			method.setAccessible(true);
		}
		try {
			if (method != null) {
				resp = (String) method.invoke(this.mSelfUpdateClient, string,
						jObject);
			}
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Response from getSafeStringFromJSON = " + resp + ", Key = "
				+ string);
		if (resp.isEmpty()) {
			resp = "";
		}
		return resp;
	}

	/*
	 * Test Case to Verify getSafeStringFromJSON
	 */
	public void testGetSafeStringFromJSON() {
		// Reloads the config only if setUp left no array, so the loop below has entries to read.
		if (this.mHandleJSON == null || this.mHandleJSON.getJsonArray() == null) {
			this.initHandleJson();
		}
		JSONArray arry = this.mHandleJSON.getJsonArray();
		String PackageName = "";
		String NewVersion = "";
		String DownlodURL = "";
		JSONObject jObject = null;
		// Each pass overwrites the three strings, so the checks after the loop see the values from
		// the latest entry read; with two entries, the second entry's values are the ones asserted
		// unless reading it throws. An exception on one entry is printed and the loop moves on.
		for (int n = 0; n < arry.length(); n++) {
			try {
				jObject = arry.getJSONObject(n);
				PackageName = this.getSafeStringFromJSON("config_app", jObject);
				NewVersion = this.getSafeStringFromJSON("version", jObject);
				DownlodURL = this.getSafeStringFromJSON(
						"download_path_primary", jObject);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		Log.d(TAG, "testGetSafeStringFromJSON, PackageName = " + PackageName
				+ ", NewVersion = " + NewVersion + ", DownlodURL = "
				+ DownlodURL);
		// An empty value for any of the three keys fails the test.
		if (PackageName.isEmpty()) {
			assertTrue("PackageName is not available", false);
		}
		if (NewVersion.isEmpty()) {
			assertTrue("NewVersion is not available", false);
		}
		if (DownlodURL.isEmpty()) {
			assertTrue("DownlodURL is not available", false);
		}
	}
}
