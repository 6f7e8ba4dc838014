/*
 * Shows a titled bottom dialog listing event participants through CreateEventParticipantsAdapter,
 * which receives the context, the list and the index string unchanged. It uses the AppCompat
 * dialog, so it is shown through displayDialogv7, not the displayDialog used by the other dialogs.
 * The dialog is also kept in a field so that dismissDialog can close it later.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CreateEventParticipantsAdapter;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DisplayDialogFromBottomUtility;

import java.util.List;

@SuppressLint("InflateParams")
public class RemoveParticipantsAlertDialog {
    AlertDialog alertDialog;

    public AlertDialog showParticipants(Context context, String title, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants, String index) {

        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listlayout, null);

        TextView titleTxt = v.findViewById(R.id.listTitle);
        TextView send = v.findViewById(R.id.listSend);
        View line = v.findViewById(R.id.listSeparatorLine);
        line.setVisibility(View.GONE);
        send.setVisibility(View.GONE);
        titleTxt.setText(title);

        RecyclerView recyclerView = v.findViewById(R.id.listListview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CreateEventParticipantsAdapter adapter = new CreateEventParticipantsAdapter(context, participants, index);
        recyclerView.setAdapter(adapter);

        // create and show are called separately, and the dialog must be showing before it is
        // repositioned as a bottom dialog.
        alertDialog = new AlertDialog.Builder(context).setView(v).create();
        alertDialog.show();

        DisplayDialogFromBottomUtility.displayDialogv7(context, alertDialog);

        return alertDialog;
    }

    /**
     * Works only after showParticipants has stored a dialog in alertDialog.
     */
    public void dismissDialog() {
        alertDialog.dismiss();
    }
}
