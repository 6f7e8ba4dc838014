/*
 * Lists the sub-locations passed in the intent so one can be picked, with a search box that
 * filters the list through the adapter. onCreate binds the views, sets the toolbar and reads the
 * SubLocation list and IsDomain flag. It then jumps straight to SubmitLocationActivity when there
 * is one entry, or shows the list when there are more. The public static activity field gives
 * other code the current instance until it is destroyed.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SubLocationAdapter;
import com.gardatra.mobile.android.trueme.models.SubLocationModel;

import java.util.ArrayList;
import java.util.List;

public class SelectSubLocationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Stays null when the list has zero or one entries, which the search handlers check for.
     */
    SubLocationAdapter adapter;
    private List<SubLocationModel> list;
    private boolean isDomain;
    /**
     * Holds the most recently created instance, assigned only after setup is done and cleared
     * when it is destroyed.
     */
    public static SelectSubLocationActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sub_location);
        initView();
        setUpToolbar();
        getIntentValue();
        setRecyclerView();
        activity = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so destroying an older instance does not
        // wipe a newer one's reference.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    private void initView() {
        toolbar = findViewById(R.id.tb_select_sub_loc);
        recyclerView = findViewById(R.id.rv_select_sub_loc);
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_department));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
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
            // The list is null when the extra is missing; setRecyclerView checks for that.
            list = intent.getParcelableArrayListExtra("SubLocation");
            isDomain = intent.getBooleanExtra("IsDomain", false);
        }
    }

    private void setRecyclerView() {
        if (list != null && list.size() > 0) {
            // With a single entry the picker is skipped. SubmitLocationActivity gets position 0,
            // the whole list, LocType true and the IsDomain flag, while this screen stays on the
            // back stack with no list shown. The cast holds because getParcelableArrayListExtra
            // returns an ArrayList.
            if (list.size() == 1) {
                startActivity(new Intent(this, SubmitLocationActivity.class)
                        .putExtra("LocPosition", 0).putParcelableArrayListExtra("SubLocation", (ArrayList<SubLocationModel>) list)
                        .putExtra("LocType", true)
                        .putExtra("IsDomain", isDomain));
            } else {
                adapter = new SubLocationAdapter(this, list, isDomain);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Get the SearchView and set the searchable configuration
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Ties the SearchView to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field use the full toolbar width instead of
        // its default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering goes through the adapter, so search does nothing in the one-entry
                // case, where no adapter was built.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to the text filters again; any exception from the filter is printed
                // and ignored so typing keeps working.
                try {
                    if (adapter != null) {
                        adapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here; its action view handles expanding and input.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
