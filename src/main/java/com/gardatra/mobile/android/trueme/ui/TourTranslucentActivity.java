/*
 * Shows a translucent tour prompt with two buttons, both of which remove the APP_TOUR_SHOWN
 * preference key. The go button opens AppTourActivity and closes the prompt, while cancel closes
 * it through onBackPressed.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class TourTranslucentActivity extends Activity implements View.OnClickListener{

    TextView title, text;
    Button go;
    ImageButton cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_transparent_activity);
        initialiseViews();
        setOnClickListeners();
    }

    private void initialiseViews() {
        title = findViewById(R.id.tour_popup_title);
        text = findViewById(R.id.tour_popup_text);
        go = findViewById(R.id.tour_popup_go);
        cancel = findViewById(R.id.tour_popup_cancel);
    }

    private void setOnClickListeners() {
        cancel.setOnClickListener(this);
        go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tour_popup_cancel:
                // The key is removed before the activity closes, whichever button was pressed.
                tourShown();
                onBackPressed();
                break;
            case R.id.tour_popup_go:
                // AppTourActivity is started before this prompt finishes, so the tour opens over
                // the screen that launched the prompt.
                startActivity(new Intent(TourTranslucentActivity.this, AppTourActivity.class));
                tourShown();
                finish();
                break;
        }
    }

    /**
     * Removes the stored key through PreferenceUtility rather than writing a value to it.
     */
    private void tourShown() {
        PreferenceUtility.removeKey(this, "com.gardatra.mobile.android.trueme.APP_TOUR_SHOWN");
    }
}
