/*
 * Discovers, binds and drives plugin services that implement IDataCollectionAgent, tracking each
 * connected one in a static repository keyed by plugin name. LoadPlugins queues plugin names with
 * their settings, and bindServices matches installed services to those names by intent filter
 * category and binds them. Each EventServiceConnection calls Init, stores the plugin and sends it
 * its settings once connected. The Mark methods tag every stored plugin, and
 * NormalizePluginRepository later refreshes or shuts down, unbinds and removes them by that tag.
 * Most int methods return 0 on success and -1 after logging a caught exception.
 */
package com.symbol.dataanalytics.manager;

import static com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus.EXCEPTION;
import static com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus.SUCCESS;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.common.EventDCAInstance;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.constants.PluginState;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.StringTokenizer;

public class EventManager {

	/**
	 * Single shared instance, created on the first getEventManagerInstance call.
	 */
	private static EventManager mEventManagerInstance = null;
	private Context context;
    private LoggerDA mLogger;
    /**
     * Settings strings keyed by plugin name; each LoadPlugins call replaces this map, and
     * onServiceConnected reads it to send a plugin its own entry.
     */
    private HashMap<String, String> mEventNames = new HashMap<String, String>();

	/**
	 * Only the Context of the first call is kept; later arguments are ignored once the instance
	 * exists.
	 */
	public static EventManager getEventManagerInstance(Context ctx) {
		if (mEventManagerInstance == null) {
			mEventManagerInstance = new EventManager(ctx);
		}
		return mEventManagerInstance;
	}
	
	/**
	 * The static collections are assigned here, so they start empty when the single instance is
	 * built.
	 */
	private EventManager(Context ctx) {
		context = ctx;
		mLogger = DataAnalyticsLogger.getLogger(ctx.getApplicationContext());
        pluginConnRepository = new HashMap<String, EventDCAInstance>();
        pluginsToBeDiscovered = new ArrayList<String>();
        mLogger.fine("Plugin Manager created", SUCCESS);
	}
	
	// Bound plugins, keyed by plugin name
    public static HashMap<String, EventDCAInstance> pluginConnRepository;
    
    // Plugins waiting to be looked up and bound
    public static ArrayList<String> pluginsToBeDiscovered;
    
	/**
	 * Returns the shared list itself, so a caller that changes it also changes what the next
	 * bindServices pass will match.
	 */
	public List<String> getPluginsToBeDiscovered() {
		mLogger.fine("Entering", SUCCESS);
		mLogger.fine("Exit", SUCCESS);
		return pluginsToBeDiscovered;
	}

	/**
	 * Replaces the static list for every user; bindServices clears whichever list is set here
	 * after its pass, so the caller's list is emptied then.
	 */
	public void setPluginsToBeDiscovered(ArrayList<String> pluginsToBeDiscovered) {
		mLogger.fine("Entering", SUCCESS);
		EventManager.pluginsToBeDiscovered = pluginsToBeDiscovered;
		mLogger.fine("Exit", SUCCESS);
	}
	
	/**
	 * Only plugins whose Init returned 0 are stored, so this counts successfully connected
	 * plugins, not bind requests.
	 */
	public int GetPluginCount() {
		mLogger.fine("Entering", SUCCESS);
        int pluginCount;
        pluginCount = pluginConnRepository.size();
        mLogger.info("pluginCount = " + pluginCount, SUCCESS);        
        mLogger.fine("Exit", SUCCESS);
        return pluginCount;
	}

