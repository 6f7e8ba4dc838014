package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.gardatra.mobile.android.trueme.FreshInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class LatestCertificateUtiltiyTest {

    /** The build's tls-setup makes target/tls: the server's certificate (PEM) and its key pair. */
    @Test
    public void savedCertificateWrapsRequestKeysForItsPrivateKey() throws Exception {
        FreshInstall.reset();
        Context context = RuntimeEnvironment.getApplication();
        String pem = new String(Files.readAllBytes(Paths.get("target/tls/server.pem")), StandardCharsets.UTF_8);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/tls/server.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        PrivateKey privateKey = (PrivateKey) store.getKey("server", "changeit".toCharArray());
        // the name and type the certificate list offered, as downloadCertificate keeps them before the download
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_NAME", "trans-api");
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_TYPE", "v2");

        new LatestCertificateUtiltiy().saveCertificate(context, pem);

        assertEquals("trans-api", PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_SAVED"));
        assertEquals("v2", PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_TYPE"));
        PublicKey publicKey = DbUtility.getPublicKey(context);
        assertNotNull("saved certificate not read back", publicKey);
        String requestKey = UUID.randomUUID().toString();
        String wrapped = AESUtility.encryptEncKey(requestKey, publicKey);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        assertEquals(requestKey, new String(rsa.doFinal(Base64.getMimeDecoder().decode(wrapped)), StandardCharsets.UTF_8));
    }
}
