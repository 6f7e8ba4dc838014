package com.gardatra.mobile.android.trueme.models;

/** Profile payload of the NFC/QR code: user id, type and GMT millis. */
public class NfcQrCodeModel {
    private String u;
    private String t;
    private long d;

    public void setU(String u) {
        this.u = u;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setD(long d) {
        this.d = d;
    }
}
