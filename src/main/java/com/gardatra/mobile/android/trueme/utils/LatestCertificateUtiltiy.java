/*
 * Manages a certificate file and its name, type and last-refresh time, all kept in preferences.
 * checkCert asks the server for certificate details when the stored time is at least a day old.
 * downloadCertificate records the offered name and type in TEMP keys and requests a download only
 * if they differ from the saved ones. saveCertificate reads those TEMP keys, so it records the
 * name and type from the most recent downloadCertificate call.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

public class LatestCertificateUtiltiy {

    public void checkCert(Context context) {
        try {
            // If the stored time is missing or can't be parsed, the exception goes to the catch,
            // which also sends the request, so a first run always asks for the certificate.
            Long certDate = Long.valueOf(PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_DATE"));
            Long currentDate = Long.valueOf(System.currentTimeMillis());
            // refresh the certificate once a day
            if ((currentDate - certDate) >= 86400000L) {
                ServerCallUtility_New.sendCertRequest(context, "get_cert");
            }
        } catch (Exception e) {
            ServerCallUtility_New.sendCertRequest(context, "get_cert");
            e.printStackTrace();
        }
    }

    public void downloadCertificate(Context context, String certName, String certType, String data) {
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_NAME", certName);
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_TYPE", certType);
        String savedCertName = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_SAVED");
        String savedCertType = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_TYPE");
        // When the offered certificate matches the saved one, the download is skipped and only the
        // check time is renewed, so checkCert waits another day.
        if (savedCertName.equals(certName) && savedCertType.equals(certType)) {
            saveCertTime(context);
        } else {
            ServerCallUtility_New.sendCertRequest(context, "download_cert");
        }
    }

    public void saveCertificate(Context context, String data) {
        String certName = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_NAME");
        String certType = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_TYPE");

        // The key held by DbUtility is cleared, then the old file is deleted and the new one
        // written. The name, type and time are recorded only after the file has been written.
        DbUtility.setPublicKey(null);
        ReadFileUtility.deleteFile("TruMeCertificate.crt", context);
        CreateFileUtility.createFile(context, "TruMeCertificate.crt", data);

        saveCertTime(context);
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.CERT_SAVED", certName);
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.CERT_TYPE", certType);

    }

    private void saveCertTime(Context context) {
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.CERT_DATE", String.valueOf(System.currentTimeMillis()));
    }
}
