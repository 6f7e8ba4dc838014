package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SelectResourceMasterMapAdapter;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.RequestLockerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the resources offered on RequestLockerActivity with their images, so the user
 * can open one resource's map. The list is the host's own, because the adapter reports the picked
 * position to RequestLockerActivity.onResourceSelected, which indexes that list.
 */
public class SelectResourceMasterMapFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_resource_master_map, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_select_resource_map);
        TextView noResource = (TextView) view.findViewById(R.id.tv_no_resource_map);
        List<Sync_RqProcessResponseModel.ResourceMasterModel> resources = new ArrayList<>();
        if (getActivity() instanceof RequestLockerActivity) {
            resources = ((RequestLockerActivity) getActivity()).getResourceMasterList();
        }
        noResource.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SelectResourceMasterMapAdapter(getActivity(), resources, this));
        return view;
    }

    /**
     * Implemented by the host activity. The pick itself reaches RequestLockerActivity through
     * the adapter (onResourceSelected).
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int position);
    }
}
