/*
 * Holds the name, the columns and the create and drop SQL for the ruggedness table, which has an
 * entry date and a fall-height column.
 */
package com.symbol.dataanalytics.plugins.db;

import android.provider.BaseColumns;

/**
 * Defines a contract between the Ruggedness table and the corresponding java program
 */

public final class RuggednessDbContract 
{

	/* Inner class that defines the Ruggedness table contents */
	public static abstract class Ruggedness implements BaseColumns 
	{
		private static final String TEXT_TYPE = " TEXT";
		private static final String COMMA_SEP = ",";

		public static final String TABLE_NAME = "ruggedness";
		public static final String COLUMN_NAME_DATE = "entrydate";
		public static final String COLUMN_NAME_DEVICE_FALL_HEIGHT = "fallheight";		
		public static final String COLUMN_NAME_NULLABLE = null;

		/**
		 * Yields "CREATE TABLE ruggedness (_id INTEGER PRIMARY KEY,entrydate TEXT,fallheight TEXT
		 * )", so a fall height is stored as text, not as a number.
		 */
		public static final String SQL_CREATE_RUGGEDNESS_TABLE =
				"CREATE TABLE " + Ruggedness.TABLE_NAME + " (" +
						Ruggedness._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
						Ruggedness.COLUMN_NAME_DATE + TEXT_TYPE + COMMA_SEP +						
						Ruggedness.COLUMN_NAME_DEVICE_FALL_HEIGHT + TEXT_TYPE +
						" )";

		public static final String SQL_DELETE_RUGGEDNESS_TABLE =
				"DROP TABLE IF EXISTS " + Ruggedness.TABLE_NAME;
	}
	
}
