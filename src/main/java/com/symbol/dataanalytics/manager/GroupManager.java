package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class serves as the manager for all the group.
 */
public class GroupManager{
	
	/**
	 * Log tag.
	 */
	private final static String TAG = GroupManager.class.getSimpleName();	

	/**
	 * List which is received from cofiguration file.
	 */
	private List<Group> mGroupList = null;
	
	/**
	 * Set only by the constructor, so the singleton keeps the first context it was created with;
	 * later contexts passed to getGroupManagerInstance are ignored.
	 */
	private static Context mEngineContext = null;
	
	private static Map<String, Group> mGroupMap = null;
	
	/**
	 * When true, every "minute" in the scheduling maths is treated as a second, so cycles that
	 * take minutes run in seconds.
	 */
	private static boolean sTest = false;
	
	/**
	 * Message codes: 1000 is the sleep check, and any other code is a group's sample time, which
	 * is also its key in mGroupMap.
	 */
	private static Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			// 1000 is the sleep detection message; any other value is a group sample time.
			if(msg.what == 1000){
				// Checks run every 15 s but the deadline is 17 s away, so a 2 s delay is tolerated
				// before a sleep is assumed.
				if (detectSleep() == true) {
					// On wakeup, we need to do 2 things.
					// 1. Fire samples for all missed collections.
					// 2. Reload DCA objects with the new sleep-adjusted time.
					GroupManager.collectMissedSamples();
				}
				// Remove the messages of previous calls before adding it.
				mHandler.removeMessages(1000);
				mHandler.sendEmptyMessageDelayed(1000, 15000L);
			}			
			else 
			{
				String groupIntervalInStr = String.valueOf(msg.what);
				try {
					Group dca = mGroupMap.get(groupIntervalInStr);
					
					if(dca != null){
						// Uses the time this run was due before getNextPollTime overwrites it with
						// the following slot.
						GroupManager.collectData(groupIntervalInStr, dca.getNextCollectionTime());
						GroupManager.getNextPollTime(dca);
						mHandler.removeMessages(msg.what);
						// The delay is in milliseconds, up to the next collection time stored by
						// getNextPollTime.
						mHandler.sendEmptyMessageDelayed(msg.what, dca.getNextCollectionTime().getTimeInMillis() - System.currentTimeMillis());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
		}
	};

	/**
	 * Reference variable to hold group manager instance.
	 */
	private static GroupManager mGroupManagerInstance = null;
	
	/**
	 * Constructor
	 * 
	 * @param inContext
	 */
	private GroupManager(Context inContext)
	{
		mEngineContext = inContext;
	}

	/**
	 * Used to give mGroupManager instance.
	 * 
	 * @param mContext
	 *            This is application context.
	 */
	public static GroupManager getGroupManagerInstance(Context mContext)
	{
		if (mGroupManagerInstance == null)
		{
			mGroupManagerInstance = new GroupManager(mContext);
		}
		return mGroupManagerInstance;
	}

	/**
	 * This method is used to initialize group. It populates group object using
	 * configuration instance.
	 * 
	 * @param configInst
	 *            Configuration instance
	 * 
	 */
	public boolean initGroups(Configuration configInst)
	{
		boolean status = false;
		
		//Removing any pending group entries if available during init.
		removeAllGroups();
		
		try
		{
			// populate groups
			mGroupList = configInst.populateGroups();
			// A null list leaves nothing scheduled. An empty list still starts the sleep check but
			// returns false.
			if (mGroupList == null)
			{
				status = false;
				
				Log.e(TAG, "initGroup, No groups are available, collection stopped!");
			}
			else
			{				
				initSleepDetectors();
				if (mGroupMap == null) {
					mGroupMap = new HashMap<String, Group>();
				} else {
					mGroupMap.clear();
				}
				
				for (Group group : mGroupList)
				{
					// Each group reads the clock again, so alignment uses the time at that
					// iteration.
					Calendar lCal = Calendar.getInstance();
					
					int lInitialMinuteHand;
					if(!sTest)
						lInitialMinuteHand = lCal.get(Calendar.MINUTE);
					else
						lInitialMinuteHand = lCal.get(Calendar.SECOND);

					int lFinalMinuteHand;
					int lSamplingMinutes = group.getSampleTime();

					// Rounds up to the next multiple of 5. For example, minute 12 gives
					// (12+4)/5=3, so 15. The difference is 3, and a 10-minute group first fires
					// after 13 minutes, at :25. Minute 15 stays 15 with no extra delay.
					if (lInitialMinuteHand % 5 != 0)
					{
						int temp = (lInitialMinuteHand + 4) / 5;
						lFinalMinuteHand = (temp) * 5;
					}
					else
					{
						lFinalMinuteHand = lInitialMinuteHand;
					}

					int lDiffMinutes = lFinalMinuteHand - lInitialMinuteHand;
					int lTotalDelay = lDiffMinutes + lSamplingMinutes;

					Calendar currentTime = Calendar.getInstance();
					// Calendar.add carries into the hour, so 58 + 7 minutes lands at :05 of the
					// next hour.
					if (!sTest)
						currentTime.add(Calendar.MINUTE, lTotalDelay);
					else
						currentTime.add(Calendar.SECOND, lTotalDelay);

					// DCA object will be loaded with next collection time.
					Log.d(TAG, "Gp init, nextColl for Group = " + lSamplingMinutes + ", is  " + currentTime.getTime().toString() + ", lTotalDelay = " + lTotalDelay);
					group.setNextCollectionTime(currentTime);

					if (!sTest)
						mHandler.sendEmptyMessageDelayed(lSamplingMinutes, lTotalDelay * 60 * 1000);
					else
						mHandler.sendEmptyMessageDelayed(lSamplingMinutes, lTotalDelay * 1 * 1000);
					
					mGroupMap.put(String.valueOf(group.getSampleTime()), group);
					status = true;
				}
			}
		}catch(Exception ex){
			Log.e(TAG, "Exception while init Groups ex = "+ Log.getStackTraceString(ex));
			status =  false;
		}
		
		
		
		return status;
	}
	
	/**
	 * This is method to initialize sleep detection.
	 */
	private void initSleepDetectors(){

		// Starts the sleep window: the last check is now, and the next must happen within 17 s.
		Calendar murrentTime = Calendar.getInstance();
		// Initialize current collection time.	
		mPrvTime = (Calendar)murrentTime.clone();

		// Initialize next collection time.
		mNextTime = (Calendar)murrentTime.clone();
		mNextTime.add(Calendar.SECOND, 17);

		// Starting the sleep detection which will check sleep every 15 seconds
		mHandler.sendEmptyMessageDelayed(1000, 15000L);
	}

	/**
	 * Same rounding to a multiple of 5 as initGroups. Stores the new next collection time on the
	 * group and returns the delay in minutes, or seconds in test mode. For example, minute 23 with
	 * a 5-minute interval gives 25-23+5 = 7.
	 */
	protected static int getNextPollTime(Group group){		
		Calendar currentTime = Calendar.getInstance();
		int minHand;
		if (!sTest)
			minHand = currentTime.get(Calendar.MINUTE);
		else
			minHand = currentTime.get(Calendar.SECOND);
		
		// adjust for minutes if required
		int lFinalMinuteHand;
		if (minHand % 5 != 0)
		{
			int temp = (minHand + 4) / 5;
			lFinalMinuteHand = (temp) * 5;
		}
		else
		{
			lFinalMinuteHand = minHand;
		}

		lFinalMinuteHand -= minHand;
		int dcaInterval = group.getSampleTime();
		// Calculate next call in minutes
		int dcaInt = (dcaInterval + lFinalMinuteHand);
		Log.d(TAG, "getNextPollTime dcaInt = " + dcaInt);
		// DCA object will be loaded with next collection time.
		currentTime = Calendar.getInstance();
		if (!sTest)
			currentTime.set(Calendar.SECOND, 0);
		currentTime.set(Calendar.MILLISECOND, 0);
		if (!sTest)
			currentTime.add(Calendar.MINUTE, dcaInt);
		else
			currentTime.add(Calendar.SECOND, dcaInt);
		
		// DCA object will load with the respective next stored time.
		group.setNextCollectionTime(currentTime);
	
		return dcaInt;
	}

	/**
	 * Times of the last and the next expected sleep check. If the next check
	 * time has passed when a check runs, the device is assumed to have slept
	 * and the missed samples must be collected.
	 */
	private static Calendar mNextTime;
	private static Calendar mPrvTime;
	
	/**
	 * Resets the 17 s window on every call, whether from the 1000 message or from collectData.
	 * Returns true when the clock reaches the expected check time or passes it.
	 */
	protected static boolean detectSleep(){
		boolean bRetVal = false;

		Calendar currentTime = Calendar.getInstance();

		if (mNextTime.after(currentTime)){
			bRetVal = false;
		}
		else{
			int sleepInsecs = (int) ((currentTime.getTimeInMillis() - mPrvTime.getTimeInMillis()) / 1000);

			String sleptAt = "Sp At = " + mPrvTime.getTime().toString() + ",dur = " + sleepInsecs + "s";
			String wokeAt = "Wk At = " + currentTime.getTime().toString();

			Log.d(TAG, sleptAt);
			Log.d(TAG, wokeAt);

			bRetVal = true;
		}
		mPrvTime = (Calendar)currentTime.clone();

		// Set Next action time here.
		mNextTime = (Calendar)currentTime.clone();
		mNextTime.add(Calendar.SECOND, 17);

		return bRetVal;
	}
	

	/**
	 * For each overdue group, fires one sample for the latest missed slot, not one per missed
	 * slot, and reschedules to the next future slot. For example, next 10:00, interval 15, now
	 * 10:40: the loop gives 10:45, the sample is stamped 10:30, and the next run is due in about 5
	 * minutes.
	 */
	private static void collectMissedSamples(){
		Set<Map.Entry<String, Group>> dcaEntry = mGroupMap.entrySet();
		Calendar currentTime = Calendar.getInstance();
		
		for (Map.Entry<String, Group> groupEntry : dcaEntry) {
			
			int dcaInterval = Integer.parseInt(groupEntry.getKey());
			Log.d(TAG, "****** DCA = "+ dcaInterval +" ********");
			Group group = groupEntry.getValue();
			
			if (currentTime.after(group.getNextCollectionTime())) {
				
				// Loop until the pollTime falls in the future, starting from the missed collection time
				Calendar pollTime = (Calendar) group.getNextCollectionTime().clone();

				// Loop to derive the newer futureTime
				while (true) {
					// Needs a positive interval; with 0 the poll time never advances and the loop
					// does not end.
					if (currentTime.before(pollTime))
						break;

					if (!sTest)
						pollTime.add(Calendar.MINUTE, dcaInterval);
					else
						pollTime.add(Calendar.SECOND, dcaInterval);

				}

				Log.d(TAG, "pollTime after while() = " + pollTime.getTime().toString());
				// Re-read so that this delay, and the overdue tests for the remaining groups, use
				// the current time.
				currentTime = Calendar.getInstance();
				long diffInMilliSecs = pollTime.getTimeInMillis() - currentTime.getTimeInMillis();

				Calendar nextCollectionTime = (Calendar) pollTime.clone();
				group.setNextCollectionTime(nextCollectionTime);
				Log.d(TAG,"diffInMilliSecs = " + diffInMilliSecs);

				if (!sTest)
					pollTime.add(Calendar.MINUTE, -dcaInterval);
				else
					pollTime.add(Calendar.SECOND, -dcaInterval);
				
				// detectSleep was just reset by the caller, so this call collects the sample
				// instead of entering collectMissedSamples again.
				GroupManager.collectData(String.valueOf(dcaInterval), pollTime);
				mHandler.removeMessages(dcaInterval);
				mHandler.sendEmptyMessageDelayed(dcaInterval, diffInMilliSecs);

			} else {
				currentTime = Calendar.getInstance();
				// Groups that are not overdue are still rescheduled from their stored time,
				// because their pending delays may have drifted during sleep.
				long diffinMilliSecs = (group.getNextCollectionTime().getTimeInMillis() - currentTime.getTimeInMillis());

				Log.e(TAG, "Dca mins = " + dcaInterval +",diffinMilliSecs = "+diffinMilliSecs);
				mHandler.removeMessages(dcaInterval);
				mHandler.sendEmptyMessageDelayed(dcaInterval, diffinMilliSecs);
			}

		}
	}

	/**
	 * Synchronized on the class. When a sleep is detected, this sample is replaced by
	 * collectMissedSamples and the new schedule.
	 */
	protected static synchronized void collectData(final String groupName, final Calendar collectionTime)
	{
		if (detectSleep() == true)
		{
			// On wakeup, we need to do 2 things
			// 1. Fire samples for all missed collections.
			// 2. Reload DCA objects with the new sleep-adjusted time.
			GroupManager.collectMissedSamples();
			Log.d(TAG, "Sleep detected in CollectData");

		}
		else
		{
			String txt = "CD: pollTime= " + collectionTime.getTime().toString() + ": DCA = " + groupName;
			Log.d(TAG,txt);
					// Each sample runs on its own new thread so plugin collection does not block
					// the handler.
					new Thread(new Runnable() {
						public void run() {
							Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(mEngineContext));
							try {
								CollectionManager.getCollectionManagerInstance(mEngineContext).collectionFromPlugins(groupName, collectionTime);
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							}
						}
					}).start();

		}
		
		
	}
	
	/**
	 * This method is used to remove all groups from handler.
	 */
	public void removeAllGroups() {

		// Cancels by the previous mGroupList, so it must run before initGroups replaces that list.
		if (mHandler != null) {

			if (mGroupList != null) {
				for (Group gp : mGroupList) {
					mHandler.removeMessages(gp.getSampleTime());
				}
			}

			mHandler.removeMessages(1000);
		}
	}
	

}