	/**
	 * Acts on the states set by the Mark methods: MARKED_FOR_REFRESH calls RefreshData,
	 * MARKED_FOR_UNLOAD calls Shutdown, unbinds and later removes the entry, and any other state
	 * is left alone. An exception ends the pass, so later entries and all pending removals are
	 * skipped and -1 is returned.
	 */
	public int NormalizePluginRepository() {
		mLogger.fine("Entering", SUCCESS);
        Entry item;
        int retval = 0;
        EventDCAInstance inst;
        ArrayList<String> templist = new ArrayList<String>();

        try {
        	Iterator<Entry<String, EventDCAInstance>> it = pluginConnRepository.entrySet().iterator();
        	while (it.hasNext()) {
        		item = it.next();
        		String pluginName = (String) item.getKey();
        		inst  = (EventDCAInstance) item.getValue();
        		PluginState ps = inst.getPluginState();
        		mLogger.info(pluginName + ".state = " + ps, SUCCESS);
        		if (ps == PluginState.MARKED_FOR_REFRESH) {
        			mLogger.info("Calling " + pluginName + ".RefreshData()", SUCCESS);
        			inst.getIDataCollectionAgent().RefreshData();
        		} else if (ps == PluginState.MARKED_FOR_UNLOAD) {
        			mLogger.info("Calling " + pluginName + ".Shutdown()", SUCCESS);
        			inst.getIDataCollectionAgent().Shutdown();
        			// Each unload overwrites retval with UnloadPlugin's result, which is 0 in the
        			// shown code.
        			retval = UnloadPlugin(pluginName);
        			// Names are collected and removed after the loop, because removing from the
        			// HashMap while its iterator is running would make the next it.next() throw
        			// ConcurrentModificationException.
        			templist.add(pluginName);
        		}
        	}
        	
        	// Make a pass here to remove the marked entries
        	for (int i = 0; i < templist.size(); i++) {
        		String key = templist.get(i);
        		mLogger.finest("Removing plugin = " + key, SUCCESS);
        		pluginConnRepository.remove(key);
        	}

        } catch (Exception e) {
        	if (mLogger != null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
        	}
            e.printStackTrace();
	    	retval = -1;	
        }
 
        if (mLogger != null) {
        	mLogger.fine("Exit", SUCCESS);
        }
        
        return retval;
	}

	/**
	 * Only sets the state; nothing is shut down or unbound until NormalizePluginRepository or
	 * UnloadPlugins runs.
	 */
	public int MarkExistingPluginsForUnload() {
		if (mLogger != null) {
			mLogger.fine("Entering", SUCCESS);
		}
        int retval = 0;
        Entry item;
        EventDCAInstance inst;

        try {
        	Iterator<Entry<String, EventDCAInstance>> it = pluginConnRepository.entrySet().iterator();
        	while (it.hasNext()) {
        		item = it.next();
        		String pluginName = (String) item.getKey();
        		inst  = (EventDCAInstance) item.getValue();
        		inst.setPluginState(PluginState.MARKED_FOR_UNLOAD);
        		if (mLogger != null) {
        			mLogger.info("Setting [" + pluginName + "] state to MARKED_FOR_UNLOAD", SUCCESS);
        		}
        	}
	        	
        } catch (Exception e) {
        	if (mLogger != null) {
        		mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
	        }
            e.printStackTrace();
            retval = -1;
        }
        
        if (mLogger != null) {
        	mLogger.fine("Exit", SUCCESS);
        }
        return retval;
	}

	/**
	 * Marks every stored plugin for refresh; a later MarkExistingPluginsForUnload call overwrites
	 * this state before normalization.
	 */
	public int MarkExistingPluginsForRefresh() {
		mLogger.fine("Entering", SUCCESS);
        int retval = 0;
        Entry item;
        EventDCAInstance inst;
        try {
        	Iterator<Entry<String, EventDCAInstance>> it = pluginConnRepository.entrySet().iterator();
        	while (it.hasNext()) {
        		item = it.next();
        		String key = (String) item.getKey();
        		inst  = (EventDCAInstance) item.getValue();
        		inst.setPluginState(PluginState.MARKED_FOR_REFRESH);
        	}
        } catch (Exception e) {
            if (mLogger!=null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
            }
            e.printStackTrace();
            retval = -1;
        } 
        mLogger.fine("Exit", SUCCESS);
        return retval;
	}
	
