/*
 * Maps a command string to an IAnalyticsCommand: "1" builds UploadCurrentLogFile, "2" builds
 * UploadAllLogFiles, and any other text becomes a DcaCommand that carries the most recently
 * supplied Context.
 */
package com.symbol.dataanalytics.commands;

import android.content.Context;

public class CommandFactory {

	private static CommandFactory mCommandFactory = null;
	private static Context mContext = null; 
	
	private CommandFactory() {
		
	}
	
	public static CommandFactory getCommandFactory(Context ctx){
		// Replaced on every call, even when the instance already exists, so later commands use the
		// latest Context.
		mContext = ctx;
		if(mCommandFactory == null){
			mCommandFactory = new CommandFactory();	
		}
		return mCommandFactory;
	}
	
	public IAnalyticsCommand getCommand(String cmd){
		IAnalyticsCommand retAnalyticsCommand = null;		
		// A switch on a null string throws NullPointerException.
		switch(cmd){
		
			case "1":
				retAnalyticsCommand = new UploadCurrentLogFile();
				break;
			case "2":
				retAnalyticsCommand = new UploadAllLogFiles();
				break;
			default:
				retAnalyticsCommand = new DcaCommand(cmd, mContext);
				break;
		
		}	
		if(retAnalyticsCommand == null){
			retAnalyticsCommand = new NullCommand();
		}
		return retAnalyticsCommand;
	}
}
