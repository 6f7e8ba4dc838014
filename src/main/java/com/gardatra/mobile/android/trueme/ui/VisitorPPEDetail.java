/*
 * Shows a visitor's PPE entries in a RecyclerView under a toolbar with a tinted back arrow; the
 * launching screen passes the entries in as a parcelable list extra. onCreate finds the views,
 * sets up the toolbar and then reads the extras and binds the adapter, so the list view must be
 * found before getIntentValue runs.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.VisitorPPEAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.List;

public class VisitorPPEDetail extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Toolbar appbar;
    private TextView orgName, locAddress;
    private LocationInfo locationInfo;
    private TextView noHolidayText;
    private GetActiveOrgLocationModel locationModel;
    private int locationIndex;
    private int orgIndex;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private String locationId;
    private ArrayList<String> resourceIds;
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.moduleDataPPEBean> visitorPPEData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_ppe);
        initView();
        setAppBar();
        getIntentValue();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_last_access);
        recyclerView = findViewById(R.id.rv_visitors_resources);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                locationId = intent.getStringExtra("locationId");
                // A missing extra yields null, which is passed to the adapter as it is; any
                // exception while reading or binding is printed and leaves the list without an
                // adapter.
                visitorPPEData = intent.getParcelableArrayListExtra("visitorPPEDetails");
                setRecyclerView(visitorPPEData);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's home arrow is handled here, as a back press; other items go to the
        // default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    private void setRecyclerView(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.moduleDataPPEBean> visitorPPEData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets RecyclerView avoid measuring itself again when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        VisitorPPEAdapter visitorPPEAdapter = new VisitorPPEAdapter(visitorPPEData, this);
        recyclerView.setAdapter(visitorPPEAdapter);
        recyclerView.setVisibility(View.VISIBLE);

    }
}
