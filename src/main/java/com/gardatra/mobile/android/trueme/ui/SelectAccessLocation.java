package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AccessLocationAdapter;
import com.gardatra.mobile.android.trueme.models.OrgLocationList;

import java.util.ArrayList;
import java.util.List;

/**
 * Location picker of CreatePassUsingLocation ("LocationList"), searchable by org name.
 * AccessLocationAdapter stores the picked row under "Position" in the "SaveLocation" preferences,
 * which CreatePassUsingLocation reads on resume; this screen closes as soon as that is written.
 */
public class SelectAccessLocation extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AccessLocationAdapter adapter;
    private SharedPreferences preferences;
    private int previousPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_access_location);
        toolbar = (Toolbar) findViewById(R.id.tb_select_access_location);
        recyclerView = (RecyclerView) findViewById(R.id.rv_select_access_location);

        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.please_select_location));
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        List<OrgLocationList> locations = getIntent().getParcelableArrayListExtra("LocationList");
        adapter = new AccessLocationAdapter(this, locations == null ? new ArrayList<>() : locations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Cleared so that picking the same row again also counts as a pick; restored on back.
        preferences = getSharedPreferences("SaveLocation", Context.MODE_PRIVATE);
        previousPosition = savedInstanceState != null
                ? savedInstanceState.getInt("PreviousPosition", -2)
                : preferences.getInt("Position", -2);
        preferences.edit().remove("Position").apply();
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (previousPosition != -2 && !preferences.contains("Position"))
            preferences.edit().putInt("Position", previousPosition).apply();
        super.onBackPressed();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("Position".equals(key) && sharedPreferences.contains(key)) finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PreviousPosition", previousPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == R.id.action_search || super.onOptionsItemSelected(item);
    }
}
