/*
 * Runs database work for feature usage on IntentService's worker thread, handling one intent at a
 * time and choosing the operation from the db_ops extra. Writes come in two shapes. A bare int
 * feature flag is merged by write into one flag row per day, and a FeatureUsageData object is
 * inserted as its own row. A read builds three result sets and sends them back through the
 * ResultReceiver the caller supplied, and the delete branch removes every row not dated today. All
 * access goes through DatabaseMgr.getInstance(this, 2) and the featureusage table.
 */
package com.symbol.dataanalytics.plugins.featureusage.mgr;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.FeatureUsageData;
import com.symbol.dataanalytics.plugins.db.DatabaseMgr;
import com.symbol.dataanalytics.plugins.db.FeatureUsageDbContract;
import com.symbol.dataanalytics.plugins.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeatureUsageDBService extends IntentService {
    public static final String PARAM_IN_MSG = "param_in_msg";
    /**
     * Intent extra naming the operation. Its value is compared with the DB_OP_* constants and with
     * the literal db_op_close.
     */
    public static final String DB_OP = "db_ops";
    public static final String DB_OP_WRITE= "db_op_write";
    public static final String DB_OP_READ= "db_op_read";
    public static final String DB_OP_UPDATE= "db_op_update";
    public static final String DB_OP_DELETE= "db_op_delete";
    /**
     * Held in a field, so it keeps the receiver of the last read intent that supplied one.
     */
    private ResultReceiver rec;

    public FeatureUsageDBService() {
        super("DBService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null) {
            if (DB_OP_WRITE.equals(intent.getStringExtra(DB_OP))) {
                    // An object payload wins over an int one when both are present. An intent with
                    // neither writes nothing.
                    if(intent.hasExtra("param_in_feature_usage_data")){
                        FeatureUsageData featureUsageData = intent.getParcelableExtra("param_in_feature_usage_data");
                        writeFeatureUsageDetails(featureUsageData);
                    }else if(intent.hasExtra(PARAM_IN_MSG)){
                        int data = intent.getIntExtra(PARAM_IN_MSG, 0);
                        write(data);
                    }
            } else if (DB_OP_READ.equals(intent.getStringExtra(DB_OP))) {
                Log.d("FeatureUsage",  "*********READING ***************");
                try {
                    rec = intent.getParcelableExtra("result_receiver");  //receiver handed over by the caller
                }catch(Exception e){
                    e.printStackTrace();
                }
                // extractFeatureUsageData drops empty aggregates, so this combined list can be
                // empty even when the table holds rows.
                List<FeatureUsageData> picsData = aggregateNewPictureData();
                List<FeatureUsageData> audioJackData = aggregateAudioJackData();
                List<FeatureUsageData> featureState = aggregateFeatureState();

                List<FeatureUsageData> featureUsageDetails = new ArrayList<>();
                featureUsageDetails.addAll(picsData);
                featureUsageDetails.addAll(audioJackData);
                featureUsageDetails.addAll(featureState);
                if(featureUsageDetails  !=null && featureUsageDetails.size() >0){
                    if(rec !=null) {
                        //send message to main thread
                        Bundle b = new Bundle();
                        // FeatureMgr.onReceiveResult looks for this results key.
                        b.putParcelableArrayList("results",(ArrayList<FeatureUsageData>)featureUsageDetails);
                        rec.send(0, b);
                    }
                }else {
                    Log.d("FeatureUsage","***************Nothing to send*************");
                        if(rec !=null) {
                            //send message to main thread
                            Bundle b = new Bundle();
                            // Without a results key the caller learns there is no data, but its
                            // engine callback is not invoked.
                            b.putString("ServiceTag", "Nothing to return");
                            rec.send(0, b);
                        }
                }
            } else if (DB_OP_UPDATE.equals(intent.getStringExtra(DB_OP))) {
                Log.d("FeatureUsage",  "*********UPDATING ***************");
                // Uses the same daily merge as a write. A missing value defaults to 0.
                int data = intent.getIntExtra(PARAM_IN_MSG, 0);
                try {
                    write(data);
                }catch(Exception e){
                    e.printStackTrace();
                }
            } else if (DB_OP_DELETE.equals(intent.getStringExtra(DB_OP))) {
                Log.d("FeatureUsage",  "*********DELETING ***************");
                // The delete removes every row whose entrydate does not contain this string, so
                // only today's rows remain.
                String todayDate = Util.getUTCDate(System.currentTimeMillis());
                try {
                    deleteArgs(todayDate);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("db_op_close".equals(intent.getStringExtra(DB_OP))) {
                Log.d("Ruggedness","*********CLOSING DB ***************");
                try {
                    closeDB();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<FeatureUsageData> aggregateAudioJackData() {
        Log.d("FeatureUsage", " ********* read audio jack details ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        // An aggregate without GROUP BY always yields exactly one row. With no rows for feature
        // 16, count(*) is 0 and max(entrydate) is null, so extractFeatureUsageData drops that row.
        // With three matching rows the result is one item with value 3, dated with the largest
        // stored entrydate.
        Cursor c = mDbHelper.getReadableDatabase().rawQuery("select max(entrydate) as entrydate, " +
                "16 as feature_id, "
                + "1006 as metric_type," +
                "count(*) as metric_value from featureusage where feature_id = 16", null);
        List<FeatureUsageData> results = extractFeatureUsageData(c);
        return results;
    }

    private List<FeatureUsageData> aggregateFeatureState() {
        Log.d("FeatureUsage", " ********* read feature states ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        // The wildcards match any metric_type containing 1004. The stored rows are returned as
        // they are, not aggregated.
        Cursor c = mDbHelper.getReadableDatabase().rawQuery("select * from featureusage where metric_type like '%" +
                "1004" + "%'", null);
        List<FeatureUsageData> results = extractFeatureUsageData(c);
        return results;
    }

    private void closeDB(){
        DatabaseMgr.getInstance(this, 2).close(2);
    }

    /**
     * Maps entrydate to metric_value. Rows that share an entrydate collapse to the last one read,
     * and a null cursor gives an empty map.
     */
    private HashMap<String, String> iterateCursor(Cursor cursor) {
        HashMap<String, String> resultMap = new HashMap<>();
        if(cursor  != null) {
            while(cursor.moveToNext()) {
                String date = cursor.getString(cursor.getColumnIndexOrThrow("entrydate"));
                String data = cursor.getString(cursor.getColumnIndexOrThrow("metric_value"));
                Log.d("FeatureUsage", "***** DATE -> " + date + "  *****Data -> " + data);
                resultMap.put(date, data);
            }
        }
        return resultMap;
    }

    /**
     * Keeps one flag row per day by ORing feature ids into it. If read throws, the map stays empty
     * and a new row is inserted.
     */
    private void write(int data) {
        Log.d("FeatureUsage", " ********* writing ************ "+data);
        HashMap<String, String> results = new HashMap<>();
        try {
            results = read();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis();
        String todayDate = Util.getUTCDate(time);
        String todayTime = Util.getUTCTime(time);
        //if today date is present 
        if (Util.checkMapContains(results, todayDate)) {
            int storedData = Util.getValueMatchingKey(results, todayDate);
            // A stored value of 0 or less is not merged, and a new row is inserted instead.
            if(storedData > 0){
                // Example: today's row holds 2 and 8 arrives. If Util.checkFlagSet reports 8 as
                // not set, the row becomes 2 | 8 = 10. If it reports 8 as set, nothing is written.
                if (!Util.checkFlagSet(storedData, data)) {
                    // combine the new feature flag with the ones stored today
                    update(storedData | data, todayDate, todayTime);
                }else{
                    Log.d("FeatureUsage", "*****IGNORING (flag already set)******");
                }
            }else{
                insert(data, todayTime);
            }
        } else { // if today's entry is not found in db
            Log.d("FeatureUsage", todayTime + " not present");
            Log.d("FeatureUsage", "*****INSERTING******");
            insert(data, todayTime);
        }
    }

    /**
     * Rewrites metric_value and moves entrydate to the current time on each row whose entrydate
     * contains date and whose feature_id contains 1004. Returns the number of rows changed, or 0
     * if the update throws.
     */
    private int update(int data, String date, String todayTime ) {
        Log.d("FeatureUsage", " ********* UPDATING ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("metric_value", data);
        values.put("entrydate", todayTime);
        values.put("metric_type", "1004");
        values.put("feature_id", "1004");
        // Rows to update: the feature state entry of the given date
        String selection = "entrydate" + " LIKE ? AND " + "feature_id" +" LIKE ? ";
        String[] selectionArgs = {"%"+date+"%", "%"+"1004"+"%"};
        int count = 0;
        try {
            count = db.update("featureusage", values, selection, selectionArgs);
        }catch(Exception e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The second parameter becomes entrydate, and write passes the UTC time string from
     * Util.getUTCTime here. Returns the new row id: -1 when SQLiteDatabase.insert fails, or 0 if
     * it throws.
     */
    private long insert(int data, String todayDate) {
        Log.d("FeatureUsage", " ********* insert ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("entrydate", todayDate);
        values.put("metric_value", data);
        values.put("metric_type", "1004");
        values.put("feature_id", "1004");
        // Insert the new row, returning the primary key value of the new row
        long newRowId = 0;
        try {
            newRowId = db.insert("featureusage", FeatureUsageDbContract.FeatureUsage.COLUMN_NAME_NULLABLE, values);
        }catch (Exception e){
            e.printStackTrace();
        }
        return newRowId;
    }

    /**
     * Synchronized on the service instance. Selects entrydate and metric_value of the flag rows,
     * meaning those whose feature_id contains 1004.
     */
    private synchronized HashMap<String,String> read( ) throws Exception{
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = {
                "entrydate",
                "metric_value"
        };
        String selection = "feature_id" +" LIKE ? ";
        String[] selectionArgs = {"%"+"1004"+"%"};
        Cursor c = db.query(
                "featureusage",  // The table to query
                projection,            // The columns to return
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null              // The sort order
        );
        HashMap<String, String> results = new HashMap<>();
        try{
            results = closeCursor(c);
        }catch(Exception e){
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Reads and then closes the cursor only when it is non-null and open. Any other cursor yields
     * an empty map.
     */
    private HashMap<String, String> closeCursor(Cursor c) {
        HashMap<String, String> results = new HashMap<>();
        if (c != null && !c.isClosed()) {
             results = iterateCursor(c);
            c.close();
        }
        return results;
    }

    /**
     * Deletes every row of featureusage and returns the count, or 0 if the delete throws.
     */
    public int delete() {
        Log.d("FeatureUsage", " ********* delete ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = 0;
        try {
            count = db.delete("featureusage", null, null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes the rows whose entrydate does not contain args, so with today's date only today's
     * rows survive. Returns the number deleted, or 0 on an exception.
     */
    public int deleteArgs(String args) {
        Log.d("FeatureUsage", " ********* deleteArgs ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = 0;
        try {
            // Define 'where' part of query.
            String selection = "entrydate" + " NOT LIKE ? ";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {"%"+args+"%"};

            // Issue SQL statement.
            count = db.delete("featureusage", selection, selectionArgs);
        }catch(Exception e){
            e.printStackTrace();
        }
        return count;
    }


    public int writeFeatureUsageDetails( FeatureUsageData data ){
        // data must be non-null, because toString is called on it before the insert.
        Log.d("FeatureUsage", " ********* writing details************ "+data.toString());
        insertFeatureUsageDetails(data);
        return 0;
    }

    private long insertFeatureUsageDetails(FeatureUsageData featureUsageData) {
        Log.d("FeatureUsage", " ********* insert feature usage details ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Each getter value goes straight into its column, so entrydate holds whatever format
        // getTimeStamp returns.
        values.put("entrydate", featureUsageData.getTimeStamp());
        values.put("feature_id", featureUsageData.getFeatureId());
        values.put("metric_type", featureUsageData.getEventType());
        values.put("metric_value", featureUsageData.getEventValue());
        // Insert the new row, returning the primary key value of the new row
        long newRowId = 0;
        try {
            newRowId = db.insert("featureusage", FeatureUsageDbContract.FeatureUsage.COLUMN_NAME_NULLABLE, values);
        }catch (Exception e){
            e.printStackTrace();
        }
        return newRowId;
    }

    /**
     * Returns every row with its four columns, unfiltered and unordered, through
     * extractFeatureUsageData.
     */
    public synchronized List<FeatureUsageData> readFeatureUsageDetails(){
        Log.d("FeatureUsage", " ********* read details ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = {
                "entrydate",
                "feature_id",
                "metric_type",
                "metric_value"
        };

        Cursor c = db.query(
                "featureusage",  // The table to query
                projection,            // The columns to return
                null,             // The columns for the WHERE clause
                null,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null              // The sort order
        );
        List<FeatureUsageData> results = extractFeatureUsageData(c);
        return results;
    }

    public synchronized List<FeatureUsageData> aggregateNewPictureData() {
        Log.d("FeatureUsage", " ********* read new picture details ************");
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 2);
        // Counts the camera rows (feature_id 2) and takes the latest entrydate, tagged with fixed
        // feature_id 2 and metric_type 1003. Like the audio-jack query it yields one row, which is
        // dropped when the count is 0.
        Cursor c = mDbHelper.getReadableDatabase().rawQuery("select max(entrydate) as entrydate, " +
                "2 as feature_id," + "1003 " +
                " as metric_type," + "count(*) as metric_value from featureusage where feature_id = 2", null);
        List<FeatureUsageData> results = extractFeatureUsageData(c);
        return results;
    }

    private List<FeatureUsageData> extractFeatureUsageData(Cursor cursor) {
        // Returns null for a null cursor and an empty list for a cursor with no rows.
        List<FeatureUsageData> results = null;
        if (cursor != null) {
            try {
                results = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String date = cursor.getString(cursor.getColumnIndexOrThrow("entrydate"));
                    String featureId = cursor.getString(cursor.getColumnIndexOrThrow("feature_id"));
                    String metricType = cursor.getString(cursor.getColumnIndexOrThrow("metric_type"));
                    String metricValue = cursor.getString(cursor.getColumnIndexOrThrow("metric_value"));
                    // Skips rows that have no date or a value of exactly 0. This is how empty
                    // aggregates are filtered out.
                    if (date != null && !"0".equals(metricValue)) {
                        FeatureUsageData featureUsageData = new FeatureUsageData(date, featureId, metricType, metricValue);
                        results.add(featureUsageData);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

}
