package com.symbol.dataanalytics.common;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads settings and other configuration parameters from XML
 */
public final class Helper {

    /**
     * Obtains text contained with specified parent tag
     * @param parent parent tag
     * @param tag tag that contains values
     * @param defaultValue default value
     * @return Obtains text inside specified tag. If tag is not available, the function returns the specified 'default value'
     */
	static public String GetXMLString(Element parent, String tag, String defaultValue){

		String retVal;
		try {
			// Takes the first matching tag anywhere below parent, in document order. A missing
			// tag, an empty element or a null parent all raise NullPointerException, which maps to
			// defaultValue.
			Element elm = (Element) parent.getElementsByTagName(tag).item(0);
			retVal = elm.getChildNodes().item(0).getNodeValue().trim();
		} catch (NullPointerException e){
			retVal = defaultValue;
		}
		return retVal;
	}


	/**
	 * Without a default, a missing tag or an empty element throws NullPointerException to the
	 * caller.
	 */
	static public String GetXMLString(Element parent, String tag){
		NodeList ndlist = parent.getElementsByTagName(tag);
		Element elm = (Element)ndlist.item(0);
		NodeList valNdList = elm.getChildNodes();
		String str = valNdList.item(0).getNodeValue().trim();
		return str;
	}

	// Maps a module name to its alias name
	static public String GetModuleAliasName(String modName) {

		String retname = null;

		// Matching ignores case. A null modName throws NullPointerException, and every other name
		// maps to "PLUGIN".
		if(modName.equalsIgnoreCase("CommonTools"))
		{
			retname = "CommonTools_PLUGIN";
		} else if (modName.equalsIgnoreCase("SystemManager"))
		{
			retname = "SystemManager_PLUGIN";
		} else
		{
			retname = "PLUGIN";
		}
		return retname;
	}
}
