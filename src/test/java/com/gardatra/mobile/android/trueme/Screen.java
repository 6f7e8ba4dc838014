package com.gardatra.mobile.android.trueme;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user sees of a list or a dialog. */
public final class Screen {
    private Screen() {
    }

    /** The row at position of a list, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The texts of a TextView (by id) in every row of a list. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The message of the dialog shown last, or null when none is showing. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : messageOf(d);
    }

    /** The messages of all dialogs still showing (a reply from the server may put up another one meanwhile). */
    public static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) messages.add(messageOf(d));
        return messages;
    }

    private static String messageOf(Dialog d) {
        // Plain alerts show android.R.id.message, the app's own confirmation layout hide_done_message.
        TextView message = d.findViewById(android.R.id.message);
        if (message == null || message.getText().length() == 0) message = d.findViewById(R.id.hide_done_message);
        return message == null ? null : message.getText().toString();
    }
}
