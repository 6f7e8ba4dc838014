/*
 * Displays the user's profile as a QR code and turns an NFC profile-sharing flag on while the
 * screen is in the foreground. onCreate fetches the profile string and encodes it into a 1000 by
 * 1000 BitMatrix on the main thread. QRGeneratorTask then turns the matrix into a bitmap off the
 * main thread and swaps the progress bar for the card. onResume and onPause write PROF_SHARING as
 * "true" or "false", but only when the device reports an NFC adapter.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.GetShareProfileStringUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class ShareProfileActivity extends AppCompatActivity {

    Toolbar appbar;
    TextView appbarText;
    ImageView qrCode;
    ProgressBar progressBar;
    CardView card;
    QRCodeWriter qrCodeWriter;
    /**
     * Shared with QRGeneratorTask: generate sets it before it starts the task that reads it.
     */
    BitMatrix bitMatrix;
    /**
     * Set in checkNfcPresent during onCreate, before onResume first reads it.
     */
    boolean nfcPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_profile_activity);
        initialiseViews();
        setAppBar();
        // The task is started before setVisibility1 shows the progress bar. onPostExecute runs on
        // the main thread only after onCreate returns, so the screen still ends with the card
        // visible.
        showProfileQr();
        setVisibility1();
        checkNfcPresent();
    }

    private void checkNfcPresent() {
        // A null default adapter means the device has no NFC hardware.
        if (NfcAdapter.getDefaultAdapter(this)==null){
            nfcPresent = false;
        }else {
            nfcPresent = true;
        }
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.profile_qr_appbar);
        appbarText = findViewById(R.id.profile_qr_text);
        qrCode = findViewById(R.id.profile_qr_iv);
        progressBar = findViewById(R.id.profile_qr_progresbar);
        card = findViewById(R.id.profile_qr_card);
    }

    private void setAppBar(){
        appbar.setTitle("");
        setSupportActionBar(appbar);

        Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    private void showProfileQr() {
        try {
            // If anything fails here, including getProfile, no task starts and the progress bar
            // stays visible with the card hidden.
            String profile = GetShareProfileStringUtility.getProfile(this,true);
            generate(profile);

        }catch (Exception e){}
    }

    public void generate(String s) {

        try {
            qrCodeWriter = new QRCodeWriter();
            try {
                // Encoding failure returns without starting the task, leaving the progress view
                // showing.
                bitMatrix = qrCodeWriter.encode(s, BarcodeFormat.QR_CODE, 1000, 1000);
            } catch (WriterException ex) {
                ex.printStackTrace();
                return;
            }

            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // waiting in the default serial queue.
            new QRGeneratorTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after the activity has been finished.
        super.onBackPressed();
        finish();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setVisibility1() {
        progressBar.setVisibility(View.VISIBLE);
        card.setVisibility(View.INVISIBLE);
    }

    private void setVisibility2() {
        progressBar.setVisibility(View.INVISIBLE);
        card.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an NFC adapter, the sharing flag is never written here.
        if (!nfcPresent)
            return;

        //set nfc sharing on
        PreferenceUtility.putKeyValue(this,"com.gardatra.mobile.android.trueme.PROF_SHARING","true");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!nfcPresent)
            return;

        //set nfc sharing off
        PreferenceUtility.putKeyValue(this,"com.gardatra.mobile.android.trueme.PROF_SHARING","false");
    }

    class QRGeneratorTask extends AsyncTask<Void,Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // Turning the matrix into a bitmap happens on the background thread.
            return barcodeEncoder.createBitmap(bitMatrix);
        }

        @Override
        protected void onPostExecute(Bitmap finalBitmap) {
            super.onPostExecute(finalBitmap);
            // Runs on the main thread, so the views can be updated here.
            setVisibility2();
            qrCode.setImageBitmap(finalBitmap);
        }
    }
}
