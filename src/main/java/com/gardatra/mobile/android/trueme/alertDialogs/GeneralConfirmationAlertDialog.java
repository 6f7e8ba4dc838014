/*
 * Shows a reusable yes/no dialog and reports the choice through AlertDialogResponseListener, which
 * the passed context must implement. The caller's tag, int and string values are handed back
 * unchanged with the answer, so one listener can tell apart several dialogs. Passing a null
 * negative title hides the No button and leaves a single Yes button. The dialog is returned so the
 * caller can close it later.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardatra.mobile.android.trueme.R;

public class GeneralConfirmationAlertDialog {


    public static AlertDialog showAlert(Context cxt, String title, String message, String negbtnTitle, String posBtnTitle, String tag, boolean cancelable, int extraData, String stringData) {

        AlertDialogResponseListener listener = (AlertDialogResponseListener) cxt;

        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(cxt.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.hide_done_confirm_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.hide_done_title);
        TextView messageView = (TextView) view.findViewById(R.id.hide_done_message);

        TextView noView = (TextView) view.findViewById(R.id.hide_done_no);
        TextView yesView = (TextView) view.findViewById(R.id.hide_done_yes);

        titleView.setText(title);

        messageView.setText(message);

        if (negbtnTitle != null) {
            // Button labels are padded with two spaces on each side to widen the tap area around
            // the text.
            noView.setText("  " + negbtnTitle + "  ");

        } else {
            noView.setVisibility(View.GONE);
        }

        yesView.setText("  " + posBtnTitle + "  ");

        // With cancelable set to true, back or an outside tap closes the dialog without calling
        // the listener.
        AlertDialog alertDialog = new AlertDialog.Builder(cxt)
                .setView(view)
                .setCancelable(cancelable)
                .show();

        noView.setOnClickListener(v -> {
            listener.onReceiveAlertResponse(tag, false, extraData, stringData);
            alertDialog.dismiss();
        });

        yesView.setOnClickListener(v -> {
            listener.onReceiveAlertResponse(tag, true, extraData, stringData);
            alertDialog.dismiss();
        });

        return alertDialog;
    }

    public interface AlertDialogResponseListener {
        void onReceiveAlertResponse(String tag, boolean actionConfirmed, int extraData, String stringData);
    }
}
