/*
 * Shows a zoomable floor-plan image, either an exit map or a resource layout. The choice comes
 * from the "source" intent extra. The image is read as a base64 string from a static getter on
 * ExitMapActivity or RequestLockerActivity and decoded. It is turned to portrait when it is wider
 * than tall, then placed in a MyTouchImageView. The toolbar's back arrow simply finishes the
 * screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.MyTouchImageView;

public class ShowExitMapActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView headerText;
    /**
     * Custom image view from the utils package; it receives the final, possibly rotated, bitmap.
     */
    private MyTouchImageView exitMapImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_exit_map);
        initView();
        setToolbar();
        getIntentValue();
    }

    private void initView() {
        // initialization
        toolbar = findViewById(R.id.tb_show_exit_map);
        headerText = findViewById(R.id.tv__show_exit_map);
        exitMapImage = findViewById(R.id.iv_show_exit_map);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color
                .backgroundColor), PorterDuff.Mode.SRC_ATOP);

        // getSupportActionBar can return null. The catch keeps that from stopping onCreate and
        // leaves the default navigation icon.
        try {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Navigation clicks are handled on the toolbar directly, so no onOptionsItemSelected
        // override is needed here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            String source = "";
            try {
                // A missing extra returns null, which the check below treats like any non-matching
                // value.
                source = intent.getStringExtra("source");
            } catch (Exception e) {

            }

            String getExitImageBase64 = null;
            // Case-insensitive: "ResourceImage" also selects the resource layout. Null, empty or
            // any other value shows the exit map.
            if (source != null && !source.isEmpty() &&
                    source.equalsIgnoreCase("resourceImage")) {
                getExitImageBase64 = RequestLockerActivity.getExitMapBase64();
                headerText.setText("Resource Layout");
            } else {
                getExitImageBase64 = ExitMapActivity.getExitMapBase64();
                headerText.setText("Exit Map");
            }

            Bitmap bitmap = BitmapUtility.stringToBitmapPlain(getExitImageBase64);
            if (bitmap != null) {
                // Wider-than-tall images are turned 90 degrees to suit a portrait screen; for
                // example, a 1200x800 bitmap becomes 800x1200. Square or portrait images are left
                // as they are.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // filter=true smooths pixels while the rotation matrix is applied.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap = rotatedBitmap;
                }
            }

            // Set even when decoding returned null, which leaves the view without an image.
            exitMapImage.setImageBitmap(bitmap);
        }
    }
}
