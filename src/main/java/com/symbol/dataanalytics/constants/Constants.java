/*
 * Holds the shared values of the data-analytics code: intent extra keys and action strings,
 * file-system paths and file names, time spans, numeric status codes for updates and file uploads,
 * and MX provisioning XML documents. No field is computed from another. Where one value repeats
 * another's text, such as an APK path inside XML or a folder inside a longer path, it is a
 * separate literal, so editing one leaves the other unchanged. A few fields are static but not
 * final and can be reassigned at run time. The only method, getErrorMessage, maps update-status
 * codes to readable text.
 */
package com.symbol.dataanalytics.constants;

public class Constants {
/*
 * class contains constant params
 */
   public static final String DA_PATH_SHORT = "PATH";
   /**
    * Relative path ending in a slash, so a file name can be appended to it directly.
    */
   public static final String COMPRESSED_NV_FILE_LOCATION="nvfiles/";
   /**
    * Extra keys come in pairs, a long dataanalytics.intent.extra.* name and a short upper-case
    * name; nothing links the two, so renaming one leaves its partner unchanged.
    */
   public static final String DA_PATH = "dataanalytics.intent.extra.PATH";
   public static final String DA_SCHEME_ID_SHORT = "SCHEMEID";
   public static final String DA_SCHEME_ID = "dataanalytics.intent.extra.SCHEMEID";
   public static final String DA_SENDER = "dataanalytics.intent.extra.SENDER";
   public static final String DA_SENDER_SHORT = "SENDER";
   public static final String DA_SOURCE = "dataanalytics.intent.extra.SOURCE";
   public static final String DA_SOURCE_SHORT = "SOURCE";
   public static final String DA_TYPE = "dataanalytics.intent.extra.TYPE";
   public static final String DA_TYPE_SHORT = "TYPE";
   public static final String DA_DATA = "dataanalytics.intent.extra.DATA";
   public static final String DA_URI =  "dataanalytics.intent.extra.URI";
   public static final String DA_TIMESTAMP = "dataanalytics.intent.extra.TIMESTAMP";
   public static final String DA_IS_CONTAINS_FILE =  "dataanalytics.intent.extra.CONTAINSFILE";

   /**
    * Same text as TIME_STRING, so a key written with one is found by a lookup with the other.
    */
   public static final String DA_TIMESTAMP_SHORT = "Time";
   public static final String DA_EVENTS= "DA_EVENTS_";
   public static final String ERROR_RESPONSE = "ERROR_RESPONSE";
   public static final String UNKNOWN_URI = "UNKNOWN_URI";
   
   public static final String NULL_CONSUMER = "NULL_CONSUMER";
   public static final String CONSUMER_SERVICE_NAME = "CONSUMER_SERVICE_NAME";
   
   public static final String ONLINE_UPDATE_CONFIG ="updateConfig.json";
   public static final String  MASTER_UPDATE_CONFIG ="MasterUpdateConfig.json";
   
   
   public static final String DA_NOTIFICATION = "DA_NOTIFICATION";
   public static final String NOTIFICATION_KEY = "Notification";
   public static final String PREF_USER_OPTION ="PREF_USER_OPTION";
   public static final String PREF_ENGINE_STATE ="PREF_ENGINE_STATE";
   public static final String COUNTRY_CODE = "countryCode";
   public static final String COUNTRY_NAME = "countryName";
   public static final int EVENTS_META_DATA_SIZE = 13;
   /**
    * DATEFORMAT and DATE_FORMAT hold the same SimpleDateFormat pattern: four-digit year, 24-hour
    * HH, and seconds, but no zone or milliseconds, so the formatter's time zone (for example the
    * UTC ID below) decides the text produced for an instant.
    */
   public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
   public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

   /**
    * TRIGGER_LIMIT_EVENT and EVENT_TYPE are both 1000, so one switch over ints cannot use both as
    * case labels, and a value of 1000 cannot show which was meant.
    */
   public static final  int TRIGGER_LIMIT_EVENT = 1000;
   public static final  int EVENT_TYPE = 1000;
   public static final String UTC = "UTC";
   /**
    * The product is evaluated in int and then widened: 1000·60·60·36 = 129,600,000 ms, which is 36
    * hours and stays below Integer.MAX_VALUE of 2,147,483,647.
    */
   public static final long BLACK_OUT_PERIOD = 1000 *60*60*36;
 
