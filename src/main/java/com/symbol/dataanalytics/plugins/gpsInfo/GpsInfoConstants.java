package com.symbol.dataanalytics.plugins.gpsInfo;

/**************************************************************************************************************************************
 *
 * Description		: The following metrics will be collected
 * 1) gpsLatitude
 * 2) gpsLongitude
 * 3) gpsAltitude
 * 4) gpsAccuracy
 * 5) gpsSpeed
 * 6) gpsBearing
 * 
**************************************************************************************************************************************/ 

public class GpsInfoConstants {

	public static final int MIN_ACCURACY = 30;        /** Min accuracy we accept */
    public static final int MIN_SATELLITES_REQUIRED = 4;        /** Min Satellites we require */
}
