package com.symbol.dataanalytics.anr;

/**
 * One ANR event's process, reason and timestamp. Fields start as empty strings, so getters return
 * null only after a setter was given null.
 */
public class ANR {

	private String anrProcess = "";
	private String anrReason = "";
	private String anrTimeStamp = "";
	/**
	 * Stays false until setAnr(true) is called.
	 */
	private boolean isAnr = false;

	/**
	 * return the process name for the anr log
	 * 
	 * @return
	 */
	public String getAnrProcess() {
		return anrProcess;
	}

	/**
	 * Set the anr process
	 * 
	 * @param anrProcess
	 */
	public void setAnrProcess(String anrProcess) {
		this.anrProcess = anrProcess;
	}

	/**
	 * returns the anr reason for the anr event
	 * 
	 * @return
	 */
	public String getAnrReason() {
		return anrReason;
	}

	/**
	 * Set the anr reason
	 * 
	 * @param anrReason
	 */
	public void setAnrReason(String anrReason) {
		this.anrReason = anrReason;
	}

	/**
	 * Returns the Anr event timestamp
	 * 
	 * @return
	 */
	public String getAnrTimeStamp() {
		return anrTimeStamp;
	}

	/**
	 * Set the Anr timestamp
	 * 
	 * @param anrTimeStamp
	 */
	public void setAnrTimeStamp(String anrTimeStamp) {
		this.anrTimeStamp = anrTimeStamp;
	}

	/**
	 * This returns true if the object is the ANR object
	 * @return
	 */
	public boolean isAnr() {
		return isAnr;
	}

	/**
	 * Set to true, if the object is ANR, otherwise false 
	 * 
	 * @param isAnr
	 */
	public void setAnr(boolean isAnr) {
		this.isAnr = isAnr;
	}

}
