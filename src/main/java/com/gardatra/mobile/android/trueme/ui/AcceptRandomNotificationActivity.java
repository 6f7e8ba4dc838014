/*
 * Shows a full-screen alert that can appear over the lock screen. The alert is filled from the
 * launching intent's message, title, alert time and expiry time, and the user can approve or
 * decline it. onCreate wires the views, reads the extras, optionally plays a bundled sound and
 * schedules a one-minute auto close, and onResume asks SyncService to refresh the AppEvent model.
 * Approving forwards the location and notification details to OrgDetailsActivity, while declining
 * cancels the status-bar notification. Every exit path stops the ringtone and closes through
 * finishActivity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;

import java.util.ArrayList;

public class AcceptRandomNotificationActivity extends AppCompatActivity {

    private TextView msgText,showTime, showEndTime;
    private TextView titleText;
    /**
     * Extras copied from the launching intent in getIntentValue; any of them stays null when the
     * sender left it out.
     */
    private String msg, title, alertTime, expiryDate, locationId, notificationId, source;
    private boolean isPlayRingtone;
    private RelativeLayout approveButtonLayout;
    private boolean isSyncComplete = false;
    private boolean isAppOpen;
    private FloatingActionButton decline, approve;
    /**
     * Starts from the intent extra and is also set to true in onClickApprove when the expiry time
     * has already passed.
     */
    private boolean notificationExpired;
    private String notificationReceivedOn;
    /**
     * Held so that approve, decline, the auto close and onPause can all stop the same sound; it is
     * null when no sound was requested.
     */
    private Ringtone ringtone;
    private BroadcastReceiver myBroadcastReceiver;
    private Handler autoPlayHandler = new Handler();
    /**
     * Runs the one-minute auto close; onDestroy clears its queue.
     */
    private Handler autoCloseHandler = new Handler();

    private Runnable autoPlayRunnable;
    private Runnable autoCloseRunnable;
    /**
     * Counts pauses so that the first onPause leaves the ringtone playing; see onPause.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the content view so the window can show over the lock screen; dismissKeyguard
        // adds the version-specific calls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_accept_random_notification);
        dismissKeyguard();

        // initView must run first because getIntentValue writes into the text views, and
        // getIntentValue must precede playRingTone, which reads isPlayRingtone from the extras.
        initView();
        getIntentValue();

        //play ringtone
        playRingTone();

        //Auto close notification activity
        autoCloseNotification();
    }

    private void playRingTone() {
        if (isPlayRingtone) {
            try {
                // Builds an android.resource URI to the app's raw new_alert sound, so
                // RingtoneManager plays the packaged file rather than a system tone.
                Uri notificationUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.new_alert);
                // getRingtone can return null; the exception from play is then caught and the
                // alert stays silent.
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        msgText = findViewById(R.id.tv_msg);
        titleText = findViewById(R.id.tv_title);
        approveButtonLayout = findViewById(R.id.approve_btn_layout);
        showTime = findViewById(R.id.tv_show_request_time);
        showEndTime = findViewById(R.id.tv_show_end_request);

        decline = findViewById(R.id.fab_decline);
        approve = findViewById(R.id.fab_approve);

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDecline();
            }
        });

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickApprove();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            msg = intent.getStringExtra("Message");
            title = intent.getStringExtra("Title");
            alertTime = intent.getStringExtra("alertTime");
            expiryDate = intent.getStringExtra("expiryDate");
            locationId = intent.getStringExtra("locationId");

            // Defaults to false when the extra is absent, so only an explicit flag or a late
            // approval marks the alert expired.
            notificationExpired = intent.getBooleanExtra("notificationExpired", false);
            try {
                notificationReceivedOn = intent.getStringExtra("notificationReceivedOn");
            } catch (Exception e) {
            }

            try {
                notificationId = intent.getStringExtra("notificationId");
            } catch (Exception e) {
            }

            try {
                source = intent.getStringExtra("source");
            } catch (Exception e) {
            }
            msgText.setText(msg);
            titleText.setText(title);
            showTime.setText("Alert Time : " + DateAndTimeUtility.getLocalTime(alertTime));
            showEndTime.setText("Expiration Time : " + DateAndTimeUtility.getLocalTime(expiryDate));
            // Without an IsRing extra the flag stays false and playRingTone does nothing.
            isPlayRingtone = intent.getBooleanExtra("IsRing", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset on every resume, just before a new sync is requested.
        isSyncComplete = false;
        sendSyncReq();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastReceiver, new IntentFilter("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(myBroadcastReceiver, new IntentFilter("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED"));
        }
    }

    private void sendSyncReq() {
        try {
            // Only the AppEvent model is requested; the name goes through
            // ModelsSyncDateUtility.getModelList before being passed to SyncService under
            // ModelNameList.
            String[] modelNames = new String[]{"AppEvent"};
            ArrayList<String> modelNameList = ModelsSyncDateUtility.getModelList(modelNames);

            Intent intent = new Intent(this, SyncService.class);
            intent.putStringArrayListExtra("ModelNameList", modelNameList);
            startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTime(String epochTime) {
        if (epochTime == null) return "";

        String date = DateAndTimeUtility.getLocalDate(epochTime);
        String time = DateAndTimeUtility.getLocalTime(epochTime);
        if (time == null) {
            return " ";
        }
        if (date == null) {
            return " ";
        }
        return date+ "  " + time;
    }

    private void dismissKeyguard() {
        // API 27 and later use the activity-level lock-screen calls, and older releases get the
        // equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    public void onClickDecline() {
        if (ringtone != null) {
            ringtone.stop();
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the status-bar notification with this fixed id before closing.
        manager.cancel(12345);
        finishActivity();
    }

    public void onClickApprove() {
        if (ringtone != null) {
            ringtone.stop();
        }

        // An approval after the expiry instant sets the expired flag; for example, an expiry of
        // 10:00 and an approval at 10:05 gives currentTime greater than endTimeInMillis.
        long endTimeInMillis = DateAndTimeUtility.toDateMillis(expiryDate);
        String startTime = DateAndTimeUtility.getLocalTime(alertTime);
        long currentTime = System.currentTimeMillis();
        // Answered after its expiration time: OrgDetailsActivity reports the check-in as delayed.
        if (currentTime > endTimeInMillis) {
            notificationExpired = true;
        }

        Intent intent = new Intent(getApplicationContext(), OrgDetailsActivity.class);
        // Required because the activity is started from the application context rather than from
        // this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isLocationId", true);
        intent.putExtra("locationId", locationId);
        // Optional extras are forwarded only when present and non-empty, so OrgDetailsActivity
        // sees them as absent rather than empty.
        if (notificationId != null) {
            if (!notificationId.isEmpty()) {
                intent.putExtra("notificationId", notificationId);
            }
        }
        if (source != null) {
            if (!source.isEmpty()) {
                intent.putExtra("source", source);
            }
        }
        if (notificationReceivedOn != null) {
            if (!notificationReceivedOn.isEmpty()) {
                intent.putExtra("notificationReceivedOn", notificationReceivedOn);
            }
        }
        // The expired extra is sent only when true, so its absence means the alert was answered in
        // time.
        if (notificationExpired) {
            intent.putExtra("notificationExpired", true);
        }
        getApplicationContext().startActivity(intent);
        // Closes the alert once OrgDetailsActivity has been launched.
        finishActivity();

    }

    private void finishActivity() {
        // When isAppOpen is false, the alert also removes its task from recents on API 21 and
        // later; otherwise it only finishes.
        if (!isAppOpen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                super.finishAndRemoveTask();
            } else {
                super.finish();
            }
        } else {
            finish();
        }
    }

    private void autoCloseNotification() {
        // One minute after creation, the alert silences itself and closes even if the user never
        // answered.
        autoCloseHandler.postDelayed(autoCloseRunnable = new Runnable() {
            public void run() {
                try {
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    finishActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 60 * 1000);
    }

    private void autoPlayRingtone() {
        autoPlayHandler.postDelayed(autoPlayRunnable = new Runnable() {
            public void run() {
                Log.d("HandlerInVerifyOTP", "Yes");
                autoPlayHandler.postDelayed(autoPlayRunnable, 60*1000);
            }
        }, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        // The first pause after creation is ignored and the sound keeps playing; each later pause
        // stops it.
        if (count == 0) {
            count++;
        } else {
            try {
                if (ringtone != null) {
                    ringtone.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending auto close so that it cannot call finishActivity after the activity is
        // gone.
        autoCloseHandler.removeCallbacksAndMessages(null);
    }
}
