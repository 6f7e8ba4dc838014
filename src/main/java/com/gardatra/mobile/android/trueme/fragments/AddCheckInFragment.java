/*
 * Presents a dialog that requests an update to a check-in or check-out time. The arguments supply
 * the record id, location, source ("checkIn" or "checkOut"), a base date, a prior in-time, a
 * remark and the stored in and out times, and getBundleData turns these into a prefilled date and
 * time. Touching the date or time field opens a picker that writes its result back into that
 * field. Save combines the two fields into a timestamp, checks that a check-out is later than the
 * in-time, then shows a progress dialog and sends the request through ServerCallUtility_New. The
 * host activity must implement OnFragmentInteractionListener.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.ValidEventDateUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AddCheckInFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Record id from the arguments, sent with the save request.
     */
    private String id;
    /**
     * Prior check-in timestamp; when it is present, a check-out must be later than it.
     */
    private String inTime;
    private String locationId;
    private TextView save, cancel,tv_add_CheckIn;
    private EditText checkIn_date, checkIn_time,remark;
    private Context context;
    /**
     * Either "checkIn" or "checkOut". It picks the title, which stored time prefills the field,
     * and whether save validates against inTime.
     */
    private String source;
    /**
     * Base date shown in the date field. It anchors the date picker's range and the next-day
     * rollover.
     */
    private String selectedDate;
    public AddCheckInFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onAttach from the host and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_checkin, container, false);
        // Drops the dialog's title bar. requestFeature has to run before the window's content is
        // added, which is why the call sits here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        context = getActivity();
        initView(view);
        initListener();
        // Must follow initView, since it writes into the fields. The date picker later reads the
        // selectedDate that this call stores.
        getBundleData();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        return view;
    }

    private void initListener(){
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }


    private void initView(View view){
        save = view.findViewById(R.id.add_checkin_save);
        cancel = view.findViewById(R.id.add_checkin_cancel);
        checkIn_date = view.findViewById(R.id.txt_checkin_date);
        checkIn_time = view.findViewById(R.id.txt_checkin_time);
        tv_add_CheckIn = view.findViewById(R.id.tv_add_CheckIn);
        remark = view.findViewById(R.id.et_enter_remark);
    }

    //get data from Bundle and set it
    private void getBundleData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            locationId = bundle.getString("locationId");
            source = bundle.getString("source");
            inTime = bundle.getString("inTime");
            String remarks = bundle.getString("remark");
            if(remarks!=null && !remarks.isEmpty())
                remark.setText(remarks);
            selectedDate = bundle.getString("selectedDate");
            checkIn_date.setText(selectedDate);
            // "hour" holds the check-in time and "min" holds the check-out time, each in seconds;
            // a missing key defaults to 0.
            int hr = bundle.getInt("hour",0);
            int min = bundle.getInt("min",0);
            // Seconds become minutes, which are then split into hour and minute. For example,
            // 34200 gives 570 minutes, which is 09:30.
            hr = hr / 60;
            int checkInMinute = hr % 60;
            int checkInHour = hr / 60;
            // A check-in hour of 24 or more has 24 subtracted; the date is left as it is.
            if (checkInHour >= 24) {
                checkInHour = checkInHour - 24;
            }

            // Check-out uses the same split: 90000 seconds give 1500 minutes, which is hour 25 and
            // minute 0, and that wraps to 01:00 below.
            min = min / 60;
            int checkOutMinute = min % 60;
            int checkOutHour = min / 60;
            // A check-out past midnight also moves to the following day. The new date is the base
            // date's timestamp plus one calendar day, shown as dd-MM-yyyy, and it is applied only
            // when source is "checkOut".
            if (checkOutHour >= 24) {
                checkOutHour = checkOutHour - 24;
                String outDate = "";
                long minuteTimeStamp = DateAndTimeUtility.getMillis(DateAndTimeUtility.isoTimeStamp(selectedDate,10,0,0));
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date date = new Date(minuteTimeStamp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DATE, 1);
                outDate = dateFormat.format(calendar.getTime());
                if (source.equalsIgnoreCase("checkOut")) {
                    checkIn_date.setText(outDate);
                }
            }
            // Defaults to the current time. A stored time replaces it only when its hour is above
            // 0, so a stored time in the midnight hour, such as 00:30, still shows the current
            // time.
            String formattedTime = TimeFormatterUtility.getFormattedTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            if (source.equalsIgnoreCase("checkIn")) {
                tv_add_CheckIn.setText("Request Check-In Update");
                if(checkInHour>0 && checkInMinute>=0)
                    formattedTime = TimeFormatterUtility.getFormattedTime(checkInHour,checkInMinute);
            } else if (source.equalsIgnoreCase("checkOut")) {
                tv_add_CheckIn.setText("Request Check-Out Update");
                if(checkOutHour>0 && checkOutMinute>=0)
                    formattedTime = TimeFormatterUtility.getFormattedTime(checkOutHour,checkOutMinute);
            }
            checkIn_time.setText(formattedTime);
        }
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // DatePicker months start at 0, hence the +1 before formatting.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String day = String.valueOf(selectedDay);
            String month = String.valueOf(selectedMonth + 1);
            String year = String.valueOf(selectedYear);
            checkIn_date.setText(DateFormatterUtility.formatDate(day, month, year));
        }
    };

    /*DatePicker for From date*/
    private void setOnClickDateFrom() {
        checkIn_date.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on every touch event, before the action is checked.
                KeyboardUtility.hideKeyboard(context);
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                    int YEAR = cal.get(Calendar.YEAR);
                    int MONTH = cal.get(Calendar.MONTH);
                    int DATE = cal.get(Calendar.DATE);

                    // The picker opens on today's date, which may lie outside the range set below.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, datePickerListener, YEAR, MONTH, DATE);

                    final Calendar maxDate = Calendar.getInstance();
                    maxDate.setTimeInMillis(System.currentTimeMillis());
                    maxDate.add(Calendar.DATE, 1);
                    final long max = maxDate.getTimeInMillis();
                    // Selectable range: the selected date up to one day after it
                    long minuteTimeStamp = DateAndTimeUtility.getMillis(DateAndTimeUtility.isoTimeStamp(selectedDate,10,0,0));
                    // 24*60*60*1000 is 86,400,000 ms, one day, which is small enough to stay
                    // within int before it is added to the long.
                    datePickerDialog.getDatePicker().setMaxDate(minuteTimeStamp+(24*60*60*1000));
                    datePickerDialog.getDatePicker().setMinDate(minuteTimeStamp);
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.setTitle("Select the date");
                    datePickerDialog.show();
                    // Returning false on the press lets the EditText handle it as usual; the later
                    // events of the same gesture are consumed.
                    return false;
                }
                return true;
            }
        });
    }

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // The chosen time, as formatted by TimeFormatterUtility, replaces the field's text;
            // the date field is not touched.
            String time = TimeFormatterUtility.getFormattedTime(selectedHour,selectedMinute);
            checkIn_time.setText(time);
        }
    };

    /*TimePicker for From Time*/
    private void setOnClickTimeFrom() {
        checkIn_time.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(context);
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                    int HOUR = cal.get(Calendar.HOUR_OF_DAY);
                    int MIN = cal.get(Calendar.MINUTE);
                    // The final true selects a 24-hour picker, which starts at the current time.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, timePickerListener, HOUR, MIN, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                    return false;
                }
                return true;
            }
        });
    }

    private void setCurrentTimeAndDate(){
        String formattedTime = TimeFormatterUtility.getFormattedTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        checkIn_time.setText(formattedTime);
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));
        checkIn_date.setText(date);
    }

    /**
     * Forwards to the host only while attached, since mListener is null after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails at once here, with a RuntimeException that names
        // it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_checkin_cancel:
                dismiss();
                break;
            case R.id.add_checkin_save:
                // Joins the date and time field texts into one timestamp string through
                // DateAndTimeUtility.
                String dateTime = DateAndTimeUtility.getStartEndTimestamp(checkIn_date.getText().toString()  ,checkIn_time.getText().toString());
                String remarkStr = remark.getText().toString();

                // The check applies only when source is exactly "checkOut" and an in-time is
                // known; otherwise the request is sent without it.
                if(inTime!=null && "checkOut".equals(source)){
                        if(!ValidEventDateUtility.isEndDateGtStartDate(inTime,dateTime)){
                            ToastUtility.showToast(context,"Attendance Out time must be greater than Attendance In time");
                            // Returning here keeps the dialog open and sends nothing, so the user
                            // can correct the time.
                            return;
                        }
                }

                // The progress dialog is shown just before the request is sent.
                ProgressDialogUtility.show(context,getString(R.string.please_wait_dot));
                ServerCallUtility_New.addSuperVisorCheckInOut(context,id,locationId,dateTime,source,remarkStr);
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
