/*
 * Shows the sub-locations stored through DbUtility in a vertical list, tied to the org location
 * index and event type from the launching intent. onCreate binds the views, sets up a toolbar
 * whose arrow acts as the back button, reads the extras, and then builds the adapter or shows a
 * short toast when there is nothing to list.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SelectSubLocationAdapter;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import java.util.List;

public class SelectSubLocActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SelectSubLocationAdapter subLocationAdapter;
    private int orgLocIndex;
    private String eventType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sub_loc);
        initView();
        setToolbar();
        // Must come before setRecyclerView, which hands orgLocIndex and eventType to the adapter.
        getIntentValue();
        setRecyclerView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_select_sub_loc);
        toolbar = findViewById(R.id.tb_select_sub_loc);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff
                .Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Routes toolbar navigation to onBackPressed so the arrow behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the index is 0 and eventType stays null.
            orgLocIndex = intent.getIntExtra("OrgLocIndex", 0);
            eventType = intent.getStringExtra("EventType");
        }
    }

    private void setRecyclerView() {
        List<OrgUserLocationModel.OrgUserSubLocModel> list = DbUtility.getSubLocModelList();
        // A null or empty list leaves the RecyclerView without an adapter and only shows the
        // toast.
        if (list != null && !list.isEmpty()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Tells the RecyclerView that item changes do not change its own size.
            recyclerView.setHasFixedSize(true);
            subLocationAdapter = new SelectSubLocationAdapter(this, list, orgLocIndex, eventType);
            recyclerView.setAdapter(subLocationAdapter);
        } else {
            Toast.makeText(this, getString(R.string.no_location_to_show), Toast.LENGTH_SHORT).show();
        }

    }
}
