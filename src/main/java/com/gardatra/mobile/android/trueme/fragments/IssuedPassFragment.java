/*
 * Lists the pass events that the app user hosts at one location, with a button to issue a new
 * pass. onCreateView reads the arguments, which give the location id and the organisation and
 * location indexes. These indexes label the header and are passed on to CreatePassActivityOne. On
 * every resume the stored events are reloaded from DbUtility and narrowed by filterIssuedEvent,
 * then either shown through a new IssuedPassAdapter or replaced by the empty-state text.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.IssuedPassAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityOne;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;

import java.util.ArrayList;
import java.util.List;

public class IssuedPassFragment extends Fragment {
    private TextView noActivePass;
    private RecyclerView recyclerView;
    private String locationId;
    /**
     * Full event list from the last resume; filteredIssuedEventList holds the subset that is shown
     * and is what the adapter receives.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.AppEventBean> filteredIssuedEventList = new ArrayList<>();
    private FloatingActionButton issuePassButton;
    /**
     * Indexes into the active organisation list and into that organisation's locations; both
     * default to 0 when the arguments lack them.
     */
    private int orgIndex, locIndex;
    private LinearLayout mainLayout;
    private TextView orgName,locAddress;


    public IssuedPassFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_issued_pass, container, false);
        // initView must run first, because getBundle writes into the header TextViews that
        // initView looks up.
        initView(v);
        getBundle();
        initListener();
        return v;
    }

    private void initView(View view) {
        noActivePass=view.findViewById(R.id.tv_no_issued_pass);
        recyclerView=view.findViewById(R.id.issued_pass_recyclerView);
        issuePassButton=view.findViewById(R.id.fab_issue_pass);
        mainLayout=view.findViewById(R.id.main_layout);
        orgName=view.findViewById(R.id.tv_sap_orgName);
        locAddress=view.findViewById(R.id.tv_sap_locAdd);
    }


    private void initListener() {
        issuePassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the keys orgIndex and locationIndex, not the OrgIndex and
                // LocIndex keys this fragment was given.
                startActivity(new Intent(getActivity(), CreatePassActivityOne.class)
                        .putExtra("orgIndex",orgIndex).putExtra("locationIndex",locIndex));
            }
        });
    }

    private void getBundle() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            locationId=bundle.getString("LocationId");
            orgIndex = bundle.getInt("OrgIndex", 0);
            locIndex = bundle.getInt("LocIndex", 0);
            // orgIndex must be a valid position in this list and locIndex a valid position in that
            // organisation's locations, or get throws; the null check only covers a null entry.
            List<GetActiveOrgLocationModel> model = CreateMeetingUtility.getAllActiveOrgUser(getActivity());
            GetActiveOrgLocationModel activeOrg=model.get(orgIndex);
            if (activeOrg!=null){
                orgName.setText(activeOrg.getOrgName());
                locAddress.setText(activeOrg.getLocationInfo().get(locIndex).getLocationName());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list and its adapter are rebuilt each time the fragment
        // returns to the foreground.
        eventBeanList = DbUtility.getFilteredEvents(getActivity());
        if (!eventBeanList.isEmpty()) {
            filteredIssuedEventList = filterIssuedEvent(eventBeanList);
            if (!filteredIssuedEventList.isEmpty()) {
                setRecyclerView();
            } else {
                hideRecyclerView();
            }
        } else {
            hideRecyclerView();
        }
    }

    /**
     * Keeps an event only if all of these hold: type is "Pass" in any case, isLeave is not 1, the
     * location id equals locationId ignoring case, HostUtility.isAppUserHost is true for its
     * participants, deleted is not 1, and status is "Created" or "In Progress" ignoring case. For
     * example, type "pass" with status "in progress" and isLeave 0 at the matching location is
     * kept, while the same event with status "Completed" is dropped. Input order is preserved.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filterIssuedEvent(List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList) {
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeanList = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean : eventBeanList) {
            if (appEventBean.getData().getEventType().equalsIgnoreCase("Pass")
                    && appEventBean.getData().getIsLeave()!=1
                    && appEventBean.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationId)
                    && HostUtility.isAppUserHost(appEventBean.getData().getParticipants(), getActivity())
                    && appEventBean.getDeleted() !=1 &&
                    (appEventBean.getData().getEventStatus().equalsIgnoreCase("Created") ||
                            appEventBean.getData().getEventStatus().equalsIgnoreCase("In Progress"))) {
                appEventBeanList.add(appEventBean);
            }
        }
        return appEventBeanList;
    }


    /**
     * Empty state: hides both the header block and the list and shows the no-pass text.
     */
    private void hideRecyclerView() {
        mainLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noActivePass.setVisibility(View.VISIBLE);
    }

    private void setRecyclerView() {
        mainLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        noActivePass.setVisibility(View.GONE);
        // Each call sets a new layout manager and adapter, replacing whatever the previous resume
        // installed.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        IssuedPassAdapter issuedPassAdapter=new IssuedPassAdapter(getActivity(),filteredIssuedEventList,locationId);
        recyclerView.setAdapter(issuedPassAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
