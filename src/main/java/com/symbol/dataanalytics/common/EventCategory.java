package com.symbol.dataanalytics.common;

/**
 * A method of an event plugin named on a SampleEvent cfg line; Category plays the same part for
 * SampleElement lines. Each instance gets its own key, by which EventModule finds it.
 */
public class EventCategory {

	private String name;
	private String alias;
	private String inputString;
	private String outputString;
	private int key;
	private static int UniqueKey = 0;

	public EventCategory(){
		key = ++UniqueKey;
	}

	public int getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getInputString() {
		return inputString;
	}

	public String getOutputString() {
		return outputString;
	}
}
