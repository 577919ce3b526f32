/*
 * Runs a sweep of saved ANR trace files at most about once a day, started by plug-in and
 * screen-off callbacks, and reports what it finds as "anr" analytics events. getEventHandler must
 * be called first, because it stores the context and opens the anr_pref preferences that every
 * static helper reads. Each callback posts a delayed message to a main-looper handler. The handler
 * starts one worker thread, which reads the battery level, parses the traces, sends one event per
 * entry, deletes the trace copies and stamps last_process. A second path builds events from ANR
 * records read through ExceptionMonitor instead of parsed traces.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonSendEvent;
import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.common.LogLocation;
import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ANREventHandler {

    private static final String TAG = null;
    /**
     * Bound to the main looper, so message handling and the processingThread check run on one
     * thread, while the parsing itself moves to a worker thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        Thread processingThread = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_PROCESS:
                    // Drops any duplicate start request still queued, so one delivery serves all
                    // pending posts.
                    mHandler.removeMessages(MSG_START_PROCESS);
                    // A run already in progress absorbs this request: the request is dropped
                    // rather than requeued, and only a later callback starts the next run.
                    if (processingThread != null && processingThread.isAlive()) {
                        break;
                    }
                    processingThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            processANR(getBatteryLevel());
                            // The timestamp is written after processANR returns whether or not the
                            // battery check let it work, so a skipped sweep also waits out the
                            // next day.
                            updatePreference();
                        }
                    });
                    processingThread.start();
                    break;
            }
        }
    };

    private static ANREventHandler mEventHandler = null;
    private static Context mContext = null;
    private final static int MSG_START_PROCESS = 101;
    /**
     * Opened once by getEventHandler and null until then; getLastTimeANREventProcessed logs that
     * case as an error.
     */
    private static SharedPreferences mANREventPref = null;

    private static void deleteTracesFiles() {
        String anrDirPath = LogLocation.getLocationInstance
                (mContext).getAppDirPath() + "/anr";

        FileUtil.deleteAllFiles(anrDirPath, false);
    }

    private static void processANR(float batteryLevel) {
        // 15 percent is the floor; getBatteryLevel returns 50 when it cannot read the level, which
        // passes.
        if (batteryLevel >= 15.0f) {
            ParseTraceFile ptf = new ParseTraceFile();
            List<ANRpojo> anrList = null;
            try {
                anrList = ptf.parseTrace(mContext);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != anrList && anrList.size() > 0) {
                sendAnrEvent(anrList);
            }

            // Deletion follows every parse attempt, including failed or empty ones, so a later
            // sweep does not report the same traces again.
            deleteTracesFiles();
        } else {
            Log.w(TAG, "Battery level is <15%, hence not processing anr events!!");
        }
    }

    private static void sendAnrEvent(List<ANRpojo> anrList) {

        // Each entry becomes its own JSON object and its own triggerEvent call, and a
        // JSONException skips only that entry.
        for (ANRpojo anr : anrList) {
            JSONObject dataJSonObject = new JSONObject();
            try {
                String anrProcess = anr.currPkg;
                anrProcess = (anrProcess == null) ? "" :
                        (anrProcess.isEmpty() == true) ? "" : anrProcess;
                dataJSonObject.put("process", anrProcess);

                // The reason key is always sent empty on this path; the ANR-record path below
                // fills it.
                String anrReason = "";
                dataJSonObject.put("reason", anrReason);


                String anrTimeStamp = anr.timeStamp;
                anrTimeStamp = (anrTimeStamp == null) ? "" :
                        (anrTimeStamp.isEmpty() == true) ? "" : anrTimeStamp;
                dataJSonObject.put("ts", anrTimeStamp);

                // Example: method "com.x.app.Main.run", lineNum "42" and currPkg "com.x.app" give
                // "com.x.app.Main.run:42", which the replace below trims to "Main.run:42"; a null
                // or empty lineNum adds no colon.
                String anrClsdlnStr = anr.method + ((anr.lineNum == null || anr.lineNum.isEmpty())
                        ? "" : ":" + anr.lineNum);

                anrClsdlnStr = (anrClsdlnStr == null) ? "" :
                        (anrClsdlnStr.isEmpty() == true) ? "" :
                                anrClsdlnStr.replace(anr.currPkg + ".", "");

                dataJSonObject.put("cls_md_ln", anrClsdlnStr);

                String anrThreadState = anr.tState;
                anrThreadState = (anrThreadState == null) ? "" :
                        (anrThreadState.isEmpty() == true) ? "" : anrThreadState;
                dataJSonObject.put("t_state", anrThreadState);

                String anrRunningCount = anr.rc;
                anrRunningCount = (anrRunningCount == null) ? "" :
                        (anrRunningCount.isEmpty() == true) ? "" : anrRunningCount;
                dataJSonObject.put("rc", anrRunningCount);


                CommonSendEvent.getSendEventDataInstance(mContext)
                        .triggerEvent(dataJSonObject, "anr");

            } catch (JSONException excpt) {
                excpt.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces the stored context with ctx, but the instance and the preferences are
     * created only on the first call.
     */
    public static ANREventHandler getEventHandler(Context ctx) {
        mContext = ctx;
        if (mEventHandler == null) {
            mEventHandler = new ANREventHandler();
            mANREventPref = ctx.getSharedPreferences("anr_pref", Context
                    .MODE_PRIVATE);
        }
        return mEventHandler;
    }

    private ANREventHandler() {
    }

    /**
     * This method will calculate the percent of battery using Battery status intent.
     */
    private static float getBatteryLevel() {
        float btLevel = 50.0f;
        // Registering a null receiver only returns the current sticky battery intent and does not
        // subscribe to updates.
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to a mid level when the intent lacks level or scale.
        if (level == -1 || scale == -1) {
            btLevel = 50.0f;
        } else {
            // Example: level 7 and scale 50 give 14.0, which is below the 15 percent floor, so
            // processANR skips the traces.
            btLevel = ((float) level / (float) scale) * 100.0f;
            Log.d(TAG, "Current battery level = " + btLevel);
        }

        return btLevel;
    }

    public void devicePluggedIn() {
        // Each plug-in resets the delay, so the sweep starts 60 seconds after the latest plug-in;
        // devicePluggedOut cancels it if it has not started yet.
        if(isOlderThanDay()) {
            Log.d(TAG, "devicePluggedIn");
            mHandler.removeMessages(MSG_START_PROCESS);
            mHandler.sendEmptyMessageDelayed(MSG_START_PROCESS, 60000L);
        }
    }

    private long getLastTimeANREventProcessed() {
        long lasttime = 0;
        if (mANREventPref != null) {
            // Returns -1 when the key was never written, which isOlderThanDay treats as due;
            // missing preferences yield 0, the epoch, which is also due.
            lasttime = mANREventPref.getLong("last_process", -1);
        } else {
            Log.e(TAG, "Event pref is null");
        }
        return lasttime;
    }

    public void devicePluggedOut() {
        Log.d(TAG, "devicePluggedOut");
        // Cancels only a start that is still pending; a sweep whose worker thread has already
        // begun keeps running.
        mHandler.removeMessages(MSG_START_PROCESS);
    }

    /**
     * Reports ANR records read through ExceptionMonitor and stamps the time on its own thread, but
     * only when the battery is at or above 15 percent.
     */
    private static void processANREvents(float batteryLevel) {
        if (batteryLevel >= 15.0f) {
            prepareANREvents();
            updateLastTimeProcessed();
        }
    }

    private static void prepareANREvents() {

        ExceptionMonitor em = new ExceptionMonitor();
        try {
            // Any failure while reading the ANR file is printed, and the list is still fetched
            // below and checked for null or empty.
            em.processANRException(CommonUtils.getCommonUtilsInstance().getANRFilePath(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ANR> anrList = em.getANRList();

        if (anrList != null && anrList.size() > 0) {
            for (ANR anr : anrList) {
                sendAnrEvent(anr);
            }
        } else {
            Log.w(TAG, "There is no anr list found");
        }
    }

    private static void sendAnrEvent(ANR anr) {
        JSONObject dataJSonObject = new JSONObject();
        try {
            String anrProcess = anr.getAnrProcess();
            anrProcess = (anrProcess == null) ? "" :
                    (anrProcess.isEmpty() == true) ? "" : anrProcess;
            dataJSonObject.put("process", anrProcess);

            String anrReason = anr.getAnrReason();
            anrReason = (anrReason == null) ? "" :
                    (anrReason.isEmpty() == true) ? "" : anrReason;
            dataJSonObject.put("reason", anrReason);

            String anrTimeStamp = anr.getAnrTimeStamp();
            anrTimeStamp = (anrTimeStamp == null) ? "" :
                    (anrTimeStamp.isEmpty() == true) ? "" : anrTimeStamp;
            dataJSonObject.put("ts", anrTimeStamp);

            CommonSendEvent.getSendEventDataInstance(mContext)
                    .triggerEvent(dataJSonObject, "anr");

        } catch (JSONException excpt) {
            excpt.printStackTrace();
        }
    }

    private static void updateLastTimeProcessed() {
        // Writes the timestamp off the calling thread, because commit writes synchronously.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                updatePreference();
            }
        });
        th.start();
    }

    private static void updatePreference() {
        SharedPreferences.Editor edit = mANREventPref.edit();
        edit.putLong("last_process", System.currentTimeMillis());
        // commit blocks until the preferences are written; both callers run it on a worker thread.
        edit.commit();
    }

    public void handleScreenOff() {
        if(isOlderThanDay()) {
            Log.d(TAG, "handleScreenOff");
            mHandler.removeMessages(MSG_START_PROCESS);
            // Screen-off uses the shorter five-second delay from Constants and, like
            // devicePluggedIn, replaces any pending start.
            mHandler.sendEmptyMessageDelayed(MSG_START_PROCESS, Constants._5_SECONDS_IN_MILLIS);
        }
    }

    private boolean isOlderThanDay() {
        boolean isOlderThanDay = false;

        long timeCounter = getLastTimeANREventProcessed();

        long currentSystemTime = System.currentTimeMillis();
        Log.d(TAG, "ANR Current time = " + currentSystemTime + ", last time processed = " +
                timeCounter);

        // Example: last_process 1,000 and a current time of 86,401,000 ms meet the 86,400,000 ms
        // (24 hour) threshold, so the sweep is due; a negative value means the sweep has never
        // run.
        if(timeCounter < 0) {
            isOlderThanDay = true;
        } else if(currentSystemTime >= (timeCounter + 86400000L)) {
            // It's been a day since time last processed
            isOlderThanDay = true;
        }

        return isOlderThanDay;
    }
}
