/*
 * Lets the user search the employees of one organisation location and shows the matches in a list.
 * onCreate looks up the views first and then reads the launching intent, which fills the
 * organisation name and location address from the active organisation list. Typing in the toolbar
 * search view schedules a delayed check, so a server fetch starts only after typing pauses and
 * only for queries of at least four characters; submitting fetches at once. The reply comes back
 * through onReceiveResponse, where it is parsed, decrypted with the session key and decoded into
 * employee records. Each view change there is posted to the UI thread, switching between the
 * progress view, the result list and a message text. The fields response, searchedQueryData and
 * userLastTime are shared by the text listener, the delayed task and the response callback.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.EmployeeDirectoryAdapter;
import com.gardatra.mobile.android.trueme.models.EmployeeDetailModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Passes itself as the listener to the fetch utility, so every search result or failure arrives in
 * onReceiveResponse.
 */
public class EmployeeDirectoryActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {
    private ImageView backImage;
    private RelativeLayout progressBarLayout;
    private RecyclerView recyclerView;
    private EmployeeDirectoryAdapter adapter;
    private SearchView searchView;
    /**
     * Current search results, replaced by each successful fetch and cleared when the query text
     * becomes empty.
     */
    private List<EmployeeDetailModel> response;
    private TextView searchEmployeeName, orgName, locAddress;
    /**
     * locationId comes from the intent and is sent with every fetch. searchedQueryData holds the
     * latest query text, and the delayed task reads it, so a task posted earlier still searches
     * the newest text.
     */
    private String locationId, searchedQueryData;

