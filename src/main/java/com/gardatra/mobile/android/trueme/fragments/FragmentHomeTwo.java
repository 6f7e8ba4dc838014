/*
 * Builds the second home-screen page, with tiles for creating and requesting meetings, linking an
 * organization and requesting leave. After the listener is attached, orgUserValidation sets tile
 * visibility from CreateMeetingUtility's pass, leave and meeting checks, and onClick routes each
 * tap. Meeting creation walks the user's locations and their sub-locations to skip as many picker
 * screens as it can, passing the chosen positions as integer extras. The leave flow and animation
 * helper match those in FragmentHomeOne.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.ui.CreateMeetingNew;
import com.gardatra.mobile.android.trueme.ui.LinkOrganizationActivity;
import com.gardatra.mobile.android.trueme.ui.RequestLeaveActivity;
import com.gardatra.mobile.android.trueme.ui.RequestMeetingActivityOne;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.SelectMeetingRoom;
import com.gardatra.mobile.android.trueme.ui.ShowInstituteActivity;
import com.gardatra.mobile.android.trueme.ui.UpcomingCalendarActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentHomeTwo extends Fragment implements View.OnClickListener {
    private LinearLayout requestMeeting,createMeeting,addLocation,requestLeave;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_home_two,container, false);
            initView(view);
            initListener();
            orgUserValidation();
        return view;
    }

    private void initView(View view) {
        requestMeeting = view.findViewById(R.id.rl_request_meeting1);
        createMeeting = view.findViewById(R.id.rl_create_meeting1);
        addLocation = view.findViewById(R.id.rl_add_location);
        requestLeave = view.findViewById(R.id.rl_request_leave);
    }

    private void initListener() {
        requestMeeting.setOnClickListener(this);
        createMeeting.setOnClickListener(this);
        addLocation.setOnClickListener(this);
        requestLeave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // One location whose single sub-location has getMeetingRoom() == 1 opens
            // UpcomingCalendarActivity as a conference at indexes 0/0; one location with one
            // ordinary sub-location, or with a null or empty sub-location list, opens
            // CreateMeetingNew at 0/0 with IsConference false; one location with several
            // sub-locations opens SelectMeetingRoom for location 0; zero or several locations open
            // SelectEventLocation with EventType "Meeting".
            case R.id.rl_create_meeting1:
                // The indexes are held as strings but parsed with Integer.parseInt before use, so
                // every extra goes out as an int value.
                String locationIndex;
                String subLocationIndex;

                List<OrgUserLocationModel> mOrgUserLocationList = CreateMeetingUtility.validateLocationAdapter(getActivity());

                if (mOrgUserLocationList.size() == 1) {
                    if (mOrgUserLocationList.get(0).getSubLocs() != null && mOrgUserLocationList.get(0).getSubLocs().size()==1) {
                        if (mOrgUserLocationList.get(0).getSubLocs().get(0).getMeetingRoom() == 1) {

                            locationIndex = "0";
                            subLocationIndex = "0";
                            // The calendar path is the only create-meeting path here started
                            // without startScreenAnimation.
                            startActivity(new Intent(getActivity(), UpcomingCalendarActivity.class)
                                    .putExtra("locationIndex", Integer.parseInt(locationIndex))
                                    .putExtra("SubLocIndex", Integer.parseInt(subLocationIndex)).putExtra("IsConference", true));
                        } else {
                            locationIndex = "0";
                            subLocationIndex = "0";
                            startActivity(new Intent(getActivity(), CreateMeetingNew.class)
                                    .putExtra("locationIndex", Integer.parseInt(locationIndex))
                                    .putExtra("SubLocIndex", Integer.parseInt(subLocationIndex)).putExtra("IsConference", false));
                            startScreenAnimation();
                        }
                    } else if (mOrgUserLocationList.get(0).getSubLocs() != null && mOrgUserLocationList.get(0).getSubLocs().size() > 1) {
                        locationIndex = "0";
                        startActivity(new Intent(getActivity(), SelectMeetingRoom.class).putExtra("locationIndex", Integer.parseInt(locationIndex)));
                        startScreenAnimation();
                    } else {
                        locationIndex = "0";
                        subLocationIndex = "0";
                        startActivity(new Intent(getActivity(), CreateMeetingNew.class).putExtra("locationIndex", Integer.parseInt(locationIndex))
                                .putExtra("SubLocIndex", Integer.parseInt(subLocationIndex)).putExtra("IsConference", false));
                        startScreenAnimation();
                    }
                } else {
                    startActivity(new Intent(getActivity(), SelectEventLocation.class).putExtra("EventType", "Meeting"));
                    startScreenAnimation();
                }
                break;

            case R.id.rl_request_meeting1:
                startActivity(new Intent(getActivity(), RequestMeetingActivityOne.class));
                startScreenAnimation();
                break;

            case R.id.rl_request_leave:
                setRequestLeave();
                break;

            case R.id.rl_add_location:
                startActivity(new Intent(getActivity(), LinkOrganizationActivity.class));
                break;
        }
    }

    /**
     * Same routing as in FragmentHomeOne: a null or empty list shows the error dialog, one
     * location opens RequestLeaveActivity at index 0, and more open ShowInstituteActivity.
     */
    private void setRequestLeave() {
        List<OrgUserLocationModel> mOrgUserLocationList = CreateMeetingUtility.getInstituteLocations(getActivity());
        if (mOrgUserLocationList != null && !mOrgUserLocationList.isEmpty()){
            if (mOrgUserLocationList.size() == 1) {
                startActivity(new Intent(getActivity(), RequestLeaveActivity.class).putExtra("LocationIndex", 0));
            } else {
                startActivity(new Intent(getActivity(), ShowInstituteActivity.class));
            }
        } else {
            AlertDialogBuilderUtility.createAlertDialog(getActivity(), "Error", "Leave Approver not updated. Please contact admin.");
        }
    }

    /**
     * Either pass or leave permission shows the add-location tile, and the request-meeting tile is
     * set to GONE in both branches. Meeting permission alone decides whether create meeting shows.
     * The leave tile is changed only for pass holders, becoming visible when they may also request
     * leave; users without pass permission keep its layout visibility.
     */
    private void orgUserValidation(){
        boolean isAuthorizeToRequestLeave = CreateMeetingUtility.isAuthorizedToRequestLeave(getActivity());
        boolean isPassPermission = CreateMeetingUtility.isPassPermission(getActivity());
        if (isPassPermission || isAuthorizeToRequestLeave) {
            addLocation.setVisibility(View.VISIBLE);
            requestMeeting.setVisibility(View.GONE);
        } else {
            addLocation.setVisibility(View.GONE);
            requestMeeting.setVisibility(View.GONE);
        }
        if (CreateMeetingUtility.isMeetingPermission(getActivity())) {
            createMeeting.setVisibility(View.VISIBLE);
        } else {
            createMeeting.setVisibility(View.GONE);
        }
        if (isPassPermission) {
            if (isAuthorizeToRequestLeave) {
                requestLeave.setVisibility(View.VISIBLE);
            } else {
                requestLeave.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the custom enter and exit animations to the activity start just made; requireNonNull
     * throws if the fragment is detached.
     */
    private void startScreenAnimation(){
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }

}
