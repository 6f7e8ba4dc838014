/*
 * Shows one shared, non-cancelable dialog with a text message, replacing any dialog already
 * showing, and lets callers close it or drop the stored reference.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;

public class ProgressDialogUtility {
    private static AlertDialog progressDialog;
    public static void show(Context context,String message){
        // Closes any earlier dialog first so only one is on screen; if that dismiss throws, the
        // error is printed and the new dialog still opens.
        if(progressDialog != null && progressDialog.isShowing()) {
            try{
                progressDialog.dismiss();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.progress_utility_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.progress_util_tv);
        textView.setText(message);
        // Because it is not cancelable, back presses and outside taps leave it open, so callers
        // must call dismiss().
        progressDialog =  new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(view)
                .show();
    }

    public static void dismiss(){
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }catch (Exception ew){

        }
    }
    /**
     * Forgets the dialog without closing it, so a showing dialog stays visible and dismiss() can
     * no longer reach it.
     */
    public static void clearDialog(){
        progressDialog = null;
    }
}