   public static final String POLLING_INTERVAL = "POLLING_INTERVAL";
   public static final String POLL_INTERVAL_KEY = "poll_interval";
   /**
    * Intent filters match action strings as exact text, so changing one of these values stops
    * delivery to any receiver still registered with the old text.
    */
   public static final String BROADCAST_ACTION = "com.symbol.dataanalytics.BROADCAST_ACTION";
   public static final String TIME_STAMP = "timestamp";
   public static final String POLL_GROUP = "com.symbol.dataanalytics.POOL_GROUP";
   public static final String SUBCRIBE_CONSUMER = "com.symbol.dataanalytics.SUBCRIBE_CONSUMER";
   public static final String UNSUBCRIBE_CONSUMER = "com.symbol.dataanalytics.UNSUBCRIBE_CONSUMER";
   public static final String GET_DCA_DATA = "com.symbol.dataanalytics.GET_DCA_DATA";
   public static final String REFRESH_DCA_LIST = "com.symbol.dataanalytics.REFRESH_DCA_LIST";
   public static final String DCA_LIST = "DCA_LIST";
   public static final String GROUP_NAME = "GROUP_NAME";
   public static final String JSON_DATA = "JSON_DATA";
   public static final String RESPONSE_CODE = "RESPONSE_CODE";
   public static final String PASSWORD = "emVicmFAMTIz";
   public static final String POST_INIT_SUCCESS = "Success";
   public static final String POST_INIT_FAILED = "FAILED";
   public static final String POST_INIT_FEATURE_NOT_ENABLED = "DCA Features Not Enabled";
   public static final String POST_INIT_FEATURE_NOT_SUPPORT = "DCA Features Not Support";
   public static final String AES_KEY = "YOUR_AES_KEY_HEX";
   /**
    * These equal the Android Environment media-state strings for mounted, unmounted and shared, so
    * they can be compared against the result of Environment.getExternalStorageState().
    */
   public static final String EXTERNAL_STORAGE_MOUNTED="mounted";
   public static final String EXTERNAL_STORAGE_UNMOUNTED="unmounted";
   public static final String EXTERNAL_STORAGE_SHARED="shared";
   
   public static final float DEFAULT_LIMIT_BYTES =  0.1f;
   
   public static final String DCA_DISABLED = "Disabled";
   
   public static final long DISABLE_UPDATE_SHECDULER=-101;
   
   public static final String DCA_DATA_NOT_RETURN = "Data Not Returned";
   public static final String DCA_NOT_AVAILABLE = "Not Available";
   public static final String RETURN_STATUS = "RETURN_STATUS";
   public static final float ACCEPTED_BATTER_LEVEL = 15;
   public static final String RETURN_CODE = "RETURN_CODE";
   public static final String RETURN_CODE_SUCCESS = "1";
   public static final String RETURN_CODE_ERROR = "0";
   /**
    * Return and response codes are Strings and must be compared with equals; RETURN_CODE_ERROR and
    * RESPONSE_CODE_PARTIAL_ERROR are both "0", so their value alone cannot tell them apart.
    */
   public static final String RESPONSE_CODE_PARTIAL_ERROR = "0";
   public static final String RESPONSE_CODE_SUCCESS = "1";
   
   public static final String RESPONSE_CODE_ERROR = "-1";
   /**
    * 5002 falls inside the file-upload code range 5000 to 5014, while 204 falls inside the update
    * range 200 to 208 and has its own text in getErrorMessage.
    */
   public static final int NETWORK_NOT_AVAILABLE = 5002;
   public static final int NETWORK_NOT_FOUND = 204;
   
   public static final String TIME_STRING = "Time";
   
   public static final int SENT_SCHEDULE_INTENT = 0;
   
   public static final int PHASE_1_TIME_IN_MS = 1000 * 5;
   /**
    * Each span is computed in int before it is widened to long: a day is 86,400,000 ms, six hours
    * 21,600,000 and one hour 3,600,000, and all fit in an int.
    */
   public static final long ONE_DAY_DURATION = 1000 * 60 * 60 * 24;
   public static final long ONE_HOUR_DURATION = 1000 * 60 * 60;
   public static final long SIX_HOURS_DURATION = 1000 * 60 * 60 * 6;
   public static final int ONE_MINUTE_IN_MILLIS = 60000;
   
