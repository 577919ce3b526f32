package com.symbol.dataanalytics.common;

import java.util.ArrayList;

/**
 * Container classes for Data Collectors/Plugins
 */
public class Module {
	private String name;
	private ArrayList<Category> methods = new ArrayList<Category>();

	public Module() {
	}

	/**
	 *
	 * @return DCA/plugin name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * List of methods
	 * @return list of methods
	 */
	public ArrayList<Category> getMethods() {
		return methods;
	}

	/**
	 * Sets DCA name
	 * @param modName DCA name
	 */
	public void setName(String modName) {
		this.name = modName;
	}

	/**
	 * Sets methods for DCA
	 * @param list list of methods
	 */
	public void setMethods(ArrayList<Category> list) {
		// Stores the caller's list itself, so addCategory also changes that list.
		this.methods = list;
	}

	/**
	 * Adds a new method/category
	 * @param c category of data
	 */
	public void addCategory(Category c) {
		methods.add(c);
	}

	/**
	 * Obtains a category object, based on the int key
	 * @param key keycode
	 * @return category object, if the index is valid, otherwise returns null
	 */
	public Category getCategory(String key) {
		// A non-numeric key throws NumberFormatException. With duplicate keys the first match in
		// list order wins, and null means no match.
		Category category = null;
		int temp = Integer.parseInt(key);
		for (int i = 0; i < methods.size(); i++) {
			category = methods.get(i);
			if (category.getKey() == temp) {
				return category;
			}
		}
		return null;
	}
}
