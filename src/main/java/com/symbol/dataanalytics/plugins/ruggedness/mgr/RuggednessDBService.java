/*
 * Runs fall-record database work on the IntentService worker thread, choosing the operation from
 * the "db_ops" string extra. A write or update inserts the height in "param_in_msg" with the
 * current UTC timestamp. A read sends every row back, as a map from entry date to height, through
 * the ResultReceiver in "result_receiver". A delete removes rows by entry date, and a close closes
 * the helper. Intents are handled one at a time in the order they were queued, and every operation
 * goes through DatabaseMgr.getInstance(this, 1).
 */
package com.symbol.dataanalytics.plugins.ruggedness.mgr;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.plugins.db.DatabaseMgr;
import com.symbol.dataanalytics.plugins.db.RuggednessDbContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Runs in background thread, fall data collected from the sensors is
 * written to / read from the database. Calls {@link DatabaseMgr} for query.
 */

public class RuggednessDBService extends IntentService {


    /**
     * The name passed to IntentService is used to name its worker thread.
     */
    public RuggednessDBService() {
        super("RuggednessDBService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // equals is called on the literal, so an intent with no "db_ops" extra or an unknown
            // value is ignored rather than throwing.
            if ("db_op_write".equals(intent.getStringExtra("db_ops"))){
                String data = intent.getStringExtra("param_in_msg");
                Log.d("Ruggedness", "*********WRITING *************** "+data);
                write(data);
            }
            else if ("db_op_read".equals(intent.getStringExtra("db_ops"))){
                Log.d("Ruggedness", "*********READING ***************");
                ResultReceiver rec = intent.getParcelableExtra("result_receiver");
                // The map starts empty, so if read throws, the caller still gets the "no_result"
                // reply instead of no reply at all.
                HashMap<String,String> results=  new HashMap<>();
                try {
                    results = read();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both branches send result code 0, so the receiver must tell them apart by the
                // bundle key: "results" holds the serializable HashMap, and "no_result" means the
                // table was empty or the read failed.
                if(results!=null && results.size()>0){
                    if(rec!=null){
                        Bundle b = new Bundle();
                        b.putSerializable("results", results);
                        rec.send(0, b);
                    }
                }
                else{
                    Log.d("Ruggedness", "***************Nothing to send*************");
                    if(rec!=null) {
                        Bundle b = new Bundle();
                        b.putString("no_result", "Nothing to return");
                        rec.send(0, b);
                    }
                }
            }
            else if ("db_op_update".equals(intent.getStringExtra("db_ops"))){
                Log.d("Ruggedness", "*********UPDATING ***************");
                String data = intent.getStringExtra("param_in_msg");
                try {
                    // An update goes through write, so it adds a new row and never changes an
                    // existing one.
                    write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("db_op_delete".equals(intent.getStringExtra("db_ops"))){
                Log.d("Ruggedness", "*********DELETING ***************");
                try {
                    delete(intent.getStringArrayListExtra("param_in_msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("db_op_close".equals(intent.getStringExtra("db_ops"))){
                Log.d("Ruggedness", "*********CLOSING DB ***************");
                try {
                    closeDB();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void closeDB(){
        DatabaseMgr mDbHelper =  DatabaseMgr.getInstance(this, 1);
        mDbHelper.close(1);
    }

    private HashMap<String, String> iterateCursor(Cursor cursor) {
        HashMap<String, String> resultMap = new HashMap<>();
        String date, data;
        if(cursor!=null) {
            // Rows are keyed by entry date, so rows that share an entrydate collapse into one
            // entry holding the height read last.
            while (cursor.moveToNext()) {
                date = cursor.getString(
                        cursor.getColumnIndexOrThrow("entrydate"));
                data = cursor.getString(
                        cursor.getColumnIndexOrThrow("fallheight"));
                Log.d("Ruggedness", "***** DATE -> "+date+"  *****fall height -> "+data);
                resultMap.put(date,data);
            }
        }
        return resultMap;
    }


    //Write the data to DB.
    private void write(String data){
        Log.d("Ruggedness", " ********* writing ************");
        String todayTime = null;
        try {
            // If the timestamp call throws, todayTime stays null and the row is still inserted,
            // with a null entry date.
            todayTime = getTimeStampForCurrentLine();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        insert(data, todayTime);
    }


    @SuppressLint("SimpleDateFormat")
    private String getTimeStampForCurrentLine() throws ParseException {
        Calendar curCal = Calendar.getInstance();
        // This formatter is used only for the log line, and the stored timestamp comes from
        // CommonUtils.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d("Ruggedness", "UTC date is  " + sdf.format(curCal.getTime()));
        return CommonUtils.getCommonUtilsInstance().getUTCdatetimeAsString(curCal);
    }


    /**
     * Inserts a fall height with its timestamp into the ruggedness table.
     *
     */
    private long insert(String data, String todayDate){
        long newRowId = 0;
        //First get a data base
        Log.d("Ruggedness", " ********* insert ************");
        DatabaseMgr mDbHelper =  DatabaseMgr.getInstance(this, 1);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entrydate", todayDate);
        values.put("fallheight", data);
        // Insert the new row, returning the primary key value of the new row
        try {
            // SQLiteDatabase.insert returns -1 when the insert fails. If it throws instead, the
            // method returns 0. The nullable column name is the null-column hack used when values
            // is empty.
            newRowId = db.insert("ruggedness", RuggednessDbContract.Ruggedness.COLUMN_NAME_NULLABLE, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newRowId;
    }


    private HashMap<String,String> read(){
        // Gets the data repository in read mode
        DatabaseMgr mDbHelper =  DatabaseMgr.getInstance(this, 1);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                "entrydate" ,
                "fallheight",

        };
        // With no selection or order, every row in the table is returned in no set order.
        Cursor c = db.query("ruggedness", // The table to query
                projection,                               // The columns to return
                null,            		                  // The columns for the WHERE clause
                null,            		                  // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                null                                 // don't sort
        );
        HashMap<String,String> results = new HashMap<>();
        try {
            results = closeCursor(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;

    }

    private HashMap<String, String> closeCursor(Cursor c){
        HashMap<String, String> results = new HashMap<>();
        // A null or already closed cursor yields an empty map. Otherwise the cursor is fully read
        // and then closed.
        if ((c != null) && !c.isClosed()) {
            results = iterateCursor(c);
            c.close();
        }
        return results;
    }

    public int delete(List<String> dates){
        Log.d("Ruggedness", " ********* delete ************");
        int count = 0;
        DatabaseMgr mDbHelper =  DatabaseMgr.getInstance(this, 1);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Only the rows whose data is being sent are deleted, so rows written after the read
            // stay for the next one.
            for (String date : dates) {
                // Each date is passed as a bind argument and matched exactly. The count adds up
                // the rows removed per date. If one delete throws, the deletions before it remain
                // and the count covers only those.
                count += db.delete("ruggedness", "entrydate = ?", new String[] {date});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int deleteArgs(String args){
        Log.d("Ruggedness", " ********* deleteArgs ************");
        int count = 0;
        DatabaseMgr mDbHelper = DatabaseMgr.getInstance(this, 1);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Deletes every row whose entrydate does not contain args, so only entries matching that
        // text are kept. Any % or _ inside args also acts as a LIKE wildcard.
        String whereClause = "entrydate NOT LIKE ? ";
        String[] whereArgs = {"%" + args + "%"};
        try {
            count = db.delete("ruggedness", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

}
