package com.gardatra.mobile.android.trueme.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.DurationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.adapters.MeetingCalendarAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.UpcomingEventModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.ValidEventDateUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Day calendar of one meeting room (a sub-location with meetingRoom 1), with the bookings the
 * server reports for that day (UPCOMING_EVENTS). The user picks a free start time and duration and
 * goes on to CreateMeetingNew, which adds the guests and leads to UpcomingCalendarDoneActivity.
 * Extras: orgIndex, locationIndex (into getAllActiveOrgUser), SubLocIndex, IsConference and the
 * eventId of a requested meeting being scheduled. Also opened from the meeting room list.
 */
public class UpcomingCalendarActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private static final Integer[] DURATIONS = {15, 30, 45, 60, 75, 90, 105, 120};

    private Toolbar toolbar;
    private TextView roomName, selectedDate, startTime;
    private RecyclerView calendarRecycler;
    private Spinner durationSpinner;
    private Button next;

    private int orgIndex, locationIndex, subLocIndex;
    private boolean isConference;
    private String eventId, locationId, subLocId, date, time;
    private List<UpcomingEventModel> bookedEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_calendar);
        initView();
        setToolbar();
        getIntentValue();
        Calendar today = Calendar.getInstance();
        onDateSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.tb_upcoming_calendar);
        roomName = (TextView) findViewById(R.id.tv_upcoming_room_name);
        selectedDate = (TextView) findViewById(R.id.tv_upcoming_date);
        startTime = (TextView) findViewById(R.id.tv_upcoming_start_time);
        calendarRecycler = (RecyclerView) findViewById(R.id.rv_upcoming_calendar);
        durationSpinner = (Spinner) findViewById(R.id.sp_upcoming_duration);
        next = (Button) findViewById(R.id.btn_upcoming_next);

        startTime.setHint("Start time");
        next.setText(getString(R.string.next));
        calendarRecycler.setLayoutManager(new LinearLayoutManager(this));
        durationSpinner.setAdapter(new DurationSpinnerAdapter(this, DURATIONS));
        selectedDate.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerTheme,
                    (view, year, month, day) -> onDateSelected(year, month, day),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
            dialog.show();
        });
        startTime.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new TimePickerDialog(this, R.style.TimePickerTheme, (view, hour, minute) -> {
                time = TimeFormatterUtility.getFormattedTime(hour, minute);
                startTime.setText(time);
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
        });
        next.setOnClickListener(v -> onClickNext());
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        orgIndex = intent.getIntExtra("orgIndex", 0);
        locationIndex = intent.getIntExtra("locationIndex", 0);
        subLocIndex = intent.getIntExtra("SubLocIndex", 0);
        isConference = intent.getBooleanExtra("IsConference", true);
        eventId = intent.getStringExtra("eventId");
        try {
            GetActiveOrgLocationModel org = CreateMeetingUtility.getAllActiveOrgUser(this).get(orgIndex);
            LocationInfo location = org.getLocationInfo().get(locationIndex);
            LocationInfo.SubLocs room = location.getSubLocs().get(subLocIndex);
            locationId = location.getLocationId();
            subLocId = room.getId();
            roomName.setText(room.getName() + ", " + org.getOrgName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen day and asks the server for the room's bookings of that day.
     */
    private void onDateSelected(int year, int month, int day) {
        date = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year);
        selectedDate.setText(date);
        bookedEvents = new ArrayList<>();
        showCalendar();
        if (locationId == null) return;
        String dayStart = DateAndTimeUtility.getStartEndTimestamp(date, "00:00");
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.getUpcomingMeetings(this, locationId, subLocId, dayStart, DateAndTimeUtility.endTimeIsoTimeStamp(dayStart, 24 * 60));
    }

    /**
     * One row per quarter hour ("hh:mm a"); today's current quarter is marked.
     */
    private void showCalendar() {
        String[] allDayTime = new String[96];
        for (int i = 0; i < 96; i++)
            allDayTime[i] = String.format(Locale.US, "%02d:%02d %s", (i / 4) % 12 == 0 ? 12 : (i / 4) % 12, (i % 4) * 15, i < 48 ? "AM" : "PM");
        Calendar now = Calendar.getInstance();
        boolean isToday = date.equals(String.format(Locale.US, "%02d-%02d-%04d", now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)));
        String currentSlot = isToday ? TimeFormatterUtility.getFormattedTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) / 15 * 15) : "--";
        calendarRecycler.setAdapter(new MeetingCalendarAdapter(this, allDayTime, bookedEvents, 0, currentSlot));
        if (isToday) calendarRecycler.scrollToPosition(now.get(Calendar.HOUR_OF_DAY) * 4);
    }

    /**
     * The bookings come as a JSON array, alone or inside the response object. Their ISO start and
     * end are turned into the local "HH:mm" the calendar rows compare with.
     */
    private List<UpcomingEventModel> parseBookings(String response, String key) throws Exception {
        JSONObject msg = new JSONObject(response).getJSONObject("msg");
        String decrypted = AESUtility.decryptRequestMessage(msg.getJSONObject("requestProcesses").getString("response"), key);
        JSONArray array = null;
        if (decrypted.trim().startsWith("[")) array = new JSONArray(decrypted);
        else {
            JSONObject object = new JSONObject(decrypted);
            for (Iterator<String> keys = object.keys(); keys.hasNext() && array == null; )
                array = object.optJSONArray(keys.next());
        }
        List<UpcomingEventModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject event = array.getJSONObject(i);
            for (String field : new String[]{"eventDate", "eventEndDate"})
                if (event.optString(field).length() > 5) event.put(field, DateAndTimeUtility.getLocalTime(event.getString(field)));
            list.add(GsonUtility.getInstance().fromJson(event.toString(), UpcomingEventModel.class));
        }
        return list;
    }

    @Override
    public void onReceiveResponse(String response, String type, String key) {
        if (!type.startsWith("UPCOMING_CALENDAR")) return;
        List<UpcomingEventModel> list = new ArrayList<>();
        boolean failed = type.endsWith("_FAILURE");
        if (!failed) {
            try {
                list = parseBookings(response, key);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
        }
        final List<UpcomingEventModel> bookings = list;
        final boolean isFailure = failed;
        runOnUiThread(() -> {
            ProgressDialogUtility.dismiss();
            if (isFinishing()) return;
            bookedEvents = bookings;
            showCalendar();
            if (isFailure)
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
        });
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /**
     * The slot must lie in the future and overlap no booking of the day.
     */
    private void onClickNext() {
        if (time == null) {
            Toast.makeText(this, getString(R.string.please_enter_date_and_time), Toast.LENGTH_SHORT).show();
            return;
        }
        int duration = (Integer) durationSpinner.getSelectedItem();
        String start = DateAndTimeUtility.getStartEndTimestamp(date, time);
        if (!ValidEventDateUtility.isValidStartDate(start)) {
            Toast.makeText(this, getString(R.string.start_date_must_be_grater_than_current), Toast.LENGTH_SHORT).show();
            return;
        }
        int from = minutes(time), to = from + duration;
        for (UpcomingEventModel event : bookedEvents) {
            try {
                if (from < minutes(event.getEventEndDate()) && minutes(event.getEventDate()) < to) {
                    Toast.makeText(this, "The room is booked from " + event.getEventDate() + " to " + event.getEventEndDate(), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        startActivity(new Intent(this, CreateMeetingNew.class).putExtra("orgIndex", orgIndex).putExtra("locationIndex", locationIndex)
                .putExtra("SubLocIndex", subLocIndex).putExtra("IsConference", isConference).putExtra("eventId", eventId)
                .putExtra("StartDate", start).putExtra("EndDate", DateAndTimeUtility.endTimeIsoTimeStamp(start, duration))
                .putExtra("Duration", duration));
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }
}
