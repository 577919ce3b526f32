package com.symbol.dataanalytics.util;

import android.os.Environment;
import android.util.Log;

import com.symbol.dataanalytics.common.DataAnalyticsSettings;
import com.symbol.dataanalytics.exception.DataAnalyticsException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * DataAnalytics File Utilities Class.
 */
public class FileUtil { 

	/**
	 * Constant - TAG.
	 */
	private static final String TAG = FileUtil.class.getSimpleName();
    /**
     * Create file or directory if necessary.
     * @param fileLoc  file or directory file location.
     * @return boolean file creation status.
     * @throws DataAnalyticsException
     */
    public static boolean createFileOrDirectory(String fileLoc) 
                                        throws DataAnalyticsException {
        boolean status = true;
        boolean isFile = false;

        try {
            isFile = (fileLoc.substring(fileLoc.lastIndexOf("/") + 1).indexOf(".") != -1);
            if (isFile) {
                createFolder(fileLoc.substring(0,
                                fileLoc.lastIndexOf("/") + 1));
                // Creates the File Object.
                createFile(fileLoc);
            } else {
                createFolder(fileLoc);
            }
        } catch(IOException e) {
            throw new DataAnalyticsException(
                                e.getMessage(), e);
        } catch (Exception e) {
            throw new DataAnalyticsException(
                                e.getMessage(), e);
        }
        return status;
    }

    /**
     * Creates a file in the given path.
     * @param stringPath file path.
     */
    private static void createFile(String stringPath)
                                              throws IOException {

        // Creates the File Object.
        File file = new File(stringPath);
        if (!file.exists()) {
            file.createNewFile();
        }
    }
    /**
     * Creates a folder in the given path.
     * @param stringPath folder path.
     */
    public static void createFolder(String stringPath) {

        if (stringPath != null && !stringPath.isEmpty()) {
            // Creates the File Object.
            File file = new File(stringPath);
            if (file != null && !file.exists()) {
            	file.mkdirs();
            }
        }
    }

    /**
     * To determine if the device is a enterprise device.
     * @return boolean <code>true</code> if enterprise device
     * 				   <code>false</code> if not an enterprise device
     */
    public static boolean isEnterpriseDevice() {
        File lDirEnterprise = new File("/enterprise");

        boolean retVal = (lDirEnterprise.exists() 
                && lDirEnterprise.isDirectory());

        return retVal;
    }

    /**
     * Method to configure device location.
     */
    public static void configureDeviceLocation() {

        if (isEnterpriseDevice()) {
            DataAnalyticsSettings.setDEFAULT_DIR("/enterprise/");
            DataAnalyticsSettings.setIS_ENTERPRISE_DEVICE(true);
        } else {
            DataAnalyticsSettings.setDEFAULT_DIR("/sdcard/");
            DataAnalyticsSettings.setIS_ENTERPRISE_DEVICE(false);
        }

    }
    
    /**
     * Will check if the SDcard is available to use.
     * @return boolean <code>true</code> if SDcard is available
     *                 <code>false</code> if SDcard is not available
     */
    public static boolean isSDCardAvailable() {
        boolean state = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (!state) {
            System.out.println("SDcard is not mounted on the phone.");
            return false;
        }

        return true;
    }
    