    /**
     * Time in milliseconds of the last text change; the delayed task compares the current time
     * against it to tell whether typing has paused.
     */
    private long userLastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_directory);
        initView();
        // Must run after initView, because it writes into orgName and locAddress, which initView
        // looks up.
        getIntentValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the organisation at orgIndex and its location at locationIndex (both default to 0)
     * from the active organisation list. A null list or an out-of-range index throws inside the
     * try and is only logged, which leaves the header texts as laid out.
     */
    private void getIntentValue(){
        Intent intent = getIntent();
        if (intent != null){
            try {
                locationId = intent.getStringExtra("locationId");
                int orgIndex = intent.getIntExtra("orgIndex", 0);
                int locationIndex = intent.getIntExtra("locationIndex", 0);

                List<GetActiveOrgLocationModel> getActiveOrgLocationModels = CreateMeetingUtility.getAllActiveOrgUser(this);

                GetActiveOrgLocationModel getActiveOrgLocationModel = getActiveOrgLocationModels.get(orgIndex);

                if (getActiveOrgLocationModel != null){
                    orgName.setText(getActiveOrgLocationModel.getOrgName());
                    locAddress.setText(getActiveOrgLocationModel.getLocationInfo().get(locationIndex).getLocationName());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void initView(){
        recyclerView = findViewById(R.id.rv_add_location);
        backImage = findViewById(R.id.iv_al_back_image);
        Toolbar toolbar = findViewById(R.id.toolbar_add_location);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        searchEmployeeName = findViewById(R.id.tv_search_emp);
        orgName = findViewById(R.id.tv_sap_orgName);
        locAddress = findViewById(R.id.tv_sap_locAdd);

        setSupportActionBar(toolbar);
        // The title bar's up button stays off because backImage handles going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Get the search menu.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // An unbounded max width lets the search field span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setQueryHint(getString(R.string.type_first_four_letters));
        // Opening the action view and un-iconifying it shows the field expanded, so the user can
        // type straight away without tapping an icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // An empty query clears the results and refreshes the adapter if one exists.
                    // The task posted below still runs, but its length check fails, so nothing is
                    // fetched.
                    if (newText.length() == 0) {
                        if (response != null && !response.isEmpty()){
                            response.clear();
                        }
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }

                    searchedQueryData = newText;
                    // Every keystroke records its time and posts its own task for 500 ms later.
                    // Example: a single key at t=0 makes the text four characters long; its task
                    // runs at 500, sees 500 > 350 and 4 > 3, and fetches. If another key came at
                    // t=300, that first task would see only 200 and skip.
                    userLastTime = System.currentTimeMillis();
                    // Search only once typing has paused
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ((searchedQueryData.length() > 3) && ((System.currentTimeMillis() - userLastTime) > 350)) {
                                // Hides the list and the message and shows the progress view until
                                // a response arrives.
                                recyclerView.setVisibility(View.GONE);
                                progressBarLayout.setVisibility(View.VISIBLE);
                                searchEmployeeName.setVisibility(View.GONE);
                                makeServerCallToGetOrgUser(searchedQueryData);
                            }
                        }
                    }, 500);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false leaves the SearchView's default text handling in place.
                return false;
            }


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting skips the pause check but keeps the same minimum of four characters.
                if (query.length() > 3){
                    searchedQueryData = query;
                    recyclerView.setVisibility(View.GONE);
                    progressBarLayout.setVisibility(View.VISIBLE);
                    searchEmployeeName.setVisibility(View.GONE);
                    makeServerCallToGetOrgUser(searchedQueryData);
                }
                return false;
            }
        });
        return true;
    }

    private void makeServerCallToGetOrgUser(String query) {
        // The result comes back through onReceiveResponse, because this activity is passed as the
        // listener.
        ServerCallUtility_New.fetchOrgUser(this,locationId,query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle selection.
        if (item.getItemId() == R.id.action_search) {
            // Consumes taps on the search item, since the expanded action view does the actual
            // work.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveResponse(final String responseString, String type, String sessionKey) {

        // The type string tells a failed request from a reply; any other type is ignored.
        switch (type){
            case "FETCH_ORG_USER_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isFinishing check stops the dialog from being shown on an activity
                        // that is closing.
                        if (!isFinishing()){
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(EmployeeDirectoryActivity.this,getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;

            case "FETCH_ORGUSER":
                // An empty body returns at once and leaves the progress view as it is.
                if (responseString.matches("")) return;
                Gson gson = GsonUtility.getInstance();
                MainResponseModel rsModel;
                try {
                    rsModel = gson.fromJson(responseString, MainResponseModel.class);
                }catch (Exception e){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()){
                                progressBarLayout.setVisibility(View.GONE);
                                AlertDialogBuilderUtility.createAlertDialog(EmployeeDirectoryActivity.this,getString(R.string.error),
                                        getString(R.string.something_went_wrong_please_try));
                            }
                        }
                    });
                    return;
                }
                // A null message, request-process block or response payload each return at this
                // point and leave the progress view showing.
                if (rsModel.getMsg() == null) return;
                // A null error marks success; otherwise the else branch shows the server's own
                // error message in a dialog.
                if (rsModel.getMsg().getError() == null) {
                    MainRequestProcessModel rpModel = rsModel.getMsg().getRequestProcesses();
                    if (rpModel == null) return;
                    if (rpModel.getResponse() == null) return;
                    // The payload is encrypted and is decrypted with the session key passed along
                    // with the reply before it is parsed as a JSON array.
                    String resString = AESUtility.decryptRequestMessage(rpModel.getResponse(),sessionKey);
                    try {
                        // The parsed array is wrapped in an ArrayList, which makes the list
                        // resizable. onQueryTextChange calls clear() on it, and a bare
                        // Arrays.asList list is fixed-size and would throw on clear.
                        response = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(
                                resString, EmployeeDetailModel[].class)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty array shows the "no employee found" text in place of
                                // the list.
                                if (!response.isEmpty()){
                                    progressBarLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    searchEmployeeName.setVisibility(View.GONE);
                                    setRecyclerView(response);
                                }else {
                                    progressBarLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    searchEmployeeName.setVisibility(View.VISIBLE);
                                    searchEmployeeName.setText(getString(R.string.no_employee_found_to_show));
                                }
                            }
                        });

                    }catch (Exception e){
                        // Decoding failures land here and show the generic error inline in the
                        // message text rather than in a dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBarLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                searchEmployeeName.setVisibility(View.VISIBLE);
                                searchEmployeeName.setText(getString(R.string.something_went_wrong_please_try));
                            }
                        });
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()){
                                progressBarLayout.setVisibility(View.GONE);
                                AlertDialogBuilderUtility.createAlertDialog(EmployeeDirectoryActivity.this,getString(R.string.error),
                                        rsModel.getMsg().getError().getMessage());
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds a fresh layout manager and adapter for each result set, replacing the previous
     * adapter. setHasFixedSize tells RecyclerView that adapter changes do not change its own size.
     */
    private void setRecyclerView(List<EmployeeDetailModel> response){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new EmployeeDirectoryAdapter(this,response);
        recyclerView.setAdapter(adapter);
    }
}
