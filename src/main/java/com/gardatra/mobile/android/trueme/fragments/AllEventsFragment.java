/*
 * Shows a list of events in a vertical RecyclerView backed by an EventCalendarAdapter, with
 * pull-to-refresh switched off; the layout is inflated in onCreateView and wired in
 * onActivityCreated.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.EventCalendarAdapter;

public class AllEventsFragment extends Fragment {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    public AllEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_allevents, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up through the activity, not through the fragment's own view, so
        // this relies on the inflated layout already being in the activity's view tree and on
        // these ids being unique there.
        recyclerView = getActivity().findViewById(R.id.all_recyclerView);
        swipeRefreshLayout = getActivity().findViewById(R.id.all_swipetorefresh);
        // Disabled so a pull gesture never starts a refresh; no refresh listener is set.
        swipeRefreshLayout.setEnabled(false);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        final EventCalendarAdapter eventCalendarAdapter = new EventCalendarAdapter(getActivity(), 0);
        recyclerView.setAdapter(eventCalendarAdapter);

    }

}
