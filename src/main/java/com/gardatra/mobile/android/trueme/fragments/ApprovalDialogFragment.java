/*
 * Shows one stored event in a dialog and lets the user act on it: approve it, send it on to a
 * reporting manager, or close it. The event id comes from the fragment arguments, and the matching
 * event is loaded into the event field that every later method reads. The layout is then filled in
 * one of four ways, chosen by the event's leave, out-pass and approver-for-pass flags, or as a
 * plain meeting or pass. Approving changes approver or participant statuses on the stored event
 * list and saves them through ModifyEventUtility, or hands plain meetings to AcceptRequestMeeting
 * or SelectEventLocation. The texts of the accept and send buttons double as state: later clicks
 * compare them to decide whether the action was already done.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LeaveApproverAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.LeaveApproversUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Dialog that is its own click listener for the accept, reject, send-for-approval and close
 * controls; onAttach requires the host context to implement OnFragmentInteractionListener, so it
 * can only be shown from such a host.
 */
public class ApprovalDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Filled by showHostAcceptMeetingCard; hostMeetingRequestAccept and sendForApproval also carry
     * state, since their current text is compared against the approved and request-sent strings
     * before approving or sending again.
     */
    private TextView agenda, guestMeetingRequestTitle, leaveDescription,
            hostMeetingRequestAccept, hostMeetingRequestReject, sendForApproval,
            requestedPassIssuedBy, passTimeValidTill, time, eventLocation,
            guestName, guestNameTitle, leaveDays, durationFromTitle, durationToTitle,
            agendaTitle, descriptionTitle, noOfDaysTitle,issuedByTitle, leaveBalance, leaveBalanceTitle;

    /**
     * Container of the approver list; hidden until an approver list is non-empty or
     * setApproverRecyclerView1 runs.
     */
    private LinearLayout leaveApproverLayout;
    private RecyclerView leaverApproverRecyclerView;
    private Context context;
    private ImageView guestMeetingRequestHostImage, closeImage;
    /**
     * Stays null when no filtered event matches the requested id; getEvent renders only after it
     * is set.
     */
    private Sync_RqProcessResponseModel.AppEventBean event;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Starts at 0 and is set by getEvent from the location info whose id matches the event's
     * location; only the value 1 shows the vaccine card for out-pass events.
     */
    private int covid19 = 0;
    private TextView vaccineDose , vaccinationDate, noVaccination;
    private CardView vaccineCard;
    private LinearLayout vaccineData;

    //forDepartment
    private TextView requestByDepartmentTitle, requestByDepartmentName;

    /*
     * method to initialise default constructor
     */
    public ApprovalDialogFragment() {

    }

    /*
     * method to initialise custom view
     * */

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*
         * inflate fragment layout for approval dialog
         * */

        View view = inflater.inflate(R.layout.fragment_approval_dialog,
                container, false);

        /*
         * removing dialog title
         * */
        Objects.requireNonNull(getDialog()).getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);

        // Kept for string lookups in the other methods; showHostAcceptMeetingCard stops early when
        // it is null.
        context = getActivity();

        /*
         * initializing views
         * */
        initView(view);

        /*
         * method to initialize Listener
         * */
        initListener();

        /*
         * method to get bundle data
         * */
        getBundleData();

        return view;
    }

    /*
     *Method to resize dialog
     * */
    @Override
    public void onResume() {
        // The window attributes are changed after the base resume, so the width is applied again
        // every time the dialog comes back to the foreground.
        super.onResume();

        /*Resize dialog*/
        ViewGroup.LayoutParams layoutParams = Objects.requireNonNull(getDialog()).getWindow().getAttributes();
        // getAttributes returns WindowManager.LayoutParams, which makes the cast on the next line
        // hold; the width change takes effect only once the attributes are set back on the window.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

    }

    /*
     * method to get bundle data
     * */

    private void getBundleData() {
        // With no arguments nothing is loaded and the dialog stays open with its layout defaults.
        Bundle bundle = getArguments();

        if (bundle != null) {
            /*
             * getting event id
             * */
            String eventId = bundle.getString("EventId");
            // A missing or empty id closes the dialog straight away instead of showing an empty
            // card.
            if (eventId != null && !eventId.equals(""))
                getEvent(eventId);
            else
                dismiss();
        }
    }

    /*
     * method to initialize views
     * */

    private void initView(View view) {
        // Must run before initListener and getBundleData, because both use these fields.
        agenda = view.findViewById(R.id.card_agenda);
        guestMeetingRequestTitle = view.findViewById(R.id.guest_meeting_request_title);
        leaveDescription = view.findViewById(R.id.tv_leave_description);

        sendForApproval = view.findViewById(R.id.host_meeting_send_request_approval);

        hostMeetingRequestAccept = view.findViewById(R.id.host_meeting_request_accept);
        hostMeetingRequestReject = view.findViewById(R.id.host_meeting_request_reject);
        leaveApproverLayout = view.findViewById(R.id.ll_leave_approver);

        guestMeetingRequestHostImage = view.findViewById(R.id.guest_meeting_request_host_dp);

        requestedPassIssuedBy = view.findViewById(R.id.pass_issuedby_requested);
        passTimeValidTill = view.findViewById(R.id.card_time_to);
        time = view.findViewById(R.id.card_time);
        leaverApproverRecyclerView = view.findViewById(R.id.rv_leave_approver);
        closeImage = view.findViewById(R.id.iv_close_icon);
        eventLocation = view.findViewById(R.id.card_loc);
        guestName = view.findViewById(R.id.tv_guest_name);
        leaveDays = view.findViewById(R.id.tv_leave_days);
        guestNameTitle = view.findViewById(R.id.tv_guest_name_title);
        durationFromTitle = view.findViewById(R.id.card_time_title);
        durationToTitle = view.findViewById(R.id.card_time_to_title);
        agendaTitle = view.findViewById(R.id.tv_agenda_title);
        descriptionTitle = view.findViewById(R.id.tv_leave_description_title);
        noOfDaysTitle = view.findViewById(R.id.tv_leave_days_title);
        issuedByTitle = view.findViewById(R.id.issued_by_title);

        //For Leave Balance
        leaveBalance = view.findViewById(R.id.leave_balance);
        leaveBalanceTitle = view.findViewById(R.id.leave_balance_title);
        //forDepartment
        requestByDepartmentTitle  = view.findViewById(R.id.tv_guest_dept_title);
        requestByDepartmentName  = view.findViewById(R.id.tv_guest_dept);

        //out pass
        vaccineDose  = view.findViewById(R.id.vaccination_dose);
        vaccineCard =  view.findViewById(R.id.vaccine_card);
        vaccinationDate = view.findViewById(R.id.vaccination_date);
        noVaccination = view.findViewById(R.id.no_vaccine_details);
        vaccineData = view.findViewById(R.id.vaccine_data);
    }

    /*
     * method to initialize listener
     * */

    private void initListener() {
        // All four controls go to onClick, which tells them apart by view id.
        hostMeetingRequestAccept.setOnClickListener(this);
        sendForApproval.setOnClickListener(this);
        hostMeetingRequestReject.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * Searches the filtered events from DbUtility for the id, ignoring case; the first match is
     * kept in event.
     */
    private void getEvent(String eventId) {

        /*
         * method to get all filtered events
         * */

        List<Sync_RqProcessResponseModel.AppEventBean> filteredEvents =
                DbUtility.getFilteredEvents(getActivity());

        for (int i = 0; i < filteredEvents.size(); i++) {
            if (filteredEvents.get(i).getId().equalsIgnoreCase(eventId)) {
                event = filteredEvents.get(i);
                break;
            }
        }

        // The break leaves only the inner loop, so a later organisation listing the same location
        // overwrites covid19. For example, orgs A and B both list location L with covid19 values 0
        // and 1: the result is 1.
        if (event != null){
            String locationId = event.getData().getEventLocation().getLocationId();
            List<GetActiveOrgLocationModel> allActiveOrgUser = CreateMeetingUtility.getAllActiveOrgUser(context);
            if (allActiveOrgUser != null && allActiveOrgUser.size() > 0) {
                for (int j = 0; j < allActiveOrgUser.size(); j++) {
                    for (int i = 0; i < allActiveOrgUser.get(j).getLocationInfo().size(); i++) {
                        if (locationId.equalsIgnoreCase(allActiveOrgUser.get(j).getLocationInfo().get(i).getLocationId())) {
                            covid19  = allActiveOrgUser.get(j).getLocationInfo().get(i).getCovid19();
                            break;
                        }
                    }
                }
            }
            // Rendering happens only for a found event; otherwise the layout stays as inflated.
            showHostAcceptMeetingCard();
        }
    }

    /*
     * method to show host accept meeting card
     * */
    private void showHostAcceptMeetingCard() {

        // Branches on the event flags in a fixed order: leave, then out pass, then approver for
        // pass, then any other event. After that come the shared location, participant and date
        // sections. time and agenda are made visible even when context is missing and the method
        // returns early.
        time.setVisibility(View.VISIBLE);
        agenda.setVisibility(View.VISIBLE);
        if(context == null)
            return;
        // Leave events hide the vaccine card and show leave type, description, balance, day count
        // and approvers.
        if (event.getData().getIsLeave() == 1) { // leave event

            vaccineCard.setVisibility(View.GONE);
            guestMeetingRequestTitle.setText(context.getString(R.string.leave_request));
            String agendaText = event.getData().getLeaveType();
            // A null leave type is shown as an empty string. agendaText is then reused for the
            // description.
            if (agendaText == null) agendaText = "";
             agendaTitle.setText(context.getString(R.string.leave_type_c)
                    .concat(" "));
            agenda.setText(agendaText);
            agendaText = event.getData().getEventDesc();
            if (agendaText == null) agendaText = "";

            //set Description
            descriptionTitle.setVisibility(View.VISIBLE);
            descriptionTitle.setText(context.getString(R.string.leave_description_c)
                    .concat(" "));
            leaveDescription.setVisibility(View.VISIBLE);
            leaveDescription.setText(agendaText);

            //set Leave Balance
            double leaveBalance1 =  event.getData().getLeaveTypeBalance();
            // Shows the balance with two decimals in the default locale, e.g. 1.5 becomes "1.50".
            leaveBalance.setText(String.format("%.2f",leaveBalance1));
            leaveBalanceTitle.setVisibility(View.VISIBLE);
            leaveBalance.setVisibility(View.VISIBLE);

            //set no of days
            String noOfDays = event.getData().getNoOfDays();
            // The day-count row appears only for a non-empty value; otherwise it keeps its layout
            // visibility.
            if (noOfDays != null && !noOfDays.equals("")){
                noOfDaysTitle.setText(context.getString(R.string.no_of_days)
                        .concat(" "));
                leaveDays.setText(noOfDays);
                noOfDaysTitle.setVisibility(View.VISIBLE);
                leaveDays.setVisibility(View.VISIBLE);
            }

            //leave approve
            if (event.getData().getApprovers() != null)
                if (LeaveApproversUtility.isRequestSendToApprover(getActivity(),event.getData().getApprovers())) {
                    // This label is what sendRequestForApproval later reads to refuse sending
                    // twice.
                    sendForApproval.setText(context.getString(R.string.request_sent));
                } else
                    sendForApproval.setText(context.getString(R.string.send_for_approval));

            // If the current user is an approver whose status is Accepted, the accept button reads
            // approved, which checkIfEventRequested uses to refuse a second approval.
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> leaveApprover = event.getData().getApprovers();
            if (leaveApprover != null){
                for (int approverIndex =0;approverIndex < leaveApprover.size();approverIndex++){
                    if (leaveApprover.get(approverIndex).getUserId().equals(DbUtility.getAppUser(getActivity()).getId()) &&
                            leaveApprover.get(approverIndex).getStatus().equalsIgnoreCase("Accepted")){
                        hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                    }
                }
            }
            //show & hide send button to approver if no reporting manager
            String orgId = event.getData().getOrgId();
            // The send button is shown only when the user's organisation matching the event's org
            // has a reporting manager with a user id.
            List<GetActiveOrgLocationModel> activeOrgLocationModels = CreateMeetingUtility.
                    getAllActiveOrgUser(getActivity());
            if (activeOrgLocationModels == null || activeOrgLocationModels.isEmpty()){
                sendForApproval.setVisibility(View.GONE);
            }else {
                // Every pass that does not break hides the button, and the only break follows
                // showing it. So the button ends visible exactly when some matching org has a
                // manager id. For example, with orgs [X, Y], the event in Y and Y having a
                // manager, X hides the button and Y shows it and stops.
                for (int u = 0;u < activeOrgLocationModels.size();u++){
                    if (orgId.equalsIgnoreCase(activeOrgLocationModels.get(u).getOrgId())){
                        if (activeOrgLocationModels.get(u).getReportingManager() != null &&
                                activeOrgLocationModels.get(u).getReportingManager().getUserId() != null) {
                            sendForApproval.setVisibility(View.VISIBLE);
                            break;
                        }
                        sendForApproval.setVisibility(View.GONE);
                    }else {
                        sendForApproval.setVisibility(View.GONE);
                    }
                }
            }
            // The approver list appears only when there is at least one approver.
            if (event.getData().getApprovers() != null && event.getData().getApprovers().size()>0){
                leaveApproverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(event.getData().getApprovers());
            }

        }else if (event.getData().getIsOutPass()== 1){
            // hide leave balance view
            leaveBalanceTitle.setVisibility(View.GONE);
            leaveBalance.setVisibility(View.GONE);

            // Out-pass events use the pass type as agenda and the event description as
            // description, and hide the leave balance.
            String agendaText = event.getData().getOutPassType();
            if (agendaText == null) agendaText = "";
            agendaTitle.setText(context.getString(R.string.pass_type_c)
                    .concat(" "));
            agenda.setText(agendaText);
            agendaText = event.getData().getEventDesc();
            if (agendaText == null) agendaText = "";

            //set Description
            descriptionTitle.setVisibility(View.VISIBLE);
            descriptionTitle.setText(context.getString(R.string.pass_description_c)
                    .concat(" "));
            leaveDescription.setVisibility(View.VISIBLE);
            leaveDescription.setText(agendaText);
            guestMeetingRequestTitle.setText(context.getString(R.string.out_pass_request));
            //  meeting approve for pass creator
            if (event.getData().getApprovers() != null)
                if (LeaveApproversUtility.isRequestSendToApprover(getActivity(),event.getData().getApprovers())) {
                    sendForApproval.setText(context.getString(R.string.request_sent));
                } else
                    sendForApproval.setText(context.getString(R.string.send_for_approval));

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> leaveApprover = event.getData().getApprovers();
            if (leaveApprover != null){
                for (int approverIndex =0;approverIndex < leaveApprover.size();approverIndex++){
                    if (leaveApprover.get(approverIndex).getUserId().equals(DbUtility.getAppUser(getActivity()).getId()) &&
                            leaveApprover.get(approverIndex).getStatus().equalsIgnoreCase("Accepted")){
                        hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                    }
                }
            }

            String orgId = event.getData().getOrgId();
            // The send button is always hidden for out passes.
            sendForApproval.setVisibility(View.GONE);

            if (event.getData().getApprovers() != null && event.getData().getApprovers().size()>0){
                leaveApproverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(event.getData().getApprovers());
            }

            //set vaccination details
            if (covid19 == 1){
                vaccineCard.setVisibility(View.VISIBLE);
                noVaccination.setVisibility(View.GONE);
                vaccineData.setVisibility(View.VISIBLE);

                String doses = event.getData().getVaccineDose();
                //show hide vaccine dose
                if(doses != null && ! doses.isEmpty()){
                    vaccineDose.setText(doses);
                }

                String vacineDate = event.getData().getVaccineDate();
                // Without a vaccination date the card shows the no-vaccination message instead of
                // the data rows, even when a dose was set.
                if (vacineDate != null && ! vacineDate.isEmpty()){
                    vaccinationDate.setText(DateAndTimeUtility.getLocalDate(vacineDate));
                }else {
                    vaccineCard.setVisibility(View.VISIBLE);
                    noVaccination.setVisibility(View.VISIBLE);
                    vaccineData.setVisibility(View.GONE);
                }


            }else {
                vaccineCard.setVisibility(View.GONE);
            }

        }else if(event.getData().getApproverForPass() == 1){
             // hide vaccination card and leave balance card
         vaccineCard.setVisibility(View.GONE);

            leaveBalanceTitle.setVisibility(View.GONE);
            leaveBalance.setVisibility(View.GONE);

            // Pass-approval events hide vaccine and balance, set the accept label from the user's
            // statuses, and decide the send button from the user's org locations.
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverInfoBeanList = event.getData().getApprovers();
            if (approverInfoBeanList != null){
                // Runs only when the approver list is non-null. The current user's participant
                // status sets the label first: Accepted gives approved, Pending gives accept. The
                // approver loop below runs afterwards, so an approver status wins over a
                // participant status.
                for (int participantIndex =0;participantIndex < event.getData().getParticipants().size();participantIndex++){
                    if (event.getData().getParticipants().get(participantIndex).getUserId().equalsIgnoreCase(DbUtility.getAppUser(getActivity()).getId()) &&
                            event.getData().getParticipants().get(participantIndex).getStatus().equalsIgnoreCase("Accepted")){
                        hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                    }else if(event.getData().getParticipants().get(participantIndex).getUserId().equalsIgnoreCase(DbUtility.getAppUser(getActivity()).getId()) &&
                            event.getData().getParticipants().get(participantIndex).getStatus().equalsIgnoreCase("Pending")){
                        hostMeetingRequestAccept.setText(context.getString(R.string.accept));
                    }
                }
                for (int approverIndex =0;approverIndex < approverInfoBeanList.size();approverIndex++){
                    if (approverInfoBeanList.get(approverIndex) != null && approverInfoBeanList.get(approverIndex).getUserId() != null &&
                            approverInfoBeanList.get(approverIndex).getUserId().equals(DbUtility.getAppUser(getActivity()).getId()) &&
                            approverInfoBeanList.get(approverIndex).getStatus() != null && approverInfoBeanList.get(approverIndex).getStatus().equalsIgnoreCase("Accepted")){
                        hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                    }else if (approverInfoBeanList.get(approverIndex) != null && approverInfoBeanList.get(approverIndex).getUserId() != null &&
                            approverInfoBeanList.get(approverIndex).getUserId().equals(DbUtility.getAppUser(getActivity()).getId()) &&
                            approverInfoBeanList.get(approverIndex).getStatus() != null && approverInfoBeanList.get(approverIndex).getStatus().equalsIgnoreCase("Pending")){
                        hostMeetingRequestAccept.setText(context.getString(R.string.accept));
                    }

                }
            }

            // The org locations of the user decide whether a reporting manager can be asked for
            // this event's location.
            List<OrgUserLocationModel> orgUserLocationModels = CreateMeetingUtility.validateLocationAdapter(getActivity());
            if (orgUserLocationModels == null || orgUserLocationModels.isEmpty()){
                sendForApproval.setVisibility(View.GONE);
            }else {
                // The first location that matches the event's location and has a reporting manager
                // decides the button, and the loop breaks there. Non-matching locations hide it
                // and continue.
                for (int location = 0;location < orgUserLocationModels.size();location++){
                    if (event.getData().getEventLocation().getLocationId().equalsIgnoreCase(orgUserLocationModels.get(location).getLocationId())
                            && orgUserLocationModels.get(location).getReportingManager() != null){
                        if (event.getData().getApprovers() != null) {
                            // Each approver before the manager's sent entry sets send for
                            // approval; the manager's entry with requestSent switches to request
                            // sent and stops. For example, approvers [A unsent, M sent] with
                            // manager M end as request sent. With an empty list nothing is set
                            // here, so the button keeps its earlier state.
                            for (int i = 0; i < event.getData().getApprovers().size(); i++) {
                                if (orgUserLocationModels.get(location).getReportingManager().getUserId().equalsIgnoreCase(event.getData().getApprovers().get(i).getUserId())
                                        && event.getData().getApprovers().get(i).isRequestSent()) {
                                    sendForApproval.setText(context.getString(R.string.request_sent));
                                    sendForApproval.setVisibility(View.VISIBLE);
                                    break;
                                }
                                sendForApproval.setVisibility(View.VISIBLE);
                                sendForApproval.setText(context.getString(R.string.send_for_approval));
                            }
                            break;
                        }
                        sendForApproval.setVisibility(View.GONE);
                        break;
                    }
                    sendForApproval.setVisibility(View.GONE);
                }
            }
            // Pass approvals show the event purpose as agenda under the purpose title.
            agendaTitle.setText(getString(R.string.purpose_c));
            agendaTitle.setVisibility(View.VISIBLE);
            agenda.setText(getAgenda());
            if (approverInfoBeanList != null && approverInfoBeanList.size()>0){
                leaveApproverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(approverInfoBeanList);
            }
        }else  {
             // hide vaccination card and leave balance card
            vaccineCard.setVisibility(View.GONE);

            leaveBalanceTitle.setVisibility(View.GONE);
            leaveBalance.setVisibility(View.GONE);

            // The title depends on the event type, compared ignoring case: "Pass" gives a pass
            // request, anything else a meeting request.
            if (event.getData().getEventType().equalsIgnoreCase("Pass")){
                guestMeetingRequestTitle.setText(getString(R.string.pass_request));
            }else {
                guestMeetingRequestTitle.setText(getString(R.string.meeting_request));
            }
            agendaTitle.setText(getString(R.string.purpose_c));
            agendaTitle.setVisibility(View.VISIBLE);
            agenda.setText(getAgenda());
            sendForApproval.setVisibility(View.GONE);
        }

        // The location name is shown for every event type.
        eventLocation.setText(event.getData().getEventLocation().getLocationName());

        //participant name

        for (int i = 0; i < event.getData().getParticipants().size(); i++) {
            // Role is compared case-sensitively, and each Member found overwrites the name, image
            // and title, so the last Member wins.
            if (event.getData().getParticipants().get(i).getRole()
                    .equals("Member")) {

                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean
                        = event.getData().getParticipants().get(i);
                // Pass approvals append the member's name to the pass-for string.
                if (event.getData().getApproverForPass() == 1){
                    guestMeetingRequestTitle.setText(context.getString(R.string.pass_for) + participantsBean.getName());

                }
                // Leave events show the requester and, when present, the department. A non-null
                // empty department still shows the row.
                if (event.getData().getIsLeave() == 1) {
                    guestName.setVisibility(View.VISIBLE);
                    guestNameTitle.setVisibility(View.VISIBLE);
                    guestNameTitle.setText("Requested By : ");
                    guestName.setText(participantsBean.getName());
                    //set department
                    String department = participantsBean.getDepartment();
                    if (department != null){
                        requestByDepartmentName.setText(department);
                        requestByDepartmentName.setVisibility(View.VISIBLE);
                        requestByDepartmentTitle.setText("Department : ");
                        requestByDepartmentTitle.setVisibility(View.VISIBLE);

                    }

                }else {
                    // For other events the name is composed from the available fields. Name N,
                    // mobile M and company C give "N / M / C"; without a mobile it is "N / C";
                    // with only a mobile it is "N / M".
                    guestNameTitle.setVisibility(View.VISIBLE);
                    guestNameTitle.setText(
                            context.getString(R.string.requested_by_c)
                                    .concat(" "));
                    guestName.setVisibility(View.VISIBLE);
                    guestName.setText(
                            participantsBean.getName());
                    if (participantsBean.getMobileNo() != null && !participantsBean.getMobileNo().isEmpty()) {
                        String nameBookWithMobile = participantsBean.getName() + " / " + participantsBean.getMobileNo();
                        guestName.setText(nameBookWithMobile);
                    }
                    if (participantsBean.getCompanyName() != null && !participantsBean.getCompanyName().isEmpty() &&
                            participantsBean.getMobileNo() != null && !participantsBean.getMobileNo().isEmpty()){
                        String nameNumberCompany = participantsBean.getName() + " / " + participantsBean.getMobileNo() + " / " +
                                participantsBean.getCompanyName();
                        guestName.setText(nameNumberCompany);
                    }else if(participantsBean.getCompanyName() != null && !participantsBean.getCompanyName().isEmpty()){
                        String nameCompany = participantsBean.getName() + " / "  +
                                participantsBean.getCompanyName();
                        guestName.setText(nameCompany);
                    }

                    // For non-leave events this text is replaced by the from date and time set at
                    // the end of this method.
                    time.setText(getTime());
                }

                // Uses the participant's stored image when there is one, and otherwise a default
                // avatar built from the name.
                Bitmap userImage = new GetParticipantImageUtility()
                        .getImage(getActivity(),
                                participantsBean.getUserId());

                if (userImage != null)
                    guestMeetingRequestHostImage.setImageBitmap(userImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(getActivity(),
                            guestMeetingRequestHostImage,
                            participantsBean.getName());
            }
        }

        // The issued-by row is filled only for pass approvals, from the last Facilitator in the
        // list.
        for (int i = 0; i < event.getData().getParticipants().size(); i++) {
            if (event.getData().getParticipants().get(i).getRole()
                    .equals("Facilitator")) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean
                        participantsBean = event.getData().getParticipants().get(i);
                if (event.getData().getApproverForPass() == 1) {
                    //issuedbyName
                    issuedByTitle.setVisibility(View.VISIBLE);
                    requestedPassIssuedBy.setVisibility(View.VISIBLE);
                    requestedPassIssuedBy.setText(participantsBean.getName());
                }
            }
        }
        // set event time


        String eventDate = event.getData().getEventDate();
        // Start and end are each converted to local date and local time strings for the duration
        // rows.
        String localStartDate = DateAndTimeUtility
                .getLocalDate(eventDate);

        String eventStartTime = DateAndTimeUtility
                .getLocalTime(eventDate) ;

        String eventEndDate = event.getData().getEventEndDate();
        String localEndDate = DateAndTimeUtility
                .getLocalDate(eventEndDate);

        String eventEndTime = DateAndTimeUtility
                .getLocalTime(eventEndDate);

        // Leaves show dates only. Start and end on the same local date show one date; otherwise it
        // reads "start - end", e.g. "D1 - D2".
        if(event.getData().getIsLeave() == 1){

            durationFromTitle.setVisibility(View.VISIBLE);
            durationFromTitle.setText(context.getString(R.string.duration_c));
            time.setVisibility(View.VISIBLE);

            //set time in leave event
            String from_to_date;
            if(localStartDate.equalsIgnoreCase(localEndDate))
                from_to_date = localStartDate ;

            else
                from_to_date = localStartDate + " - "
                        + localEndDate;

            time.setText(from_to_date);
        }else {

            // Other events show from and to rows, each with date and time.
            durationFromTitle.setVisibility(View.VISIBLE);
            durationToTitle.setVisibility(View.VISIBLE);
            durationFromTitle.setText(context.getString(R.string.from_a));
            durationToTitle.setText(context.getString(R.string.to_a));

            time.setVisibility(View.VISIBLE);
            time.setText(localStartDate + " " + eventStartTime);
            passTimeValidTill.setText(localEndDate + " " + eventEndTime);
            passTimeValidTill.setVisibility(View.VISIBLE);
        }


    }
   // set leave Approver
    private void setApproverRecyclerView(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> leaveApprover) {
        // Builds a new adapter on every call. Callers make leaveApproverLayout visible themselves,
        // unlike setApproverRecyclerView1.
        LeaveApproverAdapter leaveApproverAdapter = new LeaveApproverAdapter(getActivity(),leaveApprover);
        leaverApproverRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        leaverApproverRecyclerView.setHasFixedSize(true);
        leaverApproverRecyclerView.setAdapter(leaveApproverAdapter);

    }

    /**
     * Returns the event purpose as stored, which may be null.
     */
    private String getAgenda() {
        return event.getData().getEventPurpose();
    }

    /**
     * Returns "time : " when the event date, local date or local time is null. Otherwise it joins
     * the on string, date, at string and time, with no space added between the date and the at
     * string.
     */
    private String getTime() {

        String eventDate = event.getData().getEventDate();

        if (eventDate == null)
            return "time : ";

        String localDate = DateAndTimeUtility.getLocalDate(eventDate);

        String localTime = DateAndTimeUtility.getLocalTime(eventDate);

        if (localTime == null)
            return "time : ";

        if(localDate == null)
            return "time : ";

        return getActivity().getString(R.string.on)
                + " " + localDate + getActivity().getString(R.string.at)
                + " " + localTime;
    }

    /**
     * Forwards the uri to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Accept runs checkIfEventRequested and then dismisses whatever the outcome. Reject only
     * closes, without changing the event. Send keeps the dialog open so its new label stays
     * visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.host_meeting_request_accept:
                checkIfEventRequested(event.getId());
                dismiss();
                break;

            case R.id.host_meeting_request_reject:
                dismiss();
                break;

            case R.id.host_meeting_send_request_approval:
                sendRequestForApproval();
                break;

            case R.id.iv_close_icon:
                dismiss();
                break;
        }

    }

    /**
     * The button text is the only guard against a second send in this dialog.
     */
    private void sendRequestForApproval() {

        /*
         * sending request for approval
         * */
        if(sendForApproval.getText().toString()
                .equalsIgnoreCase(context.getString(R.string.request_sent))) {
            AlertDialogBuilderUtility.createAlertDialog(getActivity(),
                    context.getString(R.string.alert_1),
                    context.getString(R.string.request_already_sent_for_approval));
        }else {
            // The label changes before the approver list is built, so it stays request sent even
            // when the code below returns early.
            sendForApproval.setText(context.getString(R.string.request_sent));
            // Leave and out-pass events take this branch and pass approvals the next; both add the
            // reporting manager of the event's org as a new pending approver.
            if (event.getData().getIsLeave() == 1 || event.getData().getIsOutPass() == 1 ){ // for leave event and outPass event
                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> lstApprover =
                        event.getData().getApprovers();

                if (lstApprover == null)
                    lstApprover =  new ArrayList<>();

                OrgUserModel.ReportingManager reportingManager = null;

                List<GetActiveOrgLocationModel> activeOrgs = CreateMeetingUtility.getAllActiveOrgUser(getActivity());

                String orgId = event.getData().getOrgId();

                // The first org whose id equals the event's org id, compared case-sensitively,
                // supplies the reporting manager.
                for (int i = 0; i < activeOrgs.size(); i++) {
                    boolean reportingMangerFlag = true;
                    String temporaryOrgId = activeOrgs.get(i).getOrgId();
                    if (temporaryOrgId.equals(orgId)) {

                        Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approverBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
                        reportingManager = activeOrgs.get(i).getReportingManager();
                        // When the manager is already an approver the method returns, so nothing
                        // is saved and no success dialog is shown.
                        for (int index = 0;index < lstApprover.size();index++){
                                if (lstApprover.get(index).getUserId().equals(reportingManager.getUserId())){
                                    reportingMangerFlag = false;
                                    break;
                                }
                            }
                        if (reportingMangerFlag == false){
                            return;
                        }
                        approverBean.setCountryCode(reportingManager.getCountryCode());
                        approverBean.setMobileNo(reportingManager.getMobileNo());
                        approverBean.setName(reportingManager.getName());
                        approverBean.setOrgUserId(reportingManager.getOrgUserId());
                        User_RqProcessDataMessageDataModel userProfile = DbUtility.getAppUser(getActivity()).getData();
                        String fName =  userProfile.getFirstName();
                        String lName = userProfile.getLastName();
                        String sendBY;
                        // sendBy is "First Last", or only the first name when the last name is
                        // null.
                        if (lName != null)
                            sendBY = fName + " " + lName;
                        else
                            sendBY = fName;
                        approverBean.setSendBy(sendBY);
                        approverBean.setUserId(reportingManager.getUserId());
                        approverBean.setStatus("Pending");
                        // requestSent marks this entry so the pass-approval display reads request
                        // sent next time.
                        approverBean.setRequestSent(true);
                        lstApprover.add(approverBean);
                        break;
                    }
                }
                // Setting the list back matters when it was newly created above because the event
                // had none.
                event.getData().setApprovers(lstApprover);
                setApproverRecyclerView1(lstApprover);
            }else if (event.getData().getApproverForPass() == 1){ // for Meeting And pass event
                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> lstApprover =
                        event.getData().getApprovers();

                if (lstApprover == null)
                    lstApprover =  new ArrayList<>();

                OrgUserModel.ReportingManager reportingManager = null;

                List<GetActiveOrgLocationModel> activeOrgs = CreateMeetingUtility.getAllActiveOrgUser(getActivity());

                String orgId = event.getData().getOrgId();

                for (int i = 0; i < activeOrgs.size(); i++) {
                    boolean reportingMangerFlag = true;
                    String temporaryOrgId = activeOrgs.get(i).getOrgId();
                    if (temporaryOrgId.equals(orgId)) {

                        Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approverBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
                        reportingManager = activeOrgs.get(i).getReportingManager();
                        for (int index = 0;index < lstApprover.size();index++){
                            if (lstApprover.get(index).getUserId().equals(reportingManager.getUserId())){
                                reportingMangerFlag = false;
                                break;
                            }
                        }
                        if (reportingMangerFlag == false){
                            return;
                        }
                        approverBean.setCountryCode(reportingManager.getCountryCode());
                        approverBean.setMobileNo(reportingManager.getMobileNo());
                        approverBean.setName(reportingManager.getName());
                        approverBean.setOrgUserId(reportingManager.getOrgUserId());
                        User_RqProcessDataMessageDataModel userProfile = DbUtility.getAppUser(getActivity()).getData();
                        String fName =  userProfile.getFirstName();
                        String lName = userProfile.getLastName();
                        String sendBY;
                        if (lName != null)
                            sendBY = fName + " " + lName;
                        else
                            sendBY = fName;
                        approverBean.setSendBy(sendBY);
                        approverBean.setUserId(reportingManager.getUserId());
                        approverBean.setStatus("Pending");
                        approverBean.setRequestSent(true);
                        lstApprover.add(approverBean);
                        break;
                    }
                }
                event.getData().setApprovers(lstApprover);
                setApproverRecyclerView1(lstApprover);
            }

            // Saves the event and confirms. Event types matching neither branch are saved as they
            // are.
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(getActivity(),event);
            AlertDialogBuilderUtility.showCustomSuccessDialog(
                    getActivity(),context.getString(R.string.sent_for_approval),true);
        }
    }

    /**
     * Approves by changing statuses in the stored event list, not in the event field, and saves.
     * Plain meetings are accepted automatically or sent to location selection. Any exception ends
     * in a generic alert.
     */
    private void checkIfEventRequested(final String eventId) {

        try {
            if (hostMeetingRequestAccept.getText().toString()
                    .equalsIgnoreCase(context.getString(R.string.approved))){
                AlertDialogBuilderUtility.createAlertDialog(getActivity(), context.getString(R.string.alert_1),
                        context.getString(R.string.you_have_already_approved));
                return;
            }
            // Needed later to tell whether the user has exactly one org location.
            List<OrgUserLocationModel> orgUserLocationModels = CreateMeetingUtility.validateLocationAdapter(getActivity());


        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeanList =
                DbUtility.getAppEventsList(getActivity());

        for (int i = 0; i < appEventBeanList.size(); i++) {

            String id = appEventBeanList.get(i).getId();

            // matches treats eventId as a regular expression that must match the whole id.
            if (id.matches(eventId) ) {
                // Pass approvals set the user's approver entry and participant entry to Accepted,
                // if present, then save and return; the save happens even when neither entry is
                // found.
                if (appEventBeanList.get(i).getData().getApproverForPass() == 1){
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverInfoBeanList = appEventBeanList.get(i).getData().getApprovers();
                    if (approverInfoBeanList != null && approverInfoBeanList.size() > 0){
                        for (int approverIndex=0; approverIndex <  approverInfoBeanList.size(); approverIndex++) {
                            if (approverInfoBeanList.get(approverIndex).getUserId().equalsIgnoreCase(DbUtility.getAppUser(getActivity()).getId())){
                                approverInfoBeanList.get(approverIndex).setStatus("Accepted");
                                appEventBeanList.get(i).getData().setApprovers(approverInfoBeanList);
                                hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                                setApproverRecyclerView1(appEventBeanList.get(i).getData().getApprovers());
                                break;
                            }
                        }
                    }


                    for (int participantIndex =0;participantIndex < appEventBeanList.get(i).getData().getParticipants().size();participantIndex++){
                        if (appEventBeanList.get(i).getData().getParticipants().get(participantIndex).getUserId().equalsIgnoreCase(DbUtility.getAppUser(getActivity()).getId())){
                            appEventBeanList.get(i).getData().getParticipants().get(participantIndex).setStatus("Accepted");
                            hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                            break;
                        }

                    }
                    ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                    modifyEventUtility.modifyEvent(getActivity(), appEventBeanList.get(i));
                    AlertDialogBuilderUtility.showCustomSuccessDialog(getActivity(), context.getString(R.string.pass_approved), true);
                    return;
                }else if (appEventBeanList.get(i).getData().getApprovers() != null && appEventBeanList.get(i).getData().getApprovers().size()>0) {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverInfoBeanList = appEventBeanList.get(i).getData().getApprovers();
                    for (int approverIndex = 0; approverIndex < approverInfoBeanList.size(); approverIndex++) {
                        //set approved status if user is approver
                        if (approverInfoBeanList.get(approverIndex) .getUserId().equalsIgnoreCase(DbUtility.getAppUser(getActivity()).getId())) {
                            approverInfoBeanList.get(approverIndex).setStatus("Accepted");
                            appEventBeanList.get(i).getData().setApprovers(approverInfoBeanList);
                            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                            modifyEventUtility.modifyEvent(getActivity(), appEventBeanList.get(i));
                            hostMeetingRequestAccept.setText(context.getString(R.string.approved));
                            setApproverRecyclerView1(appEventBeanList.get(i).getData().getApprovers());
                            if (appEventBeanList.get(i).getData().getIsOutPass()== 1)
                            AlertDialogBuilderUtility.showCustomSuccessDialog(getActivity(), context.getString(R.string.pass_approved), true);
                            else
                            AlertDialogBuilderUtility.showCustomSuccessDialog(getActivity(), context.getString(R.string.leave_approved), true);
                            return; //end After showing Alert Dialog
                        }
                    }
                }
                    //for meeting_event
                     if(appEventBeanList.get(i).getData().getEventLocation() != null &&
                            appEventBeanList.get(i).getData().getEventLocation().getOrgId() != null &&
                            !appEventBeanList.get(i).getData().getEventLocation().getOrgId().equals("") ||
                                orgUserLocationModels.size() == 1 ){

                            // Reached when the event location has a non-empty org id or the user
                            // has exactly one org location, because && binds tighter than ||. The
                            // meeting is then accepted without asking for a location.
                            AcceptRequestMeeting acceptRequestMeeting =
                                    new AcceptRequestMeeting(getActivity(),
                                            eventId);

                            acceptRequestMeeting.autoAcceptMeeting();
                            AlertDialogBuilderUtility
                                    .showCustomSuccessDialog(getActivity(),
                                                context.getString(R.string.accepted),true);


                    } else {
                        // Otherwise the user picks a location in SelectEventLocation, which
                        // receives the event type Meeting and the event id.
                        Intent intent = new Intent(getActivity(),
                                SelectEventLocation.class);

                        /*
                         * method to put extra data
                         */
                        intent.putExtra("EventType",
                                "Meeting");
                        intent.putExtra("eventId", eventId);
                        startActivity(intent);
                    }
                }
            }
        }catch (Exception e){
            // Statuses saved before the exception stay saved; the user only sees the generic
            // alert.
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(getActivity(), context.getString(R.string.alert_1),
                    context.getString(R.string.something_went_wrong_please_try));
        }


    }

    /**
     * Same as setApproverRecyclerView but also shows the approver container, for use after an
     * approver list changes.
     */
    private void setApproverRecyclerView1(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> leaveApprover) {
        LeaveApproverAdapter leaveApproverAdapter = new LeaveApproverAdapter(getActivity(),leaveApprover);
        leaverApproverRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        leaverApproverRecyclerView.setHasFixedSize(true);
        leaverApproverRecyclerView.setAdapter(leaveApproverAdapter);
        leaveApproverLayout.setVisibility(View.VISIBLE);
    }

    /*
     * method to Listen Interaction
     * */

    public interface OnFragmentInteractionListener {
        /**
         * Implemented by the host activity and called through onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
