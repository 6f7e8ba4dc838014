/*
 * Shows a remote admin web page inside a WebView, with a back-arrow toolbar and a confirmation
 * prompt before leaving. onCreate runs its steps in a fixed order: views are bound first, then the
 * toolbar is configured, then the URL is read from the launching Intent, and only then is the
 * WebView set up and loaded. A progress bar replaces the WebView while each page loads. The system
 * back key does not close the screen directly; it opens a dialog whose answer comes back through
 * onReceiveAlertResponse.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;

public class AdminAppActivity extends AppCompatActivity implements  AlertDialogBuilderUtility.AlertDialogResponseListener {
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Built in getIntentValue from the "LocationURL" extra with "/index.html" appended, so it must
     * be filled before setWebView reads it.
     */
    private String loadUrl;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_app);
        initView();
        setToolbar();
        getIntentValue();
        setWebView();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            loadUrl = intent.getStringExtra("LocationURL");
            loadUrl=loadUrl+"/index.html";
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.tb_admin_app);
        mWebView = findViewById(R.id.wv_admin_app);
        progressBar = findViewById(R.id.pb_admin_app);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // mutate() gives this drawable its own state, so the tint below does not change other
        // users of the same back drawable.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);

        // Any exception from configuring the action bar is printed and swallowed, so the screen
        // still opens without the up arrow.
        try {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the toolbar arrow closes the screen at once, with no confirmation dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void setWebView() {
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setWebViewClient(new WebViewClient() {
            // The page is hidden while it loads and shown again in onPageFinished, so the user
            // sees only the spinner until the page completes.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                mWebView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            // Each link navigation is loaded into this same WebView instead of being handed to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });



        mWebView.getSettings().setJavaScriptEnabled(true);


        // The first page load starts here, after the client and JavaScript settings above are in
        // place.
        mWebView.loadUrl(loadUrl);


    }


    /**
     * super is not called, so the back key alone never closes the screen; it only raises the
     * "EXIT_ADMIN" confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialogBuilderUtility.createAlert(this, getString(R.string.alert_1), getString(R.string.do_you_want_exit_admin_area), getString(R.string.yes), getString(R.string.no), "EXIT_ADMIN");


    }


    /**
     * Only the "EXIT_ADMIN" key is handled, and the screen closes only when the user confirms; any
     * other answer leaves it open.
     */
    @Override
    public void onReceiveAlertResponse(boolean wantToExit, String key) {
        if (key.equalsIgnoreCase("EXIT_ADMIN")) {
            if (wantToExit) {
                finish();
            }
        }
    }


}
