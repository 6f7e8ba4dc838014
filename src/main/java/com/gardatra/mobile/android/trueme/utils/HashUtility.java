/*
 * Computes an HMAC-SHA256 of the given bytes and returns it as 64 lowercase hex characters for the
 * 32-byte tag. getHash keys it with the salt stored in device data, while getDebugHash takes the
 * salt as an argument.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtility {
    public static String getHash(Context context, byte[] dataBytes){
        Mac sha256 = null;
        try {
            sha256 = Mac.getInstance("HmacSHA256");
            String salt = DbUtility.getDeviceData(context).getSalt();
            SecretKeySpec secretKeySpec = new SecretKeySpec(salt.getBytes(), "HmacSHA256");
            sha256.init(secretKeySpec);
        }catch (NoSuchAlgorithmException | InvalidKeyException | NullPointerException e){
            e.printStackTrace();
            return "";
        }
        return bytesToHex(sha256 != null ? sha256.doFinal(
                dataBytes) :
                new byte[0]);
    }

    public static String getDebugHash(Context context, byte[] dataBytes, String salt){
        Mac sha256 = null;
        try {
            sha256 = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(salt.getBytes(), "HmacSHA256");
            sha256.init(secretKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return bytesToHex(sha256.doFinal(dataBytes));
    }

    /**
     * Each byte becomes two digits, high nibble first: byte 0xAB gives v = 171, 171 >>> 4 = 10 →
     * 'a' and 171 & 0x0F = 11 → 'b'.
     */
    private static final char[] hexArray = "0123456789abcdef".toCharArray();
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
            // a negative array index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
