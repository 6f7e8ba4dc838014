/*
 * Shows a searchable list of organization locations passed in through the "OrgLocationList" intent
 * extra, and reacts to server replies delivered through ServerCallUtility_New.ResponseListener.
 * onCreate finds the views, styles the toolbar, then reads the extra and binds a
 * DomainLocationAdapter. The search box filters that adapter on every keystroke and on submit. A
 * "GET_LOC_OFFICE" reply is unwrapped, decrypted with the supplied key and parsed into
 * SubLocationModel items. Those items are sent on to SelectSubLocationActivity, or a toast is
 * shown when none come back, while a failure reply shows an error dialog on the main thread.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.DomainLocationAdapter;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.models.SubLocationModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDomainLocationActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private List<GetAddLocationModel> orgList;
    /**
     * Stays null when the intent list is null or empty, which is why both search callbacks check
     * it before filtering.
     */
    DomainLocationAdapter adapter;
    /**
     * Static, so the value is shared by every instance of this screen and stays until
     * setSelectedOrg overwrites it.
     */
    public static String orgName1;

    public static void setSelectedOrg(String orgName) {
        orgName1 = orgName;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_select_domain_location);
        // Views must be found first, because the toolbar setup and getIntentValue (through
        // setRecyclerView) both use the fields set here.
        initView();
        setUpToolbar();
        getIntentValue();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is absent, in which case setRecyclerView returns without
            // attaching an adapter.
            orgList = intent.getParcelableArrayListExtra("OrgLocationList");
            setRecyclerView();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.tb_select_sub_loc);
        recyclerView = findViewById(R.id.rv_select_sub_loc);

    }

    private void setRecyclerView() {
        if (orgList == null || orgList.size() <= 0) {
            return;
        }
        adapter = new DomainLocationAdapter(this, orgList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Lets RecyclerView skip re-measuring itself when items change, since its own size does
        // not depend on the list contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        // mutate gives this screen its own drawable state, so tinting the back arrow does not
        // recolor other uses of the same resource.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        d.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_your_organization_address));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow behaves like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded search field can span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit filters the same way as typing, and returning false leaves the SearchView
                // to run its default submit handling.
                if (adapter != null)
                    adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filtering runs on every text change, including clearing the box, which
                    // passes an empty string to the filter.
                    if (adapter != null)
                        adapter.getFilter().filter(newText);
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item click is reported as handled here, so it is not passed on to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveResponse(String jsonObject, String type, final String secKeyDecryptValue) {
        // Replies that arrive after the screen starts finishing are dropped, so no activity, toast
        // or dialog is started from a closing screen.
        if (isFinishing()){
            return;
        }
        switch (type) {
            case "GET_LOC_OFFICE":
                try {
                    // The progress dialog is dismissed before parsing, so it closes even when a
                    // JSONException follows.
                    ProgressDialogUtility.dismiss();
                    JSONObject responseJson = new JSONObject(jsonObject);
                    JSONObject message = responseJson.getJSONObject("msg");
                    JSONObject requestprocess = message.getJSONObject("requestProcesses");
                    String response = requestprocess.getString("response");
                    // The encrypted payload sits at msg.requestProcesses.response and is decrypted
                    // with the key passed along with this reply.
                    String decryptedMessage = AESUtility.decryptRequestMessage(response, secKeyDecryptValue);

                    List<SubLocationModel> subLocationArrayList = new ArrayList<>();
                    try {
                        // The decrypted text must be a JSON array, and each element is
                        // re-serialized and mapped by Gson to one SubLocationModel; for example,
                        // three elements give a list of three.
                        JSONArray subLocationList = new JSONArray(decryptedMessage);
                        for (int i = 0; i < subLocationList.length(); i++) {
                            JSONObject subLocOb = subLocationList.getJSONObject(i);
                            SubLocationModel model = GsonUtility.getInstance().fromJson(subLocOb.toString(), SubLocationModel.class);
                            subLocationArrayList.add(model);
                        }
                        if (subLocationArrayList.size() > 0) {
                            // REORDER_TO_FRONT brings an existing SelectSubLocationActivity
                            // forward instead of stacking a new one, and IsDomain true marks the
                            // list as coming from this screen.
                            startActivity(new Intent(this, SelectSubLocationActivity.class)
                                    .putParcelableArrayListExtra("SubLocation", (ArrayList) subLocationArrayList)
                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                    .putExtra("IsDomain", true));
                        } else {
                            // An empty array leads here, and runOnUiThread shows the toast on the
                            // UI thread whichever thread delivered the reply.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SelectDomainLocationActivity.this, getString(R.string.no_sub_location), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parse failures are only logged; the progress dialog is already gone and
                        // the user sees nothing else.
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "GET_LOC_OFFICE_FAILURE":
                //failure
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(SelectDomainLocationActivity.this
                                    , getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
        }
    }
}
