/*
 * Holds the table name, column names and the SQL text that creates and drops the feature-usage
 * table.
 */
package com.symbol.dataanalytics.plugins.db;

import android.provider.BaseColumns;

/**
 * Defines a contract between the FeatureUsage table and the corresponding java program
 */
public final class FeatureUsageDbContract 
{

	/* Inner class that defines the table contents */
	public static abstract class FeatureUsage implements BaseColumns 
	{
		public static final String TEXT_TYPE = " TEXT";
		public static final String COMMA_SEP = ",";

		public static final String TABLE_NAME = "featureusage";
		public static final String COLUMN_NAME_DATE = "entrydate";
		public static final String COLUMN_NAME_METRIC_VALUE = "metric_value";
		public static final String COLUMN_NAME_FEATURE_ID = "feature_id";
		public static final String COLUMN_NAME_METRIC_TYPE = "metric_type";
		public static final String COLUMN_NAME_DEVICE_USAGE = "deviceusage";
		public static final String COLUMN_NAME_NULLABLE = null;

		/**
		 * Builds "CREATE TABLE featureusage (_id INTEGER PRIMARY KEY ,entrydate TEXT,metric_value
		 * TEXT,feature_id TEXT,metric_type TEXT )". Every value column is TEXT, so dates and
		 * metric values are stored and compared as text.
		 */
		public static final String SQL_CREATE_FEATURE_USAGE_TABLE =
				"CREATE TABLE " + FeatureUsage.TABLE_NAME + " (" +
						FeatureUsage._ID + " INTEGER PRIMARY KEY " + COMMA_SEP +
						FeatureUsage.COLUMN_NAME_DATE + TEXT_TYPE + COMMA_SEP +						
						FeatureUsage.COLUMN_NAME_METRIC_VALUE + TEXT_TYPE + COMMA_SEP +						
						FeatureUsage.COLUMN_NAME_FEATURE_ID + TEXT_TYPE + COMMA_SEP +
						FeatureUsage.COLUMN_NAME_METRIC_TYPE + TEXT_TYPE +							
						" )";

		/**
		 * IF EXISTS lets onUpgrade run this even when the table was never created.
		 */
		public static final String SQL_DELETE_FEATURE_USAGE_TABLE =
				"DROP TABLE IF EXISTS " + FeatureUsage.TABLE_NAME;
	}
	
}
