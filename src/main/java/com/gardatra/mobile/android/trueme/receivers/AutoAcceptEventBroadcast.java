/*
 * Starts AutoAcceptEventActivity for any broadcast this receiver gets, without reading the
 * incoming intent's action or extras.
 */
package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.ui.AutoAcceptEventActivity;

public class AutoAcceptEventBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context mContext, Intent intent) {
        Intent approvalIntent = new Intent(mContext, AutoAcceptEventActivity.class);
        // A receiver's context is not an activity, so NEW_TASK is needed; setFlags also replaces
        // any other flags on the intent.
        approvalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(approvalIntent);
    }
}
