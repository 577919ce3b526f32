/*
 * Encrypts a file by generating a fresh 128-bit AES key for each call and sealing that key with
 * RSAEncryptionManager.encryptKey. It writes the sealed key as a serialized object, then the
 * AES-encrypted contents, into a new file named after the source path plus
 * Constants.COMPRESSION_FORMAT_GZIP. The Base64 key sits in a static field, so every instance
 * shares it and each call overwrites it. releaseResources runs from the finally block, closes the
 * streams and then deletes the source file, whether or not encryption succeeded.
 */
package com.symbol.dataanalytics.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.symbol.dataanalytics.constants.Constants;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A utility class to handle AES encryption process.
 */
public class AESEncryptionManager {

    /**
	 * TAG.
	 */
	private static final String TAG = AESEncryptionManager.class.getSimpleName();
	
    /**
     * Context object.
     */
    private Context mContext = null;

    /**
     * Base64 encoded AES key generated for the last encryption.
     */
    private static String mAESKey = null;
    /**
     * Logger class object.
     */
    private LoggerDA mLogger;    
    
    /**
     * Constructor method.
     * 
     * @param pContext
     *            context
     */
    public AESEncryptionManager(Context pContext) {
        super();
        this.mContext = pContext;
        if (null == this.mLogger) {
            // The catch blocks test mLogger for null, so if getLogger returns null, errors are
            // still rethrown but are not logged.
            this.mLogger = DataAnalyticsLogger.getLogger(pContext);
        }
    }

    /**
     * This method is used to encrypt the file.
     * 
     * @param pSource
     *            path of the file to encrypt.
     * @throws DataAnalyticsException
     */
    public void encryptFile(String pSource)
            throws DataAnalyticsException {
        File lSrcFile = new File(pSource);
        // The destination file sits beside the source, with the suffix appended to the full path.
        // FileOutputStream replaces any existing file of that name.
        File lDestFile = new File(pSource + Constants.COMPRESSION_FORMAT_GZIP);
        /*
         * Generate Secret Key for AES Algorithm.
         */
        try {
            KeyGenerator mKeyGen = KeyGenerator.getInstance("AES");
            // A 128-bit key is 16 raw bytes. With Base64.DEFAULT that becomes 24 characters plus a
            // trailing newline, which Base64.decode accepts later.
            mKeyGen.init(128);
            SecretKey lSecretKey = mKeyGen.generateKey();
            if (null != lSecretKey) {
                // If generateKey returned null, mAESKey would keep the key from an earlier call.
                // On the very first call it would still be null.
                mAESKey = Base64.encodeToString(lSecretKey.getEncoded(), Base64.DEFAULT);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new DataAnalyticsException(e.getMessage(), e);
        }
        FileInputStream lFis = null;
        FileOutputStream lFos = null;
        ObjectOutputStream lOos = null;
        CipherOutputStream lCos = null;
        try {
            /*
             * Decode the Base64 key.
             */
            byte[] encodedKey = Base64.decode(mAESKey, Base64.DEFAULT);
            // Decoding the string just encoded gives back the same 16 key bytes.
            SecretKeySpec lSecretKeySpec = new SecretKeySpec(encodedKey, 
                                                    "AES");
            /*
             * Create Cipher Object and encrypt the file.
             */
            Cipher lCipher = Cipher.getInstance("AES");
            lCipher.init(Cipher.ENCRYPT_MODE, lSecretKeySpec);
            // Use RSA algorithm class to encrypt the AES key.
            SealedObject lSealedObject = RSAEncryptionManager.encryptKey(mAESKey);
            lFis = new FileInputStream(lSrcFile);
            lFos = new FileOutputStream(lDestFile);
            lOos = new ObjectOutputStream(lFos);
            // The sealed key is written first, ahead of the cipher bytes. A reader must
            // deserialize this object before decrypting the rest of the stream.
            lOos.writeObject(lSealedObject);
            // The cipher stream wraps lFos directly, not lOos, so the encrypted bytes follow the
            // serialized object without any object-stream framing.
            lCos = new CipherOutputStream(lFos, lCipher);
            byte[] buf = new byte[1024];
            int read;
            // The file is read in 1024-byte chunks. For example, a 2500-byte source is read as
            // 1024, 1024 and 452 bytes. The cipher holds back any partial block until close.
            while ((read = lFis.read(buf)) != -1) {
                lCos.write(buf, 0, read);
            }
            // Closing writes the final padded block and also closes lFos. Setting the field to
            // null keeps releaseResources from closing it a second time.
            lCos.close();
            lCos = null;
        } catch (NoSuchAlgorithmException e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
            throw new DataAnalyticsException(e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
            throw new DataAnalyticsException(e.getMessage(), e);
        } catch (FileNotFoundException e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
            throw new DataAnalyticsException(e.getMessage(), e);
        } catch (IOException e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
            throw new DataAnalyticsException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
            throw new DataAnalyticsException(e.getMessage(), e);
        } catch (Exception e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
            throw new DataAnalyticsException(e.getMessage(), e);
        } finally {
            // Runs on both success and failure, so the source file is removed even when no
            // encrypted output was completed.
            releaseResources(lSrcFile, lFis, lFos, lOos, lCos);
        }
    }

    /**
     * To release the resources.
     * 
     * @param lSrcFile 
     * @param lFis
     * @param lFos
     * @param lOos
     * @param lCos
     */
    private void releaseResources(
            File lSrcFile, FileInputStream lFis
            , FileOutputStream lFos, ObjectOutputStream lOos, CipherOutputStream lCos) {
        try {
            /*
             * Release all resources.
             */
            if (null != lCos) {
                // On a failure path, lCos is still open here, and closing it writes whatever final
                // block the cipher holds.
                lCos.flush();
                lCos.close();
            }
            if (null != lOos) {
                lOos.flush();
                lOos.close();
            }
            if (null != lFos) {
                lFos.flush();
                lFos.close();
            }
            if (null != lFis) {
                lFis.close();
            }
            /* 
             * Delete the original unencrypted file.
             */
            if (null != lSrcFile && lSrcFile.exists()) {
                lSrcFile.delete();
            }
        } catch (IOException e) {
            // Errors here are only logged, so they never replace the exception that encryptFile is
            // already throwing.
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
        } catch (Exception e) {
            if (null != mLogger) {
                mLogger.severe(
                        "StackTraceString: " + Log.getStackTraceString(e), LoggerDA.LoggerStatus.EXCEPTION);
            }
        }
    }
}
