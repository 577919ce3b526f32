/*
 * The action string and extra keys that the integration tests put on Intents sent to the analytics
 * service.
 */
package com.symbol.dataanalytics.test.cspintegration;

public class Constants {
	public static final String CONFIG_CHANGE_INTENT = "ConfigChange";
	public static final String ENABLE_ANALYTICS = "ENABLE_ANALYTICS";
	public static final String DISABLE_ANALYTICS = "DISABLE_ANALYTICS";
	public static final String CONFIG_FILE_CONTENT = "CONFIGURATION_FILE";
}
