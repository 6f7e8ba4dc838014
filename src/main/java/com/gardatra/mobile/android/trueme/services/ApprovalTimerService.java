/*
 * Counts down from 30 to 0 on the worker thread, sending each remaining second under "Progress"
 * with result code 2 to the ResultReceiver passed under "TimerService".
 */
package com.gardatra.mobile.android.trueme.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ApprovalTimerService extends IntentService {
    public ApprovalTimerService(){
        super("TimerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("TimerService");
        // Runs 31 times (30 through 0), one second apart, so 0 arrives about 30 seconds after 30.
        for (int i = 30; i >= 0; i--){
            Bundle bundle = new Bundle();
            bundle.putInt("Progress", i);
            if (receiver != null){
                // Send progress to the activity
                receiver.send(2, bundle);
            }
            // wait 1 sec for each loop
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e){
                e.printStackTrace();
            }

        }
    }


}
