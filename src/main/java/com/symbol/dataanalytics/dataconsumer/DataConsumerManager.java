/*
 * Keeps one shared registry of external data consumers and answers their requests for collected
 * metrics. isIntentConsumed is the entry point: it dispatches subscribe, unsubscribe, DCA-list
 * refresh and on-demand data intents, and each acts only when local data access is enabled and the
 * engine state is RUNNING. Subscribing adds a DataConsumer entry and then binds to the service
 * whose intent-filter category equals the consumer name. Data requests map each module name to the
 * categories to collect, have PluginManager fill a buffer, turn the metric pairs into a JSON
 * object and report the outcome through RESPONSE_CODE "1", "0" or "-1". mEngineDCAList, the set of
 * configured module names, is rebuilt at construction and on each onConfigChange and decides which
 * requested DCAs count as unknown.
 */
package com.symbol.dataanalytics.dataconsumer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.aidl.IDataConsumer;
import com.symbol.dataanalytics.common.Category;
import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.DataAnalyticsGlobal;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.common.Module;
import com.symbol.dataanalytics.constants.DataAnalyticsState;
import com.symbol.dataanalytics.manager.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConsumerManager {
	private static final String TAG = DataConsumerManager.class.getSimpleName();
	/**
	 * Created by the first getInstance call, with the Context passed at that time.
	 */
	private static DataConsumerManager mConsumerManager = null;
	/**
	 * Lookups build a fresh DataConsumer from a name and search with contains/indexOf, so matching
	 * depends on DataConsumer's equals.
	 */
	private static List<DataConsumer> mConsumerList = null;
	private Context mContext = null;
	/**
	 * Distinct module names from all configured groups, in configuration order.
	 */
	List<String> mEngineDCAList = null;
	DataAnalyticsGlobal mDataAnalyticsApp = null;
	/**
	 * Used by getDataIntoBuffer; while it is null, no module data is collected.
	 */
	private static PluginManager mPluginManager;

	/**
	 * mContext must be set before populateEngineDCAList runs, because that method reads the
	 * Configuration for this context.
	 */
	private DataConsumerManager(Context ctx) {
		mConsumerList = new ArrayList<DataConsumer>();
		mContext = ctx;
		mPluginManager = PluginManager.getPluginManagerInstance(mContext);
		populateEngineDCAList();
	}

	public List<DataConsumer> getDataConsumerList() {
		return mConsumerList;
	}

	/**
	 * The ctx argument is used only when the instance is first created; later calls return the
	 * existing manager unchanged.
	 */
	public static DataConsumerManager getInstance(Context ctx) {
		if (mConsumerManager == null) {
			mConsumerManager = new DataConsumerManager(ctx);
		}

		return mConsumerManager;
	}

	/**
	 * Rebuilds the engine module list, so later error reports in addErrorInResponse see newly
	 * configured modules.
	 */
	public void onConfigChange() {
		populateEngineDCAList();
	}

	private void populateEngineDCAList() {
		// A new list replaces the old one, so if getGroups returns null the engine list stays
		// empty.
		mEngineDCAList = new ArrayList<String>();

		Configuration config = Configuration.getConfigurationInstance(mContext);
		List<Group> groups = config.getGroups();

		if (groups != null) {
			for (Group gp : groups) {
				List<Module> modelList = gp.getModuleList();
				for (Module m : modelList) {
					if (!mEngineDCAList.contains(m.getName()))
						mEngineDCAList.add(m.getName());
				}
			}
			StringBuilder sb = new StringBuilder();
			for (String eDca : mEngineDCAList) {
				sb.append(eDca);
			}
			Log.v(TAG, "Engine DCA List = " + sb.toString());
		}
	}

	/**
	 * Returns the registered instance when the name is known; otherwise a new, unregistered
	 * DataConsumer with that name, so the result is never null.
	 */
	public DataConsumer getDataConsumer(String consumerName) {
		DataConsumer dc = new DataConsumer(consumerName);
		if (mConsumerList.contains(dc)) {
			int index = mConsumerList.indexOf(dc);
			dc = mConsumerList.get(index);
		} else {
			Log.d(TAG, "Data Consumer not exist!!");
		}
		return dc;
	}

	public void addValues(String dcaName, String data) {
		for (DataConsumer dc : mConsumerList) {
			dc.addValues(dcaName, data);
		}
	}

	/**
	 * Returns true for all four known actions even when the gate is closed and nothing is done,
	 * and false for any other action or a null action.
	 */
	public boolean isIntentConsumed(Intent intent) {
		boolean isLocalDataAcessEnabled = false;
		// Refreshed on every call; isEngineRunning reads this field, so it must be set before the
		// gate is computed.
		mDataAnalyticsApp = DataAnalyticsGlobal.getIntance();
		if (mContext != null) {
			isLocalDataAcessEnabled = Configuration.getConfigurationInstance(mContext)
					.isLocalDataAccessEnabled();
		}
		boolean isEngineRunningLDAEnabled = isLocalDataAcessEnabled && isEngineRunning() ? true
				: false;

		String action = intent.getAction();
		boolean isIntentConsumed = false;

		if (action != null) {
			switch (action) {
			case "com.symbol.dataanalytics.SUBCRIBE_CONSUMER":
				if (isEngineRunningLDAEnabled)
					subcribeConsumer(intent);
				isIntentConsumed = true;
				break;
			case "com.symbol.dataanalytics.GET_DCA_DATA":
				if (isEngineRunningLDAEnabled)
					getDCAData(intent);
				isIntentConsumed = true;
				break;
			case "com.symbol.dataanalytics.REFRESH_DCA_LIST":
				if (isEngineRunningLDAEnabled)
					refreshDCAList(intent);
				isIntentConsumed = true;
				break;
			case "com.symbol.dataanalytics.UNSUBCRIBE_CONSUMER":
				if (isEngineRunningLDAEnabled)
					unSubcribeConsumer(intent);
				isIntentConsumed = true;
				break;
			}
		}
		return isIntentConsumed;
	}

	/**
	 * Depends on mDataAnalyticsApp having been set by isIntentConsumed.
	 */
	private boolean isEngineRunning() {
		if (mDataAnalyticsApp.getMotoDCState() == DataAnalyticsState.RUNNING) {
			return true;
		}
		return false;
	}

	/**
	 * A name already in the list returns early. A missing CONSUMER_SERVICE_NAME extra gives "",
	 * which addConsumerToList refuses, so the bind finds no entry and fails.
	 */
	private void subcribeConsumer(Intent intent) {
		String consumerName = getConsumerName(intent);
		if (mConsumerList.contains(new DataConsumer(consumerName))) {
			Log.d(TAG, "Consumer already subscribed. consumerName = " + consumerName);
			return;
		}
		// The entry is added before binding because bindConsumerService looks it up in the list to
		// hand to the connection.
		addConsumerToList(consumerName);

		if (findServiceAndBind(intent, consumerName)) {
			Log.d(TAG, consumerName + " successfully bound. consumerName = " + consumerName);
		} else {
			Log.e(TAG, consumerName + " failed to bind. consumerName = " + consumerName);
			// A consumer that could not be bound has no DCA list, so it must not stay in the list.
			mConsumerList.remove(new DataConsumer(consumerName));
		}
	}

	private void addConsumerToList(String consumerName) {
		Log.d(TAG, "addConsumerToList, consumerName = " + consumerName);

		if ((consumerName != null) && !consumerName.isEmpty()) {
			DataConsumer dc = new DataConsumer(consumerName);
			if (!mConsumerList.contains(dc)) {
				mConsumerList.add(dc);
			} else {
				Log.e(TAG, "Consumer already exist");
			}
		} else {
			Log.e(TAG,
					"Not able to extract consumer from the intent, subscription failed!. consumerName = "
							+ consumerName);
		}
	}

	/**
	 * GET_RESOLVED_FILTER makes each ResolveInfo carry its matched filter, whose categories are
	 * compared with the consumer name. The break leaves only the inner loop, so every resolved
	 * service listing that name is bound, and the returned status is that of the last match.
	 */
	private boolean findServiceAndBind(final Intent serIntent, String consumerName) {
		boolean status = false;

		Intent intent = new Intent(IDataConsumer.class.getName());
		List<ResolveInfo> resolveInfoList = mContext.getPackageManager()
				.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);

		for (ResolveInfo rf : resolveInfoList) {
			IntentFilter intentFilter = rf.filter;
			// A filter without categories cannot name a consumer, so it is skipped.
			if (intentFilter.countCategories() == 0) {
				continue;
			}

			// match the consumer name against the categories of each resolved service
			for (Iterator<String> categoryIterator = intentFilter.categoriesIterator(); categoryIterator
					.hasNext();) {
				String serviceName = categoryIterator.next();
				if (serviceName.equals(consumerName)) {
					Log.d(TAG, "Service found!!, consumerName = " + consumerName);
					status = bindConsumerService(rf, consumerName);
					break;
				}
			}
		}
		return status;
	}

	/**
	 * Returns false without binding when the consumer is not in the list.
	 */
	private boolean bindConsumerService(ResolveInfo rf, String consumerName) {
		boolean status = false;
		DataConsumer dc = new DataConsumer(consumerName);

		if (mConsumerList.contains(dc)) {
			DataConsumer dc1 = mConsumerList.get(mConsumerList.indexOf(dc));
			DataConsumerConnection con = new DataConsumerConnection(dc1, mContext);
			Intent intent = new Intent(IDataConsumer.class.getName());
			intent.setClassName(rf.serviceInfo.packageName, rf.serviceInfo.name);
			// Flag 1 is Context.BIND_AUTO_CREATE; the result is whether the bind request was
			// accepted, not whether the connection is already up.
			status = mContext.bindService(intent, con, 1);
		}
		return status;
	}

	/**
	 * Tells a connected remote consumer it is being unsubscribed, unbinds, and then drops the
	 * entry. Returns true only when the consumer was found and the unbind succeeded; the entry is
	 * removed even when the unbind fails.
	 */
	public boolean removeConsumer(String consumerName) {
		DataConsumer dc = new DataConsumer(consumerName);
		boolean status = false;
		if (mConsumerList.contains(dc)) {
			int index = mConsumerList.indexOf(dc);
			status = true;
			Log.d(TAG, "Data Consumer removed");
			try {
				IDataConsumer idc = mConsumerList.get(index).getDataConsumerIntance();
				if (idc != null) {
					idc.onUnsubscribe(0);
				} else {
					Log.e(TAG, "remote service is not available to call onUnsubscribe");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			// Must run before the entry is removed, because unBindToConsumerService finds the
			// connection through the list.
			if (unBindToConsumerService(consumerName)) {
				Log.d(TAG, consumerName + " successfully unbound");
				status = true;
			} else {
				Log.e(TAG, consumerName + " failed to unbind");
				status = false;
			}
			// The index is still valid here since nothing changed the list after it was taken.
			mConsumerList.remove(index);
		} else {
			status = false;
			Log.d(TAG, "Data Consumer not exist to remove");
		}
		return status;
	}

	/**
	 * Returns false when the consumer is unknown or has no stored connection; any exception from
	 * unbindService is caught and also gives false.
	 */
	private boolean unBindToConsumerService(String consumerName) {
		boolean status = false;
		DataConsumer dc = new DataConsumer(consumerName);
		if ((mConsumerList != null) && !mConsumerList.isEmpty() && mConsumerList.contains(dc)) {
			DataConsumer dc1 = mConsumerList.get(mConsumerList.indexOf(dc));
			DataConsumerConnection con = dc1.getDataConsumerConnection();
			if (con != null) {
				try {
					mContext.unbindService(con);
					status = true;
				} catch (Exception ex) {
					status = false;
					ex.printStackTrace();
				}
			} else {
				Log.w(TAG, "Not able to unbind the service, connection not exist. consumerName = "
						+ consumerName);
			}
		}
		return status;
	}

	/**
	 * Returns "" when the extra is absent.
	 */
	private String getConsumerName(Intent intent) {
		String cn = "";

		if (intent.hasExtra("CONSUMER_SERVICE_NAME")) {
			cn = intent.getStringExtra("CONSUMER_SERVICE_NAME");
		}

		return cn;
	}

	private void refreshDCAList(Intent intent) {
		String consumerName = getConsumerName(intent);
		refreshDCAList(consumerName);
	}

	/**
	 * Asks the connected remote consumer for the DCAs it wants and stores them; a remote failure,
	 * a null result or a missing connection keeps the previous list.
	 */
	public void refreshDCAList(String consumerName) {
		DataConsumer dc = new DataConsumer(consumerName);
		if (mConsumerList.contains(dc)) {
			dc = mConsumerList.get(mConsumerList.indexOf(dc));
			List<String> dcaList = null;
			try {
				IDataConsumer idc = dc.getDataConsumerIntance();
				if (idc != null) {
					dcaList = idc.onRegisterDCAs();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (dcaList != null) {
				dc.setDcaList(dcaList);
			} else {
				Log.e(TAG, "Dca List is null");
			}

		} else {
			Log.e(TAG, "Consumer not exist");
		}
	}

	/**
	 * Nothing is sent unless the consumer is registered and the intent carries a DCA_LIST extra.
	 * Each DCA name may also be an extra key holding the categories wanted from it.
	 */
	private void getDCAData(Intent intent) {
		Map<String, String> response = getResponseMap();
		String consumerName = getConsumerName(intent);
		List<String> dcaList = null;

		DataConsumer dc = new DataConsumer(consumerName);
		if (mConsumerList.contains(dc)) {
			if (intent.hasExtra("DCA_LIST")) {
				dcaList = intent.getStringArrayListExtra("DCA_LIST");
			}
			if (dcaList != null) {
				HashMap<String, List<String>> dcaCatMap = getDcaCategoryMap(dcaList, intent);

				String jsonData = getDataFromEachDCA(dcaList, consumerName, response, dcaCatMap);
				// The raw buffer text is replaced by its JSON form before it goes into the
				// response.
				jsonData = formateData(jsonData);

				response.put("JSON_DATA", jsonData);
				Log.d(TAG, "Data from DCAs = " + jsonData);

				try {
					IDataConsumer idc = mConsumerList.get(mConsumerList.indexOf(dc))
							.getDataConsumerIntance();
					if (idc != null) {
						idc.onDemandData(response);
					} else {
						Log.e(TAG, "remote service is not available to call onDemandData");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * For DCA_LIST ["Battery","Wifi"] with an extra "Battery" = ["Level:a;b"], the map is
	 * {Battery=[Level:a;b], Wifi=null}; a null value means all categories of that DCA.
	 */
	private HashMap<String, List<String>> getDcaCategoryMap(List<String> dcaList, Intent intent) {
		HashMap<String, List<String>> dcaCatMap = new HashMap<String, List<String>>();
		for (String dcaName : dcaList) {
			/*
			 * DCA and categories which are requested by the client
			 */
			if (intent.hasExtra(dcaName)) {
				dcaCatMap.put(dcaName, intent.getStringArrayListExtra(dcaName));
			} else {
				dcaCatMap.put(dcaName, null);
			}
		}
		Log.d(TAG, "*******DCA and metrics from the consumer*********");
		for (Map.Entry<String, List<String>> entry : dcaCatMap.entrySet()) {
			Log.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
		}
		return dcaCatMap;
	}

	/**
	 * Collects from the modules of one named group only, passing a null category map so each
	 * module's full method list is used. The response keeps its defaults when the configuration,
	 * group name, group or its module list is null.
	 */
	public Map<String, String> doDataCollection(String grpName, List<String> dcaList,
			String consumerName) throws NoSuchFieldException {
		Map<String, String> response = getResponseMap();

		Configuration config = Configuration.getConfigurationInstance(mContext);

		if (config != null && grpName != null) {
			Group group = config.getGroup(grpName);

			if (group != null) {
				List<Module> modelList = group.getModuleList();
				if (modelList != null) {
					Map<String, ArrayList<Category>> mCategoryMap = new HashMap<String, ArrayList<Category>>();

					List<String> dcaTempList = new ArrayList<String>();
					dcaTempList.addAll(dcaList);

					for (Module m : modelList) {
						if (dcaTempList.contains(m.getName())) {
							addToCatogoryMap(m, mCategoryMap, null);
						}
					}

					boolean isCategoryMapEmpty = true;
					StringBuffer dataInBuffer = new StringBuffer();
					// Collection runs only when at least one module of the group was requested.
					if (mCategoryMap.size() > 0) {
						isCategoryMapEmpty = false;
						getDataIntoBuffer(mCategoryMap, dataInBuffer);
					}

					List<String> notDefinedCat = new ArrayList<String>();
					addErrorInResponse(dcaList, response, isCategoryMapEmpty, notDefinedCat,
							dataInBuffer.toString());
					response.put("JSON_DATA",
							formateData(dataInBuffer.toString()));
				}
			}
		}
		return response;

	}

	/**
	 * Starts every response as success, "1", with empty error and data fields; later steps only
	 * downgrade it.
	 */
	private Map<String, String> getResponseMap() {
		Map<String, String> response = new HashMap<String, String>();
		response.put("RESPONSE_CODE", "1");
		response.put("ERROR_RESPONSE", "");
		response.put("JSON_DATA", "");
		return response;
	}

	/**
	 * Each metric pair becomes a string field of one JSON object; a repeated key keeps the last
	 * value, since JSONObject.put replaces an existing key.
	 */
	private String formateData(String dataString) {
		JSONObject jsonObj = new JSONObject();

		for (Map.Entry<String, String> pair : CommonUtils.getCommonUtilsInstance()
				.getMetricPairs(dataString).entrySet()) {
			String key = pair.getKey();
			String value = pair.getValue();
			try {
				jsonObj.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "Key = " + key + ", Value = " + value);
		}
		Log.d(TAG, "Final formated data = " + jsonObj.toString());
		return jsonObj.toString();
	}

	/**
	 * Searches every configured group, so a module listed in several groups has its categories
	 * merged into one entry. When getGroups returns null it returns "" and leaves the response
	 * untouched.
	 */
	public String getDataFromEachDCA(List<String> dcaList, String consumerName,
			Map<String, String> response, HashMap<String, List<String>> dcCatMap) {

		String s;
		Configuration config = Configuration.getConfigurationInstance(mContext);
		List<Group> groups = config.getGroups();
		Map<String, ArrayList<Category>> mCategoryMap = new HashMap<String, ArrayList<Category>>();

		if (groups == null) {
			s = "";
		} else {

			for (Group gp : groups) {
				List<Module> modelList = gp.getModuleList();
				for (Module m : modelList) {
					if (dcaList.contains(m.getName())) {
						addToCatogoryMap(m, mCategoryMap, dcCatMap);
					}
				}
			}
			boolean isCategoryMapEmpty = true;
			StringBuffer dataInBuffer = new StringBuffer();
			if (mCategoryMap.size() > 0) {
				isCategoryMapEmpty = false;
				getDataIntoBuffer(mCategoryMap, dataInBuffer);
			}

			List<String> notDefinedCatList = new ArrayList<String>();
			// Compared against the filtered map, not the full configuration, so it finds requested
			// categories that did not match any configured one.
			getNotDefinedCatList(dcCatMap, notDefinedCatList, mCategoryMap);

			addErrorInResponse(dcaList, response, isCategoryMapEmpty, notDefinedCatList,
					dataInBuffer.toString());

			s = dataInBuffer.toString();
		}

		return s;
	}

	/**
	 * Only DCAs with an explicit category list and an entry in the filtered map are checked, and
	 * missing categories are reported in their full "name:args" form. When none of a DCA's
	 * categories matched, it has no entry and nothing is reported for it here.
	 */
	private void getNotDefinedCatList(HashMap<String, List<String>> dcCatMap,
			List<String> notDefinedCatList, Map<String, ArrayList<Category>> engineCatMap) {
		for (Map.Entry<String, List<String>> entry : dcCatMap.entrySet()) {

			List<String> dcCatList = dcCatMap.get(entry.getKey());

			if (dcCatList != null && !dcCatList.isEmpty()) {
				ArrayList<Category> engineCatList = engineCatMap.get(entry.getKey());

				if (engineCatList != null) {
					for (String dcCatArgs : dcCatList) {
						Category dcCatObj = new Category();
						String catStr = getCategory(dcCatArgs);
						dcCatObj.setName(catStr);
						if (!engineCatList.contains(dcCatObj)) {
							notDefinedCatList.add(dcCatArgs);
						}
					}
				}
			}
		}
	}

	/**
	 * Example: requested ["A","X"] with engine list ["A"] leaves ["X"], which is reported as
	 * Disabled or Not Available with code "0". Category errors go into the same JSON object, so
	 * ERROR_RESPONSE accumulates both.
	 */
	private void addErrorInResponse(List<String> dcDcaList, Map<String, String> response,
			boolean isCategoryMapEmpty, List<String> notDefinedCatList, String finalData) {
		List<String> dcaList = new ArrayList<String>();
		// Works on a copy so the caller's list is not shortened by the removals below.
		dcaList.addAll(dcDcaList);

		for (String engineDca : mEngineDCAList) {
			if (dcaList.contains(engineDca)) {
				dcaList.remove(dcaList.indexOf(engineDca));
				// Any requested DCA that is a configured module clears the full-error flag, even
				// when no category of it matched.
				isCategoryMapEmpty = false;
			}
		}
		JSONObject jsonObj = new JSONObject();
		if (!dcaList.isEmpty()) {
			try {
				addErrorMessageForDCA(jsonObj, dcaList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response.put("RESPONSE_CODE", "0");
			response.put("ERROR_RESPONSE", jsonObj.toString());
			Log.e(TAG, "Partial Error: " + jsonObj.toString());
		}

		if (notDefinedCatList != null && !notDefinedCatList.isEmpty()) {
			try {
				addErrorMessageForDCA(jsonObj, notDefinedCatList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response.put("RESPONSE_CODE", "0");
			response.put("ERROR_RESPONSE", jsonObj.toString());
			Log.e(TAG, "Partial Error: " + jsonObj.toString());

		}

		// Full error: no requested DCA is a configured module, so the code becomes "-1" and the
		// error text set above is kept.
		if (isCategoryMapEmpty) {
			response.put("RESPONSE_CODE", "-1");
			Log.e(TAG, "Full Error");
		} else {
			// Modules matched but produced nothing: every requested DCA is marked "Data Not
			// Returned" on top of earlier entries and the code becomes "-1".
			if (finalData.isEmpty()) {
				addDataNotReturnError(jsonObj, dcDcaList);
				response.put("ERROR_RESPONSE", jsonObj.toString());
				response.put("RESPONSE_CODE", "-1");
			}
		}
	}

	private void addDataNotReturnError(JSONObject jsonObj, List<String> dcaList) {
		for (String dca : dcaList) {
			try {
				jsonObj.put(dca, "Data Not Returned");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Names listed as a category by any installed data collection agent service are marked
	 * "Disabled"; the rest are "Not Available". Found names are removed from the passed list, so
	 * the caller's list is changed and no name gets both messages.
	 */
	private void addErrorMessageForDCA(JSONObject jsonObj, List<String> dcaList)
			throws JSONException {

		PackageManager pm = mContext.getPackageManager();
		Intent in = new Intent(IDataCollectionAgent.class.getName());
		List<ResolveInfo> list = pm.queryIntentServices(in, PackageManager.GET_RESOLVED_FILTER);
		for (ResolveInfo ri : list) {
			IntentFilter filter = ri.filter;
			if (filter.countCategories() == 0) {
				continue;
			}

			// installed DCA services are reported as disabled, the rest as not available
			for (Iterator<String> categoryIter = filter.categoriesIterator(); categoryIter
					.hasNext();) {
				String serviceName = categoryIter.next();
				if (dcaList.contains(serviceName)) {
					jsonObj.put(serviceName, "Disabled");
					dcaList.remove(serviceName);
				}
			}
		}
		if (!dcaList.isEmpty()) {
			for (String dca : dcaList) {
				jsonObj.put(dca, "Not Available");
			}
		}

	}

	/**
	 * Builds a temporary Module per map entry holding only the chosen categories and has
	 * PluginManager append that module's data to the shared buffer, with upload calculation turned
	 * off.
	 */
	private synchronized void getDataIntoBuffer(Map<String, ArrayList<Category>> mCategoryMap,
			StringBuffer dataInBuffer) {
		String moduleName;
		ArrayList<Category> methodList;

		for (Map.Entry<String, ArrayList<Category>> entry : mCategoryMap.entrySet()) {
			Log.d(TAG, "key=" + entry.getKey() + ", value=" + entry.getValue());

			moduleName = entry.getKey();
			if (moduleName != null) {
				Module module = new Module();
				module.setName(moduleName);
				methodList = mCategoryMap.get(moduleName);
				if (methodList != null) {
					module.setMethods(methodList);
				}
				boolean doCalcDataUpload = false;
				if (dataInBuffer != null && mPluginManager != null && module != null) {
					mPluginManager.getDataFromModule(dataInBuffer, "|", module, doCalcDataUpload);
				}
			}
		}
	}

	/**
	 * When the module name is already a key, only categories not yet present are added; a new
	 * module gets an entry only when it has at least one category, so an empty selection leaves no
	 * key.
	 */
	private synchronized void addToCatogoryMap(Module module,
			Map<String, ArrayList<Category>> mCategoryMap,
			HashMap<String, List<String>> dcaCatMap) {

		ArrayList<Category> catList;
		if (mCategoryMap.containsKey(module.getName())) {
			catList = mCategoryMap.get(module.getName());
			for (Category cat : getCategories(module, dcaCatMap)) {
				if (!catList.contains(cat)) {
					catList.add(cat);
				}
			}
		} else {
			catList = getCategories(module, dcaCatMap);
			if (catList != null && catList.size() > 0) {
				mCategoryMap.put(module.getName(), catList);
			}
		}
	}

	/**
	 * With a null map (doDataCollection) the full method list is used; with a map that lacks this
	 * module the result is empty, so the module is left out.
	 */
	private ArrayList<Category> getCategories(Module module, HashMap<String, List<String>> dcaCatMap) {
		String dcaName = module.getName();

		ArrayList<Category> catList = new ArrayList<Category>();

		if (dcaCatMap != null) {
			if (dcaCatMap.containsKey(dcaName))
				catList = getCategoriesBasedOnDCList(module, dcaCatMap, dcaName, catList);
		} else {
			catList = module.getMethods();
		}
		return catList;
	}

	/**
	 * Example: requested ["Level:a;b","Foo"] against configured methods Level and Temp gives only
	 * a Level copy carrying args a and b; Foo is dropped. A null or empty request list selects all
	 * methods. Each entry is handled inside its own try, so one failing entry does not stop the
	 * rest.
	 */
	private ArrayList<Category> getCategoriesBasedOnDCList(Module module,
			HashMap<String, List<String>> dcaCatMap, String dcaName, ArrayList<Category> catList) {
		List<String> dcCatStringList = dcaCatMap.get(dcaName);
		if (dcCatStringList != null && dcCatStringList.size() > 0) {
			ArrayList<Category> catMainList = module.getMethods();

			for (String catArgs : dcCatStringList) {
				try {

					String category = getCategory(catArgs);

					/*
					 * Find Category in the Main Cat List
					 */
					Category dcCatObj = new Category();
					dcCatObj.setName(category);

					if (catMainList.contains(dcCatObj))
						catList.add(addArgsToCategory(catMainList, dcCatObj, catArgs));

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			catList = module.getMethods();
		}
		return catList;
	}

	/**
	 * "Level:a;b" gives "Level"; a string without ':' is returned whole.
	 */
	private String getCategory(String catArgsString) {
		String catArgs[] = catArgsString.split(":");
		Log.d(TAG, "In getCategory = " + catArgs[0]);
		return catArgs[0];
	}

	/**
	 * A new Category is built from the configured one's alias and name, so the configured list is
	 * not modified; input and output strings get the formatted args, or "" when there are none,
	 * before setAliasTable is called.
	 */
	private Category addArgsToCategory(ArrayList<Category> catMainList, Category catObj,
			String catArgs) {
		String catArgsFormated = getCatArgsFormated(catArgs);
		Category mainCat = catMainList.get(catMainList.indexOf(catObj));

		Category returnCat = new Category();

		returnCat.setAliasName(mainCat.getAliasName());
		returnCat.setName(mainCat.getName());

		if ((catArgsFormated != null) && !catArgsFormated.isEmpty()) {
			returnCat.setOutputString(catArgsFormated);
			returnCat.setInputString(catArgsFormated);
		} else {
			returnCat.setOutputString("");
			returnCat.setInputString("");
		}
		returnCat.setAliasTable();
		return returnCat;
	}

	/**
	 * "Level:a;b" gives "a=a,b=b,", and the trailing comma is then cut to "a=a,b=b". Only the text
	 * between the first and second ':' is used, and "Level" alone gives "".
	 */
	private String getCatArgsFormated(String catArgsString) {
		String formatedStr = "";
		String catArgs[] = catArgsString.split(":");

		if (catArgs.length > 1) {
			String tempAugs = catArgs[1];
			if (tempAugs != null) {
				String catArr[] = tempAugs.split(";");
				if (catArr != null) {
					for (String arg : catArr) {
						System.out.println("args = " + arg);
						formatedStr += arg + "=" + arg + ",";
					}

					if (formatedStr.length() > 2) {
						formatedStr = formatedStr.substring(0, formatedStr.length() - 1);
					}
				}
			}
		}
		Log.d(TAG, "In getCatArgsFormated = " + formatedStr);
		return formatedStr;
	}

	/**
	 * The result of removeConsumer is not used.
	 */
	private void unSubcribeConsumer(Intent intent) {
		String consumerName = getConsumerName(intent);
		removeConsumer(consumerName);
	}
}
