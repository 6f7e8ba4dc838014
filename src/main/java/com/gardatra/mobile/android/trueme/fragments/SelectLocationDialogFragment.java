package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SelectLocationAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the locations of one organisation, argument "orgIndex" into
 * CreateMeetingUtility.getAllActiveOrgUser, the list OrgDetailsActivity shows. The positions the
 * adapter reports to OrgDetailsActivity (onLocationChange / onClickDefaultLocation) are positions
 * in that org's location list. The adapter dismisses the dialog when a location is picked.
 */
public class SelectLocationDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_location_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_select_location);
        String orgName = "";
        List<LocationInfo> locations = new ArrayList<>();
        int orgIndex = getArguments() != null ? getArguments().getInt("orgIndex", 0) : 0;
        List<GetActiveOrgLocationModel> orgs = CreateMeetingUtility.getAllActiveOrgUser(getActivity());
        if (orgIndex >= 0 && orgIndex < orgs.size()) {
            orgName = orgs.get(orgIndex).getOrgName();
            if (orgs.get(orgIndex).getLocationInfo() != null) {
                locations = orgs.get(orgIndex).getLocationInfo();
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SelectLocationAdapter(getActivity(), locations, orgName, this));
        return view;
    }
}
