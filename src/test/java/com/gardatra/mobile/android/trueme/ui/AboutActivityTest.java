package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** From the launcher: home menu → About (the terms page is reached only from the mail screen's onboarding mode). */
    @Test
    public void aboutShowsTheAppVersionAndTermsLoadTheTermsPage() {
        AppRun run = Onboard.fresh();
        Context c = LocalData.user();
        Activity about = Onboard.fromMenu(run, c.getString(R.string.about));
        assertEquals("v-5.12.45", ((TextView) about.findViewById(R.id.about_header)).getText().toString());
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.generic_list_text)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.about_env).getVisibility());

        Activity terms = run.launch(TncActivity.class);
        assertEquals("http://terms.example/app-terms", shadowOf((WebView) terms.findViewById(R.id.tnc_webview)).getLastLoadedUrl());
    }
}
