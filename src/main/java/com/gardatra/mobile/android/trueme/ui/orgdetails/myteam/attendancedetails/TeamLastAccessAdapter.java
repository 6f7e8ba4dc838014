/*
 * Binds a list of team attendance records to cards in a RecyclerView, one card per record, showing
 * status text and colour, check-in and check-out times, locations, stay and net duration, a remark
 * and a set of action buttons. The constructor fixes a location-hiding flag and four integer
 * feature flags, and a flag counts as on only when it equals 1. On each bind, those flags and a
 * case-insensitive match between the row's user id and the signed-in user id from MyUtility decide
 * which actions appear. Click listeners are attached once per holder, read the record at the
 * holder's current adapter position, and forward its ids to ShowTeamLastAccessActivity only when
 * the Context is that activity.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;

import java.util.List;

public class TeamLastAccessAdapter extends RecyclerView.Adapter<TeamLastAccessAdapter.TeamLastAccessHolder> {

    /**
     * Used for string and colour resources, for the signed-in user id, and as the target of every
     * click callback.
     */
    private Context context;
    /**
     * Kept as the same list object that was passed in, so its size is the item count and its order
     * is the row order. Row i reads element i, and the date check also reads element i - 1.
     */
    private List<TeamAttendanceModel> orgTeamAttendanceList;
    private boolean isHideLocation;
    /**
     * weeklyComplimentary gates the take-off button and the off-request layout, the two time-sheet
     * flags gate the time-sheet action, and addOnPayDayUpdate gates the add-on pay views.
     */
    private int weeklyComplimentary, timeSheetManagement, timeSheetmanagementTeam, addOnPayDayUpdate;

    public TeamLastAccessAdapter(Context context, List<TeamAttendanceModel> orgTeamAttendanceList, boolean isHideLocation, int weeklyComplimentary, int timeSheetManagement, int timeSheetmanagementTeam, int addOnPayDayUpdate) {
        this.context = context;
        this.orgTeamAttendanceList = orgTeamAttendanceList;
        this.isHideLocation = isHideLocation;
        this.weeklyComplimentary = weeklyComplimentary;
        this.timeSheetManagement = timeSheetManagement;
        this.timeSheetmanagementTeam = timeSheetmanagementTeam;
        this.addOnPayDayUpdate = addOnPayDayUpdate;
    }

    @NonNull
    @Override
    public TeamLastAccessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself, while the
        // parent is still passed so the inflated layout resolves its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_team_access, parent, false);
        // Replaces whatever root parameters the layout declares, so every card spans the full
        // width and wraps its content height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new TeamLastAccessHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamLastAccessHolder holder, int i) {
        // Addresses are read only when location is shown. When it is hidden, the four labels and
        // the location layout are set to GONE and their text is left as it was.
        if (isHideLocation) {
            holder.loc1.setVisibility(View.GONE);
            holder.loc2.setVisibility(View.GONE);
            holder.loc3.setVisibility(View.GONE);
            holder.loc4.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);

        } else {
            holder.loc1.setVisibility(View.VISIBLE);
            holder.loc2.setVisibility(View.VISIBLE);
            holder.loc3.setVisibility(View.VISIBLE);
            holder.loc4.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.VISIBLE);
            String checkInLocation = orgTeamAttendanceList.get(i).getData().getInGeoAddress();
            String checkOutLocation = orgTeamAttendanceList.get(i).getData().getOutGeoAddress();

            // A null address is written as an empty string so a reused holder does not keep the
            // address from the record it showed before.
            if (checkInLocation != null) holder.checkInLocation.setText(checkInLocation);
            else holder.checkInLocation.setText("");

            if (checkOutLocation != null) holder.checkOutLocation.setText(checkOutLocation);
            else holder.checkOutLocation.setText("");

        }
        // These are declared outside the try so the later visibility blocks still have values if
        // the try throws. dateShow 1 marks a working day and is set to 0 for any day already off,
        // and dateSort stays empty unless there is no check-out time.
        int offStatus = 0;
        int dateShow = 1;
        String dateSort = "";
        // Any exception inside, such as a NullPointerException from calling equalsIgnoreCase on a
        // null status, is printed, and binding then goes on with whatever values had been set
        // before it.
        try {
            String status = orgTeamAttendanceList.get(i).getData().getStatus();
            if (status.equalsIgnoreCase("Present")) {

                int type = orgTeamAttendanceList.get(i).getData().getDayType();
                // Day types 0, 1 and 2 (weekly off, holiday, leave) append a suffix and clear
                // dateShow. Type 3 shows the bare status, type 4 appends the half-day suffix, and
                // any other value sets no text in this switch.
                switch (type) {
                    case 0:
                        // weekly off
                        dateShow = 0;
                        holder.status.setText(status + context.getString(R.string.weekly_off_a));
                        break;
                    case 1:
                        // holiday
                        dateShow = 0;
                        holder.status.setText(status + context.getString(R.string.holiday_a));
                        break;
                    case 2:
                        dateShow = 0;
                        holder.status.setText(status + context.getString(R.string.leave_a));
                        break;
                    case 3:
                        holder.status.setText(status);
                        break;
                    case 4:
                        // half day
                        holder.status.setText(status + context.getString(R.string.half_day_a));
                        break;
                }
                // An early or late flag replaces the suffix written by the switch. For example,
                // day type 4 with earlyLeave 1 and lateArrival 0 ends as status plus early_exit_a,
                // and the half-day suffix is dropped.
                int earlyLeave = orgTeamAttendanceList.get(i).getData().getEarlyLeave();
                int lateArrival = orgTeamAttendanceList.get(i).getData().getLateArrival();
                if (earlyLeave == 1 && lateArrival == 1) {
                    holder.status.setText(status + context.getString(R.string.late_arrival_early_exit));
                } else if (earlyLeave == 1) {
                    holder.status.setText(status + context.getString(R.string.early_exit_a));
                } else if (orgTeamAttendanceList.get(i).getData().getLateArrival() == 1) {
                    holder.status.setText(status + context.getString(R.string.late_arrival));
                }
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
            } else if (status.equalsIgnoreCase("Absent")) {
                holder.status.setText(status);
                holder.status.setTextColor(context.getResources().getColor(R.color.light_red));
            } else if (status.equalsIgnoreCase("Holiday")) {
                dateShow = 0;
                holder.status.setTextColor(context.getResources().getColor(R.color.holiday_color));
                holder.status.setText(status);
            } else if (status.equalsIgnoreCase("Leave")) {
                dateShow = 0;
                holder.status.setTextColor(context.getResources().getColor(R.color.leave_color));
                holder.status.setText(status);
            } else {
                dateShow = 0;
                holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
                holder.status.setText(status);
            }

            // A penalty with a non-empty reason overwrites all the text chosen above with the
            // status followed by the reason in brackets, such as "Present(reason)", and keeps the
            // colour.
            if (orgTeamAttendanceList.get(i).getData().isPenality()) {
                String penalityReason = orgTeamAttendanceList.get(i).getData().getStatusReason();
                if (penalityReason!=null&&!penalityReason.isEmpty())
                    holder.status.setText(status + "(" + orgTeamAttendanceList.get(i).getData().getStatusReason() + ")");
            }
            // A pending off request overrides the status text and colour. offStatus 1 (weekly off)
            // also clears dateShow, but offStatus 2 (compensatory off) leaves it unchanged. The
            // value is also used later to choose between the take-off button and the accept or
            // reject layout.
            offStatus = orgTeamAttendanceList.get(i).getData().getOffStatus();
            if (offStatus == 1) {
                dateSort = "";
                holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
                holder.status.setText("Weekly Off (Pending)");
                dateShow = 0;
            } else if (offStatus == 2) {
                holder.status.setTextColor(context.getResources().getColor(R.color.weekly_off_color));
                holder.status.setText("Compensatory Off (Pending)");

            }

            // Times are converted with DateAndTimeUtility.getLocalTime, and a null or empty time
            // clears the label.
            String checkIn = orgTeamAttendanceList.get(i).getData().getInTime();
            if (checkIn != null && !checkIn.equals("")) {
                String timeIn = DateAndTimeUtility.getLocalTime(checkIn);
                holder.time.setText(timeIn);
            } else {
                holder.time.setText("");
            }
            String checkOut = orgTeamAttendanceList.get(i).getData().getOutTime();
            // A present check-out empties dateSort. Without one, dateSort becomes the formatted
            // date of the check-in time, and this runs even when the check-in is null or empty.
            if (checkOut != null && !checkOut.equals("")) {
                String timeOut = DateAndTimeUtility.getLocalTime(checkOut);
                holder.timeOut.setText(timeOut);
                holder.timeOut.setVisibility(View.VISIBLE);
                dateSort = "";

            } else {
                holder.timeOut.setText("");
                dateSort = DateAndTimeUtility.getTicketDate(checkIn);
            }
            // The visible date comes from the record's own date field, not from the check-in time
            // used for dateSort.
            String date = orgTeamAttendanceList.get(i).getData().getDate();
            holder.date.setText(DateAndTimeUtility.getTicketDate(date));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For show Date or not
        if (i > 0) {
            String previousDate = DateAndTimeUtility.getTicketDate(orgTeamAttendanceList.get(i - 1).getData().getDate());

            if (dateSort.equalsIgnoreCase(previousDate)) {
                holder.date.setVisibility(View.GONE);
            } else {
                holder.date.setVisibility(View.VISIBLE);
            }
        } else {
            holder.date.setVisibility(View.VISIBLE);
        }

        // An empty stay duration clears the text but does not change the view's visibility. The
        // same value is used below as the fallback for net duration.
        String stayDuration = orgTeamAttendanceList.get(i).getData().getStayDuration();
        if (stayDuration != null && !stayDuration.equals("")) {
            holder.stayDuration.setText(stayDuration);
            holder.stayDuration.setVisibility(View.VISIBLE);
        } else holder.stayDuration.setText("");

        // Read again on every bind and compared case-insensitively with the row's user id to tell
        // the viewer's own rows from other team members' rows.
        String userId = MyUtility.getUserId(context);

        String remark = orgTeamAttendanceList.get(i).getData().getRemark();

        // The label of the remark button follows whether a remark exists, and the remark text view
        // is hidden when there is none.
        if (remark != null && !remark.equals("")) {
            holder.showRemark.setText(remark);
            holder.showRemark.setVisibility(View.VISIBLE);
            holder.addRemark.setText("Edit Remark");
        } else {
            holder.showRemark.setText("");
            holder.showRemark.setVisibility(View.GONE);
            holder.addRemark.setText("Add Remark");
        }

        if (userId.equalsIgnoreCase(orgTeamAttendanceList.get(i).getData().getUserId()))
            holder.addRemark.setVisibility(View.VISIBLE);
        else holder.addRemark.setVisibility(View.VISIBLE);

        // dateShow 0 marks days already off, such as holiday, leave, weekly off or a pending
        // weekly off. Take-off and its separator show only on the viewer's own working day with
        // the feature on and no off request pending.
        if (weeklyComplimentary == 1 && userId.equalsIgnoreCase(orgTeamAttendanceList.get(i).getData().getUserId())
                && offStatus == 0 && dateShow != 0) {
            holder.takeOff.setVisibility(View.VISIBLE);
            holder.line_separate.setVisibility(View.VISIBLE);
        } else {
            holder.takeOff.setVisibility(View.GONE);
            holder.line_separate.setVisibility(View.GONE);
        }

        // This must run after the take-off block. For another user's row with a pending request
        // (offStatus 1 or 2), it shows accept/reject and keeps take-off hidden.
        if (weeklyComplimentary == 1 && !userId.equalsIgnoreCase(orgTeamAttendanceList.get(i).getData().getUserId())) {
            // Only offStatus 1 and 2 show the accept and reject layout. Any other value, and every
            // one of the viewer's own rows, hides it.
            if (offStatus == 1) {
                holder.offRequestLayout.setVisibility(View.VISIBLE);
                holder.offRequestType.setText("Weekly Off Request :");
                holder.takeOff.setVisibility(View.GONE);
                holder.line_separate.setVisibility(View.GONE);
            } else if (offStatus == 2) {
                holder.offRequestType.setText("Compensatory Off Request :");
                holder.offRequestLayout.setVisibility(View.VISIBLE);
                holder.takeOff.setVisibility(View.GONE);
                holder.line_separate.setVisibility(View.GONE);

            } else
                holder.offRequestLayout.setVisibility(View.GONE);
        } else
            holder.offRequestLayout.setVisibility(View.GONE);

        // On the viewer's own row the time sheet needs only timeSheetManagement, while on another
        // member's row it needs both time-sheet flags set to 1.
        if (timeSheetManagement == 1 && userId.equalsIgnoreCase(orgTeamAttendanceList.get(i).getData().getUserId())) {
            holder.line_separate_sheet.setVisibility(View.VISIBLE);
            holder.timeSheetLayout.setVisibility(View.VISIBLE);
        } else if (timeSheetmanagementTeam == 1 && timeSheetManagement == 1 && !userId.equalsIgnoreCase(orgTeamAttendanceList.get(i).getData().getUserId())) {
            holder.line_separate_sheet.setVisibility(View.VISIBLE);
            holder.timeSheetLayout.setVisibility(View.VISIBLE);
        } else {
            holder.line_separate_sheet.setVisibility(View.GONE);
            holder.timeSheetLayout.setVisibility(View.GONE);
        }

        // The add-on pay edit button appears only on other members' rows, but the add-on pay text
        // layout appears on every row while the flag is 1.
        if (addOnPayDayUpdate == 1 && !userId.equalsIgnoreCase(orgTeamAttendanceList.get(i).getData().getUserId())) {
            holder.line_separate_addOn.setVisibility(View.VISIBLE);
            holder.addonPayLayout.setVisibility(View.VISIBLE);
        } else {
            holder.line_separate_addOn.setVisibility(View.GONE);
            holder.addonPayLayout.setVisibility(View.GONE);
        }
        if (addOnPayDayUpdate == 1) {
            holder.addonTextLayout.setVisibility(View.VISIBLE);
            holder.addOnPayDaysText.setText(orgTeamAttendanceList.get(i).getData().getAddOnPayDays());
        } else holder.addonTextLayout.setVisibility(View.GONE);

        // Net duration arrives in milliseconds and is divided by 1000 before the int cast. For
        // example, 5,400,000 ms becomes 5400 seconds for getDurationFromSeconds. The positive test
        // uses the long value, and if it fails the stay duration is shown instead, or an empty
        // string.
        long netDurationLong = orgTeamAttendanceList.get(i).getData().getNetDuration();
        int netDuration = (int) (netDurationLong / 1000);

        if (netDurationLong > 0) {
            String duration = DateAndTimeUtility.getDurationFromSeconds(netDuration);
            holder.netDuration.setText(duration);
        } else if (stayDuration != null && !stayDuration.equals("")) {
            holder.netDuration.setText(stayDuration);
        } else holder.netDuration.setText("");
    }

    @Override
    public int getItemCount() {
        // One card per list element, so the list must not be null when the RecyclerView asks for
        // the count.
        return orgTeamAttendanceList.size();
    }

    /**
     * Looks up each child view once when the holder is created, and attaches click listeners that
     * work out the row only at click time, so a reused holder always acts on the record it
     * currently shows.
     */
    public class TeamLastAccessHolder extends RecyclerView.ViewHolder {

        private TextView date, shiftBtn, time, timeOut, agcType, accessPointName,
                source, status, checkInLocation, checkOutLocation, orgName, loc1, loc2, loc3, loc4, stayDuration, addRemark, showRemark,
                offAccept, offReject, offRequestType, timeSheet, netDuration, addOnPayDays, addOnPayDaysText, takeOff;
        private ImageView orgLogo, sourceImage;
        private LinearLayout locationLayout, offRequestLayout, timeSheetLayout, addonPayLayout, addonTextLayout;
        private View line_separate, line_separate_sheet, line_separate_addOn;

        public TeamLastAccessHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Several views found here are never written to in onBindViewHolder. Those that are must
         * exist in card_my_team_access, or the bind calls will throw a NullPointerException.
         */
        private void initView(View itemView) {
            shiftBtn = itemView.findViewById(R.id.tv_edit_shift_timing);
            date = itemView.findViewById(R.id.tv_last_access_date);
            time = itemView.findViewById(R.id.tv_last_access_time);
            timeOut = itemView.findViewById(R.id.tv_last_access_time_out);
            agcType = itemView.findViewById(R.id.tv_last_access_agc_type);
            accessPointName = itemView.findViewById(R.id.tv_last_access_ap_name);
            source = itemView.findViewById(R.id.tv_last_access_source);
            status = itemView.findViewById(R.id.tv_last_access_status);
            orgLogo = itemView.findViewById(R.id.iv_last_access_logo);
            checkInLocation = itemView.findViewById(R.id.tv_check_in_location);
            checkOutLocation = itemView.findViewById(R.id.tv_check_out_location);
            sourceImage = itemView.findViewById(R.id.iv_source_image);
            locationLayout = itemView.findViewById(R.id.ll_show_location);
            orgName = itemView.findViewById(R.id.tv_last_access_org_name);
            loc1 = itemView.findViewById(R.id.tv_location1);
            loc2 = itemView.findViewById(R.id.tv_location2);
            loc3 = itemView.findViewById(R.id.tv_location3);
            loc4 = itemView.findViewById(R.id.tv_location4);
            stayDuration = itemView.findViewById(R.id.tv_stay_duration_out);
            addRemark = itemView.findViewById(R.id.tv_add_remark);
            showRemark = itemView.findViewById(R.id.tv_team_emp_remark);
            offAccept = itemView.findViewById(R.id.tv_take_off_accept);
            offReject = itemView.findViewById(R.id.tv_take_off_reject);
            takeOff = itemView.findViewById(R.id.tv_take_off);
            offRequestType = itemView.findViewById(R.id.tv_off_request_type);
            offRequestLayout = itemView.findViewById(R.id.ll_off_request);
            line_separate = itemView.findViewById(R.id.line_separate);
            timeSheet = itemView.findViewById(R.id.tv_add_time_sheet);
            netDuration = itemView.findViewById(R.id.tv_team_emp_net_duration);
            line_separate_sheet = itemView.findViewById(R.id.line_separate_timeSheet);
            timeSheetLayout = itemView.findViewById(R.id.time_sheet_layout);

            timeSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // the layout has not caught up, and returning early stops the list from being
                    // read at index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String date = orgTeamAttendanceList.get(getAdapterPosition()).getData().getDate();
                    String userId = orgTeamAttendanceList.get(getAdapterPosition()).getData().getUserId();
                    String orgUserId = orgTeamAttendanceList.get(getAdapterPosition()).getData().getOrgUserId();
                    String locId = orgTeamAttendanceList.get(getAdapterPosition()).getData().getLocationId();
                    String userName = orgTeamAttendanceList.get(getAdapterPosition()).getData().getName();
                    String mbNumber = orgTeamAttendanceList.get(getAdapterPosition()).getData().getMobileNo();
                    String orgEmail = orgTeamAttendanceList.get(getAdapterPosition()).getData().getEmailId();
                    // The activity receives the date, both user ids, the location, the name, the
                    // mobile number and the email. With any other Context the click does nothing.
                    if (context instanceof ShowTeamLastAccessActivity)
                        ((ShowTeamLastAccessActivity) context).openTimeSheet(date, userId, orgUserId, locId,
                                userName, mbNumber, orgEmail);
                }
            });

            addRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // getId is the attendance record's own id, separate from the user id inside
                    // getData, and it is what the remark, take-off, accept, reject and add-on pay
                    // callbacks identify the record by.
                    String id = orgTeamAttendanceList.get(getAdapterPosition()).getId();
                    String remark = orgTeamAttendanceList.get(getAdapterPosition()).getData().getRemark();
                    if (context instanceof ShowTeamLastAccessActivity)
                        ((ShowTeamLastAccessActivity) context).openRemarkDialog(id,
                                orgTeamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), remark);
                }
            });

            takeOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String id = orgTeamAttendanceList.get(getAdapterPosition()).getId();
                    if (context instanceof ShowTeamLastAccessActivity)
                        ((ShowTeamLastAccessActivity) context).openTakeOffDialog(id,
                                orgTeamAttendanceList.get(getAdapterPosition()).getData().getLocationId());
                }
            });

            offAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String id = orgTeamAttendanceList.get(getAdapterPosition()).getId();
                    // The stored offStatus is passed with the id so the activity can tell a
                    // weekly-off request (1) from a compensatory-off request (2). At bind time
                    // these are the only values that make this button visible.
                    int offStatus = orgTeamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();
                    if (context instanceof ShowTeamLastAccessActivity)
                        ((ShowTeamLastAccessActivity) context).onClickOffAccept(id,
                                orgTeamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), offStatus);
                }
            });

            offReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String id = orgTeamAttendanceList.get(getAdapterPosition()).getId();
                    // This mirrors the accept handler and sends the same id, location and
                    // offStatus to the reject callback.
                    int offStatus = orgTeamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();
                    if (context instanceof ShowTeamLastAccessActivity)
                        ((ShowTeamLastAccessActivity) context).onClickOffReject(id,
                                orgTeamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), offStatus);
                }
            });
            // These views are looked up after the other listeners, but before their own listener
            // is attached and before any bind can reach them.
            addOnPayDays = itemView.findViewById(R.id.tv_add_on_pay);
            line_separate_addOn = itemView.findViewById(R.id.line_separate_addOnPay);
            addonPayLayout = itemView.findViewById(R.id.addOnPay_layout);
            addonTextLayout = itemView.findViewById(R.id.addon_text_layout);
            addOnPayDaysText = itemView.findViewById(R.id.tv_addOn_payDays);

            addOnPayDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String id = orgTeamAttendanceList.get(getAdapterPosition()).getId();
                    // This local string hides the holder field of the same name inside onClick and
                    // carries the record's current add-on pay days into the edit dialog.
                    String addOnPayDays = orgTeamAttendanceList.get(getAdapterPosition()).getData().getAddOnPayDays();
                    if (context instanceof ShowTeamLastAccessActivity) {
                        ((ShowTeamLastAccessActivity) context).openAddOnPayDays(id,
                                orgTeamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), addOnPayDays);
                    }
                }
            });
        }
    }
}
