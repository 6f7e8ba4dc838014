/*
 * Renders one card per team attendance record for a chosen date, and sends each button tap on a
 * card to the hosting MyTeamDetailsActivity. onBindViewHolder compares the chosen date with the
 * record's own date to pick a view. A differing date shows the shift-planning view with a nested
 * shift list. A matching date shows the attendance view with status, check-in and check-out times,
 * remarks and action buttons. Which buttons appear depends on three feature flags set in the
 * constructor and on whether the row belongs to the viewing user. For today's date a per-holder
 * CountDownTimer shows elapsed time since check-in; it is cancelled when the holder is rebound or
 * recycled.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ShiftTimeAdapter;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.ShowTeamLastAccessActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.randomverification.RandomVerificationActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every row from teamAttendanceList by position, so the list must hold the data the
 * RecyclerView was last notified about. Most click handlers cast the context to
 * MyTeamDetailsActivity and call methods on it.
 */
public class MyTeamDetailAdapter extends RecyclerView.Adapter<MyTeamDetailAdapter.MyTeamDetailHolder> {


    private List<TeamAttendanceModel> teamAttendanceList;
    private Context context;
    private String orgId;
    private String locatioId;
    private String selectedDate;
    /**
     * Scratch field for the contact text shown beside the name; it is reset to an empty string at
     * the start of each bind, so no value carries over from one row to the next.
     */
    private String data = "";
    /**
     * Feature flag: the value 1 shows the take-off controls (future take-off in planning view,
     * take-off and off-request approval in attendance view); any other value hides them.
     */
    private int weeklyComplimentary;
    /**
     * Feature flag: the value 1 lets the viewer check other team members in or out; the viewer's
     * own row never gets these buttons.
     */
    private int superVisorInOut;
    /**
     * Feature flag: the value 1 shows the manager check-in and check-out controls, and only on the
     * viewer's own row.
     */
    private int attendanceRegularization;
    /**
     * Compared case-insensitively with each row's user id to split the viewer's own row from team
     * members' rows; the bind calls equalsIgnoreCase on it, so it must not be null.
     */
    private String userId;

    private boolean isForwardDate;
    /**
     * Adapter-wide list of shift masters passed unchanged to the edit-shift callback; it is
     * separate from the per-row shift lists used for the nested recycler.
     */
    private List<ShiftMasterModel.ShiftMaster> shiftMasterList;

    /**
     * Stores the list and flags as given; the caller keeps ownership of the list, and the adapter
     * reads it on every bind and click.
     */
    public MyTeamDetailAdapter(Context context, List<TeamAttendanceModel> teamAttendanceList,
                               String locatioId, String selectedDate, String orgId, int weeklyComplimentary,
                               int superVisorInOut, int attendanceRegularization,
                               boolean isForwardDate,List<ShiftMasterModel.ShiftMaster> shiftMasterList) {
        this.context = context;
        this.teamAttendanceList = teamAttendanceList;
        this.locatioId = locatioId;
        this.selectedDate = selectedDate;
        this.orgId = orgId;
        this.weeklyComplimentary = weeklyComplimentary;
        this.superVisorInOut = superVisorInOut;
        this.isForwardDate = isForwardDate;
        this.shiftMasterList = shiftMasterList;
        this.attendanceRegularization = attendanceRegularization;
        // Fetched once here, so a change of user id while the adapter is alive is not seen until a
        // new adapter is built.
        userId = MyUtility.getUserId(context);
    }

