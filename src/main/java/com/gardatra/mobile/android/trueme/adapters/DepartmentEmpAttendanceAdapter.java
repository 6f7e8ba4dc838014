/*
 * Binds a list of employee attendance records for one chosen date into cards in a RecyclerView.
 * Each card shows the name with mobile number, designation and sub-location, a coloured status
 * line, check-in and check-out times, the shift, a remark, and gross and net durations. When the
 * chosen date is today, the card also shows how long the employee has been checked in, either as a
 * live counter or as a fixed span. Buttons on the card open a confirm dialog that marks the
 * employee absent on the server, or open the location-tracking or access-history screens with the
 * row's ids as extras. The holder keeps its own CountDownTimer, which is cancelled on every rebind
 * and on recycle.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.DepartmentEmpAttendance;
import com.gardatra.mobile.android.trueme.ui.DepartmentEmployeeDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllLastAccessActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.tracking.MyTeamLocationTracking;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;

public class DepartmentEmpAttendanceAdapter extends RecyclerView.Adapter<DepartmentEmpAttendanceAdapter.MyTeamDetailHolder> {
    /**
     * Rows are read straight from this list by adapter position, and its size is the item count.
     */
    private List<DepartmentEmpAttendance> departmentEmpAttendances;
    private Context context;
    /**
     * Written only in onBindViewHolder, where it holds the last non-empty mobile number bound to
     * any row.
     */
    private String data = "";
    /**
     * selectedDate is passed on to both launched screens; dateOnly is compared with today's date
     * to decide whether the timer is shown, and is passed to the tracking screen.
     */
    private String selectedDate, dateOnly;
    /**
     * Holds the most recently shown confirm dialog, and the Yes and No handlers dismiss whatever
     * it refers to when clicked.
     */
    private AlertDialog alertDialog;

    public DepartmentEmpAttendanceAdapter(Context context, List<DepartmentEmpAttendance> departmentEmpAttendances, String selectedDate, String dateOnly) {
        this.context = context;
        this.departmentEmpAttendances = departmentEmpAttendances;
        this.selectedDate = selectedDate;
        this.dateOnly = dateOnly;
    }

    @NonNull
    @Override
    public MyTeamDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The card is inflated without a parent, so its layout params are set explicitly next:
        // full width and wrapping height.
        View view = inflater.inflate(R.layout.card_dept_emp_attend_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyTeamDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTeamDetailHolder holder, int position) {
        // When a mobile number is present, the displayed name becomes "Name - 12345". That
        // combined text is also what the initials thumbnail below is built from.
        String name = departmentEmpAttendances.get(position).name;
        String mobileNo = departmentEmpAttendances.get(position).mobileNo;
        if (mobileNo != null && !mobileNo.equals("")) {
            data = mobileNo;
            name = name + " - " + data;
        }
        holder.teamName.setText(name);
        // Designation and sub-location are joined with " / " only when both are non-empty. For
        // example, "Engineer" and "North" give "Engineer / North", and a blank designation gives
        // just "North".
        String titleInfo = "";
        if (departmentEmpAttendances.get(position).designation != null && !departmentEmpAttendances.get(position).designation.equals("")) {
            titleInfo = "" + departmentEmpAttendances.get(position).designation;
        }
        if (departmentEmpAttendances.get(position).subLocOffice != null && !departmentEmpAttendances.get(position).subLocOffice.equals("")) {
            if (!titleInfo.equals("")) {
                titleInfo = titleInfo + " / " + departmentEmpAttendances.get(position).subLocOffice;
            } else
                titleInfo = titleInfo + departmentEmpAttendances.get(position).subLocOffice;
        }
        holder.teamNumber.setText(titleInfo);
        if (name != null) {
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.teamInitials, name);
        } else {
            holder.teamInitials.setImageDrawable(null);
        }
        int offStatus = departmentEmpAttendances.get(position).offStatus;
        // Holders are reused, so visibility is set explicitly on every bind rather than relying on
        // the inflated defaults.
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.checkInOutLayout.setVisibility(View.VISIBLE);
        // Status drives both whether the mark-absent option is offered and the text colour below,
        // and every comparison ignores case.
        String status = departmentEmpAttendances.get(position).status;
        if (status.equalsIgnoreCase("Present")) {
            holder.markAbsentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.markAbsentLayout.setVisibility(View.GONE);
        }
        // The listener is created again on each bind and captures this bind's position to choose
        // the row sent to the server.
        holder.markAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View addReminderView = inflater.inflate(R.layout.hide_done_confirm_layout, null);
                TextView titleText = (TextView) addReminderView.findViewById(R.id.hide_done_title);
                TextView messageText = (TextView) addReminderView.findViewById(R.id.hide_done_message);
                TextView btnNo = (TextView) addReminderView.findViewById(R.id.hide_done_no);
                TextView btnYes = (TextView) addReminderView.findViewById(R.id.hide_done_yes);
                titleText.setText("Confirmation");
                messageText.setText("Do you want to mark this employee absent ?");
                btnNo.setText("  No  ");
                btnYes.setText("  Yes  ");
                // The dialog is non-cancelable, so only the No and Yes buttons close it.
                alertDialog = new AlertDialog.Builder(context)
                        .setView(addReminderView)
                        .setCancelable(false)
                        .show();

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is shown before the request starts, and this adapter
                        // does not hide it.
                        ProgressDialogUtility.show(context, "Processing");
                        // Only the row's attendance id and location id are sent to mark it absent.
                        ServerCallUtility_New.markAttendanceAbsent(context, departmentEmpAttendances.get(position).id, departmentEmpAttendances.get(position).locationId);
                        alertDialog.dismiss();
                    }
                });

            }
        });
        // For Present rows, dayType 0 to 4 appends a day-type suffix to the status. Any other
        // value sets no text in this switch.
        if (status.equalsIgnoreCase("Present")) {
            int dayType = departmentEmpAttendances.get(position).dayType;
            switch (dayType) {
                case 0:
                    String def = status + context.getString(R.string.weekly_off_a);
                    holder.status.setText(def);
                    break;
                case 1:
                    String text = status + context.getString(R.string.holiday_a);
                    holder.status.setText(text);
                    break;
                case 2:
                    String text1 = status + context.getString(R.string.leave_a);
                    holder.status.setText(text1);
                    break;
                case 3:
                    holder.status.setText(status);
                    break;
                case 4:
                    String text2 = status + context.getString(R.string.half_day_a);
                    holder.status.setText(text2);
                    break;
            }
            // These setText calls replace the day-type text rather than adding to it. For example,
            // dayType 1 with earlyLeave 1 shows the status plus the early-exit string, and the
            // holiday suffix is lost.
            int earlyLeave = departmentEmpAttendances.get(position).earlyLeave;
            int lateArrival = departmentEmpAttendances.get(position).lateArrival;
            if (earlyLeave == 1 && lateArrival == 1) {
                String text3 = status + context.getString(R.string.late_arrival_early_exit);
                holder.status.setText(text3);
            } else if (earlyLeave == 1) {
                String text3 = status + context.getString(R.string.early_exit_a);
                holder.status.setText(text3);
            } else if (departmentEmpAttendances.get(position).lateArrival == 1) {
                String text3 = status + context.getString(R.string.late_arrival);
                holder.status.setText(text3);
            }
            // Every Present variant, with or without suffixes, is coloured green.
            holder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (status.equalsIgnoreCase("Absent")) {
            holder.status.setText(status);
            holder.status.setTextColor(context.getResources().getColor(R.color.light_red));
        } else if (status.equalsIgnoreCase("Holiday")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.holiday_color));
            holder.status.setText(status);
        } else if (status.equalsIgnoreCase("Leave")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.leave_color));
            holder.status.setText(status);
        } else if (status.equalsIgnoreCase("Pending")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.light_red));
            holder.status.setText(status);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
            holder.status.setText(status);
        }

        // A penalty with a reason replaces the text with the bare status and the reason, such as
        // "Absent(Late)", and keeps the colour chosen above.
        if (departmentEmpAttendances.get(position).penality) {
            String statusReason = departmentEmpAttendances.get(position).statusReason;
            if (statusReason != null && !statusReason.isEmpty()) {
                String text5 = status + "(" + statusReason + ")";
                holder.status.setText(text5);
            }
        }

        // offStatus 1 or 2 is checked last, so it overrides both the text and the colour set by
        // every branch above.
        if (offStatus == 1) {
            holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
            holder.status.setText("Weekly Off (Pending)");
        } else if (offStatus == 2) {
            holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
            holder.status.setText("Compensatory Off (Pending)");
        }

        String checkInTime = departmentEmpAttendances.get(position).inTime;
        String checkOutTime = departmentEmpAttendances.get(position).outTime;
        // Times are converted for display by DateAndTimeUtility. Empty values clear the field so a
        // reused card does not keep another row's time.
        if (checkInTime != null && !checkInTime.equals("")) {
            String localTime = DateAndTimeUtility.getLocalTime(checkInTime);
            holder.checkInTime.setText(localTime);
        } else {
            holder.checkInTime.setText("");
        }
        if (checkOutTime != null && !checkOutTime.equals("")) {
            String localTime = DateAndTimeUtility.getLocalTime(checkOutTime);
            holder.checkOutTime.setText(localTime);
        } else {
            holder.checkOutTime.setText("");
        }
        String remark = departmentEmpAttendances.get(position).remark;
        if (remark != null && !remark.equals("")) {
            holder.showRemark.setText(remark);
        } else
            holder.showRemark.setText("");
        // Both userId and orgUserId must be present for the tracking and access-history buttons to
        // be shown, since both screens are started with these ids.
        if (departmentEmpAttendances.get(position).userId != null && departmentEmpAttendances.get(position).orgUserId != null) {
            holder.trackLoc.setVisibility(View.VISIBLE);
            holder.accessHistory.setVisibility(View.VISIBLE);
        } else {
            holder.trackLoc.setVisibility(View.GONE);
            holder.accessHistory.setVisibility(View.GONE);

        }
        int shiftFrom = departmentEmpAttendances.get(position).shiftFrom;
        int shiftTo = departmentEmpAttendances.get(position).shiftTo;
        // Without a shift name, the span is shown only when both ends are nonzero. With a name,
        // the result is "Name ( in  -  out )", and it is shown even when the ends are zero.
        if (departmentEmpAttendances.get(position).shiftName == null || departmentEmpAttendances.get(position).shiftName.isEmpty()) {
            if (shiftFrom != 0 && shiftTo != 0) {
                String inTime = DateAndTimeUtility.timeConversion(shiftFrom);
                String outTime = DateAndTimeUtility.timeConversion(shiftTo);
                holder.shiftTime.setText(inTime + "  -  " + outTime);
            } else {
                holder.shiftTime.setText("");
            }
        } else {
            String inTime = DateAndTimeUtility.timeConversion(shiftFrom);
            String outTime = DateAndTimeUtility.timeConversion(shiftTo);
            holder.shiftTime.setText(departmentEmpAttendances.get(position).shiftName + " ( " + inTime + "  -  " + outTime + " )");
        }
        holder.trackLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys differ in case between the two screens, for example "Name" here
                // and "name" for access history, so each key must match exactly what its receiving
                // screen reads.
                context.startActivity(new Intent(context, MyTeamLocationTracking.class)
                        .putExtra("Name", departmentEmpAttendances.get(position).name)
                        .putExtra("MobileNo", departmentEmpAttendances.get(position).mobileNo)
                        .putExtra("OrgUserId", departmentEmpAttendances.get(position).orgUserId)
                        .putExtra("LocationId", departmentEmpAttendances.get(position).locationId)
                        .putExtra("UserId", departmentEmpAttendances.get(position).userId)
                        .putExtra("selectedDate", selectedDate)
                        .putExtra("dateOnly", dateOnly));
            }
        });
        holder.accessHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ShowAllLastAccessActivity.class)
                        .putExtra("name", departmentEmpAttendances.get(position).name)
                        .putExtra("mobileNo", departmentEmpAttendances.get(position).mobileNo)
                        .putExtra("LocationId", departmentEmpAttendances.get(position).locationId)
                        .putExtra("userId", departmentEmpAttendances.get(position).userId)
                        .putExtra("selectedDate", selectedDate));
            }
        });

        // Any counter left from this holder's previous row is stopped before a new one may start,
        // so two timers never write to the same TextView.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // The cast requires the adapter's context to be a DepartmentEmployeeDetailsActivity, or it
        // throws ClassCastException. The activity is used in onTick to stop the timer once it is
        // destroyed.
        DepartmentEmployeeDetailsActivity employeeDetailsActivity = (DepartmentEmployeeDetailsActivity) context;
        String todayDate = DepartmentEmployeeDetailsActivity.getTodayDate();
        // The check-in timer is only shown when the card's date equals today's date from the
        // activity. Any other date hides it.
        if (dateOnly.equalsIgnoreCase(todayDate)) {
            String inTime = departmentEmpAttendances.get(position).inTime;
            String outTime = departmentEmpAttendances.get(position).outTime;
            String status1 = departmentEmpAttendances.get(position).status;
            holder.timerCount.setVisibility(View.GONE);
            // A live counter runs only for a Present row with a check-in time and no check-out
            // time.
            if (inTime != null && !inTime.isEmpty() && status1 != null && (outTime == null || outTime.isEmpty()) && status1.equalsIgnoreCase("Present")) {
                long inTimeInMillis = DateAndTimeUtility.getMillis(inTime);
                // A one-element array lets the anonymous timer change the elapsed value. It starts
                // at the time passed since check-in, measured when the row is bound.
                long[] redCounter = {System.currentTimeMillis() - inTimeInMillis};

                // changing the timer every second
                holder.timer = new CountDownTimer(18000000, 1000) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (employeeDetailsActivity.isDestroyed()) {
                            cancel();
                            return;
                        }
                        // Worked example: the counter goes from 3,725,000 to 3,726,000, which is
                        // 3726 s and 62 min, so hours are 1, minutes 2 and seconds 6, shown as
                        // "01:02:06". Hours wrap modulo 24, so 25 hours displays as "01".
                        redCounter[0] = redCounter[0] + 1000;
                        long seconds = redCounter[0] / 1000;
                        long minutes = seconds / 60;
                        long hours = (minutes / 60) % 24;
                        minutes = minutes % 60;
                        seconds = seconds % 60;
                        String hours1 = hours < 10 ? "0" + hours : String.valueOf(hours);
                        String minutes1 = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                        String seconds1 = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
                        String timer = hours1 + ":" + minutes1 + ":" + seconds1;
                        holder.timerCount.setText(timer);
                        // The counter becomes visible only on the first tick, because it was
                        // hidden just before the timer started.
                        holder.timerCount.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        holder.timerCount.setText("");
                    }
                }.start();
            } else if (inTime != null && outTime != null && !inTime.isEmpty() && !outTime.isEmpty()) {
                long inTimeInMillis = DateAndTimeUtility.getMillis(inTime);
                long outTimeInMillis = DateAndTimeUtility.getMillis(outTime);
                long millis;
                if (outTimeInMillis > inTimeInMillis) {
                    millis = outTimeInMillis - inTimeInMillis;
                } else {
                    millis = inTimeInMillis - outTimeInMillis;
                }
                long seconds = millis / 1000;
                long minutes = seconds / 60;
                long hours = (minutes / 60) % 24;
                minutes = minutes % 60;
                seconds = seconds % 60;
                String hours1 = hours < 10 ? "0" + hours : String.valueOf(hours);
                String minutes1 = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                String seconds1 = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
                String timer = hours1 + ":" + minutes1 + ":" + seconds1;
                holder.timerCount.setText(timer);
                holder.timerCount.setVisibility(View.VISIBLE);
            } else
                holder.timerCount.setVisibility(View.GONE);
        } else
            holder.timerCount.setVisibility(View.GONE);

        // Gross duration is worked out for every date, separately from the timer. Any exception
        // from the utility is caught and leaves the duration empty.
        String inTime = departmentEmpAttendances.get(position).inTime;
        String outTime = departmentEmpAttendances.get(position).outTime;
        String duration = "";
        if (inTime != null && outTime != null) {
            try {
                duration = DateAndTimeUtility.getStayDurationTime(inTime, outTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (duration != null && !duration.equals("")) {
            holder.duration.setText(duration);
        } else
            holder.duration.setText("");
        // netDuration is in milliseconds and is turned into int seconds, so 5,400,000 becomes
        // 5400. When it is not positive, the net field falls back to the gross duration text.
        long netDuration = departmentEmpAttendances.get(position).netDuration;
        int duration1 = (int) (netDuration / 1000);
        if (netDuration > 0) {
            holder.netDuration.setText(DateAndTimeUtility.getDurationFromSeconds(duration1));
        } else {
            if (duration != null && !duration.equals(""))
                holder.netDuration.setText(duration);
            else holder.netDuration.setText("");
        }

    }

    @Override
    public void onViewRecycled(@NonNull MyTeamDetailHolder holder) {
        super.onViewRecycled(holder);
        if (holder.timer != null) {
            holder.timer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return departmentEmpAttendances.size();
    }

    /**
     * Caches one card's child views, plus the timer that both onBindViewHolder and onViewRecycled
     * read and cancel.
     */
    public class MyTeamDetailHolder extends RecyclerView.ViewHolder {
        private TextView teamName, teamNumber, status, checkInTime, checkOutTime, shiftTime, showRemark, trackLoc, accessHistory, timerCount, duration, netDuration, markAbsent;
        private ImageView teamInitials, nextImage;
        private CardView mainCard;
        private LinearLayout checkInOutLayout, statusLayout, markAbsentLayout;
        /**
         * Package-private and null until a live counter is first started for this holder.
         */
        CountDownTimer timer;

        public MyTeamDetailHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Each id must exist in card_dept_emp_attend_layout. findViewById returns null for a
         * missing id, and the first call on that field in onBindViewHolder would then throw.
         */
        private void initView(View v) {
            teamInitials = (ImageView) v.findViewById(R.id.iv_host_image);
            teamName = (TextView) v.findViewById(R.id.tv_host_detail_name);
            teamNumber = (TextView) v.findViewById(R.id.tv_host_detail_number);
            status = (TextView) v.findViewById(R.id.tv_team_emp_status);
            checkInTime = (TextView) v.findViewById(R.id.tv_team_emp_check_in);
            checkOutTime = (TextView) v.findViewById(R.id.tv_team_emp_check_out);
            checkInOutLayout = (LinearLayout) v.findViewById(R.id.ll_check_in_out);
            mainCard = (CardView) v.findViewById(R.id.cv_host_detail);
            nextImage = (ImageView) v.findViewById(R.id.next_image);
            statusLayout = (LinearLayout) v.findViewById(R.id.tv_status_layout);
            shiftTime = (TextView) v.findViewById(R.id.tv_shift_details);
            showRemark = (TextView) v.findViewById(R.id.tv_team_emp_remark);
            trackLoc = (TextView) v.findViewById(R.id.btn_track_location);
            accessHistory = (TextView) v.findViewById(R.id.btn_access_history);
            timerCount = (TextView) v.findViewById(R.id.tv_emp_timer);
            duration = (TextView) v.findViewById(R.id.tv_team_emp_duration);
            netDuration = (TextView) v.findViewById(R.id.tv_team_emp_net_duration);
            markAbsent = (TextView) v.findViewById(R.id.mark_absent);
            markAbsentLayout = (LinearLayout) v.findViewById(R.id.mark_absent_ll);
        }
    }
}
