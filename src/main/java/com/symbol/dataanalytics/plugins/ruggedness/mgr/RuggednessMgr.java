/*
 * Runs accelerometer fall sensing and relays its data to the plugin's database service and to
 * registered receivers. startSensing registers an AccelDataListener that is handed a
 * SensorDataObserver, whose dataReceivedString forwards each string to write, which starts
 * RuggednessDBService with a write request. Reads go out the same way with mReceiver attached. The
 * service's answer arrives at onReceiveResult and fans out through notifyFalls to the DB data
 * receivers. The single instance keeps two receiver lists that shutDown sets to null; after that,
 * registrations are dropped and notifyFalls sends results to RuggednessUsageStub.sendDataToB2M
 * instead.
 */
package com.symbol.dataanalytics.plugins.ruggedness.mgr;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.data.IDBDataReceiver;
import com.symbol.dataanalytics.plugins.data.IDataObserver;
import com.symbol.dataanalytics.plugins.data.IEventReceiver;
import com.symbol.dataanalytics.plugins.data.IntentServiceResultReceiver;
import com.symbol.dataanalytics.plugins.ruggedness.RuggednessUsageStub;
import com.symbol.dataanalytics.plugins.utilities.PluginConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * This class provides the interface to the plugin manger to
 * provide ruggedness
 */
public class RuggednessMgr implements IntentServiceResultReceiver.Receiver {

	/* Private data for Accelerometer to collect the falls */
	private SensorManager mSensorManager;
	private AccelDataListener mAccelListener;
	private IDataObserver mDataObserver;
	
	/**
	 * Receivers called by notifyFall; duplicates are allowed and each copy is called, and the list
	 * is null after shutDown.
	 */
	List <IEventReceiver> mFallRcxList;
	/**
	 * Receivers handed bulk database results by notifyFalls; it is null after shutDown, which
	 * switches notifyFalls to its fallback.
	 */
	List <IDBDataReceiver> mDbDataRcxList;
	private Context mContext;
	private static RuggednessMgr instance;
	private static final String TAG = RuggednessMgr.class.getCanonicalName();
	private IntentServiceResultReceiver mReceiver;

	/*
	 * Constructor for the ruggedness manager
	 */
	private RuggednessMgr(Context context) {
		mContext = context;
		mFallRcxList = new ArrayList<IEventReceiver>();
		mDbDataRcxList = new ArrayList<IDBDataReceiver>();
		
		// The handler is on the main looper, and setReceiver(this) makes this manager the target
		// of the results the database service sends back to the receiver attached in
		// readDataAsync.
		mReceiver = new IntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
		mReceiver.setReceiver(this);
	}
	
	/**
	 * Lazy and unsynchronized; only the first call's context is kept and later context arguments
	 * are ignored, and shutDown does not clear the instance, so the same object is returned
	 * afterwards.
	 */
	public static RuggednessMgr getInstance(Context context) {
		if(instance == null) {
			instance = new RuggednessMgr(context);
		}
		
		return instance;
	}

	/* Register the falls data receiver with the Mgr */
	public int registerForFalls(IEventReceiver dataRcvr) {
		
		// Always returns 0. A null receiver is not added but still triggers the sensing check
		// below, and after shutDown the list is null so the receiver is silently dropped.
		int value = 0;
		
		if(dataRcvr != null) {
			if(mFallRcxList != null) {
				mFallRcxList.add(dataRcvr);
			}
		}
		
		// Restart sensing if any part of the sensing setup is missing
		if ((mSensorManager == null) || (mAccelListener == null)
				|| (mDataObserver == null)) {
			// stopSensing runs first so a listener still registered from a partial setup is
			// unregistered before startSensing creates a new one; while all three fields are set,
			// for example after an earlier registration, sensing is left running.
			stopSensing();
			startSensing();
		}
		
		return value;
	}
	
	/* Register the DB Data receiver with the Mgr to receive 
	 * data read from the DB
	 */
	public int registerForDbData(IDBDataReceiver dataRcvr) {
		
		// Only stores the receiver and does not start sensing or a read; returns 0, and does
		// nothing once shutDown has nulled the list.
		int value = 0;
		
		if(dataRcvr != null) {
			if(mDbDataRcxList != null) {
				mDbDataRcxList.add(dataRcvr);
			}
		}
		
		return value;
	}

