package com.gardatra.mobile.android.trueme.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;

/**
 * Confirmation before requesting a weekly off for a team member. Yes is passed to the host as the
 * "REQUEST_LEAVE" alert answer, the same answer the team screens' own confirmation gives; the
 * host keeps the attendance id it asked about. Either button closes the dialog.
 */
public class TakeOffFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Confirmation")
                .setMessage("Do you want to request for weekly off?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    if (getActivity() instanceof AlertDialogBuilderUtility.AlertDialogResponseListener) {
                        ((AlertDialogBuilderUtility.AlertDialogResponseListener) getActivity()).onReceiveAlertResponse(true, "REQUEST_LEAVE");
                    }
                })
                .setNegativeButton("No", null)
                .create();
    }
}
