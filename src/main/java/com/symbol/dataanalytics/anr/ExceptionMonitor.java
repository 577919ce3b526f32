package com.symbol.dataanalytics.anr;

import android.util.Log;

import com.symbol.dataanalytics.common.CommonUtils;
import com.symbol.dataanalytics.constants.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * ANR Process is handled by this class.
 */
public class ExceptionMonitor {

	private static final String TAG = ExceptionMonitor.class.getSimpleName();

	private ArrayList<ANR> anrList = null;
	private ANR exeAnr = null;

	/**
	 * This method is used to process ANR Info from the given log file.
	 */
	public int processANRException(String logfilePath) throws Exception{

		Constants.LOG_FILE_FULL_PATH =logfilePath;
		File sysLogFile = new File(Constants.LOG_FILE_FULL_PATH);

		// if the log file doesn't exist, throw
		if (!sysLogFile.exists()) {
			Log.e(TAG, "Log File not exists, path = " + Constants.LOG_FILE_FULL_PATH);
			throw new FileNotFoundException("Anr file not found "+Constants.LOG_FILE_FULL_PATH);
		}

		// A new list is made per call; getANRList returns null before the first call.
		anrList = new ArrayList<ANR>();

		// Use BufferedReader to read the logfile into below string object line by line
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(Constants.LOG_FILE_FULL_PATH))) {
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				processLine(line);
			}
		} catch (Exception e) {
			throw new Exception("Exception while reading the file " + Constants.LOG_FILE_FULL_PATH);
		}

		// After processing the log file, delete it.
		deleteANRLogFile(sysLogFile);

		return anrList.size();
	}


	// Get the time of the currently processed line
	private Calendar getCurrentLineTime(String currentLine) throws ParseException {

		// Expects a "MM-dd HH:mm:ss.SSS" prefix. "03-14 09:26:53.589" gives month 2 (Calendar
		// months start at 0), day 14, 09:26:53.589. The year is the current one. A shorter line
		// throws StringIndexOutOfBoundsException.
		String month = currentLine.substring(0, 2);
		String day = currentLine.substring(3, 5);
		String hr = currentLine.substring(6, 8);
		String min = currentLine.substring(9, 11);

		String sec = currentLine.substring(12, 14);
		String msec = currentLine.substring(15, 18);

		Calendar currentLineTime = Calendar.getInstance();

		// A bad number is logged, and the fields not yet set keep the current time.
		try {
			currentLineTime.set(Calendar.MONTH, Integer.parseInt(month) - 1);
			currentLineTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			currentLineTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hr));
			currentLineTime.set(Calendar.MINUTE, Integer.parseInt(min));
			currentLineTime.set(Calendar.SECOND, Integer.parseInt(sec));
			currentLineTime.set(Calendar.MILLISECOND, Integer.parseInt(msec));
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return currentLineTime;
	}

	/**
	 * Deletes the given log file and, on success, recreates it empty.
	 */
	public void deleteANRLogFile(File sysLogFile) {
		// The file is recreated only after a successful delete; if the delete fails, the file
		// keeps its contents.
		if (sysLogFile.delete()) {
			Log.d(TAG, "Log file deleted sucessfully");
			recreateNewFile(sysLogFile);
		} else {
			Log.e(TAG, "Failed to Delete Log file");
		}
	}

	private void recreateNewFile(File sysLogFile) {
		try {
			if(null != sysLogFile && !sysLogFile.exists()) {
				sysLogFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Runs even if createNewFile failed.
		if(null != sysLogFile) {
			CommonUtils.getCommonUtilsInstance().unProtectFull(sysLogFile.getAbsolutePath());
		}
	}

	/**
	 * Returned the Anr Exceptions
	 */
	public ArrayList<ANR> getANRList() {
		return anrList;
	}

	//------------------------------------------------------------------
	// Functions to process the log file
	//------------------------------------------------------------------

	private void processLine(String line){
		try{
			// A record opens on "ANR in " and is added only when a later "Reason:" line closes it.
			// A new "ANR in " line before that replaces the open record.
			if( line.contains("ANR in ")){
				exeAnr = new ANR();
				// Takes the text from 3 past the first "in": "ANR in com.foo" gives "com.foo".
				exeAnr.setAnrProcess(exeAnr.getAnrProcess() + line.substring( line.indexOf("in") + 3 ));
				exeAnr.setAnr(true);
				exeAnr.setAnrTimeStamp(getTimeStampForCurrentLine(line));
			}

			if ( line.contains("Reason:") ){
				if (exeAnr != null && exeAnr.isAnr()) {
					// 7 is the length of "Reason:"; any leading space is kept.
					exeAnr.setAnrReason(line.substring( line.indexOf("Reason:") + 7));
					anrList.add(exeAnr);
					exeAnr = null;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	// Convert the "time of the processed line" to String in UTC format.
	private String getTimeStampForCurrentLine(String anrLine) throws ParseException {
		Calendar cal = getCurrentLineTime(anrLine);

		SimpleDateFormat noUtcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Log.d(TAG, "Response from test no utc " +
				noUtcFormat.format(cal.getTime()));

		// The debug line shows local time; the returned string comes from getUTCdatetimeAsString.
		return CommonUtils.getCommonUtilsInstance().getUTCdatetimeAsString(cal);
	}
}
