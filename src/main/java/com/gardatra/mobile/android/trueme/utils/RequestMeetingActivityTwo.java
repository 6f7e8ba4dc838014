package com.gardatra.mobile.android.trueme.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.DurationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Second step of requesting a meeting: date, time, duration and purpose for the host chosen in
 * RequestMeetingActivityOne ("participant": the host as Facilitator, pending, and the app user as
 * Member). The request is queued as a "Requested" Meeting without a location, which the host
 * settles on accepting (AcceptRequestMeeting), and a sync sends it.
 */
public class RequestMeetingActivityTwo extends AppCompatActivity {

    private static final Integer[] DURATIONS = {15, 30, 45, 60, 75, 90, 105, 120};

    private Toolbar toolbar;
    private TextView hostName, date, time;
    private EditText purpose;
    private Spinner durationSpinner;
    private Button send;
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_meeting_activity_two);
        toolbar = (Toolbar) findViewById(R.id.tb_request_meeting_two);
        hostName = (TextView) findViewById(R.id.tv_rmt_host_name);
        date = (TextView) findViewById(R.id.tv_rmt_date);
        time = (TextView) findViewById(R.id.tv_rmt_time);
        purpose = (EditText) findViewById(R.id.et_rmt_purpose);
        durationSpinner = (Spinner) findViewById(R.id.sp_rmt_duration);
        send = (Button) findViewById(R.id.btn_rmt_send);

        toolbar.setTitle(getString(R.string.meeting_request));
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        date.setHint(getString(R.string.date));
        time.setHint("Time");
        purpose.setHint("Purpose");
        send.setText(getString(R.string.send));
        participants = getIntent().getParcelableArrayListExtra("participant");
        if (participants == null) participants = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants)
            if ("Facilitator".equals(participant.getRole())) hostName.setText(participant.getName());
        durationSpinner.setAdapter(new DurationSpinnerAdapter(this, DURATIONS));

        date.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerTheme, (view, year, month, day) ->
                    date.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
            dialog.show();
        });
        time.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new TimePickerDialog(this, R.style.TimePickerTheme, (view, hour, minute) ->
                    time.setText(TimeFormatterUtility.getFormattedTime(hour, minute)),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
        });
        send.setOnClickListener(v -> onClickSend());
    }

    private void onClickSend() {
        String mPurpose = purpose.getText().toString().trim();
        if (mPurpose.isEmpty() || date.getText().length() == 0 || time.getText().length() == 0) {
            ToastUtility.showToast(this, "Please fill event details properly");
            return;
        }
        String start = DateAndTimeUtility.getStartEndTimestamp(date.getText().toString(), time.getText().toString());
        if (!ValidEventDateUtility.isValidStartDate(start)) {
            ToastUtility.showToast(this, getString(R.string.start_date_must_be_grater_than_current));
            return;
        }
        String end = DateAndTimeUtility.endTimeIsoTimeStamp(start, (Integer) durationSpinner.getSelectedItem());
        String lat = DbUtility.getLatitude(this), lng = DbUtility.getLongitude(this);
        String userId = DbUtility.getAppUser(this).getId();
        String stamp = TimestampUtility.getStamp();
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = Header2SetterUtility.header2Setter("0", "1", stamp, userId, userId,
                stamp, VersionUtility.getPlatformVersion(), VersionUtility.getPlatformVersion(), lat, lng, lat, lng);
        Event_SetRequestProcessUtility.createEvent(this, "0", "0", lat, lng, "", "", "", "", "Meeting", "Meeting", mPurpose,
                "Requested", start, String.valueOf(TimestampUtility.eventDuration(start, end)), end, "", 0, header,
                UUID.randomUUID().toString(), participants, new ArrayList<>(), new CreateAccessPassModel.EventSubLocationBean(), new ArrayList<>());
        startService(new Intent(this, SyncService.class));
        ToastUtility.showToast(this, getString(R.string.request_sent));
        finishAffinity();
        startActivity(new Intent(this, TruMeHomeActivity.class));
        AnimateScreenUtility.animateScreen2(this);
    }
}
