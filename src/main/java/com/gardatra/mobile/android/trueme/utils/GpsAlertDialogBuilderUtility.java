package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class GpsAlertDialogBuilderUtility {
    public static void showAlertDialog(final Context context){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);

        builder.setMessage("This App need user's location details");
        builder.setCancelable(false);
        builder.setPositiveButton("I understand", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GpsTurnOnUtility gpsTurnOnUtility=new GpsTurnOnUtility(context);
            }
        });
        // Deny casts the context to Activity, so callers must pass an Activity and not an
        // application context.
        builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity)context).finish();
            }
        });
        builder.show();
    }
}
