package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.constants.FileConstants;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

/**
 * Reads the server certificate that LatestCertificateUtiltiy saved (PEM or DER X.509).
 */
public class ReadCertificateUtility {

    /**
     * The certificate's public key, or null when the file is missing or unreadable.
     */
    public PublicKey readCerti(Context context) {
        try (InputStream inputStream = context.openFileInput(FileConstants.CERTIFICATE)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(inputStream).getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
