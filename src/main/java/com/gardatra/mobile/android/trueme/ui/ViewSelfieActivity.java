/*
 * Shows a captured or stored selfie, lets the user rotate, retake or accept it, and saves the
 * accepted picture. onCreate picks the mode from the FROM_PROFILE extra. It then either decodes
 * fresh capture bytes handed over through DbUtility, clearing them once read, or shows the stored
 * HQ picture. Fresh bytes pass through rotateAndSetImageIfSamsung and cropImage, which keep
 * bitmapOriginal (the full image) and bitmapCropped (the source of the shown circle) in step, and
 * rotating rebuilds both. On Next both bitmaps are resized and stored; profile mode then uploads
 * the original through UpdateImageTask, while the other mode moves on to AdharSkipActivity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.ChangeSetUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;

import java.util.ArrayList;
import java.util.List;

public class ViewSelfieActivity extends Activity {

    /**
     * Static, so it is shared by every instance and outlives the activity; each onCreate rewrites
     * it before any click handler can read it.
     */
    static boolean fromProfile;
    TextView text, rotate;
    ImageView viewSelfie;
    /**
     * bitmapOriginal is the full, upright image and bitmapCropped is the region cut from it; both
     * stay null when the screen shows a stored picture, so rotate falls back to retake and Next
     * skips saving.
     */
    Bitmap bitmapOriginal, bitmapCropped;
    Button viewSelfieRetake, viewSelfieNext;
    byte[] data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_selfie_activity);

        text = findViewById(R.id.view_selfie_text);
        rotate = findViewById(R.id.view_selfie_rotate);
        viewSelfie = findViewById(R.id.view_selfie_image);
        viewSelfieRetake = findViewById(R.id.view_selfie_retake);
        viewSelfieNext = findViewById(R.id.view_selfie_next);

        // Clears any background and image so nothing is shown until one of the branches below sets
        // a picture.
        viewSelfie.setBackgroundResource(0);
        viewSelfie.setImageBitmap(null);

        // Profile mode hides the instruction text and labels the button Confirm; otherwise the
        // text is shown and the button reads Next.
        if (checkIntent()) {
            fromProfile = true;
            text.setVisibility(View.INVISIBLE);
            viewSelfieNext.setText(getString(R.string.confirm));
            //next to confirm
        } else {
            fromProfile = false;
            text.setVisibility(View.VISIBLE);
            viewSelfieNext.setText(getString(R.string.next));
        }

        // from selfie
        data = DbUtility.getImageData();

        // Fresh capture bytes take priority over the stored picture; setCroppedDp clears them in
        // DbUtility, so a later launch without a new capture takes the else branch.
        if (data != null) {
            setCroppedDp(data);
        }

        // from profile
        else {
            String dpHQ = DbUtility.getDpHQ(ViewSelfieActivity.this);
            // An empty stored HQ string means there is no picture to show, so the user is sent
            // straight back to capture.
            if (dpHQ.matches("")) {
                onClickRetake();
            } else {
                viewSelfie.setImageBitmap(BitmapUtility.stringToBitmap(dpHQ));
            }
        }

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRotate();
            }
        });

        viewSelfieRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRetake();
            }
        });

        viewSelfieNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });

    }

    private boolean checkIntent() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", false);
    }

    // This function is used to rotate the original selfie clicked by user
    private void onClickRotate() {
        // Each tap turns the current original a further 90 degrees, so four taps bring it back to
        // the start; the crop is then recomputed from the turned image rather than by rotating the
        // old crop.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        if (bitmapOriginal == null) {
            onClickRetake();
            return;
        }

        // Now rotated the selfie again
        bitmapOriginal = Bitmap.createBitmap(bitmapOriginal, 0, 0,
                bitmapOriginal.getWidth(), bitmapOriginal.getHeight(),
                matrix, true);

        // Now user can able to see the croppedimage again as per new orientation
        cropImage();
    }

    //If the original is not satisfied then we are taking the user to start activity again for new clicked image
    private void onClickRetake() {
        // Profile mode passes the FROM_PROFILE flag on to the capture screen; the other mode also
        // empties the stored HQ picture before capturing again.
        if (fromProfile) {
            startActivity(new Intent(ViewSelfieActivity.this, TakeSelfieActivity_Trial.class).putExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", true));
        } else {
            DbUtility.setDpHQ(ViewSelfieActivity.this, "");
            startActivity(new Intent(ViewSelfieActivity.this, TakeSelfieActivity_Trial.class));
        }
        finish();
        AnimateScreenUtility.animateScreen2(ViewSelfieActivity.this);
    }

    private void onClickNext() {
        // if picture is good
        if (bitmapOriginal != null && bitmapCropped != null) {
            bitmapOriginal = BitmapUtility.resizeBitmap(bitmapOriginal);
            bitmapCropped = BitmapUtility.resizeBitmap(bitmapCropped);
            DbUtility.setDpUncropped(ViewSelfieActivity.this, BitmapUtility.bitmapToString(bitmapOriginal));
            DbUtility.setDpHQ(ViewSelfieActivity.this, BitmapUtility.bitmapToString(bitmapCropped));
        }

        // The flag is written whether or not a new picture was saved.
        PreferenceUtility.putKeyValue(ViewSelfieActivity.this, "com.gardatra.mobile.android.trueme.VIEW_SELFIE", "yes");

        if (fromProfile) {
            // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it behind other
            // AsyncTasks on the default serial executor.
            new UpdateImageTask(ViewSelfieActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startActivity(new Intent(ViewSelfieActivity.this, AdharSkipActivity.class));
            finish();
            AnimateScreenUtility.animateScreen(ViewSelfieActivity.this);
        }
    }

    //This function is used to convert image data into image and set that image
    private void setCroppedDp(byte[] data) {
        bitmapOriginal = BitmapFactory.decodeByteArray(data, 0, data.length);

        // A function is called here to handle the image as per Samsung devices orientation.
        rotateAndSetImageIfSamsung();

        DbUtility.setImageData(null);
    }

    /**
     * Scales bm so its longer side equals maxwidth and keeps the aspect ratio; e.g. 1200x800 with
     * 600 gives ratio 1.5 and 600x400, 800x1200 gives 400x600, and a square gives maxwidth on both
     * sides.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxwidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxwidth;
            height = (int) ((float) width / ratio);
        } else {
            height = maxwidth;
            width = (int) ((float) height * ratio);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm,
                width, height, true);

        return scaledBitmap;
    }

    //This function is used to rotate image as per samsung devices
    private void rotateAndSetImageIfSamsung() {
        // A landscape bitmap is turned 270 degrees into portrait, e.g. 1600x1200 becomes
        // 1200x1600; portrait and square images are cropped as they are.
        if (bitmapOriginal.getWidth() > bitmapOriginal.getHeight()) {
            bitmapOriginal = rotateImage(bitmapOriginal);
        }
        cropImage();
    }

    //This function is used to rotate image as per samsung devices
    private Bitmap rotateImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);

        if (bitmap == null) {
            onClickRetake();
        }

        // With a quarter-turn matrix, createBitmap returns a new bitmap with width and height
        // swapped, and it is filtered because the last argument is true.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return rotatedBitmap;
    }

    //This function is used to crop the image
    private void cropImage() {
        if (bitmapOriginal == null) {
            onClickRetake();
        }

        int width = bitmapOriginal.getWidth();
        int height = bitmapOriginal.getHeight();
        // Cuts a region that starts a tenth in from the left at the top edge, is the width minus a
        // seventh wide and is three quarters of the height; for 1000x800 that gives x=100, width
        // 858 and height 600, ending at 958, inside the source. A circular version of this crop is
        // what the user sees.
        bitmapCropped = Bitmap.createBitmap(bitmapOriginal, width / 10, 0, width - width / 7, height - height / 4);
        viewSelfie.setImageBitmap(BitmapUtility.getCircularBitmap(bitmapCropped));
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; profile mode then reopens the profile screen.
        super.onBackPressed();
        if (fromProfile) {
            startActivity(new Intent(ViewSelfieActivity.this, ViewProfileActivity.class));
        }
        AnimateScreenUtility.animateScreen2(ViewSelfieActivity.this);
    }

    /**
     * Uploads the original image as the user's only image through ModifyAppUserUtility, then
     * returns to the profile screen.
     */
    private class UpdateImageTask extends AsyncTask<Void, Void, Void> {

        Context context;
        User_RqProcessDataMessageModel appUser;
        User_RqProcessDataMessageDataModel userData;

        /**
         * Runs on the caller's thread before execution. With no user data the task is cancelled,
         * so AsyncTask calls onCancelled instead of onPostExecute, and no progress dialog is
         * opened.
         */
        UpdateImageTask(Context context) {
            this.context = context;
            appUser = DbUtility.getAppUser(context);
            userData = appUser.getData();
            if (userData == null) {
                cancel(true);
            } else {
                ProgressDialogUtility.show(context, getString(R.string.saving_image));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // If the conversion throws, nothing is sent.
            String imageString = "";
            try {
                // Encodes a low-quality string from the full original, not from the cropped
                // picture.
                imageString = BitmapUtility.getLqBitmapString(null, bitmapOriginal);
            } catch (Exception e) {
                return null;
            }
            List<String> images = new ArrayList<>();
            // The images list is replaced by a single entry rather than appended to.
            images.add(imageString);
            userData.setImages(images);
            appUser.setData(userData);
            ModifyAppUserUtility.modifyAppUser(context, ChangeSetUtility.getChangeSet(ViewSelfieActivity.this, "image", "Update"), appUser.getHeader(), appUser);

            try {
                // Waits two seconds after the modifyAppUser call before onPostExecute can run.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Also runs when doInBackground returned early on an encoding failure, so the dialog
            // closes and the profile screen opens in that case too.
            ProgressDialogUtility.dismiss();
            startActivity(new Intent(ViewSelfieActivity.this, ViewProfileActivity.class));
            AnimateScreenUtility.animateScreen(ViewSelfieActivity.this);
            finish();
        }
    }

}
