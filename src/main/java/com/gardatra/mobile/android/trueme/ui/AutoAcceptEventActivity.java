/*
 * Shows an incoming pass request full-screen over the lock screen, optionally ringing, and lets
 * the user approve or decline it. onCreate reads the notification extras into the views and arms a
 * 60-second auto-close. Each onResume starts a SyncService run for the AppEvent model and
 * registers a receiver for the sync-completed broadcast; the receiver loads the matching event
 * from the local database into the screen. The isApproved and isSyncComplete flags make approval
 * wait for that event: a request made before sync sits behind the please-wait layout until the
 * receiver finishes it, while one made after sync runs updateEvent at once.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;

import java.util.List;

/**
 * Implements the image listener so that a participant picture arriving later as an encoded string
 * can replace the current image.
 */
public class AutoAcceptEventActivity extends AppCompatActivity implements GetParticipantImageUtility.ImageReceivedListener {

    private Ringtone ringtone;
    private boolean isPlayRingtone;
    private TextView titleText;
    private TextView msgText;

    /**
     * Set true only by the sync receiver after the event is found locally, and reset on every
     * onResume; updateEvent runs only while it is true, which is what keeps event non-null there.
     */
    private boolean isSyncComplete = false;

    private RelativeLayout approveButtonLayout, pleaseWaitLayout;

    private TextView orgName, subLocName;
    private TextView showTime;
    private TextView showEndTime;
    private TextView locName;
    private FloatingActionButton decline, approve;
    private ImageView memberImage;
    private RelativeLayout approvedTickLayout;
    /**
     * Pending-approval flag: set from the IsAutoApprove extra or by the approve button, and
     * consumed by the receiver once sync completes.
     */
    private boolean isApproved;

    private Handler autoPlayHandler;
    private Runnable autoPlayRunnable;
    private Handler autoCloseHandler;
    private Runnable autoCloseRunnable;
    private BroadcastReceiver myBroadcastReceiver;
    /**
     * Filled by checkIfEventRequested from the local database; null until a sync-completed
     * broadcast finds the event.
     */
    private Sync_RqProcessResponseModel.AppEventBean event;
    private String eventId;
    /**
     * Comes from the ActivityOpen extra; when false, closing also removes the task (see
     * finishActivity).
     */
    private boolean isAppOpen;
    /**
     * Counts pauses so that only the first one leaves the ringtone playing (see onPause).
     */
    private int count = 0;

    public AutoAcceptEventActivity() {
        // The no-argument Handler binds to the looper of the thread constructing the activity,
        // which is the main thread for an activity the framework creates.
        autoPlayHandler = new Handler();
        autoCloseHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //show over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_auto_accept_event);
        dismissKeyguard();
        // initView must run before getIntentValue, which writes into the views, and getIntentValue
        // before playRingTone, which reads isPlayRingtone from the extras.
        initView();

        getIntentValue();

        playRingTone();

        autoCloseNotification();
        // Only creates the receiver object; registration happens in onResume, which runs after
        // onCreate, so the field is set by then.
        setBroadcastReceiver();

    }

