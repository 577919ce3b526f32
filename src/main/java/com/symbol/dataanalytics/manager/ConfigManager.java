/*
 * Compares and installs the analytics configuration files bundled in the app assets: a JSON master
 * update config and an XML log config. Each up-to-date check reads config_version from the device
 * copy and from the asset copy, pads both with normalisedVersion and compares them as plain
 * strings in isHigherVersion. copyAssets streams a named asset byte by byte into the fixed
 * /enterprise/usr/dataanalytics/ directory, and both copy methods go through it. Failures are
 * logged and turned into an empty version string, a null stream or a false result rather than
 * thrown.
 */
package com.symbol.dataanalytics.manager;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.common.Helper;
import com.symbol.dataanalytics.update.HandleJSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigManager {
	public static final String TAG = null;
	/**
	 * Holds the application context rather than the passed one, so later asset reads are not tied
	 * to the caller's lifetime.
	 */
	private Context appContext = null;
	
	public ConfigManager(Context ctx) {
		this.appContext = ctx.getApplicationContext();
	}
	
	public void copyConfigFromAssest() {
		if(copyAssets("MasterUpdateConfig.json"))
			Log.i(TAG, "Update Master Config Copied Successfully ");
		else
			Log.i(TAG, "Could not Copy Master Config ");
	}
	
	public void copyLogConfigFromAssest() {
		if(copyAssets("dataanalytics-config.xml"))
			Log.i(TAG, "Update Master Config Copied Successfully ");
		else
			Log.i(TAG, "Could not Copy Master Config ");
	}
	

	 public boolean isLogConfigUptoDate(String logConfig) {
		 String configInDevice = logConfigInDevice(logConfig);
		 String configFromAssest = logConfigInAssets(logConfig);
		 Log.d(TAG, "Config From Device= " + configInDevice + ", Assests= " + configFromAssest);
		 return isHigherVersion(configInDevice, configFromAssest);
	 }
	
	 private String logConfigInDevice(String logConfig) {
		String configInDevice = "";
		// logConfig is read directly as a file-system path. Any failure to open or parse it lands
		// in the catch and leaves the empty string.
		File file = new File(logConfig);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(file);
			doc.getDocumentElement().normalize();
			
			Node node = doc.getElementsByTagName("Configuration").item(0);
			Element elm = (Element) node;
			
			configInDevice = Helper.GetXMLString(elm,
					"config_version",
					"0.0.0.0");
			
		} catch (Exception e) {
			Log.e(TAG, "Log Config is not present in the device");
		}
		return configInDevice;
	}
	
	private String logConfigInAssets(String logConfig) {
		String configInDevice = "";
		// The asset name is fixed, so the logConfig argument does not choose the file read here. A
		// null stream from a failed open makes parse throw, and the catch turns that into an empty
		// version.
		InputStream configStream = readLogConfigAssets("dataanalytics-config.xml");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(configStream);
			doc.getDocumentElement().normalize();
			
			Node node = doc.getElementsByTagName("Configuration").item(0);
			Element elm = (Element) node;
			
			configInDevice = Helper.GetXMLString(elm,
					"config_version",
					"0.0.0.0");
			
		} catch (Exception e) {
			Log.e(TAG, "Log config not present in the assest folder");
		} finally {
			// Closing in finally covers both a successful read and a parse failure.
			if (configStream != null) {
				try {
					configStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return configInDevice;
	}
	
	/**
	 * Returns null when the asset cannot be opened, so callers must handle a null stream.
	 */
	public InputStream readLogConfigAssets(String assetsName) {
		InputStream is = null;
		try {
			is = appContext.getAssets().open(assetsName, 2 /* ACCESS_STREAM */);
		} catch (IOException e) {
			Log.e(TAG, "Failed to copy assest file = " + assetsName);
		}
		Log.i(TAG, "Json from Asset =  " + is);
		return is;
	}
	 
	 /**
	  * Same comparison as the log check, but for the JSON master config. The device copy is read
	  * through HandleJSON from masterConfig, and the asset copy comes from
	  * MasterUpdateConfig.json.
	  */
	 public boolean isMasterConfigUptoDate(String masterConfig) {
		String configInDevice = configInDevice(masterConfig);
		String configFromAssest = configInAssets(masterConfig);
		Log.d(TAG, "Config From Device= " + configInDevice + ", Assests= " + configFromAssest);
		return isHigherVersion(configInDevice, configFromAssest);
	}
	 
	
	
	
	private String configInDevice(String masterConfig) {
		String configInDevice = "";
		
		HandleJSON fileHandler = new HandleJSON(masterConfig);
		String fileStr = fileHandler.readFileContent();
		if (fileHandler.readJSONObject(fileStr)) {
			try {
				configInDevice = fileHandler.getJsonObject().getString("config_version");
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return configInDevice;
	}
	
	private String configInAssets(String masterConfig) {
		String configInDevice = "";
		
		HandleJSON fileHandler = new HandleJSON(masterConfig);
		// Only HandleJSON's parsing is used here; the text comes from the bundled asset, not from
		// the masterConfig path.
		String fileStr = readFileContentFromAssets("MasterUpdateConfig.json");
		if (fileHandler.readJSONObject(fileStr)) {
			try {
				configInDevice = fileHandler.getJsonObject().getString("config_version");
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return configInDevice;
	}
	 
	 
	 
	
	public String readFileContentFromAssets(String assetsName) {
		String jsonString = "";
		try {
			InputStream is = appContext.getAssets().open(assetsName, 2 /* ACCESS_STREAM */);
			jsonString = readTxt(is);
		    
		} catch (IOException e) {
			Log.e(TAG, "Failed to get asset file list => ", e);
		}
		Log.i(TAG, "Json from Asset =  "+ jsonString);
		return jsonString;
	}
	
	/**
	 * Copies the stream into memory one byte at a time and decodes it with the platform default
	 * charset. On an IOException it returns whatever bytes were read before the error.
	 */
	private  String readTxt(InputStream inputStream) {
		Log.i(TAG, "Input stream from assets" + inputStream);
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    int i;
	    try {
	        i = inputStream.read();
	        while (i != -1)
	        {
	            byteArrayOutputStream.write(i);
	            i = inputStream.read();
	        }
	        inputStream.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return byteArrayOutputStream.toString();
	}
	
	 /**
	  * Compares the padded strings lexicographically and returns true when reqVer is equal to or
	  * later than CSPVer.
	  */
	 public boolean isHigherVersion(String reqVer, String CSPVer) {
	       String reqNormalised = normalisedVersion(reqVer);
	       String cspNormalised = normalisedVersion(CSPVer);
	       int cmp = reqNormalised.compareTo(cspNormalised);
	       return cmp >= 0;
	   }

	   public static String normalisedVersion(String version) {
	       return normalisedVersion(version, ".", 4);
	   }

	   /**
	    * Each part between separators is right-aligned with spaces to maxWidth, so longer numbers
	    * sort higher. For example, "1.10" becomes "   1  10" and "1.9" becomes "   1   9", and
	    * since ' ' sorts below '1', 1.10 ranks above 1.9. LITERAL makes "." match only a dot.
	    * Parts longer than maxWidth are not cut. A version with fewer parts is a prefix of a
	    * longer one and sorts lower.
	    */
	   public static String normalisedVersion(String version, String sep, int maxWidth) {
	       String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
	       StringBuilder sb = new StringBuilder();
	       for (String s : split) {
	           sb.append(String.format("%" + maxWidth + 's', s));
	       }
	       return sb.toString();
	   }
	   
	   public boolean copyAssets(String pFile) {
			boolean isSucess = false;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = appContext.getAssets().open(pFile, 2 /* ACCESS_STREAM */);
			    // The target directory is fixed and an existing file of the same name is
			    // overwritten. A missing directory surfaces as FileNotFoundException.
			    fos = new FileOutputStream("/enterprise/usr/dataanalytics/" + pFile);
			    
			    int bytesWritten = 0;
				int rByte = is.read();// '-1' if the end of the stream is reached.
				while (rByte != -1)
				{
					fos.write(rByte);
					bytesWritten++;
					rByte = is.read();
				}
				fos.flush();
				// Set only after every byte is written and flushed, so any exception leaves the
				// result false.
				isSucess = true;
				Log.i(TAG, "Copied file successfully, bytes written => " + bytesWritten);
				
			} catch (FileNotFoundException e) {
				Log.e(TAG, "File not found, File Name = " + pFile);
			} catch (IOException e) {
				Log.e(TAG, "Io Exception, File Name = " + pFile);
			} catch (Exception ex ){
				Log.e(TAG, "Exception while copying assest file, File Name = " + pFile + "Ex = " + Log.getStackTraceString(ex));
			} finally {
				try {
					if ( fos != null ) fos.close();
					if ( is != null ) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return isSucess;
		}
}
