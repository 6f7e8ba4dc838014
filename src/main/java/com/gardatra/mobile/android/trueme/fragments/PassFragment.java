/*
 * Shows the pass list. onCreateView inflates the layout, then onActivityCreated finds the list and
 * its pull-to-refresh wrapper through the hosting activity, disables refresh and attaches a
 * vertical EventCalendarAdapter built with mode value 3.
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

public class PassFragment extends Fragment{

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflates the layout xml.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_pass, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lookups go through the activity, so they only succeed after this fragment's layout is
        // attached, and the pass_ ids must not clash with other views in the activity.
        recyclerView = getActivity().findViewById(R.id.pass_recyclerView);
        swipeRefreshLayout = getActivity().findViewById(R.id.pass_swipetorefresh);
        // Swipe-to-refresh is switched off and no refresh listener is set, so the list never
        // reloads by pulling.
        swipeRefreshLayout.setEnabled(false);

        //creating LinearLayoutManger Instance
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // adapter in pass mode
        EventCalendarAdapter adapter = new EventCalendarAdapter(getActivity(), 3);
        recyclerView.setAdapter(adapter);

    }

}
