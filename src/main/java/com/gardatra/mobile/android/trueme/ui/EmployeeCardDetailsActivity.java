/*
 * Shows one organisation membership card: the organisation and employee details, the last recorded
 * access, quick-access points, permission tiles and a logo, all for one location of the
 * organisation picked by the launching intent. onCreate fills the screen for location 0. Picking a
 * spinner entry refills the screen for that location and loads its logo, first from a per-location
 * file in app storage and otherwise by downloading it in the background and caching it. A tap on
 * an access point first checks internet, location permission and a current location, and resumes
 * itself after the permission prompt or a location fix. selectedOrgPosition, selectedLocationIndex
 * and locationInfoList are shared by these paths and must agree before any per-location method
 * runs.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.adapters.EmployeeLocationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.adapters.EmployeePermissionsAdapter;
import com.gardatra.mobile.android.trueme.adapters.EmployeeQuickAccessAdapter;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GridSpacingItemDecoration;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives current-location callbacks and server responses through the two implemented
 * interfaces.
 */
public class EmployeeCardDetailsActivity extends AppCompatActivity implements LocationUtilityNew.CurrentLocationInterface, ServerCallUtility_New.ResponseListener {

    private Toolbar appbar;
    /**
     * Every active organisation of the user, in the order that the "orgIndex" extra refers to.
     */
    private List<GetActiveOrgLocationModel> userLocationList;
    /**
     * Index into userLocationList taken from the intent; stays 0 when the extra is absent.
     */
    private int selectedOrgPosition = 0;
    /**
     * Locations of the selected organisation; spinner positions index straight into this list.
     */
    private List<LocationInfo> locationInfoList;
    private RecyclerView quickAccessRecyclerView, permissionsRecyclerView;
    private ImageView orgLogo;
    private TextView orgName, orgType, employeeType, lastAccess;
    private MaterialCardView quickAccessCardView;
    /**
     * The access point tapped last, kept so that the tap can be replayed after a permission prompt
     * or a location fix.
     */
    private int getAccessAdapterPosition;
    private Spinner locationSpinner;
    /**
     * Filled once in getIntentValue in the same order as locationInfoList, so spinner position i
     * names location i.
     */
    private List<String> locationNameList = new ArrayList<>();
    /**
     * Written by the spinner listener before any per-location method runs, because
     * setPermissionsRecyclerView and showLastAccessDetailCard read this field rather than a
     * parameter.
     */
    private int selectedLocationIndex = 0;
    /**
     * Once a tap has set this, onActivityResult builds LocationUtilityNew with its first flag
     * false.
     */
    private boolean isRemoteAccess;
    /**
     * Request code that onActivityResult matches to handle the location-settings result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private boolean isFaceAccess;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_card_details);
        // Views must be bound before any later step writes text or adapters into them.
        initView();
        setAppBar();
        // Sets userLocationList and locationInfoList, which showLastAccessDetailCard needs, so it
        // has to run before that call.
        getIntentValue();
        setSpinnerListeners();
        showLastAccessDetailCard();
    }

    /**
     * Logo cache lookup: a file named by the location id in the app's private files directory
     * holds JSON with a logoBase64 field. A non-empty value is shown at once. An empty value
     * deletes the file and downloads the logo again, so that the new download gets written.
     */
    private void checkIfLogoExists(String locationId) {
        File file = getFileStreamPath(locationId);
        if (file.exists()) {
            String content = ReadFileUtility.readFile(this, locationId);
            // A null read shows no logo and starts no download.
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String logo = jsonObject.getString("logoBase64");
                    if (!logo.equals("")) {
                        showLogoIfExists(logo);
                    } else {
                        ReadFileUtility.deleteFile(locationId, this);
                        if (!isFinishing())
                            makeServerCallToGetLogo(locationId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!isFinishing())
                makeServerCallToGetLogo(locationId);
        }

    }

    /**
     * Hands the stored string to Glide as the load model. The isFinishing guard keeps Glide from
     * being started for an activity that is closing.
     */
    private void showLogoIfExists(String logo) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isFinishing())
            Glide.with(EmployeeCardDetailsActivity.this)
                    .asBitmap()
                    .load(logo)
                    .apply(requestOptions)
                    .into(orgLogo);
    }

    /**
     * Downloads the logo for one location and shows it when the call succeeds. A failure leaves
     * the logo view as it is.
     */
    private void makeServerCallToGetLogo(String locationId) {
        downloadImage("https://platform.example/getImage/" + locationId + "/ss", locationId, new imageCallback() {
            @Override
            public void success(String string64) {
                try {
                    if (!isFinishing()) {
                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(EmployeeCardDetailsActivity.this)
                                .asBitmap()
                                .load(string64)
                                .apply(requestOptions)
                                .into(orgLogo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * The lock is held only while the task is built and queued. The network call itself runs in
     * doInBackground after this method has returned.
     */
    public synchronized void downloadImage(String stringURL, String locationId, imageCallback callback) {

        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Any exception from the connection is logged and turned into a null result, which
                // onPostExecute reports as failure.
                try {
                    PWC_Connection connection = new PWC_Connection(EmployeeCardDetailsActivity.this);
                    return connection.callURL(stringURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String string64) {
                //here you will received base 64 string
                if (string64 == null) {
                    if (!isFinishing())
                        callback.failure();
                    return;
                }
                // Writes the cache only when no file exists yet, so an existing file is never
                // overwritten here; checkIfLogoExists deletes the empty one first.
                if (!getFileStreamPath(locationId).exists()) {
                    OrgLogoModel orgLogoModel = new OrgLogoModel();
                    orgLogoModel.setLogoBase64(string64);
                    CreateFileUtility.createFile(EmployeeCardDetailsActivity.this
                            , locationId, GsonUtility.getInstance().toJson(orgLogoModel));
                }
                // The callbacks run on the main thread, but they are skipped once the activity is
                // finishing.
                if (!isFinishing())
                    callback.success(string64);
            }
        };
        asyncTask.execute();
    }

    /**
     * Uses the location at selectedLocationIndex, which is still 0 when onCreate calls this. With
     * no recorded access the line is hidden. Otherwise it shows the date, the local time and the
     * source of that access.
     */
    private void showLastAccessDetailCard() {
        Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = AccessDetailUtility.getLastAccessOfLocation(this, locationInfoList.get(selectedLocationIndex).getLocationId());
        if (accessDetailBean == null) {
            lastAccess.setVisibility(View.GONE);
        } else {
            lastAccess.setText("Last Access: " +
                    DateAndTimeUtility.getTicketDate(accessDetailBean.getData().getTs())
                    + " " + DateAndTimeUtility.getLocalTime(accessDetailBean.getData().getTs()) +
                    " / " + accessDetailBean.getData().getSrc());
            lastAccess.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        orgLogo = findViewById(R.id.iv_employee_org_logo);
        orgName = findViewById(R.id.tv_employee_org_name);
        orgType = findViewById(R.id.tv_org_type);
        employeeType = findViewById(R.id.tv_employee_type);
        locationSpinner = findViewById(R.id.location_spinner);
        appbar = findViewById(R.id.tb_employee_details);
        quickAccessRecyclerView = findViewById(R.id.rv_employee_card_quick_access);
        quickAccessCardView = findViewById(R.id.mcv_employee_quick_access);
        lastAccess = findViewById(R.id.tv_employee_last_access);
        permissionsRecyclerView = findViewById(R.id.rv_employee_card_permissions);
    }

    private void setSpinnerListeners() {
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's own position, which equals the position argument here.
                int selectedItemPosition = locationSpinner.getSelectedItemPosition();
                // Stored before the calls below because setPermissionsRecyclerView reads the field
                // and not its argument.
                selectedLocationIndex = selectedItemPosition;
                // Reloaded from the same organisation, so the index stays valid against the list
                // that the spinner was built from.
                locationInfoList = userLocationList.get(selectedOrgPosition).getLocationInfo();
                setValues(userLocationList.get(selectedOrgPosition), selectedItemPosition);
                setQuickAccessRecyclerView(locationInfoList, selectedItemPosition);
                checkPermissionsToUser(locationInfoList, selectedItemPosition);
                checkIfLogoExists(locationInfoList.get(selectedItemPosition).getLocationId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A null list leaves the spinner without an adapter, so no selection event follows.
     */
    private void setLocationAdapter(List<String> listSpinner) {
        if (listSpinner != null) {
            EmployeeLocationSpinnerAdapter employeeLocationSpinnerAdapter = new EmployeeLocationSpinnerAdapter(this, listSpinner);
            // Drop-down width is given in pixels.
            locationSpinner.setDropDownWidth(600);
            locationSpinner.setAdapter(employeeLocationSpinnerAdapter);
        }
    }

    private void setAppBar() {

        // Blanks the title before the toolbar becomes the action bar, so that the toolbar shows no
        // text.
        this.appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // uses of the same back icon.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds the first screen state for location 0: details, quick access and permission tiles,
     * then the spinner names. Any orgIndex is used without a range check against the list.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedOrgPosition = intent.getIntExtra("orgIndex", 0);
            userLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
            locationInfoList = userLocationList.get(selectedOrgPosition).getLocationInfo();
            // Index 0 here matches selectedLocationIndex, which still holds its initial 0 at this
            // point.
            setValues(userLocationList.get(selectedOrgPosition), 0);
            setQuickAccessRecyclerView(locationInfoList, 0);
            checkPermissionsToUser(locationInfoList, 0);
            // Names are appended, so the list would grow if this ran twice.
            for (int i = 0; i < locationInfoList.size(); i++) {
                locationNameList.add(locationInfoList.get(i).getLocationName());
            }
            setLocationAdapter(locationNameList);
        }
    }

    /**
     * Tile order: meeting tiles, Issue Pass, the shared pass/meeting tiles, Request Leave, then
     * always Access details and Remove Org. For example, pass permission alone gives Issue Pass,
     * Pass Issued, Approvals, Access details and Remove Org (5 tiles).
     */
    private void checkPermissionsToUser(List<LocationInfo> locationInfoList, int selectedLocationIndex) {
        // The index must be valid for the list; an empty location list would throw here.
        LocationInfo locationInfo = locationInfoList.get(selectedLocationIndex);
        List<String> additionalPermList = new ArrayList<>();
        if (locationInfo.isMeetingPermission()) {
            additionalPermList.add("Host a Meeting");
            additionalPermList.add("Meeting Rooms");
        }
        if (locationInfo.isPassPermission())
            additionalPermList.add("Issue Pass");
        // Pass Issued and Approvals appear once whether one or both permissions are set. Example:
        // an Institution location with meeting permission only gives Host a Meeting, Meeting
        // Rooms, Pass Issued, Approvals, Request Leave, Access details and Remove Org, which is 7
        // tiles.
        if (locationInfo.isPassPermission() || locationInfo.isMeetingPermission()) {
            additionalPermList.add("Pass Issued");
            additionalPermList.add("Approvals");
        }
        // The equalsIgnoreCase call is made on the constant, so a null location type simply adds
        // no tile.
        if ("Institution".equalsIgnoreCase(locationInfo.getLocType())) {
            additionalPermList.add("Request Leave");
        }
        additionalPermList.add("Access details");
        additionalPermList.add("Remove Org");
        setPermissionsRecyclerView(additionalPermList);
    }

    /**
     * Lays the tiles out in two columns; the 7-tile example above takes 4 rows. The adapter gets
     * the location id and both indexes so each tile can act on the current location.
     */
    private void setPermissionsRecyclerView(List<String> additionalPermList) {
        String locationId = locationInfoList.get(selectedLocationIndex).getLocationId();
        permissionsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        permissionsRecyclerView.setHasFixedSize(true);
        EmployeePermissionsAdapter adapter = new EmployeePermissionsAdapter(this, additionalPermList, locationId, selectedOrgPosition, selectedLocationIndex);
        permissionsRecyclerView.setAdapter(adapter);
        // Add the spacing only once; this runs again on every location change
        if (permissionsRecyclerView.getItemDecorationCount() == 0)
            permissionsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
    }

    /**
     * The quick-access card shows only when the location has at least one authorized access point;
     * otherwise it is hidden and its old adapter stays attached.
     */
    private void setQuickAccessRecyclerView(List<LocationInfo> locationInfoList, int selectedLocationIndex) {
        List<LocationInfo.AuthorizedAp> authorizedApList = locationInfoList.get(selectedLocationIndex).getAuthorizedAp();
        if (authorizedApList.size() > 0) {
            quickAccessRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            quickAccessRecyclerView.setHasFixedSize(true);
            EmployeeQuickAccessAdapter employeeQuickAccessAdapter = new EmployeeQuickAccessAdapter(this, authorizedApList);
            quickAccessRecyclerView.setAdapter(employeeQuickAccessAdapter);
            quickAccessCardView.setVisibility(View.VISIBLE);
        } else quickAccessCardView.setVisibility(View.GONE);
    }

    /**
     * Organisation name comes from the organisation; employee type and location type come from the
     * location at the given index.
     */
    private void setValues(GetActiveOrgLocationModel userLocationModel, int selectedLocationIndex) {
        orgName.setText(userLocationModel.getOrgName());
        employeeType.setText(userLocationModel.getLocationInfo().get(selectedLocationIndex).getEmployeeType());
        orgType.setText(userLocationModel.getLocationInfo().get(selectedLocationIndex).getLocType());
    }

    /**
     * Handles a tap on access point position. Without internet only an alert is shown. Without
     * location permission the position is stored and a prompt is raised with request code 2. With
     * permission, a location fetch is started when needed, and otherwise the stored coordinates
     * are sent. In that case getCurrentLocation continues the flow once a fix arrives.
     */
    public void getAccessPointPosition(int position) {
        if (InternetConnectionUtility.isInternetConnected(this)) {
            if (checkIsLocationPermissionGiven()) {
                isRemoteAccess = true;
                getAccessAdapterPosition = position;
                //Location is off or not being fetched: fetch it first.
                if (!StartUpUtility.isLocationEnabled(this) || !DbUtility.isFetchingLocation()) {
                    ProgressDialogUtility.show(this, "Fetching Location");
                    new LocationUtilityNew(this, false, false, true, null);
                } else {
                    ProgressDialogUtility.show(this, "Processing..");
                    // Coordinates are read back from preferences as stored strings.
                    makeServerCallForRemoteAccess(PreferenceUtility.getValue(this, "CurrentLatitude")
                            , PreferenceUtility.getValue(this, "CurrentLongitude"));
                }
            } else {
                // The tap is kept, so that granting the permission carries it out.
                getAccessAdapterPosition = position;
                checkLocationPermission(2);
            }
        } else {
            AlertDialogBuilderUtility.createAlertDialog(this, "No Internet", "No Internet Connection Available.");
        }
    }


    /**
     * A permission counts as missing only when both the utility check and checkSelfPermission
     * report it as not granted. The method returns true only when neither coarse nor fine location
     * is missing.
     */
    private boolean checkIsLocationPermissionGiven() {
        List<String> permissions = new ArrayList<>();
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION) && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            return false;
        } else return true;
    }

    /**
     * Asks only for the missing permissions, with the caller's request code. When none are missing
     * it starts a location fetch at once, with flags that differ from the ones used after an
     * access tap.
     */
    private void checkLocationPermission(int requestLocation) {
        List<String> permissions = new ArrayList<>();
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION) && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), requestLocation);
        } else {
            new LocationUtilityNew(this, true, false, false, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 comes from an access point tap, which goes on once location is allowed.
        if (requestCode == 2 && checkIsLocationPermissionGiven())
            getAccessPointPosition(getAccessAdapterPosition);
    }

    /**
     * Location fix arrives through the implemented interface and goes on to the remote-access
     * step.
     */
    @Override
    public void getCurrentLocation(String latitude, String longitude) {
        makeServerCallForRemoteAccess(latitude, longitude);
    }


    /**
     * Replaces any "Fetching Location" or "Processing.." dialog with a single wait dialog. It then
     * takes the access point at getAccessAdapterPosition from the list returned by
     * AuthorizedApUtility.getAllAccessPoint, so that position must be valid in that list.
     */
    private void makeServerCallForRemoteAccess(String latitude, String longitude) {
        ProgressDialogUtility.dismiss();
        ProgressDialogUtility.show(this, "Please wait..");
        AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel allAuthorizedAccessPointModel =
                AuthorizedApUtility.getAllAccessPoint(this).get(getAccessAdapterPosition);
        String deviceSerialNo = allAuthorizedAccessPointModel.getSerialNo();
        String rrn = allAuthorizedAccessPointModel.getAccessPt();
        long localTime = System.currentTimeMillis();
    }

    /**
     * Opens the face scan screen with the tapped position and the check-in result as extras.
     */
    public void scanFaceToGetAccess(int getAccessAdapterPosition, boolean isCheckInSuccess) {
        startActivity(new Intent(this, RemoteAccessFaceScan.class)
                .putExtra("OnClickPosition", getAccessAdapterPosition)
                .putExtra("IsCheckIn", isCheckInSuccess));
    }

    @Override
    public void onReceiveResponse(String result, String jsonTypeParam, String moduleName) {
    }


    /**
     * Close button handler that finishes this screen.
     */
    public void onClickClose(View view) {
        finish();
    }

    /**
     * With exactly one valid location it opens pass creation directly. With none or several it
     * opens location selection for a "Pass" event, without the custom transition.
     */
    public void onClickIssuePass(View view) {
        List<OrgUserLocationModel> validateLocationAdapter = CreateMeetingUtility.validateLocationAdapter(this);
        if (validateLocationAdapter.size() == 1) {
            Intent intent = new Intent(EmployeeCardDetailsActivity.this, CreatePassActivityOne.class);
            startActivity(intent);
            startScreenAnimation();
        } else {
            Intent eventLocationIntent = new Intent(this, SelectEventLocation.class);
            eventLocationIntent.putExtra("EventType", "Pass");
            startActivity(eventLocationIntent);
        }
    }

    /**
     * Routes by the single valid location's sub-locations. Exactly one that is a meeting room
     * (value 1) opens the calendar as a conference. Exactly one that is not, or none at all, opens
     * meeting creation with sub-location 0. More than one opens room selection. Zero or several
     * valid locations open location selection for a "Meeting" event.
     */
    public void onClickHostAMeeting(View view) {
        List<OrgUserLocationModel> validateLocationAdapter = CreateMeetingUtility.validateLocationAdapter(this);
        if (validateLocationAdapter.size() == 1) {
            if (validateLocationAdapter.get(0).getSubLocs() != null && validateLocationAdapter.get(0).getSubLocs().size() == 1) {
                if (validateLocationAdapter.get(0).getSubLocs().get(0).getMeetingRoom() == 1) {
                    // This branch is the only one that starts its screen without the custom
                    // transition.
                    Intent intent = new Intent(EmployeeCardDetailsActivity.this, UpcomingCalendarActivity.class);
                    intent.putExtra("locationIndex", 0);
                    intent.putExtra("SubLocIndex", 0);
                    intent.putExtra("IsConference", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EmployeeCardDetailsActivity.this, CreateMeetingNew.class);
                    intent.putExtra("locationIndex", 0);
                    intent.putExtra("SubLocIndex", 0);
                    intent.putExtra("IsConference", false);
                    startActivity(intent);
                    startScreenAnimation();
                }
            } else if (validateLocationAdapter.get(0).getSubLocs() != null && validateLocationAdapter.get(0).getSubLocs().size() > 1) {
                Intent intent = new Intent(EmployeeCardDetailsActivity.this, SelectMeetingRoom.class);
                intent.putExtra("locationIndex", 0);
                startActivity(intent);
                startScreenAnimation();
            } else {
                Intent intent = new Intent(EmployeeCardDetailsActivity.this, CreateMeetingNew.class);
                intent.putExtra("locationIndex", 0);
                intent.putExtra("SubLocIndex", 0);
                intent.putExtra("IsConference", false);
                startActivity(intent);
                startScreenAnimation();
            }
        } else {
            Intent eventLocationIntent = new Intent(this, SelectEventLocation.class);
            eventLocationIntent.putExtra("EventType", "Meeting");
            startActivity(eventLocationIntent);
            startScreenAnimation();
        }
    }

    /**
     * Must follow startActivity so that the transition applies to the screen just started.
     */
    private void startScreenAnimation() {
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up arrow acts like the system back action.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location-settings request is handled; other request codes fall through with
        // nothing done.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A pending remote or face access fetches the location with the first flag
                        // false, and any other case uses true, matching the two earlier callers.
                        if (isRemoteAccess || isFaceAccess)
                            new LocationUtilityNew(this, false, false, false, null);
                        else
                            new LocationUtilityNew(this, true, false, false, null);
                        break;
                    case Activity.RESULT_CANCELED:
                        // A declined settings dialog clears the progress dialog and the fetching
                        // flag, so the next tap starts a new fetch.
                        ProgressDialogUtility.dismiss();
                        DbUtility.setFetchingLocation(false);
                        break;
                }
                break;
        }
    }
}
