// Stand-in for the backend's crypto side (the real backend can't be had here): own code, the server's half of the
// app's request encryption (AESUtility/CryptLibUtility, HashUtility), re-implemented, not calling the app.
package com.gardatra.mobile.android.trueme.standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's key pair (target/tls/server.p12, alias "server") and the three operations of the protocol:
 * unwrapping the per-request key (RSA/ECB/OAEP, SHA-1 and MGF1-SHA-1, Base64 with line breaks), the message cipher
 * (AES-256-GCM, key = SHA-256 of the UTF-8 key string, Base64 of 12-byte IV + ciphertext + 16-byte tag) and the
 * request hash (HMAC-SHA256 keyed with the device salt, lowercase hex).
 */
final class StandInCrypto {
    static final SecureRandom RANDOM = new SecureRandom();
    final KeyStore keyStore;
    final char[] password;
    final PrivateKey privateKey;
    final X509Certificate certificate;
    /** The certificate's name as get_cert offers it and the app then sends back in header.cert. */
    final String certName;
    final String certType = "x509";

    StandInCrypto(Path p12, String password) throws Exception {
        this.password = password.toCharArray();
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) {
            keyStore.load(in, this.password);
        }
        privateKey = (PrivateKey) keyStore.getKey("server", this.password);
        certificate = (X509Certificate) keyStore.getCertificate("server");
        certName = "server-" + hex(MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded())).substring(0, 12);
    }

    /** The certificate as the PEM text the app saves and reads back with CertificateFactory. */
    String certificatePem() throws GeneralSecurityException {
        return "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
    }

    /** data.encKey back to the per-request key string. */
    String unwrapKey(String encKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encKey)), StandardCharsets.UTF_8);
    }

    static String encrypt(String plain, String key) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    static String decrypt(String text, String key) throws GeneralSecurityException {
        byte[] in = Base64.getMimeDecoder().decode(text);
        if (in.length < 28) {
            throw new GeneralSecurityException("message too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }

    static String hmac(String salt, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(salt.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
