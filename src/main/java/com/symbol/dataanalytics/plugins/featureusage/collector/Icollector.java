package com.symbol.dataanalytics.plugins.featureusage.collector;

/**
 * Each implementation watches one feature. stop returns true only when it actually unregistered a
 * receiver.
 */
public interface Icollector {
	/**
	 * starts the synchronous collection of data for the feature configured to collector
	 */
	public int startSync();

	/**
	 * starts the asynchronous collection of data for the feature configured to collector  
	 */
	public int startAsync();
	
	/**
	 * Checks for current status of feature.
	 */
	public boolean isSync();
	

	/**
	 * Stops collecting the data for this feature
	 */
	public boolean stop();
	
}
