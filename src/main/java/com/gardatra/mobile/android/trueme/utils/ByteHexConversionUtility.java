package com.gardatra.mobile.android.trueme.utils;

/**
 * Hex helpers for NFC APDUs.
 */
public class ByteHexConversionUtility {

    /**
     * Upper-case hex, two digits per byte.
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * The string must have an even length, e.g. "9000" gives {0x90, 0x00}.
     */
    public static byte[] HexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
