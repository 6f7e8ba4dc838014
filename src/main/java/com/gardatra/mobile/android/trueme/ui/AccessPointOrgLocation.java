/*
 * Shows a list backed by AccessPointLocationAdapter under a toolbar with a tinted back arrow. If
 * AuthorizedApUtility returns no active org users, it shows a no-locations toast instead. onCreate
 * looks up the views, sets up the toolbar and then fills or skips the list.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AccessPointLocationAdapter;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;

public class AccessPointOrgLocation extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_location_for_access_point);

        initView();
        setToolbar();
        getOrgUserLocation();

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_event_location);
        recyclerView = findViewById(R.id.rv_create_event_location1);
        toolbarText = findViewById(R.id.toolbar_tv_event_location);
    }

    private void setToolbar() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // mutate gives this screen its own drawable state, so tinting it does not change other
        // uses of the back drawable.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // getSupportActionBar can return null; the exception is then caught and the arrow is left
        // unset.
        try {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getOrgUserLocation() {

        // The adapter is built only when there is at least one active org user; otherwise the
        // RecyclerView is left without an adapter and only the toast appears.
        if (AuthorizedApUtility.getActiveOrgUser(this).size() > 0) {
            AccessPointLocationAdapter orgLocAdapter = new AccessPointLocationAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // some layout passes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(orgLocAdapter);
            orgLocAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(AccessPointOrgLocation.this, getString(R.string.no_location_to_show), Toast.LENGTH_SHORT).show();
        }
    }
}
