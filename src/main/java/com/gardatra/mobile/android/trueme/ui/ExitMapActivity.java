/*
 * Fetches and shows an exit-map image and emergency contacts for a location. With a "LocationId"
 * extra it requests the map at once. It adds the access point, reader serial and access levels
 * from the last stored access only when that access is for the same location. Without the extra it
 * starts an "OrgLocation" sync and requests maps for emergency locations when the sync-completed
 * broadcast arrives. onReceiveResponse decrypts the reply with the returned key, stores the Base64
 * image in a static field, and picks either a list layout with contacts or a zoomable image alone.
 * Tapping the small image opens ShowExitMapActivity with the image still held in that static
 * field.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.EmergencyContactsAdapter;
import com.gardatra.mobile.android.trueme.models.ExitMapModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.MyTouchImageView;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives results from ServerCallUtility_New through onReceiveResponse, which handles the types
 * "EXIT_MAP" and "EXIT_MAP_FAILURE".
 */
public class ExitMapActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private TextView emergencyContacts, noExitMap;
    private ImageView exitMapImage;
    private MyTouchImageView zoomImage;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout imageLayout;
    private Toolbar toolbar;
    /**
     * Static, so it outlives this activity and is shared through getExitMapBase64 and
     * setExitMapBase64; onCreate and the toolbar's navigation clear it.
     */
    private static String exitMapBase64;
    /**
     * Last stored access, compared against the requested location to decide whether to send access
     * details.
     */
    private Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean;
    private String locationId;
    /**
     * Created only on the sync path; it stays null when a LocationId was supplied, which onDestroy
     * relies on.
     */
    private BroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_map);

        initView();
        setToolbar();
        // The last access is set first and then read into accessDetailBean, which getIntentValue
        // compares with the requested location.
        AccessDetailUtility.setLastAccess(this);
        accessDetailBean = DbUtility.getLastAccess();
        // Both statements clear the same static field, so an image left by an earlier screen is
        // not reused.
        exitMapBase64 = null;
        ExitMapActivity.setExitMapBase64(null);
        // Runs last because it sends requests whose responses update views bound in initView.
        getIntentValue();
    }


    private void initView() {
        toolbar = findViewById(R.id.tb_exit_map);
        progressBar = findViewById(R.id.pb_exit_map);
        exitMapImage = findViewById(R.id.iv_exit_map);
        emergencyContacts = findViewById(R.id.tv_emergency_contacts);
        recyclerView = findViewById(R.id.rv_exit_map);
        imageLayout = findViewById(R.id.ll_exit_map);
        zoomImage = findViewById(R.id.iv_exit_map_zoom_image);
        noExitMap = findViewById(R.id.tv_no_exit_map);

        // A tap opens the full-screen viewer through onClickExitMapImage.
        exitMapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickExitMapImage();
            }
        });
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //back Button
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar can return null; the resulting exception is caught so the screen
        // still opens.
        try {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this navigation path, not the system back button, clears the static image before
        // finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitMapBase64 = null;
                ExitMapActivity.setExitMapBase64(null);
                finish();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
            // A missing or empty LocationId sends control to the sync path instead of a direct
            // request.
            if (locationId != null && !locationId.equals("")) {
                if (accessDetailBean != null) {
                    String locationIdAcc = accessDetailBean.getData().getLocationId();
                    // The match ignores case: extra "loc1" with stored "LOC1" sends the full
                    // access details, while any other location sends empty strings and an empty
                    // level list.
                    if (locationId.equalsIgnoreCase(locationIdAcc)) {
                        String accessPt = accessDetailBean.getData().getAccessPt();
                        // Null access point and reader serial become empty strings before the
                        // request.
                        if (accessPt == null) accessPt = "";
                        String rdrSerial = accessDetailBean.getData().getSerialNo();
                        if (rdrSerial == null) rdrSerial = "";
                        ServerCallUtility_New.getExitMap(ExitMapActivity.this, accessPt,
                                rdrSerial, locationIdAcc, accessDetailBean.getData().getAccLvl());
                    } else {
                        // The stored access is for another location, so none of its details are
                        // sent.
                        ServerCallUtility_New.getExitMap(ExitMapActivity.this, "",
                                "", locationId, new ArrayList<>());
                    }
                } else
                    ServerCallUtility_New.getExitMap(ExitMapActivity.this, "",
                            "", locationId, new ArrayList<>());

            } else {
                // The receiver has to exist before sendSyncReq registers it
                setBroadcastReceiver();
                // Called only after setBroadcastReceiver has created the receiver that sendSyncReq
                // registers.
                sendSyncReq();
            }
        }

    }

    private void sendSyncReq() {
        try {
            // Only the OrgLocation model is synced, using ModelsSyncDateUtility's list for it.
            String[] strings = {"OrgLocation"};
            startService(new Intent(ExitMapActivity.this, SyncService.class)
                    .putStringArrayListExtra("ModelNameList",
                            ModelsSyncDateUtility.getModelList(strings)));


            // Context.RECEIVER_EXPORTED exists only from API 33 (TIRAMISU); older versions use the
            // two-argument registerReceiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myBroadcastReceiver,
                        new IntentFilter("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED"),
                        Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(myBroadcastReceiver,
                        new IntentFilter("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED"));
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBroadcastReceiver() {
        // Created here but registered only in sendSyncReq, after the sync service has been
        // started.
        myBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on every sync completion. For each active org that has at least one
                // emergency location, one exit-map request is sent for its first emergency
                // location. The break leaves only the inner loop, so several orgs can produce
                // several requests.
                List<GetActiveOrgLocationModel> activeOrgList =
                        CreateMeetingUtility.getAllActiveOrgUser(ExitMapActivity.this);
                // Expects CreateMeetingUtility to return a non-null list whose orgs each return a
                // non-null location list.
                for (int i = 0; i < activeOrgList.size(); i++) {
                    GetActiveOrgLocationModel orgLocationModel = activeOrgList.get(i);
                    List<LocationInfo> emergencyList = orgLocationModel.getLocationInfo();
                    for (int j = 0; j < emergencyList.size(); j++) {
                        LocationInfo info = emergencyList.get(j);
                        if (info.isEmergency()) {
                            ServerCallUtility_New.getExitMap(ExitMapActivity.this,
                                    "", "", info.getLocationId(), new ArrayList<>());
                            break;
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The null check skips the LocationId path, and the catch absorbs the exception
            // unregisterReceiver throws when registration never succeeded.
            if (myBroadcastReceiver != null) {
                unregisterReceiver(myBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveResponse(String response, String type, String key) {
        // Views are only changed on the UI thread, whichever thread ServerCallUtility_New calls
        // back on.
        ExitMapActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replies that arrive after the screen is finishing are ignored.
                if (!isFinishing()) {
                    // The spinner is hidden before either response type is handled.
                    progressBar.setVisibility(View.GONE);
                    switch (type) {
                        case "EXIT_MAP":
                            try {
                                // The reply is nested as msg.requestProcesses.response, and that
                                // value is encrypted with the key passed in alongside the
                                // response.
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject = jsonObject.getJSONObject("msg");
                                jsonObject = jsonObject.getJSONObject("requestProcesses");
                                String encResponse = jsonObject.getString("response");
                                String decResponse = AESUtility.decryptRequestMessage(encResponse, key);
                                JSONObject exitMapObject = new JSONObject(decResponse);
                                // The image is kept in the static field so onClickExitMapImage can
                                // hand it to the viewer.
                                exitMapBase64 = exitMapObject.getString("exitMapImage");
                                JSONArray emergencyContactsArray = exitMapObject.getJSONArray("emergencyContacts");
                                // A missing emergencyContacts array throws here, and the catch
                                // below then shows the "no exit map" text.
                                List<ExitMapModel.EmergencyContactsModel> emergencyContactsBeans = new ArrayList<>(Arrays.asList(
                                        GsonUtility.getInstance().fromJson(emergencyContactsArray.toString(), ExitMapModel.EmergencyContactsModel[].class)));
                                // With contacts, the tappable small image and the list are shown;
                                // with none, only the zoomable image is shown.
                                if (!emergencyContactsBeans.isEmpty()) {
                                    exitMapImage.setImageBitmap(BitmapUtility.stringToBitmapPlain(exitMapBase64));
                                    imageLayout.setVisibility(View.VISIBLE);
                                    exitMapImage.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    zoomImage.setVisibility(View.GONE);
                                    emergencyContacts.setVisibility(View.VISIBLE);
                                    setRecyclerView(emergencyContactsBeans);
                                } else {
                                    zoomImage.setImageBitmap(BitmapUtility.stringToBitmapPlain(exitMapBase64));
                                    imageLayout.setVisibility(View.VISIBLE);
                                    exitMapImage.setVisibility(View.GONE);
                                    zoomImage.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    emergencyContacts.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // Any failure to parse, decrypt or decode lands here and shows the
                                // "no exit map" message.
                                progressBar.setVisibility(View.GONE);
                                noExitMap.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                            break;
                        case "EXIT_MAP_FAILURE":
                            // A failed call only shows a generic error dialog; the screen stays
                            // open with the spinner hidden.
                            AlertDialogBuilderUtility.createAlertDialog(ExitMapActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                            break;
                    }
                }
            }
        });
    }

    private void setRecyclerView(List<ExitMapModel.EmergencyContactsModel> emergencyContacts) {
        EmergencyContactsAdapter adapter = new EmergencyContactsAdapter(ExitMapActivity.this, emergencyContacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // setHasFixedSize tells RecyclerView that content changes will not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void onClickExitMapImage() {
        // The viewer starts even when no image has loaded, in which case the static field is still
        // null.
        if (exitMapBase64 != null && !exitMapBase64.equals("")) {
            ExitMapActivity.setExitMapBase64(exitMapBase64);
        }
        startActivity(new Intent(ExitMapActivity.this, ShowExitMapActivity.class));
    }

    /**
     * Static accessor for the shared image, null until a map response has been parsed.
     */
    public static String getExitMapBase64() {
        return exitMapBase64;
    }

    public static void setExitMapBase64(String exitMapBase64) {
        ExitMapActivity.exitMapBase64 = exitMapBase64;
    }
}