   public static final String HPROF_DUMP_BASENAME = "DCA.dalvik-hprof";
   public static final String DCA_ERRORS = "DCA.errors";
   /**
    * A pipe on its own is regex alternation, so passing this to String.split unquoted splits
    * between every character; Pattern.quote keeps it literal.
    */
   public static final String NV_FILE_TRANSMIT_DELIMITER="|";
   public static final String NV_FILE_GROUP_SEPERATOR="\n";
   public static final String NAME_VALUE_SEPERATOR="=";
   
   /**
    * This field, and _10_SECONDS_IN_MILLIS and _5_SECONDS_IN_MILLIS below, are static but not
    * final: any class may reassign them, the new value is seen across the process, and they cannot
    * serve as switch case labels. 60·24 = 1440.
    */
   public static long _24_HOURS_IN_MINS =  1440;
   public static final long TWO_HOURS_IN_MINS =120;
   public static final int UPDATE_CHECK_IN_MINS =60;
   /**
    * 1, 2 and 4 are distinct powers of two, so OR-ing them gives, for example, 1|4 = 5, and each
    * one can still be tested with &.
    */
   public static final int CHECK_NETWORK = 1;
   public static final int CHECK_PREV_UPDATE =2;
   public static final int CHECK_WIFI_STATE_CHANGE =4;
   public static final int ONE_SEC_IN_MILLIS = 1000 ;
   public static long _10_SECONDS_IN_MILLIS = 10000 ;
   public static long _5_SECONDS_IN_MILLIS = 5000 ;
   
   
   //Compression type
   public static String COMPRESSION_FORMAT_GZIP = ".gz";
   public static final int SERVER_OK_RESPONSE = 100;
   public static final int SERVER_NOT_RESPONDING=5001;
   /**
    * Holds the same 3,600,000 ms as ONE_HOUR_DURATION and PHASE_2_TIME_IN_MS.
    */
   public static final long ONE_HOUR_IN_MILLIS = 1000 * 60 *60;
   
   /**
    * Each command ends in a space, so a path can be appended directly; CHMODE_SEPARATOR supplies
    * the same single space between further arguments.
    */
   public static final String CHMODE_770 = "chmod 770 ";
   public static final String CHMODE_777 = "chmod 777 ";
   public static final String CHMODE_775 = "chmod 775 ";
   public static final String CHMODE_SEPARATOR = " ";
   public static final String HIGH_COLLECTION_LEVEL="HighCollectionLevel";
   public static final String MEDIUM_COLLECTION_LEVEL="MediumCollectionLevel";
   public static final String LOW_COLLECTION_LEVEL="LowCollectionLevel";
   
   /**
    * Upload codes together with SERVER_NOT_RESPONDING and NETWORK_NOT_AVAILABLE use each value
    * from 5000 to 5014 exactly once, so the next free value is 5015.
    */
   public static final int MAX_TOTAL_FILE_UPLOAD_SIZE_EXCEEDED = 5005;
   public static final int FILE_COUNT_EXCEEDED = 5003;
   public static final int FILE_ALREADY_PRESENT_FOR_UPLOADING = 5006;
   public static final int FILE_UPLOAD_SUCCESSFUL=5000;
  

   
   public static final int FILE_PERMISSION_ERROR=5010;
   public static final int MAX_FILE_UPLOAD_SIZE_EXCEEDED=5004;
   public static final int ENCRYPTED_FILE_UPLOAD_ERROR=5011;
   public static final int FILE_UPLOAD_ERROR=5009;
   public static final int FILE_NOT_FOUND=5007;
   public static final int FILE_ALREADY_PRESENT_IN_SERVER=5008;
   public static final int FILE_UPLOAD_DISABLED=5013;
   public static final int UNKNOWN_ERROR=5012;
   
