/*
 * Lists establishments for a pass request, fetched page by page from the server. The user can
 * narrow them by a typed search or a stored city filter, and tapping one fetches its offices and
 * opens SelectOfficeActivity with them. onCreate builds the lists and the adapter, reads the city
 * filter, then fetches page 0. fetchLocations is the single request path: it reads page, limit,
 * searchedQueryData and filteredCity from fields that the scroll listener and the search listeners
 * set before calling it. Server replies arrive in onReceiveResponse, which picks a handler by tag,
 * and both result lists are static so they can be read through the static getters.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AccessLocationAdapter;
import com.gardatra.mobile.android.trueme.models.LocationOfficeModel;
import com.gardatra.mobile.android.trueme.models.OrgLocationList;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EndlessRecyclerOnScrollListener;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPassSelectLocation extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    /**
     * Static, so it outlives this activity and can be reached through getOrgLocationList. A new
     * list replaces it on create, before each search request and on every page reply, so a
     * reference taken earlier may point at an old list.
     */
    private static List<OrgLocationList> orgLocationList = new ArrayList<>();
    /**
     * Offices of the establishment last tapped. It is replaced by each office reply that has a
     * payload and can also be read through getLocationOfficeModelList.
     */
    private static List<LocationOfficeModel> locationOfficeModelList;
    private AccessLocationAdapter adapter;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView noEstablishment, filterCity;
    private SearchView searchView;
    /**
     * Time of the latest keystroke in the search box. Each delayed search check compares it with
     * the time its own keystroke saw. Submit sets it to Long.MAX_VALUE so every pending check
     * finds a mismatch and skips.
     */
    private long userLastTime;
    /**
     * Zero-based page sent with limit on every fetch. It rises by one per load-more and returns to
     * 0 when a new search starts.
     */
    private int page = 0;
    private int limit = 20;
    private String searchedQueryData, orgId;
    /**
     * Cities sent as the filter, where null means no filter. getIntentValue sets null when the
     * preference key is absent or the stored list is empty.
     */
    private List<String> filteredCity = new ArrayList<>();
    private int visitorReg = 0;
    private TextView toolbarText;

    public static List<OrgLocationList> getOrgLocationList() {
        return orgLocationList;
    }
    public static void setOrgLocationList(List<OrgLocationList> orgLocationList) {
        RequestPassSelectLocation.orgLocationList = orgLocationList;
    }
    public static List<LocationOfficeModel> getLocationOfficeModelList() {
        return locationOfficeModelList;
    }
    public static void setLocationOfficeModelList(List<LocationOfficeModel> locationOfficeModelList) {
        RequestPassSelectLocation.locationOfficeModelList = locationOfficeModelList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_pass_select_location);
        initView();
        setAppBar();
        // Fresh lists are made before setRecyclerAdapter so the adapter is built on the new
        // establishment list. They also come before getOrgLocation, so the first page is appended
        // to an empty list.
        orgLocationList = new ArrayList<>();
        locationOfficeModelList = new ArrayList<>();
        // The city filter must be read before getOrgLocation, because fetchLocations sends
        // filteredCity with the first request.
        getIntentValue();
        setRecyclerAdapter();
        getOrgLocation();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_sal);
        progressBar = findViewById(R.id.progressBar);
        noEstablishment = findViewById(R.id.tv_no_establishment);
        filterCity = findViewById(R.id.tv_filter_city);
        filterCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFilter();
            }
        });
    }

    private void setAppBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.search_establishment));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getIntentValue() {
        // The filter comes from stored data, not the intent. The FILTERED_CITY preference key
        // decides whether DbUtility is asked for the saved cities.
        if (PreferenceUtility.checkKey(RequestPassSelectLocation.this, "FILTERED_CITY")) {
            filteredCity = DbUtility.getFilteredCity(RequestPassSelectLocation.this);
            if(filteredCity.size() == 0){
                filteredCity = null;
            }
        } else {
            filteredCity = null;
        }

    }

    /**
     * Nothing is refetched here. getIntentValue runs only in onCreate, so a city filter chosen in
     * SelectCityActivity takes effect only when this screen is created again.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getOrgLocation() {
        // The dialog stays up until handleOrgLocationResponse or the GET_ORG_LOCATION_FAILURE
        // branch dismisses it.
        ProgressDialogUtility.show(RequestPassSelectLocation.this, getString(R.string.fetching_establishment));
        fetchLocations();
    }

    private void fetchLocations() {
        Bundle extras = getIntent().getExtras();
        // The visitorPass extra picks the endpoint. Without extras, or with any value other than
        // 1, the regular establishment list is requested.
        int isVisitor = 0;
        if (extras != null ) {
            isVisitor = extras.getInt("visitorPass");
        }
        if(isVisitor == 1)
            ServerCallUtility_New.getOrgLocationForVisitor(RequestPassSelectLocation.this, limit, page, searchedQueryData,filteredCity);
        else
            ServerCallUtility_New.getOrgLocation(RequestPassSelectLocation.this,limit,page,searchedQueryData,filteredCity);

    }

    @Override
    public void onReceiveResponse(String response, String tag, String apiEncKey) {
        // Replies that arrive after the screen has started finishing are dropped, so no dialog or
        // view update is attempted on a closing activity.
        if (isFinishing())
            return;
        // Each request reports back under a tag, and a tag not listed here is ignored.
        switch (tag) {
            case "GET_ORG_LOCATION":
                handleOrgLocationResponse(response, apiEncKey);
                break;
            case "GET_ORG_LOCATION_FAILURE":
                // runOnUiThread makes the view and dialog work run on the main thread, whichever
                // thread delivers the reply. The inline progress bar is hidden too, because a
                // load-more request may have shown it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressView();
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(RequestPassSelectLocation.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
            case "GET_LOC_OFFICE":
                handleLocOfficeResponse(response, apiEncKey);
                break;
            case "GET_LOC_OFFICE_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(RequestPassSelectLocation.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
        }

    }

    private void handleOrgLocationResponse(String response, String apiEncKey) {
        ProgressDialogUtility.dismiss();
        String msg = "";
        try {
            // The encrypted payload sits at msg.requestProcesses.response. If any of these keys is
            // missing, the exception is only logged and msg keeps its earlier value for the steps
            // below.
            JSONObject mainResponse = new JSONObject(response);
            JSONObject msgObj = mainResponse.getJSONObject("msg");
            JSONObject requestProcessObj = msgObj.getJSONObject("requestProcesses");
            msg = requestProcessObj.getString("response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is decrypted with the key passed in with this reply, and a null or empty
        // result counts as no data.
        msg = AESUtility.decryptRequestMessage(msg, apiEncKey);
        try {
            if (msg != null && !msg.equals("")) {
                // A search or a new screen starts from a fresh empty list. onLoadMore keeps the
                // current items, so the next page is added after them in a new list.
                if (orgLocationList == null) {
                    orgLocationList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(msg, OrgLocationList[].class)));
                }else {
                    List<OrgLocationList> newItems = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(msg, OrgLocationList[].class)));
                    List<OrgLocationList> merged = new ArrayList<>(orgLocationList);
                    merged.addAll(newItems);
                    orgLocationList = merged;
                }
                // Example: page 0 gave 20 items and page 1 gives 5, so the merged list holds 25
                // items and goes to the adapter whole. An empty first page leaves 0 items and
                // shows the empty-state text instead.
                if (orgLocationList != null && orgLocationList.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressView();
                            recyclerView.setVisibility(View.VISIBLE);
                            noEstablishment.setVisibility(View.GONE);
                            // Both the static field and the adapter must get the new list object,
                            // since the merge above never changes the old one.
                            setOrgLocationList(orgLocationList);
                            adapter.setOrgList(orgLocationList);
                        }
                    });
                }else{
                    if(orgLocationList != null)
                        orgLocationList.clear();
                    // Posted to the main looper after 1 ms so the visibility change happens on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            noEstablishment.setVisibility(View.VISIBLE);
                        }
                    }, 1);
                }
            }
            else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        noEstablishment.setVisibility(View.VISIBLE);
                    }
                }, 1);
            }
        } catch (Exception ex) {
            ProgressDialogUtility.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * Parses the offices of the chosen establishment and opens SelectOfficeActivity with them. An
     * empty payload or "[]" shows a toast instead; a reply without a payload is a failure.
     */
    private void handleLocOfficeResponse(String response, String apiEncKey) {
        String msg = "";
        try {
            JSONObject mainResponse = new JSONObject(response);
            JSONObject msgObj = mainResponse.getJSONObject("msg");
            JSONObject requestProcessObj = msgObj.getJSONObject("requestProcesses");
            msg = requestProcessObj.getString("response");
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without the expected keys is rerouted to the GET_LOC_OFFICE_FAILURE branch,
            // which dismisses the dialog and shows the error alert. Returning skips the decrypt
            // and parse steps.
            onReceiveResponse(response, "GET_LOC_OFFICE_FAILURE", apiEncKey);
            return;
        }
        msg = AESUtility.decryptRequestMessage(msg, apiEncKey);
        ProgressDialogUtility.dismiss();
        try {
            if (msg != null && !msg.equals("") && !msg.equals("[]")) {
                // The Gson array is copied into a java.util.ArrayList for the cast to ArrayList in
                // the extra below. Arrays.asList returns a fixed-size list that is not a
                // java.util.ArrayList, so without the copy that cast would fail.
                locationOfficeModelList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(msg, LocationOfficeModel[].class)));

                if (locationOfficeModelList.size() > 0) {
                    setLocationOfficeModelList(locationOfficeModelList);
                    // orgId was set by getSubLocation when the office request was made, and it is
                    // passed along with the offices.
                    startActivity(new Intent(RequestPassSelectLocation.this, SelectOfficeActivity.class)
                            .putParcelableArrayListExtra("OfficeList", (ArrayList<LocationOfficeModel>) locationOfficeModelList).putExtra("OrgId", orgId));
                }
            }else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RequestPassSelectLocation.this, getString(R.string.no_office_to_show), Toast.LENGTH_SHORT).show();
                    }
                }, 1);
            }
        } catch (Exception ex) {
            ProgressDialogUtility.dismiss();
            ex.printStackTrace();
        }
    }

    private void setRecyclerAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AccessLocationAdapter(RequestPassSelectLocation.this, orgLocationList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The next page is requested only when the list holds at least limit items.
                // Example: with limit 20, a first page of 20 items moves page to 1 and fetches
                // again, while a first page of 12 is taken as the last page and nothing is
                // fetched.
                if (orgLocationList.size() > (limit - 1)) {
                    page = ++page;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A load-more request is shown by the inline progress bar, not the
                            // dialog. The success path of handleOrgLocationResponse or the failure
                            // branch hides it.
                            showProgressView();
                        }
                    });
                    fetchLocations();
                }
            }
        });
    }

    void showProgressView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressView() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_establishment));
        // Starting expanded and not iconified shows the search field at once, and clearFocus keeps
        // it from taking focus when the screen opens.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only queries of 4 or more characters go to the server, and page resets to 0 so
                // results start from the first page. A typing check still pending does not search
                // again. Returning false leaves SearchView to do its own submit handling.
                if (query.length() > 3) {
                    page = 0;
                    if (orgLocationList != null && !orgLocationList.isEmpty()) {
                        orgLocationList.clear();
                    }
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                    searchedQueryData = query;
                    userLastTime = Long.MAX_VALUE;
                    makeServerCallToGetLocation();
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Clearing the box empties the list on screen but sends no request. The
                    // delayed check below does nothing for short text, so the list stays empty
                    // until a new search.
                    if(newText.length() == 0){
                        if (orgLocationList != null && !orgLocationList.isEmpty()) {
                            orgLocationList.clear();
                        }
                        if(adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    userLastTime = System.currentTimeMillis();
                    final long keyTime = userLastTime;
                    // Search only once typing has paused
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each keystroke posts its own check 500 ms ahead. A check searches
                            // only if the text is over 3 characters and no newer keystroke has
                            // come since it was posted. For keys at 0 and 300 ms, the first
                            // check runs at 500 ms, sees the newer key, and does nothing.
                            if (newText.length() > 3) {
                                if (keyTime == userLastTime) {
                                    searchedQueryData = newText;
                                    page = 0;
                                    if (orgLocationList != null && !orgLocationList.isEmpty()) {
                                        orgLocationList.clear();
                                    }
                                    if(adapter != null)
                                        adapter.notifyDataSetChanged();
                                    // Unlike submit, a typed search shows a progress dialog, which
                                    // the reply handler dismisses.
                                    ProgressDialogUtility.show(RequestPassSelectLocation.this,getString(R.string.please_wait_dot));
                                    makeServerCallToGetLocation();

                                }
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Both search paths set page to 0 and searchedQueryData to the new query before calling this,
     * so the request asks for the first page of the new results.
     */
    private void makeServerCallToGetLocation() {
        orgLocationList = new ArrayList<>();
        fetchLocations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here because its SearchView handles input through the query
        // listeners.
        if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called with an item position. The tapped establishment's id is kept in orgId for
     * handleLocOfficeResponse, and offices are requested from page 0 with limit 20 and an empty
     * query. A blank id sends nothing, and a bad position or null id throws before the dialog is
     * shown and is only logged.
     */
    public void getSubLocation(int position) {
        try {
            orgId = orgLocationList.get(position).getId();
            if(!orgId.equals("")) {
                ProgressDialogUtility.show(RequestPassSelectLocation.this, getString(R.string.fetching_office));
               ServerCallUtility_New.getOfficeLocationForPass(RequestPassSelectLocation.this, orgId, 0, 20, "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onClickFilter(){
        // Opens the city picker without finishing, so this screen stays on the back stack.
        startActivity(new Intent(RequestPassSelectLocation.this, SelectCityActivity.class));
    }
}
