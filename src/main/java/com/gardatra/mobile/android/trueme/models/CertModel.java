package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** get_cert reply: the certificates the server offers. */
public class CertModel {
    private List<CertResModel> certs;

    public List<CertResModel> getCerts() {
        return certs;
    }
}
