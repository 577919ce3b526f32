/*
 * Copies each location update into fields of GPSInfoService and keeps a running total of how long
 * the provider was on. onLocationChanged stamps mLastLocationMillis and stores the location, which
 * MyGPSStatusListener uses to judge whether a fix is fresh. UpdateAlltheMetrics then fills
 * accuracy, altitude, bearing, speed, latitude, longitude and a GMT time string. onProviderEnabled
 * records a start time, and onProviderDisabled adds the elapsed span to gpsDeviceOnTime, so an
 * enable must come before a disable for that span to mean anything.
 */
package com.symbol.dataanalytics.plugins.gpsInfo;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;

import com.symbol.dataanalytics.logger.LoggerDA;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

class MyLocationListener implements LocationListener 
{
	GPSInfoService localObjGPSInfoService;
	MyLocationListener(GPSInfoService obj)
	{
		localObjGPSInfoService=obj;
	}
	
	@Override
	public synchronized void onLocationChanged(Location location) 
	{
		localObjGPSInfoService.logger.finest("MyLocationListener : OnLocationChanged", LoggerDA.LoggerStatus.SUCCESS);
		
		String tempTime;
		if (location != null) 
		{
			// This 12-hour local-time string is only logged; the stored gpsTime is built
			// separately in GMT.
			tempTime = (String) DateFormat.format("MM/dd/yyyy hh:mm:ss",location.getTime());
			localObjGPSInfoService.logger.finest("MyLocationListener : OnLocationChanged tempTime="+ tempTime, LoggerDA.LoggerStatus.SUCCESS);
			// Uses elapsedRealtime rather than the location's own time, because
			// MyGPSStatusListener measures freshness against this same clock.
			localObjGPSInfoService.mLastLocationMillis = SystemClock.elapsedRealtime();
			localObjGPSInfoService.mLastLocation = location;
			
			/*
			 * Update all the listed metrics
			 */
			UpdateAlltheMetrics(location);
			localObjGPSInfoService.logger.finest("MyLocationListener OnLocationChanged End", LoggerDA.LoggerStatus.SUCCESS);
		} 
		else 
		{
			localObjGPSInfoService.logger.finest("MyLocationListener : OnLocationChanged Location is NULL", LoggerDA.LoggerStatus.SUCCESS);
		}
	}
	
	void UpdateAlltheMetrics(Location location)
	{
		/*
		 * Verify whether location manager can give all the required information about the location
		 *
		 */
		if (location.hasAccuracy())
		{
			// The derived value is accuracy divided by 6, for example 12 gives 2. It is updated
			// only when accuracy is reported, so otherwise it keeps its earlier value.
			localObjGPSInfoService.gpsAccuracy=location.getAccuracy();
			localObjGPSInfoService.gpsPositionalDilusionOfPrecision = (localObjGPSInfoService.gpsAccuracy/6);
		}
		else
		{
			localObjGPSInfoService.logger.severe("MyLocationListener:Provider is not able to report accuracy Information", LoggerDA.LoggerStatus.SUCCESS);
			// -1000 marks a value the provider did not report; altitude, bearing and speed use the
			// same marker.
			localObjGPSInfoService.gpsAccuracy = -1000;
		}
		if (location.hasAltitude())
		{
			localObjGPSInfoService.gpsAltitude=location.getAltitude();
		}
		else
		{
			localObjGPSInfoService.logger.severe("MyLocationListener:Provider is not able to report altitude Information", LoggerDA.LoggerStatus.SUCCESS);
			localObjGPSInfoService.gpsAltitude= -1000;
		}
		if(location.hasBearing())
		{
			localObjGPSInfoService.gpsBearing=location.getBearing();
		}
		else
		{
			localObjGPSInfoService.logger.severe("MyLocationListener:Provider is not able to report Bearing Information", LoggerDA.LoggerStatus.SUCCESS);
			localObjGPSInfoService.gpsBearing= -1000f;		
		}
		if(location.hasSpeed())
		{
			localObjGPSInfoService.gpsSpeed=location.getSpeed();
		}
		else
		{
			localObjGPSInfoService.logger.severe("MyLocationListener:Provider is not able to report Speed Information", LoggerDA.LoggerStatus.SUCCESS);
			localObjGPSInfoService.gpsSpeed= -1000;
		}
		
		
		// Latitude and longitude are copied without a has-check, unlike the fields above.
		localObjGPSInfoService.gpsLatitude=location.getLatitude();
		localObjGPSInfoService.gpsLongitude=location.getLongitude();
		// Fix time formatted in GMT
		java.sql.Date date = new Date(location.getTime());
		// Formats in GMT with a 24-hour clock, so a time logged above as 02:05:09 can be stored
		// here as 14:05:09.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.applyPattern("MM/dd/yyyy HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
		localObjGPSInfoService.gpsTime = simpleDateFormat.format(date);

		localObjGPSInfoService.logger.finest("Lat:"+ localObjGPSInfoService.gpsLatitude + 
			"Long:"+ localObjGPSInfoService.gpsLongitude + 
			"Acc:" + localObjGPSInfoService.gpsAccuracy + 
			"Alt:" + localObjGPSInfoService.gpsAltitude + 
			"Bearng:" +	localObjGPSInfoService.gpsBearing + 
			"Speed:" +	localObjGPSInfoService.gpsSpeed + 
			"GTime:" +  localObjGPSInfoService.gpsTime, LoggerDA.LoggerStatus.SUCCESS);
	}
	
