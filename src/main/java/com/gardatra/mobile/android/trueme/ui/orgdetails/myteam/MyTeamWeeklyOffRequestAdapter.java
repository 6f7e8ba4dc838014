/*
 * Shows team members' weekly off requests as cards, with accept and reject buttons that report to
 * the hosting activity. Binding fills in the name, contact, initials and request date. It also
 * decides whether the button layout is shown, using the weeklyComplimentary flag and current user
 * id stored by the constructor together with the row's off status. Holder listeners find the
 * tapped row by adapter position and call MyTeamWeeklyOffRequestActivity only when that activity
 * is the adapter's context. The caller's list is read directly, so its size and order govern
 * getItemCount and every lookup.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;

import java.util.List;

public class MyTeamWeeklyOffRequestAdapter extends RecyclerView.Adapter<MyTeamWeeklyOffRequestAdapter.MyTeamDetailHolder>{

    private List<TeamAttendanceModel> teamAttendanceList;
    private Context context;
    private String locatioId;
    private String selectedDate;
    private String orgId;
    /**
     * Scratch contact text shared by all binds; onBindViewHolder clears it before each row.
     */
    private String data = "";
    private String userId;
    private int weeklyComplimentary;
    private int superVisorInOut;
    private boolean isForwardDate;
    private List<ShiftMasterModel.ShiftMaster> shiftMasterList;

    public MyTeamWeeklyOffRequestAdapter(Context context, List<TeamAttendanceModel> teamAttendanceList, String locatioId, String selectedDate, String orgId, int weeklyComplimentary, int superVisorInOut, boolean isForwardDate, List<ShiftMasterModel.ShiftMaster> shiftMasterList) {
        this.context = context;
        this.teamAttendanceList = teamAttendanceList;
        this.locatioId = locatioId;
        this.selectedDate = selectedDate;
        this.orgId = orgId;
        this.weeklyComplimentary = weeklyComplimentary;
        this.superVisorInOut = superVisorInOut;
        this.isForwardDate = isForwardDate;
        this.shiftMasterList = shiftMasterList;
        // Compared against each row's user id to hide the buttons on the viewer's own request.
        userId = MyUtility.getUserId(context);
    }

    @NonNull
    @Override
    public MyTeamDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root drops the XML root's layout params, so width and height are set explicitly
        // below.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_team_weekly_off_layout, null);
        //Setting layout params of card
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new MyTeamDetailHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTeamDetailHolder holder, int position) {
        //Team Attendance Model position Data
        String name = teamAttendanceList.get(position).getData().getName();
        holder.teamName.setText(name);
        String number = teamAttendanceList.get(position).getData().getMobileNo();
        String date = DateAndTimeUtility.getLocalDate(teamAttendanceList.get(position).getData().getDate());

        // Cleared so a row with neither a number nor an email shows empty text, not the previous
        // row's contact.
        data = "";
        //data is number
        if (number != null && !number.equals("")) {
            data = number;
        }
        //data is email-Id
        else {
            String emailId = teamAttendanceList.get(position).getData().getEmailId();
            if (emailId != null) {
                data = emailId;
            }
        }
        holder.teamNumber.setText(data);

        // Without a name the initials view is cleared, so a recycled card does not keep an
        // earlier row's initials.
        if (name != null) {
            // The initials view is always either set or cleared, so a recycled card never keeps
            // another row's image.
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.teamInitials, name);
        } else {
            holder.teamInitials.setImageDrawable(null);
        }
        // Read here only to decide whether the buttons appear; the click handlers read it again at
        // tap time.
        int offApprovalStatus = teamAttendanceList.get(position).getData().getOffStatus();

        // Buttons show only when weeklyComplimentary is 1, the row belongs to someone other than
        // the current user, and the off status is 1 or 2. Example: flag 1, another user, status 2
        // gives visible; the same user or status 0 gives hidden. equalsIgnoreCase returns false
        // for a null row user id, so such a row counts as another user.
        if (weeklyComplimentary == 1 && !userId.equalsIgnoreCase(teamAttendanceList.get(position).getData().getUserId())) {
            // Statuses 1 and 2 take the same path. Every branch sets visibility because a recycled
            // card keeps whatever the previous row set.
            if (offApprovalStatus == 1) {
                   holder.offRequestLayout.setVisibility(View.VISIBLE);
            }
            else if (offApprovalStatus == 2) {
                   holder.offRequestLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.offRequestLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Flag not 1, or the viewer's own request: buttons hidden whatever the status.
            holder.offRequestLayout.setVisibility(View.GONE);
        }
        holder.selectedDate.setText("Weekly Off Request for : " + date);

    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list; changes to it need an adapter notification to show
        // up.
        return teamAttendanceList.size();
    }

    /**
     * Inner class so its listeners can reach the adapter's list and context without extra
     * references.
     */
    public class MyTeamDetailHolder extends RecyclerView.ViewHolder{
        private TextView teamName;
        private ImageView teamInitials;
        private TextView teamNumber;
        private LinearLayout teambuttonsLinearLayout;
        private ImageView  randomVerification;
        private TextView  randomVerficationManager;
        private CardView mainCard;
        private LinearLayout checkInOutLayout;
        private TextView shiftTime;
        private TextView  checkIn;
        private TextView  checkOut;
        private TextView  selectedDate;
        private TextView  randomVerficationTeam;
        private TextView  editShift;
        private View line_separate;
        private LinearLayout btnsLinearLayout;
        private LinearLayout statusLayout;
        private TextView  checkInTime;
        private TextView  checkOutTime;
        private TextView  status;
        private TextView  showRemark;
        private TextView takeOff;
        private ImageView nextImage;
        private LinearLayout shiftLayout;
        private TextView takeOffFuture;
        private TextView addRemark;
        private TextView  editShiftManager;
        private TextView editShiftTeam;
        private TextView offRequestType;
        private TextView offAccept;
        private TextView offReject;
        private LinearLayout offRequestLayout;
        private LinearLayout managerbuttonsLinearLayout;
        private RecyclerView shiftTimeRecycler;

        public MyTeamDetailHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }


        /**
         * Only eight of the declared views are looked up; the rest stay null. Listeners are set
         * once per holder and resolve their row at tap time, so they stay correct after the holder
         * is reused for another position.
         */
        private void initView(View itemView) {
            teamInitials = itemView.findViewById(R.id.iv_host_image);
            teamName = itemView.findViewById(R.id.tv_host_detail_name);
            teamNumber = itemView.findViewById(R.id.tv_host_detail_number);
            mainCard = itemView.findViewById(R.id.cv_host_detail);
            offAccept = itemView.findViewById(R.id.tv_take_off_accept);
            offReject = itemView.findViewById(R.id.tv_take_off_reject);
            offRequestLayout = itemView.findViewById(R.id.ll_off_request);
            selectedDate = itemView.findViewById(R.id.selected_date);

            offAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) appears while a row is being removed or laid out; going on
                    // would make get() throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String id = teamAttendanceList.get(getAdapterPosition()).getId();
                    // The status passed on is read from the list at tap time and may differ from
                    // the one used at bind if the list changed without a rebind.
                    int offStatus = teamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();

                    // The call goes through only when the adapter's context is this activity;
                    // otherwise the tap does nothing.
                    if (context instanceof MyTeamWeeklyOffRequestActivity){
                        ((MyTeamWeeklyOffRequestActivity)context).onClickOffAccept(id, teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), offStatus);
                    }
                }
            });
            offReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Same guard and row lookup as accept, passing the reject callback the same
                    // id, location id and status.
                    String id = teamAttendanceList.get(getAdapterPosition()).getId();
                    int offStatus = teamAttendanceList.get(getAdapterPosition()).getData().getOffStatus();

                    if (context instanceof MyTeamWeeklyOffRequestActivity){
                        ((MyTeamWeeklyOffRequestActivity)context).onClickOffReject(id, teamAttendanceList.get(getAdapterPosition()).getData().getLocationId(), offStatus);

                    }
                }
            });

        }

    }
}