    /**
     * To unprotect the log files. 
     * 
     * @param dir directory path
     */
    public static void unProtectLogFiles(String dir) {
       
        File lDirObj = new File(dir);
        boolean fStatus = false;

        if (null != lDirObj && lDirObj.exists()) {
            String info[] = lDirObj.list();
            if (null != info) {
                for (int n = 0; n < info.length; n++) {
                    File f = new File(lDirObj + File.separator + info[n]);
                    if (f.isFile()) {
                        String fileName = f.getAbsolutePath();
                        try {
                            Process p = Runtime.getRuntime().exec(
                                    new String[] {"chmod", "775", fileName});
                            try {
                                p.waitFor();
                            } finally {
                                p.destroy();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            fStatus = true;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // On an IOException (e.g. too many open files) clear the directory.
                if (fStatus) {
                    deleteAllFiles(dir, false);
                }
            } else {
                System.out.println("No files found in the directory !");
            }
        }
    }
    
    /**
     * Method deletes all the files under the specified directory.
     * @param fileLoc directory
     * @param deleteFolder whether to delete the directory itself as well
     */
    public static void deleteAllFiles(String fileLoc, boolean deleteFolder) {
        if (fileLoc != null && !fileLoc.isEmpty()) {
            File folder = new File(fileLoc);
            if (folder != null && folder.exists()) {
                if (folder.isDirectory()) {
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && file.exists()) {
                                if (file.isDirectory()) {
                                    deleteAllFiles(file.getAbsolutePath(), true);
                                }
                                file.delete();
                            }
                        }
                    }
                } else {
                    folder.delete();
                }
                if(deleteFolder) {
                    folder.delete();
                }
            }
        }
    }
    /**
     * Method deletes the files with the given extension under the specified
     * directory, then tries to delete the directory itself.
     * @param fileLoc directory
     * @param extention file name extension of the files to delete
     */
    public static void deleteAllFilesWithExtention(String fileLoc, String extention) {
    	Log.d(TAG, "Deleting lck files-start, fileLoc = "+fileLoc);
        if (fileLoc != null && !fileLoc.isEmpty()) {
            File folder = new File(fileLoc);
            if (folder != null && folder.exists()) {
                if (folder.isDirectory()) {
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && file.getName().endsWith(extention) && file.exists()) {
                                file.delete();
                            }
                        } 
                    } 
                } folder.delete();
            }
        }
    	Log.d(TAG, "Deleting lck files-end");
    } 

    /**
     * Change the Unix file or directory permission code to protect.
     */
    public static boolean protectFull(String fspec) {
        boolean res = true;
        try {
            Process p = Runtime.getRuntime().exec(new String[] {"chmod", "770", fspec});
            try {
                p.waitFor();
            } finally {
                p.destroy();
            }
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    /**
     * Change the Unix file or directory permission code to unprotect.
     */
    public static boolean unProtectPartial(String fspec) {
        boolean res = true;
        try {
            Process p = Runtime.getRuntime().exec(new String[] {"chmod", "775", fspec});
            try {
                p.waitFor();
            } finally {
                p.destroy();
            }
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    /**
     * Change the Unix file permission code for the given full path
     * so that everybody else besides root has full read, write, 
     * and execute access to this file.
     * @param fspec string full path to change read, write, and execute permissions.
     */
    public static boolean unProtectFull(String fspec) { 
    	boolean res = true;   
    	try {
        Process p = Runtime.getRuntime().exec(new String[] {"chmod", "777", fspec});
        try {
            p.waitFor();
        } finally {
            p.destroy();
        }
    	} catch (Exception e) { 
    		res = false;
    	}
    	return res;
    }

    /**
     * This method is used for writing Data Analytics Configuration into the separate file
     * For the Enterprise devices.
     * 
     * @param mConfigurationFile Content to write into the configuration file.
     */
    public static void writeConfig(String mConfigurationFile) {
        writeCFGFile(
                "/enterprise/usr/dataanalytics/",
                "DataAnalytics.cfg",
                mConfigurationFile);
        unProtectPartial("/enterprise/usr/dataanalytics/DataAnalytics.cfg");
    }

    /**
     * This method will create the file and Writes the configuration data to the file.
     * 
     * @param pFilePath - File Path to access the directory.
     * @param pFileName - File name to be created.
     * @param pFile     - Configuration content to be written.
     */
    private static void writeCFGFile(
            String pFilePath, String pFileName, String pFile) {
    	
        FileWriter fileWriter = null;
        String lContent = pFile;
        try {
            File lCFGFile = new File(pFilePath + pFileName);
            fileWriter = new FileWriter(lCFGFile);
            fileWriter.write(lContent);

        } catch (IOException e) {
            e.printStackTrace();
            deleteCFGFile(
                    "/enterprise/usr/dataanalytics/",
                    "DataAnalytics.cfg");
        } catch (Exception e) {
            e.printStackTrace();
            deleteCFGFile(
                    "/enterprise/usr/dataanalytics/",
                    "DataAnalytics.cfg");

        } finally {
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Method would delete the configuration file.
     * @param pFilePath - Path of the file to be deleted.
     * @param pFileName - Name of the file which needs to delete.
     * @return <code>true</code> If the file is deleted.
     *         <code>false</code> if the file is cant to get deleted.
     */
    public static boolean deleteCFGFile(
            String pFilePath, String pFileName) {

        return deleteFile(pFilePath + pFileName);
    }

	/**
	 * Deletes the given file, making it writable first if needed.
	 * @param filePath path of the file to delete.
	 * @return <code>true</code> if the file was deleted.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		boolean delStatus = false;
		if (file != null && file.exists()) {
			if(!file.canWrite()) {
		        unProtectFull(filePath);
			}
			delStatus = file.delete();

		}
		Log.d(TAG, String.format("Deleted status for file %s is %b", filePath, delStatus));
		return delStatus;
	}
}
