/*
 * Lists the leave entries at one location in which the app user takes part. onCreateView inflates
 * the layout, finds the views and fills the organisation and location header from the arguments.
 * Each resume reloads events from DbUtility and keeps those that filterLeave accepts. It then
 * shows them through a new MyLeaveAdapter, or shows the empty-state text instead.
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
import com.gardatra.mobile.android.trueme.adapters.MyLeaveAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;

import java.util.ArrayList;
import java.util.List;

public class MyLeaveFragment extends Fragment {

    private TextView noActicePass,mOrgName,mLocationName;
    private RecyclerView recyclerView;
    /**
     * Location id from the arguments; it stays null without arguments, and equalsIgnoreCase(null)
     * is false, so filterLeave then rejects every event.
     */
    private String locationId;
    private List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.AppEventBean> filteredLeaveList = new ArrayList<>();
    private LinearLayout mainLayout;

    public MyLeaveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_leave, container, false);
        initView(view);
        // getBundle needs the header TextViews that initView has just looked up.
        getBundle();
        return view;
    }

    private void initView(View v) {
        noActicePass=v.findViewById(R.id.tv_no_active_pass);
        recyclerView=v.findViewById(R.id.active_pass_recyclerView);
        mOrgName=v.findViewById(R.id.tv_sap_orgName);
        mLocationName=v.findViewById(R.id.tv_sap_locAdd);
        mainLayout=v.findViewById(R.id.main_layout);

    }
    private void getBundle() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            locationId=bundle.getString("LocationId");
            int orgIndex = bundle.getInt("OrgIndex", 0);
            int locIndex = bundle.getInt("LocIndex", 0);
            // orgIndex and locIndex default to 0 and must be valid positions in these lists, or
            // get throws; only a null organisation entry is skipped.
            List<GetActiveOrgLocationModel> model = CreateMeetingUtility.getAllActiveOrgUser(getActivity());
            GetActiveOrgLocationModel getActiveOrgLocationModel=model.get(orgIndex);
            if (getActiveOrgLocationModel!=null){
                mOrgName.setText(getActiveOrgLocationModel.getOrgName());
                mLocationName.setText(getActiveOrgLocationModel.getLocationInfo().get(locIndex).getLocationName());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the list reflects the stored events each time the screen
        // comes back.
        eventBeanList = DbUtility.getFilteredEvents(getActivity());
        if (!eventBeanList.isEmpty()) {
            filteredLeaveList = filterLeave(eventBeanList);
            if (!filteredLeaveList.isEmpty()) {
                setRecyclerView();
            } else {
                hideRecyclerView();
            }
        } else {
            hideRecyclerView();
        }
    }

    /**
     * Keeps events whose isLeave is 1, whose location id equals locationId ignoring case, for
     * which HostUtility.isAppUserMember is true, and whose deleted flag is not 1. No type or
     * status test applies, so a leave with any status is listed. For example, a leave that is not
     * deleted, at the matching location, with status "Completed" still appears.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filterLeave(List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList) {
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeanList = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean : eventBeanList) {
            if (appEventBean.getData().getIsLeave()==1
                    && appEventBean.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationId)
                    && HostUtility.isAppUserMember(appEventBean.getData().getParticipants(), getActivity())
                    && appEventBean.getDeleted() !=1) {
                appEventBeanList.add(appEventBean);
            }
        }
        return appEventBeanList;
    }


    /**
     * Empty state: hides the header block and the list and shows the no-entries text.
     */
    private void hideRecyclerView() {
        mainLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noActicePass.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    private void setRecyclerView() {
        noActicePass.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call sets a new adapter over filteredLeaveList, replacing the previous one; the
        // adapter is built from getContext, not getActivity.
        MyLeaveAdapter myLeaveAdapter=new MyLeaveAdapter(getContext(),filteredLeaveList,locationId);
        recyclerView.setAdapter(myLeaveAdapter);
    }
}
