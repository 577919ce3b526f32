package com.symbol.dataanalytics.util;

import android.util.Log;

import com.symbol.dataanalytics.exception.DataAnalyticsException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * This class provides the functionality for compress and zip files
 */
public class GZipCompressFormat {

    private static final String TAG = GZipCompressFormat.class.getSimpleName();

    /**
     * Compresses the input file into a GZIP output file and deletes the input file afterwards.
     */
    public static void compressFile(String inFileName, String outFileName) throws DataAnalyticsException, IOException {
        // The streams are declared outside the try so the outer finally can close whichever ones
        // were opened before a failure.
        FileOutputStream fileOut = null;
        GZIPOutputStream gzipOut = null;
        FileInputStream fileIn = null;
        BufferedInputStream bufIn = null;

        try {
            File inFile = new File(inFileName);

            // A missing input file returns quietly: no output file is created and no exception is
            // thrown.
            if (!inFile.exists()) {
                Log.d(TAG, "GZipCompressFormat -- doCompressFile -- inFileName " + inFileName + " Does not Exist while compressing");
                return;
            }

            Log.d(TAG, "GZipCompressFormat -- doCompressFile -- outFileName " + outFileName);
            // The output is created or truncated before the input is opened.
            fileOut = new FileOutputStream(outFileName);
            gzipOut = new GZIPOutputStream(fileOut);

            Log.d(TAG, "GZipCompressFormat -- doCompressFile -- inFileName " + inFileName);
            fileIn = new FileInputStream(inFileName);
            bufIn = new BufferedInputStream(fileIn);

            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fileOut1 = null;

            try {
                // Copies in 1024-byte chunks until read returns -1 at the end of the input.
                while ((len = bufIn.read(buf)) > 0) {
                    gzipOut.write(buf, 0, len);
                }
                // The input file is deleted only after every byte has been written to the gzip
                // stream. This happens after the streams are released.
                gzipOut.close();
                releaseStreams(fileOut, gzipOut, fileIn, bufIn);
                changePermAndDeleteInFile(inFileName, outFileName, inFile);
            } catch (Exception ex) {
                // On any failure with the input file gone, the input path is rewritten from the
                // bytes bufIn has not yet delivered, and then the original exception is thrown wrapped.
                if (!inFile.exists()) {
                    fileOut1 = retryNvFile(inFileName, bufIn, buf);
                }
                throw new DataAnalyticsException(ex.getMessage(), ex);
            } finally {
                if (fileOut1 != null) {
                    try {
                        fileOut1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (DataAnalyticsException e) {
            throw new DataAnalyticsException(e.getMessage(), e);
        } finally {
            // This runs on every exit, including after the success path has already called
            // releaseStreams.
            releaseStreams(fileOut, gzipOut, fileIn, bufIn);
        }
    }

    /**
     * The caller owns the returned stream and must close it. Opening it truncates inFileName
     * before the copy.
     */
    private static FileOutputStream retryNvFile(String inFileName, BufferedInputStream bufIn, byte[] buf) throws FileNotFoundException, IOException {
        FileOutputStream fileOut1;
        int len;
        fileOut1 = new FileOutputStream(inFileName);

        while ((len = bufIn.read(buf)) > 0) {
            fileOut1.write(buf, 0, len);
        }

        return fileOut1;
    }

    /**
     * Permission failures are only logged, and deletion goes ahead either way. The result of
     * delete is ignored.
     */
    private static void changePermAndDeleteInFile(String inFileName, String outFileName, File inFile) {
        if (!unProtect(inFileName)) {
            Log.i(TAG, "Unable to give write permission to " + inFileName);
        } else {
            Log.i(TAG, "Changed permission of nv file of" + inFileName);
        }
        if (!unProtect(outFileName)) {
            Log.i(TAG, "Unable to give write permission to " + outFileName);
        } else {
            Log.i(TAG, "Changed permission of GZ file of" + outFileName);
        }

        Log.d(TAG, "Deleting the file");
        if (inFile.exists()) inFile.delete();
    }

    /**
     * gzipOut is closed before fileOut so the gzip trailer reaches the file. Nulling the
     * parameters affects only these local copies.
     */
    private static void releaseStreams(FileOutputStream fileOut, GZIPOutputStream gzipOut, FileInputStream fileIn, BufferedInputStream bufIn) throws DataAnalyticsException {
        /**
         * To release the streams
         */

        if (gzipOut != null) {
            try {

                gzipOut.flush();
                gzipOut.close();
                gzipOut = null;
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        if (fileOut != null) {
            try {

                fileOut.flush();
                fileOut.close();
                fileOut = null;

            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        // The first IOException here stops the remaining closes and is rethrown as
        // DataAnalyticsException.
        try {
            Log.d(TAG, "GZipCompressFormat -- doCompressFile -- Clearing Buffers");
            if (bufIn != null) {
                bufIn.close();
            }
            if (fileIn != null) {
                fileIn.close();
            }
            if (gzipOut != null) {
                gzipOut.close();
            }
            if (fileOut != null) {
                fileOut.close();
            }

        } catch (IOException e) {
            Log.d(TAG, "IOException while compressing files.");
            throw new DataAnalyticsException(e.getMessage(), e);
        }
    }

    /**
     * Returns true when the chmod process was started. Its exit status is awaited but never
     * checked.
     */
    public static boolean unProtect(String fspec) {

        Log.d(TAG, "filePath : " + fspec);
        boolean res = true;
        try {
            // The path is passed as a single argument so it cannot be split into extra arguments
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

}
