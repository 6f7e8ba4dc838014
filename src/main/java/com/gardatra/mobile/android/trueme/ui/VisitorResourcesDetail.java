/*
 * Fetches the resources granted to a visitor at a location and lists them. onCreate passes the
 * resourceIds and locationId extras to ServerCallUtility_New.getVisitorResources with this
 * activity as listener, and the reply returns through onReceiveResponse, keyed by a response type.
 * handleDetailsResponse checks each layer of the reply envelope, decrypts the payload with the AES
 * key that came with the reply, and builds VisitorResourcesData objects from its
 * AccessPointMapping array. Every handled outcome hides the progress layout on the main thread and
 * shows the list, an empty-state text or an error dialog.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.VisitorResourceAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorResourcesDetail extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private RecyclerView recyclerView;
    private Toolbar appbar;
    private TextView orgName, locAddress;
    private LocationInfo locationInfo;
    private TextView noHolidayText;
    private GetActiveOrgLocationModel locationModel;
    private int locationIndex;
    private int orgIndex;
    private List<GetActiveOrgLocationModel> orgLocationList;
    /**
     * Rebuilt from scratch on each successful parse, so a repeated reply replaces the earlier
     * entries instead of adding to them.
     */
    List<VisitorResourcesData> visitorResources = new ArrayList<>();
    private String locationId;
    private ArrayList<String> resourceIds;
    private RelativeLayout progressBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_resources);
        initView();
        setAppBar();
        getIntentValue();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_last_access);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        recyclerView = findViewById(R.id.rv_visitors_resources);
        noHolidayText = findViewById(R.id.tv_no_holiday);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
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
                resourceIds = intent.getStringArrayListExtra("resourceIds");
                // Results arrive later through onReceiveResponse; this call only starts the
                // request.
                ServerCallUtility_New.getVisitorResources(VisitorResourcesDetail.this, resourceIds, locationId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
    @Override
    public void onReceiveResponse(String response, String responseType, String aesKey) {
        // An empty response type marks a failed call; any other unknown type falls through the
        // switch with no action.
        switch (responseType) {

            case "":
                // View changes are posted with runOnUiThread so they run on the main thread
                // whichever thread delivers the callback; isFinishing skips the dialog once the
                // activity is going away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()){
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(VisitorResourcesDetail.this, "Error", "Something went wrong. Please try again later.");
                        }
                    }
                });
                break;

            case "GET_VISITOR_RESOURCES":
                handleDetailsResponse(response, aesKey);
                break;
        }

    }
    private void handleDetailsResponse(String response, String aesKey) {

        // An empty response string skips all handling, so no view is changed.
        if (!response.matches("")) {

            MainResponseModel mainResponseModel = null;
            try {
                // A parse failure, or a missing msg, requestProcesses or response, each end in the
                // same generic error dialog through showErrorDialog.
                mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
            } catch (Exception e) {
                showErrorDialog("Something went wrong");
                return;
            }
            if (mainResponseModel.getMsg() == null) {
                showErrorDialog("Something went wrong");
                return;
            }
            // A non-null error object means the server rejected the call; its message is shown in
            // the else branch.
            if (mainResponseModel.getMsg().getError() == null) {

                MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                if (mainRequestProcessModel == null) {
                    showErrorDialog("Something went wrong");
                    return;
                }

                if (mainRequestProcessModel.getResponse() == null) {
                    showErrorDialog("Something went wrong");
                    return;
                }

                // Now decrypting the response received from the server using aes key which is send respectively within the request

                String decryptedMessageInString = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), aesKey);

                // Parse the decrypted JSON into the list of resource entries

                try {
                    // Expects an object holding an AccessPointMapping array whose items carry an
                    // id and a nested data object; any exception here, such as a missing required
                    // field, drops the whole list and shows an error.
                    JSONObject jsonObject = new JSONObject(decryptedMessageInString);
                    JSONArray jsonarray = jsonObject.getJSONArray("AccessPointMapping");
                        visitorResources = new ArrayList<VisitorResourcesData>();
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jo = jsonarray.getJSONObject(i);
                        JSONObject datajo = jo.getJSONObject("data");

                        VisitorResourcesData data = new VisitorResourcesData();

                        // id comes from the item itself and the other fields from its data object;
                        // getString and getInt throw when a key is missing, which ends the loop
                        // and goes to the catch below.
                        data.id = jo.getString("id");
                        data.name = datajo.getString("name") ;
                        data.type = datajo.getString("type");
                        data.accessZoneName = datajo.getString("accessZoneName");
                        data.fromDate = datajo.getString("fromDate");
                        data.toDate = datajo.getString("toDate");
                        data.status = datajo.getInt("status");
                        // The meter and note values are optional: each is read in its own try, so
                        // a missing key leaves that field null without losing the entry.
                        try {
                            data.meterEnd = datajo.getString("meterEnd");
                        }catch (Exception e){

                        }
                        try {
                            data.meterStart = datajo.getString("meterStart");
                        }catch (Exception e){

                        }
                        try {
                            data.resourceNote = datajo.getString("resourceNote");
                        }catch (Exception e){

                        }
                        visitorResources.add(data);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty array still parses and ends here, showing the empty-state
                            // text instead of the list.
                            if (visitorResources != null && visitorResources.size() > 0) {

                                progressBarLayout.setVisibility(View.GONE);
                                setRecyclerView(visitorResources);

                            } else {
                                progressBarLayout.setVisibility(View.GONE);
                                noHolidayText.setVisibility(View.VISIBLE);
                            }
                        }
                    });



                } catch (Exception exception) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(VisitorResourcesDetail.this, getString(R.string.error), "Something went wrong");
                        }
                    });
                    exception.printStackTrace();
                }
            } else {
                // Read on the calling thread into a local so the anonymous Runnable below can
                // capture it.
                String errorMessage = mainResponseModel.getMsg().getError().getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            AlertDialogBuilderUtility.createAlertDialog(VisitorResourcesDetail.this, getString(R.string.error), errorMessage);
                        }
                    }
                });
            }

        }
    }

    /**
     * Sets up a vertical list with a fixed size and binds the parsed entries through
     * VisitorResourceAdapter.
     */
    private void setRecyclerView(List<VisitorResourcesData> visitorResources) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        VisitorResourceAdapter visitorResourceAdapter = new VisitorResourceAdapter(visitorResources, this);
        recyclerView.setAdapter(visitorResourceAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared error path for the envelope checks: hides the progress layout and shows the message
     * unless the activity is finishing.
     */
    private void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarLayout.setVisibility(View.GONE);
                if (!isFinishing()) {
                    AlertDialogBuilderUtility.createAlertDialog(VisitorResourcesDetail.this, getString(R.string.error), message);
                }
            }
        });
    }

}
