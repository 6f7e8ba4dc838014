/*
 * Shows an encrypted QR code that identifies the current app user at the event whose id arrives in
 * the intent. onCreate loads the event, binds the views and toolbar, creates a main-looper
 * Handler, builds the payload, and shows the progress bar until the bitmap is ready. showEventQr
 * builds either a compact string from the event and user short ids or a JSON model, encrypts it
 * with AESUtility, and passes it to generate. generate encodes a 1000x1000 BitMatrix into a shared
 * field, and QRGeneratorTask turns that field into a Bitmap off the main thread. Ten seconds after
 * the image appears, an expiry dialog offers "Regenerate", which runs showEventQr again; the back,
 * home and destroy paths each clear the handler's pending callbacks.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.QrCodeStringModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.QRCodeGeneratorUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;

/**
 * Implements the dialog listener so the expiry dialog's answer comes back through
 * onReceiveAlertResponse.
 */
public class EventQrCodeActivity extends AppCompatActivity implements GeneralConfirmationAlertDialog.AlertDialogResponseListener {
    Toolbar appbar;
    TextView appbarText;
    CardView card;
    ProgressBar progressBar;
    ImageView qrCode;
    /**
     * Set by getEvent; showEventQr dereferences it, so getEvent must run before showEventQr.
     */
    Sync_RqProcessResponseModel.AppEventBean event;
    QRCodeWriter qrCodeWriter;
    /**
     * Written by generate on the calling thread and read by QRGeneratorTask in the background, so
     * generate must store it before it starts the task.
     */
    BitMatrix bitMatrix;
    /**
     * Created in onCreate on the main looper; onPostExecute posts the expiry runnable to it, and
     * the exit paths clear it.
     */
    private Handler handler;
    /**
     * Posted 10000 ms after each QR image is shown and asks the user to regenerate the code.
     */
    Runnable deactQrRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The delayed post can fire after the user has left, so no dialog is shown for
                    // an activity that is finishing.
                    if (isFinishing()) return;
                    // onReceiveAlertResponse matches the tag "expired" to decide whether to
                    // regenerate.
                    GeneralConfirmationAlertDialog.showAlert(EventQrCodeActivity.this, "QR Code Expired !",
                            "This code has been expired, Please regenerate it.",
                            null, "Regenerate",
                            "expired", false, 0, "0");
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_qrcode_activity);

        // getEvent must come first because showEventQr reads event; initialiseViews must precede
        // setAppBar and setVisibility1, which use the bound views.
        getEvent();
        initialiseViews();
        setAppBar();

        // The handler has to exist before showEventQr, because the task's onPostExecute posts the
        // expiry timer on it.
        handler = new Handler(getMainLooper());
        showEventQr();
        // The task's onPostExecute runs on the main looper only after onCreate returns, so the
        // progress bar always shows before setVisibility2 swaps in the card.
        setVisibility1();
    }


    private void getEvent() {
        // The id is passed to GetEventUtility as is, including null when the extra is absent.
        String eventId = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.EVENT_ID");
        event = GetEventUtility.getEvent(this, eventId);
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.event_qr_appbar);
        appbarText = findViewById(R.id.event_qr_text);
        qrCode = findViewById(R.id.event_qr_iv);
        progressBar = findViewById(R.id.event_qr_progresbar);
        card = findViewById(R.id.event_qr_card);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        //back Button
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        // The action bar is only touched when setSupportActionBar actually produced one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showEventQr() {

        //Full QR String
        QrCodeStringModel qrStringModel = new QrCodeStringModel();
        qrStringModel.setLat(DbUtility.getLatitude(this));
        qrStringModel.setLongi(DbUtility.getLongitude(this));
        qrStringModel.setEid(event.getId());
        qrStringModel.setUid(DbUtility.getAppUser(this).getId());
        // A new timestamp on every call makes each regenerated code differ from the one that
        // expired.
        qrStringModel.setTs(TimestampUtility.getStamp());
        qrStringModel.setType(event.getData().getEventType());
        qrStringModel.setS("a");

        // The encrypted result of this block is not used
        {
            String shortCode = null;
            String userId = null;

            // A missing event short id or app user throws a NullPointerException here; both values
            // then stay null and the JSON branch is used.
            try {
                shortCode = event.getShortId();
                userId = DbUtility.getAppUser(this).getShortId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            String qrCode;
            if (shortCode != null && !shortCode.isEmpty() && userId != null && !userId.isEmpty()) {
                qrCode = QRCodeGeneratorUtility.createQRCodeString(
                        userId,
                        event.getData().getEventType(),
                        TimestampUtility.getGMTMillis(),
                        "a",
                        "",
                        shortCode,
                        DbUtility.getLatitude(this),
                        DbUtility.getLongitude(this),
                        "",
                        this
                );
                Log.d("qrCodeEventString", "--->>" + qrCode);
                AESUtility.encrypt(EventQrCodeActivity.this, qrCode, true);
            } else {
                qrCode = GsonUtility.getInstance().toJson(qrStringModel);
                AESUtility.encrypt(EventQrCodeActivity.this, qrCode, true);
            }
        }

        //Final String
        String qrCode;
        {
            String shortCode = null;
            String visitorShortId = null;
            // Here a NullPointerException sets both ids to "", which also selects the JSON
            // fallback below.
            try {
                shortCode = event.getShortId();
                visitorShortId = DbUtility.getAppUser(this).getShortId();
            } catch (NullPointerException e) {
                e.printStackTrace();
                visitorShortId = "";
                shortCode = "";
            }
            // The compact string needs both short ids to be non-empty; for example, event short id
            // "E1" with user short id "" falls back to the encrypted JSON model.
            if (shortCode != null && !shortCode.isEmpty() && visitorShortId != null && !visitorShortId.isEmpty()) {
                String str = QRCodeGeneratorUtility.createQRCodeString(
                        visitorShortId,
                        event.getData().getEventType(),
                        TimestampUtility.getGMTMillis(),
                        "a",
                        "",
                        shortCode,
                        DbUtility.getLatitude(this),
                        DbUtility.getLongitude(this),
                        "",
                        this
                );
                // Only the encrypted string is encoded into the QR image, and the third argument
                // is true in both branches.
                qrCode = AESUtility.encrypt(this, str, true);
                Log.d("qrCodeEventString", "--->>" + qrCode);
            } else {
                String qrString = GsonUtility.getInstance().toJson(qrStringModel);
                qrCode = AESUtility.encrypt(EventQrCodeActivity.this, qrString, true);
            }
        }
        // Either branch leaves qrCode holding AESUtility's encrypted result before the image is
        // built.
        generate(qrCode);

    }

    /**
     * The matrix is encoded on the calling thread, and only the bitmap conversion moves to the
     * thread pool executor. If encode throws WriterException, bitMatrix keeps whatever it held
     * before.
     */
    public void generate(String str) {
        try {
            qrCodeWriter = new QRCodeWriter();
            try {
                // BarcodeEncoder builds the bitmap at the matrix size, so the image is 1000x1000
                // pixels.
                bitMatrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, 1000, 1000);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            new QRGeneratorTask(EventQrCodeActivity.this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceiveAlertResponse(String tag, boolean confirmation, int buttonId, String buttonString) {
        // Only the "expired" tag is handled, and a positive answer rebuilds the payload and the
        // image; that new image schedules a fresh 10-second timer.
        switch (tag) {
            case "expired":
                if (confirmation) showEventQr();
                break;
        }
    }

    /**
     * A non-static inner class, so it reads bitMatrix and updates qrCode and handler on the
     * activity directly.
     */
    private class QRGeneratorTask extends AsyncTask<Void, Void, Bitmap> {

        Context context;

        QRGeneratorTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // Reads the shared bitMatrix written by generate just before the task was started.
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The card appears and the image is set before the timer starts, so the 10 seconds
            // count from when the code is visible.
            setVisibility2();
            qrCode.setImageBitmap(result);
            handler.postDelayed(deactQrRunnable, 10000);
        }
    }

    /**
     * Loading state: the spinner is shown and the card is hidden but keeps its layout space.
     */
    private void setVisibility1() {
        progressBar.setVisibility(View.VISIBLE);
        card.setVisibility(View.INVISIBLE);
    }

    /**
     * Ready state: the spinner is hidden and the card holding the QR image is shown.
     */
    private void setVisibility2() {
        progressBar.setVisibility(View.INVISIBLE);
        card.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition animation is applied after super.onBackPressed has started finishing the
        // activity.
        AnimateScreenUtility.animateScreen2(EventQrCodeActivity.this);
        // A null token removes every pending callback, so the expiry dialog cannot fire after
        // leaving.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow finishes here with the same animation and timer cleanup as
            // the back button.
            finish();
            AnimateScreenUtility.animateScreen2(EventQrCodeActivity.this);
            handler.removeCallbacksAndMessages(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A final cleanup covers exits that go through neither back nor home.
        handler.removeCallbacksAndMessages(null);
    }
}
