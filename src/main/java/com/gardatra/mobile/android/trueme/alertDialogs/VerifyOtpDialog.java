/*
 * Shows the verify_otp_dialog layout as a dialog that can't be cancelled and passes a tap on its
 * ok view to VerifyOtp on the given Context. That Context must implement VerifyOTPListener, or the
 * cast fails at tap time.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;

public class VerifyOtpDialog {
    TextView title,desc,ok;
    AlertDialog alertDialog=null;

    public interface VerifyOTPListener{
        void VerifyOtp();
    }

    public void showDialog(final Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addDialog = layoutInflater.inflate(R.layout.verify_otp_dialog,null);

        // The layout must declare these ids; if findViewById returns null for usr_rmv_ok, the
        // setOnClickListener call below throws NullPointerException.
        title = (TextView) addDialog.findViewById(R.id.usr_rmv_title);
        desc = (TextView) addDialog.findViewById(R.id.usr_rmv_desc);
        ok = (TextView) addDialog.findViewById(R.id.usr_rmv_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VerifyOTPListener)context).VerifyOtp();
            }
        });
        alertDialog = new AlertDialog.Builder(context).setView(addDialog).setCancelable(false).show();
    }
}
