/*
 * Encrypts and decrypts strings, first through CryptLibUtility and, only when that call throws,
 * through a local javax.crypto path. Each call picks its key text: the built-in default for
 * requests and responses, otherwise a secret held in preferences when one exists, else the default
 * again. The AES fallback in encrypt and decrypt stores an MD5-derived key in the shared static
 * secretKey through setKey and then reads it straight back. Every public method is static
 * synchronized on the class, which keeps one thread's setKey from swapping the key another thread
 * is using. Fallback ciphertext travels as lowercase hex, while encryptEncKey wraps text with an
 * RSA public key and returns it as Base64.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtility {

    /**
     * Shared key read by the fallback paths of encrypt and decrypt; it is null until setKey first
     * succeeds, and a failed setKey leaves the previous key in place.
     */
    private static SecretKeySpec secretKey;

    /**
     * Key text used for every request and response, and for other calls when no stored secret is
     * found; the fallback passes it through setKey like any other key text.
     */
    private static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";

    /**
     * Derives the AES key from the MD5 digest of the given text.
     */
    public static synchronized void setKey(String myKey) {

        MessageDigest messageDigest = null;
        try {
            // A null myKey throws NullPointerException here, which neither catch below handles.
            byte[] key = myKey.getBytes("UTF-8");
            messageDigest = MessageDigest.getInstance("MD5");
            // MD5 always yields 16 bytes, so key text of any length becomes a 128-bit AES key: a
            // 3-character key and a 40-character key both give 16 key bytes.
            key = messageDigest.digest(key);
            secretKey = new SecretKeySpec(key, "AES");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String encrypt(Context context,
                                              String plainText, boolean isRequest) {

        // isMessage always mirrors isRequest: a request call becomes encrypt(..., true, true) and
        // any other call becomes encrypt(..., false, false).
        if(isRequest){
            return encrypt(context, plainText, isRequest, true);
        } else {
            return encrypt(context, plainText, isRequest, false);
        }
    }

    public static synchronized String encrypt(Context context,
                                              String plainText, boolean isRequest, boolean isMessage) {

        String KEY;

        // Requests always use DEFAULT_KEY; other calls use the stored secret if PreferenceUtility
        // reports it present, and DEFAULT_KEY otherwise. decrypt repeats this choice with
        // isResponse, so request and response traffic both use the default key.
        if (isRequest) {
            KEY = DEFAULT_KEY;
        } else if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY")) {
            KEY = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY");
        } else {
            KEY = DEFAULT_KEY;
        }

        String encryptedText;
        try {
            // Any exception from CryptLibUtility, not only a specific one, sends the call into the
            // local AES fallback below.
            encryptedText = CryptLibUtility.encrypt(plainText, KEY, isMessage);
        } catch (Exception e){

            // Fall back to AES with an MD5-derived key and hex output
            setKey(KEY);

            Key mKey;
            Cipher cipher = null;
            try {
                // setKey has just replaced the shared secretKey, and because this method holds the
                // class lock no other thread can change it before init reads it. If setKey failed,
                // secretKey holds an older key or null, and an unusable key makes init throw,
                // which returns null.
                cipher = Cipher.getInstance("AES");
            } catch (Exception e1) {

                return null;
            }
            if (isRequest) {
                mKey = secretKey;
            } else {
                mKey = secretKey;
            }
            try {
                cipher.init(Cipher.ENCRYPT_MODE, mKey);
            } catch (Exception e1) {
                return null;
            }
            byte[] bytes;
            String cipherText = "";
            try {
                // Plain text is encoded as UTF-8 before encryption; any failure here or in doFinal
                // returns null rather than a partial string.
                bytes = plainText.getBytes("UTF-8");
                byte[] cipherTextBytes;
                cipherTextBytes = cipher.doFinal(bytes);
                // Hex doubles the length: 16 cipher bytes become 32 characters.
                cipherText = bytesToHex(cipherTextBytes);
            } catch (Exception e1) {
                return null;
            }
            return cipherText;
        }
        return encryptedText;
    }

    /**
     * decrypts cipherText and returns plainText
     *
     */
    public static synchronized String decrypt(Context context, String cipherText) {
        // Without the flag, decryption uses the stored secret when present, matching encrypt calls
        // made with isRequest false.
        return decrypt(context, cipherText, false);
    }

    public static synchronized String decrypt(Context context, String cipherText, boolean isResponse) {

        String KEY;
        if (isResponse) {
            KEY = DEFAULT_KEY;
        } else if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY")) {
            KEY = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY");
        } else {
            KEY = DEFAULT_KEY;
        }

        String plainText;
        try {
            // As in encrypt, any exception from CryptLibUtility switches to the AES fallback,
            // which expects the hex form that the encrypt fallback produces.
            plainText = CryptLibUtility.decrypt(cipherText, KEY);
        } catch (Exception e) {

            // Fall back to AES with an MD5-derived key and hex input
            setKey(KEY);

            Key mKey;

            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES");
            } catch (Exception e1) {

                return null;
            }
            if (isResponse) {
                mKey = secretKey;
            } else {
                mKey = secretKey;
            }
            try {
                cipher.init(Cipher.DECRYPT_MODE, mKey);
            } catch (Exception e1) {

                return null;
            }
            byte[] bytes;
            String plainText1 = "";
            try {
                // toByte sits inside this try, so text that is not valid hex makes the method
                // return null instead of throwing.
                bytes = toByte(cipherText);
                byte[] plainTextBytes = cipher.doFinal(bytes);
                // Decoding uses the platform default charset while encryption used UTF-8; on
                // Android the default is UTF-8, so the two match there.
                plainText1 = new String(plainTextBytes);
            } catch (Exception e1) {
                return null;
            }
            plainText = plainText1;
        }
        return plainText;
    }

    /**
     * Unlike encrypt, the caller supplies the key text, CryptLibUtility is always called with
     * isMessage true, and the fallback builds its own key locally without touching secretKey.
     */
    public static synchronized String encryptRequestMessage(String plainText, String encKey) {

        String encryptedText;
        try {
            encryptedText = CryptLibUtility.encrypt(plainText, encKey, true);
        } catch (Exception e){

            // If UTF-8 encoding fails, input stays empty and an empty message is encrypted.
            byte[] input = new byte[0];
            try {
                input = plainText.getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }

            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e1) {

                e1.printStackTrace();
                md = null;
            }
            byte[] thedigest = new byte[0];
            if(md != null) {
                try {
                    // The MD5 digest of encKey gives the 16-byte AES key, the same derivation
                    // setKey uses.
                    thedigest = md.digest(encKey.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {

                    e1.printStackTrace();
                }
            }

            SecretKeySpec skc = new SecretKeySpec(thedigest, "AES/ECB/PKCS5Padding");
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e1) {

                e1.printStackTrace();
            }
            if(cipher != null) {
                try {
                    cipher.init(Cipher.ENCRYPT_MODE, skc);
                } catch (InvalidKeyException e1) {

                    e1.printStackTrace();
                }
            }

            byte[] cipherText = new byte[0];
            if(cipher != null) {
                // The buffer is sized for the padded result: with 16-byte AES blocks and PKCS5
                // padding, a 20-byte input needs 32 bytes, and a 16-byte input also needs 32
                // because a whole padding block is added.
                cipherText = new byte[cipher.getOutputSize(input.length)];
            }
            int ctLength = 0;
            if(cipher != null) {
                try {
                    // update writes the whole blocks it can and returns their byte count, and
                    // doFinal then writes the padded last block from that offset: for 20 input
                    // bytes, update returns 16 and doFinal fills bytes 16 to 31.
                    ctLength = cipher.update(input, 0, input.length, cipherText, 0);
                } catch (ShortBufferException e1) {

                    e1.printStackTrace();
                }
            }
            try {
                if(cipher != null) {
                    cipher.doFinal(cipherText, ctLength);
                }
            } catch (IllegalBlockSizeException | ShortBufferException | BadPaddingException e1) {

                e1.printStackTrace();
            }


            // The whole buffer is hex-encoded; when no cipher could be created the buffer is empty
            // and the result is an empty string.
            return bytesToHex(cipherText);
        }
        return encryptedText;
    }

    /**
     * Reverses encryptRequestMessage with the same caller-supplied key text: CryptLibUtility
     * first, then AES/ECB/PKCS5Padding under the MD5 of encKey, reading hex input.
     */
    public static synchronized String decryptRequestMessage(String cipherText, String encKey) {

        String plainText;
        try {
            plainText = CryptLibUtility.decrypt(cipherText, encKey);
        } catch (Exception e){

            // toByte runs outside any inner try, so a NumberFormatException from non-hex text
            // leaves this method instead of becoming null.
            byte[] input = toByte(cipherText);
            String recoveredPlaintext = null;

            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e1) {

                e1.printStackTrace();
            }
            byte[] thedigest = new byte[0];
            if(md != null) {
                try {
                    thedigest = md.digest(encKey.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {

                    e1.printStackTrace();
                }
            }
            SecretKeySpec skc = new SecretKeySpec(thedigest, "AES/ECB/PKCS5Padding");
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e1) {

                e1.printStackTrace();
            }
            if(cipher != null) {
                try {
                    cipher.init(Cipher.DECRYPT_MODE, skc);
                } catch (InvalidKeyException e1) {

                    e1.printStackTrace();
                }
            }

            try {
                if(cipher != null) {
                    // recoveredPlaintext stays null when no cipher exists or doFinal fails (for
                    // example, bad padding from a wrong key), so those cases return null.
                    recoveredPlaintext = new String(cipher.doFinal(input));
                }
            } catch (IllegalBlockSizeException | BadPaddingException e1) {

                e1.printStackTrace();
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            return recoveredPlaintext;
        }
        return plainText;
    }

    /**
     * Encrypts plainText in one RSA/ECB/OAEPPadding operation under publicKey and Base64-encodes
     * the result. The UTF-8 text must fit in a single RSA block minus the OAEP overhead. Longer
     * text, an unusable key or a missing algorithm leave bytes empty, and that empty array is what
     * gets encoded.
     */
    public static synchronized String encryptEncKey(String plainText, PublicKey publicKey){

        byte[] bytes = new byte[0];
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        }  catch (NoSuchAlgorithmException | NoSuchPaddingException e1) {
            e1.printStackTrace();
        }
        try {
            if(cipher != null) {
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            }
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        }

        try {
            if(cipher != null) {
                bytes = cipher.doFinal(plainText.getBytes("UTF-8"));
            }
        }  catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return Base64Utility.encode(bytes);
    }

    private static String bytesToHex(byte[] hash) {
        ByteHexConversionUtility.ByteArrayToHexString(hash);
        StringBuilder sb = new StringBuilder();
        // %02x prints each byte as two lowercase hex digits and reads negative bytes as unsigned,
        // so {0x0a, (byte) -1} becomes "0aff".
        for (byte b : hash) {
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }

    private static byte[] toByte(String hexString) {
        // Each pair of characters becomes one byte parsed in base 16, so "0aff" gives {10, -1}. An
        // odd trailing character is dropped, and an empty string gives an empty array.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

}
