/*
 * Lists the access points one organisation member may open at one location, and sends an open
 * request for a chosen one, either straight away or after a face scan screen. onCreate fills the
 * header and the list from the intent extras. getAccessPointPosition and scanFaceToGetAccess are
 * public entry points that take a row position. Both store the position and the mode in fields,
 * because the location fix, the permission prompt and the settings prompt all answer later through
 * callbacks that read those fields. Server replies arrive in onReceiveResponseScan, and
 * handleAccessQRResponse shows the returned image over the layout for three seconds.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ShowAccessPointAdapter;
import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.LocationInfo.AuthorizedAp;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callback interfaces, so server replies, alert dialog answers, location fixes and
 * mock location reports all come back to this activity.
 */
public class ShowAccessPointActivity extends AppCompatActivity implements ServerCallForScanQr.ResponseListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener, LocationUtilityNew.CurrentLocationInterface, LocationUtilityNew.MockLocationInterface
{
    private TextView orgName, locAddress, tapBelowText, toolbarText;
    private ImageView showUserImage;
    private RecyclerView recyclerView;
    /**
     * Indexed with getAccessAdapterPosition by both tap handlers and by getCurrentLocation; it
     * stays null if getIntentValue fails before filling it.
     */
    List<AuthorizedAp> accessPointList;
    /**
     * Set by a tap before a location fix is asked for. getCurrentLocation acts only while this is
     * true and then clears it, so later fixes from the same request send nothing.
     */
    private boolean isLocationUpdated;
    /**
     * Chooses what happens once location is ready: true sends the open request, false opens the
     * face scan screen. onRequestPermissionsResult also reads it to resume the right handler.
     */
    private boolean isRemoteAccess;
    /**
     * Set true only by scanFaceToGetAccess and false only by getAccessPointPosition; read in
     * onActivityResult when isRemoteAccess is false.
     */
    private boolean isFaceAccess;
    /**
     * Row position of the last tap, kept across the asynchronous permission, settings and location
     * callbacks.
     */
    private int getAccessAdapterPosition;
    private Toolbar toolbar;
    private LinearLayout mainLayout;

    Snackbar snackbar;
    /**
     * onActivityResult treats a result with this code as the answer to the location settings
     * prompt.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * userLocationList is searched by indexOfLocation for the adapter, and locationInfoList holds
     * the location list of the entry picked by orgIndex.
     */
    private List<GetActiveOrgLocationModel> userLocationList;
    private List<LocationInfo> locationInfoList;

