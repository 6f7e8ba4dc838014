/*
 * Builds two confirmation dialogs for an action on a card. Both report the outcome through
 * CardActionListener, which the passed context must implement. Each passes back the event,
 * subservice, action and position exactly as given, plus whether the user confirmed, so one
 * listener can handle every card and action. askConfirmation is a plain yes/no prompt.
 * cancelPassDialog also asks for a reason and stores it on the event before reporting a
 * confirmation.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

public class CardHideAndDoneAlertDialog {


    public static void askConfirmation(Context cxt, Sync_RqProcessResponseModel.AppEventBean appEvent, String subservice, String title, String message, int position, String cardAction) {

        CardActionListener listener = (CardActionListener) cxt;

        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(cxt.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.hide_done_confirm_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.hide_done_title);
        TextView messageView = (TextView) view.findViewById(R.id.hide_done_message);

        TextView noView = (TextView) view.findViewById(R.id.hide_done_no);
        TextView yesView = (TextView) view.findViewById(R.id.hide_done_yes);
        titleView.setText(title);
        messageView.setText(message);

        // Cancellable, so back or an outside tap closes the dialog without calling the listener;
        // only the two buttons report a result.
        AlertDialog alertDialog = new AlertDialog.Builder(cxt)
                .setView(view)
                .setCancelable(true)
                .show();

        noView.setOnClickListener(v -> {
            listener.onActionConfirmed(appEvent, subservice, cardAction, position, false);
            alertDialog.dismiss();
        });

        yesView.setOnClickListener(v -> {
            listener.onActionConfirmed(appEvent, subservice, cardAction, position, true);
            alertDialog.dismiss();
        });

    }

    public static void cancelPassDialog(Context cxt, Sync_RqProcessResponseModel.AppEventBean appEvent, String subservice, String title, String message, int position, String cardAction) {

        CardActionListener listener = (CardActionListener) cxt;

        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(cxt.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.cancel_pass_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.hide_done_title_v);
        TextView messageView = (TextView) view.findViewById(R.id.hide_done_message_v);

        TextView noView = (TextView) view.findViewById(R.id.hide_done_no_v);
        TextView yesView = (TextView) view.findViewById(R.id.hide_done_yes_v);
        EditText et_reason = (EditText) view.findViewById(R.id.et_reason);
        titleView.setText(title);
        messageView.setText(message);

        // Not cancellable, so this dialog ends only through Yes or No, and each of them calls the
        // listener.
        AlertDialog dialog = new AlertDialog.Builder(cxt).setView(view).setCancelable(false).show();

        yesView.setOnClickListener(v -> {
            String reason = et_reason.getText().toString().trim();
            // The trimmed reason, even an empty one, is written onto the event before the listener
            // runs, so the listener sees it. Choosing No leaves the event's reason unchanged.
            appEvent.getData().setStatusReason(reason);
            listener.onActionConfirmed(appEvent, subservice, cardAction, position, true);
            dialog.dismiss();
        });

        noView.setOnClickListener(v -> {
            listener.onActionConfirmed(appEvent, subservice, cardAction, position, false);
            dialog.dismiss();
        });

    }

    public interface CardActionListener {

        void onActionConfirmed(Sync_RqProcessResponseModel.AppEventBean appEvent, String subservice, String cardAction, int position, boolean actionConfirmed);
    }
}
