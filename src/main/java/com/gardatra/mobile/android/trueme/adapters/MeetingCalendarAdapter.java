/*
 * Draws a day timeline from allDayTime, with one row per time slot. Every fourth row shows its
 * time label and a divider, and the slot equal to the current time gets a thicker red line. Rows
 * covered by an event are tinted. For named events, the first slot also shows who booked it and
 * the start and end times. The current time is kept in a static field, so all adapter instances
 * share it.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.UpcomingEventModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class MeetingCalendarAdapter extends RecyclerView.Adapter<MeetingCalendarAdapter.MeetingCalendarHolder> {

    private Context context;
    private String[] allDayTime;
    /**
     * Shared across instances. The constructor replaces it only with a non-empty value, so a
     * non-empty time must have been passed at least once before any row is bound.
     */
    private static String currentTime;
    private List<UpcomingEventModel> upcomingEventList;
    private static String startTime = "";
    private boolean isShowingHost;
    private int requestPosition;

    public MeetingCalendarAdapter(Context context, String[] allDayTime, List<UpcomingEventModel>
            upcomingEventList, int createMeetingOrEvent, String currentTime) {
        this.context = context;
        this.allDayTime = allDayTime;
        this.upcomingEventList = upcomingEventList;
        this.requestPosition = createMeetingOrEvent;

        if (!currentTime.equals("")) {
            MeetingCalendarAdapter.currentTime = currentTime;
        }
    }

    @NonNull
    @Override
    public MeetingCalendarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_meeting_calender, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MeetingCalendarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingCalendarHolder holder, int position) {

        // Resets the row's background, divider height and color, and host text on every bind.
        // Recycled rows would otherwise keep the event tint or red line of the slot they showed
        // before.
        holder.meetingBookedLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.greyLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        holder.greyLine.setBackgroundColor(context.getResources().getColor(R.color.darker_gray));
        holder.hostName.setVisibility(View.GONE);
        holder.greyLine.setVisibility(View.GONE);

        // Positions 0, 4, 8 and so on show their label and divider, and every other row hides
        // both.
        if (position % 4 == 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.greyLine.setVisibility(View.VISIBLE);
            holder.time.setText(allDayTime[position]);
        } else {
            holder.greyLine.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }
        // Exact string match against the slot converted to 24-hour form. The current time must
        // therefore use the same format and fall exactly on a slot for the red line to appear.
        if (currentTime.equalsIgnoreCase(DateAndTimeUtility.get24HourFormat(allDayTime[position]))) {
            holder.greyLine.setVisibility(View.VISIBLE);
            holder.greyLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
            holder.greyLine.setBackgroundColor(context.getResources().getColor(R.color.light_red));
        }
        // Every event is checked for every row. When several events cover a slot, the last
        // matching one in the list decides the background color.
        for (int i = 0; i < upcomingEventList.size(); i++) {
            // Events without a name only tint the covered slots light blue and never show host
            // text.
            if (upcomingEventList.get(i).getName() == null) {
                if (DateAndTimeUtility.isTimeBetweenTwoTime(upcomingEventList.get(i).getEventDate(),
                        upcomingEventList.get(i).getEventEndDate(), DateAndTimeUtility.get24HourFormat(allDayTime[position]))) {
                    holder.meetingBookedLayout.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
                }
            } else {
                String eventStartTime = upcomingEventList.get(i).getEventDate();
                String eventEndTime = upcomingEventList.get(i).getEventEndDate();

                if (DateAndTimeUtility.isTimeBetweenTwoTime(eventStartTime
                        , eventEndTime, DateAndTimeUtility.get24HourFormat(allDayTime[position]))) {

                    holder.meetingBookedLayout.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorTrial));
                    // Host text appears only on the slot whose 24-hour form equals the event's
                    // start string. An event starting between slots tints its rows but shows no
                    // host text.
                    if (eventStartTime.equalsIgnoreCase(DateAndTimeUtility.get24HourFormat(allDayTime[position]))) {
                        holder.hostName.setVisibility(View.VISIBLE);
                        String hostName = context.getString(R.string.booked_by_c) + " " + upcomingEventList.get(i).getName()
                                + " (" + eventStartTime +
                                " to " + eventEndTime + ")";
                        holder.hostName.setText(hostName);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The number of rows comes only from the slot array, not from the events.
        return allDayTime.length;
    }

    public class MeetingCalendarHolder extends RecyclerView.ViewHolder {

        private View greyLine;
        private TextView time, hostName;
        private LinearLayout meetingBookedLayout;

        private MeetingCalendarHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            greyLine = view.findViewById(R.id.grey_line_view);
            time = view.findViewById(R.id.tv_time);
            meetingBookedLayout = view.findViewById(R.id.ll_meeting_booked);
            hostName = view.findViewById(R.id.tv_host_name);
        }
    }
}
