package com.symbol.dataanalytics.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtility { 

    /** Default date format - dd-MM-yyyy. */
    private static String DDMMYYYY_FORMAT	= "dd-MM-yyyy";
    
    /** Time format - kkmmss. */
    private static String HHMMTT_FORMAT	= "kkmmss";


    public static String dateToString(Date date, String dateformat) {
        if(date==null) {
            return null;
        }
        String str = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern(dateformat);
            str = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
    /** 
     * Takes a date and return a String with a standard format.
     * @param date date to convert to String.
     * @return String with the converted date in standard format (dd-MM-yyyy).
     * @throws Exception
     */
	public static String dateToString(Date date) throws Exception {
		if(date==null) {
			return null;
		}
		String str = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.applyPattern(DDMMYYYY_FORMAT);
            str = sdf.format(date);
		} catch(Exception e) {
			throw new Exception(e);
		}
		return str;
	}
	/** 
     * Returns the current time as a String.
     * @return timeStr with the current time in format kkmmss.
     */ 
	public static String getCurrentTime() {
		String timeStr = "" ;
		Calendar cal = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.applyPattern(HHMMTT_FORMAT);
			timeStr = sdf.format(cal.getTime());
		} catch(Exception e){
			e.printStackTrace();
			
		}
		return timeStr;
	}
	/** 
     * Takes a String in standard format (dd-MM-yyyy) and return a Date.
     * @param dateStr String with the format.
     * @return Date converted from String.
     * @throws Exception
     */
	 public static Date stringToDate(String dateStr) throws Exception {
		    Date date = null;
		    try {
		        if(dateStr != null && !"".equals(dateStr)) {
		          
		         SimpleDateFormat df = new SimpleDateFormat(DDMMYYYY_FORMAT);
		         date = df.parse(dateStr);
		            
		        }
		    }
		    catch (Exception e) {
		        e.printStackTrace();
		        throw new Exception(e);
		    }
		    
		    return date;
		       
	}
	
	
}