   /**
    * Success is 1 and failure is -1, so a caller that checks only for a positive result treats any
    * other return as failure.
    */
   public static final int CONFIG_READ_SUCCESS=1;
   public static final int CONFIG_READ_FAILED=-1;
   public static final int EXCEPTION_FILE_UPLOAD=5014;
   public static final int FILE_UPLOAD_RETRY_COUNT=5;
   /**
    * 207 has no case in getErrorMessage, so this success code maps to the generic "Update Error"
    * text.
    */
   public static final int MX_BIND_SUCCESS = 207;
   public static final int MX_BIND_FAILED = 205;
   public static final int MX_APPS_UPDATE_ERROR = 206;
   public static final int UPDATE_SUCCESS = 200;
   public static final int UPDATE_ERROR = 201;
   public static final int UPDATE_EXCEPTION = 202;
   public static final int UPDATE_VALIDATION_FAILS = 203;
   public static final int UPDATE_VERSION_NOTFOUND = 208;
   public static final int UPDATE_MAX_TRY_COUNT = 6;
   public static final String TRANSPORT_INTENT = "com.symbol.dataanalytics.TRANSPORT_INTENT";
   public static final String TRANSPORT_TYPE_CLOUD = "Cloud";
   public static final String TRANSPORT_TYPE_FILE_BASED = "FileBased"; 
   public static final String TRANSPORT_TYPE_FILE_CLOUD_BASED = "FileCloudBased";
   public static final int POLLING_INTERVAL_AVAILABLE = 3;
   
/**
 * The same "AnalyticsMgr" text appears as the characteristic type in MX_QRY_DA_CSP, written
 * separately.
 */
public static final String PACKAGE_TYPE_CSP="AnalyticsMgr";
   
   public static final String PACKAGE_TYPE_ENGINE="AnalyticsEngine";
   /**
    * Asks the AnalyticsMgr characteristic for its Version parameter; the tabs and spaces sit only
    * between tags.
    */
   public static final String MX_QRY_DA_CSP = "<wap-provisioningdoc>" +
   		"   <characteristic type=\"AnalyticsMgr\">"+
   		"\t<parm-query name=\"Version\"/>"+ 
   		" \t</characteristic> "+
   		"</wap-provisioningdoc>";

   /**
    * Holds an error element rather than a wap-provisioningdoc, so it carries no query for the
    * engine.
    */
   public static final String MX_QRY_DA_ENGINE = "<error>NOT REQUIRED AS MX QUERY WORKS WITH CSP</error>";
   /**
    * AppMgr Upgrade document whose APK value repeats CSP_FILE_FULL_PATH as its own literal; moving
    * the APK means changing both strings.
    */
   public static final String MX_UPDATE_DA_CSP = "<wap-provisioningdoc> " +
              "  <characteristic version=\"4.2\" type=\"AppMgr\"> " +
              "    <parm name=\"Action\" value=\"Upgrade\" /> " +
              "    <parm name=\"APK\" value=\"/enterprise/usr/dataanalytics/com.symbol.mxmf.csp.analyticsmgr.apk\" /> " +
              "  </characteristic> " +
              "</wap-provisioningdoc>";
   
   /**
    * Same layout as MX_UPDATE_DA_CSP; its APK value repeats ENGINE_FILE_FULL_PATH, which must be
    * changed along with it.
    */
   public static final String MX_UPDATE_DA_ENGINE = "<wap-provisioningdoc> " +
			   "  <characteristic version=\"4.2\" type=\"AppMgr\"> " +
			   "    <parm name=\"Action\" value=\"Upgrade\" /> " +
			   "    <parm name=\"APK\" value=\"/enterprise/usr/dataanalytics/com.symbol.dataAnalyticsEngine.apk\"/> " +
			   "  </characteristic> " +
			   "</wap-provisioningdoc>";
   
   
   //File path of CSP and Engine
   
   public static final String CSP_FILE_FULL_PATH="/enterprise/usr/dataanalytics/com.symbol.mxmf.csp.analyticsmgr.apk";
   /**
    * Same text as DATA_ANALYTICS_MAIN_FOLDER_PATH followed by DATA_ANALYTICS_ENGINE_FILENAME, but
    * written out in full.
    */
   public static final String ENGINE_FILE_FULL_PATH="/enterprise/usr/dataanalytics/com.symbol.dataAnalyticsEngine.apk";
       
   public static final String DATA_ANALYTICS_CSP_FILENAME="com.symbol.mxmf.csp.analyticsmgr.apk";
   public static final String DATA_ANALYTICS_ENGINE_FILENAME="com.symbol.dataAnalyticsEngine.apk";
   /**
    * Equal to DATA_ANALYTICS_CSP_FILENAME with ".apk" removed.
    */
   public static final String ANALYTICS_CSP_PACKAGE_NAME="com.symbol.mxmf.csp.analyticsmgr";
   public static final String ANALYTICS_MGR_UPGRADED="ANALYTICS_MGR_UPGRADED";
 

   public static final String DISABLE_ANALYTICS = "DISABLE_ANALYTICS";
   
