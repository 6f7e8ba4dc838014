/*
 * Lists, in a two-column grid, the resources of one organization location that are active and not
 * deleted, or shows a no-resources message when none qualify. The location is chosen by the
 * orgIndex and locationIndex extras, which index into CreateMeetingUtility.getAllActiveOrgUser and
 * that entry's location list. Resources come from DbUtility.getResourceMasterData and are filtered
 * on location id, deleted flag and status. MyActiveResourceAdapter then receives the filtered list
 * along with both indices.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.MyActiveResourceAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyActiveResourceActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView orgName;
    private TextView locAddress;
    private GetActiveOrgLocationModel userLocationModel;
    private LocationInfo locationInfo;
    /**
     * Positions in the active org list and in that org's location list, read from the intent and
     * forwarded to the adapter.
     */
    int orgIndex, locationIndex;
    private String locationId;
    private String userId;
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterList = new ArrayList<>();
    private TextView noResourceShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_resources);
        initView();
        setToolbar();
        initListener();
        // Runs after initView because it toggles noResourceShow and recyclerView.
        getIntentValue();
    }

    private void setToolbar() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Drawable drawable = ContextCompat.getDrawable(MyActiveResourceActivity.this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(MyActiveResourceActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Taps on the navigation icon go through onBackPressed, the same path as the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_my_resources);
        toolbar = findViewById(R.id.create_pass_appbar12);
        noResourceShow = findViewById(R.id.tv_no_resource);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which selects the first organization and its first
            // location.
            locationIndex = intent.getIntExtra("locationIndex", 0);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            List<GetActiveOrgLocationModel> userLocationList;
            userLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
            userLocationModel = userLocationList.get(orgIndex);
            locationInfo = userLocationModel.getLocationInfo().get(locationIndex);
            locationId = locationInfo.getLocationId();
            userId = MyUtility.getUserId(this);

            List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasters = DbUtility.getResourceMasterData(this);
            List<Sync_RqProcessResponseModel.ResourceMasterModel> activeResources = new ArrayList<>();

            // keep only active, non-deleted resources of the selected location
            for (int i = 0; i < resourceMasters.size(); i++) {
                // For location id "LOC1", a resource with location "loc1", deleted 0 and status 1
                // is kept, because the id comparison ignores case; a resource with deleted 1 or
                // status 0 is dropped.
                if (locationId.equalsIgnoreCase(resourceMasters.get(i).getData().getLocationId())
                        && resourceMasters.get(i).getDeleted() == 0
                        && resourceMasters.get(i).getData().getStatus() == 1) {
                    activeResources.add(resourceMasters.get(i));
                }
            }
            // Either the empty message or the grid is shown, never both; the adapter is set only
            // when at least one resource passed the filter.
            if (!activeResources.isEmpty()) {
                noResourceShow.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                setRecyclerView(activeResources);
            } else {
                noResourceShow.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void setRecyclerView(List<Sync_RqProcessResponseModel.ResourceMasterModel> activeResources) {
        // Two items per row; setHasFixedSize tells RecyclerView that content changes do not alter
        // its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        // Reverses the filtered list in place, so the last matching database row appears first;
        // rows A, B, C display as C, B, A.
        Collections.reverse(activeResources);
        MyActiveResourceAdapter adapter = new MyActiveResourceAdapter(this, activeResources, locationIndex, orgIndex);
        recyclerView.setAdapter(adapter);
    }
}
