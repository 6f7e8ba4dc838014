/*
 * Registration screen that loads its layout, finds the email field, registers a broadcast receiver
 * for one fixed action and starts a location connection. The receiver is registered in onCreate
 * and onRestart and unregistered in onStop, so it is registered from creation or restart until the
 * next stop. getHash builds a text from a mobile number and an email address and returns its
 * HMAC-SHA256 as lowercase hex.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.material.textfield.TextInputEditText;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.LocationUtility;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Register extends Activity{

    TextInputEditText mobile, email;
    String data,key = "abcdefg";
    String emailString;
    BroadcastReceiver responseReceiver;
    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Turns each byte into two lowercase hex digits, high nibble first; byte 0x3F gives 3 then f,
     * and a 32-byte HMAC gives 64 characters. Masking with 0xFF stops negative bytes from indexing
     * out of range.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        email = findViewById(R.id.register_et_email);
        responseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
            }
        };
        // From API 33 a receiver registered at run time must state whether other apps can reach
        // it, hence the flag argument.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(responseReceiver, new IntentFilter("com.mobicomodo.getResponse"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(responseReceiver, new IntentFilter("com.mobicomodo.getResponse"));
        }
        // A failure to start location is printed and ignored, so the screen still opens.
        try {
            LocationUtility.startConnection(Register.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key comes from the key field and the message from both arguments inserted as given;
     * equal inputs always give the same 64-character hex string.
     */
    public String getHash(String mobileNum, String emailAddress) {
        data = "{\"mobile\" :"+mobileNum+",\"email\" :"+emailAddress+"}}";
        Mac sha256_HMAC = null;
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return bytesToHex(sha256_HMAC.doFinal(data.getBytes()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows onStop, which unregistered the receiver, so it is registered again
        // here.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(responseReceiver, new IntentFilter("com.mobicomodo.getResponse"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(responseReceiver, new IntentFilter("com.mobicomodo.getResponse"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any exception from unregistering, such as for a receiver that is not registered, is
        // ignored.
        try {
            unregisterReceiver(responseReceiver);
        } catch (Exception e) {
        }
    }

}
