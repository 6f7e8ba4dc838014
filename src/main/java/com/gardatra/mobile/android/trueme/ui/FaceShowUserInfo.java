/*
 * Shows the signed-in user's stored photo, name and first mobile number, then passes the user's id
 * and a location id from the launching screen on to AddFaceDataActivity. onCreate binds the views
 * and click handlers, sets up the toolbar, fills the views from DbUtility, and last reads the
 * "LocationId" extra. shortId and locationId are kept as fields until the continue button uses
 * them. Cancel, the toolbar up arrow and back all leave without starting the next screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

public class FaceShowUserInfo extends AppCompatActivity {
    private ImageView userImage;
    private TextView userName;
    private TextView userNumber;
    private Button cancel;
    private Button continueButton;
    User_RqProcessDataMessageDataModel userData;
    /**
     * Stays null when the stored user could not be read, and onClickContinue then shows an error
     * instead of moving on.
     */
    private String shortId;
    private String locationId;
    private Toolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_show_user_info);
        initView();
        setAppBar();
        // Running this before getIntentValue is harmless because locationId is only read when
        // continue is tapped.
        setUserData();
        getIntentValue();
    }

    private void initView() {
        userImage = findViewById(R.id.civ_fui);
        userName = findViewById(R.id.tv_user_name_fui);
        userNumber = findViewById(R.id.tv_user_number_fui);
        appbar=findViewById(R.id.tb_scan_Face);
        cancel = findViewById(R.id.show_face_cancel2);
        continueButton = findViewById(R.id.show_face_done2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCancel();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContinue();
            }
        });
    }
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this activity its own copy of the drawable, so the white tint below does
        // not change other places that use the same back icon.
        Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
        }
    }

    /**
     * Any exception from the database read or the bitmap conversion is logged and leaves the
     * remaining views at their layout defaults. If getAppUser fails first, shortId is never set.
     */
    private void setUserData() {
        try {
            shortId = DbUtility.getAppUser(this).getId();
            Bitmap bitmap = BitmapUtility.stringToBitmap(DbUtility.getDpHQ(this));
            if (bitmap != null) {
                userImage.setImageBitmap(bitmap);
            } else {
                // When no stored image converts to a bitmap, the placeholder is set as the
                // background rather than the image.
                userImage.setBackgroundResource(R.drawable.default_profile);
            }
            userData = DbUtility.getAppUser(this).getData();
            if (userData != null) {
                String fName = userData.getFirstName();
                String lName = userData.getLastName();
                // A null last name shows the first name alone, so "Jo" with no last name shows
                // "Jo", while "Jo" and "Lee" give "Jo Lee".
                if (lName == null) {
                    userName.setText(fName);
                } else {
                    userName.setText(fName + " " + lName);
                }

                // This has its own try so that a missing or empty mobile list only skips the
                // number and keeps the name already shown.
                try {
                    String number = userData.getMobileNos().get(0).getMobileNo();
                    userNumber.setText(number);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickCancel() {
        finish();
    }

    public void onClickContinue() {
        if (shortId != null) {
            // locationId is passed as it is, so it is null when the launching intent had no
            // "LocationId" extra. finish() removes this screen from the back stack.
            startActivity(new Intent(this, AddFaceDataActivity.class).putExtra("ShortId", shortId).putExtra("LocationId", locationId));
            finish();
        } else {
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.short_id_is_missing_please_contact_admin));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
