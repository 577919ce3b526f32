package com.symbol.dataanalytics.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * utility to view property data from the property file.

 */
public class FilePropertyUtil {

	 /** Single instance of this class for the file Util.*/
	private static FilePropertyUtil fileProps;
	
	public static FilePropertyUtil getInstance(){

        if (null == fileProps) {
            synchronized (FilePropertyUtil.class) {
                fileProps = new FilePropertyUtil();
            }
        }
        return fileProps;

	}
	/**
	 * Loads the properties from the given property file.

	 * @param fileName name of property file
	 * @return a properties instance
	 * @throws Exception an exception
	 */
	public Properties getProperty(String fileName) throws Exception
	{
		Properties  properties  = null;
		FileInputStream fis = null;
		try	{
			File f = new File(fileName);
			fis  = new FileInputStream(f);
			properties  = new  Properties ();
			properties .load(fis);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new Exception("Failed to load the properties file", ex);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("Failed to load the properties file", ex);
		} finally {
			if(fis!=null) {
				try {
					fis.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}
		return properties ;
	}
	/**
	 * Returns the value of the given property.
	 * @param name name of the property
	 * @return the property value
	 * @throws Exception an exception
	 */
	public String getPropertyValue(String name) throws Exception
	{
		try	{
			Properties  props = getProperty("");
			String val = (String)props.get(name);
			return val;
			
		} catch (Exception ex) {
			throw new Exception("Failed to load the properties file", ex);
		} 		
	}
}