	/*
	 * Remove the fall data receiver from the Manger's receiver list
	 */
	public int unRegisterFromFallData(IEventReceiver dataRcvr) {

		int value = 0;

		if (mFallRcxList != null) {

			for (Iterator<IEventReceiver> iterator = mFallRcxList.iterator(); iterator.hasNext();) {

				IEventReceiver iDataReceiver = iterator.next();
				
				if (iDataReceiver != null && dataRcvr != null) {
					// Identity comparison, and the loop does not stop at the first hit, so every
					// copy of a receiver registered twice is removed; a null argument removes
					// nothing.
					if (iDataReceiver == dataRcvr) {
						iterator.remove();
					}
				}
			}
		}
		
		return value;
	}
	
	/*
	 * Remove the DB data receiver from the Manger's receiver list
	 */
	public int unRegisterFromDbData(IDBDataReceiver dataRcvr) {

		int value = 0;

		if (mDbDataRcxList != null) {

			for (Iterator<IDBDataReceiver> iterator = mDbDataRcxList.iterator(); iterator.hasNext();) {

				IDBDataReceiver iDataReceiver = iterator.next();
				
				if (iDataReceiver != null && dataRcvr != null) {
					// Same identity rule as for fall receivers, so all copies of the receiver are
					// removed.
					if (iDataReceiver == dataRcvr) {
						iterator.remove();
					}
				}
			}
		}

		return value;
	}
	
	
	/**
	 * Does nothing unless a sensor manager is held; clearing all three sensing fields is what
	 * makes the next registerForFalls restart sensing.
	 */
	public int stopSensing() {
		
		int value = 0;
		
		if (mSensorManager != null) {

			mSensorManager.unregisterListener(mAccelListener);

			if (mDataObserver != null) {
				mDataObserver = null;

			}

			if (mAccelListener != null) {
				mAccelListener = null;
			}

			mSensorManager = null;
		}
		return value;
		
	}

	/* Start the sensor manager for the accelerometer and register for events of interest,
	*  During the registration, it passes the dataobserver which receives the data from
	*  the listener and the method set into the dataobserver will be called to deliver the data
	*/
	public boolean startSensing() {

		boolean value = false;
		
		mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		mDataObserver = new SensorDataObserver();
		mAccelListener = new AccelDataListener(mDataObserver);
		
		// Returns false when the device has no accelerometer, since getDefaultSensor then yields
		// null; registration asks for SENSOR_DELAY_NORMAL whatever delay is stored below.
		value = mSensorManager.registerListener(mAccelListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Stores the sensor's minimum delay, in microseconds as getMinDelay reports it, on the
			// listener; it does not change the rate requested above.
			mAccelListener.setDelay = sensor.getMinDelay();
		}
		Log.d("Ruggedness","****** Delay is set to  *********" + mAccelListener.setDelay + " Value of enable flag " +value);

		return value;
	}

	/*
	*  Removes the listener and sensor managers and remove the receiver list
	*/
	public int shutDown() {

		// Unlike stopSensing this leaves mDataObserver set, so a later registerForFalls still sees
		// mSensorManager null and restarts sensing, although its receiver is dropped because the
		// lists are null.
		int value = 0;

		if (mSensorManager != null) {

			mSensorManager.unregisterListener(mAccelListener);

			if (mAccelListener != null) {
				mAccelListener = null;
			}

			mSensorManager = null;
		}

		if (mFallRcxList != null) {

			for (Iterator<IEventReceiver> iterator = mFallRcxList.iterator(); iterator
					.hasNext();) {

				IEventReceiver iDataReceiver = iterator.next();
				
				if (iDataReceiver != null) {
					iterator.remove();
				}
			}

			mFallRcxList = null;
		}
		
		if (mDbDataRcxList != null) {

			for (Iterator<IDBDataReceiver> iterator = mDbDataRcxList.iterator(); iterator
					.hasNext();) {

				IDBDataReceiver iDataReceiver = iterator.next();
				
				if (iDataReceiver != null) {
					iterator.remove();
				}
			}

			mDbDataRcxList = null;
		}

		return value;
	}
	
	/**
	 * startService only queues the request, so the returned 0 says nothing about whether the write
	 * succeeded.
	 */
	int write(String data) {
		int value = 0;

		Intent dbOpsIntent = new Intent(mContext, RuggednessDBService.class);
		dbOpsIntent.putExtra(PluginConstants.DB_OP, PluginConstants.DB_OP_WRITE);
		dbOpsIntent.putExtra(PluginConstants.PARAM_IN_MSG, data);
		
		mContext.startService(dbOpsIntent);

		return value;
	}
	
