/*
 * Groups an event module's name and JSON text with its list of EventCategory entries, which
 * callers fill through addCategory or setMethods. getCategory finds an entry by a numeric key
 * passed as a string.
 */
package com.symbol.dataanalytics.common;

import java.util.ArrayList;

/**
 * Container Class for Event Plugin/DataCollectionAgents
 */
public class EventModule {

	private String mName;
	private String mJSON;
	private ArrayList<EventCategory> methods = new ArrayList<EventCategory>();

	public EventModule() {}

	public String getName() {
		return mName;
	}
	
	public void setName(String pName) {
		this.mName = pName;
	}
	
	public String getJSON() {
		return mJSON;
	}
	
	public void setJSON(String pJSON) {
		this.mJSON = pJSON;
	}

	public ArrayList<EventCategory> getMethods() {
		return methods;
	}
	
	/**
	 * Stores the caller's list itself rather than a copy, so later addCategory calls append to
	 * that same list.
	 */
	public void setMethods(ArrayList<EventCategory> list) {
		this.methods = list;
	}
	
	public void addCategory(EventCategory c) {
		methods.add(c);
	}
	
	/**
	 * Parses the key with Integer.parseInt, so a non-numeric key throws NumberFormatException. It
	 * then scans the list in order and returns the first category whose key matches; for example
	 * "7" matches getKey() == 7. Later duplicates are never reached, and it returns null when
	 * nothing matches.
	 */
	public EventCategory getCategory(String key) {
		EventCategory category = null;
		int keyAsIntegerValue = Integer.parseInt(key);
		for (int i = 0; i < methods.size(); i++) {
			category = methods.get(i);
			if (category.getKey() == keyAsIntegerValue) {
				return category;
			}
		}
		return null;
	}
}
