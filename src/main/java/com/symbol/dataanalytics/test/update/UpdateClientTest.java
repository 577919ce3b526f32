/*
 * Instrumentation tests for UpdateClient that call its private version helpers and drive its
 * download_APK through reflection. setUp creates the client and loads the update-config JSON,
 * downloading it from two URLs in turn if the local file can't be read. The version tests invoke
 * the private newVersionFound with fixed version pairs, and fetchVersionOfCurrentPackage with no
 * arguments. The download tests reload the config and, for each entry, write the package name and
 * a chosen URL into the client's private fields through setUrlPkg. They then call download_APK,
 * which must return 200.
 */
package com.symbol.dataanalytics.test.update;

import android.content.Context;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.dataanalytics.update.DownloadFile;
import com.symbol.dataanalytics.update.HandleJSON;
import com.symbol.dataanalytics.update.UpdateClient;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test cases for APIs in com.symbol.dataanalytics.update.UpdateClient class.
 */
public class UpdateClientTest extends InstrumentationTestCase {

	private static final String TAG = SelfUpdateClientTest.class
			.getSimpleName();
	private Context mContext = null;
	private UpdateClient mUpdateClient = null;
	private HandleJSON mHandleJSON = null;
	private String jsonFile = "/enterprise/usr/dataanalytics/updateConfig.json";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.test.InstrumentationTestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mContext = this.getInstrumentation().getTargetContext();
		this.mUpdateClient = new UpdateClient(this.mContext);
		this.mHandleJSON = new HandleJSON(this.jsonFile);
		// When the local config can't be read, both sources are fetched into jsonFile one after
		// the other and only their status codes are logged; fetchJSON is not run again here.
		if (this.mHandleJSON.fetchJSON()) {
			Log.d(TAG, "fetched update config Json ");
		} else {
			// If json fetch failed then download the file.
			Log.e(TAG, "not able to fetch update config Json ");
			String zebrUri = "https://share.example/shared/static/update-config.json";
			String zebrApi = "https://api.vendor.example/v1/config/analytics-update";
			DownloadFile df = new DownloadFile(zebrUri, this.jsonFile);
			df.Download(this.mContext);
			// Spins while downloadComplete is true, then reads statusCode.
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
	 * Test Case to verify if New version of file is present to update
	 */
	public void testNewVersionFound() {
		boolean resp = false;
		Method method = null;
		try {
			// Resolves the private newVersionFound(String, String) by its exact parameter types
			// and opens it with setAccessible.
			method = this.mUpdateClient.getClass().getDeclaredMethod(
					"newVersionFound",
					new Class[] { String.class, String.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (method != null) {
			method.setAccessible(true);
		}
		try {
			if (method != null) {
				// The two versions differ only in the last field, 1234 against 1235; the test
				// expects false for this pair.
				resp = (boolean) method.invoke(this.mUpdateClient,
						new Object[] { "1.0.2.1234", "1.0.2.1235" });
			}
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Response from testNewVersionFound = " + resp);
		assertFalse(resp);
	}

	/*
	 * Test case to check if there is old version of file present to be updated
	 */
	public void testOldVersionFound() {
		boolean resp = false;
		Method method = null;
		try {
			method = this.mUpdateClient.getClass().getDeclaredMethod(
					"newVersionFound",
					new Class[] { String.class, String.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (method != null) {
			method.setAccessible(true);
		}
		try {
			if (method != null) {
				// Here the third field drops from 2 to 0 while the last rises from 1234 to 1235;
				// the test expects true for this pair.
				resp = (boolean) method.invoke(this.mUpdateClient,
						new Object[] { "1.0.2.1234", "1.0.0.1235" });
			}
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Response from testOldVersionFound = " + resp);
		assertTrue(resp);
	}

	/*
	 * Test Case to verify fetching current package version from application
	 */
	public void testFetchVersionOfCurrentPackage() {
		String resp = "";
		Method method = null;
		try {
			// A null parameter-type array selects the no-argument method, and the null argument
			// array below invokes it with none.
			method = this.mUpdateClient.getClass().getDeclaredMethod(
					"fetchVersionOfCurrentPackage", (Class<?>[]) null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (method != null) {
			method.setAccessible(true);
		}
		try {
			if (method != null) {
				resp = (String) method.invoke(this.mUpdateClient,
						(Object[]) null);
			}
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Response from testFetchVersionOfCurrentPackage = " + resp);
		// A failed lookup or call leaves resp as the empty string, which fails this assertion.
		assertFalse(resp.isEmpty());
	}

	/*
	 * Method to test primary URI download.
	 */
	public void testPrimaryURIDownload_APK() {
		// Reloads the config here instead of relying on setUp; a failed fetch is only logged
		// before the array is read.
		this.mHandleJSON = new HandleJSON(this.jsonFile);
		if (this.mHandleJSON.fetchJSON()) {
			Log.d(TAG, "fetched update config Json ");
		} else {
			Log.e(TAG, "not able to fetch update config Json ");
		}
		JSONArray arry = this.mHandleJSON.getJsonArray();
		JSONObject jObject = null;
		// Every config entry gets its own download: the package name and primary URL are written
		// into the client's fields, then download_APK runs with that state.
		for (int n = 0; n < arry.length(); n++) {
			try {
				jObject = arry.getJSONObject(n);
				String PackageName = this.getSafeStringFromJSON("config_app",
						jObject);
				String NewVersion = this.getSafeStringFromJSON("version",
						jObject);
				String primaryURL = this.getSafeStringFromJSON(
						"download_path_primary", jObject);
				// getString throws if the entry lacks download_path_secondary; the catch below
				// then skips that entry's download.
				String secURL = jObject.getString("download_path_secondary");
				this.setUrlPkg(primaryURL, PackageName);
				Log.d(TAG, "testDownload_APK, PackageName = " + PackageName
						+ ", NewVersion = " + NewVersion + ", primaryURL = "
						+ primaryURL + ", secURL = " + secURL);
				int actualReturnCode = this.mUpdateClient.download_APK();
				Log.d(TAG, "Primary download, Download status(200=Success) = "
						+ actualReturnCode);
				// AssertionFailedError is an Error, not an Exception, so the catch below does not
				// absorb a non-200 result and the test fails.
				assertEquals("Download Not succeded", 200, actualReturnCode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/*
	 * Method to Set URL for downloading APK and package, uses reflection to
	 * accomplish same.
	 */
	private void setUrlPkg(String primaryURL, String packageName) {
		// The field names must match fields declared on UpdateClient exactly; a name that doesn't
		// resolve fails the assertNotNull in getSetStringField.
		this.getSetStringField(packageName, "mPackageName");
		this.getSetStringField(primaryURL, "mDownlodURL");
	}

	/*
	 * Method to set string field in UpdateClient class and also checks if the
	 * set value is applied.
	 */
	private void getSetStringField(String value, String fieldName) {
		Log.d(TAG, "Value to set = " + value);
		Field field = null;
		try {
			// getDeclaredField finds only fields declared on UpdateClient itself, not inherited
			// ones; a missing field is printed and then fails the assertNotNull below.
			field = this.mUpdateClient.getClass().getDeclaredField(fieldName);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		String fieldValue = "";
		assertNotNull("Null pointer for accessing field" + fieldName, field);
		if (field != null) {
			field.setAccessible(true);
		}
		try {
			if (field != null) {
				// Reads the current value only to log it; the read after the write is likewise
				// logged, not asserted.
				fieldValue = (String) field.get(this.mUpdateClient);
			}
		} catch (IllegalAccessException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Before set Field Name = " + fieldValue);
		try {
			if (field != null) {
				field.set(this.mUpdateClient, value);
			}
			if (field != null) {
				fieldValue = (String) field.get(this.mUpdateClient);
			}
		} catch (IllegalAccessException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "After set Field Name = " + fieldValue);
	}

	/*
	 * Method to test secondary URI download.
	 */
	public void testSecondaryURIDownload_APK() {
		this.mHandleJSON = new HandleJSON(this.jsonFile);
		if (this.mHandleJSON.fetchJSON()) {
			Log.d(TAG, "fetched update config Json ");
		} else {
			Log.e(TAG, "not able to fetch update config Json ");
		}
		JSONArray arry = this.mHandleJSON.getJsonArray();
		JSONObject jObject = null;
		for (int n = 0; n < arry.length(); n++) {
			try {
				jObject = arry.getJSONObject(n);
				String packageName = this.getSafeStringFromJSON("config_app",
						jObject);
				String NewVersion = this.getSafeStringFromJSON("version",
						jObject);
				String primaryURL = this.getSafeStringFromJSON(
						"download_path_primary", jObject);
				// Same flow as the primary test, but the secondary URL is written into
				// mDownlodURL; the primary URL is read only for the log line.
				String secURL = jObject.getString("download_path_secondary");
				this.setUrlPkg(secURL, packageName);
				Log.d(TAG, "testDownload_APK, PackageName = " + packageName
						+ ", NewVersion = " + NewVersion + ", primaryURL = "
						+ primaryURL + ", secURL = " + secURL);
				int actualReturnCode = this.mUpdateClient.download_APK();
				Log.d(TAG,
						"Secondary download, Download status(200=Success) = "
								+ actualReturnCode);
				// A non-200 code fails the test despite the surrounding catch, since the assertion
				// error is not an Exception.
				assertEquals("Download Not succeded", 200, actualReturnCode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/*
	 * Reads a string from the JSON object through the client's private
	 * getSafeStringFromJSON.
	 */
	private String getSafeStringFromJSON(String string, JSONObject jObject) {
		// Falls back to the empty string if the private getSafeStringFromJSON can't be found or
		// its call throws.
		String resp = "";

		Method method = null;
		try {
			method = this.mUpdateClient.getClass().getDeclaredMethod(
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
				resp = (String) method.invoke(this.mUpdateClient, string,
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
}
