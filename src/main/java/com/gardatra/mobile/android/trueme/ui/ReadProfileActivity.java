/*
 * Lets the user read another person's shared profile by scanning a QR code or reading an NFC tag,
 * shown as pages in a tabbed pager, then shows the received profile in a card and saves it to the
 * shared-profiles list. onCreate finds the views, records whether the device has an NFC adapter,
 * and asks for the camera permission; only once that is settled does onPermissionGiven build the
 * page fragments and the pager. The static flags nfcPresent and cameraPresent decide how many
 * pages exist, which fragment sits at each position and whether the tabs show. onReceiveUser
 * switches the screen from the pager to the card, and tapping readOther switches back and restarts
 * reading in the fragments.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.constants.PermissionConstants;
import com.gardatra.mobile.android.trueme.fragments.ReadNfcTagFrag;
import com.gardatra.mobile.android.trueme.fragments.ReadQrCodeFrag;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;

import java.util.concurrent.CopyOnWriteArrayList;

public class ReadProfileActivity extends AppCompatActivity implements GetParticipantImageUtility.ImageReceivedListener, View.OnClickListener, TabLayout.OnTabSelectedListener, AlertDialogBuilderUtility.AlertDialogResponseListener {
    /**
     * Static, so the value is shared by every instance of this activity; checkNfcPresent sets it
     * afresh in each onCreate.
     */
    public static boolean nfcPresent = false;
    /**
     * Set false only when the camera permission is refused and NFC is present; while true, the QR
     * page is at position 0.
     */
    public static boolean cameraPresent = true;
    Toolbar appbar;
    TextView appbarText;
    ImageView dp;
    ScrollView mainCard;
    TextView readOther, name, phoneText, phoneValue, emailText, emailValue, aadhaarText, aadhaarValue, dobText, dobValue, trustText, trustValue;
    /**
     * Both fragments are created in onPermissionGiven and stay null until then; the tab callbacks
     * and onClick use them without a null check.
     */
    ReadQrCodeFrag qrFrag;
    ReadNfcTagFrag nfcFrag;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_profile_activity);
        initialiseViews();
        // Must run before checkPermission, because the permission outcome reads nfcPresent to
        // choose between closing the screen and falling back to NFC alone.
        checkNfcPresent();
        setAppBar(getString(R.string.read_profile));
        setOnClickListeners();
        checkPermission();
    }

    /**
     * When the camera permission is missing, the request is sent and the answer arrives later in
     * onRequestPermissionsResult; when it is already held, the pager is built at once.
     */
    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            // REQ_CODE_CAMERA must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, PermissionConstants.REQ_CODE_CAMERA);
        } else {
            ReadProfileActivity.cameraPresent = true;
            onPermissionGiven();
        }
    }

    /**
     * Called after every permission outcome that keeps the screen open, including a refusal with
     * NFC present, so the caller sets cameraPresent first; getCount and getItem read it as soon as
     * the adapter is attached.
     */
    private void onPermissionGiven() {
        // The pages must exist before the adapter is set: once laid out, the pager asks for them at once.
        qrFrag = new ReadQrCodeFrag();
        nfcFrag = new ReadNfcTagFrag();
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // Tab changes turn NFC reader mode on or off through onTabSelected and onTabUnselected.
        tabLayout.addOnTabSelectedListener(this);
        setVisibility1();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionConstants.REQ_CODE_CAMERA) {
            // An empty grantResults array skips all handling, so no pager is built and nothing
            // else happens.
            if (grantResults.length > 0) {
                // permission ends up true when any result is not PERMISSION_GRANTED, so false
                // means every result was granted; for example {PERMISSION_GRANTED} leaves it false
                // and the pager is built.
                boolean permission = false;

                int arraySize = grantResults.length;
                for (int i = 0; i < arraySize; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permission = true;
                        break;
                    }
                }

                if (!permission) {
                    ReadProfileActivity.cameraPresent = true;
                    onPermissionGiven();
                } else {
                    // Before API 23 there is no rationale check, so showRationale stays false and
                    // the refusal is handled as final.
                    boolean showRationale = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only permissions[0] is checked, which covers the request because
                        // checkPermission asks for the camera alone.
                        showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    }
                    if (showRationale) {
                        AlertDialogBuilderUtility.createAlert(this, getString(R.string.camera_permission_required),
                                getString(R.string.camera_permission_is_required_read_other_qr), getString(R.string.yes),
                                getString(R.string.no), "permission");
                    } else {
                        // With no rationale to show and no NFC adapter there is nothing left to
                        // read with, so the screen closes; with NFC, the pager is built with the
                        // NFC page alone.
                        if (!ReadProfileActivity.nfcPresent) {
                            onBackPressed();
                        } else {
                            ReadProfileActivity.cameraPresent = false;
                            onPermissionGiven();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean value, String parameter) {
        // A true answer asks for the permission again; a false answer takes the same NFC fallback
        // as a final refusal.
        if (value) {
            checkPermission();
        } else {
            if (!ReadProfileActivity.nfcPresent) {
                onBackPressed();
            } else {
                ReadProfileActivity.cameraPresent = false;
                onPermissionGiven();
            }
        }
    }

    private void checkNfcPresent() {
        // getDefaultAdapter returns null on a device without NFC hardware.
        ReadProfileActivity.nfcPresent = NfcAdapter.getDefaultAdapter(this) != null;
    }

    /**
     * Shows the reading pager and hides the profile card; the tabs appear only when both pages
     * exist, matching getCount returning 2.
     */
    public void setVisibility1() {
        mainCard.setVisibility(View.GONE);
        readOther.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        if (ReadProfileActivity.nfcPresent && ReadProfileActivity.cameraPresent) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the received profile and the read-other link, hiding the pager and tabs.
     */
    public void setVisibility2() {
        mainCard.setVisibility(View.VISIBLE);
        readOther.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.read_prof_appbar);
        dp = findViewById(R.id.read_prof_iv);
        mainCard = findViewById(R.id.read_prof_card);
        readOther = findViewById(R.id.read_prof_other);
        name = findViewById(R.id.read_prof_name);
        phoneText = findViewById(R.id.read_prof_phone_text);
        phoneValue = findViewById(R.id.read_prof_phone_value);
        emailText = findViewById(R.id.read_prof_email_text);
        emailValue = findViewById(R.id.read_prof_email_value);
        aadhaarText = findViewById(R.id.read_prof_aadhaar_text);
        aadhaarValue = findViewById(R.id.read_prof_aadhaar_value);
        trustText = findViewById(R.id.read_prof_trust_text);
        trustValue = findViewById(R.id.read_prof_trust_value);
        dobText = findViewById(R.id.read_prof_dob_text);
        dobValue = findViewById(R.id.read_prof_dob_value);
        appbarText = findViewById(R.id.read_prof_appbar_tv);
        viewPager = findViewById(R.id.read_prof_view_pager);
        tabLayout = findViewById(R.id.read_prof_tab_layout);
    }

    /**
     * Called from onCreate and again from onReceiveUser with a different title; the toolbar's own
     * title is blanked so only appbarText shows it.
     */
    private void setAppBar(String title) {
        appbar.setTitle("");
        appbarText.setText(title);
        setSupportActionBar(appbar);
        Drawable upArrow = ContextCompat.getDrawable(this,
                R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setOnClickListeners() {
        readOther.setOnClickListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (ReadProfileActivity.nfcPresent && ReadProfileActivity.cameraPresent) {
            int position = tab.getPosition();
            switch (position) {
                case 0:
                    nfcFrag.disableReaderMode();
                    break;
                case 1:
                    nfcFrag.enableReaderMode();
                    break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (ReadProfileActivity.nfcPresent && ReadProfileActivity.cameraPresent) {
            int position = tab.getPosition();
            switch (position) {
                case 1:
                    nfcFrag.disableReaderMode();
                    break;
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (ReadProfileActivity.nfcPresent && ReadProfileActivity.cameraPresent) {
            int position = tab.getPosition();
            switch (position) {
                case 0:
                    nfcFrag.disableReaderMode();
                    break;
                case 1:
                    nfcFrag.enableReaderMode();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen with the same exit animation as back.
        if (id == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Also called from the permission handling to leave the screen when neither camera nor NFC
        // can be used.
        super.onBackPressed();
        finish();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public void onImageReceived(final String imageString) {
        // The view update is posted to the main thread, and the image is applied only while the
        // profile card is showing, so a reply that arrives after readOther was tapped is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainCard.getVisibility() == View.VISIBLE) {
                    dp.setImageBitmap(BitmapUtility.stringToBitmap(imageString));
                }
            }
        });
    }

    /**
     * Synchronized on the activity so two profiles arriving together cannot both read the stored
     * list and each write back a copy that lacks the other. Each call appends the participant
     * stamped with the current time, with no check for one already stored, then shows it in the
     * card.
     */
    synchronized public void onReceiveUser(ShareProfileModel participant) {
        setAppBar(getString(R.string.shared_profiles));
        // The stored list is copied, appended to and written back whole.
        CopyOnWriteArrayList<ShareProfileModel> listOfSharedProfiles =
                new CopyOnWriteArrayList<>(DbUtility.getSharedProfList(this));
        participant.setTs(System.currentTimeMillis());
        listOfSharedProfiles.add(participant);
        DbUtility.setSharedProfList(this, listOfSharedProfiles);
        setVisibility2();

        String participantName = participant.getNo();
        // participantName also feeds the initials thumbnail when no picture is available.
        requestImageFromServer(participant.getId(), participantName);
        name.setText(participantName);
        phoneValue.setText(participant.getM0());
        emailValue.setText(participant.getEo());
        dobValue.setText(participant.getDob());
        // For a shared profile only the name, phone, email and date of birth rows are filled; the
        // Aadhaar and trust rows stay hidden.
        aadhaarText.setVisibility(View.GONE);
        aadhaarValue.setVisibility(View.GONE);
        trustText.setVisibility(View.GONE);
        trustValue.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_prof_other:
                // Returns to the pager and restarts reading only in the fragments whose source is
                // available.
                setVisibility1();
                if (ReadProfileActivity.nfcPresent)
                    nfcFrag.readOtherProfile();
                if (ReadProfileActivity.cameraPresent)
                    qrFrag.readOtherProfile();
                break;
        }
    }

    /**
     * Pages follow the static flags: with both, QR is at 0 and NFC at 1; with camera only, a
     * single QR page; with NFC only, a single NFC page at 0.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (ReadProfileActivity.cameraPresent) {
                        return qrFrag;
                    } else {
                        return nfcFrag;
                    }
                case 1:
                    return nfcFrag;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            if (ReadProfileActivity.nfcPresent && ReadProfileActivity.cameraPresent) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.qr_code);
                case 1:
                    return getString(R.string.nfc);
                default:
                    return "";
            }
        }
    }

    /**
     * When offline, or when the result is null, the picture falls back to an initials thumbnail
     * built from name.
     */
    private void requestImageFromServer(String id, String name) {
        boolean networkConnected = InternetConnectionUtility.isInternetConnected(this);
        if (networkConnected) {
            GetParticipantImageUtility profileImage = new GetParticipantImageUtility();
            // A non-null result is shown at once, and a null result sets the initials thumbnail.
            Bitmap result = profileImage.getImageCallback(this, id);
            if (result != null) {
                dp.setImageBitmap(result);
            } else {
                InitialsThumbnailUtility.setSharedProfDp(this, dp, name);
            }
        } else {
            InitialsThumbnailUtility.setSharedProfDp(this, dp, name);
        }
    }
}
