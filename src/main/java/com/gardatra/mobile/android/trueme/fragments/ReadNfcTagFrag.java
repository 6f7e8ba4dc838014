/*
 * Reads a shared profile from an NFC tag and hands it to ReadProfileActivity. Reader mode starts
 * at once only when that activity reports no camera but NFC present. NfcTagReaderUtility receives
 * the tag callbacks and calls onTagRead with JSON text. That text is parsed into ShareProfileModel
 * on the UI thread after reader mode is switched off. readOtherProfile turns reader mode back on
 * for the next tag, and the host must be ReadProfileActivity because the result is delivered
 * through a cast to it.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.ui.ReadProfileActivity;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.NfcTagReaderUtility;

public class ReadNfcTagFrag extends Fragment implements NfcTagReaderUtility.TagReadCallback {

    /**
     * Polls only for NFC-A tags and passes them on without the system first checking them for NDEF
     * content.
     */
    public static int READER_FLAGS =
            NfcAdapter.FLAG_READER_NFC_A |
                    NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    Activity activity;
    NfcTagReaderUtility nfcTagReaderUtility;
    LinearLayout progressHolder;
    TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.read_nfc_tag_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initialiseViews();
        // Built before enableReaderMode, because reader mode is registered with this object as its
        // callback.
        nfcTagReaderUtility = new NfcTagReaderUtility(this);
        // Reader mode starts here only in the NFC-without-camera case; otherwise it waits for a
        // later enableReaderMode or readOtherProfile call.
        if (!ReadProfileActivity.cameraPresent && ReadProfileActivity.nfcPresent) {
            enableReaderMode();
        }
    }

    private void initialiseViews() {
        // Looked up on the activity, so these views must exist in the activity's hierarchy rather
        // than only in this fragment's layout.
        progressHolder = activity.findViewById(R.id.read_prof_progress_holder);
        progressText = activity.findViewById(R.id.read_prof_prog_text);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void enableReaderMode() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // getDefaultAdapter returns null on devices without NFC, and then enabling reader mode
        // simply does nothing.
        if (nfcAdapter != null) {
            nfcAdapter.enableReaderMode(getActivity(), nfcTagReaderUtility, READER_FLAGS, null);
        }
    }

    public void disableReaderMode() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null)
            nfcAdapter.disableReaderMode(getActivity());
    }

    @Override
    public void onTagRead(final String data) {
        // onTagRead may arrive off the main thread, so switching reader mode off and handing the
        // profile to the activity are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switched off before parsing so a further tap cannot deliver another profile
                // while this one is handled; readOtherProfile re-enables it.
                disableReaderMode();
                ShareProfileModel profileModel = GsonUtility.getInstance().fromJson(data, ShareProfileModel.class);
                ((ReadProfileActivity) activity).onReceiveUser(profileModel);
            }
        });
    }

    public void readOtherProfile() {
        enableReaderMode();
    }
}
