/*
 * Activity that, on creation, sends the device's static info events through RebootHandler. It also
 * holds helpers that look up a country code off the main thread and show it in a toast, and that
 * start the analytics service with the "Start" action.
 */
package com.symbol.dataanalytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.symbol.dataanalytics.plugins.deviceinfo.DeviceLocation;
import com.symbol.dataanalytics.plugins.deviceinfo.RebootHandler;

public class Activity1 extends Activity {

    private static final String TAG = "DataAnalytics";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RebootHandler rh = new RebootHandler();
        rh.sendStaticInfoEvents(this.getApplicationContext());
    }

    protected void getCountryCode() {
        CcAsyncTask cc = new CcAsyncTask();
        cc.execute(getApplicationContext());
    }

    /**
     * Runs the location lookup on a worker thread and hands the resulting string to onPostExecute
     * on the main thread, where the toast is shown.
     */
    private class CcAsyncTask extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(final Context... params) {
            // The first context passed to execute is used, which getCountryCode supplies as the
            // application context.
            DeviceLocation dl = DeviceLocation.getDeviceLocation(params[0]);
            return dl.getDeviceLocation();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Toast.makeText(getApplicationContext(), "Country Code = " + result, Toast.LENGTH_LONG).show();
        }

    }

    private void startMotoDCService() {
        // "Start" is neither "Stop" nor "ConfigChange", so AnalyticsEngineService takes it as a
        // request to bring the engine up.
        Intent i = new Intent(this, AnalyticsEngineService.class);
        i.setAction("Start");
        i.addCategory("test");
        startService(i);
    }

    private void stopButtonClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        stopButtonClick();
        super.onDestroy();
    }
}