    //playing ringtone
    private void playRingTone() {
        // Plays only when the IsRing extra was true; any failure getting or playing the ringtone
        // is logged and the screen stays silent.
        if (isPlayRingtone) {
            try {
                Uri sound = Uri.parse("android.resource://" + getPackageName() + "/2131820544");
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), sound);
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
        pleaseWaitLayout = findViewById(R.id.please_wait_layout);
        approvedTickLayout = findViewById(R.id.approved_layout);
        memberImage = findViewById(R.id.iv_member_image);
        locName = findViewById(R.id.tv_loc_name);
        orgName = findViewById(R.id.tv_org_name);
        subLocName = findViewById(R.id.tv_sub_loc_name);
        showTime = findViewById(R.id.tv_show_request_time);
        showEndTime = findViewById(R.id.tv_show_end_request);
        decline = findViewById(R.id.fab_decline);
        approve = findViewById(R.id.fab_approve);

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDecline();
            }
        });
        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickApprove();
            }
        });
    }

    //getting notification values
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            eventId = intent.getStringExtra("EventId");
            String message = intent.getStringExtra("Message");
            String title = intent.getStringExtra("Title");

            msgText.setText(message);

            isPlayRingtone = intent.getBooleanExtra("IsRing", false);
            isAppOpen = intent.getBooleanExtra("ActivityOpen", false);
            String org_name = intent.getStringExtra("OrgName");
            String loc_name = intent.getStringExtra("LocName");

            orgName.setText(org_name);
            locName.setText(loc_name);

            // Auto-approve hides the buttons and shows please-wait; the approval itself is
            // completed by the sync receiver once the event is in the local database.
            isApproved = intent.getBooleanExtra("IsAutoApprove", false);
            if (isApproved) {
                approveButtonLayout.setVisibility(View.GONE);
                pleaseWaitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the first entry of the list returned by OtherParticipantsUtility and asks
     * GetParticipantImageUtility for that user's bitmap; an empty list, an exception or a null
     * result leaves the current image in place.
     */
    private void getParticipantImage(Sync_RqProcessResponseModel.AppEventBean event) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
        participants = OtherParticipantsUtility.getOtherParticipants(AutoAcceptEventActivity.this,
                event.getData().getParticipants());
        Bitmap bitmap = null;
        try {
            bitmap = new GetParticipantImageUtility().getImageCallback(AutoAcceptEventActivity.this, participants.get(0).getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            memberImage.setImageBitmap(bitmap);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume because each resume starts a new sync, so an approve tap made
        // before that sync's broadcast arrives waits for it.
        isSyncComplete = false;
        sendSyncReq();
        // Not exported, so only broadcasts from this app reach it. onPause unregisters it, so
        // every resume must register again.
        // ContextCompat.registerReceiver needs androidx.core 1.9, newer than the build can link.
        IntentFilter syncFilter = new IntentFilter("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) registerReceiver(myBroadcastReceiver, syncFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(myBroadcastReceiver, syncFilter);
    }

    //updating data's locally
    private void sendSyncReq() {
        // Asks SyncService to sync only the AppEvent model, using the ModelNameList built by
        // ModelsSyncDateUtility; a failed start is logged and leaves isSyncComplete false, so any
        // approval stays pending.
        String[] strings = {"AppEvent"};
        try {
            startService(new Intent(AutoAcceptEventActivity.this, SyncService.class)
                    .putStringArrayListExtra("ModelNameList", ModelsSyncDateUtility.getModelList(strings)));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBroadcastReceiver() {
        myBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Check if the event is now in the local db
                if (checkIfEventRequested()) {
                    // Broadcasts that arrive while the event is still not in the local db change
                    // nothing, so the screen keeps waiting for a later sync.
                    getParticipantImage(event);
                    // isSyncComplete is set before approveEvent because approveEvent calls
                    // updateEvent only when that flag is true; isApproved is cleared here and
                    // approveEvent sets it again.
                    if (isApproved) {
                        isApproved = false;
                        isSyncComplete = true;
                        approveEvent();
                    } else {
                        isSyncComplete = true;
                    }
                }
            }
        };
    }

    //checking values from local db
    private boolean checkIfEventRequested() {

        try {
            // Any exception during the lookup, including a null eventId reaching matches, lands in
            // the empty catch below and returns false; an empty list also returns false.
            List<Sync_RqProcessResponseModel.AppEventBean> appEventBeans = DbUtility.getAppEventsList(AutoAcceptEventActivity.this);

            for (Sync_RqProcessResponseModel.AppEventBean event : appEventBeans) {
                // String.matches compares the whole id against eventId read as a regular
                // expression.
                if (event.getId().matches(eventId)) {
                    this.event = event;
                    // A missing sub-location, or any failure reading it, hides that line instead
                    // of aborting the lookup.
                    try {
                        String subLocationName = event.getData().getEventSubLocation().getName();
                        subLocName.setText(subLocationName);
                    } catch (Exception e) {
                        subLocName.setVisibility(View.GONE);
                    }

                    msgText.setText(getString(R.string.new_pass_request));
                    showTime.setText(getString(R.string.from_a) + " " + getTime(event.getData().getEventDate()));
                    showEndTime.setText(getString(R.string.to_a) + " " + getTime(event.getData().getEventEndDate()));
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
                    // The title becomes the name of the first participant whose role is Member,
                    // ignoring case; without one the title keeps whatever it already shows.
                    for (int i = 0; i < participants.size(); i++) {
                        if (participants.get(i).getRole().equalsIgnoreCase("Member")) {
                            titleText.setText(participants.get(i).getName());
                            break;
                        }
                    }

                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    //date and time convertor
    private String getTime(String stringDate) {
        // Returns "" for a null input and " " when either local conversion returns null; otherwise
        // date and time are joined by two spaces, e.g. date D and time T give "D  T".
        if (stringDate == null) {
            return "";
        }
        String date = DateAndTimeUtility.getLocalDate(stringDate);
        String time = DateAndTimeUtility.getLocalTime(stringDate);
        if (time == null) {
            return " ";
        } else if (date == null) {
            return " ";
        }
        return date + "  " + time;
    }

    @SuppressLint("NewApi")
    //Show over the lock screen, turn the screen on and dismiss the keyguard
    private void dismissKeyguard() {
        // From API 27 the activity methods replace the window flags used on older versions; the
        // @SuppressLint above covers these calls, which this version check guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            );
        }
    }

    //decline button click listener
    public void onClickDecline() {
        // Declining stops the sound, cancels notification 1234 and closes the screen without
        // changing the event.
        if (ringtone != null) {
            ringtone.stop();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234);
        finishActivity();
    }

    private void approveEvent() {
        // Called from the receiver only after isSyncComplete has been set, so on this path the
        // tick is shown and updateEvent runs.
        approveButtonLayout.setVisibility(View.GONE);
        pleaseWaitLayout.setVisibility(View.GONE);
        approvedTickLayout.setVisibility(View.VISIBLE);
        isApproved = true;
        if (isSyncComplete) {
            updateEvent();
        }
    }

    private void updateEvent() {
        // Relies on event being set, which holds because callers reach here only with
        // isSyncComplete true, and that is set only after checkIfEventRequested has found the
        // event.
        event.getData().setShowLater(true);
        // The size of this location list drives the branch below: exactly one entry lets the
        // meeting be accepted without asking the user for a location.
        List<OrgUserLocationModel> list = CreateMeetingUtility.validateLocationAdapter(AutoAcceptEventActivity.this);

        // Approver-for-pass events with at least one approver mark both the current user's
        // approver entry and participant entry Accepted, save the event, close after 3 s and
        // return early; with no approvers they fall through to the shared cancel-and-close at the
        // end.
        if (event.getData().getApproverForPass() == 1) {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers = event.getData().getApprovers();
            if (approvers != null && approvers.size() > 0) {
                for (int index = 0; index < approvers.size(); index++) {
                    if (approvers.get(index).getUserId().equalsIgnoreCase(DbUtility.getAppUser(AutoAcceptEventActivity.this).getId())) {
                        approvers.get(index).setStatus("Accepted");
                        event.getData().setApprovers(approvers);
                        isApproved = false;
                        break;
                    }
                }
                for (int index = 0; index < event.getData().getParticipants().size(); index++) {
                    if (event.getData().getParticipants().get(index).getUserId().equalsIgnoreCase(DbUtility.getAppUser(AutoAcceptEventActivity.this).getId())) {
                        event.getData().getParticipants().get(index).setStatus("Accepted");
                        isApproved = false;
                        break;
                    }
                }
                new ModifyEventUtility().modifyEvent(AutoAcceptEventActivity.this, event);
                approveButtonLayout.setVisibility(View.GONE);
                approvedTickLayout.setVisibility(View.VISIBLE);
                pleaseWaitLayout.setVisibility(View.GONE);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(1234);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
                return;
            }
        } else {
            // Other events mark only the current user's approver entry; a match saves the event
            // and schedules a close after 2 s, and the 3 s close at the end of the method is
            // scheduled as well.
            if (event.getData().getApprovers() != null && event.getData().getApprovers().size() > 0) {
                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers = event.getData().getApprovers();
                for (int index = 0; index < approvers.size(); index++) {
                    if (approvers.get(index).getUserId().equalsIgnoreCase(DbUtility.getAppUser(AutoAcceptEventActivity.this).getId())) {
                        approvers.get(index).setStatus("Accepted");
                        event.getData().setApprovers(approvers);
                        new ModifyEventUtility().modifyEvent(AutoAcceptEventActivity.this, event);
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(1234);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                        break;
                    }
                }
            }
            // A non-empty organization id on the event location, or a single user location, lets
            // AcceptRequestMeeting accept directly; otherwise SelectEventLocation opens with the
            // event id so the user picks a location.
            if ((event.getData().getEventLocation() != null && event.getData().getEventLocation().getOrgId() != null && !event.getData().getEventLocation().getOrgId().equals("")) || list.size() == 1) {
                approveButtonLayout.setVisibility(View.GONE);
                approvedTickLayout.setVisibility(View.VISIBLE);
                pleaseWaitLayout.setVisibility(View.GONE);
                AcceptRequestMeeting acceptRequestMeeting = new AcceptRequestMeeting(AutoAcceptEventActivity.this, eventId);
                acceptRequestMeeting.autoAcceptMeeting();
                isApproved = false;
            } else {
                Intent intent = new Intent(AutoAcceptEventActivity.this, SelectEventLocation.class)
                        .putExtra("EventType", "Meeting")
                        .putExtra("eventId", eventId);
                startActivity(intent);
                AnimateScreenUtility.animateScreen(AutoAcceptEventActivity.this);
            }
        }
        // Reached by every path except the early return above: cancels the notification and closes
        // after 3 s, even after SelectEventLocation has been started.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    //approve button click listener
    public void onClickApprove() {
        // Stopping the ringtone first means a tap silences the screen even while approval still
        // waits for sync.
        if (ringtone != null) {
            ringtone.stop();
        }
        isApproved = true;
        // Before sync completes, the request is parked behind please-wait; the receiver sees
        // isApproved and calls approveEvent once the event is loaded.
        if (isSyncComplete) {
            updateEvent();
        } else {
            approvedTickLayout.setVisibility(View.GONE);
            approveButtonLayout.setVisibility(View.GONE);
            pleaseWaitLayout.setVisibility(View.VISIBLE);
        }

    }

    private void finishActivity() {
        // When the screen was started with the app closed, finishAndRemoveTask removes the task as
        // well; below API 21, and when the app was open, the activity only finishes.
        if (!isAppOpen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    //autoclose notification
    private void autoCloseNotification() {
        // Sixty seconds after onCreate the screen stops ringing and closes whether or not the user
        // answered; onDestroy removes this callback so it cannot fire after the activity is gone.
        autoCloseRunnable = new Runnable() {
            @Override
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
        };
        autoCloseHandler.postDelayed(autoCloseRunnable, 60000);
    }

    //repeating one-minute tick, currently only logs
    private void autoPlayRingtone() {
        // First runs 1 ms after posting, then re-posts itself every 60000 ms, so once started it
        // keeps ticking until the handler's callbacks are removed.
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("HandlerInVerifyOTP", "Yes");
                autoPlayHandler.postDelayed(autoPlayRunnable, 60000);
            }
        };

        int delay = 1;
        autoPlayHandler.postDelayed(autoPlayRunnable, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume: no broadcasts are received while paused, and
        // the next resume starts a fresh sync.
        unregisterReceiver(myBroadcastReceiver);
        // The first pause leaves the ringtone playing; each later pause stops it.
        if (count == 0) {
            ++count;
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
        // Removing the callbacks keeps a pending auto-close from calling finish on a destroyed
        // activity.
        autoCloseHandler.removeCallbacksAndMessages(null);
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    @Override
    public void onImageReceived(String image) {
        // Ignored while finishing, or for a null or empty string; otherwise the string is decoded
        // with BitmapUtility, and runOnUiThread lets this be called from any thread, running at
        // once when already on the UI thread.
        if (isFinishing()) {
            return;
        }
        if (image == null || image.equals("")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                memberImage.setImageBitmap(BitmapUtility.stringToBitmap(image));
            }
        });
    }
}
