/*
 * Shows the outcome of a QR scan: an image passed in the intent, plus actions to scan again, open
 * ProfileQrCodeActivity, retrain face data or end. Intent extras decide which optional controls
 * appear. An entryType of Out shows the relieve button, and RetrainFace shows the retrain controls
 * along with its LocationId. The relieve button sends apMappingId to the server, and on success
 * onReceiveResponse hides the button and shows an alert. The alert's positive answer, handled in
 * onReceiveAlertResponse, closes the screen, and each navigation action starts the next screen and
 * finishes this one.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

public class ScanQrResultActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener, View.OnClickListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private ImageView imageView;
    private Button retrainButton;
    private ImageView scanQrImg;
    private Button doneButton;
    private Button relieveButton;
    /**
     * Set from the RetrainFace extra. locationId is read only when this is true, so otherwise it
     * stays null.
     */
    private boolean isRetrainFace;
    private String locationId;
    private TextView retrainAgainText;
    /**
     * Mapping id from the intent, sent unchanged with the relieve request, and null if the extra
     * is absent.
     */
    private String apMappingId;
    private ImageView displayQrImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_result);
        initView();
        initListener();
        getIntentValue();
    }

    private void initView() {
        imageView = findViewById(R.id.iv_show_result);
        retrainButton = findViewById(R.id.btn_retrain_data);
        scanQrImg = findViewById(R.id.iv_scan_qr);
        displayQrImg = findViewById(R.id.iv_display_qr);
        doneButton = findViewById(R.id.btn_done);
        relieveButton = findViewById(R.id.btn_relieve);
        retrainAgainText = findViewById(R.id.tv_retrain_again);
    }

    private void initListener() {
        retrainButton.setOnClickListener(this);
        scanQrImg.setOnClickListener(this);
        displayQrImg.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        relieveButton.setOnClickListener(this);
    }

    private void getIntentValue() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String image = intent.getStringExtra("image");
                // The image arrives as a string and BitmapUtility turns it into a bitmap. A null
                // or empty string leaves the view as the layout set it. Dismiss is wrapped in its
                // own try, so an exception there is logged and the image is still shown.
                if (image != null && !image.equals("")) {
                    try{
                        ProgressDialogUtility.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    imageView.setImageBitmap(BitmapUtility.stringToBitmapPlain(image));
                }
                try {
                    String entryType = intent.getStringExtra("entryType");
                    apMappingId = intent.getStringExtra("apMappingId");
                    // Only an entryType equal to Out, in any letter case, shows the relieve
                    // button. Null, empty or any other value hides it.
                    if (entryType != null && !entryType.isEmpty() && entryType.equalsIgnoreCase("Out")) {
                        relieveButton.setVisibility(View.VISIBLE);
                    } else {
                        relieveButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRetrainFace = intent.getBooleanExtra("RetrainFace", false);
                // The retrain controls are only made visible here, never hidden, so when the flag
                // is false they keep their layout visibility.
                if (isRetrainFace) {
                    locationId = intent.getStringExtra("LocationId");
                    retrainButton.setVisibility(View.VISIBLE);
                    retrainAgainText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickDone() {
        finish();
    }

    /**
     * Each navigation action finishes this screen after starting the next, so back does not return
     * to this result.
     */
    public void onClickScanQR() {
        startActivity(new Intent(ScanQrResultActivity.this, ScanQrActivity.class));
        finish();
    }
    public void onClickDisplayQr() {
        startActivity(new Intent(ScanQrResultActivity.this, ProfileQrCodeActivity.class));
        finish();
    }

    public void onClickRetrainFaceData() {
        // locationId holds a value only when the RetrainFace extra was true; otherwise null is
        // passed on.
        startActivity(new Intent(ScanQrResultActivity.this, FaceShowUserInfo.class).putExtra("LocationId", locationId));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from the five views registered in initListener, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_scan_qr:
                onClickScanQR();
                break;
            case R.id.iv_display_qr:
                onClickDisplayQr();
                break;
            case R.id.btn_retrain_data:
                onClickRetrainFaceData();
                break;
            case R.id.btn_done:
                onClickDone();
                break;
            case R.id.btn_relieve:
                onClickRelieve();
                break;
        }
    }

    public void onClickRelieve() {
        // The progress dialog stays open until onReceiveResponse dismisses it.
        ProgressDialogUtility.show(ScanQrResultActivity.this,getString(R.string.processing_dot));
        ServerCallUtility_New.reliefLocker(ScanQrResultActivity.this,apMappingId);
    }


    @Override
    public void onReceiveResponse(String response, String tag, String apiEncKey) {
        switch (tag) {
            // An empty tag is treated as a failed call: it closes the progress dialog and shows a
            // generic error unless the screen is closing.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        if (!isFinishing()) {
                            AlertDialogBuilderUtility.createAlertDialog(ScanQrResultActivity.this, "Error", "Something went wrong. Please try again later.");
                        }
                    }
                });
                break;
            case "RELIEVE_AP_MAPPING":
                // Every reply closes the progress dialog that onClickRelieve showed.
                ProgressDialogUtility.dismiss();
                try {
                    // From here every early return leaves the screen without a message: an empty
                    // body, a body Gson cannot parse, or a missing msg, requestProcesses or
                    // response.
                    if (response.matches("")) {
                        return;
                    }
                    final MainResponseModel rsModel;
                    try {
                        rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        return;
                    }

                    if (rsModel.getMsg() == null) {
                        return;
                    }

                    // A null error marks success. Otherwise the server's error message is shown in
                    // an error dialog.
                    if (rsModel.getMsg().getError() == null) {

                        MainRequestProcessModel rpObject = rsModel.getMsg().getRequestProcesses();

                        if (rpObject == null) {
                            return;
                        }
                        if (rpObject.getResponse() == null) {

                            return;
                        }
                        AESUtility.decryptRequestMessage(rpObject.getResponse(), apiEncKey);
                        // The success path hides the relieve button so it cannot be pressed again,
                        // then shows an alert tagged LOCKER_BOOKED that onReceiveAlertResponse
                        // answers.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    relieveButton.setVisibility(View.GONE);
                                    AlertDialogBuilderUtility.createAlert(ScanQrResultActivity.this, "Success","Released Successfully.", "Ok","", "LOCKER_BOOKED");
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // rsModel is final so the runnable can read the error message it
                                // carries.
                                String errorMsg = rsModel.getMsg().getError().getMessage();
                                AlertDialogBuilderUtility.createAlertDialog(ScanQrResultActivity.this, getString(R.string.error), errorMsg);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isPositive, String tag) {
        // Only the positive answer to the LOCKER_BOOKED alert closes the screen. A negative answer
        // or any other tag leaves it open.
        if (isPositive) {
            switch (tag) {
                case "LOCKER_BOOKED":
                    finish();
                    break;
            }
        }
    }

}
