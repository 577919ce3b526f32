package com.symbol.dataanalytics.plugins.data;

/**************************************************************
 * 
 * This interface is responsible to receive aggregated data 
 * from analytics module.
 * 
 **************************************************************/
public interface IDataObserver
{
	/**
	 * Each observer reports an id. Each delivery method takes one value type and returns an int.
	 */
	public abstract int getId();
	
	public abstract int dataReceived(int data);
	
	public abstract int dataReceivedFloat(float data);
	
	public abstract int dataReceivedString(String data);
	
	public abstract int dataReceivedExtra(FeatureUsageData featureUsageData);
	
}