   public static  final String  KEY_THREAD_STATE = "t_state";
   public static  final String  KEY_REASON = "reason";
   public static  final String  KEY_PROCESS = "process";
   public static  final String  KEY_CLASS_LINENUM ="cls_md_ln";
   public static  final String  KEY_ROOT_CAUSE="rc";
   public static  final String JSON_ATTR_ENGINE = "da_engine";
   public static  final String JSON_ATTR_CSP = "da_csp";
   
   public static  final String CLEAR_DAE_DATA = "CLEAR_DAE_DATA";
   /**
    * Same text as the prefix of the action strings and service class names in this class, each of
    * which spells it out separately.
    */
   public static  final String DATAANLYTICS_PACKAGE_NAME="com.symbol.dataanalytics";
   public static final String DEFAUTL_CONFIG_REQUEST="com.symbol.mxmf.csp.analyticsmgr.DEFAUTL_CONFIG_REQUEST";
   /**
    * This prefix plus DATA_ANALYTICS_MAIN_FOLDER plus "/" gives DATA_ANALYTICS_MAIN_FOLDER_PATH,
    * though that path is stored as its own literal.
    */
   public static final String ENTERPRISE_FOLDER="/enterprise/usr/";
   
   public static final String TIME_ZONE_SHORT="tz";
   /**
    * 1024·1024 = 1,048,576, which is VALUE_1024 squared.
    */
   public static final int VALUE_1MB=1048576;
   public static final int VALUE_1024=1024;
   /**
    * Both delays are static and non-final, so a reassignment anywhere changes them for every later
    * reader.
    */
   public static long _1_SEC_DELAY=1000;
   public static long _500_MILLI_SEC_DELAY=500;
   public static final int DEVICE_SLEEP_CHECK=1000;
    
   /**
    * Every location sits under DATA_ANALYTICS_MAIN_FOLDER_PATH and ends in a slash, so a file name
    * can be appended directly.
    */
   public static  final String DATA_ANALYTICS_ENTERPRISE_LOG_FILE_LOCATION = "/enterprise/usr/dataanalytics/logs/";
   public static  final String DATA_ANALYTICS_UPLOAD_FILE_LOCATION = "/enterprise/usr/dataanalytics/upload/";
   public static  final String DATA_ANALYTICS_DATA_FILE_LOCATION = "/enterprise/usr/dataanalytics/data/";
   
   public static  final String DATA_ANALYTICS_MAIN_FOLDER_PATH = "/enterprise/usr/dataanalytics/";

   
   
   /**
    * "UTF-8" is a charset name accepted by Charset.forName and String.getBytes(String) on every
    * Java platform.
    */
   public static final String CHARSET = "UTF-8"; 
   public static final String MIME_TYPE_TEXT="text/plain";
   public static final String MIME_TYPE_IMAGE="";
   public static final String DATA_ANALYTICS_MAIN_FOLDER = "dataanalytics";
   
   //File in String
   public static final String DATA_ANALYTICS_LOG_FILE_NAME = "DataAnalytics.log";
   public static final String DATA_ANALYTICS_CFG_FILE_NAME = "DataAnalytics.cfg";
   public static final String DATA_ANALYTICS_ERROR_EVENT="errors";
   public static final String CONFIGURATION_FILE="CONFIGURATION_FILE";
   public static final String DATA_ANALYTICS_UPGRADE="DATA_ANALYTICS_UPGRADE";
   
   
   //Analytics Manger service values

   public static final String BUCKETS = "buckets";
   
   
   public static final String ENABLE_ANALYTICS = "ENABLE_ANALYTICS";
   public static final String COUNT_STRING = "Count";
   public static final String MESSAGE="Message";
   public static final String STATUS="Status";
   
   /**
    * 1000·60·60 = 3,600,000 ms, an hour, kept as an int.
    */
   public static final int PHASE_2_TIME_IN_MS = 1000 * 60 * 60;

   
   public static final int SLEEP_FOR = 15;
  
   
   /**
    * Fully qualified class names held as text, so renaming or moving those classes does not update
    * these strings.
    */
   public static final String CONFIG_CHANGE_SERVICE 	= "com.symbol.dataanalytics.intentreceiver.ConfigChangeService";
   public static final String CONNECTIVITY_SERVICE 		= "com.symbol.dataanalytics.intentreceiver.ConnectivityService";
  
   
   /**
    * Standard Android broadcast actions; WIFI_STATE_CHANGE and WIFI_STATE_CHANGED differ by one
    * letter and name two different broadcasts.
    */
   public static final String NETWORK_CHANGE_INTENT = "android.net.conn.CONNECTIVITY_CHANGE";
   public static final String WIFI_STATE_CHANGE = "android.net.wifi.STATE_CHANGE";
   public static final String WIFI_STATE_CHANGED = "android.net.wifi.WIFI_STATE_CHANGED";
   public static final int LOG_UPLOAD_SCHEDULE_PERIOD_IN_SECONDS = 10;
   
