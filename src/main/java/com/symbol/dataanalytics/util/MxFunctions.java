/*
 * Operations requested of MX; only the two B2M values are handled.
 */
package com.symbol.dataanalytics.util;

public enum MxFunctions {

	ENABLEB2M,
	DISABLEB2M,
	UPDATEDA
	
}