    @NonNull
    @Override
    public MyTeamDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters of the XML root, which is why
        // the next statement sets them explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_team_layout,
                null);
        // MATCH_PARENT width makes each card span the list; without it the card would shrink to
        // wrap its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyTeamDetailAdapter.MyTeamDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTeamDetailHolder holder, final int position) {
        // Builds the title as name plus a contact: the mobile number when non-empty, else the
        // email when not null; for example name "A" with mobile "123" gives "A - 123", and with no
        // mobile and email "a@b" gives "A - a@b".
        String name = teamAttendanceList.get(position).getData().getName();
        String mobileNo = teamAttendanceList.get(position).getData().getMobileNo();
        data = "";
        if (mobileNo != null && !mobileNo.equals("")) {
            data = mobileNo;
        } else {
            String emailId = teamAttendanceList.get(position).getData().getEmailId();
            if (emailId != null) {
                data = emailId;
            }
        }

        if (!data.equals("") && data != null) {
            name = name + " - " + data;
        }

        // Subtitle joins designation, first sub-location and first sub-location office; for
        // example "Guard", "Gate", "North" gives "Guard / Gate ( North ) ". The office name is
        // added only when the first sub-location name is non-empty.
        String designation = "";
            if (teamAttendanceList.get(position).getData().getDesignation() != null
                    && !teamAttendanceList.get(position).getData().getDesignation().equals("")) {
                designation = designation + teamAttendanceList.get(position).getData().getDesignation();
            }
            if (teamAttendanceList.get(position).getData().getSubLocs() != null && teamAttendanceList.get(position).getData().getSubLocs().size() > 0) {
                if (teamAttendanceList.get(position).getData().getSubLocs().get(0).getName() != null && !teamAttendanceList.get(position).getData().getSubLocs().get(0).getName().equalsIgnoreCase("")) {
                    if (!designation.equals("")) {
                        designation += " / " + teamAttendanceList.get(position).getData().getSubLocs().get(0).getName();
                    } else {
                        // With an empty designation the sub-location name starts the subtitle with
                        // no leading separator, e.g. just "Gate".
                        designation += teamAttendanceList.get(position).getData().getSubLocs().get(0).getName();
                    }

                    if (teamAttendanceList.get(position).getData().getSubLocsOffice() != null && teamAttendanceList.get(position).getData().getSubLocsOffice().size() > 0) {
                        if (teamAttendanceList.get(position).getData().getSubLocsOffice().get(0).getName() != null && !teamAttendanceList.get(position).getData().getSubLocsOffice().get(0).getName().equalsIgnoreCase("")) {
                            designation = designation + " ( " + teamAttendanceList.get(position).getData().getSubLocsOffice().get(0).getName() + " ) ";
                        }
                    }
                }
            }

        holder.teamName.setText(name);
        holder.teamNumber.setText(designation);
        // A null name gets no generated initials thumbnail, and the image is cleared so a reused
        // holder does not keep the previous row's picture.
        if (name != null)
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.teamInitials, name);
        else
            holder.teamInitials.setImageDrawable(null);
        // Read before the date branch because both the status override and the off-request section
        // of the attendance view depend on it.
        int offStatus = teamAttendanceList.get(position).getData().getOffStatus();
        String selectedDateLocal = selectedDate;
        // The record's date is converted to local form and compared as a string with the chosen
        // date, so both must share the same text format for a match.
        String date = DateAndTimeUtility.getLocalDate(teamAttendanceList.get(position).getData().getDate());

        // A differing date selects the shift-planning view; a matching date selects the attendance
        // view in the else branch.
        if (!selectedDateLocal.equals(date)) {
            // Future take-off and its separator depend only on the flag here; the separator may
            // still be hidden later for the viewer's own row.
            if (weeklyComplimentary == 1){
                holder.takeOffFuture.setVisibility(View.VISIBLE);
                holder.line_separate.setVisibility(View.VISIBLE);
            }
            else{
                holder.takeOffFuture.setVisibility(View.GONE);
                holder.line_separate.setVisibility(View.GONE);
            }

            holder.shiftLayout.setVisibility(View.VISIBLE);
            holder.btnsLinearLayout.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.attendanceApprovallayout.setVisibility(View.GONE);
            // The row's own shift master list takes priority; it is passed with isCreateShift
            // false.
            if (teamAttendanceList.get(position).getData().getShiftMasterList() != null &&
                    !teamAttendanceList.get(position).getData().getShiftMasterList().isEmpty())
            {
                setRecycler(holder, teamAttendanceList.get(position).getData().getShiftMasterList(), false);
                holder.shiftTimeRecycler.setVisibility(View.VISIBLE);
            }
            else if (teamAttendanceList.get(position).getData() != null) {
                TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                        teamAttendanceList.get(position).getData().getShift();
                if (shift != null) {
                    List<ShiftMasterModel.ShiftMaster> shiftMasterList = new ArrayList<>();
                    ShiftMasterModel.ShiftMaster shiftMaster = new ShiftMasterModel.ShiftMaster();
                    ShiftMasterModel.ShiftMasterData shiftMasterData =
                            new ShiftMasterModel.ShiftMasterData();
                    shiftMasterData.setFrom(shift.getFrom());
                    // The synthesized entry carries the shift's from value and puts the shift's to
                    // value into the duration field.
                    shiftMasterData.setDuration(shift.getTo());
                    shiftMaster.setData(shiftMasterData);
                    shiftMasterList.add(shiftMaster);
                    setRecycler(holder, shiftMasterList, true);
                    holder.shiftTimeRecycler.setVisibility(View.VISIBLE);
                }
                else
                    holder.shiftTimeRecycler.setVisibility(View.GONE);
            }
            else
                holder.shiftTimeRecycler.setVisibility(View.GONE);
        } else {
            // Attendance view: the planning controls are hidden and the status section is shown.
            holder.shiftLayout.setVisibility(View.GONE);
            holder.btnsLinearLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.checkInOutLayout.setVisibility(View.VISIBLE);


            // status is dereferenced without a null check, so every record shown on its own date
            // must carry a status.
            String status = teamAttendanceList.get(position).getData().getStatus();
            if (status.equalsIgnoreCase("Present")) {
                // dayType values 0 to 4 add a suffix from string resources, 3 meaning no suffix;
                // any other value leaves the text untouched, so a reused holder could keep the
                // previous row's text unless a later step overwrites it.
                switch (teamAttendanceList.get(position).getData().getDayType()) {
                    case 0:
                        holder.status.setText(status + context.getString(R.string.weekly_off_a));
                        break;
                    case 1:
                        holder.status.setText(status + context.getString(R.string.holiday_a));
                        break;
                    case 2:
                        holder.status.setText(status + context.getString(R.string.leave_a));
                        break;
                    case 3:
                        holder.status.setText(status);
                        break;
                    case 4:
                        holder.status.setText(status + context.getString(R.string.half_day_a));
                        break;
                    default:
                }
                // Late arrival and early exit replace the day-type suffix entirely, e.g. Present
                // with both flags 1 shows status plus the combined late-arrival/early-exit string.
                int earlyLeave = teamAttendanceList.get(position).getData().getEarlyLeave();
                int lateArrival = teamAttendanceList.get(position).getData().getLateArrival();
                if (earlyLeave == 1 && lateArrival == 1) {
                    holder.status.setText(status + context.getString(R.string.late_arrival_early_exit));
                } else if (earlyLeave == 1) {
                    holder.status.setText(status + context.getString(R.string.early_exit_a));
                } else if (lateArrival == 1) {
                    holder.status.setText(status + context.getString(R.string.late_arrival));
                }
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
            }
            else if (status.equalsIgnoreCase("Absent")) {
                holder.status.setText(status);
                holder.status.setTextColor(context.getResources().getColor(R.color.light_red));
            }
            else if (status.equalsIgnoreCase("Holiday")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.holiday_color));
                holder.status.setText(status);
            }
            else if (status.equalsIgnoreCase("Leave")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.leave_color));
                holder.status.setText(status);
            }
            else if (status.equalsIgnoreCase("Pending")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.light_red));
                holder.status.setText(status);
            }
            else {
                holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
                holder.status.setText(status);
            }

            // A penalty with a non-empty reason replaces the text with status followed by the
            // reason in brackets, keeping the colour already chosen.
            if (teamAttendanceList.get(position).getData().isPenality()) {
                String leaveReason = teamAttendanceList.get(position).getData().getStatusReason();
                if (leaveReason != null && !leaveReason.isEmpty()) {
                    holder.status.setText(status + "(" + leaveReason + ")");
                }
            }

            // A pending off request overrides every earlier status text and colour: offStatus 1
            // shows a pending weekly off and 2 a pending compensatory off.
            if (offStatus == 1) {
                holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
                holder.status.setText("Weekly Off (Pending)");
            } else if (offStatus == 2) {
                holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
                holder.status.setText("Compensatory Off (Pending)");
            }
            String inTime = teamAttendanceList.get(position).getData().getInTime();
            String outTime = teamAttendanceList.get(position).getData().getOutTime();
            // Empty or null times clear the text so a reused holder never shows another row's
            // time; non-empty times are converted to local time first.
            if (inTime != null && !inTime.equals("")) {
                inTime = DateAndTimeUtility.getLocalTime(inTime);
                holder.checkInTime.setText(inTime);
            } else {
                holder.checkInTime.setText("");
            }
            if (outTime != null && !outTime.equals("")) {
                outTime = DateAndTimeUtility.getLocalTime(outTime);
                holder.checkOutTime.setText(outTime);
            } else {
                holder.checkOutTime.setText("");
            }
            // The remark label text is the same in both branches; only the remark body and its
            // visibility change.
            String remark = teamAttendanceList.get(position).getData().getRemark();
            if (remark != null && !remark.equals("")) {
                holder.showRemark.setText(remark);
                holder.showRemark.setVisibility(View.VISIBLE);
                holder.addRemark.setText("Remark");
            }
            else {
                holder.showRemark.setText("");
                holder.showRemark.setVisibility(View.GONE);
                holder.addRemark.setText("Remark");
            }

            // The viewer's own row shows the remark button and manager button group; other rows
            // show the team button group instead.
            if(userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())){
                holder.addRemark.setVisibility(View.VISIBLE);
                holder.teambuttonsLinearLayout.setVisibility(View.GONE);
                holder.managerbuttonsLinearLayout.setVisibility(View.VISIBLE);
            }
            else{
                holder.teambuttonsLinearLayout.setVisibility(View.VISIBLE);
                holder.managerbuttonsLinearLayout.setVisibility(View.GONE);
                holder.addRemark.setVisibility(View.GONE);
            }

                // Take-off is offered only on the viewer's own row, with the flag on, no pending
                // off request (offStatus 0), and a status of Absent or Present.
                if(weeklyComplimentary == 1  && userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId()) && offStatus == 0 && (status.equalsIgnoreCase("Absent") || status.equalsIgnoreCase("Present"))){
                    holder.takeOff.setVisibility(View.VISIBLE);
                }
                else
                    holder.takeOff.setVisibility(View.GONE);


            // Supervisor check-in and check-out appear only on other members' rows when the flag
            // is 1.
            if (superVisorInOut == 1 && !userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())) {
                holder.checkIn.setVisibility(View.VISIBLE);
                holder.checkOut.setVisibility(View.VISIBLE);
            }
            else{
                holder.checkIn.setVisibility(View.GONE);
                holder.checkOut.setVisibility(View.GONE);
            }

            // Manager check-in and check-out controls, their separators and containers appear only
            // on the viewer's own row when the regularization flag is 1.
            if (attendanceRegularization == 1 && userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())){
                holder.checkInManager.setVisibility(View.VISIBLE);
                holder.checkOutManager.setVisibility(View.VISIBLE);
                holder.line_separate_manager_left.setVisibility(View.VISIBLE);
                holder.line_separate_manager_right.setVisibility(View.VISIBLE);
                holder.managerCheckOut.setVisibility(View.VISIBLE);
                holder.managerCheckIn.setVisibility(View.VISIBLE);
            }
            else{
                holder.checkInManager.setVisibility(View.GONE);
                holder.checkOutManager.setVisibility(View.GONE);
                holder.line_separate_manager_left.setVisibility(View.GONE);
                holder.line_separate_manager_right.setVisibility(View.GONE);
                holder.managerCheckOut.setVisibility(View.GONE);
                holder.managerCheckIn.setVisibility(View.GONE);
            }

                // Approve/reject of an off request is shown on other members' rows when the flag
                // is 1 and offStatus is 1 or 2; the label names the request type.
                if (weeklyComplimentary == 1 && !userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())){
                    if(offStatus == 1){
                        holder.offRequestLayout.setVisibility(View.VISIBLE);
                        holder.offRequestType.setText("Weekly Off Request :");
                    }
                    else if(offStatus == 2) {
                        holder.offRequestType.setText("Compensatory Off Request :");
                        holder.offRequestLayout.setVisibility(View.VISIBLE);
                    }
                    else
                        holder.offRequestLayout.setVisibility(View.GONE);
                }
                else{
                    holder.offRequestLayout.setVisibility(View.GONE);
                }


            // Shift text is "name ( from  -  to )" when the shift has a name, else just "from  -
            // to", with both ends converted by timeConversion.
            if (teamAttendanceList.get(position).getData() != null) {
                TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                        teamAttendanceList.get(position).getData().getShift();
                if (shift != null) {
                    int shiftFrom = shift.getFrom();
                    int shiftToTime = shift.getTo();
                    if (teamAttendanceList.get(position).getData().getShift().getName() != null &&
                            !teamAttendanceList.get(position).getData().getShift().getName().isEmpty())
                        holder.shiftTime.setText(teamAttendanceList.get(position).getData().getShift().getName()
                                + " ( " + DateAndTimeUtility.timeConversion(shiftFrom) + "  -  "
                                + DateAndTimeUtility.timeConversion(shiftToTime) +" )");
                    else
                        holder.shiftTime.setText(DateAndTimeUtility.timeConversion(shiftFrom) + "  -  "
                                + DateAndTimeUtility.timeConversion(shiftToTime));
                } else {
                    holder.shiftTime.setText("");
                }
            } else {
                holder.shiftTime.setText("");
            }
            // Attendance approval appears for other members' rows whose approval value is 1; the
            // viewer's own row never shows it.
            if (teamAttendanceList.get(position).getData().getAttendanceApproval() == 1
            && !userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())) {
                holder.attendanceApprovallayout.setVisibility(View.VISIBLE);
            } else
                holder.attendanceApprovallayout.setVisibility(View.GONE);
        }

        // Runs after both views, so on the viewer's own row it also hides the separator that the
        // planning view may have shown for future take-off.
        if (userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())){
            holder.editShift.setVisibility(View.GONE);
            holder.line_separate.setVisibility(View.GONE);
        }
        else
            holder.editShift.setVisibility(View.VISIBLE);
        // The listener captures the bind position, so it reads whichever row sits at that index
        // when tapped.
        holder.mainCard.setOnClickListener(view -> {
            // mobileNo1 and emailId are computed but the intent reads mobile and email straight
            // from the row, so both extras are always sent and either may be null.
            String mobileNo1 = teamAttendanceList.get(position).getData().getMobileNo();
            String emailId = "";
            if (mobileNo1 == null || mobileNo1.equals("")) {
                emailId = teamAttendanceList.get(position).getData().getEmailId();
            }
            context.startActivity(new Intent(context, ShowTeamLastAccessActivity.class)
                    .putExtra("MobileNo",
                            teamAttendanceList.get(position).getData().getMobileNo())
                    .putExtra("EmailID",
                            teamAttendanceList.get(position).getData().getEmailId())
                    .putExtra("SelectedDate", selectedDate)
                    .putExtra("OrgId", orgId)
                    .putExtra("LocationId", locatioId)
                    .putExtra("OrgUserId",
                            teamAttendanceList.get(position).getData().getOrgUserId())
                    .putExtra("UserId",
                            teamAttendanceList.get(position).getData().getUserId())
                    .putExtra("Name",
                            teamAttendanceList.get(position).getData().getName())
                    .putExtra("isVaccinated",
                            teamAttendanceList.get(position).getData().isVaccinated())
                    .putExtra("vaccineDose",
                            teamAttendanceList.get(position).getData().getVaccinationDose())
                    .putExtra("vaccineDate",
                            teamAttendanceList.get(position).getData().getVaccinationDate()));
        });

        // Holders are reused, so a timer from an earlier bind must be stopped before it writes
        // elapsed time for a different row into this card.
        if (holder.timer != null)
            holder.timer.cancel();
        // This cast requires the context to be a MyTeamDetailsActivity; any other context throws
        // ClassCastException here on every bind.
        MyTeamDetailsActivity myTeamDetailsActivity = (MyTeamDetailsActivity) context;
        String todayDate = MyTeamDetailsActivity.getTodayDate();
        // The elapsed-time display appears only when the chosen date equals the activity's today
        // date, compared case-insensitively.
        if (selectedDate.equalsIgnoreCase(todayDate)) {
            String inTime = teamAttendanceList.get(position).getData().getInTime();
            String outTime = teamAttendanceList.get(position).getData().getOutTime();
            String status = teamAttendanceList.get(position).getData().getStatus();
            // Case one: checked in with no check-out and status Present means the person is still
            // on site, so a live counter runs.
            if (inTime != null && !inTime.isEmpty() && status != null && (outTime == null || outTime.isEmpty()) &&
                    status.equalsIgnoreCase("Present")) {
                // Still checked in: show a running counter of time since check-in
                final long checkInMillis = DateAndTimeUtility.getMillis(inTime);
                // A one-element array lets the anonymous timer change the running total; it starts
                // at the time already elapsed since check-in.
                final long[] counter = {System.currentTimeMillis() - checkInMillis};
                // Total run of 18,000,000 ms (five hours) at one tick per second; onFinish is
                // empty, so after five hours of display the counter stops updating and keeps its
                // last value.
                holder.timer = new CountDownTimer(18000000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Stops ticking once the activity is destroyed so the timer no longer
                        // updates views of a dead screen.
                        if (myTeamDetailsActivity.isDestroyed()) {
                            cancel();
                            return;
                        }
                        // Adds one second per tick instead of rereading the clock, so skipped
                        // ticks make the display drift behind.
                        counter[0] += 1000;
                        // Splits milliseconds into zero-padded H:M:S; for example 3,725,000 ms
                        // gives 3725 s, 62 min, hours 1, minutes 2, seconds 5, shown as
                        // "01:02:05". Hours wrap at 24.
                        long seconds = counter[0] / 1000;
                        long minutes = seconds / 60;
                        long hours = (minutes / 60) % 24;
                        minutes = minutes % 60;
                        seconds = seconds % 60;
                        String timeSet;
                        if (hours < 10)
                            timeSet = "0" + hours;
                        else
                            timeSet = String.valueOf(hours);

                        if (minutes < 10)
                            timeSet += ":0" + minutes;
                        else
                            timeSet += ":" + minutes;

                        if (seconds < 10)
                            timeSet += ":0" + seconds;
                        else
                            timeSet += ":" + seconds;

                        holder.timerCount.setText(timeSet);
                        holder.timerCount.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            } else if (inTime != null && outTime != null && !inTime.isEmpty() && !outTime.isEmpty()) {
                // Case two: both times present means the shift is over, so a fixed duration is
                // shown once with no timer.
                final long checkInMillis = DateAndTimeUtility.getMillis(inTime);
                final long checkOutMillis = DateAndTimeUtility.getMillis(outTime);
                long milli;
                // Taking the absolute difference keeps the result non-negative even when check-out
                // parses earlier than check-in, e.g. across midnight.
                if (checkOutMillis > checkInMillis)
                    milli = checkOutMillis - checkInMillis;
                else
                    milli = checkInMillis - checkOutMillis;
                // Same formatting as the live counter: 30,600,000 ms gives 8 h 30 min 0 s, shown
                // as "08:30:00".
                long seconds = milli / 1000;
                long minutes = seconds / 60;
                long hours = (minutes / 60) % 24;
                minutes = minutes % 60;
                seconds = seconds % 60;
                String timeSet;
                if (hours < 10)
                    timeSet = "0" + hours;
                else
                    timeSet = String.valueOf(hours);

                if (minutes < 10)
                    timeSet += ":0" + minutes;
                else
                    timeSet += ":" + minutes;

                if (seconds < 10)
                    timeSet += ":0" + seconds;
                else
                    timeSet += ":" + seconds;

                holder.timerCount.setText(timeSet);
                holder.timerCount.setVisibility(View.VISIBLE);
            } else
                holder.timerCount.setVisibility(View.GONE);
        } else
            holder.timerCount.setVisibility(View.GONE);
    }

    /**
     * A new layout manager and adapter are made on every call, so rebinding a holder fully
     * replaces the previous row's shift list.
     */
    private void setRecycler(MyTeamDetailAdapter.MyTeamDetailHolder holder,
                             List<ShiftMasterModel.ShiftMaster> list, boolean isCreateShift){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.shiftTimeRecycler.setLayoutManager(layoutManager);
        // isCreateShift tells ShiftTimeAdapter whether the list was synthesized from the record's
        // single shift (true) or came from the row's shift master list (false).
        ShiftTimeAdapter adapter = new ShiftTimeAdapter(context, list, isCreateShift, 15);
        holder.shiftTimeRecycler.setAdapter(adapter);
    }

    /**
     * Cancels the holder's timer when it leaves the screen so off-screen cards stop ticking.
     */
    @Override
    public void onViewRecycled(@NonNull MyTeamDetailHolder holder) {
        super.onViewRecycled(holder);
        if (holder.timer != null)
            holder.timer.cancel();
    }

    /**
     * Item count follows the backing list directly; the caller must notify the adapter after
     * changing the list.
     */
    @Override
    public int getItemCount() {
        return teamAttendanceList.size();
    }

    /**
     * Holds view references and sets click listeners once per holder; the listeners read the row
     * at tap time with getAdapterPosition, so they follow whichever record the holder shows.
     */
    public class MyTeamDetailHolder extends RecyclerView.ViewHolder {
        private ImageView teamInitials;
        private TextView teamName;
        private TextView teamNumber;
        private TextView status;
        private TextView checkInTime;
        private TextView checkOutTime;
        private LinearLayout checkInOutLayout;
        private CardView mainCard;
        private ImageView nextImage;
        private TextView addRemark;
        private TextView showRemark;
        private TextView offAccept;
        private TextView offReject;
        private TextView attApprovalAccept;
        private TextView attApprovalReject;
        private TextView takeOff;
        private TextView offRequestType;
        private LinearLayout statusLayout;
        private LinearLayout shiftLayout;
        private LinearLayout btnsLinearLayout;
        private TextView shiftTime;
        private RecyclerView shiftTimeRecycler;
        private TextView editShift;
        private TextView editShiftTeam;
        private ImageView randomVerification;
        private TextView randomVerficationManager;
        private TextView randomVerficationTeam;
        private TextView takeOffFuture;
        private LinearLayout offRequestLayout;
        /**
         * Package-visible so onBindViewHolder and onViewRecycled can cancel it; null until the
         * first live counter is started.
         */
        CountDownTimer timer;
        private TextView timerCount;
        private View line_separate;
        private View line_separate_manager_left;
        private View line_separate_manager_right;
        private LinearLayout managerCheckIn;
        private LinearLayout managerCheckOut;
        private LinearLayout managerbuttonsLinearLayout;
        private LinearLayout teambuttonsLinearLayout;
        private LinearLayout attendanceApprovallayout;
        private TextView checkIn;
        private TextView checkInManager;
        private TextView checkOutManager;
        private TextView checkOut;

        private ImageView updateAttRecord;

        /**
         * Looks up all child views once at creation so binds do not repeat findViewById.
         */
        public MyTeamDetailHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Several looked-up views, such as nextImage, editShiftTeam and the random-verification
         * buttons, get listeners here but are never changed by the bind.
         */
        private void initView(View itemView) {
            teamInitials = itemView.findViewById(R.id.iv_host_image);
            teamName = itemView.findViewById(R.id.tv_host_detail_name);
            teamNumber = itemView.findViewById(R.id.tv_host_detail_number);
            status = itemView.findViewById(R.id.tv_team_emp_status);
            checkInTime = itemView.findViewById(R.id.tv_team_emp_check_in);
            checkOutTime = itemView.findViewById(R.id.tv_team_emp_check_out);
            checkInOutLayout = itemView.findViewById(R.id.ll_check_in_out);
            mainCard = itemView.findViewById(R.id.cv_host_detail);
            nextImage = itemView.findViewById(R.id.next_image);
            addRemark = itemView.findViewById(R.id.tv_add_remark);
            showRemark = itemView.findViewById(R.id.tv_team_emp_remark);
            offAccept = itemView.findViewById(R.id.tv_take_off_accept);
            offReject = itemView.findViewById(R.id.tv_take_off_reject);
            attApprovalAccept = itemView.findViewById(R.id.tv_attendance_accept);
            attApprovalReject = itemView.findViewById(R.id.tv_attendance_reject);
            takeOff = itemView.findViewById(R.id.tv_take_off);
            offRequestType = itemView.findViewById(R.id.tv_off_request_type);
            offRequestLayout = itemView.findViewById(R.id.ll_off_request);

            statusLayout = itemView.findViewById(R.id.tv_status_layout);
            shiftLayout = itemView.findViewById(R.id.tv_timing_layout);

            btnsLinearLayout = itemView.findViewById(R.id.btns_linear_layout);
            managerbuttonsLinearLayout = itemView.findViewById(R.id.manager_buttons);
            teambuttonsLinearLayout = itemView.findViewById(R.id.team_buttons);
            shiftTime = itemView.findViewById(R.id.tv_shift_details);
            shiftTimeRecycler = itemView.findViewById(R.id.rv_shift_details1);
            editShift = itemView.findViewById(R.id.tv_edit_shift_timing);
            editShiftTeam = itemView.findViewById(R.id.tv_edit_shift_timing2);
            randomVerficationManager = itemView.findViewById(R.id.manager_random_verification);
            randomVerficationTeam = itemView.findViewById(R.id.team_random_verification);
            takeOffFuture = itemView.findViewById(R.id.tv_take_off_future);
            line_separate = itemView.findViewById(R.id.line_separate);
            line_separate_manager_left = itemView.findViewById(R.id.tv_checkIn_manager_left);
            line_separate_manager_right = itemView.findViewById(R.id.tv_checkIn_manager_right);
            managerCheckIn = itemView.findViewById(R.id.ll_checkIn_manager);
            managerCheckOut = itemView.findViewById(R.id.ll_checkOut_manager);
            attendanceApprovallayout = itemView.findViewById(R.id.ll_attendance_approval_request);
            checkIn = itemView.findViewById(R.id.tv_checkIn);
            checkInManager = itemView.findViewById(R.id.tv_checkIn_manager);
            checkOutManager = itemView.findViewById(R.id.tv_checkOut_manager);
            updateAttRecord = itemView.findViewById(R.id.discripancy);

            timerCount = itemView.findViewById(R.id.tv_emp_timer);

            // Guards against NO_POSITION, which occurs while the item is being removed or the
            // layout is pending, and then hands the record id, its location and its approval value
            // to the activity.
            attApprovalAccept.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                int attApprovalTag = teamAttendanceList.get(getAdapterPosition()).getData().getAttendanceApproval();
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onAttApprovalAccept(attId,
                            teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), attApprovalTag);
                }
            });

            attApprovalReject.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                int attApprovalTag = teamAttendanceList.get(getAdapterPosition()).getData().getAttendanceApproval();
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onAttApprovalReject(attId,
                            teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), attApprovalTag);
                }
            });

            // Opens the activity's dialog in "checkIn" mode with the adapter-wide location and
            // date; shift start and end default to 0 when the record has no shift.
            checkInManager.setOnClickListener(v -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                String inTime = teamAttendanceList.get(getAdapterPosition()).getData().getInTime();
                String remark = teamAttendanceList.get(getAdapterPosition()).getData().getRemark();
                int fromTime = 0;
                int toTime = 0;
                if (teamAttendanceList.get(getAdapterPosition()).getData() != null) {
                    TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                            teamAttendanceList.get(getAdapterPosition()).getData().getShift();
                    if (shift != null) {
                        fromTime = shift.getFrom();
                        toTime = shift.getTo();
                    }
                }

                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openCheckInDialog(attId, locatioId, selectedDate,
                            inTime, "checkIn", remark, fromTime, toTime);
                }
            });

            // Same payload as the manager check-in button; both open the dialog in "checkIn" mode.
            checkIn.setOnClickListener(v -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                String inTime = teamAttendanceList.get(getAdapterPosition()).getData().getInTime();
                String remark = teamAttendanceList.get(getAdapterPosition()).getData().getRemark();
                int fromTime = 0;
                int toTime = 0;
                if (teamAttendanceList.get(getAdapterPosition()).getData() != null) {
                    TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                            teamAttendanceList.get(getAdapterPosition()).getData().getShift();
                    if (shift != null) {
                        fromTime = shift.getFrom();
                        toTime = shift.getTo();
                    }
                }

                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openCheckInDialog(attId, locatioId, selectedDate,
                            inTime, "checkIn", remark, fromTime, toTime);
                }
            });
            checkOut = itemView.findViewById(R.id.tv_checkOut);
            // Same payload as the check-in buttons except the mode is "checkOut"; the in time is
            // still passed for the dialog's use.
            checkOut.setOnClickListener(v -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                String inTime = teamAttendanceList.get(getAdapterPosition()).getData().getInTime();
                String remark = teamAttendanceList.get(getAdapterPosition()).getData().getRemark();

                int fromTime = 0;
                int toTime = 0;
                if (teamAttendanceList.get(getAdapterPosition()).getData() != null) {
                    TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                            teamAttendanceList.get(getAdapterPosition()).getData().getShift();
                    if (shift != null) {
                        fromTime = shift.getFrom();
                        toTime = shift.getTo();
                    }
                }

                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openCheckInDialog(attId, locatioId, selectedDate,
                            inTime, "checkOut", remark, fromTime, toTime);
                }
            });

            // Manager check-out matches the supervisor check-out button: "checkOut" mode, same
            // record fields and shift bounds.
            checkOutManager.setOnClickListener(v -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                String inTime = teamAttendanceList.get(getAdapterPosition()).getData().getInTime();
                String remark = teamAttendanceList.get(getAdapterPosition()).getData().getRemark();
                int fromTime = 0;
                int toTime = 0;
                if (teamAttendanceList.get(getAdapterPosition()).getData() != null) {
                    TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                            teamAttendanceList.get(getAdapterPosition()).getData().getShift();
                    if (shift != null) {
                        fromTime = shift.getFrom();
                        toTime = shift.getTo();
                    }
                }


                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openCheckInDialog(attId, locatioId, selectedDate,
                            inTime, "checkOut", remark, fromTime, toTime);
                }
            });

            // Starts random verification for the tapped member with their contact, ids and name,
            // plus the adapter-wide date, org and location.
            randomVerficationManager.setOnClickListener(v -> context.startActivity(new Intent(context,
                    RandomVerificationActivity.class)
                    .putExtra("MobileNo",
                            teamAttendanceList.get(getAdapterPosition()).getData().getMobileNo())
                    .putExtra("SelectedDate", selectedDate)
                    .putExtra("OrgId", orgId)
                    .putExtra("LocationId", locatioId)
                    .putExtra("OrgUserId",
                            teamAttendanceList.get(getAdapterPosition()).getData().getOrgUserId())
                    .putExtra("UserId",
                            teamAttendanceList.get(getAdapterPosition()).getData().getUserId())
                    .putExtra("Name",
                            teamAttendanceList.get(getAdapterPosition()).getData().getName())));

            // Same intent as the manager variant; the two buttons differ only in which button
            // group holds them.
            randomVerficationTeam.setOnClickListener(v -> context.startActivity(new Intent(context,
                    RandomVerificationActivity.class)
                    .putExtra("MobileNo",
                            teamAttendanceList.get(getAdapterPosition()).getData().getMobileNo())
                    .putExtra("SelectedDate", selectedDate)
                    .putExtra("OrgId", orgId)
                    .putExtra("LocationId", locatioId)
                    .putExtra("OrgUserId",
                            teamAttendanceList.get(getAdapterPosition()).getData().getOrgUserId())
                    .putExtra("UserId",
                            teamAttendanceList.get(getAdapterPosition()).getData().getUserId())
                    .putExtra("Name",
                            teamAttendanceList.get(getAdapterPosition()).getData().getName())));

            // Passes the current remark so the dialog can show it for editing, along with the
            // record id and adapter-wide location.
            addRemark.setOnClickListener(v -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                String remark = teamAttendanceList.get(getAdapterPosition()).getData().getRemark();

                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openRemarkDialog(attId, locatioId, remark);
                }
            });


            // Uses the row's own location id, unlike the remark and check-in dialogs that use the
            // adapter-wide location.
            takeOff.setOnClickListener(v -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openTakeOffDialog(attId, teamAttendanceList.get(getAdapterPosition()).getData().getLocationId());
                }
            });

            // Collects the shift id and list of shift ids for a future take-off before opening the
            // dialog.
            takeOffFuture.setOnClickListener(v -> {
                String shiftId = "";
                ArrayList<String> shiftMasterIds = new ArrayList<>();
                String userId = teamAttendanceList.get(getAdapterPosition()).getData().getUserId();
                // If the row has no shift master list, get(0) throws, the catch logs it, and
                // shiftId stays empty so the fallback below runs.
                try {
                    shiftId = teamAttendanceList.get(getAdapterPosition()).getData().getShiftMasterList().get(0).getId();
                    if(userId!=null && !userId.isEmpty() && teamAttendanceList.get(getAdapterPosition()).getData().getShiftMasterList() != null &&
                            teamAttendanceList.get(getAdapterPosition()).getData().getShiftMasterList().size() > 0){
                        // userId was read from this same row, so the comparison holds on each pass
                        // and every shift master id of the row is added.
                        for(int i=0; i<teamAttendanceList.get(getAdapterPosition()).getData().getShiftMasterList().size(); i++) {
                            if (userId.equalsIgnoreCase(teamAttendanceList.get(getAdapterPosition()).getData().getUserId())) {
                                shiftMasterIds.add(teamAttendanceList.get(getAdapterPosition()).getData().getShiftMasterList().get(i).getId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No shift master ids: fall back to the attendance shift ids
                if (shiftId.isEmpty()) {
                    // Fallback when no shift master id was found: uses the record's own shift id,
                    // and gathers shift ids from every row in the list with the same user id.
                    TeamAttendanceModel.TeamAttendanceData.AttendenceShift shift =
                            teamAttendanceList.get(getAdapterPosition()).getData().getShift();
                    if (shift != null) {
                        try {
                            shiftId = shift.getId();
                            if(userId!=null && !userId.isEmpty()) {
                                // A row of that user with a null shift throws inside the loop; the
                                // catch ends the scan and keeps the ids gathered so far.
                                for (int i = 0; i < teamAttendanceList.size(); i++) {
                                    if (userId.equalsIgnoreCase(teamAttendanceList.get(i).getData().getUserId()) && teamAttendanceList.get(i).getData().getShift().getId() != null) {
                                        shiftMasterIds.add(teamAttendanceList.get(i).getData().getShift().getId());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Sends location, org user id, user id, the collected ids (possibly empty) and the
                // chosen shift id (possibly empty) to the activity.
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).openTakeOffDialogFuture(teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), teamAttendanceList.get(getAdapterPosition()).getData().getOrgUserId(), teamAttendanceList.get(getAdapterPosition()).getData().getUserId(), shiftMasterIds, shiftId);
                }
            });
            // Passes offStatus so the activity knows whether it is accepting a weekly off (1) or a
            // compensatory off (2).
            offAccept.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                int offStatus = teamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onClickOffAccept(attId, teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), offStatus);
                }
            });
            // Mirrors the accept handler with the same record id, location and offStatus.
            offReject.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                int offStatus = teamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onClickOffReject(attId, teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), offStatus);
                }
            });
            // Hands the adapter-wide shift master list and the whole tapped record to the
            // activity.
            editShift.setOnClickListener(view -> {
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onClickEditShift(shiftMasterList,
                            teamAttendanceList.get(getAdapterPosition()));
                }
            });
            // Second edit-shift button with the same behaviour as the first.
            editShiftTeam.setOnClickListener(view -> {
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onClickEditShift(shiftMasterList,
                            teamAttendanceList.get(getAdapterPosition()));
                }
            });

            // Sends only the record id and its location; the offStatus read here is not passed to
            // the activity.
            updateAttRecord.setOnClickListener(view -> {
                String attId = teamAttendanceList.get(getAdapterPosition()).getId();
                int offStatus = teamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();
                if (context instanceof MyTeamDetailsActivity) {
                    ((MyTeamDetailsActivity) context).onClickUpdateAttendance(attId,
                            teamAttendanceList.get(getAdapterPosition()).getData().getLocationId());
                }
            });


        }
    }
}
