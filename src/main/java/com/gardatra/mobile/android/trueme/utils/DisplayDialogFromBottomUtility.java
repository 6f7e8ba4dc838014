package com.gardatra.mobile.android.trueme.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Moves an already shown dialog to the bottom of the screen at full width.
 */
public class DisplayDialogFromBottomUtility {

    public static void displayDialog(Context context, android.app.AlertDialog alertDialog) {
        placeAtBottom(alertDialog);
    }

    public static void displayDialogv7(Context context, androidx.appcompat.app.AlertDialog alertDialog) {
        placeAtBottom(alertDialog);
    }

    private static void placeAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