   //ANR
   
   public static final String ANR_LAST_PROCESS = "last_process";
   /**
    * 100·1024 = 102,400.
    */
   public static final long ANR_MIN_SDCARD_STORAGE=102400;
   /**
    * 5·60·1000 = 300,000 ms.
    */
   public static final long _5_MINS_DELAY=5*60*1000;
   /**
    * Each ANR delay has its own int ID, 100 for the 5,000 ms delay and 101 for the 60,000 ms
    * delay, kept distinct so the two can be told apart.
    */
   public static final int ANR_5_SEC_DELAY_ID=100;
   public static final long ANR_5_SEC_DELAY=5*1000;
   public static final int ANR_MIN_DELAY_ID=101;
   public static final long ANR_MIN_DELAY=1*60*1000;
   public static final String ANR_MAX_SIZE_REACHED="Max anr file size reached,ANR process will stop";
   public static final String ANR_MIN_SIZE_REACHED="Minimum storage space not available to start ANR process and hence stoped";
   /**
    * Static and non-final; it starts with the same text as ANR_FILE_NAME, but because it can be
    * reassigned the two may differ at run time.
    */
   public static String LOG_FILE_FULL_PATH="AnrLogCat.txt";
   public static final String ANR_PREF="anr_pref";
   public static final String PREF_ANALYTICS_FILE="analytics_pref";
   public static final String ANR_PROCESS="anr";
   public static final String NV_PROCESS="nv";
   public static final String ANR_FOLDER_NAME="anr";
   public static final String ANR_FILE_NAME="AnrLogCat.txt";
   public static final String NV_SDCARD_MEM_FULL="sdcard is full, deleting all nv files";
   public static final String ANR_SDCARD_MEM_FULL="sdcard is full, ANR process will stop";
   /**
    * Neither path contains regex metacharacters, so each matches literally whether it is used as a
    * pattern or with contains.
    */
   public static final String EXTERNAL_REGEX="/storage/sdcard1";
   public static final String INTERNAL_REGEX="/storage/sdcard0";
   public static final String NV_ENTERPRISE_FULL="Enterprise Partition is full,nv files will rolls back to sdcard";
   
   //events or metrics count in nv file of single line
   public static final int METRICS_META_DATA_SIZE=56;
   
   
   /**
    * Ends with the same ".nv" text as NV_FILE_EXTENSION, so an extension filter using that
    * constant picks this file up.
    */
   public static final String EVENT_METRICS_FILE_NAME="EventMetrics.nv";
   public static final String NV_FILE_EXTENSION=".nv";
   
   public static final String LBL_DCA="dca";
   public static final String LBL_DATA="data";
   public static final String LBL_ETV="evt";
   	    
   public static final String CONFIG_PRI_PATH_KEY="config_path_primary";
   public static final String CONFIG_SEC_PATH_KEY="config_path_secondary";
  
