package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. The context is expected to be an Activity; for any other context the
 * window-based calls do nothing.
 */
public class KeyboardUtility {

    /**
     * Hides the keyboard from the focused view, if there is one.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard even when no view has focus, and keeps it hidden when the window next
     * gains focus.
     */
    public static void hideKeyboardForced(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Shows the keyboard for the focused view.
     */
    public static void showKeyboard(Context context) {
        View view = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (view != null) {
            getManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            getManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void toggleShow(Context context) {
        getManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void toggleHide(Context context) {
        if (context instanceof Activity) {
            View view = ((Activity) context).getWindow().getDecorView();
            getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
