/*
 * Lazily created singleton holding process-wide state: the current DataAnalyticsState, which
 * starts as STOPPED, and an event time that stays null until setEventTime is called.
 */
package com.symbol.dataanalytics.common;

import com.symbol.dataanalytics.constants.DataAnalyticsState;

import java.util.Calendar;

public class DataAnalyticsGlobal {
private static DataAnalyticsGlobal mDataAnalyticsGlobalInstance = null;
	
    private DataAnalyticsState motoDCState;
    private Calendar eventTime;
    
    private DataAnalyticsGlobal(){
    	motoDCState = DataAnalyticsState.STOPPED;
    }
    
    public DataAnalyticsState getMotoDCState() {
        return motoDCState;
    }
    
    public static DataAnalyticsGlobal getIntance(){
    	if(mDataAnalyticsGlobalInstance == null){
    		mDataAnalyticsGlobalInstance = new DataAnalyticsGlobal();
    	}
    	return mDataAnalyticsGlobalInstance;
    }
    
    public void setMotoDCState(DataAnalyticsState motoDCState) {
        this.motoDCState = motoDCState;
    }

	public Calendar getEventTime() {
		return eventTime;
	}

	/**
	 * The Calendar reference is stored as given, so later changes to that object by the caller
	 * show up through getEventTime.
	 */
	public void setEventTime(Calendar eventTime) {
		this.eventTime = eventTime;
	}
}
