package com.symbol.dataanalytics.intentreceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.symbol.dataanalytics.Device;
import com.symbol.dataanalytics.util.AESEncryptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ClientFileEventTest {

    /**
     * A client's event with a file leaves in the upload folder the AES key sealed with RSA,
     * followed by the file gzipped and AES encrypted. Constants.PRIVATE_KEY is no valid RSA key,
     * so the sealed key is not opened here; the AES key is the one the encryption kept.
     */
    @Test
    public void fileIsGzippedAndEncryptedForUpload() throws Exception {
        Device.boot();
        File clientFile = File.createTempFile("report", ".txt");
        byte[] content = "scan log of the client app\n".getBytes(StandardCharsets.UTF_8);
        Files.write(clientFile.toPath(), content);
        Device.configure("Group 5\nDSDVersion 1.1\nTransportType FileCloudBased\nSampleMinutes 5\n"
                        + "FileUpload true\nSampleElement SystemManager LowCollectionLevel=LowCollectionLevel{}\n");
        Device.clientFile(clientFile);
        Device.eventsWith("Client_App"); // the event, and the file before it, are handled on a thread of their own
        byte[] upload = Files.readAllBytes(new File(Device.DATA_DIR, "upload/" + clientFile.getName() + ".gz").toPath());

        ByteArrayInputStream in = new ByteArrayInputStream(upload);
        SealedObject sealedKey = (SealedObject) new ObjectInputStream(in).readObject();
        assertEquals("RSA/ECB/PKCS1Padding", sealedKey.getAlgorithm());
        Field keyField = AESEncryptionManager.class.getDeclaredField("mAESKey");
        keyField.setAccessible(true);
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode((String) keyField.get(null), Base64.DEFAULT), "AES"));
        byte[] unzipped = new GZIPInputStream(new CipherInputStream(in, aes)).readAllBytes();
        assertArrayEquals(content, unzipped);
        clientFile.delete();
    }
}
