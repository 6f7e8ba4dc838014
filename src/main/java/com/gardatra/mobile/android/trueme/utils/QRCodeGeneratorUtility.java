package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Renders QR codes and builds the compact QR payload used when short ids exist.
 */
public class QRCodeGeneratorUtility {

    private static final int QR_SIZE = 1000;

    /**
     * Encodes text as a QR bitmap on the calling thread and hands it to the context
     * (a QRBitmapListener) on the main thread. A failed encode hands over null.
     */
    public QRCodeGeneratorUtility(final Context context, String text) {
        Bitmap bitmap = null;
        try {
            bitmap = new BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Bitmap result = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof QRBitmapListener) {
                    ((QRBitmapListener) context).onBitmapReceive(result);
                }
            }
        });
    }

    /**
     * Compact profile payload: "uid|type|timestamp|source".
     */
    public static String createQRCodeString(String uid, String type, long timestamp, String source, Context context) {
        return uid + "|" + type + "|" + timestamp + "|" + source;
    }

    /**
     * Compact event payload, the fields of QrCodeStringModel in pipe-separated form:
     * "uid|type|timestamp|source|p|eventShortId|latitude|longitude|extra".
     */
    public static String createQRCodeString(String uid, String type, long timestamp, String source, String p,
                                            String eventShortId, String latitude, String longitude, String extra, Context context) {
        return uid + "|" + type + "|" + timestamp + "|" + source + "|" + p + "|" + eventShortId
                + "|" + latitude + "|" + longitude + "|" + extra;
    }

    public interface QRBitmapListener {
        void onBitmapReceive(Bitmap bitmap);
    }
}
