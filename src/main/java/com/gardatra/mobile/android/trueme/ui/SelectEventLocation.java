/*
 * Lists the user's organization locations for creating a meeting or a pass, and opens the next
 * step when the server returns that location's sub-locations. onCreate finds the views, sets up
 * the toolbar, and reads EventType (and eventId for meetings) from the intent. It then loads
 * locations from CreateMeetingUtility.validateLocationAdapter into an EventLocationAdapter.
 * Replies tagged "GET_LOC_OFFICE_MEETING" or "GET_LOC_OFFICE_PASS" go to handleLocOfficeResponse,
 * which decrypts and parses the sub-location list, stores it through DbUtility, and opens either a
 * sub-location chooser or the matching create screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.EventLocationAdapter;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectEventLocation extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView toolbarText, meetingText;
    private List<OrgUserLocationModel> orgUserList;
    /**
     * Set only when EventType is "Meeting"; for other types it stays null and is passed to the
     * adapter as null.
     */
    private String eventId;
    /**
     * Static, so it keeps the value from the last instance that read its intent.
     */
    private static String eventType;
    /**
     * Forwarded to the next screen as the "OrgLocIndex" or "locationIndex" extra.
     */
    private int orgLocIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event_location);
        initView();
        setToolbar();
        // Must run before getOrgUserLocation, because the adapter is built with eventType and
        // eventId.
        getIntentValue();
        getOrgUserLocation();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                eventType = intent.getStringExtra("EventType");
                // A missing EventType extra makes eventType null, so equals throws, the catch logs
                // it, and eventId stays unset.
                if (eventType.equals("Meeting")) {
                    eventId = intent.getStringExtra("eventId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_event_location);
        recyclerView = findViewById(R.id.rv_create_event_location);
        toolbarText = findViewById(R.id.toolbar_tv_event_location);
        meetingText = findViewById(R.id.tv_select_event_location);
    }

    private void setToolbar() {
        // The title is cleared before setSupportActionBar so the action bar does not show a title
        // of its own.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Drawable d = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        d.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        // Failures here are only logged, so the navigation listener is still set and onCreate
        // carries on.
        try {
            getSupportActionBar().setHomeAsUpIndicator(d);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen directly with finish.
                finish();
            }
        });
    }

    private void getOrgUserLocation() {
        orgUserList = CreateMeetingUtility.validateLocationAdapter(this);
        // With an empty list no adapter is attached and the RecyclerView stays blank.
        if (orgUserList.size() > 0) {
            EventLocationAdapter adapter = new EventLocationAdapter(this, orgUserList, eventType, eventId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveResponse(String jsonObject, String type, final String secKeyDecryptValue) {
        switch (type) {
            case "GET_LOC_OFFICE_MEETING":
                // Meeting and pass replies share one parser; the flag picks the "EventType" extra
                // for the chooser screen and the create screen.
                handleLocOfficeResponse(jsonObject, secKeyDecryptValue, false);
                break;
            case "GET_LOC_OFFICE_PASS":
                handleLocOfficeResponse(jsonObject, secKeyDecryptValue, true);
                break;
            case "GET_LOC_OFFICE_FAILURE":
                //failure
                ProgressDialogUtility.dismiss();
                break;
        }
    }

    private void handleLocOfficeResponse(String jsonObject, String secKeyDecryptValue, boolean isPass) {
        // The dialog is dismissed first, so it closes even if parsing below fails.
        ProgressDialogUtility.dismiss();
        String response = "";
        try {
            JSONObject responseJson = new JSONObject(jsonObject);
            JSONObject message = responseJson.getJSONObject("msg");
            JSONObject requestprocess = message.getJSONObject("requestProcesses");
            response = requestprocess.getString("response");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String decryptedMessage = AESUtility.decryptRequestMessage(response, secKeyDecryptValue);
        try {
            List<OrgUserLocationModel.OrgUserSubLocModel> subLocationList = new ArrayList<>();
            // Each element needs "id" plus a "data" object holding "name" and "address"; any
            // missing key throws, which aborts the whole list so no screen opens.
            JSONArray jsonArray = new JSONArray(decryptedMessage);
            for (int i = 0; i < jsonArray.length(); i++) {
                OrgUserLocationModel.OrgUserSubLocModel model = new OrgUserLocationModel.OrgUserSubLocModel();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String id = jsonObject1.getString("id");
                JSONObject data = jsonObject1.getJSONObject("data");
                String name = data.getString("name");
                String address = data.getString("address");

                model.setSubLocId(id);
                model.setName(name);
                model.setAddress(address);

                subLocationList.add(model);
            }

            String eventName = isPass ? "Pass" : "Meeting";
            // The parsed list is stored through DbUtility before any screen is started.
            DbUtility.setSubLocModelList(subLocationList);
            // The branch depends on the count: three sub-locations, for example, open
            // SelectSubLocActivity to choose one, while one or none skips the chooser and opens
            // the pass or meeting create screen with SubLocIndex 0.
            if (subLocationList.size() > 1) {
                startActivity(new Intent(this, SelectSubLocActivity.class)
                        .putExtra("OrgLocIndex", orgLocIndex)
                        .putExtra("EventType", eventName));
            } else if (isPass) {
                startActivity(new Intent(this, CreatePassActivityOne.class)
                        .putExtra("locationIndex", orgLocIndex)
                        .putExtra("SubLocIndex", 0)
                        .putExtra("IsSubLoc", true));
            } else {
                startActivity(new Intent(this, CreateMeetingNew.class)
                        .putExtra("locationIndex", orgLocIndex)
                        .putExtra("SubLocIndex", 0)
                        .putExtra("IsSubLoc", true));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
