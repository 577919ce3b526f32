/*
 * Runs one data collection for a named group, gathering samples from plugins and handing them to
 * upload channels. A lazily created singleton wires PluginManager, Configuration, GroupCounter and
 * DataManager when it is built. collectionFromPlugins is synchronized, so collections on this
 * instance run one at a time. For a non-loggable group, data is collected only on its first
 * collection and is not forwarded, and later calls just increment the group counter. For a
 * loggable group, each call collects data, and a non-empty result is timestamped, uploaded and the
 * counter reset. A group with no GroupDataLogger only gets a warning.
 */
package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.common.GroupCounter;
import com.symbol.dataanalytics.dataconsumer.DataConsumerChannel;
import com.symbol.dataanalytics.datamanager.DataManager;
import com.symbol.dataanalytics.datamanager.GroupDataLogger;
import com.symbol.dataanalytics.datamanager.IUploadManager;
import com.symbol.dataanalytics.datamanager.TransportType;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CollectionManager 
{
	private static final String TAG = CollectionManager.class.getSimpleName();
	
	private static CollectionManager mCollectionManagerInstance = null;
	private Context mEngineContext = null;
	
	private PluginManager mPluginManager;
	private Configuration mConfigInst;
	private GroupCounter mGroupCounter;
	private DataManager mDataManager;
	
	private LoggerDA mLogger=null;
 
	/**
	 * The context from the first getCollectionManagerInstance call is kept for the life of the
	 * singleton. Contexts passed in later are ignored.
	 */
	private CollectionManager(Context context)
	{
		mEngineContext = context;
		mLogger = DataAnalyticsLogger.getLogger(context.getApplicationContext());

		initMangers();
	}

	public static CollectionManager getCollectionManagerInstance(Context context)
	{
		if(mCollectionManagerInstance == null)
		{
			mCollectionManagerInstance = new CollectionManager(context);
		}
		return mCollectionManagerInstance;
	}
	
	public void initMangers()
	{
		mPluginManager = PluginManager.getPluginManagerInstance(mEngineContext);
		mConfigInst = Configuration.getConfigurationInstance(mEngineContext);

		mGroupCounter = GroupCounter.getGroupCounterInstance();
		mDataManager = DataManager.getInstance(mEngineContext.getApplicationContext());
	}
	
    /***
     * collects data from plugins and send it to client 
     * @param grpname - group name
     * @param collectionTime - collection time
     * @throws NoSuchFieldException
     */
    public synchronized void collectionFromPlugins(String grpname,Calendar collectionTime) throws NoSuchFieldException
    {
        Group grp;
        String groupName;
        String lDSDVersion = null;
        
        if( mLogger == null )
        	mLogger = DataAnalyticsLogger.getLogger(mEngineContext.getApplicationContext());
        
        mLogger.info("Group Name: " + grpname, LoggerDA.LoggerStatus.SUCCESS);
        GroupDataLogger grpLogger = mDataManager.getGroupDataLogger(grpname);
        if (grpLogger != null)
        {
        	TransportType mTranportType = new TransportType();
        	// The upload manager is chosen on every call from the configured transport type. When
        	// it is null, nothing is uploaded, but the counter is still reset below.
        	IUploadManager mUploadManager = mTranportType.getUploadManager(Configuration.getTransportType());
            
        	mLogger.info("Upload manager returns the transport type object.", LoggerDA.LoggerStatus.SUCCESS);
        	
        	// Starts with room for 1000 characters and grows as the plugins append data.
        	StringBuffer collectedData = new StringBuffer(500*2);
            if (grpLogger.isLoggable() == false)
            {
                mLogger.info("IsLoggable = FALSE", LoggerDA.LoggerStatus.SUCCESS);
                // The per-group first-collection flag means a non-loggable group still gets one
                // collection pass, whose data stays local to this call.
                boolean isFirstDataCollection = mConfigInst.getIsFirstDataCollection(grpname);
                
                if (isFirstDataCollection == true)
                {
                    grp = mConfigInst.getGroup(grpname);
                    
                    if (grp != null)
                    {
                    	mLogger.info("Collecting data from plugin manager.", LoggerDA.LoggerStatus.SUCCESS);
                        mPluginManager.doDataCollection(collectedData, grp, "|"); 
                    }
                    mConfigInst.setIsFirstDataCollection(grpname, false);
                } 
                else 
                {
                    // Counts the cycles skipped while the group is not loggable. The loggable
                    // branch reads this count and resets it after a sample.
                    mGroupCounter.IncrementCounter(grpname);
                }
            }
            else
            {
                // Adds one for this collection to the skipped cycles. For example, two skipped
                // cycles followed by a loggable run give a count of 3 passed with the upload.
                int count=mGroupCounter.GetCount(grpname)+1;
                grp = mConfigInst.getGroup(grpname);
                
                if (grp != null)
                {
                	mPluginManager.doDataCollection(collectedData, grp, "|"); 
                }
                
                // Cleared even when the group lookup returned null, so a first-collection pass is
                // not retried later.
                mConfigInst.setIsFirstDataCollection(grpname, false);
                // On an empty result the counter is neither reset nor incremented, so the next
                // sample's count still includes the earlier skipped cycles.
                if(collectedData.length()==0)
                {
                    
                    mLogger.info("No sample obtained during this collection", LoggerDA.LoggerStatus.SUCCESS);
                } 
                else 
                {  
                    mLogger.fine(collectedData.toString(), LoggerDA.LoggerStatus.SUCCESS); // StringBuffer to String
                    // Use the collection time to preserve the sampling time
                    Date logTime = collectionTime.getTime();
                    // Formats the passed collection time rather than the current time, using the
                    // default locale and time zone, so the sample keeps its scheduled timestamp.
                    SimpleDateFormat dformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String sampleTime= dformat.format(logTime);
                    
                    if (grp != null) {
                        // The DSD version is set only when the group was found. Otherwise null
                        // goes to both uploads.
                        lDSDVersion = Configuration.getDsdVersion();
                    }                        
                    groupName = grpLogger.getGroupName();
                        
                    if(mUploadManager != null)
                    {
                    	// The same data goes to a DataConsumerChannel first and then to the upload
                    	// manager, but only when an upload manager exists.
                    	DataConsumerChannel ch = new DataConsumerChannel();
                    	ch.uploadData(mEngineContext.getApplicationContext(), groupName, lDSDVersion, sampleTime, count, collectedData);
                    
                        mUploadManager.uploadData(mEngineContext.getApplicationContext(), groupName, lDSDVersion, sampleTime, count, collectedData);
                        mLogger.info("Sending data to B2M client: "+collectedData + " at log time: "+sampleTime, LoggerDA.LoggerStatus.SUCCESS);
                    }
                    mGroupCounter.ResetCounter(grpname);
                    mLogger.info("Sample data Logged.", LoggerDA.LoggerStatus.SUCCESS);
                }
            }
        } 
        else 
        {
            // This path is reached when no group logger is configured for the group, not when an
            // exception is thrown.
            Log.i(TAG, "Exception Occurred in doDataCollection method");
            mLogger.warning("Exception occurred in doDataCollection method, group logger not configured for group: " + grpname, LoggerDA.LoggerStatus.EXCEPTION);
        }
    }
}
