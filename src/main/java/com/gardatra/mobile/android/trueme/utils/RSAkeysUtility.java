package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.util.Base64;

import com.gardatra.mobile.android.trueme.constants.AppConstants;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * The device's RSA key pair. It is made once (2048 bits) and kept in the app preferences under
 * AppConstants.PUBLIC_KEY and PRIVATE_KEY as Base64 of the encoded keys (X.509 and PKCS#8).
 */
public class RSAkeysUtility {

    /**
     * Returns the stored public key, creating the pair on first use. Returns "" if RSA is not
     * available.
     */
    public String getKeys(Context context) {
        if (PreferenceUtility.checkKey(context, AppConstants.PUBLIC_KEY)
                && PreferenceUtility.checkKey(context, AppConstants.PRIVATE_KEY)) {
            return PreferenceUtility.getValue(context, AppConstants.PUBLIC_KEY);
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            String publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
            String privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
            PreferenceUtility.putKeyValue(context, AppConstants.PRIVATE_KEY, privateKey);
            PreferenceUtility.putKeyValue(context, AppConstants.PUBLIC_KEY, publicKey);
            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
