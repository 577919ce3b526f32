package com.symbol.dataanalytics.monitor;

/**
 * This is class is used to hold a data for a engine running for a day.
 * 
 * 
 */
public class DataUploadSnapshot 
{
	private String mDcaName = "Unknown";

	/**
	 * DataSupervisor adds data lengths in characters to this value. The float is cast to int when
	 * sent in the limit event.
	 */
	private float mDataUploadedInKBytes = 0;
	
	private int mNumEventsTriggerd = 0;

	public String getDcaName(){
		return mDcaName;
	}

	public void setDcaName(String mDcaName){
		this.mDcaName = mDcaName;
	}

	public float getDataUploaded(){
		return mDataUploadedInKBytes;
	}

	public void setDataUploaded(float mDataUploaded){
		
		this.mDataUploadedInKBytes = mDataUploaded;
	}
	
	public int getNumEventsTriggerd() {
		return mNumEventsTriggerd;
	}

	public void setNumEventsTriggerd(int mNumEventsTriggerd) {
		this.mNumEventsTriggerd = mNumEventsTriggerd;
	}

}
