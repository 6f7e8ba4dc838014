package com.gardatra.mobile.android.trueme;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** What a screen shows: the texts of its visible views, one a line (for assertions on what the user sees). */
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
}
