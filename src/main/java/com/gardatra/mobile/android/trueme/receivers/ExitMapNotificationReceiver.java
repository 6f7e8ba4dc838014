package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.ui.ExitMapActivity;

public class ExitMapNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent does nothing. Extras are never read, so any broadcast reaching here opens
        // the exit map.
        if(intent != null){
            Intent exitMapIntent = new Intent(context, ExitMapActivity.class);
            // a receiver context is not an activity, so a new task is required
            exitMapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(exitMapIntent);
        }
    }
}
