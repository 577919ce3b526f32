package com.symbol.dataanalytics.plugins.flash;

/**************************************************************************************************************************************
 *
 * Description		: The following metrics will be collected
 * 1) EMMC manufacturer
 * 2) EMMC Mode
 * 3) EMMC Serial ID
 * 4) EMMC Size
 * 5) EMMC Version
 * 6) EMMC Life Time
 * 7) Pre EOL Information
 * 
**************************************************************************************************************************************/ 
public class FlashConstants {
	
	public static final String Get_EMMC_Info = "com.symbol.intent.action.Get_EMMC_INFO";
	public static final String EMMC_Info_Result = "com.symbol.intent.action.EMMC_INFO_RESULT";
	public static final String MANUFACTURER = "Manufacturer";
	public static final String EMMC_Mode = "EMMCMode";
	public static final String SerialID= "SerialID";
	public static final String EMMC_Size= "EMMCSize";
	public static final String CSD_Version = "ExtCSDVersion";
	public static final String LifeTime = "LifeTime";
	public static final String PreEOLInfo = "PreEOLInfo";

}
