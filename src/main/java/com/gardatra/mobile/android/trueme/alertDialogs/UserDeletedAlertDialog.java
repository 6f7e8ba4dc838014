/*
 * Inflates the user_removed_alert_dialog layout and shows it as a dialog that back presses and
 * outside touches can't close. Tapping its ok view calls onUserDeleted on the Context that was
 * passed in.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;

public class UserDeletedAlertDialog {
    TextView title,desc,ok;

    public interface UserDeletedListener{
        void onUserDeleted();
    }

    AlertDialog alertDialog=null;

    public void showDialog(final Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addDialog = layoutInflater.inflate(R.layout.user_removed_alert_dialog,null);

        title = (TextView) addDialog.findViewById(R.id.usr_rmv_title);
        desc = (TextView) addDialog.findViewById(R.id.usr_rmv_desc);
        ok = (TextView) addDialog.findViewById(R.id.usr_rmv_ok);

        // The cast runs only when ok is tapped, so a Context that doesn't implement
        // UserDeletedListener still shows the dialog but throws ClassCastException on the tap.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserDeletedListener)context).onUserDeleted();
            }
        });

        alertDialog = new AlertDialog.Builder(context).setView(addDialog).setCancelable(false).show();
    }
}
