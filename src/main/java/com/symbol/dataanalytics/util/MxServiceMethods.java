/*
 * Contract for requesting B2M enable or disable, each returning status text.
 */
package com.symbol.dataanalytics.util;

public abstract class MxServiceMethods {
	
	public abstract String EnableB2MService();
	public abstract String DisableB2MService();
	
}
