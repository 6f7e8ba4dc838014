package com.gardatra.mobile.android.trueme;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its visible views, one a line, rows of its lists and its dialogs (for assertions on what the user sees). */
public final class Texts {
    private Texts() {
    }

    public static String of(Activity a) {
        return of(a.getWindow().getDecorView());
    }

    /** Lays the window out first (frames don't run on their own here), so lists have made their rows. */
    public static String of(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /** The shown row of a list whose TextView nameId starts with name; fails when there is none. */
    public static View row(RecyclerView list, int nameId, String name) {
        of(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(nameId);
            if (t != null && t.getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in\n" + of(list));
    }

    /** The texts of the last dialog shown while it is showing, else "". */
    public static String ofDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : of(d.getWindow().getDecorView());
    }

    /** Clicks a view of the last dialog shown. */
    public static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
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
