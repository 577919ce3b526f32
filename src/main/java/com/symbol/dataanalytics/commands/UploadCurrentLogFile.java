/*
 * Command that starts a DataAnalyticsLogger upload with argument 0 and returns false.
 */
package com.symbol.dataanalytics.commands;

import com.symbol.dataanalytics.logger.DataAnalyticsLogger;

public class UploadCurrentLogFile implements IAnalyticsCommand {

	@Override
	public boolean execute() {
		DataAnalyticsLogger.startLoggerUpload(0);
        return false;
	}
}
