/*
 * Lists the pending pass requests for one location of one organisation. onCreateView reads the
 * location id and the organisation and location indexes from the arguments, and fills the header
 * with the organisation and location names. Each onResume reloads events from DbUtility and keeps
 * those that pass three tests: they belong to this location, a HostUtility check on participants
 * or approvers passes, and they are still live. It then shows the remaining events through
 * RequestPassAdapter, or shows the empty message if none are left.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.RequestPassAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;

import java.util.ArrayList;
import java.util.List;

public class RequestedPassFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView noPendingPass;
    /**
     * Both lists are replaced on every onResume; these empty lists only hold until the first one.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.AppEventBean> filteredRequestEventList = new ArrayList<>();
    private LinearLayout mainLayout;
    private TextView orgName, locAddress;
    /**
     * Null when no arguments were supplied; filterRequestedEvent then keeps nothing, because
     * equalsIgnoreCase(null) returns false.
     */
    private String locationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requested_pass, container, false);
        initView(view);
        // Runs after initView because it writes into the header text views.
        getBundle();
        return view;
    }

    //Init Views
    private void initView(View pView) {
        noPendingPass = pView.findViewById(R.id.tv_no_pending_pass);
        recyclerView = pView.findViewById(R.id.requested_pass_recyclerView);
        mainLayout = pView.findViewById(R.id.main_layout);

        orgName = pView.findViewById(R.id.tv_sap_orgName);
        locAddress = pView.findViewById(R.id.tv_sap_locAdd);
    }

    private void getBundle() {
        if (getArguments() != null) {
            locationId = getArguments().getString("LocationId");
            // Missing indexes default to 0, meaning the first organisation and its first location.
            int orgIndex = getArguments().getInt("OrgIndex", 0);
            int locationIndex = getArguments().getInt("LocIndex", 0);
            // The indexes are applied to the list as fetched now, so they must match its order; an
            // index past the end throws IndexOutOfBoundsException.
            List<GetActiveOrgLocationModel> locationModelList = CreateMeetingUtility.getAllActiveOrgUser(getActivity());
            GetActiveOrgLocationModel model = locationModelList.get(orgIndex);

            if (model != null) {
                orgName.setText(model.getOrgName());

                LocationInfo locationInfo = model.getLocationInfo().get(locationIndex);
                String locationName = locationInfo.getLocationName();
                locAddress.setText(locationName);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list matches the database each time the screen comes
        // back to the front.
        eventBeanList = DbUtility.getFilteredEvents(getActivity());
        // No events at all and no events left after filtering end in the same empty view.
        if (!eventBeanList.isEmpty()) {
            filteredRequestEventList = filterRequestedEvent(eventBeanList);
            if (!filteredRequestEventList.isEmpty()) {
                setRecyclerView();
            } else
                hideRecyclerView();
        } else {
            hideRecyclerView();
        }
    }

    /**
     * filtering events with approver status pending
     *
     * @param list list of event from database
     * @return List of Events In which requests are pending
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filterRequestedEvent(List<Sync_RqProcessResponseModel.AppEventBean> list) {
        List<Sync_RqProcessResponseModel.AppEventBean> result = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean model : list) {

            // First test: the event's location id must equal locationId ignoring case.
            if (model.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationId)) {
                // Second test: at least one HostUtility check passes, either the one on the
                // participants or the one on the approvers together with the event status.
                if (HostUtility.isAppUserHostStatusPending(model.getData().getParticipants(), getActivity()) || HostUtility.isApproverPresentForApprovals(model.getData().getApprovers(), model.getData().getEventStatus(), getActivity())) {

                    // Third test: drops deleted events (deleted equal to 1), Rejected or Cancelled
                    // ones and Calendar-type events, with each comparison ignoring case.
                    if (model.getDeleted() != 1 && !model.getData().getEventStatus().equalsIgnoreCase("Rejected") && !model.getData().getEventStatus().equalsIgnoreCase("Cancelled")
                            && !model.getData().getEventType().equalsIgnoreCase("Calendar")) {

                        try {
                            String endDateStr = model.getData().getEventEndDate();
                            // Leave events (isLeave equal to 1) are kept whatever their end date.
                            // Others stay only while the end time is strictly later than now, so
                            // an event ending at 17:00 is still listed at 16:59 and gone at 17:00.
                            if (model.getData().getIsLeave() == 1) {
                                result.add(model);
                            } else {
                                long millis = DateAndTimeUtility.getMillis(endDateStr);
                                if (millis > System.currentTimeMillis()) {
                                    result.add(model);
                                }

                            }
                        } catch (Exception e) {
                            // An end date that cannot be turned into milliseconds keeps the event
                            // listed instead of hiding it.
                            result.add(model);
                        }
                    }
                }
            }
        }
        return result;
    }

    private void hideRecyclerView() {
        // The header layout is hidden together with the list, leaving only the empty message on
        // screen.
        mainLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noPendingPass.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setRecyclerView() {
        noPendingPass.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are built on each resume that finds results, so the
        // list always shows the latest filtered snapshot.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Receives the same locationId that was used for filtering, along with the filtered list.
        RequestPassAdapter adapter = new RequestPassAdapter(getContext(), filteredRequestEventList, locationId);
        recyclerView.setAdapter(adapter);
    }
}
