package com.gardatra.mobile.android.trueme.ui.orgdetails;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.adapters.OrgDetailGridViewAdapter;
import com.gardatra.mobile.android.trueme.adapters.ShowAccessPointAdapter;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.fragments.SelectLocationDialogFragment;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.EmpAdditionalLocationModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.CreateMeetingNew;
import com.gardatra.mobile.android.trueme.ui.CreateOutPassActivity;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityOne;
import com.gardatra.mobile.android.trueme.ui.EmployeeDirectoryActivity;
import com.gardatra.mobile.android.trueme.ui.HolidayListActivity;
import com.gardatra.mobile.android.trueme.ui.MyAccessPointsActivity;
import com.gardatra.mobile.android.trueme.ui.MyActiveResourceActivity;
import com.gardatra.mobile.android.trueme.ui.MyDashboardActivity;
import com.gardatra.mobile.android.trueme.ui.MyDossierActivity;
import com.gardatra.mobile.android.trueme.ui.MyLeaveActivity;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.RemoteAccessFaceScan;
import com.gardatra.mobile.android.trueme.ui.RequestLeaveActivity;
import com.gardatra.mobile.android.trueme.ui.RequestLockerActivity;
import com.gardatra.mobile.android.trueme.ui.ScanQrResultActivity;
import com.gardatra.mobile.android.trueme.ui.SelectMeetingRoom;
import com.gardatra.mobile.android.trueme.ui.ShowAllLastAccessActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllMeetingRoomActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLocationDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLocationUrlActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPNewActivity;
import com.gardatra.mobile.android.trueme.ui.UpcomingCalendarActivity;
import com.gardatra.mobile.android.trueme.ui.WorkTimingActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.MatchLocationUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub of one organisation location: header with logo and location, the location's access points
 * (ShowAccessPointAdapter calls back into the access methods below) and a grid of feature tiles
 * (OrgDetailGridViewAdapter calls openView). Extras: "orgIndex" (index into
 * CreateMeetingUtility.getAllActiveOrgUser), or "isLocationId" with "locationId" from the
 * random-check-in notifications, which may add notificationId, source, notificationReceivedOn and
 * notificationExpired.
 */
