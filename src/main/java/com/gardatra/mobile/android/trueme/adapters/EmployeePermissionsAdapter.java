/*
 * Renders the permission tiles of one location card and starts the screen each tile stands for.
 * Each list entry is a label string: it picks the title, description and icon when bound, and the
 * same string picks the action when tapped. Meeting actions look the organization and location up
 * again by orgIndex and locationIndex in CreateMeetingUtility's active list; pass and access
 * actions pass locationId instead. A label with no click case does nothing when tapped.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.ui.CreateMeetingNew;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityOne;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.RequestLeaveActivity;
import com.gardatra.mobile.android.trueme.ui.SelectMeetingRoom;
import com.gardatra.mobile.android.trueme.ui.ShowAllLastAccessActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllMeetingRoomActivity;
import com.gardatra.mobile.android.trueme.ui.ShowInstituteActivity;
import com.gardatra.mobile.android.trueme.ui.UpcomingCalendarActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;

import java.util.List;

public class EmployeePermissionsAdapter extends RecyclerView.Adapter<EmployeePermissionsAdapter.EmployeePermissionHolder> {

    /**
     * Labels as built by EmployeeLocationAdapter; a null entry would throw NullPointerException in
     * the String switch.
     */
    private List<String> list;
    private Context context;
    private String locationId;
    /**
     * orgIndex is the selected organization's position and locationIndex is the outer card's
     * position; both index the active-organization list at tap time.
     */
    private int orgIndex, locationIndex;

    public EmployeePermissionsAdapter(Context context, List<String> list, String locationId,
                                      int orgIndex, int locationIndex) {
        this.list = list;
        this.context = context;
        this.locationId = locationId;
        this.orgIndex = orgIndex;
        this.locationIndex = locationIndex;
    }

    @NonNull
    @Override
    public EmployeePermissionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so WRAP_CONTENT params are set here for the grid cell.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_employee_permissions, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EmployeePermissionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeePermissionHolder holder, int position) {
        // Several titles differ from their keys, for example "Issue Pass" shows "Issue a Pass" and
        // "Pass Issued" shows "Pass". Each case sets title, description and icon, because a
        // recycled holder would otherwise keep the previous tile's content.
        switch (list.get(position)) {
            case "Host a Meeting":
                holder.title.setText("Host a Meeting");
                holder.description.setText("");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.create_meeting));
                break;
            case "Meeting Rooms":
                holder.title.setText("Meeting Rooms");
                holder.description.setText("Meeting Due: 0");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.door_open));
                break;
            case "Issue Pass":
                holder.title.setText("Issue a Pass");
                holder.description.setText("");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.issued_pass));
                break;
            case "Pass Issued":
                holder.title.setText("Pass");
                holder.description.setText("Issued: 0");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.issued_pass));
                break;
            case "Approvals":
                holder.title.setText("Approvals");
                holder.description.setText("Total: 0");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.approvals));
                break;
            case "Request Leave":
                holder.title.setText("Request Leave");
                holder.description.setText("Pending: 0");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.request_leave));
                break;
            case "Remove Org":
                holder.title.setText("Remove Org");
                holder.description.setText("");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.delete));
                break;

            case "Access details":
                holder.title.setText("Access Details");
                holder.description.setText("");
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.issued_pass));
                break;

        }

        // The listener is replaced on each bind and reads the label at tap time, using the
        // position captured when the tile was bound.
        holder.permissionLayout.setOnClickListener(view -> {
            switch (list.get(position)) {
                case "Host a Meeting":
                    int localMeetingIndex = 0;
                    // The active list is fetched fresh on every tap; orgIndex and locationIndex
                    // must still be in range, or get throws IndexOutOfBoundsException.
                    List<GetActiveOrgLocationModel> activeOrgList = CreateMeetingUtility
                            .getAllActiveOrgUser(context);
                    if (locationId.equalsIgnoreCase(activeOrgList.get(orgIndex).getLocationInfo()
                            .get(locationIndex).getLocationId())) {
                        localMeetingIndex = 0;
                    }
                    List<LocationInfo.SubLocs> subLocsList = activeOrgList.get(orgIndex)
                            .getLocationInfo().get(locationIndex).getSubLocs();

                    // Routing depends on the sub-locations. With exactly one, meetingRoom equal to
                    // 1 opens the calendar with IsConference true, and any other value opens
                    // meeting creation with false. With more than one, a room is chosen first.
                    // With null or none, meeting creation opens directly, using SubLocIndex 0.
                    if (subLocsList != null && subLocsList.size() == 1) {
                        if (subLocsList.get(0).getMeetingRoom() == 1) {
                            context.startActivity(new Intent(context, UpcomingCalendarActivity.class)
                                    .putExtra("locationIndex", locationIndex)
                                    .putExtra("SubLocIndex", localMeetingIndex)
                                    .putExtra("IsConference", true)
                                    .putExtra("orgIndex", orgIndex)
                            );
                        } else {
                            context.startActivity(new Intent(context, CreateMeetingNew.class)
                                    .putExtra("locationIndex", locationIndex)
                                    .putExtra("SubLocIndex", localMeetingIndex)
                                    .putExtra("IsConference", false)
                                    .putExtra("orgIndex", orgIndex)
                            );
                        }
                    }
                    else if (subLocsList != null && subLocsList.size() > 1) {
                        context.startActivity(new Intent(context, SelectMeetingRoom.class)
                                .putExtra("locationIndex", locationIndex)
                                .putExtra("orgIndex", orgIndex)
                        );
                    }
                    else {
                        context.startActivity(new Intent(context, CreateMeetingNew.class)
                                .putExtra("locationIndex", locationIndex)
                                .putExtra("SubLocIndex", localMeetingIndex)
                                .putExtra("IsConference", false)
                                .putExtra("orgIndex", orgIndex)
                        );
                    }
                    break;
                case "Meeting Rooms":
                    List<GetActiveOrgLocationModel> activeOrgList1 = CreateMeetingUtility
                            .getAllActiveOrgUser(context);
                    List<LocationInfo.SubLocs> subLocsList1 = activeOrgList1.get(orgIndex)
                            .getLocationInfo().get(locationIndex).getSubLocs();
                    // The room list screen opens only when the location has at least one
                    // sub-location; otherwise a short toast is shown and nothing opens.
                    if (subLocsList1 != null && subLocsList1.size() > 0) {
                        context.startActivity(new Intent(context, ShowAllMeetingRoomActivity.class));
                    } else {
                        Toast.makeText(context, "No meeting room to show", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "Issue Pass":
                    context.startActivity(new Intent(context, CreatePassActivityOne.class)
                            .putExtra("orgIndex", orgIndex)
                            .putExtra("locationIndex", locationIndex));
                    break;
                case "Pass Issued":
                    // Both pass tiles open the same screen; the Position extra (0 here, 2 for
                    // Approvals) is what tells them apart.
                    context.startActivity(new Intent(context, MyPassesActivity.class)
                            .putExtra("Position", 0)
                            .putExtra("locationId", locationId));
                    break;
                case "Approvals":
                    context.startActivity(new Intent(context, MyPassesActivity.class)
                            .putExtra("Position", 2)
                            .putExtra("locationId", locationId));
                    break;
                case "Request Leave":
                    setRequestLeave(context);
                    break;
                case "Access details":
                    // This extra key is "LocationId" with a capital L, unlike "locationId" above;
                    // each key must match what its target activity reads.
                    context.startActivity(new Intent(context, ShowAllLastAccessActivity.class)
                            .putExtra("LocationId", locationId));
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the tile's icon, title, description and clickable container, looked up once per
     * inflated view.
     */
    public class EmployeePermissionHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title, description;
        private LinearLayout permissionLayout;
        public EmployeePermissionHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {
            imageView = view.findViewById(R.id.iv_create_pass1);
            title = view.findViewById(R.id.tv_title);
            description = view.findViewById(R.id.tv_description);
            permissionLayout = view.findViewById(R.id.ll_permissions_card);

        }
    }
    /**
     * Reads the institution locations. None or a null list shows an error dialog, exactly one
     * opens the leave request directly at LocationIndex 0, and several open a screen to choose the
     * institution first.
     */
    private void setRequestLeave(Context context) {
        List<OrgUserLocationModel> orgUserLocationModelList = CreateMeetingUtility.getInstituteLocations(context);
        if(orgUserLocationModelList == null || orgUserLocationModelList.isEmpty()){
            AlertDialogBuilderUtility.createAlertDialog(context,"Error","Leave Approver not updated. Please contact admin.");
        } else {
            if(orgUserLocationModelList.size() == 1){
                context.startActivity(new Intent(context, RequestLeaveActivity.class)
                        .putExtra("LocationIndex",0));
            } else{
                context.startActivity(new Intent(context, ShowInstituteActivity.class));
            }
        }
    }
}