	public void readDataAsync(IDBDataReceiver dbDataRcx) {
		Intent dbOpsIntent = new Intent(mContext, RuggednessDBService.class);
		dbOpsIntent.putExtra(PluginConstants.DB_OP, PluginConstants.DB_OP_READ);
		// The read result comes back through mReceiver to onReceiveResult, which hands it to every
		// registered DB data receiver.
		dbOpsIntent.putExtra(PluginConstants.RECEIVER_TAG, mReceiver);
		
		mContext.startService(dbOpsIntent);
	}
	
	public int deleteRecords(Set<String> dates) {
		int value = 0;

		Intent dbOpsIntent = new Intent(mContext, RuggednessDBService.class);
		dbOpsIntent.putExtra(PluginConstants.DB_OP, PluginConstants.DB_OP_DELETE);
		// The set is copied into an ArrayList because an Intent extra can carry a string ArrayList
		// but not a Set; an empty set sends an empty list and a null set throws here.
		dbOpsIntent.putStringArrayListExtra(PluginConstants.PARAM_IN_MSG, new ArrayList<String>(dates));

		mContext.startService(dbOpsIntent);

		return value;
	}
	
	public void releaseResources() {
		Log.d(TAG, "Releasing the resources");
		
		// shutDown runs first so the accelerometer listener is unregistered and the lists cleared
		// before the database service is asked to close.
		shutDown();
		
		if(mContext != null) {
			
			Intent dbOpsIntent = new Intent(mContext, RuggednessDBService.class);
			dbOpsIntent.putExtra(PluginConstants.DB_OP, PluginConstants.DB_OP_CLOSE);
			mContext.startService(dbOpsIntent);
		}
	}
	
	// SensorDataObserver class can be extended to add more functionality
	class SensorDataObserver implements IDataObserver {

		/**
		 * Of this observer's callbacks only dataReceivedString acts, passing the string to the
		 * enclosing manager's write; the others return 0.
		 */
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public int dataReceived(int data) {
			return 0;
		}

		@Override
		public int dataReceivedString(String data) {
			write(data);
			return 0;
		}

		@Override
		public int dataReceivedFloat(float data) {
			return 0;
		}

		@Override
		public int dataReceivedExtra(FeatureUsageData occurence) {
			return 0;
		}

	}
	
	//After event in the service, send the data to app
	public void notifyFall(String data) {

		if(mFallRcxList != null) {
			
			// Calls run synchronously in list order on the caller's thread; a receiver must not
			// register or unregister inside onDataReceived, since changing the list mid-iteration
			// makes this iterator throw ConcurrentModificationException.
			for(Iterator<IEventReceiver> iterator = mFallRcxList.iterator(); iterator.hasNext();) {
				IEventReceiver iDataReceiver =  iterator.next();
				
				if(iDataReceiver != null) {
					iDataReceiver.onDataReceived(data);
				}
				
			}
		}
	}

	//After event in the service, send the data to app
	public void notifyFalls(HashMap<String, String> result) {

		if(mDbDataRcxList != null) {
			Log.d("Ruggedness","******notifyFalls->size of db data *********" + mDbDataRcxList.size());
			for(Iterator<IDBDataReceiver> iterator = mDbDataRcxList.iterator(); iterator.hasNext();) {
				IDBDataReceiver iDataReceiver =  iterator.next();
				
				if(iDataReceiver != null) {
					iDataReceiver.onDbDataReceivedBulk(result);
				}
				
			}
		} else {//if receiver list is null
			// Once shutDown has nulled the list, results go to RuggednessUsageStub.sendDataToB2M
			// with the kept context instead of being dropped.
			Log.d("Ruggedness","****** DB data rcvr list is null,posting to a static method in ruggedness service *********");
			if(mContext != null) {
				RuggednessUsageStub.sendDataToB2M(result, mContext);
			}
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		Log.d("Ruggedness","****** DATA Received in Result Receiver *********" + resultCode);
		
		// RESULTS is checked before NO_RESULTS; a bundle with neither key is ignored, and
		// resultCode is only logged.
		if (resultData.containsKey(PluginConstants.RESULTS)) {
            Serializable map = resultData.getSerializable(PluginConstants.RESULTS);
            if (map != null) {
                // Unchecked cast: a value under RESULTS that is not a HashMap throws
                // ClassCastException here, and one with non-string entries fails later when they
                // are read.
                HashMap<String, String> results = (HashMap<String, String>) resultData.getSerializable(PluginConstants.RESULTS);
                Log.d("Ruggedness","******" + "MAP DATA Received in Result Receiver" + " *********" + results.size());
                
                notifyFalls(results);
            }
        } else if (resultData.containsKey(PluginConstants.NO_RESULTS)) {
        	Log.d("Ruggedness","****** No results *********");
        }
		
	}

}
