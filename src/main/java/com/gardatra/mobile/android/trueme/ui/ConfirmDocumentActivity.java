/*
 * Shows the captured document image, lets the user confirm it and uploads it for the app user. The
 * image bytes are read from DbUtility, rotated a quarter turn on some manufacturers' devices,
 * cropped to a centred square and displayed. On confirm, the square is scaled down and sent
 * through ServerCallUtility_New, whose reply comes back through onReceiveResponse. A successful,
 * decryptable reply starts SyncService and shows an alert tagged "Upload_Doc", and pressing its
 * button finishes the screen through onReceiveAlertResponse. When the source extra is "covid", the
 * server call is skipped and the screen simply closes.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmDocumentActivity extends AppCompatActivity implements
        ServerCallUtility_New.ResponseListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener {

    private ImageView capturedDoc;
    /**
     * Cropped image, or null if decoding or processing failed; onClickConfirm checks for null
     * before uploading.
     */
    private Bitmap docBitmap;
    private Button confirm;
    private String docType, source;
    private TextView docTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_document);
        initView();
        getIntentValue();
    }

    private void initView() {
        capturedDoc = findViewById(R.id.iv_show_captured_doc);
        docTypeText = findViewById(R.id.tv_doc_type);
        confirm = (Button) findViewById(R.id.btn_cda_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });
    }

    /**
     * Any exception in decoding, rotating or cropping is caught and printed, leaving docBitmap
     * null and the image view empty.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                docType = intent.getStringExtra("DocType");
                source = intent.getStringExtra("source");
                docTypeText.setText(docType);
                // Bytes stored by CaptureDocumentActivity just before it started this screen.
                byte[] docData = DbUtility.getDocImageData();
                docBitmap = BitmapFactory.decodeByteArray(docData, 0, docData.length);
                // Rotation comes before cropping, so the square is taken from the rotated image.
                if (rotateAndSetImageIfSamsung()) {
                    docBitmap = rotateImage(docBitmap);
                    docBitmap = cropBitmap(docBitmap);
                } else {
                    docBitmap = cropBitmap(docBitmap);
                }
                capturedDoc.setImageBitmap(docBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales so the longer side becomes 360 px, keeping the aspect ratio with integer division.
     * Example: 1280x720 gives 360x202 (360*720/1280 = 202.5, truncated). A 720x720 square takes
     * the portrait branch because its width is not greater, and gives 360x360. On any failure the
     * original bitmap is returned.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int bounding = 360;
            int destWidth;
            int destHeight;
            //check if image is in landscape or portrait mode

            if (width > height) {
                //in landscape
                destWidth = bounding;
                destHeight = (bounding * height) / width;
            } else {
                //in portrait
                destHeight = bounding;
                destWidth = (width * bounding) / height;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * True for Samsung and Xiaomi devices; matches with a plain word pattern requires the whole
     * lowercased name to equal "samsung".
     */
    private boolean rotateAndSetImageIfSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase().matches("samsung")) {
            return true;
        }
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return true;
        }
        return false;
    }

    /**
     * Cuts a centred square whose side is the shorter dimension. Example: 1280x720 gives an x
     * offset of 640 - 360 = 280 and a 720x720 square; 720x1280 gives the same square with a y
     * offset of 280.
     */
    public Bitmap cropBitmap(Bitmap bitmap) {
        Bitmap cropBitmap;
        if (bitmap.getWidth() >= bitmap.getHeight()) {

            cropBitmap = Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );

        } else {

            cropBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
        return cropBitmap;
    }

    /**
     * Returns a new bitmap turned 90 degrees clockwise, so a 1280x720 input comes out as 720x1280.
     */
    private Bitmap rotateImage(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Maps the display names "Driving Licence" and "Voter ID" to the type codes "DL" and
     * "VoterId"; other names are sent as they are. The progress dialog shown first is dismissed
     * here on the two local branches, and otherwise in onReceiveResponse.
     */
    public void onClickConfirm() {
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        String type = docType;
        if (docType.equalsIgnoreCase("Driving Licence"))
            type = "DL";
        else if (docType.equalsIgnoreCase("Voter ID"))
            type = "VoterId";
        // For the covid source nothing is uploaded; the screen just closes.
        if (source != null && source.equalsIgnoreCase("covid")) {
            ProgressDialogUtility.dismiss();
            finish();
        } else if (docBitmap == null) {
            ProgressDialogUtility.dismiss();
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error),
                    getString(R.string.something_went_wrong_please_try));
        } else {
            // Uploads the image scaled to at most 360 px on its longer side and converted by
            // BitmapUtility, along with the current app user's ID and the mapped type.
            ServerCallUtility_New.uploadDocument(
                    this,
                    BitmapUtility.bitmapToString(resizeBitmap(docBitmap)),
                    DbUtility.getAppUser(this).getId(),
                    type
            );
        }
    }

    @Override
    public void onReceiveResponse(String msg, String type, String key) {
        // Dismissed before the branches, so the progress dialog closes for every response type.
        // Unlisted types are otherwise ignored.
        ProgressDialogUtility.dismiss();
        switch (type) {
            case "UPDATE_USER_DOC":
                handleUpdateDocResponse(msg, key);
                break;
            case "UPDATE_USER_DOC_FAILURE":
                // The dialog is created inside runOnUiThread so that it is built on the main
                // thread, whatever thread delivered the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogBuilderUtility.createAlertDialog
                                (ConfirmDocumentActivity.this,
                                        getString(R.string.error),
                                        getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
        }
    }

    /**
     * Expects msg to hold msg.requestProcesses.response. A non-empty response is decrypted with
     * key, while an empty one means the reply's msg.error.message is shown instead. JSON parsing
     * errors are printed and nothing is shown.
     */
    private void handleUpdateDocResponse(String msg, String key) {
        try {
            JSONObject msgObject = new JSONObject(msg);
            JSONObject msgObj = msgObject.getJSONObject("msg");
            JSONObject requestProcess = msgObj.getJSONObject("requestProcesses");
            String response = requestProcess.getString("response");
            if (!response.equals("")) {
                String decodedObj = AESUtility.decryptRequestMessage(response, key);
                // An empty or failed decryption ends here silently, with no sync and no alert.
                if (decodedObj == null || decodedObj.equals("")) {
                    return;
                }
                // SyncService is started before the success alert is posted.
                startService(new Intent(ConfirmDocumentActivity.this, SyncService.class));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tag "Upload_Doc" routes the alert's button press back to
                        // onReceiveAlertResponse, which finishes this screen.
                        AlertDialogBuilderUtility.createAlert(
                                ConfirmDocumentActivity.this,
                                getString(R.string.sucess),
                                getString(R.string.your_document_is_uploaded_successfully),
                                "Ok",
                                "",
                                "Upload_Doc"
                        );
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject errorObject = msgObj.getJSONObject("error");
                            String message = errorObject.getString("message");
                            AlertDialogBuilderUtility.createAlertDialog(
                                    ConfirmDocumentActivity.this, getString(R.string.error),
                                    message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "Upload_Doc" tag has an action; all other tags are ignored.
     */
    @Override
    public void onReceiveAlertResponse(boolean isOkayPressed, String tag) {
        switch (tag) {
            case "Upload_Doc":
                finish();
                break;
            default:
                break;
        }
    }
}