	/**
	 * Keys of pEventNames are appended to the discovery queue and the values become the settings
	 * sent on connection. Binding is asynchronous, so a return of 0 means bind requests were
	 * issued, not that plugins are connected.
	 */
	public int LoadPlugins(HashMap<String, String> pEventNames) {
		mLogger.fine("Entering", SUCCESS);
        int retval;

        try {
	    	for (String key : pEventNames.keySet()) {
	        	pluginsToBeDiscovered.add(key);
	        }
		    // The settings are registered in onServiceConnected, once the plugin is bound.
		    mEventNames = pEventNames;
		    retval = bindServices();

		
		} catch (Exception e) {
			if (mLogger != null) {
				mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
			}
		    e.printStackTrace();
	    	retval = -1;
		}
	
		if (mLogger != null) {
			mLogger.fine("Exit", SUCCESS);
	    }
	
	    return retval;
	}
	
	/**
	 * Tries every queued name against every resolved service and binds on a case-insensitive
	 * category match. For example, queued "Battery" and a service filter category "battery" bind
	 * that service with a new EventServiceConnection("Battery"). A service matching two names is
	 * bound twice, each with its own connection.
	 */
	private int bindServices() {
		mLogger.fine("Entering", SUCCESS);
        int retval = 0;
		
		try {
			PackageManager pm = context.getPackageManager();
			 Class<?> svc = IDataCollectionAgent.class;
			String xyz = svc.getName();
			// The action is the interface's fully qualified class name, so only services whose
			// intent filter declares that action are found.
			Intent in = new Intent(IDataCollectionAgent.class.getName());
			// GET_RESOLVED_FILTER fills ri.filter, which the category match below reads.
			List<ResolveInfo> list = pm.queryIntentServices(in, PackageManager.GET_RESOLVED_FILTER);
			System.out.println("Number of services found = " + list.size());
			mLogger.info("Number of services found = " + list.size(), SUCCESS);
			ServiceInfo si;
			IntentFilter filter;
			List<String> pluginsToBeLoaded = pluginsToBeDiscovered;
			for (ResolveInfo ri : list) {
				si = ri.serviceInfo;
				filter = ri.filter;
				mLogger.info("Service = " + si.name, SUCCESS);
				for (int i=0; i<pluginsToBeLoaded.size(); i++) {
					String pluginName = pluginsToBeLoaded.get(i);
					// A service serves a plugin when one of its filter categories matches the plugin name
					Boolean flag = new Boolean(false);
					for (Iterator<String> categoryIter = filter.categoriesIterator(); categoryIter != null && categoryIter.hasNext();) {
						String tmpStr = (String) categoryIter.next();
						mLogger.info("Filters = " + tmpStr, SUCCESS);
						if (pluginName.equalsIgnoreCase(tmpStr)) {
							flag = true;
							break;
						}							
					}
					if (flag) {
						mLogger.info("Plugin Found: " + pluginName, SUCCESS);
		        		Intent intent = new Intent();
		        		// Explicit intent naming the matched service's package and class, so
		        		// exactly that service is bound.
		        		intent.setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		        		EventServiceConnection con = new EventServiceConnection(pluginName);
		        		// The return value of bindService is not checked; the plugin enters the
		        		// repository only later, in onServiceConnected.
		        		context.bindService(intent, con, Context.BIND_AUTO_CREATE);
					}
				}
				
		   }
		   // Unmatched names are dropped here rather than retried; if an exception occurred
		   // earlier, this is skipped and the queue keeps its names.
		   pluginsToBeDiscovered.clear();
		} catch (Exception e) {
			if (mLogger != null) {
		        mLogger.severe("Error during bind service, StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
			}
		    e.printStackTrace();
	    	retval = -1;	
		}
	
	    mLogger.fine("Exit", SUCCESS);

	    return retval;
	}

	/**
	 * Unbinds only MARKED_FOR_UNLOAD entries and sets them UNLOADED, without calling Shutdown and
	 * without removing them from the repository, so GetPluginCount still counts them.
	 */
	private int unbindServices() {
		mLogger.fine("Entering", SUCCESS);
        int retval;
		Entry entry;
		EventDCAInstance value;
        
		try {
	
			retval = 0;
			Iterator<Entry<String, EventDCAInstance>> it = pluginConnRepository.entrySet().iterator();
			while (it.hasNext()) {
				entry = it.next();
				String key = (String) entry.getKey();
				mLogger.info("Unbinding Service: " + key, SUCCESS);

				value  = (EventDCAInstance) entry.getValue();
				if (value.getPluginState() == PluginState.MARKED_FOR_UNLOAD) {
					context.unbindService(value.getConnObj());
					value.setPluginState(PluginState.UNLOADED);
				}
			}				
			
		} catch (Exception e) {
			if (mLogger != null) {
		        mLogger.severe("Error during unbind service, StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
			}
		    e.printStackTrace();
	    	retval = -1;	
		}
	
		mLogger.fine("Exit", SUCCESS);
	
		return retval;
	}

	public int UnloadPlugins() {
		mLogger.fine("Entering", SUCCESS);
		int retval;
		
		retval = unbindServices();
		
		mLogger.fine("Exit", SUCCESS);
		
		return retval;
	}
	
	/**
	 * Does nothing for a name not in the repository; the entry stays in the map, and the caller
	 * removes it.
	 */
	private int UnloadPlugin(String pluginName) {
        int ret = 0;

		mLogger.finest("Unloading plugin = " + pluginName, SUCCESS);
		EventDCAInstance value = (EventDCAInstance) pluginConnRepository.get(pluginName);
		if (value!=null) {
			context.unbindService(value.getConnObj());
			value.setPluginState(PluginState.UNLOADED);
		}
		return ret;
	}

	public int SignalPollingAgent() {
		return 0;
	}

	public int InterruptPollingAgent() {
		return 0;
	}

	public int CancelPollingInterrupt() {
		return 0;
	}

	public int StartPollingThread() {
		return 0;
	}

	public int StopPollingThread() {
		return 0;
	}

	public int DoDataCollection(StringBuffer strBuffer, Group grp, String delimter) {
		
		return 1;	
	}
	
	public int ParseCollectedData() {
		return 0;
	}
	
	/**
	 * For each "key=value" line, appends the line unchanged, or alias=value when
	 * groupName.tempAliasTable maps the key. Example: data ["temp=30","id=7"], alias temp to T,
	 * delimiter ";" and an empty buffer give "T=30;id=7". A delimiter precedes each item whenever
	 * the buffer already holds text, so existing content is continued.
	 */
	public int FillSampleTable(List<String> data, StringBuffer strbuf, String delimter, Group groupName) 
	{
		mLogger.fine("Entering", SUCCESS);
        int retval;
        
        try {
			retval = 0;

	        for (int ctr = 0; ctr < data.size(); ctr++) {
		        
	        	String str = (String) data.get(ctr);
				StringTokenizer tokens = new StringTokenizer(str,"=");
				
				// An empty line or one made only of '=' has no token, so nextToken throws and the
				// method returns -1 with earlier items already appended.
				String key = tokens.nextToken();
				// Value is everything after the first '=', so "a=b=c" gives key "a" and value
				// "b=c"; a line without '=' gives an empty value.
				String value = str.indexOf('=') < 0 ? "" : str.substring(str.indexOf('=') + 1);
				
				String aliasName = (String)groupName.tempAliasTable.get(key);
				if (aliasName == null) {
					if (strbuf.length() != 0) {
				    	strbuf.append(delimter);
					} 

					strbuf.append(str);
				} else {
					if (strbuf.length() != 0) {
						strbuf.append(delimter);
				    }

				   strbuf.append(aliasName);
				   strbuf.append("=");
				   strbuf.append(value);
				}
			}

		} catch (Exception e) {
    	    if (mLogger != null) {
    	        mLogger.severe("Error parsing plugin output, StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
    	    }
    	    e.printStackTrace();
    		retval = -1;
    	}
        
        mLogger.fine("Exit", SUCCESS);

    	return retval;
	}
	
	/**
	 * One connection per bind request, carrying the plugin name; the EventDCAInstance it creates
	 * is stored only after Init succeeds.
	 */
	public class EventServiceConnection implements ServiceConnection
	{
	    private String pluginName;
	    private IDataCollectionAgent pluginConn;
	    private EventDCAInstance pluginInst;	    

	    public EventServiceConnection(String plugin)
	    {
	        pluginName = plugin;
	        pluginInst = new EventDCAInstance();
	    }
	    
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) 
	    {
	        System.out.println("PluginServiceConnection:onServiceConnected,pluginName=" + pluginName);
	    	
	    	try {
	    		pluginConn = IDataCollectionAgent.Stub.asInterface(service);
		        
		        if (pluginConn != null)
		        {
		        	// Init must return 0; otherwise the service is unbound and never stored, so it
		        	// is not polled or counted.
		        	if (pluginConn.Init() == 0) {
		        		pluginInst.setPluginState(PluginState.LOADED);
		        		pluginInst.setIDataCollectionAgent(pluginConn);
		        		pluginInst.setConnObj(this);
	    	            pluginConnRepository.put(pluginName, pluginInst);
	    	            List<String> lEventJSON = new ArrayList<String>();
	    	            // Looks up this plugin's settings from the latest LoadPlugins map; a
	    	            // missing name adds null to the list, which is still sent.
	    	            lEventJSON.add(mEventNames.get(pluginName));
	    	            List<String> lEventOpStatus = new ArrayList<String>();
	    	            lEventOpStatus.add("0");
	    	            // The single settings entry is paired with one operation status of "0";
	    	            // the first argument is passed as null.
	    	            pluginConn.RegisterCollectionSettings(null, lEventJSON, lEventOpStatus);
	    	        } else {
	    	        	System.out.println("Failed to initialize the plugin " + pluginName);
	    	        	context.unbindService(this);
	    	        }
		        }
		        else {
			        System.out.println("pluginConn object is NULL for plugin = " + pluginName);
			        context.unbindService(this);
		        }
	        } catch (Exception e) {
	    	    // Failures are only logged; if the exception came after the put above, the plugin
	    	    // stays stored and reachable by polling.
	    	    if (mLogger != null) {
	    	        mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
	    	    }
	    	}
	        
	    }
	
	    @Override
	    public void onServiceDisconnected(ComponentName name) 
	    {
			// Drops the plugin from the shared repository, so polling and normalization stop
			// reaching it.
			pluginConnRepository.remove(pluginName);
	    	System.out.println("PluginServiceConnection:onServiceDisconnected");
	    }
	}

	/**
	 * Builds a copy of s with every occurrence of c left out, e.g. removeChar("a-b-c", '-') gives
	 * "abc".
	 */
	public static String removeChar(String s, char c) {
		String r = "";	
	
		for (int i = 0; i < s.length(); i ++) {	
		   if (s.charAt(i) != c)
			  r += s.charAt(i);
		}	
		
		return r;	
	}

	/**
	 * Calls Poll on each stored plugin in HashMap order; the first exception stops the pass, so
	 * remaining plugins are not polled and -1 is returned.
	 */
	public int DoPolling() {
		if (mLogger != null) {
			mLogger.fine("Entering", SUCCESS);
		}
		int retval;
		Entry item;
		
		try {
			retval = 0;
			Iterator<Entry<String, EventDCAInstance>> it = pluginConnRepository.entrySet().iterator();
			while (it.hasNext()) {
        		item = it.next();
        		String pluginName = (String) item.getKey();
        		EventDCAInstance inst  = (EventDCAInstance) item.getValue();
        		if (mLogger != null) {
        			mLogger.info("Calling " + pluginName + ".Poll()", SUCCESS);
        		}
        		inst.getIDataCollectionAgent().Poll();
        	}
		} catch (Exception e) {
			if (mLogger != null) {
    	        mLogger.severe("Error calling Poll() method, StackTraceString: " + Log.getStackTraceString(e), EXCEPTION);
			}
    	    e.printStackTrace();
    		retval = -1;
		}
		
		if (mLogger != null) {
			mLogger.fine("Exit", SUCCESS);
		}
			
		return retval;
	}

}
