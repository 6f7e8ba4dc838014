/*
 * Builds and shows the app's dialogs: a two-button confirmation whose answer goes back to the
 * calling Activity, a plain message with an Ok button, and a title-and-icon dialog that either
 * closes itself after two seconds or waits for Ok. createAlert reports clicks through
 * AlertDialogResponseListener, which the context itself must implement, and keeps the latest
 * confirmation in a static field so dismissDialog can close it from elsewhere. The icon dialogs
 * pick a tick or a close drawable from a flag.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardatra.mobile.android.trueme.R;

public class AlertDialogBuilderUtility {

    /**
     * Last confirmation shown by createAlert; null until the first call and not cleared after a
     * dismiss.
     */
    private static AlertDialog alertDialog;

    /**
     * The context is cast to AlertDialogResponseListener, so a context that does not implement it
     * throws ClassCastException before any view is built. The tag is handed back unchanged with
     * the answer so one listener can tell several alerts apart; Yes reports true and No false.
     */
    public static void createAlert(Context context, String title, String msg, String btnLable, String btnLable2, final String tag)
    {
        final AlertDialogResponseListener alertDialogResponseListener = ((AlertDialogResponseListener) context);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hide_done_confirm_layout, null);
        TextView txtTitle = view.findViewById(R.id.hide_done_title);
        TextView txtMsg = view.findViewById(R.id.hide_done_message);
        TextView txtNo = view.findViewById(R.id.hide_done_no);
        TextView txtYes = view.findViewById(R.id.hide_done_yes);
        // A null or empty second label hides the No button, leaving a one-button alert.
        if(btnLable2 == null){
            txtNo.setVisibility(View.GONE);
        }
        if(btnLable2 != null && btnLable2.equalsIgnoreCase("")){
            txtNo.setVisibility(View.GONE);
        }
        txtTitle.setText(title);
        txtMsg.setText(msg);
        // Each label is padded with two spaces on each side.
        txtNo.setText("  "+btnLable2+"  ");
        txtYes.setText("  "+btnLable+"  ");


        // Only the most recently shown alert is kept in the static field, and dismissDialog acts
        // on that one. Each click handler dismisses the alert it belongs to.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).show();
        alertDialog = dialog;
        txtNo.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          alertDialogResponseListener.onReceiveAlertResponse(false,tag);
                                          dialog.dismiss();
                                      }
                                  }
        );
        txtYes.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          alertDialogResponseListener.onReceiveAlertResponse(true,tag);
                                          dialog.dismiss();
                                      };
});
    }

        /**
         * Does nothing before createAlert has run; afterwards it acts only on the most recent
         * confirmation.
         */
        public static void dismissDialog() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    /**
     * Any exception from show is printed and swallowed, so the caller is not told when the dialog
     * fails to appear.
     */
    public static void createAlertDialog(Context context, String title, String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        try {
            builder.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Auto-closing variant: the Ok button is left as the layout defines it, and the dialog is
     * dismissed 2000 ms after it is shown. isTickShow true shows the check-circle drawable, false
     * the close drawable.
     */
    public static void showCustomSuccessDialog(Context mContext, String title, boolean isTickShow){
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_alert_dialog);
        TextView tvTitle = dialog.findViewById(R.id.tv_success_title);
        ImageView iTick = dialog.findViewById(R.id.iv_success_tick);

        if(isTickShow){
            iTick.setBackground(mContext.getResources().getDrawable(R.drawable.check_circle_outline));
        }else {
            iTick.setBackground(mContext.getResources().getDrawable(R.drawable.close));
        }
        tvTitle.setText(title);

        Button btnSuccess = dialog.findViewById(R.id.btn_success_alert_ok);
        try {
            dialog.show();
            // The delayed dismiss is posted to the main looper, so it runs on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Variant that stays open until Ok: the button is made visible, and its click first dismisses
     * the dialog and then calls onClickCustomDialogOk.
     */
    public static void showCustomSuccessFaceDialog(Context mContext, String title, boolean isTickShow, CustomDialogInterface customDialogInterface){
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_alert_dialog);
        TextView tvTitle = dialog.findViewById(R.id.tv_success_title);
        ImageView iTick = dialog.findViewById(R.id.iv_success_tick);

        if(isTickShow){
            iTick.setBackground(mContext.getResources().getDrawable(R.drawable.check_circle_outline));
        }else {
            iTick.setBackground(mContext.getResources().getDrawable(R.drawable.close));
        }
        tvTitle.setText(title);

        Button btnSuccess = dialog.findViewById(R.id.btn_success_alert_ok);
        btnSuccess.setVisibility(View.VISIBLE);
        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                customDialogInterface.onClickCustomDialogOk();

            }
        });

            dialog.show();

    }

    public interface CustomDialogInterface{
        void onClickCustomDialogOk();
    }


    public interface AlertDialogResponseListener
    {
        void onReceiveAlertResponse(boolean response, String tag);
    }
}
