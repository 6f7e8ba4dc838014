/*
 * Shows one organisation's locations as a horizontal, page-snapping carousel and runs remote
 * access requests for access points. onCreate reads the org index from the launching intent, loads
 * the active org list and binds that org's locations to an EmployeeLocationAdapter.
 * getAccessPointPosition checks for internet and location permission, then either reuses the
 * stored coordinates or starts a location fetch whose result comes back through
 * getCurrentLocation; both paths end in makeServerCallForRemoteAccess. The position saved in
 * getAccessAdapterPosition is the state that links the request to that later call. downloadImage
 * fetches an image off the main thread and caches it in a private file named by location id.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.adapters.EmployeeLocationAdapter;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ShowLocationDetailsActivity extends AppCompatActivity implements LocationUtilityNew.CurrentLocationInterface, ServerCallForScanQr.ResponseListener, LocationUtilityNew.MockLocationInterface {

    private RecyclerView locationRecyclerView;
    private List<GetActiveOrgLocationModel> userLocationList;
    /**
     * getAccessAdapterPosition is written in getAccessPointPosition and read in
     * makeServerCallForRemoteAccess, possibly after an asynchronous location fetch, so it must be
     * set before either path starts.
     */
    private int selectedOrgPosition = 0, selectedLocationIndex = 0, getAccessAdapterPosition;
    /**
     * Request code matched in onActivityResult to pick out the location settings result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * isRemoteAccess becomes true on the first access request and is never reset here;
     * onActivityResult uses it to choose the flags for the next LocationUtilityNew.
     */
    private boolean isRemoteAccess;
    private boolean isFaceAccess;
    private Toolbar appbar;
    private List<LocationInfo> locationInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location_details);
        // initView must run first, because setAppBar and getIntentValue use the views it looks up.
        initView();
        setAppBar();
        getIntentValue();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_employee_details);
        locationRecyclerView = findViewById(R.id.rv_show_location);
    }

    private void setAppBar() {

        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // uses of the same back icon.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*as intent value we are getting org index*/
    private void getIntentValue() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra falls back to the first organisation.
                selectedOrgPosition = intent.getIntExtra("orgIndex", 0);
                userLocationList = CreateMeetingUtility.getAllActiveOrgUser(ShowLocationDetailsActivity.this);
                // A null list or an out-of-range index throws here and is caught below, leaving
                // the carousel empty.
                locationInfoList = userLocationList.get(selectedOrgPosition).getLocationInfo();
                setLocationRecyclerView(locationInfoList, userLocationList.get(selectedOrgPosition).getOrgName(), locationInfoList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Function for setting up recyclerview of location list*/
    private void setLocationRecyclerView(List<LocationInfo> locationInfoList, String orgName, int locationListPosition) {
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Any count other than one, including zero, gets the peeking layout, where each card is
        // 90% of the list width so the next card shows at the edge.
        if (locationInfoList.size() != 1) {
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                    // RecyclerView calls checkLayoutParams on each child, so the width is forced
                    // here and the params are always accepted; a 1081 px list gives (int) 972.9 =
                    // 972 px cards.
                    lp.width = (int) (getWidth() * 0.9);
                    return true;
                }
            });
        } else {
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }


        EmployeeLocationAdapter locationAdapter = new EmployeeLocationAdapter(this, locationInfoList, orgName, selectedOrgPosition);
        locationRecyclerView.setAdapter(locationAdapter);

        ScrollingPagerIndicator recyclerIndicator = (ScrollingPagerIndicator) findViewById(R.id.pager_indicator);
        recyclerIndicator.setDotColor(getResources().getColor(R.color.buttonColor));
        recyclerIndicator.setSelectedDotColor(getResources().getColor(R.color.buttonColor));
        // The indicator follows the recycler's scroll position and shows one dot per item.
        recyclerIndicator.attachToRecyclerView(locationRecyclerView);

        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on a single card, like a pager.
        snapHelper.attachToRecyclerView(locationRecyclerView);
    }

    /*function for downloading image*/
    public synchronized void downloadImage(String fileUrl, String locationId, imageCallback callback) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any exception during the download is logged and turned into a null result.
                    return new PWC_Connection(ShowLocationDetailsActivity.this).callURL(fileUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String imageString) {
                // This runs on the main thread. An existing file for locationId is never
                // overwritten. A failed download gives null, which is reported as a failure and
                // not written.
                if (imageString == null) {
                    if (!isFinishing()) callback.failure();
                    return;
                }
                // The cached file holds the image as JSON of an OrgLogoModel with its base64 logo
                // field.
                if (!getFileStreamPath(locationId).exists()) {
                    OrgLogoModel orgLogoModel = new OrgLogoModel();
                    orgLogoModel.setLogoBase64(imageString);
                    CreateFileUtility.createFile(ShowLocationDetailsActivity.this, locationId, GsonUtility.getInstance().toJson(orgLogoModel));
                }
                // The file is written even if the activity is closing; only the callback is
                // skipped then.
                if (!isFinishing())
                    callback.success(imageString);

            }
        }.execute();
    }

    /**
     * Called with the position of an access point. Without internet an alert is shown; without
     * permission the missing permissions are requested with code 2 and nothing else happens.
     */
    public void getAccessPointPosition(int position) {
        if (InternetConnectionUtility.isInternetConnected(this)) {
            if (checkIsLocationPermissionGiven()) {
                isRemoteAccess = true;
                getAccessAdapterPosition = position;
                // Stored coordinates are reused only when location is enabled and DbUtility
                // reports a fetch in progress; otherwise a new fetch is started and its result
                // arrives in getCurrentLocation.
                if (StartUpUtility.isLocationEnabled(ShowLocationDetailsActivity.this) && DbUtility.isFetchingLocation()) {
                    ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                    makeServerCallForRemoteAccess(PreferenceUtility.getValue(this, "CurrentLatitude"), PreferenceUtility.getValue(this, "CurrentLongitude"));
                } else {
                    ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
                    new LocationUtilityNew(ShowLocationDetailsActivity.this, false, false, true,null);
                }

            } else {
                checkLocationPermission(2);
            }
        } else {
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.no_internet),
                    getString(R.string.no_internet_connection_available));
        }
    }

    /*Check location permission is given or not*/
    private boolean checkIsLocationPermissionGiven() {

        List<String> permissionNeeded = new ArrayList<>();

        // A permission counts as missing only when both HasPermissionUtility and
        // checkSelfPermission report it as not granted; the method returns true only when neither
        // coarse nor fine location is missing.
        if (!HasPermissionUtility.hasPermissions(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION))
            if (ContextCompat.checkSelfPermission(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!HasPermissionUtility.hasPermissions(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION))
            if (ContextCompat.checkSelfPermission(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissionNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    /*Function for checking location permission*/
    private void checkLocationPermission(int requestCode) {

        List<String> permissionNeeded = new ArrayList<>();

        if (!HasPermissionUtility.hasPermissions(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION))
            if (ContextCompat.checkSelfPermission(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!HasPermissionUtility.hasPermissions(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION))
            if (ContextCompat.checkSelfPermission(ShowLocationDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissionNeeded.isEmpty()) {
            // Only the missing permissions are requested, with the caller's request code; if none
            // are missing a location fetch starts instead.
            ActivityCompat.requestPermissions(ShowLocationDetailsActivity.this, permissionNeeded.toArray(new String[permissionNeeded.size()]), requestCode);
        } else {
            new LocationUtilityNew(this, true, false, false, null);
        }
    }

    /*Called After getting current location status*/
    @Override
    public void getCurrentLocation(String latitude, String longitude) {
        // Reached through CurrentLocationInterface once a location fetch finishes.
        makeServerCallForRemoteAccess(latitude, longitude);
    }

    private void makeServerCallForRemoteAccess(String lat, String lon) {
        // Dismiss comes first so the earlier processing or fetching dialog is replaced by the wait
        // dialog.
        ProgressDialogUtility.dismiss();
        ProgressDialogUtility.show(ShowLocationDetailsActivity.this, "Please wait..");
        // The saved position indexes the full access point list from AuthorizedApUtility, so it
        // must match that list's order; an out-of-range position throws IndexOutOfBoundsException.
        AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel allAuthorizedAPListItem = AuthorizedApUtility.getAllAccessPoint(ShowLocationDetailsActivity.this).get(getAccessAdapterPosition);
        // Serial "S1", access point "AP2", latitude "12.9", longitude "77.6" and time T give
        // "S1|AP2|12.9,77.6|T".
        String encString = allAuthorizedAPListItem.getSerialNo() + "|" + allAuthorizedAPListItem.getAccessPt() + "|" + lat + "," + lon + "|" + System.currentTimeMillis();
        ServerCallUtility_New.sendRemoteRequest(ShowLocationDetailsActivity.this, encString, lat, lon, "", 0);
    }

    /*Start face scan activity*/
    public void scanFaceToGetAccess(int adapterPosition, boolean isRemoteAccess) {
        // The parameter isRemoteAccess hides the field of the same name; it is sent as the
        // "IsCheckIn" extra.
        startActivity(new Intent(this, RemoteAccessFaceScan.class)
                .putExtra("OnClickPosition", adapterPosition)
                .putExtra("IsCheckIn", isRemoteAccess));
    }

    /*Response of the scan qr server call, not used here*/
    @Override
    public void onReceiveResponseScan(String serverResponse, String responseType, String reqKey) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

   /* Called after the location settings request returns*/
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Only the location settings result is handled. On OK the fetch restarts, with its first
       // flag false once an access request has been made and true otherwise.
       if (requestCode == REQUEST_CHECK_SETTINGS) {
           if (resultCode == RESULT_OK) {
               if (isRemoteAccess || isFaceAccess) {
                   new LocationUtilityNew(ShowLocationDetailsActivity.this, false, false, false, null);
               } else {
                   new LocationUtilityNew(ShowLocationDetailsActivity.this, true, false, false, null);
               }
           } else if (resultCode == RESULT_CANCELED) {
               ProgressDialogUtility.dismiss();
               // Clearing the flag makes the next access request start a new fetch instead of
               // reusing stored coordinates.
               DbUtility.setFetchingLocation(false);
           }
       }
   }

    /**
     * Mock location reports are ignored on this screen.
     */
    @Override
    public void isCurrentLocationMock(boolean isMockLocation) {

    }
}
