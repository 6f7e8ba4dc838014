package com.gardatra.mobile.android.trueme.Testing;

import android.content.Context;

import org.json.JSONObject;

/**
 * Runnable that contacts the server through PWC_Connection with the stored context when it is run.
 */
public class SendQrScanRequest implements Runnable{

    String barcodeValue;
    Context mContext;
    ScanQrListener listener;

    public SendQrScanRequest(String barcodeValue, Context mContext) {
        this.barcodeValue = barcodeValue;
        this.mContext = mContext;
    }

    @Override
    public void run() {
        callServer();
    }

    private void callServer() {
        new PWC_Connection(mContext);
    }

    /**
     * Callback for a scan's JSON response together with the initials.
     */
    public interface ScanQrListener{
        void scanQrResponse(JSONObject response, String initials);
    }

}
