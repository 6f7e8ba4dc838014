/*
 * Shows the outgoing-events list. onCreateView inflates the layout, then onActivityCreated finds
 * the list and its pull-to-refresh wrapper through the hosting activity, switches refresh off and
 * attaches a vertical EventCalendarAdapter built with mode value 2.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.EventCalendarAdapter;

public class OutgoingEventsFragment extends Fragment{

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Inflates the layout xml.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_outgoingevents, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up on the whole activity rather than on this fragment's view. That only
        // works once the inflated layout is attached, which is why it happens here and not in
        // onCreateView, and these ids must not repeat elsewhere in the activity.
        recyclerView = getActivity().findViewById(R.id.outgoing_recyclerView);
        swipeRefreshLayout = getActivity().findViewById(R.id.outgoing_swipetorefresh);
        // The pull gesture is turned off and no refresh listener is set, so the list cannot be
        // refreshed by swiping.
        swipeRefreshLayout.setEnabled(false);

        //creating LinearLayoutManger Instance
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // adapter in outgoing events mode
        EventCalendarAdapter adapter = new EventCalendarAdapter(getActivity(), 2);
        recyclerView.setAdapter(adapter);

    }

}
