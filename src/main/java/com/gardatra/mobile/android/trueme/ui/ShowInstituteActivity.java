/*
 * Lists the institute locations returned by CreateMeetingUtility in a vertical RecyclerView, using
 * InstituteLocationAdapter. onCreate inflates the layout, finds the toolbar and list, sets up the
 * toolbar's back arrow, and then loads the list. When the list is empty, no adapter is attached
 * and the screen stays blank. The toolbar's navigation click finishes the activity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.InstituteLocationAdapter;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;

import java.util.List;

public class ShowInstituteActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private List<OrgUserLocationModel> orgUserList;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_institute);
        initView();
        setToolbar();
        getInstituteLocation();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_event_location);
        recyclerView = findViewById(R.id.rv_create_event_location);
    }

    private void setToolbar() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Tint the back arrow
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        // mutate() keeps this tint from changing the shared back drawable used elsewhere. SRC_ATOP
        // colours only the arrow's opaque pixels.
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color
                .backgroundColor), PorterDuff.Mode.SRC_ATOP);

        // getSupportActionBar may return null. The catch prints the error and lets onCreate
        // continue.
        try {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A back-arrow click finishes the screen directly rather than going through the options
        // menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getInstituteLocation() {
        orgUserList = CreateMeetingUtility.getInstituteLocations(this);
        // With an empty list, no layout manager or adapter is attached, so the list simply shows
        // nothing.
        if (orgUserList.size() > 0) {
            InstituteLocationAdapter adapter = new InstituteLocationAdapter(this, orgUserList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // Tells RecyclerView its own size does not depend on the adapter's contents, so item
            // changes need not trigger a relayout of the list itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
