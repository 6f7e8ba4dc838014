/*
 * Builds a home-screen tile grid whose visible sections depend on the user's permissions, then
 * routes each tile tap to a screen. onCreateView binds views, attaches one shared click listener,
 * and then createMeetingValidation picks which section rows to show from CreateMeetingUtility's
 * pass and leave checks. Taps that depend on the user's locations first fetch the list from
 * CreateMeetingUtility and skip the picker screen when exactly one location is present.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityOne;
import com.gardatra.mobile.android.trueme.ui.LinkOrganizationActivity;
import com.gardatra.mobile.android.trueme.ui.ProfileQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.RequestLeaveActivity;
import com.gardatra.mobile.android.trueme.ui.RequestMeetingActivityOne;
import com.gardatra.mobile.android.trueme.ui.RequestPassSelectLocation;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.ShowInstituteActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentHomeOne extends Fragment implements View.OnClickListener {
    /**
     * Clickable tiles; each one's id is matched in onClick.
     */
    private RelativeLayout scarQrCode,createPass,accessPass,displayQR,requestMeeting,requestLeave;
    /**
     * Section containers whose visibility createMeetingValidation sets; llLinkOrganization is also
     * a tap target.
     */
    private LinearLayout llCreatePass,llRequestMeeting,llRequestLeave,llLinkOrganization;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_home_one,container, false);
        initView(view);
        initListener();
        createMeetingValidation();
        return view;
    }

    private void initView(View view) {
        scarQrCode = view.findViewById(R.id.rl_scan_qr_code1);
        createPass = view.findViewById(R.id.rl_create_pass1);
        accessPass = view.findViewById(R.id.rl_access_pass1);
        displayQR  = view.findViewById(R.id.rl_display_qr_code1);
        requestMeeting = view.findViewById(R.id.rl_request_meeting2);
        llCreatePass = view.findViewById(R.id.ll_create_pass);
        llRequestMeeting = view.findViewById(R.id.ll_request_meeting);
        requestLeave = view.findViewById(R.id.rl_request_leave);
        llRequestLeave = view.findViewById(R.id.ll_request_leave);
        llLinkOrganization = view.findViewById(R.id.rl_add_location);
    }

    private void initListener() {
        scarQrCode.setOnClickListener(this);
        createPass.setOnClickListener(this);
        accessPass.setOnClickListener(this);
        displayQR.setOnClickListener(this);
        requestMeeting.setOnClickListener(this);
        requestLeave.setOnClickListener(this);
        llLinkOrganization.setOnClickListener(this);
    }

    /**
     * Pass permission wins over leave permission, so a user with both sees only the create-pass
     * row. Only the last branch touches llLinkOrganization; in the first two it keeps the
     * visibility from the layout.
     */
    private void createMeetingValidation() {
        boolean isAuthorizeToRequestLeave = CreateMeetingUtility.isAuthorizedToRequestLeave(getActivity());
        if (CreateMeetingUtility.isPassPermission(getActivity())) {
            llCreatePass.setVisibility(View.VISIBLE);
            llRequestMeeting.setVisibility(View.GONE);
            llRequestLeave.setVisibility(View.GONE);
        } else if(isAuthorizeToRequestLeave){
            llRequestLeave.setVisibility(View.VISIBLE);
            llCreatePass.setVisibility(View.GONE);
            llRequestMeeting.setVisibility(View.GONE);
        } else {
            llRequestMeeting.setVisibility(View.GONE);
            llLinkOrganization.setVisibility(View.VISIBLE);
            llCreatePass.setVisibility(View.GONE);
            llRequestLeave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_scan_qr_code1:
                startActivity(new Intent(getActivity(), ScanQrActivity.class));
                startScreenAnimation();
                break;

            case R.id.rl_create_pass1:
                List<OrgUserLocationModel> mOrgUserLocationList = CreateMeetingUtility.validateLocationAdapter(getActivity());
                // Exactly one location goes straight to pass creation; zero or several open
                // SelectEventLocation with EventType "Pass" so the user picks one, and that path
                // runs without the custom screen animation.
                if (mOrgUserLocationList.size() == 1) {
                    startActivity(new Intent(getActivity(), CreatePassActivityOne.class));
                    startScreenAnimation();
                } else {
                    startActivity(new Intent(getActivity(), SelectEventLocation.class).putExtra("EventType", "Pass"));
                }
                break;

            case R.id.rl_access_pass1:
                startActivity(new Intent(getActivity(), RequestPassSelectLocation.class));
                startScreenAnimation();
                break;

            case R.id.rl_display_qr_code1:
                startActivity(new Intent(getActivity(), ProfileQrCodeActivity.class));
                startScreenAnimation();
                break;

            case R.id.rl_request_meeting2:
                startActivity(new Intent(getActivity(), RequestMeetingActivityOne.class));
                startScreenAnimation();
                break;

            case R.id.rl_request_leave:
                setRequestLeave();
                break;

            // Opens the link-organization screen without the custom animation.
            case R.id.rl_add_location:
                startActivity(new Intent(getActivity(), LinkOrganizationActivity.class));
                break;
        }
    }

    /**
     * Leave requests use getInstituteLocations, a different list from the one used for passes. A
     * null or empty list shows an error dialog, one entry opens RequestLeaveActivity with
     * LocationIndex 0, and two or more open ShowInstituteActivity to choose.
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
     * Called right after startActivity so the custom enter and exit animations replace the default
     * for that transition; requireNonNull throws if the fragment is detached.
     */
    private void startScreenAnimation() {
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }
}