    /**
     * Passed to the face scan screen as the IsCheckIn extra; it is stored so that a face tap
     * waiting for permission keeps it.
     */
    private boolean isCheckIn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_access_point);

        // The views must be found before setToolbar and getIntentValue use them.
        initView();
        setToolbar();
        getIntentValue();
    }

    private void initView()
    {
        showUserImage = findViewById(R.id.sap_image_view);
        tapBelowText = findViewById(R.id.tv_tap_below);
        toolbarText = findViewById(R.id.tv_your_access_point);

        recyclerView = findViewById(R.id.rv_access_point);

        toolbar = findViewById(R.id.toolbar_show_access_point);

        mainLayout = findViewById(R.id.sap_main_layout);
        orgName = findViewById(R.id.tv_sap_orgName);
        locAddress = findViewById(R.id.tv_sap_locAdd);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate gives this drawable its own state, so the colour filter does not change other
        // users of the same back arrow resource.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar is nullable; the catch keeps a failure here from stopping onCreate.
        try {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The navigation button closes this screen rather than starting a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads two indexes from the intent: OrgPosition picks the member entry that gives the header
     * texts and the access points, and orgIndex picks the entry whose location list goes to the
     * adapter. A missing extra falls back to index 0. Any exception, such as an index past the end
     * of a list, is printed, and the list on screen stays empty.
     */
    private void getIntentValue() {
       try {
           Intent intent = getIntent();
           if (intent == null) return;

           AuthorizedApOrgUserModel orgUser = null;
           try{
               int position = intent.getIntExtra("OrgPosition", 0);
               List<AuthorizedApOrgUserModel> authorizedApOrgUserModels = AuthorizedApUtility.getActiveOrgUser(this);
               orgUser = authorizedApOrgUserModels.get(position);
               orgName.setText(orgUser.getOrgName());
               locAddress.setText(orgUser.getLocationName());
           }catch (Exception e){
               e.printStackTrace();
           }
           userLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
           GetActiveOrgLocationModel orgLocation = userLocationList.get(intent.getIntExtra("orgIndex", 0));
           locationInfoList = orgLocation.getLocationInfo();
           // If the lookup above failed, orgUser is still null, so this throws and the outer catch
           // leaves the list empty.
           accessPointList = orgUser.getAuthorizedAps();

           // With no access points the recycler view gets no adapter and stays blank.
           if (accessPointList.size() > 0)
               setRecyclerView(orgUser.getLocationId());
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     * locId is the member's location id. It is passed to the merge, to the adapter, and to
     * indexOfLocation to find that location's entry.
     */
    private void setRecyclerView(String locId) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);

        List<AuthorizedAp> apList = AuthorizedApUtility.mergeWithAllAccessPointOrgLocations(ShowAccessPointActivity.this, accessPointList,locId);

        // The adapter reads the geo range of the access points' own location in locationInfoList.
        ShowAccessPointAdapter adapter = new ShowAccessPointAdapter(this, apList , locId, 0,
                true,true, locationInfoList, OrgDetailsActivity.indexOfLocation(userLocationList, locId)[1]);
        recyclerView.setAdapter(adapter);
        // The handlers get the adapter's positions, which index its sorted list.
        accessPointList = adapter.getAccessPointList();

    }

    /**
     * Expects response shaped as msg, then requestProcesses, then response. That inner value is
     * decrypted with AESUtility using requestID, and the status in the decrypted JSON picks the
     * image to show. Any status other than 1 or 0 shows nothing.
     */
    private void handleAccessQRResponse(String response , String requestID){

        // The dialog is closed here too, so it closes even when the parsing below fails.
        ShowAccessPointActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtility.dismiss();
                }
            });

        if(null!=snackbar) snackbar.dismiss();

        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseJSON = jsonObject.getJSONObject("msg");;
            String encryptedResponse = responseJSON.getJSONObject("requestProcesses").getString("response");
            String actResponse = AESUtility.decryptRequestMessage(encryptedResponse,requestID);
            // A null or empty decrypted reply only dismisses the snackbar; no image is shown.
            if(null == actResponse || actResponse.equals("")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(snackbar!=null)snackbar.dismiss();
                    }
                });

            }else {
                JSONObject responseObject = new JSONObject(actResponse);
                String status = responseObject.getString("status");


                switch (status){
                    case "1":
                            try{
                                String responseBase64 = responseObject.getString("responseBase64");
                                // An empty responseBase64 leaves the list visible and shows
                                // nothing.
                                if(!responseBase64.equals("")) {
                                    mainLayout.setVisibility(View.GONE);
                                    showUserImage.setVisibility(View.VISIBLE);
                                    // The layout is hidden and the decoded image takes its place.
                                    // The runnable posted below swaps them back after 3000 ms on
                                    // the main thread.
                                    showUserImage.setImageBitmap(BitmapUtility.stringToBitmapPlain(responseBase64));

                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mainLayout.setVisibility(View.VISIBLE);
                                            showUserImage.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        break;
                    case "0":
                        // getString throws JSONException when a key is absent, so a reply without
                        // error or errorBase64 ends in the catch below, with no image shown.
                        responseObject.getString("error");
                        String errorBase64 = responseObject.getString("errorBase64");

                        mainLayout.setVisibility(View.GONE);
                        showUserImage.setVisibility(View.VISIBLE);
                        showUserImage.setImageBitmap(BitmapUtility.stringToBitmapPlain(errorBase64));

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainLayout.setVisibility(View.VISIBLE);
                                showUserImage.setVisibility(View.GONE);
                            }
                        }, 3000);

                        break;
                }

            }
        }catch (JSONException e) {
            // Only JSONException is caught here; the status 1 branch has its own catch for its
            // image decoding.
            ProgressDialogUtility.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Opens the access point at the given row remotely. It needs an internet connection first,
     * then location permission. If location is on and DbUtility reports a fetch in progress, it
     * sends at once with the stored coordinates. Otherwise it starts a location request, and
     * getCurrentLocation sends the request once a fix arrives.
     */
    public void getAccessPointPosition(int getAccessAdapterPosition) {
        if(InternetConnectionUtility.isInternetConnected(this)){
            if (checkIsLocationPermissionGiven()){
                isLocationUpdated = true;
                isRemoteAccess = true;
                isFaceAccess = false;
                this.getAccessAdapterPosition = getAccessAdapterPosition;

                if (StartUpUtility.isLocationEnabled(this) && DbUtility.isFetchingLocation()) {
                    ProgressDialogUtility.show(this, "Processing..");
                    AuthorizedAp ap = accessPointList.get(getAccessAdapterPosition);
                    // The payload joins the serial number, the access point, latitude and
                    // longitude, and the current time in milliseconds with pipes. For serial S1
                    // and point A2 at 12.5, 77.1, at time 1700000000000, it is
                    // S1|A2|12.5,77.1|1700000000000.
                    ServerCallUtility_New.sendRemoteRequest(this, ap.getSerialNo() + "|" + ap.getAccessPt() + "|"
                            + DbUtility.getLatestLatitude(this) + "," + DbUtility.getLatestLongitude(this) + "|" + String.valueOf(System.currentTimeMillis()),
                            DbUtility.getLatestLatitude(this), DbUtility.getLatestLongitude(this), "", 0);
                }else {
                    ProgressDialogUtility.show(this, "Fetching Location");
                    new LocationUtilityNew(ShowAccessPointActivity.this, false, false, true, null);
                }
            }else {
                // The tap is kept, so that granting the permission carries it out.
                isRemoteAccess = true;
                this.getAccessAdapterPosition = getAccessAdapterPosition;
                checkLocationPermission(2);
            }
        }else{
            AlertDialogBuilderUtility.createAlertDialog(this, "No Internet","No Internet Connection Available.");
        }
    }

    /**
     * Handles the answer to the location settings prompt. Cancelling closes the progress dialog
     * and clears DbUtility's fetching flag. Accepting starts a new location request whose first
     * argument is false after a remote or face tap and true otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        ProgressDialogUtility.dismiss();
                        DbUtility.setFetchingLocation(false);
                        break;
                    case Activity.RESULT_OK:
                        if (isRemoteAccess) {
                            new LocationUtilityNew(ShowAccessPointActivity.this, false, false, false, null);
                        }else if (isFaceAccess){
                            new LocationUtilityNew(ShowAccessPointActivity.this, false, false, false, null);
                        }else {
                            new LocationUtilityNew(ShowAccessPointActivity.this, true, false, false, null);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * The payload is built from DbUtility's stored coordinates, the same way as in
     * getAccessPointPosition.
     */
    @Override
    public void getCurrentLocation(String latitude, String longitude) {

        if (isLocationUpdated) {
            isLocationUpdated = false;

            if (isRemoteAccess){
                AuthorizedAp ap = accessPointList.get(getAccessAdapterPosition);
                ServerCallUtility_New.sendRemoteRequest(this, ap.getSerialNo() + "|" + ap.getAccessPt() + "|"
                        + DbUtility.getLatestLatitude(this) + "," + DbUtility.getLatestLongitude(this) + "|" + String.valueOf(System.currentTimeMillis()),
                        DbUtility.getLatestLatitude(this), DbUtility.getLatestLongitude(this), "", 0);
            }else {
                // For a face tap, the progress dialog closes and the face scan screen opens with
                // the same extras that scanFaceToGetAccess passes.
                ProgressDialogUtility.dismiss();
                startActivity(new Intent(this, RemoteAccessFaceScan.class).putExtra("OnClickPosition",getAccessAdapterPosition).putExtra("IsCheckIn", isCheckIn));
            }
        }
    }



    /**
     * Asks for whichever of coarse and fine location is missing; requestCode comes back to
     * onRequestPermissionsResult. If both are already held, it starts a location request instead.
     */
    private void checkLocationPermission(int requestCode) {
        List<String> listPermissionsNeeded = new ArrayList<>();

        // A permission counts as missing only when both HasPermissionUtility and
        // checkSelfPermission report it as not granted.
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
        }else {
            new LocationUtilityNew(ShowAccessPointActivity.this, true, false, false, null);
        }
    }

    /**
     * Only the DeveloperOption dialog leads anywhere: a positive answer opens the system developer
     * settings. OPEN_ACCESS_POINT and any other code are ignored.
     */
    @Override
    public void onReceiveAlertResponse(boolean isPositiveResponse, String requestCode) {
        switch (requestCode) {
            case "OPEN_ACCESS_POINT":
                break;

            case "DeveloperOption":
                if (isPositiveResponse) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                }
                break;
        }
    }

    /**
     * The reply is handled on the UI thread because handleAccessQRResponse changes views. A
     * failure code only closes the progress dialog, and any code other than these two is ignored.
     */
    @Override
    public void onReceiveResponseScan(String response, String requestCode, String requestId) {
        switch (requestCode) {
            case "ON_ACCESS_QR_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                break;
            case "REMOTE_ACCESS":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       ProgressDialogUtility.dismiss();
                       handleAccessQRResponse(response,requestId);
                    }
                });

                break;
        }
    }


    /**
     * Face scan counterpart of getAccessPointPosition. It checks location permission but not the
     * internet connection. It opens RemoteAccessFaceScan with the row position and isCheckIn at
     * once when location is on and being fetched, or from getCurrentLocation after a new fix.
     */
    public void scanFaceToGetAccess(int getAccessAdapterPosition, boolean isCheckIn) {
        if (checkIsLocationPermissionGiven()){
            isFaceAccess = true;
            isLocationUpdated = true;
            isRemoteAccess = false;
            this.isCheckIn = isCheckIn;
            this.getAccessAdapterPosition = getAccessAdapterPosition;

            if (StartUpUtility.isLocationEnabled(this) && DbUtility.isFetchingLocation()) {
                startActivity(new Intent(this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", getAccessAdapterPosition).putExtra("IsCheckIn", isCheckIn));
            }else {
                ProgressDialogUtility.show(this, "Fetching Location");
                new LocationUtilityNew(ShowAccessPointActivity.this, false, false, true, null);
            }
        }else {
            // Without permission, the mode, check-in flag and position are stored so that
            // onRequestPermissionsResult can call this method again.
            isRemoteAccess = false;
            this.isCheckIn = isCheckIn;
            this.getAccessAdapterPosition = getAccessAdapterPosition;
            checkLocationPermission(2);
        }
    }

    /**
     * If permission is still missing after the prompt, nothing happens, and the stored tap stays
     * unused until the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 comes from an access point tap, which goes on once location is allowed.
        if (requestCode == 2 && checkIsLocationPermissionGiven()) {
            if (isRemoteAccess) getAccessPointPosition(getAccessAdapterPosition);
            else scanFaceToGetAccess(getAccessAdapterPosition, isCheckIn);
        }
    }

    /**
     * Same test as checkLocationPermission, but without asking: true only when neither coarse nor
     * fine location counts as missing.
     */
    private boolean checkIsLocationPermissionGiven(){
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * The dialog work is posted to the UI thread and is skipped once the activity is finishing, so
     * no dialog is shown on a closing screen.
     */
    @Override
    public void isCurrentLocationMock(boolean isMock) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    AlertDialogBuilderUtility.createAlertDialog(ShowAccessPointActivity.this, "Error in fetching location", "It seems you are any using mock location app. Please uninstall is first.");
                }
            }
        });
    }
}
