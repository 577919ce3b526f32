package com.symbol.dataanalytics.util;

import android.util.Base64;

import com.symbol.dataanalytics.constants.Constants;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;

/**
 * A utility class to seal the AES key of an upload file with RSA.
 */
public class RSAEncryptionManager {

    /**
     * Seals the Base64 encoded AES key with the public key Constants.PUBLIC_KEY.
     *
     * @param pAESKey
     *            Base64 encoded AES key.
     * @return the sealed key.
     */
    public static SealedObject encryptKey(String pAESKey) throws GeneralSecurityException, IOException {
        byte[] lKeyBytes = Base64.decode(Constants.PUBLIC_KEY, Base64.DEFAULT);
        PublicKey lPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(lKeyBytes));
        Cipher lCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        lCipher.init(Cipher.ENCRYPT_MODE, lPublicKey);
        return new SealedObject(pAESKey, lCipher);
    }
}
