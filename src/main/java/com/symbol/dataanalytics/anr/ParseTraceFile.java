/*
 * Reads every 'traces*.txt' file in the app's anr folder and turns each into one ANRpojo by
 * feeding its lines to the four ANRpojo parsers in a fixed order. A parser must accept a line
 * before the next one is tried. Reading stops at end of file or once all four have matched. Every
 * file yields an entry, even when some fields stay empty.
 */
package com.symbol.dataanalytics.anr;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.common.LogLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ParseTraceFile {

	private static final String TAG = ParseTraceFile.class.getSimpleName();
	private String prvLine = "";
	private int index = 0;

	private List<ANRpojo> mAnrList;

	public List<ANRpojo> parseTrace(Context context) throws FileNotFoundException, IOException {

		mAnrList = new ArrayList<ANRpojo>();
		String srcFolderPath = LogLocation.getLocationInstance(context).getAppDirPath() + "/anr";

		File srcFolder = new File(srcFolderPath);

		// A missing or non-directory folder returns an empty list.
		if(srcFolder != null && srcFolder.exists() && srcFolder.isDirectory()) {

			File[] anrfiles = getAnrFiles(srcFolder);

			if(anrfiles != null) {

				for(File anrf : anrfiles) {
					if(anrf.isDirectory()) {
						continue;
					}
					Log.d(TAG, "File name = " + anrf.getAbsolutePath());
					processFile(anrf);
				}
			}	
		}

		return (mAnrList);
	}

	private void disp(ANRpojo anr) {
		Log.d(TAG, "--Start--");
		Log.d(TAG, anr.currPkg);
		Log.d(TAG, anr.timeStamp);
		Log.d(TAG, anr.tState);
		Log.d(TAG, anr.rc);
		Log.d(TAG, anr.method);
		Log.d(TAG, anr.lineNum);
		Log.d(TAG, "--END--");
	}

	private boolean processLine(String currLine, ANRpojo.ParseLine parseLine) {
		// Null and empty lines are never passed to a parser and never advance it.
		if (currLine != null && !currLine.isEmpty() && parseLine.parse(currLine, prvLine)) {
			return true;
		}

		return false;
	}

	private File[] getAnrFiles(File srcFolder) {
		return srcFolder.listFiles(new FilenameFilter() { 
			public boolean accept(File dir, String filename)
			{ return filename.startsWith("traces") && filename.endsWith(".txt"); }
		} );
	}

	private void processFile(File anrf) throws IOException, FileNotFoundException {
		// Each file starts at the first parser.
		index = 0;
		ANRpojo anrPojo = new ANRpojo();
		List<ANRpojo.ParseLine> parseLineList = new ArrayList<>();

		parseLineList.add(anrPojo.new PkgTimeStampParse());
		parseLineList.add(anrPojo.new TstateParse());
		parseLineList.add(anrPojo.new RootCauseParse());
		parseLineList.add(anrPojo.new ClassLineParse());

		try (BufferedReader br = new BufferedReader(new FileReader(anrf));) {
			String line;

			while (((line = br.readLine()) != null) && index < parseLineList.size()) {
				if (processLine(line, parseLineList.get(index))) {
					++index;
				}

				// Set for every line, including blank ones, so the timestamp parser sees the line
				// just before 'Cmd line:'; the field is not reset between files.
				prvLine = line;
			}
		}

		disp(anrPojo);
		mAnrList.add(anrPojo);
	}
}
