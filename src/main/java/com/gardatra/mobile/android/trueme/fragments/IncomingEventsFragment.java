/*
 * Shows a vertical list of calendar events: onCreateView inflates the layout, and once the host
 * activity exists onActivityCreated attaches the list to an EventCalendarAdapter built with the
 * argument 1.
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

public class IncomingEventsFragment extends Fragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    public IncomingEventsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_incomingevents, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are looked up through the activity, not the inflated view, so this relies on
        // the fragment's layout already being in the activity's hierarchy when onActivityCreated
        // runs.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.incoming_recyclerView);
        swipeRefreshLayout = getActivity().findViewById(R.id.incoming_swipetorefresh);
        // Pull-to-refresh is switched off, so the list is filled once here and a swipe does not
        // reload it.
        swipeRefreshLayout.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        EventCalendarAdapter eventCalendarAdapter = new EventCalendarAdapter(getActivity(), 1);

        recyclerView.setAdapter(eventCalendarAdapter);
    }
}
