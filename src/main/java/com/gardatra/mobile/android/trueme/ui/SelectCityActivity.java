/*
 * Shows a searchable list of cities fetched from the server, lets the user build a city filter,
 * and passes that filter to the location-selection screen. onCreate hides the city layout behind a
 * progress layout and requests the cities. The server callback reveals the layout, decrypts the
 * payload with the key it was given, and builds the adapter on the UI thread. The adapter talks
 * back through getCities, which replaces the pending filter list, and through the static
 * onAdapterClick, which records one city. The apply and clear buttons store or reset the filter,
 * and search text is passed to the adapter's filter.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SelectCityAdapter;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener,
        SelectCityAdapter.DataTransferInterface {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private List<String> cityList;
    /**
     * Static, so it is shared by every instance and outlives the activity. It is null until
     * onAdapterClick runs, and each click overwrites the previous value.
     * handleGetOrgLocationResponse reads it when it opens AddLocationActivity.
     */
    public static String selectedCity;
    private List<GetAddLocationModel> orgLocationList;
    private RelativeLayout cityLayout, progressBarLayout;
    private SelectCityAdapter adapter;
    /**
     * Starts as an empty list so the size check in onClickApplyFilter works before getCities has
     * delivered anything. getCities later replaces the reference with the list it receives.
     */
    private List<String> filteredCity = new ArrayList<>();
    private TextView clearFilter, applyFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        initView();
        setUpToolbar();
        // The progress layout stays visible until a GET_ORGLOC_CITIES response arrives. A failure
        // response only shows a dialog, so the spinner remains on screen.
        cityLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
        ServerCallUtility_New.getOrgLocCities(this);

    }

    private void initView() {
        toolbar = findViewById(R.id.tb_select_city);
        recyclerView = findViewById(R.id.rv_select_city);
        cityLayout = findViewById(R.id.rl_city_layout);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        clearFilter = findViewById(R.id.tv_clear_filter);
        applyFilter = findViewById(R.id.tv_apply_filter);

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClearFilter();
            }
        });

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickApplyFilter();
            }
        });
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        // noinspection ConstantConditions
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_city));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The adapter is null until cities have been parsed, which is why both query listeners
        // check it before filtering.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                // Returning false leaves SearchView's default submit handling in place after the
                // adapter has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (adapter != null) {
                    adapter.getFilter().filter(text);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search item is consumed here because its action view opens the search field;
            // passing it to super would do nothing more.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setRecyclerView() {
        // A null or empty cityList leaves any earlier adapter in place. Otherwise a fresh adapter
        // is built on each call, which drops any search filter the old adapter held.
        if (cityList != null && cityList.size() > 0) {
            adapter = new SelectCityAdapter(cityList, this, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onReceiveResponse(String response, String tag, String key) {
        // The tag names the request outcome, and the key is the AES key used to decrypt the
        // response.
        switch (tag) {
            case "GET_ORGLOC_CITIES_FAILURE":
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog when the activity is already finishing, because its
                        // window may be gone by the time the posted runnable runs.
                        if (!isFinishing()) {
                            AlertDialogBuilderUtility.createAlertDialog(SelectCityActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
            case "GET_ORGLOC_CITIES":
                // The visibility switch and the list are posted to the UI thread; parsing below
                // continues on the thread that delivered the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.VISIBLE);
                    }
                });

                handleGetCityResponse(response, key);
                break;
            default:
                break;
        }
    }

    private void handleGetCityResponse(String response, String aesKey) {
        try {
            // cityList is replaced before parsing, and setRecyclerView runs only after the whole
            // array has been read.
            cityList = new ArrayList<>();
            // A response that is not JSON or has no "msg" object reaches the outer catch, which
            // only prints the trace and shows no dialog.
            JSONObject msg = new JSONObject(response).getJSONObject("msg");
            try {
                JSONObject requestProcess = msg.getJSONObject("requestProcesses");
                String resp = requestProcess.getString("response");
                // Failures from this point on, in decryption or on a missing key, reach the inner
                // catch, which shows the error dialog. For example, a decrypted body of
                // {"Cities":["Pune","Goa"]} yields cityList = [Pune, Goa].
                String decryptedResponse = AESUtility.decryptRequestMessage(resp, aesKey);
                JSONObject jsonObject = new JSONObject(decryptedResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("Cities");
                for (int i = 0; i < jsonArray.length(); i++) {
                    cityList.add(jsonArray.getString(i));

                }
                runOnUiThread(this::setRecyclerView);

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        AlertDialogBuilderUtility.createAlertDialog(SelectCityActivity.this, getString(R.string.error),
                                getString(R.string.something_went_wrong_please_try));
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects the decrypted payload to be a top-level JSON array of location objects. Each element
     * is re-serialised and mapped with Gson into a GetAddLocationModel.
     */
    private void handleGetOrgLocationResponse(String response, String aesKey) {
        try {
            JSONObject msg = new JSONObject(response).getJSONObject("msg");
            try {
                JSONObject requestProcess = msg.getJSONObject("requestProcesses");
                String resp = requestProcess.getString("response");
                String decryptedResponse = AESUtility.decryptRequestMessage(resp, aesKey);
                orgLocationList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(decryptedResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        GetAddLocationModel locationModel = GsonUtility.getInstance().fromJson(jsonObj.toString(), GetAddLocationModel.class);

                        orgLocationList.add(locationModel);
                    }

                    // Only a non-empty list opens AddLocationActivity; an empty array ends
                    // quietly. The list and the static selectedCity are sent as extras.
                    if (orgLocationList != null && orgLocationList.size() > 0) {
                        Intent intent = new Intent(this, AddLocationActivity.class);
                        intent.putParcelableArrayListExtra("LocationList", (ArrayList<? extends Parcelable>) orgLocationList);
                        intent.putExtra("SelectedCity", selectedCity);
                        // REORDER_TO_FRONT brings an existing AddLocationActivity in the task to
                        // the front instead of stacking a new one.
                        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the adapter can call it without a reference to the activity. It only records the
     * city.
     */
    public static void onAdapterClick(String city) {
        selectedCity = city;
    }

    @Override
    public void getCities(List<String> cities) {
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        filteredCity = (ArrayList<String>) cities;
    }

    public void onClickApplyFilter() {

        // The flag and the stored city list are written only for a non-empty selection. With an
        // empty selection the next screen still opens with an empty "FilteredCity" extra, and any
        // previously stored filter is left as it was.
        if (filteredCity.size() > 0) {
            PreferenceUtility.putBooleanKeyValue(this, "FILTERED_CITY", true);
            DbUtility.setFilteredCity(this, filteredCity);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("FilteredCity", (ArrayList<String>) filteredCity);

        Intent intent = new Intent(this, RequestPassSelectLocation.class);
        intent.putExtras(bundle);
        // CLEAR_TOP finishes the activities above an existing RequestPassSelectLocation in the
        // back stack, this one included, instead of adding another copy on top.
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void onClickClearFilter() {
        // The stored filter is reset in both places, the preference flag and the database list.
        // Rebuilding the adapter from the full cityList then clears the on-screen search
        // filtering.
        PreferenceUtility.removeKey(this, "FILTERED_CITY");
        DbUtility.setFilteredCity(this, new ArrayList<String>());
        setRecyclerView();
    }
}
