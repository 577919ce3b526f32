/*
 * Shares one SQLiteOpenHelper for the analytics database among clients identified by integer ids.
 * getInstance records the id and builds the helper on first use. close(int) drops the id, and only
 * once no id remains does it close the database and clear the singleton.
 */
package com.symbol.dataanalytics.plugins.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseMgr extends SQLiteOpenHelper 
{

	private static DatabaseMgr sInstance;
	private static final String TAG = DatabaseMgr.class.getSimpleName();

	// If you change the database schema, you must increment the database version.
	private static final int DATABASE_VERSION = 2;

	private static final String DATABASE_NAME = "Analytics.db";

	/**
	 * Ids of clients using the helper, each stored once, so a client that called getInstance twice
	 * is removed by a single close(int).
	 */
	static List<Integer> clientList = null;
	
	//Singleton object of DatabaseMgr class
	public synchronized static DatabaseMgr getInstance(Context context, int clientID) 
	{	
		addClientIdToList(clientID);
		
		if (sInstance == null) {
			sInstance = new DatabaseMgr(context.getApplicationContext());
		}		
		
		return sInstance;
	}

	private static void addClientIdToList(int clientID)
	{
		Integer clObj = clientID;
		clientList = getList();
		if(clientList!=null && !clientList.contains(clObj))
		{
			clientList.add(clObj);
		}		
	}
	
	private static List<Integer> getList() {
		
		if(clientList == null)
		{
			clientList = new ArrayList<Integer>();
		}
		return clientList;		
	}

	private DatabaseMgr(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		clientList = getList();
	}

	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(FeatureUsageDbContract.FeatureUsage.SQL_CREATE_FEATURE_USAGE_TABLE);
		db.execSQL(RuggednessDbContract.Ruggedness.SQL_CREATE_RUGGEDNESS_TABLE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// The upgrade policy is to simply discard the data and start over
		db.execSQL(FeatureUsageDbContract.FeatureUsage.SQL_DELETE_FEATURE_USAGE_TABLE);
		// Both tables must be dropped before onCreate runs, because its CREATE TABLE statements
		// have no IF NOT EXISTS and would fail on an existing table.
		db.execSQL(RuggednessDbContract.Ruggedness.SQL_DELETE_RUGGEDNESS_TABLE);
		onCreate(db);
	}
	
	
	public synchronized void close(int clientID) 
	{
		// Takes the class lock that static synchronized getInstance also holds, so a close cannot
		// interleave with a registration. Example: with clients 3 and 5 registered, close(3)
		// leaves [5] and the database open; close(5) empties the list, closes the database and
		// nulls sInstance, so the next getInstance builds a new helper.
		synchronized (DatabaseMgr.class) {
			removeClientId(clientID);
			closeDB();
		}
	}
	
	
	// Intentionally does nothing; the database is closed through close(int) once no client uses it
	@Override
	public synchronized void close() {
	}
	
	private void closeDB() {
		clientList = getList();
		if((clientList == null) || (clientList.isEmpty()))
		{
			Log.d(TAG, "Analytics DB closed");
			super.close();
			sInstance = null;
		}		
	}
		
	private void removeClientId(int clientID) {
		Integer clObj = clientID;
		clientList = getList();
		Log.d(TAG, "trying to close the db, client id = "+clientID);
		if(clientList!= null && clientList.contains(clObj))
		{
			// Passes the boxed Integer so that List.remove(Object) removes the id itself; an int
			// would call remove(int) and remove by position.
			clientList.remove(clObj);			
		}		
	}

}
