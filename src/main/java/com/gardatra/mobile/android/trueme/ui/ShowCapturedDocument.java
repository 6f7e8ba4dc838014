/*
 * Shows a captured identity document image and its type label. The picture is decoded from a
 * base64 string held by DbUtility, while the label and a source flag come from intent extras. The
 * source decides which of two button rows is visible. The done button opens the COVID history
 * screen, retake returns to the documents screen, and cancel or done go back to the home screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

public class ShowCapturedDocument extends AppCompatActivity {

    private ImageView showDocView;
    private Bitmap docBitmap;
    private LinearLayout buttonLayout, backButtons;
    private Button done;
    private TextView docTypeText;
    /**
     * Both come from intent extras in getIntentValue, and either may be null.
     */
    private String docType, source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_captured_document);
        initView();
        // Runs after initView because it sets visibility and content on the views found there.
        getIntentValue();
    }

    private void initView() {
        // initialization
        docTypeText = findViewById(R.id.tv_doc_type);
        showDocView = findViewById(R.id.iv_captured_document);
        buttonLayout = findViewById(R.id.button_layout);
        backButtons = findViewById(R.id.layout_back_buttons);
        done = findViewById(R.id.btn_covid_done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen and closes this one, so going back from history does
                // not return here.
                startActivity(new Intent(ShowCapturedDocument.this, Covid19History.class));
                finish();
            }
        });
    }

    /**
     * Public with one View parameter, the form Android requires for a handler named in a layout
     * onClick attribute.
     */
    public void onClickRetake(View view) {
        finish();
        // CLEAR_TOP closes anything above an existing documents screen in the task and brings that
        // screen back instead of stacking a new one.
        startActivity(new Intent(this, IdentityDocumentsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void onClickCancel(View view) {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so home starts on a cleared stack. onClickDone does exactly the same.
        finishAffinity();
        startActivity(new Intent(this, TruMeHomeActivity.class));
    }

    public void onClickDone(View view) {
        finishAffinity();
        startActivity(new Intent(this, TruMeHomeActivity.class));
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                docType = intent.getStringExtra("DocType");
                source = intent.getStringExtra("source");
                // The comparison ignores case, so "CovidHistory" also shows the back buttons. A
                // null, empty or any other source shows the regular button row.
                if (source != null && !source.isEmpty() &&
                        source.equalsIgnoreCase("covidHistory")) {
                    buttonLayout.setVisibility(View.GONE);
                    backButtons.setVisibility(View.VISIBLE);
                } else {
                    backButtons.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                }

                docTypeText.setText(docType);
                // The image comes from DbUtility, not from the intent. A null result leaves the
                // view's existing drawable in place.
                docBitmap = BitmapUtility.stringToBitmapPlain(DbUtility.getDocImagebase64());
                if (docBitmap != null) {
                    showDocView.setImageBitmap(docBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
