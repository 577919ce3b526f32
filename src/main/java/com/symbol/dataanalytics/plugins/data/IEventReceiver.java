package com.symbol.dataanalytics.plugins.data;

/**************************************************************
 * 
 * This interface is responsible to receive aggregated data 
 * from analytics module.
 * 
 **************************************************************/
public interface IEventReceiver
{
	/**
	 * Receives one event as a string and returns an int.
	 */
	public abstract int onDataReceived(String data);
	
}
