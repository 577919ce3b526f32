/*
 * Extracts a version string for one package from an XML document. fetchXML stores the package name
 * and builds a pull parser over the string with namespace processing off. parseXMLAndStoreIt then
 * walks every event: a "characteristic" start tag whose "type" attribute equals the package opens
 * a section, and the "value" attribute of each "parm" tag inside it becomes the version, so the
 * last such parm wins. parsingComplete turns false once the whole document is read.
 */
package com.symbol.dataanalytics.update;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

//this class is used to parse the XML response and set values in class

public class HandleXML {

	private String Version = "";
	/**
	 * Returned by getApplicationName when no matching section is found.
	 */
	private String AppName = "temperature";

	private String _packageName = "";

	private XmlPullParserFactory xmlFactoryObject;
	public volatile boolean parsingComplete = true;

	public String getVersion() {
		return Version;
	}

	public String getApplicationName() {
		return AppName;
	}

	public void parseXMLAndStoreIt(XmlPullParser myParser) {
		int event;
		boolean startTagFound = false;

		try {
			event = myParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				String name = myParser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// A "characteristic" tag without a "type" attribute makes this equals call
					// throw; the catch below swallows it and leaves parsingComplete true.
					if (name.equals("characteristic")) {
						if (myParser.getAttributeValue(null, "type").equals(
								_packageName)) {
							startTagFound = true;
							AppName = myParser.getAttributeValue(null, "type");
						}
					}
					if (startTagFound) {
						if (name.equals("parm")) {
							Version = myParser.getAttributeValue(null, "value");
						}
					}

					break;

				case XmlPullParser.END_TAG:
					if (name.equals("characteristic")) {
						// Any closing characteristic tag, nested or not, ends the section.
						startTagFound = false;
					}
					break;

				case XmlPullParser.TEXT:
					// The text is read and discarded.
					myParser.getText();
					break;

				}
				event = myParser.next();
			}
			// Reached only after END_DOCUMENT; a parse error leaves the flag true.
			parsingComplete = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fetchXML(String xmlStr, String packgName)
			throws XmlPullParserException {
		_packageName = packgName;
		xmlFactoryObject = XmlPullParserFactory.newInstance();
		XmlPullParser myparser = xmlFactoryObject.newPullParser();

		myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		myparser.setInput(new StringReader(xmlStr));
		parseXMLAndStoreIt(myparser);
	}

}
