/*
 * Builds Material Snackbars anchored to a view. The public methods always pass no action, which
 * means short duration. The private overload adds an action coloured with buttonColor and switches
 * to long duration when showAction is true. getSnackBar returns the bar unshown so the caller can
 * adjust it, while showSnackBar shows it at once.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.gardatra.mobile.android.trueme.R;

public class SnackBarUtility {

    public static void showSnackBar(Context context, View view, String msg) {
        showCustomSnackbar(context, view, msg, false, "", null);
    }

    public static Snackbar getSnackBar(Context context, View view, String msg) {
        return getSnackBar(context, view, msg, false, "", null);
    }

    private static void showCustomSnackbar(Context context, View view, String msg,
                                           boolean showAction, String actionText,
                                           View.OnClickListener listener) {
        getSnackBar(context, view, msg, showAction, actionText, listener).show();
    }

    private static Snackbar getSnackBar(Context context, View view, String msg, boolean showAction, String actionText, View.OnClickListener listener) {

        // Duration is tied to showAction: long when an action is added, short otherwise.
        Snackbar snackbar = Snackbar.make(view, msg, showAction ?
                Snackbar.LENGTH_LONG :
                Snackbar.LENGTH_SHORT);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = layout.findViewById(R.id.snackbar_text);
        TextView actionTextView = layout.findViewById(R.id.snackbar_action);

        // The action text and colour are applied only with an action, so listener may be null when
        // showAction is false.
        if (showAction) {
            snackbar.setAction(actionText, listener);
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.buttonColor));
        }

        return snackbar;
    }

}