public class OrgDetailsActivity extends AppCompatActivity implements ServerCallForScanQr.ResponseListener,
        ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener,
        LocationUtilityNew.CurrentLocationInterface, LocationUtilityNew.CurrentLocationErrorInterface {

    private static final int REQUEST_CHECK_SETTINGS = 1, ACCESS_REMOTE = 1, ACCESS_FACE = 2, ACCESS_BIO = 3;
    /** Private file holding {"LocationId": id} of the location the home opens directly. */
    public static final String DEFAULT_LOCATION_FILE = "DefaultLocation";

    private Toolbar toolbar;
    private ImageView orgLogo;
    private TextView orgName, locationName, lastAccess, noAccessPoint;
    private RecyclerView accessPointRecycler, optionRecycler;

    private List<GetActiveOrgLocationModel> userLocationList = new ArrayList<>();
    private List<LocationInfo> locationInfoList = new ArrayList<>();
    private int selectedOrgPosition, selectedLocationIndex;

    /** State of the access request waiting for a location fix, a prompt or the OTP screen. */
    private int accessMode, accessPosition, errorCodeAccessPoint;
    private boolean isCheckIn, isAwaitingFix;
    private List<LocationInfo.AuthorizedAp> accessPointList;
    private String requestIdAccessPoint = "";
    private BeaconDataModel beaconDataModel;

    /**
     * A grid tile: the label, its icon and the key openView switches on.
     */
    public static class OptionToShow {
        private final String name, viewToOpen;
        private final int drawable;

        public OptionToShow(String name, int drawable, String viewToOpen) {
            this.name = name;
            this.drawable = drawable;
            this.viewToOpen = viewToOpen;
        }

        public String getName() {
            return name;
        }

        public int getDrawable() {
            return drawable;
        }

        public String getViewToOpen() {
            return viewToOpen;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_details);
        initView();
        setToolbar();
        getIntentValue();
    }

    /**
     * The notifications reuse a running instance (CLEAR_TOP with SINGLE_TOP).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!locationInfoList.isEmpty()) showLocation();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.tb_org_details);
        orgLogo = (ImageView) findViewById(R.id.iv_org_details_logo);
        orgName = (TextView) findViewById(R.id.tv_org_details_org_name);
        locationName = (TextView) findViewById(R.id.tv_org_details_location_name);
        lastAccess = (TextView) findViewById(R.id.tv_org_details_last_access);
        noAccessPoint = (TextView) findViewById(R.id.tv_org_details_no_access_point);
        accessPointRecycler = (RecyclerView) findViewById(R.id.rv_org_details_access_points);
        optionRecycler = (RecyclerView) findViewById(R.id.rv_org_details_options);
        noAccessPoint.setText("No access point at this location.");
        locationName.setOnClickListener(v -> showLocationDialog());
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Without a location id, the org's location stored as default is preselected, if it has one.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        userLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
        String locationId = intent.getBooleanExtra("isLocationId", false) ? intent.getStringExtra("locationId") : getDefaultLocationId();
        selectedOrgPosition = intent.getIntExtra("orgIndex", 0);
        selectedLocationIndex = 0;
        int[] index = indexOfLocation(userLocationList, locationId);
        if (index != null && (intent.getBooleanExtra("isLocationId", false) || index[0] == selectedOrgPosition)) {
            selectedOrgPosition = index[0];
            selectedLocationIndex = index[1];
        }
        if (selectedOrgPosition >= userLocationList.size() || userLocationList.get(selectedOrgPosition).getLocationInfo() == null
                || userLocationList.get(selectedOrgPosition).getLocationInfo().isEmpty()) {
            finish();
            return;
        }
        locationInfoList = userLocationList.get(selectedOrgPosition).getLocationInfo();
        // A random check-in request answered after it expired is reported as delayed.
        String notificationId = intent.getStringExtra("notificationId");
        if (notificationId != null && intent.getBooleanExtra("notificationExpired", false))
            ServerCallUtility_New.checkInVerificationDelayed(this, notificationId, locationId,
                    intent.getStringExtra("notificationReceivedOn"), intent.getStringExtra("source"));
    }

    /**
     * Returns {orgIndex, locationIndex} of the location in the active org list, or null.
     */
    public static int[] indexOfLocation(List<GetActiveOrgLocationModel> orgList, String locationId) {
        if (locationId == null || locationId.isEmpty()) return null;
        for (int i = 0; i < orgList.size(); i++) {
            List<LocationInfo> locations = orgList.get(i).getLocationInfo();
            for (int j = 0; locations != null && j < locations.size(); j++)
                if (locationId.equalsIgnoreCase(locations.get(j).getLocationId())) return new int[]{i, j};
        }
        return null;
    }

    private String getDefaultLocationId() {
        if (!getFileStreamPath(DEFAULT_LOCATION_FILE).exists()) return null;
        try {
            return new JSONObject(ReadFileUtility.readFile(this, DEFAULT_LOCATION_FILE)).getString("LocationId");
        } catch (Exception e) {
            return null;
        }
    }

    private LocationInfo currentLocation() {
        return locationInfoList.get(selectedLocationIndex);
    }

    private void showLocation() {
        GetActiveOrgLocationModel org = userLocationList.get(selectedOrgPosition);
        LocationInfo location = currentLocation();
        String locationId = location.getLocationId();
        orgName.setText(org.getOrgName());
        locationName.setText(location.getLocationName());
        // The drop-down arrow hints that other locations can be picked.
        locationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, locationInfoList.size() > 1 ? R.drawable.card_downarrow : 0, 0);
        checkIfLogoExists(locationId, org.getOrgName());

        Sync_RqProcessResponseModel.AccessDetailBean last = AccessDetailUtility.getLastAccessOfLocation(this, locationId);
        boolean hasLast = last != null && last.getData() != null && locationId.equalsIgnoreCase(last.getData().getLocationId());
        boolean isLastIn = hasLast && "In".equalsIgnoreCase(last.getData().getAgcType());
        if (hasLast) {
            lastAccess.setText(getString(R.string.last_access_c) + " " + DateAndTimeUtility.getTicketDate(last.getData().getTs())
                    + " " + DateAndTimeUtility.getLocalTime(last.getData().getTs()));
            lastAccess.setCompoundDrawablesWithIntrinsicBounds(0, 0, isLastIn ? R.drawable.check_in : R.drawable.check_out1, 0);
            lastAccess.setVisibility(View.VISIBLE);
        } else lastAccess.setVisibility(View.GONE);

        List<LocationInfo.AuthorizedAp> apList = location.getAuthorizedAp() == null ? new ArrayList<>()
                : AuthorizedApUtility.mergeWithAllAccessPointOrgLocations(this, location.getAuthorizedAp(), locationId);
        accessPointRecycler.setLayoutManager(new LinearLayoutManager(this));
        accessPointRecycler.setAdapter(new ShowAccessPointAdapter(this, apList, locationId, location.getDisableRootedDevice(),
                hasLast, isLastIn, locationInfoList, selectedLocationIndex));
        accessPointRecycler.setVisibility(apList.isEmpty() ? View.GONE : View.VISIBLE);
        noAccessPoint.setVisibility(apList.isEmpty() ? View.VISIBLE : View.GONE);
        showOptions(location, locationId);
    }

    /**
     * Tiles follow the location's permissions and modules; the counts come from the stored events
     * of this location.
     */
    private void showOptions(LocationInfo location, String locationId) {
        ArrayList<OptionToShow> options = new ArrayList<>();
        options.add(new OptionToShow(getString(R.string.remote_access), R.drawable.access_point_primary, "AccessPoints"));
        options.add(new OptionToShow(getString(R.string.access_details), R.drawable.check_in, "AccessDetails"));
        if (location.isPassPermission()) {
            options.add(new OptionToShow(getString(R.string.issue_pass), R.drawable.issued_pass, "IssuePass"));
            options.add(new OptionToShow(getString(R.string.pass_issued), R.drawable.issued_pass, "IssuedPass"));
        }
        if (location.isPassPermission() || location.isMeetingPermission())
            options.add(new OptionToShow("Approvals", R.drawable.approvals, "Approval"));
        if (location.isMeetingPermission()) {
            options.add(new OptionToShow("Host a Meeting", R.drawable.create_meeting, "HostMeeting"));
            options.add(new OptionToShow(getString(R.string.my_meetings), R.drawable.create_meeting, "MyMeeting"));
            if (hasMeetingRoom(location))
                options.add(new OptionToShow("Meeting Rooms", R.drawable.door_open, "MeetingRooms"));
        }
        if (location.getLeaveManagement() == 1) {
            if (location.getHideLeaveSummary() != 1)
                options.add(new OptionToShow(getString(R.string.my_leave), R.drawable.request_leave, "MyLeave"));
            if (location.getHideNewLeaveRequest() != 1)
                options.add(new OptionToShow(getString(R.string.leave_request), R.drawable.request_leave, "RequestLeave"));
        }
        if (location.getOutPass() == 1)
            options.add(new OptionToShow(getString(R.string.out_pass_request), R.drawable.door_open, "OutPass"));
        if (location.getLockerBooking() == 1 || location.getLockerBookingNew() == 1) {
            options.add(new OptionToShow("Book Resource", R.drawable.workstation, "BookResource"));
            options.add(new OptionToShow("My Resources", R.drawable.lock, "MyResources"));
        }
        options.add(new OptionToShow("My Team", R.drawable.approvals, "MyTeam"));
        options.add(new OptionToShow("Dashboard", R.drawable.check_primary, "Dashboard"));
        options.add(new OptionToShow("My Dossier", R.drawable.editprofile, "Dossier"));
        options.add(new OptionToShow("Holiday List", R.drawable.accomodation, "HolidayList"));
        options.add(new OptionToShow("Work Timing", R.drawable.check_circle_outline, "WorkTiming"));
        if (location.getHideAppEmpDirectory() != 1)
            options.add(new OptionToShow("Employee Directory", R.drawable.default_profile, "Directory"));
        options.add(new OptionToShow("Locations", R.drawable.remote_primary, "Locations"));
        options.add(new OptionToShow("Web Apps", R.drawable.qr_primary, "LocationUrl"));

        int passCount = 0, approvalCount = 0, meetingCount = 0;
        for (Sync_RqProcessResponseModel.AppEventBean event : DbUtility.getFilteredEvents(this)) {
            Sync_RqProcessResponseModel.AppEventBean.DataBean data = event.getData();
            if (data.getEventLocation() == null || !locationId.equalsIgnoreCase(data.getEventLocation().getLocationId())
                    || event.getDeleted() == 1) continue;
            boolean live = data.getEventStatus().equalsIgnoreCase("Created") || data.getEventStatus().equalsIgnoreCase("In Progress");
            if (live && data.getEventType().equalsIgnoreCase("Pass") && data.getIsLeave() != 1
                    && HostUtility.isAppUserHost(data.getParticipants(), this)) passCount++;
            if (live && (data.getEventType().equals("Meeting") || data.getEventType().equals("Calendar"))) meetingCount++;
            if ((HostUtility.isAppUserHostStatusPending(data.getParticipants(), this)
                    || HostUtility.isApproverPresentForApprovals(data.getApprovers(), data.getEventStatus(), this))
                    && !data.getEventStatus().equalsIgnoreCase("Rejected") && !data.getEventStatus().equalsIgnoreCase("Cancelled")
                    && !data.getEventType().equalsIgnoreCase("Calendar")) approvalCount++;
        }
        optionRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        optionRecycler.setAdapter(new OrgDetailGridViewAdapter(options, this, passCount, approvalCount, meetingCount, 0, 0));
    }

    private boolean hasMeetingRoom(LocationInfo location) {
        if (location.getSubLocs() != null)
            for (LocationInfo.SubLocs subLoc : location.getSubLocs())
                if (subLoc.getMeetingRoom() == 1) return true;
        return false;
    }

    /**
     * Opens the screen of a tile. Screens for one location get "orgIndex" and "locationIndex".
     */
    public void openView(String viewToOpen) {
        GetActiveOrgLocationModel org = userLocationList.get(selectedOrgPosition);
        LocationInfo location = currentLocation();
        String locationId = location.getLocationId();
        Intent passes = new Intent(this, MyPassesActivity.class).putExtra("locationId", locationId)
                .putExtra("orgIndex", selectedOrgPosition).putExtra("locationIndex", selectedLocationIndex)
                .putExtra("OrgName", org.getOrgName()).putExtra("LocationName", location.getLocationName());
        Intent intent;
        switch (viewToOpen) {
            case "AccessPoints": intent = new Intent(this, MyAccessPointsActivity.class); break;
            case "AccessDetails": intent = new Intent(this, ShowAllLastAccessActivity.class).putExtra("LocationId", locationId); break;
            case "IssuePass": intent = new Intent(this, CreatePassActivityOne.class); break;
            case "IssuedPass": intent = passes.putExtra("Position", 0); break;
            case "Approval": intent = passes.putExtra("Position", 2); break;
            case "MyMeeting": intent = passes.putExtra("Position", 4); break;
            case "HostMeeting": intent = getHostMeetingIntent(location); break;
            case "MeetingRooms": intent = new Intent(this, ShowAllMeetingRoomActivity.class); break;
            case "MyLeave": intent = new Intent(this, MyLeaveActivity.class).putExtra("locationId", locationId); break;
            case "RequestLeave": intent = new Intent(this, RequestLeaveActivity.class); break;
            case "OutPass": intent = new Intent(this, CreateOutPassActivity.class); break;
            case "BookResource": intent = new Intent(this, location.getLockerBookingNew() == 1 ? ShowLockerAPNewActivity.class : RequestLockerActivity.class); break;
            case "MyResources": intent = new Intent(this, MyActiveResourceActivity.class); break;
            case "MyTeam": intent = new Intent(this, MyTeamDetailsActivity.class).putExtra("LocationId", locationId).putExtra("OrgId", org.getOrgId()); break;
            case "Dashboard": intent = new Intent(this, MyDashboardActivity.class).putExtra("orgUserId", org.getId()); break;
            case "Dossier": intent = new Intent(this, MyDossierActivity.class); break;
            case "HolidayList": intent = new Intent(this, HolidayListActivity.class); break;
            case "WorkTiming": intent = new Intent(this, WorkTimingActivity.class); break;
            case "Directory": intent = new Intent(this, EmployeeDirectoryActivity.class).putExtra("locationId", locationId); break;
            case "Locations": intent = new Intent(this, ShowLocationDetailsActivity.class); break;
            case "LocationUrl": intent = new Intent(this, ShowLocationUrlActivity.class); break;
            default: return;
        }
        if (!intent.hasExtra("orgIndex"))
            intent.putExtra("orgIndex", selectedOrgPosition).putExtra("locationIndex", selectedLocationIndex);
        startActivity(intent);
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }

    /**
     * One meeting room opens its calendar, several open the room picker, none a plain meeting.
     */
    private Intent getHostMeetingIntent(LocationInfo location) {
        List<LocationInfo.SubLocs> subLocs = location.getSubLocs();
        if (subLocs != null && subLocs.size() > 1)
            return new Intent(this, SelectMeetingRoom.class);
        boolean isRoom = subLocs != null && subLocs.size() == 1 && subLocs.get(0).getMeetingRoom() == 1;
        return new Intent(this, isRoom ? UpcomingCalendarActivity.class : CreateMeetingNew.class)
                .putExtra("SubLocIndex", 0).putExtra("IsConference", isRoom);
    }

    private void showLocationDialog() {
        if (locationInfoList.size() < 2) return;
        SelectLocationDialogFragment dialogFragment = new SelectLocationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orgIndex", selectedOrgPosition);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "SelectLocation");
    }

    /**
     * Called by SelectLocationAdapter with a position in this org's location list.
     */
    public void onLocationChange(int position) {
        selectedLocationIndex = position;
        showLocation();
    }

    /**
     * Ticking a location makes it the one the home opens directly; unticking clears that.
     */
    public void onClickDefaultLocation(int position, boolean isDefault) {
        if (isDefault) {
            try {
                CreateFileUtility.createFile(this, DEFAULT_LOCATION_FILE,
                        new JSONObject().put("LocationId", locationInfoList.get(position).getLocationId()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else ReadFileUtility.deleteFile(DEFAULT_LOCATION_FILE, this);
    }

    /**
     * The logo is cached in a private file named by the location id, as OrgLogoModel JSON.
     */
    private void checkIfLogoExists(String locationId, String name) {
        try {
            if (getFileStreamPath(locationId).exists()) {
                String logo = new JSONObject(ReadFileUtility.readFile(this, locationId)).getString("logoBase64");
                if (!logo.isEmpty() && !logo.equals("null")) {
                    Glide.with(this).asBitmap().load(logo).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(orgLogo);
                    return;
                }
                ReadFileUtility.deleteFile(locationId, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InitialsThumbnailUtility.setInitialThumbnailForOrg(this, orgLogo, name);
        downloadImage("https://platform.example/getImage/" + locationId + "/ss", locationId, new imageCallback() {
            @Override
            public void success(String image) {
                if (image != null && !image.isEmpty())
                    Glide.with(OrgDetailsActivity.this).asBitmap().load(image).into(orgLogo);
            }

            @Override
            public void failure() {
            }
        });
    }

    public synchronized void downloadImage(String url, String fileName, imageCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return new PWC_Connection(OrgDetailsActivity.this).callURL(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String image) {
                if (image == null) {
                    if (!isFinishing()) callback.failure();
                    return;
                }
                OrgLogoModel orgLogoModel = new OrgLogoModel();
                orgLogoModel.setLogoBase64(image);
                CreateFileUtility.createFile(OrgDetailsActivity.this, fileName, GsonUtility.getInstance().toJson(orgLogoModel));
                if (!isFinishing()) callback.success(image);
            }
        }.execute();
    }

    public void getAccessPointPosition(List<LocationInfo.AuthorizedAp> authorizedApList, int position) {
        startAccess(ACCESS_REMOTE, authorizedApList, position, false);
    }

    public void scanFaceToGetAccess(List<LocationInfo.AuthorizedAp> authorizedApList, int position, boolean isCheckIn) {
        startAccess(ACCESS_FACE, authorizedApList, position, isCheckIn);
    }

    public void openBiometricToGetAccess(List<LocationInfo.AuthorizedAp> authorizedApList, int position) {
        startAccess(ACCESS_BIO, authorizedApList, position, false);
    }

    /**
     * A beacon gate in AGC mode 7 opens only after the phone's biometric check.
     */
    public void openBiometricForBleAccess(int position, BeaconDataModel beaconDataModel) {
        accessMode = 0;
        this.beaconDataModel = beaconDataModel;
        openBiometric();
    }

    /**
     * Stores the request, then makes sure a fresh location fix exists (unless the location
     * disables GPS) before the geofence check in proceedAccess.
     */
    private void startAccess(int mode, List<LocationInfo.AuthorizedAp> list, int position, boolean checkIn) {
        if (mode != ACCESS_FACE && !InternetConnectionUtility.isInternetConnected(this)) {
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.no_internet), getString(R.string.no_internet_connection_available));
            requestIdAccessPoint = "";
            errorCodeAccessPoint = 0;
            return;
        }
        accessMode = mode;
        accessPointList = list;
        accessPosition = position;
        isCheckIn = checkIn;
        if (currentLocation().getDisableGpsLocation() != 0) {
            proceedAccess(false);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else if (DateAndTimeUtility.lastAccessTimeValidation(this) && DbUtility.isFetchingLocation()) {
            proceedAccess(true);
        } else {
            isAwaitingFix = true;
            ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
            new LocationUtilityNew(this, false, false, true, null, currentLocation().getGeoRange());
        }
    }

    @Override
    public void getCurrentLocation(String latitude, String longitude) {
        // Further fixes keep arriving; only the first one answers the pending request.
        if (!isAwaitingFix) return;
        isAwaitingFix = false;
        ProgressDialogUtility.dismiss();
        proceedAccess(true);
    }

    @Override
    public void getCurrentLocationError(float accuracy, int range) {
        isAwaitingFix = false;
        ProgressDialogUtility.dismiss();
        new AlertDialog.Builder(this).setTitle("GPS Location Accuracy")
                .setMessage("Your accuracy is " + accuracy + " , which is outside permisible limit of " + range + " . Please try again.")
                .setPositiveButton(getString(R.string.ok), null).show();
    }

    /**
     * With geofencing on (location flag 1, deviation not 2) the stored fix must lie within the
     * access point's range (its own, else the location's) of the point, or of one of the user's
     * approved additional locations for this location.
     */
    private void proceedAccess(boolean useLocation) {
        LocationInfo location = currentLocation();
        LocationInfo.AuthorizedAp ap = accessPointList.get(accessPosition);
        String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
        String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
        if (useLocation && location.getGeoFencingLocation() == 1 && location.getGeoFencing() != 2) {
            int range = ap.getGeoRangeAP() > 0 ? ap.getGeoRangeAP() : location.getGeoRange();
            boolean apHasPoint = ap.getLatitude() != null && ap.getLongitude() != null;
            boolean matched = MatchLocationUtility.isGeoRangeMatched(apHasPoint ? ap.getLatitude() : location.getLatitude(),
                    apHasPoint ? ap.getLongitude() : location.getLongitude(), lat, lng, range);
            for (EmpAdditionalLocationModel extra : DbUtility.getEmpAdditionalLocation(this))
                if (!matched && extra.getDeleted() == 0 && extra.getData().getStatus() == 1
                        && location.getLocationId().equalsIgnoreCase(extra.getData().getLocationId()))
                    matched = MatchLocationUtility.isGeoRangeMatched(extra.getData().getLat(), extra.getData().getLng(), lat, lng, range);
            if (!matched) {
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled),
                        "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on "
                                + PreferenceUtility.getValue(this, "LastLocUpdate"));
                requestIdAccessPoint = "";
                errorCodeAccessPoint = 0;
                return;
            }
        }
        if (accessMode == ACCESS_REMOTE) {
            ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
            ServerCallUtility_New.sendRemoteRequest(this, ap.getSerialNo() + "|" + ap.getAccessPt() + "|" + lat + "," + lng + "|"
                    + System.currentTimeMillis(), lat, lng, requestIdAccessPoint, errorCodeAccessPoint);
            requestIdAccessPoint = "";
            errorCodeAccessPoint = 0;
        } else if (accessMode == ACCESS_FACE) {
            // Attendance points of a tracked location start tracking on "In" and stop it otherwise.
            boolean tracked = "Attendance".equalsIgnoreCase(ap.getType()) && location.getLocationTracking() == 2;
            boolean isIn = "In".equalsIgnoreCase(ap.getEntryType());
            startActivity(new Intent(this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", accessPosition)
                    .putExtra("IsCheckIn", isCheckIn).putExtra("RequestId", requestIdAccessPoint).putExtra("ErrorCode", errorCodeAccessPoint)
                    .putExtra("OrgIndex", selectedOrgPosition).putExtra("LocationIndex", selectedLocationIndex)
                    .putExtra("AccessPointObject", GsonUtility.getInstance().toJson(ap))
                    .putExtra("StartTracking", tracked && isIn).putExtra("StopTracking", tracked && !isIn)
                    .putExtra("DisableLocation", !useLocation).putExtra("randomVerification", location.getRandomVerification()));
            requestIdAccessPoint = "";
            errorCodeAccessPoint = 0;
        } else if (accessMode == ACCESS_BIO) {
            openBiometric();
        }
    }

    private void openBiometric() {
        if (BiometricManager.from(this).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), "You cannot use this feature. No biometric available on this device.");
            return;
        }
        new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                AlertDialogBuilderUtility.createAlertDialog(OrgDetailsActivity.this, getString(R.string.error), "Authentication error: " + errString);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                ProgressDialogUtility.show(OrgDetailsActivity.this, getString(R.string.processing_dot));
                if (accessMode == ACCESS_BIO) {
                    LocationInfo.AuthorizedAp ap = accessPointList.get(accessPosition);
                    String lat = PreferenceUtility.getValue(OrgDetailsActivity.this, "CurrentLatitude");
                    String lng = PreferenceUtility.getValue(OrgDetailsActivity.this, "CurrentLongitude");
                    ServerCallUtility_New.sendBiometricRemoteRequest(OrgDetailsActivity.this, ap.getSerialNo() + "|" + ap.getAccessPt()
                            + "|" + lat + "," + lng + "|" + System.currentTimeMillis(), lat, lng, requestIdAccessPoint, errorCodeAccessPoint);
                    requestIdAccessPoint = "";
                    errorCodeAccessPoint = 0;
                } else if (beaconDataModel != null) {
                    BeaconUtility.openAgcGate(OrgDetailsActivity.this, beaconDataModel.getMajor(), beaconDataModel.getMinor(),
                            beaconDataModel.getEventId(), beaconDataModel.getType(), beaconDataModel.getDiscoveryTime(), beaconDataModel.getSerialNo(),
                            Integer.parseInt(beaconDataModel.getAccessNo()), beaconDataModel.getAgcId(), beaconDataModel.getLocationId(),
                            userLocationList.get(selectedOrgPosition).getOrgId());
                    beaconDataModel = null;
                }
            }
        }).authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle("Touch ID for truMe ")
                .setSubtitle("Authentication is required to continue").setNegativeButtonText(getString(R.string.cancel)).build());
    }

    /**
     * Shared by the home: shows the result image of an access request (ScanQrResultActivity) and
     * stores the new last access, or shows the server's error.
     */
    public static void showAccessResponse(Activity activity, String response, String key) {
        try {
            JSONObject msg = new JSONObject(response).getJSONObject("msg");
            String decrypted = AESUtility.decryptRequestMessage(msg.getJSONObject("requestProcesses").getString("response"), key);
            if (decrypted == null || decrypted.isEmpty()) {
                JSONObject error = msg.getJSONObject("error");
                AlertDialogBuilderUtility.createAlertDialog(activity, "Error " + error.getString("code"), error.getString("message"));
                return;
            }
            JSONObject access = new JSONObject(decrypted);
            String image;
            if ("1".equals(access.getString("status"))) {
                List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetail = new ArrayList<>();
                if (access.has("accessDetail")) {
                    accessDetail.add(GsonUtility.getInstance().fromJson(access.getJSONObject("accessDetail").toString(), Sync_RqProcessResponseModel.AccessDetailBean.class));
                    SaveSyncDataUtility.CompareDataTask.saveLastAccess(activity, accessDetail);
                }
                image = access.optString("responseBase64");
                if (!image.isEmpty()) DateAndTimeUtility.saveLastAccessDate(activity);
            } else image = access.optString("errorBase64");
            if (!image.isEmpty())
                activity.startActivity(new Intent(activity, ScanQrResultActivity.class).putExtra("image", image));
        } catch (JSONException e) {
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(activity, "Error", "Invalid message from server. Please try again later.");
        }
    }

    @Override
    public void onReceiveResponseScan(String response, String name, String key) {
        runOnUiThread(() -> {
            ProgressDialogUtility.dismiss();
            if (isFinishing()) return;
            if (name.equals("REMOTE_ACCESS")) {
                showAccessResponse(this, response, key);
                showLocation();
            } else if (name.endsWith("_FAILURE"))
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
        });
    }

    @Override
    public void onReceiveResponse(String response, String type, String key) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            if (type.equals("GET_BEACON_ACCESS")) {
                ProgressDialogUtility.dismiss();
                showAccessResponse(this, response, key);
            } else if (type.equals("GET_BEACON_ACCESS_FAILURE")) {
                ProgressDialogUtility.dismiss();
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        });
    }

    @Override
    public void onReceiveAlertResponse(boolean response, String tag) {
        if (response && tag.equals("DeveloperOption")) {
            try {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 2: location permission asked by startAccess; the stored access request continues once granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 2) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && accessPointList != null) {
            startAccess(accessMode, accessPointList, accessPosition, isCheckIn);
        } else {
            requestIdAccessPoint = "";
            errorCodeAccessPoint = 0;
        }
    }

    /**
     * 1: location settings prompt of LocationUtilityNew. 101: VerifyAccessPointOtp confirmed the
     * OTP and hands back the access request to continue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK && isAwaitingFix) {
                new LocationUtilityNew(this, false, false, false, null, currentLocation().getGeoRange());
            } else if (resultCode == RESULT_CANCELED) {
                isAwaitingFix = false;
                ProgressDialogUtility.dismiss();
                DbUtility.setFetchingLocation(false);
            }
        } else if (requestCode == 101 && resultCode == 101 && data != null) {
            List<LocationInfo.AuthorizedAp> list = data.getParcelableArrayListExtra("AuthorizedApList");
            int position = data.getIntExtra("Position", 0);
            requestIdAccessPoint = data.getStringExtra("RequestId");
            errorCodeAccessPoint = data.getIntExtra("ErrorCode", 0);
            if (data.getBooleanExtra("IsRemote", false)) getAccessPointPosition(list, position);
            else if (data.getBooleanExtra("IsFace", false)) scanFaceToGetAccess(list, position, data.getBooleanExtra("IsCheckIn", false));
            else if (data.getBooleanExtra("IsPhoneBio", false)) openBiometricToGetAccess(list, position);
        }
    }
}
