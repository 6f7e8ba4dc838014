package com.gardatra.mobile.android.trueme.models;

/** Content of a QR code: type, ids, position and timestamp under short keys. */
public class QrCodeStringModel {
    private String type;
    private String uid;
    private String eid;
    private String p;
    private String s;
    private String ts;
    private String lat;
    private String longi;

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }
}
