package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Computes the 11-character app hash the SMS Retriever API expects at the end of the OTP SMS.
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash per signing certificate: SHA-256 of "packageName signatureHex", first 9 bytes,
     * Base64 without padding, first 11 characters. Empty when the signatures cannot be read.
     */
    @SuppressWarnings("deprecation")
    public List<String> getAppSignatures() {
        List<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) return hashes;
            for (Signature signature : signatures) {
                String appInfo = packageName + " " + signature.toCharsString();
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(appInfo.getBytes(StandardCharsets.UTF_8));
                String hash = Base64.encodeToString(Arrays.copyOfRange(digest, 0, 9), Base64.NO_PADDING | Base64.NO_WRAP);
                hashes.add(hash.substring(0, 11));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashes;
    }
}