	@Override
	public void onProviderDisabled(String provider) 
	{
		localObjGPSInfoService.logger.finest("onProviderDisabled", LoggerDA.LoggerStatus.SUCCESS);
		// Marks the device as off. If the on-time metric is enabled, the span since
		// gpsStartDeviceOnTime is added to the total; for example, enabled at 1000000 ms and
		// disabled at 1060000 ms adds 60000 ms.
		localObjGPSInfoService.gpsDevicestate=0;
		if(localObjGPSInfoService.hashMapMetricEnabled.get(localObjGPSInfoService.CATR_GPS_DEVICE_STATE_ONTIME))
		{
			double gpsEndDeviceOnTime = System.currentTimeMillis();
			double gpsDeltaDeviceOnTime = 0;
			gpsDeltaDeviceOnTime = gpsEndDeviceOnTime - localObjGPSInfoService.gpsStartDeviceOnTime;
			localObjGPSInfoService.gpsDeviceOnTime = localObjGPSInfoService.gpsDeviceOnTime + gpsDeltaDeviceOnTime;
			localObjGPSInfoService.logger.finest("gpsStartDeviceOnTime:" + String.valueOf(localObjGPSInfoService.gpsStartDeviceOnTime), LoggerDA.LoggerStatus.SUCCESS);
			localObjGPSInfoService.logger.finest("gpsEndDeviceOnTime:" + String.valueOf(gpsEndDeviceOnTime), LoggerDA.LoggerStatus.SUCCESS);
			localObjGPSInfoService.logger.finest("gpsDeviceOnTime:" + String.valueOf(localObjGPSInfoService.gpsDeviceOnTime), LoggerDA.LoggerStatus.SUCCESS);
		}
		localObjGPSInfoService.regFlag=true;
	}
	
	@Override
	public void onProviderEnabled(String provider) 
	{
		localObjGPSInfoService.logger.finest("onProviderEnabled", LoggerDA.LoggerStatus.SUCCESS);
		localObjGPSInfoService.gpsDevicestate=1;
		// Wall-clock milliseconds, matching the currentTimeMillis value that onProviderDisabled
		// subtracts from.
		localObjGPSInfoService.gpsStartDeviceOnTime = System.currentTimeMillis();
		localObjGPSInfoService.logger.finest("gpsStartDeviceOnTime: "+ String.valueOf(localObjGPSInfoService.gpsStartDeviceOnTime), LoggerDA.LoggerStatus.SUCCESS);
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		localObjGPSInfoService.logger.finest("OnStatusChanged", LoggerDA.LoggerStatus.SUCCESS);
		// Status changes are only logged and leave every metric unchanged.
		switch (status) 
		{
			case LocationProvider.AVAILABLE:
				localObjGPSInfoService.logger.finest("onStatusChanged:AVAILABLE", LoggerDA.LoggerStatus.SUCCESS);
			break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				localObjGPSInfoService.logger.finest("onStatusChanged:UNAVAILABLE", LoggerDA.LoggerStatus.SUCCESS);
			break;
			case LocationProvider.OUT_OF_SERVICE:
				localObjGPSInfoService.logger.finest("onStatusChanged:OUT_OF_SERVICE", LoggerDA.LoggerStatus.SUCCESS);
			break;
		}
	}

}
