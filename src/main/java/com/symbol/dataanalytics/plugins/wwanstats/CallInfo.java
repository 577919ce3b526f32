/*
 * Mutable holder for one call's timing and status. It keeps two start times, a duration and a
 * status, all as long values with plain getters and setters, and has a toString for logging.
 */
package com.symbol.dataanalytics.plugins.wwanstats;

public class CallInfo {
	
	private long actualStartTime;
	private long currentStartTime;
	private long duration;
	private long status;
	
	
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public long getActualStartTime() {
		return actualStartTime;
	}
	public void setActualStartTime(long firsttime) {
		this.actualStartTime = firsttime;
	}
	public long getCurrentStartTime() {
		return currentStartTime;
	}
	public void setCurrentStartTime(long currenttime) {
		this.currentStartTime = currenttime;
	}
	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
	
	/**
	 * Joins the four fields in a fixed order, so a new object prints as "ActualStartTime :0 ,
	 * CurrentStartTime :0 , Duration :0 , Status :0".
	 */
	public String toString()
	{
		StringBuffer retString = new StringBuffer();
		retString.append("ActualStartTime :"+ actualStartTime);
		retString.append(" , CurrentStartTime :"+ currentStartTime);
		retString.append(" , Duration :"+ duration);
		retString.append(" , Status :"+ status);
		
		return retString.toString();
	}
	
}
