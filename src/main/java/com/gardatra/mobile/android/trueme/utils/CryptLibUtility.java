package com.gardatra.mobile.android.trueme.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The primary symmetric cipher behind AESUtility: AES-256 in GCM mode. The AES key is the SHA-256
 * digest of the UTF-8 bytes of the key string, each message gets a fresh random 12-byte IV, and
 * the output is Base64 of IV followed by ciphertext and the 16-byte tag. A wrong key, or input that
 * is not in this form (such as AESUtility's older hex output), fails the tag check and throws, so
 * AESUtility falls back to its older cipher.
 */
public class CryptLibUtility {

    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * isMessage selects single-line Base64 (NO_WRAP) for text that travels in requests, SMS and QR
     * codes; otherwise Base64.DEFAULT (wrapped) is written. decrypt reads both.
     */
    public static String encrypt(String plainText, String key, boolean isMessage) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        byte[] cipherBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

        byte[] output = new byte[iv.length + cipherBytes.length];
        System.arraycopy(iv, 0, output, 0, iv.length);
        System.arraycopy(cipherBytes, 0, output, iv.length, cipherBytes.length);
        return Base64.encodeToString(output, isMessage ? Base64.NO_WRAP : Base64.DEFAULT);
    }

    public static String decrypt(String cipherText, String key) throws GeneralSecurityException {
        byte[] input = Base64.decode(cipherText, Base64.DEFAULT);
        if (input.length < IV_LENGTH + TAG_LENGTH_BITS / 8) {
            throw new GeneralSecurityException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, getKey(key), new GCMParameterSpec(TAG_LENGTH_BITS, input, 0, IV_LENGTH));
        byte[] plainBytes = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
        return new String(plainBytes, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec getKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
