package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.QRCodeGeneratorUtility;

/**
 * "Display QR": the user's credential as a QR code, the same encrypted profile payload the NFC
 * service hands to readers (AppUserUtility.getNfcprofileString). The payload carries the time it
 * was made, so the code is rebuilt every 10 seconds while shown. Extras: "GoToHome" makes back go
 * to the home; "shortcut" marks a launcher-shortcut start, which passes the PIN lock first.
 */
public class ProfileQrCodeActivity extends AppCompatActivity implements QRCodeGeneratorUtility.QRBitmapListener {

    private static final long REFRESH_MILLIS = 10000;

    private Toolbar toolbar;
    private ImageView qrCode;
    private TextView userName;
    private ProgressBar progressBar;
    private boolean goToHome;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            generateQr();
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A shortcut can start this screen before the app was unlocked.
        if (getIntent().hasExtra("shortcut") && !DbUtility.isResumed
                && PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.ASK_PIN")
                && PreferenceUtility.getBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_PIN")) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_profile_qr_code);
        toolbar = (Toolbar) findViewById(R.id.tb_profile_qr);
        qrCode = (ImageView) findViewById(R.id.iv_profile_qr);
        userName = (TextView) findViewById(R.id.tv_profile_qr_name);
        progressBar = (ProgressBar) findViewById(R.id.pb_profile_qr);
        goToHome = getIntent().getBooleanExtra("GoToHome", false);

        toolbar.setTitle(getString(R.string.qr_code));
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        userName.setText(AppUserUtility.getUserName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Payload and bitmap are made off the UI thread; the bitmap comes back in onBitmapReceive.
     */
    private void generateQr() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
                new QRCodeGeneratorUtility(this, AppUserUtility.getNfcprofileString(this, true)));
    }

    @Override
    public void onBitmapReceive(Bitmap bitmap) {
        if (isFinishing() || bitmap == null) return;
        progressBar.setVisibility(View.GONE);
        qrCode.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        if (goToHome) startActivity(new Intent(this, TruMeHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }
}
