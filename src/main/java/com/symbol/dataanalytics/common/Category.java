/*
 * Holds a named category with input, output and alias strings, and builds a lookup table from
 * them. Each instance takes the next value of a static counter as its key, starting at 1. Equality
 * and hashing use only the name. setAliasTable reads the name, alias and output string, so those
 * must be set before it is called.
 */
package com.symbol.dataanalytics.common;

import java.util.HashMap;
import java.util.StringTokenizer;

public class Category {

	private String name;
	private String inputString;
	private String outputString;
	private String aliasName;	
	private HashMap<String,String> aliasTable;
	private int key;
	private static int UniqueKey = 0;	

	public int getKey() {
		return key;
	}


	@Override
	public boolean equals(Object o){
		// Compares names only, so two categories with different keys or strings are equal if their
		// names match.
		Category obj = (Category)o;
		return (this.name.equals(obj.name));
	}

	public Category(){
		key = ++UniqueKey;
		aliasTable = new HashMap<String,String>();
	}
	
	@Override
	public int hashCode(){
		return (name == null) ? 0 : name.hashCode();
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the inputString
	 */
	public String getInputString() {
		return inputString;
	}

	/**
	 * @param inputString the inputString to set
	 */
	public void setInputString(String inputString) {
		this.inputString = inputString;
	}


	/**
	 * @return the outputString
	 */
	public String getOutputString() {
		return outputString;
	}

	/**
	 * @param outputString the outputString to set
	 */
	public void setOutputString(String outputString) {
		this.outputString = outputString;
	}
	
	public String getAliasName() {
		return aliasName;
	}


	/**
	 * @param aliasName the aliasName to set
	 */
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	
	public void setAliasTable(){
			
		// With no alias, the name maps to itself.
		if(aliasName != null && !aliasName.isEmpty() && aliasName != ""){
			aliasTable.put(name,aliasName);
		}else{
			aliasTable.put(name,name);
		}
		
		// The output string must hold '=' after its first character. Example: "a=b, c = d ,e"
		// gives a→b and c→d, and "e" is skipped. Delimiters collapse, so "x==y" gives x→y and
		// "a=b=c" gives a→b. A pair whose key equals the name overwrites the alias entry.
		if(outputString != null && !outputString.isEmpty() && outputString != "" && outputString.indexOf("=") > 0){
			StringTokenizer stOutputString = new StringTokenizer(outputString,",");
			while(stOutputString.hasMoreTokens()){				
				String element = stOutputString.nextToken();
				StringTokenizer temp = new StringTokenizer(element,"=");
				if(temp.countTokens() < 2){
					continue;
				}
				String entryKey = temp.nextToken().trim();
				String entryValue = temp.nextToken().trim();
				aliasTable.put(entryKey, entryValue);
			}
			
		}
		
	}
	
	public HashMap<String,String> getAliasTable(){
		return aliasTable;
	}
	
}
