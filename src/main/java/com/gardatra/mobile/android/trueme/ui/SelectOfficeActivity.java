/*
 * Lets the user find an office of one organization and request a pass for it. The list is seeded
 * from the intent or filled by a search typed into the toolbar SearchView, and more pages load as
 * the user scrolls. A new search resets the shared list and page counter, and each office page
 * response is appended to that list and pushed to the adapter. Picking a row sends a
 * pass-configuration request; its decrypted hostReq flag decides whether the host-entry screen or
 * the done screen opens.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SelectOfficeAdapter;
import com.gardatra.mobile.android.trueme.models.LocationOfficeModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.EndlessRecyclerOnScrollListener;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All server results arrive in onReceiveResponse, told apart by their response type string.
 */
public class SelectOfficeActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private RecyclerView recyclerView;
    private String orgId;
    private ProgressBar progressBar;
    /**
     * Backs the adapter and is shared with RequestPassSelectLocation. A new search replaces it
     * with an empty list, and each page response is appended to it.
     */
    private List<LocationOfficeModel> locationOfficeModelList;
    private SelectOfficeAdapter adapter;
    private SearchView searchView;
    private String searchedQueryData;
    private TextView noOffice;
    /**
     * Page counter for the paged request, starting at 1 with 20 offices asked for per page.
     */
    private int page = 1;
    private int limit = 20;
    /**
     * Time of the latest keystroke, used by the debounce in onQueryTextChange. Submitting sets it
     * to Long.MAX_VALUE, so any pending delayed check sees a mismatch and does not search the same
     * text a second time.
     */
    private long userLastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_office);

        initView();
        getIntentValue();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_soa);
        Toolbar toolbar = findViewById(R.id.toolbar1);
        noOffice = findViewById(R.id.tv_no_office);
        setSupportActionBar(toolbar);
        // getSupportActionBar is called right after setSupportActionBar, so a toolbar is in place
        // when the back arrow is enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.search_office));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progressBar);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // The OfficeList extra seeds the first page. Without it, the adapter and scroll
            // listener are set up when the first search result arrives.
            locationOfficeModelList = intent.getParcelableArrayListExtra("OfficeList");
            orgId = intent.getStringExtra("OrgId");
            if (locationOfficeModelList != null)
                setRecyclerViewAdapter();
        }
    }

    /**
     * Called from getIntentValue when the intent supplies a list, or from the first non-empty
     * search result while adapter is still null.
     */
    private void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new SelectOfficeAdapter(this, locationOfficeModelList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Next page is requested only while the list holds 20 or more offices. For
                // example, a first page of 15 means there is nothing more to fetch.
                if (locationOfficeModelList.size() > 19) {
                    // Advances this activity's own page counter by one; the listener's
                    // current_page is not used.
                    page = ++page;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressView();
                        }
                    });
                    // Repeats the last query, which is null if no search has been made yet, for
                    // the same organization.
                    ServerCallUtility_New.getOfficeLocationForPass(SelectOfficeActivity.this, orgId,
                            page, limit, searchedQueryData);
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
        searchView.setQueryHint(getString(R.string.search_office));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only queries longer than 3 characters search, e.g. "abcd" but not "abc". Unlike
                // the typing path, submit shows no progress dialog; returning false lets the
                // SearchView keep its default handling.
                if (query.length() > 3) {
                    searchedQueryData = query;
                    userLastTime = Long.MAX_VALUE;
                    makeServerCallToGetOffice();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                try {
                    // Emptying the field clears the shown offices and refreshes the adapter
                    // without sending a request.
                    if (newText.length() == 0) {
                        if (locationOfficeModelList != null && !locationOfficeModelList.isEmpty()) {
                            locationOfficeModelList.clear();
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    userLastTime = System.currentTimeMillis();
                    final long keyTime = userLastTime;
                    // Debounce: each keystroke records its time and schedules a check 500 ms
                    // later, and the check fires only if no newer keystroke has come since. For
                    // example, keys at 0 and 200 ms: the check at 500 ms sees the newer key and
                    // skips, the one at 700 ms searches with the text typed at 200 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same length rule as submit: after the 500 ms wait, text of 4 or more
                            // characters triggers a search with a progress dialog.
                            if (newText.length() > 3) {
                                if (keyTime == userLastTime) {
                                    searchedQueryData = newText;
                                    // send ServerCall
                                    ProgressDialogUtility.show(SelectOfficeActivity.this, getString(R.string.please_wait_dot));
                                    makeServerCallToGetOffice();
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
     * Starts a fresh search: a new empty list and page 1, so the office response handled in
     * handleLocOfficeResponse fills the list from scratch and does not add to old results.
     */
    private void makeServerCallToGetOffice() {
        locationOfficeModelList = new ArrayList<>();
        page = 1;
        ServerCallUtility_New.getOfficeForRequestPassQuery(this, searchedQueryData, orgId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the tap on the search icon so it goes no further.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An out-of-range position returns silently, e.g. position 5 in a list of 5. The request
     * carries the office id and its data's locationId.
     */
    public void getOfficePosition(int officepost) {
        if (officepost >= locationOfficeModelList.size())
            return;
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.getPassConfigOfOffice(this, locationOfficeModelList.get(officepost).getId(),
                locationOfficeModelList.get(officepost).getData().getLocationId());

    }

    @Override
    public void onReceiveResponse(final String serverResponse, String responseType, final String encryptionKey) {
        // Types not listed are ignored. UI work is posted with runOnUiThread, and the failure
        // branches skip their alert once the activity is finishing.
        switch (responseType) {

            case "GET_PASS_CONFIG":
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                        }
                    });
                    // Expects msg.requestProcesses.response; if any part is missing, the
                    // JSONException leads to the generic error.
                    final JSONObject msgObject = new JSONObject(serverResponse).getJSONObject("msg");
                    JSONObject request = msgObject.getJSONObject("requestProcesses");
                    String response = request.getString("response");
                    String decryptionData = AESUtility.decryptRequestMessage(response, encryptionKey);
                    // A non-empty config is read for hostReq: true opens RequestPassEnterHost,
                    // false opens RequestPassDoneActivity. A missing hostReq throws and shows the
                    // generic error.
                    if (decryptionData != null && !decryptionData.equals("")){
                        boolean hostReq = new JSONObject(decryptionData).getBoolean("hostReq");
                        if(hostReq){
                            Intent intent = new Intent(SelectOfficeActivity.this, RequestPassEnterHost.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(this, RequestPassDoneActivity.class));
                        }
                    } else {
                        // Empty or null decryption: shows msg.error.message from the server, or
                        // the generic text if there is no such error object.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    String errorMessage = "";
                                    try {
                                        JSONObject error = msgObject.getJSONObject("error");
                                        errorMessage = error.getString("message");
                                        AlertDialogBuilderUtility.createAlertDialog(SelectOfficeActivity.this, getString(R.string.error), errorMessage);

                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        AlertDialogBuilderUtility.createAlertDialog(SelectOfficeActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));

                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {

                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(SelectOfficeActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));

                            }
                        });
                    }
                    e.printStackTrace();
                }
                break;

            case "PASS_CONFIG_FAILURE":

                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(SelectOfficeActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));

                        }
                    });
                }
                break;

            // Office search failure hides both the progress dialog and the paging progress bar.
            case "GET_LOC_OFFICE_FAILURE":
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            hideProgressView();
                            AlertDialogBuilderUtility.createAlertDialog(SelectOfficeActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));

                        }
                    });
                }
                break;
            case "GET_LOC_OFFICE":
                // handleLocOfficeResponse touches views, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        handleLocOfficeResponse(serverResponse, encryptionKey);
                    }
                });
                break;
            default:
                break;

        }
    }

    /**
     * Parses and decrypts one page of offices and merges it into locationOfficeModelList. An
     * envelope missing msg.requestProcesses.response hides the progress bar and shows the generic
     * error.
     */
    private void handleLocOfficeResponse(String serverResponse, String encryptionKey) {
        String decryptedData;
        String response = "";
        try {
            response = new JSONObject(serverResponse).getJSONObject("msg")
                    .getJSONObject("requestProcesses").getString("response");
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressView();
            if (!isFinishing())
                AlertDialogBuilderUtility.createAlertDialog(SelectOfficeActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            return;
        }
        decryptedData = AESUtility.decryptRequestMessage(response, encryptionKey);
        ProgressDialogUtility.dismiss();
        try {
            if (decryptedData != null && !decryptedData.equals("")) {
                // A null list is created from this page; otherwise the page is appended, e.g. 20
                // offices already shown plus 20 new gives 40.
                if (locationOfficeModelList == null) {
                    locationOfficeModelList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(decryptedData,
                            LocationOfficeModel[].class)));
                } else {
                    ArrayList<LocationOfficeModel> models = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(decryptedData,
                            LocationOfficeModel[].class)));
                    locationOfficeModelList.addAll(models);
                }
            } else {
                // An empty decrypted page shows the no-office text and hides the list, leaving the
                // list's contents unchanged.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        noOffice.setVisibility(View.VISIBLE);

                    }
                }, 1);
                return;
            }
            // With offices present, the list is shared with RequestPassSelectLocation. The first
            // result creates the adapter and scroll listener, and later ones hand the updated list
            // to the existing adapter.
            if (locationOfficeModelList.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.VISIBLE);
                        noOffice.setVisibility(View.GONE);
                        RequestPassSelectLocation.setLocationOfficeModelList(locationOfficeModelList);
                        hideProgressView();
                        if (adapter == null)
                            setRecyclerViewAdapter();
                        else
                            adapter.setOfficeList(locationOfficeModelList);

                    }
                });
            } else {
                // A page that parses to no offices clears the list and shows the no-office text.
                locationOfficeModelList.clear();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        noOffice.setVisibility(View.VISIBLE);
                    }
                }, 1);
            }
        } catch (Exception e) {
            // A Gson parse failure dismisses the dialog and is logged; the list keeps what it had
            // before.
            ProgressDialogUtility.dismiss();
            e.printStackTrace();
        }
    }
}
