package com.symbol.dataanalytics.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton class which keeps a counter per group.
 */
public class GroupCounter {

	/**
	 * Instance of GroupCounterClass
	 */
    private static GroupCounter mGroupCounterInstance = null;

	/**
	 * Hashtable mapping group names to their counters
	 */
	private HashMap<String, Integer> groupCounterTable = new HashMap<String, Integer>();

	/**
	 * Obtains the instance of the group counter
	 * @return instance of the group counter
	 */
	public static GroupCounter getGroupCounterInstance(){
		// Created lazily on first use. Every later caller shares the same table.
		if(mGroupCounterInstance == null)
			mGroupCounterInstance = new GroupCounter();
		return mGroupCounterInstance;
	}

	/**
	 * Constructor
	 */
	private GroupCounter(){
		
	}

	/**
	 * Obtains a hash table of all the groups
	 * @return Hash table of all groups
	 */
	public HashMap<String, Integer> getGroupCounterTable() {
		return groupCounterTable;
	}

	/**
	 * Overwrites the hash table of all groups
	 * @param groupCounterTable Hash table of all groups
	 */
	public void setGroupCounterTable(HashMap<String, Integer> groupCounterTable) {
		this.groupCounterTable = groupCounterTable;
	}

	/**
	 * Increments the counter for a specific group
	 * @param groupName specified group name
	 * @return always True
	 */
	public boolean IncrementCounter(String groupName){
		
		// Only groups already added through AddGroup are counted. Unknown or null names are
		// ignored, and the result is still true.
		if(groupName !=null && this.groupCounterTable!=null && this.groupCounterTable.get(groupName)!=null){
			int count = 0;
			if(this.groupCounterTable.get(groupName)!=null){
				count = this.groupCounterTable.get(groupName);
			}
			groupCounterTable.put(groupName, ++count);
		}

		return true;
	}

	/**
	 * Resets the counter of the specified group
	 * @param groupName specified group name
	 * @return always True
	 */
	public boolean ResetCounter(String groupName) {
		
		// Replacing the value of an existing key is not a structural change, so ResetAllCounters
		// can call this while iterating.
		if (groupCounterTable.containsKey(groupName)) {
			groupCounterTable.put(groupName, 0);
		}

		return true;
	}

	/**
	 * Resets all counters
	 */
	public void ResetAllCounters() {
		Iterator<Map.Entry<String, Integer>> it = groupCounterTable.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Integer> item = it.next();
			String pluginName = (item.getKey());
			this.ResetCounter(pluginName);
		}
	}

	/**
	 * Obtains the counter of a particular group since the last reset
	 * @param groupName specified group name
	 * @return counter value, or -1 if the group is unknown
	 */
	public int GetCount(String groupName) {
		// -1 marks an unknown group, while a known group never counts below 0.
		int count = -1;
		if (groupCounterTable.containsKey(groupName)) {
			count = groupCounterTable.get(groupName);
		}
		return count;
	}

	/**
	 * Adds a group to the list of groups
	 * @param groupName name a new group
	 * @return always True
	 */
	public boolean AddGroup(String groupName){
		// Adding an existing group resets its counter to 0.
		groupCounterTable.put(groupName, 0);
		return true;
	}

	/**
	 * Removes all counter objects
	 */
	public void RemoveAll(){
		groupCounterTable.clear();
	}
}
