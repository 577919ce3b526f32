/*
 * Parses a "dca.command" string into a DCA name and a command, and on execute forwards both to the
 * PluginManager for the stored Context. When parsing fails, both parts stay empty and a severe
 * entry is written to the shared logger and to logcat. execute then logs instead of forwarding.
 * execute returns false on every path.
 */
package com.symbol.dataanalytics.commands;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.manager.PluginManager;

public class DcaCommand implements IAnalyticsCommand {

	private static final String TAG = DcaCommand.class.getSimpleName();
	private static LoggerDA mLogger;
	private String mCmd = "";
	private String mDCAName = "";
	private Context mContext = null;

	public DcaCommand(String cmd, Context ctx) {
		// The logger is static, so each new command replaces it for all instances.
		mLogger = DataAnalyticsLogger.getLogger(ctx.getApplicationContext());
		this.mContext = ctx;
		if(cmd != null && cmd.contains(".")){
			// Example: "battery.start" gives name "battery" and command "start"; "a.b.c" gives "a"
			// and "b", and the rest is ignored.
			String[] cmdString = cmd.split("\\.");
			// "abc." splits to just ["abc"] because trailing empty parts are dropped, so it lands
			// here; ".x" passes with an empty name that execute rejects.
			if (cmdString != null && cmdString.length > 1) {
				mDCAName = cmdString[0];
				mCmd = cmdString[1];
			}else {
		    	String errorMsg = "Invalid command, not able to execute command " + mCmd + ", for DCA :" + mDCAName;
		    	logIt(errorMsg);
		    }		    
	    }else{
	    	// Also reached for non-null text with no '.', and mCmd and mDCAName are still empty in
	    	// the message.
	    	String errorMsg = "Command is null, not able to execute command " + mCmd + ", for DCA :" + mDCAName;
	    	logIt(errorMsg);
	    }
		
	}

	@Override
	public boolean execute() {		
	    if((mDCAName != null) && (mCmd != null) && (mContext != null) && (! mDCAName.isEmpty()) && (! mCmd.isEmpty())){
	    		PluginManager pm = PluginManager.getPluginManagerInstance(mContext);
	    		if(pm != null){
	    			pm.execute(mDCAName, mCmd);			
	    		}else{
	    			String errorMsg = "DCA Manager instance is null, not able to execute command " + mCmd + ", for DCA :" + mDCAName;
	    			logIt(errorMsg);
	    		}	    	
	    	}else {
	    		String errorMsg = "Invalid command or Context is null, not able to execute command " + mCmd + ", for DCA :" + mDCAName;
	    		logIt(errorMsg);
	    	}
		return false;
	}
	
	/**
	 * Writes to the file logger only when one was obtained, but always to logcat.
	 */
	private static void logIt(String errorMsg){
		if(mLogger != null){
			mLogger.severe(errorMsg, LoggerDA.LoggerStatus.EXCEPTION);
		}
		Log.e(TAG, errorMsg);
	}
}
