package com.symbol.dataanalytics.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Allows to compress a file or stream into a new file (.GZIP) or output stream
 */

public class GZipCompressionManager {

    /**
     * Static, so each constructor call replaces the context used by every instance of this class.
     */
    private static Context mContext = null;

    private static final String TAG = GZipCompressionManager.class.getSimpleName();
    private static LoggerDA mLogger;

    public GZipCompressionManager(Context pContext) {
        mContext = pContext;
    }

    /**
     * Compress a data into a gzip file and saves it into the destination.
     * @param pSource Source data
     * @param pDestination Destination file
     */
    public void compressFile(String pSource, String pDestination) throws DataAnalyticsException {

        FileOutputStream lFos = null;
        BufferedInputStream lBis = null;
        GZIPOutputStream lGos = null;
        InputStream lIs= null;

        try {

            lFos = new FileOutputStream(pDestination);
            lGos = new GZIPOutputStream(lFos);

            if(pSource.contains("file://")) {
                Uri lUri = Uri.parse(pSource);
                String lSrcFilePath = lUri.getPath().toString();
                File lFile = new File(lSrcFilePath);
                FileInputStream lFis = new FileInputStream(lFile.toString());
                lBis = new BufferedInputStream(lFis);
            } else {
                lIs = mContext.getContentResolver().openInputStream(Uri.parse(pSource));
                lBis = new BufferedInputStream(lIs);
            }

            byte[] lByte = new byte[1024];
            int lLen = 0;

            try {
                // The loop ends when read returns 0 or -1.
                while ((lLen = lBis.read(lByte)) > 0) {
                    lGos.write(lByte, 0, lLen);
                }
            } catch (Exception ex) {
                throw new DataAnalyticsException(ex.getMessage(), ex);
            }
            // finish writes the gzip trailer before the streams are closed.
            lGos.finish();
            releaseResources(lFos, lBis, lGos, lIs);

        } catch (IOException ex) {
            throw new DataAnalyticsException(ex.getMessage(), ex);
        } finally {
            // Also runs when an exception was thrown, closing whatever streams were opened by
            // then.
            releaseResources(lFos, lBis, lGos, lIs);
        }
    }

    /**
     * Close the streams and IO objects etc which are used
     */
    private void releaseResources(FileOutputStream lFos, BufferedInputStream lBis, GZIPOutputStream lGos, InputStream lIs) {

        try {
            if(lBis!=null) {
                lBis.close();
            }
            if(lIs!=null) {
                lIs.close();
            }
            if(lGos!=null) {
                lGos.finish();
                lGos.close();
            }
            if(lFos!=null) {
                lFos.flush();
                lFos.close();
            }
        } catch(IOException e1) {
            // Close failures are only logged, and only when a logger is set; nothing is rethrown.
            if (mLogger != null) {
                mLogger.severe("StackTraceString: " + Log.getStackTraceString(e1), LoggerDA.LoggerStatus.EXCEPTION);
            }
        }
    }
}
