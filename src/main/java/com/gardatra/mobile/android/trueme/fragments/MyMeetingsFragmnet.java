/*
 * Lists the open meetings and calendar events at one location. The arguments give the location id
 * and the indexes that label the organisation and location header. Each resume reloads events from
 * DbUtility and keeps those that filterMeetingEvent accepts. It then shows them through a new
 * MyMeetingsAdapter, or shows the empty-state text. Unlike the pass and leave lists, no
 * participant check is applied, so every matching event at the location is shown.
 */
package com.gardatra.mobile.android.trueme.fragments;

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

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.MyMeetingsAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import java.util.ArrayList;
import java.util.List;

public class MyMeetingsFragmnet extends Fragment {

    private TextView noActivePass,orgName,locAddress;
    private RecyclerView recyclerView;
    private String locationId;
    private List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.AppEventBean> filteredIssuedEventList = new ArrayList<>();
    /**
     * Read from the arguments with a default of 0 and used here only to label the header.
     */
    private int orgIndex, locIndex;
    private LinearLayout mainLayout;

    public MyMeetingsFragmnet() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_meetings_fragmnet, container, false);
        initView(view);
        // Must follow initView, which finds the header TextViews that getBundle writes to.
        getBundle();
        return view;
    }

    private void initView(View view) {
        noActivePass=view.findViewById(R.id.tv_no_issued_pass);
        recyclerView=view.findViewById(R.id.issued_pass_recyclerView);
        mainLayout=view.findViewById(R.id.main_layout);
        orgName=view.findViewById(R.id.tv_sap_orgName);
        locAddress=view.findViewById(R.id.tv_sap_locAdd);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            locationId=bundle.getString("LocationId");
            orgIndex = bundle.getInt("OrgIndex", 0);
            locIndex = bundle.getInt("LocIndex", 0);
            // orgIndex must be a valid position in this list and locIndex in that organisation's
            // locations, or get throws; only a null entry is skipped.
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
        // Runs on every resume, rebuilding the filtered list and the adapter from the stored
        // events as they are now.
        eventBeanList = DbUtility.getFilteredEvents(getActivity());
        if (!eventBeanList.isEmpty()) {
            filteredIssuedEventList = filterMeetingEvent(eventBeanList);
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
     * Keeps events whose location id equals locationId ignoring case, whose status is "Created" or
     * "In Progress" ignoring case, and whose type is exactly "Meeting" or "Calendar". The type
     * test is case-sensitive: status "created" with type "Meeting" is kept, but type "meeting" is
     * dropped. Leave and deleted flags are not checked here.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filterMeetingEvent(List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList) {
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeanList = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean : eventBeanList) {
            if (
                    appEventBean.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationId)
                    && (appEventBean.getData().getEventStatus().equalsIgnoreCase("Created") ||
                            appEventBean.getData().getEventStatus().equalsIgnoreCase("In Progress"))
                    && (appEventBean.getData().getEventType().equals("Meeting") ||
                            appEventBean.getData().getEventType().equals("Calendar")
                    )) {
                appEventBeanList.add(appEventBean);
            }
        }
        return appEventBeanList;
    }


    /**
     * Empty state: hides the header block and the list and shows the no-items text.
     */
    private void hideRecyclerView() {
        mainLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noActivePass.setVisibility(View.VISIBLE);
    }

    private void setRecyclerView() {
        noActivePass.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call builds a new adapter over filteredIssuedEventList, replacing the previous one.
        MyMeetingsAdapter myMeetingsAdapter=new MyMeetingsAdapter(getActivity(),filteredIssuedEventList,locationId);
        recyclerView.setAdapter(myMeetingsAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
