/*
 * Shows the passes that are active for the app user at one location. onCreateView binds the views
 * and reads the location id and header names from the arguments. On every resume, onResume reloads
 * events from the local database and keeps those that are not expired, not left and not deleted,
 * are at this location, list the user as a participant, and have the status Created or In
 * Progress. It then either fills the list or shows the empty message. The arguments must be read
 * before onResume runs, because the filter compares against locationId.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ActivePassAdapter;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;

import java.util.ArrayList;
import java.util.List;

public class ActivePassFragment extends Fragment {
    private String orgName,locationName;
    private TextView mOrgName;
    private TextView mLocationName;
    /**
     * Set from the "LocationId" argument. The filter matches event locations against it
     * case-insensitively, and the adapter receives it too.
     */
    private String locationId;
    private List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList=new ArrayList<>();
    /**
     * Rebuilt on each resume and handed to the adapter; this is the list the screen shows.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filteredIssuedEventList=new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView noActicePass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_pass, container, false);
        initView(view);
        // Runs after initView because it writes the names into the header views.
        getBundle();
        return view;
    }

    private void initView(View view){
        noActicePass = view.findViewById(R.id.tv_no_active_pass);
        recyclerView = view.findViewById(R.id.active_pass_recyclerView);
        mOrgName = view.findViewById(R.id.tv_sap_orgName);
        mLocationName = view.findViewById(R.id.tv_sap_locAdd);
    }

    private void getBundle(){
        Bundle bundle = getArguments();
        // Without arguments, locationId stays null. equalsIgnoreCase(null) returns false, so no
        // event passes the filter and the empty message appears.
        if(bundle!=null){
            locationId = bundle.getString("LocationId");
            orgName = bundle.getString("OrgName");
            locationName = bundle.getString("LocationName");
            mOrgName.setText(orgName);
            mLocationName.setText(locationName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreateView, lets changes made on other screens
        // show when the user returns.
        eventBeanList = DbUtility.getFilteredEvents(getActivity());
        if (!eventBeanList.isEmpty()) {
            filteredIssuedEventList = filterActiveEvent(eventBeanList);

            if (!filteredIssuedEventList.isEmpty()) {
                setRecyclerView();
            } else {
                hideRecyclerView();
            }
        } else {
            hideRecyclerView();
        }
    }

    /*Check if event is created or in progress at this location and the user is a member*/
    private List<Sync_RqProcessResponseModel.AppEventBean> filterActiveEvent(List<Sync_RqProcessResponseModel.AppEventBean> eventBeans) {
        // This local list shadows the field of the same name; the field keeps what was loaded.
        List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean eventBean : eventBeans) {
            // An event without a location (an air ticket) is not active at this location.
            if (!DateAndTimeUtility.isExpired(eventBean, false) && eventBean.getData().getIsLeave() != 1 && eventBean.getData().getEventLocation() != null && eventBean.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationId)) {
                if (HostUtility.isAppUserMember(eventBean.getData().getParticipants(), getActivity())) {
                    // Only events that are not deleted and have the status "Created" or "In
                    // Progress", in any letter case, count as active.
                    if (eventBean.getDeleted()!=1 && (eventBean.getData().getEventStatus().equalsIgnoreCase("Created") || eventBean.getData().getEventStatus().equalsIgnoreCase("In Progress"))) {
                        eventBeanList.add(eventBean);
                    }
                }
            }
        }
        return eventBeanList;
    }


    private void hideRecyclerView(){
        recyclerView.setVisibility(View.GONE);
        noActicePass.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //Set the list in recycler view
    private void setRecyclerView() {
        noActicePass.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on each resume from the freshly filtered list.
        ActivePassAdapter adapter = new ActivePassAdapter(getContext(), filteredIssuedEventList,locationId);
        recyclerView.setAdapter(adapter);
    }
}
