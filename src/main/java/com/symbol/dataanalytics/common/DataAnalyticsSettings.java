/*
 * Holds the program's settings in public static fields that start with built-in defaults and are
 * replaced when loadSettingsFromXML runs. That method parses a fixed XML file and takes its first
 * Configuration element. For most settings it asks the Configuration object first, then that
 * element's child tag, and finally the field's current value, read through Helper.GetXMLString.
 * Because every field is static and writable, readers see the defaults until a load has run, and a
 * later load falls back to whatever the previous load left.
 */
package com.symbol.dataanalytics.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class DataAnalyticsSettings {

    // Default enterprise storage directory
    public static String DEFAULT_DIR ="/enterprise/usr/";

    public static String PLUGINFOLDERLOCATION_STR = "PluginFolderLocation";
    /**
     * Used as the final fallback in getNvFileSize, and overwritten by each load.
     */
    public static int NVFILESIZE=1024;
    public static String POLLINTERVAL_STR ="PollingInterval";
    public static String NVFILESIZE_STR = "NvFileSize";

    public static String LOGFILENAME_STR = "LogFileName";
    public static String LOGLEVEL_STR = "LogLevel";
    public static String LOGFILESIZE_STR = "LogFileSize";
    public static String LOGFILECOUNT_STR = "LogFileCount";
    public static String LOGFILELOCATION_STR = "LogFileLocation";

    public static String LOGFILENAME = "DataAnalytics.log";
    public static String LOGLEVEL = "1";
    /**
     * 5242880 is 5 * 1024 * 1024. Configuration supplies this value through getLogFileSizeInBytes,
     * so it is a size in bytes.
     */
    public static int LOGFILESIZE = 5242880;
    public static int LOGFILECOUNT = 5;
    public static String LOGFILELOCATION = "/enterprise/usr/dataanalytics/logs/";

    public static String FILE_UPLOAD_SIZE_IN_MB_STR = "FileUploadSizeInMB";
    public static String FILE_UPLOAD_NUMBER_STR = "FileUploadNumber";
    public static String REST_CLIENT_URL_STR = "RestClientUrl";

    public static int FILE_UPLOAD_SIZE_IN_MB = 100;
    public static int FILE_UPLOAD_NUMBER = 1000;
    public static String REST_CLIENT_URL = "https://analytics.example/api/da/appupload/file";


    public static String CONFIGFILELOCATION_STR = "ConfigFileLocation";
    public static String CONFIGFILENAME_STR = "ConfigFileName";
    public static String DATAFILELOCATION_STR = "DataFileLocation";
    public static String BLOBFILELOCATION_STR = "BlobFileLocation";
    public static String BLOBFILENAME_STR = "BlobFileName";
    public static String LOGFILEUPLOAD_STR = "file_upload_option";

    public static String CONFIGFILENAME = "DataAnalytics.cfg";
    public static String BLOBFILENAME = "3_11_*.blob";

    public static int LOGFILEUPLOAD = 1;
    /**
     * Parsed back with Long.valueOf, so a non-numeric XML value throws NumberFormatException out
     * of loadSettingsFromXML.
     */
    public static long POLLINGINTERVAL=1;

    public static Boolean IS_ENTERPRISE_DEVICE = true;

    public static String getLOGFILELOCATION() {
        return LOGFILELOCATION;
    }

    public static void setLOGFILELOCATION(String logfileLoc) {
        LOGFILELOCATION = logfileLoc;
    }

    public static Boolean getIS_ENTERPRISE_DEVICE() {
        return IS_ENTERPRISE_DEVICE;
    }

    public static void setIS_ENTERPRISE_DEVICE(Boolean isEnterpriseDevice) {
        IS_ENTERPRISE_DEVICE = isEnterpriseDevice;
    }

    public static String getDEFAULT_DIR() {
        return DEFAULT_DIR;
    }

    public static void setDEFAULT_DIR(String mDefaultDir) {
        DEFAULT_DIR = mDefaultDir;
    }

    /**
     * Stays empty until loadSettingsFromXML assigns the fixed path.
     */
    public static String settingsFileLocation="";

    public static void loadSettingsFromXML(Context ctx) throws IOException  {

        settingsFileLocation = "/enterprise/usr/dataanalytics/dataanalytics-config.xml";

        File fXmlFile = new File(settingsFileLocation);

        // Configuration values are passed to each getter below and take precedence over the XML.
        Configuration config = Configuration.getConfigurationInstance(ctx);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities from the settings file
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // A failure here is only printed, and parsing still goes ahead.
            e.printStackTrace();
        }
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            // A missing or unreadable file makes parse throw IOException, which this method
            // declares and passes to its caller.
            Document doc = db.parse(fXmlFile);

            // Merges adjacent text nodes, so Helper.GetXMLString, which reads only the first child
            // node, gets the whole text of a tag.
            doc.getDocumentElement().normalize();

            // If there is no Configuration element, elm is null. Each Helper.GetXMLString call
            // then catches the NullPointerException and returns its default, so only Configuration
            // values and the current field values apply.
            Node node = doc.getElementsByTagName("Configuration").item(0);

            Element elm = (Element)node;

            NVFILESIZE = getNvFileSize(config, elm);

            // The log file name is always reset to this fixed value and is not read from the XML.
            LOGFILENAME = "DataAnalytics.log";
            LOGLEVEL = getLogLevel(config, elm) ;
            LOGFILESIZE = getLogFileSize(config, elm);
            // Unlike the sizes, the log file count has no Configuration override: it comes from
            // the XML tag or the current value.
            LOGFILECOUNT= Integer.parseInt(Helper.GetXMLString(elm, LOGFILECOUNT_STR, String.valueOf(LOGFILECOUNT)));

            FILE_UPLOAD_SIZE_IN_MB = uploadFileSize(config, elm);
            FILE_UPLOAD_NUMBER = getUploadFileNum(config, elm);
            REST_CLIENT_URL= getClusterUrl(config, elm);


            CONFIGFILENAME = Helper.GetXMLString(elm, CONFIGFILENAME_STR, CONFIGFILENAME);
            BLOBFILENAME = Helper.GetXMLString(elm, BLOBFILENAME_STR, BLOBFILENAME);
            String pollInterval = Helper.GetXMLString(elm, POLLINTERVAL_STR,String.valueOf(POLLINGINTERVAL));
            POLLINGINTERVAL= Long.valueOf(pollInterval);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the URL from Configuration unless it is blank or whitespace only. In that case it uses
     * the RestClientUrl tag, and then the current REST_CLIENT_URL.
     */
    private static String getClusterUrl(Configuration config, Element elm) {
        String url = config.getLocalUrlForCluster();
        if(url.trim().isEmpty()) {
            url = Helper.GetXMLString(elm, REST_CLIENT_URL_STR, REST_CLIENT_URL);
        }
        return url;
    }

    /**
     * A non-blank Configuration value is parsed first, and a result of 0 also counts as unset. For
     * example, Configuration "0" with XML "500" gives 500, and with no tag it gives the current
     * 1000. The fallback result is not rechecked, so XML "0" yields 0.
     */
    private static int getUploadFileNum(Configuration config, Element elm) {
        String uploadFileNum = config.getMaxNoOfFiles();
        int retInt = 0;

        if(!uploadFileNum.trim().isEmpty()) {
            retInt =Integer.parseInt(uploadFileNum);

        }
        if(retInt == 0) {
            retInt =Integer.parseInt(Helper.GetXMLString(elm, FILE_UPLOAD_NUMBER_STR, String.valueOf(FILE_UPLOAD_NUMBER)));

        }
        return retInt;
    }

    /**
     * Uses the same Configuration, zero check, XML, current-value order as getUploadFileNum, with
     * the current default of 100 MB.
     */
    private static int uploadFileSize(Configuration config, Element elm) {
        String uploadFileSz = config.getUploadFileSizeInMB();
        int retInt = 0;

        if(!uploadFileSz.trim().isEmpty()) {
            retInt =Integer.parseInt(uploadFileSz);

        }
        if(retInt == 0) {
            retInt =Integer.parseInt(Helper.GetXMLString(elm, FILE_UPLOAD_SIZE_IN_MB_STR, String.valueOf(FILE_UPLOAD_SIZE_IN_MB)));

        }
        return retInt;
    }

    /**
     * Uses the same order as getUploadFileNum. A Configuration value of 0 bytes falls through to
     * the XML or to 5242880.
     */
    private static int getLogFileSize(Configuration config, Element elm) {
        String logFileSz = config.getLogFileSizeInBytes();
        int retInt = 0;

        if(!logFileSz.trim().isEmpty()) {
            retInt =Integer.parseInt(logFileSz);

        }
        if(retInt == 0) {
            retInt =Integer.parseInt(Helper.GetXMLString(elm, LOGFILESIZE_STR, String.valueOf(LOGFILESIZE)));
        }
        return retInt;
        }

    /**
     * A string setting, so only a blank Configuration value triggers the fallback; "0" is kept.
     */
    private static String getLogLevel(Configuration config, Element elm) {
        String logLevel = config.getLogLevel();
        if(logLevel.trim().isEmpty()) {
            logLevel =Helper.GetXMLString(elm, LOGLEVEL_STR, LOGLEVEL) ;

        }
        return logLevel;
    }

    /**
     * Uses the same order as getUploadFileNum, falling back to the current NVFILESIZE (1024 before
     * any load).
     */
    private static int getNvFileSize(Configuration config, Element elm) {
        String nvFileSz = config.getNvFileSizeInBytes();
        int retInt = 0;

        if(!nvFileSz.trim().isEmpty()) {
            retInt =Integer.parseInt(nvFileSz);

        }
        if(retInt == 0) {
            retInt = Integer.parseInt(Helper.GetXMLString(elm, NVFILESIZE_STR, String.valueOf(NVFILESIZE)));

        }
        return retInt;
    }


}
