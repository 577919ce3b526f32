/*
 * Command that starts a DataAnalyticsLogger upload with argument 1 and returns false.
 */
package com.symbol.dataanalytics.commands;

import com.symbol.dataanalytics.logger.DataAnalyticsLogger;

public class UploadAllLogFiles implements IAnalyticsCommand {

	@Override
	public boolean execute() {
		DataAnalyticsLogger.startLoggerUpload(1);
		return false;
	}
}
