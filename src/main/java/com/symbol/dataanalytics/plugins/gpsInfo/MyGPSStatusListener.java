/*
 * Tracks GPS engine status for GPSInfoService. Start, stop and first-fix events are stored in
 * iGpsStatus. Satellite-status events decide whether the service has a current fix and, if so,
 * store how many satellites are reported and the maximum. The fix decision reads mLastLocation and
 * mLastLocationMillis, which MyLocationListener writes, and the results go into isGPSFix,
 * gpsSatellitesCount and gpsMaxSatellite on the service.
 */
package com.symbol.dataanalytics.plugins.gpsInfo;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.SystemClock;

import com.symbol.dataanalytics.logger.LoggerDA;

import java.util.Iterator;

//Listener to get the status of the GPS hardware
class MyGPSStatusListener implements GpsStatus.Listener {
int iSats;
GPSInfoService localgpsService ;
LocationManager locallocaMngr;
public  MyGPSStatusListener(GPSInfoService gpsInfo, LocationManager locaMngr) {
	locallocaMngr = locaMngr;
	localgpsService = gpsInfo;
}

/**
 * Holds the last start, stop or first-fix event code and stays -1 until one arrives. It is only
 * read for logging.
 */
private Integer iGpsStatus=-1;	

//Listener triggered when GPS changes status and writes this info to metrics

public synchronized void onGpsStatusChanged(int event)
{ 
localgpsService.logger.finest("OnGPSStatusChanged", LoggerDA.LoggerStatus.SUCCESS);

boolean tempFlag;
switch (event) 
{ 
case GpsStatus.GPS_EVENT_STARTED:
		localgpsService.logger.finest("GPS_EVENT_STARTED", LoggerDA.LoggerStatus.SUCCESS);
		
		iGpsStatus = event;
	break;
	
case GpsStatus.GPS_EVENT_STOPPED:
		localgpsService.logger.finest("GPS_EVENT_STOPPED", LoggerDA.LoggerStatus.SUCCESS);
		iGpsStatus = event;
		localgpsService.logger.finest("GPSSTATUS VALUE=" + iGpsStatus, LoggerDA.LoggerStatus.SUCCESS);
	break;
	
case GpsStatus.GPS_EVENT_FIRST_FIX:
		localgpsService.logger.finest("GPS_EVENT_FIRST_FIX", LoggerDA.LoggerStatus.SUCCESS);
		iGpsStatus = event;
	break;

case GpsStatus.GPS_EVENT_SATELLITE_STATUS: 
	// With no location yet, isGPSFix keeps its previous value. For example, a clock of 10000 ms
	// against a last location at 8500 ms gives 1500, so there is a fix; a clock of 12000 ms gives
	// 3500, so there is none.
	if(localgpsService.mLastLocation != null)
	{
		// A fix counts only if the last location is less than 3 seconds old
		tempFlag = ((SystemClock.elapsedRealtime() - localgpsService.mLastLocationMillis) < 3000L);
		localgpsService.logger.finest(
			"ElapsedRealTime" + String.valueOf(SystemClock.elapsedRealtime()) + 
			"LastLocationMillis"+String.valueOf(localgpsService.mLastLocationMillis), LoggerDA.LoggerStatus.SUCCESS);

		if (tempFlag) 
		{
			localgpsService.isGPSFix = true;
		} 
		else 
		{
			localgpsService.isGPSFix = false;
		}
	}
	if (localgpsService.isGPSFix) 
	{ 
		
		// Passing null makes the manager return a fresh GpsStatus snapshot.
		GpsStatus xGpsStatus = locallocaMngr.getGpsStatus(null);
		localgpsService.logger.finest("GPSStatus"+xGpsStatus, LoggerDA.LoggerStatus.SUCCESS);
		xGpsStatus.getMaxSatellites();
		Iterable<GpsSatellite>iSatellites = xGpsStatus.getSatellites();
		int maxSatellites1 = xGpsStatus.getMaxSatellites();
		Iterator<GpsSatellite> it = iSatellites.iterator();
		iSats = 0;
		// The satellites Iterable has no size method, so the count is made by walking it.
		while (it.hasNext()) 
		{
			iSats++; 
			it.next();
		}
		//Save the data for later use
		localgpsService.gpsSatellitesCount=iSats; 
		localgpsService.gpsMaxSatellite=maxSatellites1;
		localgpsService.logger.finest("GPSSatelliteCount"+ String.valueOf(iSats), LoggerDA.LoggerStatus.SUCCESS);
		localgpsService.logger.finest("Maximum GPSSatelliteCount"+ String.valueOf(maxSatellites1), LoggerDA.LoggerStatus.SUCCESS);
	}         
	break;
	
default:
	break;
	}
	}

}
