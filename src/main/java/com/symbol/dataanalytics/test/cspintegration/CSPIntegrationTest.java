/*
 * Drives the analytics engine service with configuration-change Intents that enable, disable or
 * reconfigure analytics, calling onStartCommand directly on an instance created in setUp. Before
 * each such call, setDAApp writes collaborators into declared fields of that instance by
 * reflection: a context, a preference manager, an MX service wrapper, a core engine manager and
 * the global application object. Each injector follows the same steps: look up the field by name,
 * make it accessible, read and log its current value, then overwrite it. The start and bind tests
 * go through the ServiceTestCase harness instead and only check that nothing is thrown.
 */
package com.symbol.dataanalytics.test.cspintegration;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.test.ServiceTestCase;
import android.util.Log;

import com.symbol.dataanalytics.common.DataAnalyticsGlobal;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.core.AnalyticsEngineService;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.manager.AnalyticsPreferenceManager;
import com.symbol.dataanalytics.manager.CoreEngineManager;
import com.symbol.dataanalytics.util.MXServiceApi;

import java.lang.reflect.Field;
import java.util.logging.Logger;

public class CSPIntegrationTest extends
		ServiceTestCase<AnalyticsEngineService> {
	/**
	 * Log tag for the before and after field values that the injectors print.
	 */
	private static final String TAG = CSPIntegrationTest.class.getSimpleName();
	/**
	 * Built in setUp and re-created by several helpers if it is null. This instance, not the
	 * harness's, receives the injected fields and the onStartCommand calls.
	 */
	AnalyticsEngineService mAnalyticsEngineServiceObj = null;
	Context mContext = null;
	Group mGrp = null;
	/**
	 * Fetched in setDAApp and written into the service's mDataAnalyticsApp field.
	 */
	DataAnalyticsGlobal mDataAnalyticsGlobal = null;
	CoreEngineManager mCoreEngineManager = null;
	MXServiceApi mMXServiceApi = null;
	/**
	 * Assigned by setUpLogger and again by setFileManager, both times from getLogger with
	 * mContext.
	 */
	Logger logger = null;
	AnalyticsPreferenceManager mAnalyticsPreferenceManager = null;

	public CSPIntegrationTest() {
		super(AnalyticsEngineService.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// The injectors reuse this context and fetch it again only if it is null.
		mContext = this.getSystemContext();
		// Initialisation of data members
		mAnalyticsEngineServiceObj = new AnalyticsEngineService();
	}

	/**
	 * Function used to test whether the service is started or not.
	 */
	public void testStartable() {
		Intent startIntent = new Intent();
		startIntent.setClass(mContext, AnalyticsEngineService.class);
		// The harness starts its own service instance, separate from mAnalyticsEngineServiceObj;
		// the test passes unless this call throws.
		startService(startIntent);
	}

	/**
	 * Function used to test whether the service is bound or not.
	 */
	public void testBindable() {
		Intent startIntent = new Intent();
		startIntent.setClass(mContext, AnalyticsEngineService.class);
		// Passes unless binding throws; the returned binder is not checked.
		bindService(startIntent);
	}

	/**
	 * Function used to test whether the analytics is enabled or not.
	 */
	public void testEnableDataanlytics() {
		try {
			Intent intent = new Intent();
			intent.setClass(mContext, AnalyticsEngineService.class);
			intent.putExtra(Constants.ENABLE_ANALYTICS,
					Constants.ENABLE_ANALYTICS);
			// Empty configuration content, unlike testConfigDataanlytics, which sends the text
			// built by constructConfig.
			String configStr = "";
			intent.setAction(Constants.CONFIG_CHANGE_INTENT);
			// Injection runs before onStartCommand so that the call sees the injected objects. If
			// a field is missing, the assertion inside setDAApp throws an assertion error, which
			// is not an Exception and so ends the test.
			setDAApp();
			intent.putExtra(Constants.CONFIG_FILE_CONTENT, configStr);
			// Stays 0 if the service object is null, which leads to the final else branch.
			int returnVal = 0;
			if (mAnalyticsEngineServiceObj != null)
				returnVal = mAnalyticsEngineServiceObj.onStartCommand(intent, 0,
						0);

			if (returnVal == Service.START_STICKY) {
				assertTrue("Success: ", true);
			} else if (returnVal == Service.START_NOT_STICKY) {
				assertTrue("Fail: ", false);
			} else {
				// Compares START_STICKY with 0, so any return value other than the two sticky
				// constants fails here.
				assertEquals("Error", Service.START_STICKY, 0);
			}
		} catch (Exception e) {
			// Catches Exception only, so assertion failures, which are Errors in JUnit 3, still
			// propagate; any other exception fails the test too.
			fail("onStartCommand threw: " + e);
		}
	}

	/**
	 * Function used to set the application
	 */
	private void setDAApp() {
		// Order matters: setDAContext fills mContext when it is null before setUpLogger and
		// setFileManager pass it to getLogger and getAnalyticsPreferenceManager.
		setDAContext();
		setUpLogger();
		setFileManager();
		setMXManager();
		// Runs after the earlier injectors, so the CoreEngineManager constructor receives a
		// service instance that already holds those fields.
		setCoreEngin();
		mDataAnalyticsGlobal = DataAnalyticsGlobal.getIntance();

		Field field = null;
		if (mAnalyticsEngineServiceObj == null) {
			mAnalyticsEngineServiceObj = new AnalyticsEngineService();
		}

		try {
			field = mAnalyticsEngineServiceObj.getClass().getDeclaredField(
					"mDataAnalyticsApp");
		} catch (NoSuchFieldException e1) {
			// A missing field is only printed here; the assertNotNull below is what fails the
			// test.
			e1.printStackTrace();
		}
		assertNotNull(
				"Null pointer for accessing field mDataAnalyticsApp", field);
		DataAnalyticsGlobal Dag = null;
		if (field != null)
			field.setAccessible(true);

		if (field != null) {
			try {
				// The current value is read only for the log line that compares it with the
				// replacement.
				Dag = (DataAnalyticsGlobal) field
						.get(mAnalyticsEngineServiceObj);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}

		}

		Log.d(TAG, "DataAnalyticsGlobal = " + Dag);
		Log.d(TAG, "mDataAnalyticsGlobal = " + mDataAnalyticsGlobal);

		if (field != null) {
			try {
				// Replaces the service's own reference with the instance returned by getIntance.
				field.set(mAnalyticsEngineServiceObj, mDataAnalyticsGlobal);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function used to set the CoreEngine object on the service object
	 */
	private void setCoreEngin() {
		// The manager is constructed with the same service instance whose mCoreEngineManager field
		// it is then written into.
		mCoreEngineManager = new CoreEngineManager(mAnalyticsEngineServiceObj);
		Field field = null;
		if (mAnalyticsEngineServiceObj == null) {
			mAnalyticsEngineServiceObj = new AnalyticsEngineService();
		}

		try {
			field = mAnalyticsEngineServiceObj.getClass().getDeclaredField(
					"mCoreEngineManager");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		assertNotNull(
				"Null pointer for accessing field mCoreEngineManager", field);
		AnalyticsPreferenceManager Dag = null;
		if (field != null)
			field.setAccessible(true);

		if (field != null) {
			try {
				Dag = (AnalyticsPreferenceManager) field
						.get(mAnalyticsEngineServiceObj);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		Log.d(TAG, "logger = " + Dag);

		if (field != null) {
			try {
				field.set(mAnalyticsEngineServiceObj, mCoreEngineManager);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function used to set the MXService object on the service object
	 */
	private void setMXManager() {

		Field field = null;
		if (mContext == null) {
			mContext = this.getSystemContext();
		}
		// Each setDAApp call builds a new MXServiceApi over the test context and puts it in the
		// service's mMXServiceApi field.
		mMXServiceApi = new MXServiceApi(mContext);

		try {
			field = mAnalyticsEngineServiceObj.getClass().getDeclaredField(
					"mMXServiceApi");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		assertNotNull("Null pointer for accessing field mMXServiceApi",
				field);
		Context Dag = null;
		if (field != null)
			field.setAccessible(true);

		if (field != null) {
			try {
				Dag = (Context) field.get(mAnalyticsEngineServiceObj);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		Log.d(TAG, "DataAnalyticsGlobal = " + Dag);
		Log.d(TAG, "mContext = " + mContext);

		if (field != null) {
			try {
				field.set(mAnalyticsEngineServiceObj, mMXServiceApi);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function used to set the context on the service object
	 */
	private void setDAContext() {
		Field field = null;
		if (mContext == null) {
			mContext = this.getSystemContext();
		}

		try {
			field = mAnalyticsEngineServiceObj.getClass().getDeclaredField(
					"context");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		assertNotNull("Null pointer for accessing field context",
				field);
		Context Dag = null;
		if (field != null)
			field.setAccessible(true);

		if (field != null) {
			try {
				Dag = (Context) field.get(mAnalyticsEngineServiceObj);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		Log.d(TAG, "DataAnalyticsGlobal = " + Dag);
		Log.d(TAG, "mContext = " + mContext);

		if (field != null) {
			try {
				// Writes the harness system context into the service's field named context, so
				// service code that reads that field uses the test context.
				field.set(mAnalyticsEngineServiceObj, mContext);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function used to set the preference manager object on the service object
	 */
	private void setFileManager() {
		// Both calls take mContext, so they rely on setDAContext having filled it first.
		mAnalyticsPreferenceManager = AnalyticsPreferenceManager.getAnalyticsPreferenceManager(mContext);
		logger = DataAnalyticsLogger.getLogger(mContext);
		Field field = null;
		if (mAnalyticsEngineServiceObj == null) {
			mAnalyticsEngineServiceObj = new AnalyticsEngineService();
		}

		try {
			field = mAnalyticsEngineServiceObj.getClass().getDeclaredField(
					"mAnalyticsPreferenceManager");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		assertNotNull(
				"Null pointer for accessing field mAnalyticsPreferenceManager", field);
		AnalyticsPreferenceManager Dag = null;
		if (field != null)
			field.setAccessible(true);

		if (field != null) {
			try {
				Dag = (AnalyticsPreferenceManager) field
						.get(mAnalyticsEngineServiceObj);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		Log.d(TAG, "logger = " + Dag);

		if (field != null) {
			try {
				field.set(mAnalyticsEngineServiceObj, mAnalyticsPreferenceManager);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function used to set the logger object on the service object
	 */
	private void setUpLogger() {
		logger = DataAnalyticsLogger.getLogger(mContext);
		Field field = null;
		if (mAnalyticsEngineServiceObj == null) {
			mAnalyticsEngineServiceObj = new AnalyticsEngineService();
		}

		try {
			field = mAnalyticsEngineServiceObj.getClass().getDeclaredField(
					"logger");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		// Passes only when the service declares no field named logger; in that case the later
		// steps are skipped and nothing is injected.
		assertNull("Null pointer for accessing field logger",
				field);
		Logger Dag = null;
		if (field != null)
			field.setAccessible(true);

		if (field != null) {
			try {
				Dag = (Logger) field.get(mAnalyticsEngineServiceObj);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		Log.d(TAG, "logger = " + Dag);

		if (field != null) {
			try {
				field.set(mAnalyticsEngineServiceObj, logger);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function used to construct the config file.
	 */
	private String constructConfig() {
		// Builds a plain-text configuration with one key-value entry per line, each ending in a
		// newline; the result is sent as the CONFIG_FILE_CONTENT extra.
		StringBuilder conf = new StringBuilder();

		conf.append("Group 5" + "\n");
		conf.append("DSDVersion" + " 1.1" + "\n");
		conf.append("TransportType" + " Cloud" + "\n");
		conf.append("MaxLogFileSize" + " 100000" + "\n");
		conf.append("SampleOnTimeChange" + " False" + "\n");
		conf.append("TransmitOnFullLog" + " False" + "\n");
		conf.append("AggregateSamplesOnFullLog" + " True" + "\n");
		conf.append("TransmitProtocol" + " LOCAL" + "\n");

		// The $GROUP and $TIME tokens stay literal in the string; nothing in this code substitutes
		// them.
		conf.append("LocalFileName"
				+ " /enterprise/motoroladc/control/"
				+ "_$GROUP" + "_$TIME"
				+ ".nv.gz" + "\n");
		conf.append("LocalCompressionMethod Gzip" + "\n");
		conf.append("LocalFreeSpaceMinimum" + " 1" + "\n");

		conf.append("TransmitFormat NV" + "\n");
		conf.append("HeaderIncludesDeviceID" + " False"
				+ "\n");
		conf.append("TransmitDelimiter" + " |" + "\n");
		conf.append("TransmitSampleDelimiter" + " CRLF"
				+ "\n");

		// The braces only group the four SampleElement lines and have no effect on scope or order.
		conf.append("SampleMinutes" + " 5" + "\n");
		{
			// Each SampleElement line names one element, followed by a LowCollectionLevel setting
			// with empty braces.
			conf.append("SampleElement"
					+ " DataTransportService LowCollectionLevel=LowCollectionLevel{}"
					+ "\n");
			conf.append("SampleElement"
					+ " CommonTools LowCollectionLevel=LowCollectionLevel{}"
					+ "\n");
			conf.append("SampleElement"
					+ " SmartBattery LowCollectionLevel=LowCollectionLevel{}"
					+ "\n");

			conf.append("SampleElement"
					+ " SystemManager LowCollectionLevel=LowCollectionLevel{}"
					+ "\n");
		}

		return conf.toString();
	}

	/**
	 * Function used to test whether the analytics is Disabled or not.
	 */
	public void testDisableDataanlytics() {
		try {
			Intent i = new Intent();
			i.setClass(mContext, AnalyticsEngineService.class);
			// Same action as the enable test, but with the disable extra and no configuration
			// content extra.
			i.setAction(Constants.CONFIG_CHANGE_INTENT);
			i.putExtra(Constants.DISABLE_ANALYTICS,
					Constants.DISABLE_ANALYTICS);
			setDAApp();

			int returnVal = 0;

			if (mAnalyticsEngineServiceObj != null)
				returnVal = mAnalyticsEngineServiceObj.onStartCommand(i, 0, 0);

			if (returnVal == Service.START_STICKY) {
				assertTrue("Success: ", true);
			} else if (returnVal == Service.START_NOT_STICKY) {
				assertTrue("Fail: ", false);
			} else {
				assertEquals("Error", Service.START_STICKY, 0);
			}
		} catch (Exception e) {
			fail("onStartCommand threw: " + e);
		}
	}

	/**
	 * Function is used to test the configuration file.
	 */
	public void testConfigDataanlytics() {
		try {
			// Re-created only if it is null; setUp normally builds it.
			if (mAnalyticsEngineServiceObj == null) {
				mAnalyticsEngineServiceObj = new AnalyticsEngineService();
			}
			Intent i = new Intent();
			i.setClass(mContext, AnalyticsEngineService.class);

			i.setAction(Constants.CONFIG_CHANGE_INTENT);

			i.putExtra(Constants.ENABLE_ANALYTICS,
					Constants.ENABLE_ANALYTICS);

			String configStr = constructConfig();
			i.putExtra(Constants.CONFIG_FILE_CONTENT, configStr);
			// setDAApp does not touch the Intent, so calling it after the extras are added changes
			// nothing about what onStartCommand receives.
			setDAApp();

			int returnVal = 0;

			if ((mAnalyticsEngineServiceObj != null) && (i != null)) {
				returnVal = mAnalyticsEngineServiceObj.onStartCommand(i, 0, 0);
			}

			if (returnVal == Service.START_STICKY) {
				assertTrue("Success: ", true);
			} else if (returnVal == Service.START_NOT_STICKY) {
				assertTrue("Fail: ", false);
			} else {
				assertEquals("Error", Service.START_STICKY, 0);
			}
		} catch (Exception e) {
			fail("onStartCommand threw: " + e);
		}
	}

}
