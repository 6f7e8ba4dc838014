/*
 * Builds a QR code for an event and shows it full screen. A GenerateQrCodeTask started in onCreate
 * shows a progress dialog, then on a worker thread gathers the app user's id, a timestamp, the
 * stored latitude and longitude, the eventId extra and fixed type and s values. It serializes
 * these to JSON, encrypts them with AESUtility, and hands the result to QRCodeGeneratorUtility.
 * onBitmapReceive puts the bitmap in the image view and closes the progress dialog.
 * onActivityResult handles only the GPS-settings request.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.QrCodeStringModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GpsAlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.QRCodeGeneratorUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;

public class ShowQrCodeActivity extends AppCompatActivity implements QRCodeGeneratorUtility.QRBitmapListener, LocationUtility.MyLocationListener, GpsTurnOnUtility.GpsLocationListener {
    ImageView qrcode;
    /**
     * type is fixed to "Meeting"; uId and ts are filled inside doInBackground.
     */
    String uId, ts,type = "Meeting";
    String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);
        qrcode = (ImageView)findViewById(R.id.qrImage);
        // Assumes the intent carries extras; a missing eventId extra just leaves the field null.
        eventId = getIntent().getExtras().getString("eventId");
        // Runs on the shared thread pool instead of AsyncTask's serial default, so other queued
        // tasks do not hold it up.
        new GenerateQrCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }




    @Override
    public void onReceiveLocation(String lat, String lon) {

    }

    @Override
    public void onBitmapReceive(Bitmap bitmap) {
    qrcode.setImageBitmap(bitmap);
        ProgressDialogUtility.dismiss();

    }

    @Override
    public void onGpsLocationReceived(String lat, String lon) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For REQUEST_CHECK_SETTINGS, OK starts GpsTurnOnUtility after a two-second pause, and
        // cancel shows the GPS alert instead.
        if (resultCode == RESULT_OK && requestCode == GpsTurnOnUtility.REQUEST_CHECK_SETTINGS) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            new GpsTurnOnUtility(this);
        } else if (resultCode == RESULT_CANCELED && requestCode == GpsTurnOnUtility.REQUEST_CHECK_SETTINGS) {
            GpsAlertDialogBuilderUtility.showAlertDialog(this);
        }

    }


    public class GenerateQrCodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            ProgressDialogUtility.show(ShowQrCodeActivity.this, "Generating QR code...");
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Database reads happen here, off the main thread, along with the stored coordinates
            // below.
            uId = DbUtility.getAppUser(ShowQrCodeActivity.this).getId();
            ts = TimestampUtility.getStamp();
            QrCodeStringModel qrCodeString = new QrCodeStringModel();
            qrCodeString.setLat(DbUtility.getLatitude(ShowQrCodeActivity.this));
            qrCodeString.setLongi(DbUtility.getLongitude(ShowQrCodeActivity.this));
            qrCodeString.setEid(eventId);
            qrCodeString.setUid(uId);
            qrCodeString.setTs(ts);
            qrCodeString.setType(type);
            qrCodeString.setS("a");
            // JSON of the model is encrypted before encoding, so the QR image holds only the
            // encrypted text.
            String qrCodeData =GsonUtility.getInstance().toJson(qrCodeString);
            String encryptedQrData =  AESUtility.encrypt(ShowQrCodeActivity.this,qrCodeData,true);
                // The activity is passed in and implements QRBitmapListener; the finished bitmap
                // is shown in onBitmapReceive.
                new QRCodeGeneratorUtility(ShowQrCodeActivity.this, encryptedQrData);

            return null;
        }

    }
}
