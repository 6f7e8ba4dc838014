/*
 * Scans a QR code with the camera, decrypts its text with AESUtility, parses the result as JSON
 * into ShareProfileModel and passes it to ReadProfileActivity. The scanner view is the fragment's
 * entire layout. The lifecycle methods work in pairs: onPause and onResume stop and resume the
 * preview, and onStop and onStart release and reopen the camera, with cameraReleased recording
 * that the release happened. A code that fails to decrypt or parse, or that lacks either required
 * field, resumes the preview so scanning continues.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.ui.ReadProfileActivity;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ReadQrCodeFrag extends Fragment implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;
    ReadProfileActivity activity;
    /**
     * Set in onStop and cleared in onStart. It stops the first onStart from opening the camera a
     * second time, since onActivityCreated has already opened it.
     */
    private boolean cameraReleased;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle inInstanceState) {
        scannerView = new ZXingScannerView(getActivity());
        return scannerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ReadProfileActivity) getActivity();
        // Set before the camera starts. Each resumeCameraPreview call also names this fragment as
        // the receiver of the next scan.
        scannerView.setResultHandler(this);
        // The camera is opened here; onStop releases it and onStart reopens it.
        scannerView.startCamera();
        scannerView.resumeCameraPreview(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview stops while paused; the camera itself stays open until onStop.
        scannerView.stopCameraPreview();
    }

    @Override
    public void onStop() {
        super.onStop();
        scannerView.stopCamera();
        cameraReleased = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cameraReleased) {
            scannerView.startCamera();
            cameraReleased = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.resumeCameraPreview(this);
    }

    @Override
    public void handleResult(Result result) {
        try {

            // Decryption or parsing can throw, and the catch below turns any failure into another
            // scan attempt.
            String finalData = AESUtility.decrypt(activity, result.getText(), true);
            Gson gson = GsonUtility.getInstance();
            ShareProfileModel model = gson.fromJson(finalData, ShareProfileModel.class);
            // A model with getNo or getEo null is not accepted as a profile, so the preview
            // resumes and waits for another code.
            if (model.getNo() == null || model.getEo() == null) {
                scannerView.resumeCameraPreview(this);
            } else {
                activity.onReceiveUser(model);
                // After a valid profile the preview stays stopped until readOtherProfile or the
                // next onResume restarts it.
                scannerView.stopCameraPreview();
            }
        } catch (Exception e) {
            // Any exception, including one from a null parse result, is ignored apart from
            // resuming the preview.
            scannerView.resumeCameraPreview(this);
        }

    }

    public void readOtherProfile() {
        scannerView.resumeCameraPreview(this);
    }
}