   /**
    * Both keys are "config_version", so within one preference store they address a single entry
    * and a write under either name overwrites the other.
    */
   public static final String CONFIG_LOG_VERSION_KEY="config_version";
   public static final String CONFIG_MASTER_VERSION_KEY="config_version";
   public static final String KEY_TIME_STAMP = "ts";
   public static final String KEY_SELF_UPDATE_BLACKOUT_TIME="selfupdate_backout_time";
   public static final String PRIVATE_KEY="MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgSDIuTBIS0RRuHacHNpOIKqnYz2LuFAfM/NXuuO0r2tfKwpDHTOAGCFMe63dXSlF2HdlEz8KJcAxzo/M36KWVbG4HOWmiqMRYT+UC7lTSKNQAT64IWPqGSLUH3FzB7/ovEsXebIqB9fpFXnYDUZBxEHhAAs90F5LVHShePd51FF7uA4hRFUVnDFKCXCqNMMuyHdvI5chbzfPHtMXkvpCJzFWJeirjM3QIVbxaiKIvRy5L6nX8HVSfS2IElCBZCpgjk6u2jXvhlZRgDm20+yUKQxtVO9XwOyPY5ke5ezQDdTaVe6LGPdxxTE6ZN0/+G909d/PbwlyEz7arVWUBIGQlsecfdL6JBTkzSQliJbcr2BADR6CAEDY7Tp78nc5lNB9Chh+Ipbmyvpj8xqtG5Ux7lHWuU3fwePHjISdT8IaObEfFIAnulvvu/2JP+U19kxDd2sEmLDc8rNnnfdUGL6WGeQnT/ObtqVl8tPYQiSdxVuMU/ZQ5+O4AJU4LJHCteEeSp3RG4fhLxNqkF0ueOJtxGqjnsUMlGFXMERyFG/EcvpU1Tn7Z5Qyt2PI3zq9XkKp54Nnq569uVRCg1/jnkQAbz5tpT7LHtmePbY4SBufTSK3oZztR86gmnJZEaPdVqfcQf04qCC+d5wFwQJT8s2U/4Vm4oOc9ayjvODTwXEkatPBI6qX3RibhRORpp+c3oVabtQVHZrMsR7xCvVELtB/0af4rENpdWuWxQGcgrHMCSoy094FsFMgr5puOSjjavbLPtBcB6a1v3P3LMz2EfY3dRtuPtjND/LJ9Gd9a6=";
   public static final String PUBLIC_KEY="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9Qjr166kA7CATcMgJNFMEB4kfw0cKAtpdmo0LZ0jAUSCQmT7veLhDo2Olm8yr/Sz4ycmq/wN/TUmGw9Ty1obbBAUzvmR+cEj2FggivNlhh8AQiwzNC4EfP6cAJkbbloxOMXhF61Bg0A8yEKxCmuNxNDVS2X3zsudxi/XgNKhAFQIDAQAB";
   public static final String USER_NAME="ZGFl";
   public static final String UNKNOWN_LOCATION="zz";

   
   /**
    * LOG_SOURCE and LOG_PATH share the text "DA Logs".
    */
   public static final String LOG_SOURCE="DA Logs";
   public static final String LOG_TYPE="da_logs_upload";
   public static final String LOG_PATH="DA Logs";
   public static final String LOG_CONFIG_FILE_NAME="dataanalytics-config.xml";
   public static final String DEFAULT_LOG_CONFIG_VERSION="0.0.0.0";
   
   public static final String SAMPLE_DSD_VERSION = "DSDVersion";
   public static final String SAMPLE_GROUP_NAME = "Group";
   public static final String FILE_UPLOAD_SHARED_PREFERENCE = "DataAnalyticsFileUpload";
   /**
    * The two IDs are distinct ints, 1 and 2.
    */
   public static final int RUGGEDNESS_DBID = 1;
   public static final int FEATURE_USAGE_DBID = 2;
   
   	
   /**
    * Turns an update status into readable text; it returns a string for every input and never
    * returns null.
    */
   public static String getErrorMessage(int updateStatus){
	   // Any code without a case, such as 207 or 5002, keeps this default.
	   String errorString = "Update Error";
	   
	   // Case labels must be distinct compile-time constants, so making one of these fields
	   // non-final or giving two of them the same value stops compilation.
	   switch(updateStatus){
	   case UPDATE_SUCCESS:
		   errorString = "Apps are update successfully";
		   break;
	   case UPDATE_ERROR:
		   errorString = "General error while apps update";
		   break;
	   case UPDATE_EXCEPTION:
		   errorString = "General exception while apps update";
		   break;
	   case UPDATE_VALIDATION_FAILS:
		   errorString = "Validateion Fails";
		   break;
	   case NETWORK_NOT_FOUND:
		   errorString = "Internet not available";
		   break;
	   case MX_BIND_FAILED:
		   errorString = "Not able to bind MX";
		   break;
	   case MX_APPS_UPDATE_ERROR:
		   errorString = "MX not able to update";
		   break;
	   case UPDATE_VERSION_NOTFOUND:
		   errorString = "Apps version not found";
		   break;
	   }
	   
	   // For example, 205 (MX_BIND_FAILED) gives "Not able to bind MX", and 999 gives "Update
	   // Error".
	   return errorString;
   }
   
}
