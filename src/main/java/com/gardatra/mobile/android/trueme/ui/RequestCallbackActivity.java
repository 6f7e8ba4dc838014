/*
 * Shows a fixed web page inside a WebView under a toolbar whose back arrow closes the screen.
 * While a page loads the WebView is hidden and a progress bar shown, and the reverse happens when
 * loading finishes. Links open inside the same WebView, and JavaScript and DOM storage are on
 * before the first load.
 */
package com.gardatra.mobile.android.trueme.ui;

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

public class RequestCallbackActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView mWebView;
    private String loadUrl;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_callback);
        initView();
        setToolbar();
        setWebView();
    }

    private void initView() {
        toolbar = findViewById(R.id.tb_admin_app);
        mWebView = findViewById(R.id.wv_admin_app);
        progressBar = findViewById(R.id.pb_admin_app);
    }

    private void setToolbar(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable upArrow = ContextCompat.getDrawable(this,
                R.drawable.back).mutate();
        // mutate keeps the tint on this copy of the back drawable only.
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor),
                PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar can return null; the resulting exception is printed and setup goes
        // on.
        try {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Tapping the navigation icon finishes the activity directly, without going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setWebView(){
        loadUrl = "https://www.productsite.example/plug-and-play-products/";
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // Every setting is applied before loadUrl so the first page loads with them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(loadUrl);
    }
}
