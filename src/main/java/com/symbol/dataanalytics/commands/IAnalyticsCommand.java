/*
 * Single-method contract that every command built by CommandFactory implements.
 */
package com.symbol.dataanalytics.commands;

public interface IAnalyticsCommand {
	public boolean execute();
}
