/*
 * Shows the terms page in a WebView, with a progress panel that is visible while a page loads and
 * hidden when it finishes. Views are bound in onCreate, but the page is loaded in onResume, so it
 * reloads each time the screen returns to the foreground. Leaving by the back key or the home
 * arrow plays the same exit animation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;

public class TncActivity extends AppCompatActivity {

    WebView webView;
    TextView title, loading;
    LinearLayout tncProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions_activity);

        initialiseViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWebView();
    }

    private void initialiseViews() {
        webView = findViewById(R.id.tnc_webview);
        title = findViewById(R.id.tnc_title);
        loading = findViewById(R.id.tnc_loading_text);
        tncProgress = findViewById(R.id.tnc_progress);
    }

    private void loadWebView() {

        // The client is set before loadUrl so that its start and finish callbacks fire for this
        // load. They toggle the progress panel for every page, including links followed inside the
        // view.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                tncProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tncProgress.setVisibility(View.GONE);
            }
        });

        webView.loadUrl("http://terms.example/app-terms");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity and applies the exit animation, then still returns
        // the superclass result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);

    }
}
