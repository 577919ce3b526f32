/*
 * Decides, on each sendStaticInfoEvents call, whether static device information was already sent
 * today, and passes that answer to StaticInfo.handleReboot. The last send time is stored in
 * milliseconds in the device-info preferences and compared by calendar day. When the day differs,
 * the current time is written back through PrefRunnable on a new thread.
 */
package com.symbol.dataanalytics.plugins.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.symbol.dataanalytics.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RebootHandler {

    private static final String TAG = RebootHandler.class.getSimpleName();

    public void sendStaticInfoEvents(Context context) {

        SharedPreferences prefs	= context.getSharedPreferences(context.getString(R.string.device_info_prefs_file), Context.MODE_PRIVATE);
        if(prefs!=null) {
            long storedDateLong = 0;
            try {
                // A missing value defaults to "0" and an unparseable one leaves 0; both read as
                // the epoch day, so the data counts as not sent.
                storedDateLong = Long.valueOf(prefs.getString(context.getString(R.string.device_info_sent_date), "0"));
            } catch(NumberFormatException e) {
                Log.e(TAG, "NumberFormatException:Not able to parse StoredDate (Long value).");
            }
            long curentDateLong = System.currentTimeMillis();
            boolean isDatesMatched = checkIfDatesMatch(storedDateLong, curentDateLong);
            if(isDatesMatched) {
                Log.d(TAG, "Dates match,do not send");
            } else {
                Log.d(TAG, "Dates do not match,send data and update preference");
                setCurrentDatePref(context, prefs, curentDateLong);
            }
            // Called in both branches; the preference write started above runs on its own thread
            // and may still be pending at this point.
            StaticInfo.getStaticInfoInstance(context).handleReboot(isDatesMatched);
        } else {
            Log.d(TAG, "No Preference file found");
        }
    }

    private void setCurrentDatePref(Context context,
                                    SharedPreferences prefs,
                                    long curentDateLong) {
        Map<String, String> keyvalues = new HashMap<String, String>();
        keyvalues.put(context.getString(R.string.device_info_sent_date), String.valueOf(curentDateLong));
        PrefRunnable prf = new PrefRunnable(context, keyvalues);
        Thread th = new Thread(prf);
        th.start();
    }

    private boolean checkIfDatesMatch(long prvDate, long currentDate) {
        boolean matches = false;
        // Compares only the day, in the default time zone. Two times 23 hours apart on the same
        // day match, while two times a minute apart across midnight do not.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormat1 = sdf.format(new Date(prvDate));
        String dateFormat2 = sdf.format(new Date(currentDate));
        if(dateFormat1.equals(dateFormat2)) {
            matches = true;
        }
        return matches;
    }

}
