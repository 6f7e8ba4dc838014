/*
 * Opens access points at one organisation location, either through server requests (a plain tap, a
 * phone biometric or a face scan) or through nearby Bluetooth beacons. Intent extras pick an org
 * and a location from the stored active-org list. That location's settings (GPS disabled,
 * geo-fencing mode, geo range, tracking mode) steer every later branch. A tap is checked against
 * the last stored coordinates; if DateAndTimeUtility rejects that reading, a new one is requested
 * under a 15-second countdown and the tap is replayed in getCurrentLocation. Server replies arrive
 * through onReceiveResponse and onReceiveResponseScan, and AltBeacon ranging hands beacon hits to
 * BeaconUtility, which reports matches back for display.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.BeaconFoundAdapter;
import com.gardatra.mobile.android.trueme.adapters.ShowMyAccessPointAdapter;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.Beacon_ResponseModel;
import com.gardatra.mobile.android.trueme.models.Beacon_RqMessageModel;
import com.gardatra.mobile.android.trueme.models.DualAuthModel;
import com.gardatra.mobile.android.trueme.models.EmpAdditionalLocationModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.RandomVerificationResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.receivers.NetworkStateChangeReceiver;
import com.gardatra.mobile.android.trueme.services.LocationUpdatesService;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AppEventUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.MainRqProcessSetterUtility;
import com.gardatra.mobile.android.trueme.utils.MatchLocationUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ServiceUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;
import com.gardatra.mobile.android.trueme.utils.UserShiftUtility;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface is a callback route used by a helper. LocationUtilityNew reports
 * readings, accuracy errors and mock locations. ServerCallUtility_New and ServerCallForScanQr
 * deliver replies tagged with a request name. AlertDialogBuilderUtility reports which named dialog
 * was answered. NetworkStateChangeReceiver reports connectivity. BeaconConsumer receives the
 * AltBeacon service connection, and BeaconUtility reports matched beacons. The callbacks that
 * change views post that work through runOnUiThread or a main-looper Handler.
 */
public class MyAccessPointsActivity extends AppCompatActivity implements View.OnClickListener, ServerCallForScanQr.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener,
        LocationUtilityNew.CurrentLocationInterface, LocationUtilityNew.CurrentLocationErrorInterface, NetworkStateChangeReceiver.NetworkChangeCallback,
        LocationUtilityNew.BeaconCurrentLocationInterface, ServerCallUtility_New.ResponseListener, LocationUtilityNew.MockLocationInterface, BeaconConsumer, BeaconUtility.BeaconFoundListener {

    private AVLoadingIndicatorView avi, gpsAviIndicator;
    private ImageView aviApprovals;
    private LinearLayout bottomFeatureLayout, topFeatureLayout, beaconCard, profileLayout, mainLayout;
    private FloatingActionButton orgLogoButton;
    private TextView authAccessPoint, authRequestedBy, authRequestedOn, authExpiryOn, authStatus;
    private Button authApprove, authReject;
    private TextView orgName, locationName;
    private TextView orgType, userName, userDesignation, userEmpCode;
    private LinearLayout passLayout, issuePassLayout, activeLeaveLayout, requestLeaveLayout, lockerLayout, requestLockerLayout,
            holidayListLayout, myMeetingLayout, hostMeetingLayout, myTeamLayout, dossierLayout;
    private ImageView userImage;
    private RelativeLayout accessDetailLayout;
    private TextView lastAccess, shiftTime, employeeType;
    private ImageView pinLocationImage, accessDetailType, emergencyIcon;
    private LinearLayout locSuspendedLayout, emergencyLayout, myLockerLayout, meetingLayout, issuedPassLayout,
            outPassLayout, approvalLayout, dashboardLayout, employeeDirectoryLayout, gpsPinLayout;
    private CardView emergencyCard;
    private ImageView trackLoc;
    private TextView empLocationTrackName, empLocationDuration, weeklyOffApproval, attendanceApprovals, upcomingHoliday, totalMeetingCount, totalPassCount, totalArrovalCount,
            gpsLocationName, lowAccuracyText;
    /**
     * isRemoteAccess, isBiometricAccess and isFaceAccess record which kind of tap is in progress.
     * getCurrentLocation and onRequestPermissionsResult test them in the order remote, biometric,
     * face to replay the tap. isStartLocationTracking and isStopLocationTracking are set from an
     * attendance point's entry type at tap time, and handleAccessQRResponse acts on them after a
     * successful reply. isInternetConnected starts true, so the back-online banner appears only
     * after a recorded loss.
     */
    private boolean isFaceAccess, isDualAuthCardShowing, isBiometricAccess, isRemoteAccess, isCheckIn, isLocationUpdated, isShowApprovalDialog, isAlertShowing, isStartLocationTracking, isStopLocationTracking = false, isLocTrackingCallingServer, isInternetConnected = true;
    private BroadcastReceiver myBroadcastReceiver, mySyncFailedBroadcastReceiver;
    private String appUserId, orgId, locationId, orgUserId, userId;
    private DrawerLayout drawerLayout;
    private Toolbar appbar;
    private NavigationView navigationView;
    private BottomNavigationView bottomNavigationView;
    private TextView networkState;
    private ProgressBar progressBar;
    private NetworkStateChangeReceiver networkStateChangeReceiver;
    private CountDownTimer countDownTimer, countDownTimerForAccess;
    private static boolean isEmergencyShown;
    private RandomVerificationResponseModel responseModel;
    /**
     * Request code that onActivityResult matches for the location-settings result. RESULT_OK
     * starts a new reading, RESULT_CANCELED marks location as denied, and result 9 turns off
     * isStartSync.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private TextView noRemoteAccess, notificationItemCount;
    private TextView remoteAccessTitle, bleAccess;
    private LinearLayout remoteAccessLayout, bleAccessLayout, beaconFoundLayout, beaconCardView, searchingBeaconLayout, beaconOffLayout;
    private RelativeLayout homeBackgroundLayout, workTimingLayout;
    /**
     * Active orgs loaded in getIntentValue. The entry at selectedOrgPosition supplies orgUserId,
     * orgId and the LocationInfo list used by the rest of the screen.
     */
    private List<GetActiveOrgLocationModel>userLocationList;
    private RecyclerView permissionsRecyclerView, remoteAccessRecycler, quickAccessRecyclerView, shiftDetailsRecycler, beaconFoundRecycler, geoBeaconRecycler;
    private String selectedDate;
    private List<String>locationNameList = new ArrayList<>();
    private Spinner locationSpinner;
    private BeaconManager beaconManager;
    /**
     * Created for each scan in startBeaconRanging, or on demand in onBeaconServiceConnect. The
     * range callback passes every ranged beacon to it.
     */
    private BeaconUtility beaconUtility;
    private TextView searchingBeacon, quickAccessTurnOn, viewAll, beaconTurnOff;
    private LinearLayout quickAccessLayout;
    /**
     * Beacon chosen for a Bluetooth biometric access. It is held from openBiometricForBleAccess
     * until the prompt's success callback opens its gate, and is then cleared.
     */
    private BeaconDataModel beaconDataModel;
    private DualAuthModel dualAuthModel;
    /**
     * A Handler built without a Looper binds to the thread constructing the activity, which is the
     * main thread here. onDestroy removes pending callbacks from dualAuthHandler and
     * locTrackingHandler.
     */
    private Handler handler = new Handler(), dualAuthHandler = new Handler(), locTrackingHandler = new Handler();
    private Runnable runnable, dualAuthRunnable, locTrackingRunnable;
    /**
     * Request id handed back by another screen through onActivityResult. It goes with the next
     * access request and is reset to an empty string right after each send, so a value is sent at
     * most once. errorCodeAccesspoint follows the same rule and is reset to 0.
     */
    private String requestIdAccessPoint;
    private MaterialCardView quickAccessCardView, locationTrackingCard, dualAuthCard;
    /**
     * Access point list of the tap now in progress, indexed by getAccessAdapterPosition. It stays
     * empty until the first tap, and getCurrentLocation returns early while it is empty, so the
     * startup reading triggers no access.
     */
    List<LocationInfo.AuthorizedAp> accessPointList = new ArrayList<>();
    private List<LocationInfo.SubLocs>subLocsList = new ArrayList<>();
    /**
     * isRemoteAccessCallingServer allows one pending remote request at a time, and
     * onReceiveResponseScan clears it on both success and failure. isBleBiometricAccess marks a
     * prompt opened for a beacon. isBeaconFetchingLocation, once true, keeps later outside-range
     * beacon checks from starting another location request.
     */
    private boolean isRemoteAccessCallingServer, isBleBiometricAccess, isBeaconFetchingLocation = false;
    /**
     * Preference key for the first-visit rule in askLocationPermission. The first visit only
     * stores true; each later visit requests the permission.
     */
    private static String ASK_PERMISSION = "AskLocationPermission";
    /**
     * Locations of the selected org. selectedLocationIndex picks the one whose latitude,
     * longitude, ranges, flags and shift details drive every check on this screen.
     */
    private List<LocationInfo> locationInfoList;
    private MyLocationBroadcastReceiver locationBroadcastReceiver;
    /**
     * Authorized access points of the selected location, as last loaded by showRemoteAccess.
     */
    private List<LocationInfo.AuthorizedAp> authorizedApList;
    /**
     * selectedOrgPosition and selectedLocationIndex come from the intent in getIntentValue and
     * index userLocationList and locationInfoList everywhere else, so both must stay in range for
     * those lists. They are also passed to the tracking service and to the face-scan screen.
     */
    private int getAccessAdapterPosition, weeklyOffRequestCount, attendanceApprovalCount, errorCodeAccesspoint, weeklyComplimentary, randomVerification, selectedOrgPosition = 0, selectedLocationIndex = 0;
    private MyResultReceiver myResultReceiver;
    /**
     * Set by mServiceConnection when the tracking service binds, and cleared to null on
     * disconnect.
     */
    private LocationUpdatesService mService = null;
    /**
     * isBeaconLocationUpdated makes getBeaconCurrentLocation act once per request, and every
     * beacon location request first resets it to false. isLocationPermissionDenied is set when the
     * settings dialog is cancelled; it then stops discoverBeacons and checkLocationPermission from
     * starting new location requests. isStartSync starts true and is turned off only by settings
     * result 9.
     */
    private boolean isBeaconLocationUpdated, isStartSync = true, isLocationPermissionDenied;

    /**
     * Geo range passed to every LocationUtilityNew request. It is 100 until getIntentValue
     * replaces it with the selected location's range, and stays 100 if that lookup throws.
     */
    private int geoRange = 100;

    /**
     * Passed to ServiceUtility when tracking starts or stops. On connection the binder supplies
     * the LocationUpdatesService instance, which is told the current org and location indexes so
     * it tracks the same place this screen shows.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mService.setOrgLocIndex(selectedOrgPosition, selectedLocationIndex);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * Display state for setCountdown. timerCount is the number of seconds shown, and countVal is 1
     * only before the first tick, so that tick shows the full 15.
     */
    private int timerCount = 15, countVal = 1;

    /**
     * The call order in onCreate matters. Views must be bound before listeners are attached or
     * visibility changes. getIntentValue must fill locationInfoList and selectedLocationIndex
     * before showRemoteAccess and askLocationPermission read them, and an exception there stops
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_access_points);

        initView();
        setToolbar();
        getIntentValue();
        showQuickAccessCard();
        initListener();

        showRemoteAccess();
        // The screen opens on the remote-access tab. The Bluetooth tab stays hidden until
        // tv_ble_access is tapped.
        onClickRemoteAccess();

        // With a null Handler, ResultReceiver calls onReceiveResult directly on the thread that
        // sends the result. MyResultReceiver therefore moves its view work onto the UI thread
        // itself.
        myResultReceiver = new MyResultReceiver(null);

        isStartSync = true;
        // isLocationUpdated set to true lets the first getCurrentLocation callback through. With
        // accessPointList still empty, that callback only cancels any countdown and dismisses the
        // dialog.
        isLocationUpdated = true;

        // Depending on askLocationPermission's first-visit rule, this either requests the
        // permission with code 1, starts a location reading, or only records the flag.
        askLocationPermission();

        appUserId = DbUtility.getAppUser(this).getId();
        userId = MyUtility.getUserId(this);
        selectedDate = MyAccessPointsActivity.getTodayDate();

        // Constructed with this activity as its callback target. onPause unregisters it inside a
        // try, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        networkStateChangeReceiver = new NetworkStateChangeReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A location-fetch countdown cancelled in onPause starts again.
        if (countDownTimerForAccess != null)
            setCountdown();
    }

    /**
     * Listens on the local broadcast action LocationAccuracyReceiver. onPause unregisters it and
     * sets the field to null, so a later pause does not unregister it a second time.
     */
    private void registerLocationReceiver() {
        locationBroadcastReceiver = new MyLocationBroadcastReceiver();
        final IntentFilter intentFilter = new IntentFilter("LocationAccuracyReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(locationBroadcastReceiver, intentFilter);
    }

    /**
     * Asks the server for the beacons of the current org and location. The reply arrives in
     * onReceiveResponse under the same request name and goes to onReceiveLocIdFromBeacon with
     * isOldProcessing false. That path stores the beacons in the local database and clears
     * BeaconUtility's calling-server flag, without changing the screen.
     */
    private void makeServerCallToGetBeacon() {
        Beacon_RqMessageModel beaconRqMessageModel = new Beacon_RqMessageModel();
        beaconRqMessageModel.setLocationId(locationId);
        beaconRqMessageModel.setOrgId(orgId);
        String gsonString = GsonUtility.getInstance().toJson(beaconRqMessageModel);
        ServerCallUtility_New.sendRequest(this, "GET_BEACON_LOCATION_V4",
                new MainRqProcessSetterUtility().getMainRequestProcess(this, "GET_BEACON_LOCATION_V4","0","0", gsonString));
    }

    /**
     * Binds the views of the beacon card and the remote-access panel. It must run before
     * initListener and before any method that changes their visibility or text.
     */
    private void initView() {
        appbar = findViewById(R.id.toolbar_show_access_point);
        beaconCardView = findViewById(R.id.ll_beacon_quick_access_search);
        quickAccessTurnOn = findViewById(R.id.card_quick_access_turn_on);
        beaconFoundLayout = findViewById(R.id.ll_beacon_found);
        beaconFoundRecycler = findViewById(R.id.rv_beacon_found);
        quickAccessLayout = findViewById(R.id.ll_beacon_quick_access);
        searchingBeaconLayout = findViewById(R.id.ll_searching_for_beacon);
        bleAccessLayout = findViewById(R.id.card_beacon);
        quickAccessTurnOn = findViewById(R.id.card_quick_access_turn_on);
        remoteAccessRecycler = findViewById(R.id.rv_remote_access);
        searchingBeacon = findViewById(R.id.tv_searching);
        mainLayout = findViewById(R.id.ll_main_layout);
        noRemoteAccess = findViewById(R.id.tv_no_remote_access);
        beaconOffLayout = findViewById(R.id.ll_beacon_off_layout);
        beaconTurnOff = findViewById(R.id.tv_beacon_turn_off);
        geoBeaconRecycler = findViewById(R.id.rv_geo_beacon);
        bleAccess = findViewById(R.id.tv_ble_access);
        remoteAccessLayout = findViewById(R.id.ll_remote_access);
        remoteAccessTitle = findViewById(R.id.tv_remote_access);
        avi = findViewById(R.id.avi);

    }

    /**
     * beaconTurnOff and beaconOffLayout both route to onClickBeaconTurnOff, so either one stops
     * scanning.
     */
    private void initListener() {
        quickAccessTurnOn.setOnClickListener(this);
        beaconTurnOff.setOnClickListener(this);
        beaconOffLayout.setOnClickListener(this);
        bleAccess.setOnClickListener(this);
        remoteAccessTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids without a case do nothing.
        switch (view.getId()) {
            case R.id.card_quick_access_turn_on:
                onClickBeaconTurnOn();
                break;
            case R.id.ll_beacon_off_layout:
                onClickBeaconTurnOff();
                break;
            case R.id.tv_beacon_turn_off:
                onClickBeaconTurnOff();
                break;
            case R.id.tv_ble_access:
                onClickBleAccess();
                break;
            case R.id.tv_remote_access:
                onClickRemoteAccess();
                break;
        }
    }

    /**
     * Shows the remote panel, hides the Bluetooth panel and swaps the tab colours.
     * onClickBleAccess is its mirror, and the two must set opposite states or the tab highlight
     * and the visible panel stop agreeing.
     */
    private void onClickRemoteAccess() {
        bleAccessLayout.setVisibility(View.GONE);
        remoteAccessLayout.setVisibility(View.VISIBLE);
        remoteAccessTitle.setBackground(getResources().getDrawable(R.drawable.remote_access_text_orange));
        remoteAccessTitle.setTextColor(getResources().getColor(R.color.white));
        bleAccess.setTextColor(getResources().getColor(R.color.dark_black));
        bleAccess.setBackground(getResources().getDrawable(R.drawable.ble_access_text_gray));
    }

    /**
     * Mirror of onClickRemoteAccess: the Bluetooth panel is visible, the remote panel is hidden,
     * and the Bluetooth tab gets the orange background.
     */
    private void onClickBleAccess() {
        bleAccessLayout.setVisibility(View.VISIBLE);
        remoteAccessLayout.setVisibility(View.GONE);
        remoteAccessTitle.setTextColor(getResources().getColor(R.color.dark_black));
        bleAccess.setTextColor(getResources().getColor(R.color.white));
        bleAccess.setBackground(getResources().getDrawable(R.drawable.ble_access_text_orange));
        remoteAccessTitle.setBackground(getResources().getDrawable(R.drawable.remote_access_text_gray));
    }

    /**
     * The QUICK_ACCESS preference is stored first, because discoverBeacons and bluetoothReceiver
     * both refuse to scan unless it is true.
     */
    private void onClickBeaconTurnOn() {
        PreferenceUtility.putBooleanKeyValue(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", true);
        /* When Bluetooth of phone is off */
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, the adapter is asked to turn on and the searching text says so.
        // bluetoothReceiver is registered so that discovery starts once the adapter reports
        // STATE_ON. A SecurityException from enable is ignored.
        if (!mBluetoothAdapter.isEnabled()) {
            try {
                mBluetoothAdapter.enable();
            } catch (SecurityException ignored) {}
            searchingBeacon.setText(getString(R.string.turning_bluetooth_on));
            final IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // From API 33 the receiver's export flag is passed explicitly; older versions use the
            // two-argument overload. onPause unregisters this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(bluetoothReceiver, stateChangeFilter, Context.RECEIVER_EXPORTED);
            else registerReceiver(bluetoothReceiver, stateChangeFilter);
        }
        // Without location permission, code 1 asks for it. With permission but location services
        // off, a location request starts. Otherwise the searching view appears, and scanning
        // starts now only if Bluetooth is already on; if not, it waits for bluetoothReceiver.
        if (checkIsLocationPermissionGiven()) {
            if (!StartUpUtility.isLocationEnabled(MyAccessPointsActivity.this)) {
                // Reset so that the next getBeaconCurrentLocation callback is handled and runs
                // discoverBeacons.
                isBeaconLocationUpdated = false;
                new LocationUtilityNew(MyAccessPointsActivity.this, false,
                        true, false, null, geoRange);
            } else {
                quickAccessLayout.setVisibility(View.GONE);
                searchingBeaconLayout.setVisibility(View.VISIBLE);
                beaconTurnOff.setVisibility(View.VISIBLE);
                startAnim();
                if (mBluetoothAdapter.isEnabled())
                    discoverBeacons();
            }
        } else
            checkLocationPermission(1);
    }

    /**
     * mutate gives this screen its own copy of the back drawable's state, so the colour filter
     * does not tint the same drawable where other screens use it. getSupportActionBar can return
     * null, and the catch absorbs that. The navigation click only closes the screen.
     */
    private void setToolbar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        Drawable backButton = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        try {
            getSupportActionBar().setHomeAsUpIndicator(backButton);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Resolves the selected org and location from the intent indexes, each defaulting to 0. With
     * orgIndex 1 and locationIndex 2, orgId comes from the second active org, and locationId and
     * geoRange come from that org's third LocationInfo. Any failure, such as an index past the
     * end, is only printed; the remaining fields stay null and geoRange stays 100.
     */
    private void getIntentValue() {
        try {
            final Intent intent = getIntent();
            if (intent != null) {
                userLocationList = CreateMeetingUtility.getAllActiveOrgUser(MyAccessPointsActivity.this);
                selectedOrgPosition = intent.getIntExtra("orgIndex", 0);
                selectedLocationIndex = intent.getIntExtra("locationIndex", 0);
                orgUserId = userLocationList.get(selectedOrgPosition).getId();
                locationInfoList = userLocationList.get(selectedOrgPosition).getLocationInfo();
                orgId = userLocationList.get(selectedOrgPosition).getOrgId();
                locationId = locationInfoList.get(selectedLocationIndex).getLocationId();
                geoRange = locationInfoList.get(selectedLocationIndex).getGeoRange();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * disableGpsLocation stays 0 if the lookup throws, so the permission logic still runs. When
     * GPS is in use, the first visit only stores the ASK_PERMISSION flag. Each later visit, and
     * each confirmed LocationPermission dialog, calls checkLocationPermission with code 1.
     */
    private void askLocationPermission() {
        int localDisable = 0;
        try {
            localDisable = locationInfoList.get(selectedLocationIndex).getDisableGpsLocation();
        } catch (final Exception e) {

        }
        if (localDisable == 0) {
            if (PreferenceUtility.checkKey(MyAccessPointsActivity.this, ASK_PERMISSION) && PreferenceUtility.getBooleanKeyValue(MyAccessPointsActivity.this, ASK_PERMISSION))
                checkLocationPermission(1);
            else
                PreferenceUtility.putBooleanKeyValue(MyAccessPointsActivity.this, ASK_PERMISSION, true);
        }
    }

    /**
     * Fills the remote-access grid from the selected location's authorized access points. When
     * that list is null or empty, it shows the no-remote-access text instead. A single access
     * point gets a full-width, wrap-height layout. The panel background is the same light gray in
     * both branches.
     */
    private void showRemoteAccess() {
        authorizedApList = locationInfoList.get(selectedLocationIndex).getAuthorizedAp();

        if (authorizedApList != null && authorizedApList.size() > 0) {
            if (this.authorizedApList.size() == 1){
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                remoteAccessRecycler.setLayoutParams(param);
            }
            if (this.authorizedApList.size() > 2) {
                final ViewGroup.LayoutParams params = remoteAccessRecycler.getLayoutParams();
                remoteAccessRecycler.setLayoutParams(params);
            }
            setRemoteAccessRecycler(this.authorizedApList, locationInfoList.get(selectedLocationIndex).getLocationId());
            remoteAccessRecycler.setVisibility(View.VISIBLE);
            noRemoteAccess.setVisibility(View.GONE);
            remoteAccessLayout.setBackgroundColor(getResources().getColor(R.color.light_gray));
        } else {
            remoteAccessLayout.setBackgroundColor(getResources().getColor(R.color.light_gray));
            remoteAccessRecycler.setVisibility(View.GONE);
            noRemoteAccess.setVisibility(View.VISIBLE);
        }
    }

    // remote access recycler
    private void setRemoteAccessRecycler(List<LocationInfo.AuthorizedAp> authorizedApList,final String locationId) {

        // Two flags come from the last stored access for this location. With no stored access, out
        // is true and inside is false. An access at another location gives both false. An access
        // here gives out true, and inside true only when getAgcType() equals In ignoring case.
        // Example: a last access here with type "in" gives out true and inside true.
        boolean isAllowUserOut, isAllowUserInside, isShowAttendenceIn;
        Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = AccessDetailUtility.getLastAccessOfLocation(this, locationId);
        if (accessDetailBean != null && accessDetailBean.getData() != null && accessDetailBean.getData().getLocationId() != null) {
            if (!accessDetailBean.getData().getLocationId().equalsIgnoreCase(locationId)) {
                isAllowUserInside = false;
                isAllowUserOut = false;
            } else {
                isAllowUserOut = true;
                String lastAgc = accessDetailBean.getData().getAgcType();
                if (lastAgc != null && lastAgc.equalsIgnoreCase("In"))
                    isAllowUserInside = true;
                else isAllowUserInside = false;

            }
        } else {
            isAllowUserInside = false;
            isAllowUserOut = true;
        }

        // The attendance-in option follows the inside flag, but is turned off when
        // UserShiftUtility.isShowAttendenceIn() returns true. Example: inside true and that call
        // returning true gives false; inside false gives false without calling it at all.
        isShowAttendenceIn = isAllowUserInside;
        if (isAllowUserInside && isShiftTimeDifferenceGreaterThanHalf()) {
            isShowAttendenceIn = false;
        }

        // The location's rooted-device setting, both flags, and the list returned by
        // AuthorizedApUtility.mergeWithAllAccessPointOrgLocations for this location are passed to
        // the adapter. The grid has three columns.
        int disableRootedScrBroadCast = locationInfoList.get(selectedLocationIndex).getDisableRootedDevice();
        remoteAccessRecycler.setLayoutManager(new GridLayoutManager(MyAccessPointsActivity.this, 3));
        remoteAccessRecycler.setHasFixedSize(true);
        ShowMyAccessPointAdapter adapter = new ShowMyAccessPointAdapter(MyAccessPointsActivity.this,
                AuthorizedApUtility.mergeWithAllAccessPointOrgLocations(this,authorizedApList,locationId),
                locationId, disableRootedScrBroadCast, isAllowUserOut, isShowAttendenceIn, locationInfoList, selectedLocationIndex);
        remoteAccessRecycler.setAdapter(adapter);
    }

    /**
     * Builds a UserShiftUtility for the current location and org user, with this location's shift
     * details and subLocsList, which is empty here. It returns that utility's isShowAttendenceIn()
     * result.
     */
    private boolean isShiftTimeDifferenceGreaterThanHalf() {
        final UserShiftUtility userShiftUtility = new UserShiftUtility(MyAccessPointsActivity.this, locationId, subLocsList,
                locationInfoList.get(selectedLocationIndex).getShiftDetails(), orgUserId);
        return userShiftUtility.isShowAttendenceIn();
    }

    /**
     * Picks the beacon card's sub-views from the current conditions. Only the combination of
     * permission granted, QUICK_ACCESS true, Bluetooth on and location services on gives the
     * searching view with the animation running. Every other combination shows the turn-on prompt.
     * This method only sets views; scanning itself starts in discoverBeacons.
     */
    private void showQuickAccessCard() {
        if (checkIsLocationPermissionGiven()) {
            if (PreferenceUtility.checkKey(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS") && PreferenceUtility.getBooleanKeyValue(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS")) {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled() && StartUpUtility.isLocationEnabled(MyAccessPointsActivity.this)) {
                    beaconCardView.setVisibility(View.VISIBLE);
                    quickAccessLayout.setVisibility(View.GONE);
                    searchingBeaconLayout.setVisibility(View.VISIBLE);
                    beaconFoundLayout.setVisibility(View.GONE);
                    beaconOffLayout.setVisibility(View.GONE);
                    startAnim();
                } else {
                    beaconCardView.setVisibility(View.VISIBLE);
                    quickAccessLayout.setVisibility(View.VISIBLE);
                    beaconFoundLayout.setVisibility(View.GONE);
                    searchingBeaconLayout.setVisibility(View.GONE);
                    beaconOffLayout.setVisibility(View.GONE);
                    stopAnim();
                }
            } else {
                beaconCardView.setVisibility(View.VISIBLE);
                quickAccessLayout.setVisibility(View.VISIBLE);
                beaconFoundLayout.setVisibility(View.GONE);
                searchingBeaconLayout.setVisibility(View.GONE);
                beaconOffLayout.setVisibility(View.GONE);
            }
        } else {
            beaconCardView.setVisibility(View.VISIBLE);
            quickAccessLayout.setVisibility(View.VISIBLE);
            beaconFoundLayout.setVisibility(View.GONE);
            searchingBeaconLayout.setVisibility(View.GONE);
            beaconOffLayout.setVisibility(View.GONE);
        }
    }

    // show beacons found list
    public void showBeaconFoundCards(final List<BeaconDataModel> beaconDataModelList) {
        // Must run on the UI thread, which every caller arranges through runOnUiThread. A
        // non-empty list replaces the search card with a horizontal list of found beacons and
        // shows the off control. An empty list returns to the searching view with the animation
        // running.
        if (!beaconDataModelList.isEmpty()) {
            stopAnim();
            beaconCardView.setVisibility(View.GONE);
            stopAnim();
            beaconFoundLayout.setVisibility(View.VISIBLE);
            beaconOffLayout.setVisibility(View.VISIBLE);
            if (beaconDataModelList.size() == 1){
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                beaconFoundRecycler.setLayoutParams(param);
            }
            if (beaconDataModelList.size() > 2) {
                final ViewGroup.LayoutParams params = beaconFoundRecycler.getLayoutParams();
                beaconFoundRecycler.setLayoutParams(params);
            }
            BeaconFoundAdapter adapter = new BeaconFoundAdapter(this, beaconDataModelList, orgId);
            beaconFoundRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            beaconFoundRecycler.setAdapter(adapter);
        } else {
            beaconCardView.setVisibility(View.VISIBLE);
            searchingBeaconLayout.setVisibility(View.VISIBLE);
            startAnim();
            beaconFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tests the distance from the given point to the stored current coordinates. A geo range of 0
     * means 500 metres, and the comparison is strict: with range 0, a distance of 320 m matches
     * but exactly 500 m does not. Missing or unparsable coordinates throw inside the try and give
     * false; for example, parseDouble on a null preference throws NullPointerException.
     */
    public boolean matchLocation(final String locationLat, final String locationLng) {
        float[] distance = new float[1];
        try {
            int geoRangeProgress = locationInfoList.get(selectedLocationIndex).getGeoRange();
            if (geoRangeProgress == 0) geoRangeProgress = 500;
            Location.distanceBetween(Double.parseDouble(locationLat), Double.parseDouble(locationLng), Double.parseDouble(PreferenceUtility.getValue(MyAccessPointsActivity.this, "CurrentLatitude")), Double.parseDouble(PreferenceUtility.getValue(MyAccessPointsActivity.this, "CurrentLongitude")), distance);
            if (distance[0] < geoRangeProgress) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A permission counts as missing only when HasPermissionUtility and checkSelfPermission both
     * report it as not granted. The method returns true only when neither coarse nor fine location
     * is missing.
     */
    private boolean checkIsLocationPermissionGiven() {
        List<String> permissions = new ArrayList<>();
        if (!HasPermissionUtility.hasPermissions(MyAccessPointsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) && ContextCompat.checkSelfPermission(MyAccessPointsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!HasPermissionUtility.hasPermissions(MyAccessPointsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && ContextCompat.checkSelfPermission(MyAccessPointsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!permissions.isEmpty())
            return false;
        return true;
    }

    /**
     * smoothToShow and smoothToHide animate the loading indicator in and out. discoverBeacons also
     * calls avi.hide directly for an immediate hide.
     */
    void startAnim() {
        avi.smoothToShow();
    }

    void stopAnim() {
        avi.smoothToHide();
    }

    // start bluetooth discovery
    private void discoverBeacons() {
        // Does nothing while the app is in the background or QUICK_ACCESS is off. Otherwise it
        // either starts a location reading and waits, or applies the BLE geo-fence and starts
        // ranging. The reading comes back through getBeaconCurrentLocation, which calls this
        // method again.
        try {
            if (!NotificationBuilderUtility.isAppInBackground(MyAccessPointsActivity.this) && PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS") && PreferenceUtility.getBooleanKeyValue(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS")) {
                // A location reading comes first when Bluetooth is off, location services are off,
                // or DbUtility.isFetchingLocation() returns false. If the user cancelled the
                // settings dialog earlier, no request is made and the turn-on prompt shows again.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled() || !StartUpUtility.isLocationEnabled(MyAccessPointsActivity.this) || !DbUtility.isFetchingLocation()) {
                    if (!isLocationPermissionDenied) {
                        isBeaconLocationUpdated = false;
                        new LocationUtilityNew(MyAccessPointsActivity.this, true,
                                true, false, null, geoRange);
                        searchingBeacon.setText(getString(R.string.fetching_location_dot));
                        // Shows the 15-second countdown. getBeaconCurrentLocation cancels it when
                        // a reading arrives; otherwise its onFinish shows the could-not-fetch
                        // alert.
                        setCountdown();
                    }else {
                        beaconCardView.setVisibility(View.VISIBLE);
                        searchingBeaconLayout.setVisibility(View.GONE);
                        startAnim();
                        quickAccessLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The selected location supplies the coordinates and flags for the BLE
                    // geo-fence below.
                    LocationInfo selectedLocation = locationInfoList.get(selectedLocationIndex);
                    final int disableGpsLocation = locationInfoList.get(selectedLocationIndex).getDisableGpsLocation();
                    // The BLE geo-fence applies only when the location has geoFencingBle 1 and GPS
                    // is not disabled. In that case the phone must be within matchLocation's range
                    // of the location's coordinates before any scan, and a location without
                    // coordinates stops here with a message.
                    if (locationInfoList.get(selectedLocationIndex).getGeoFencingBle() == 1 && disableGpsLocation == 0) {
                        final String sourceLatitude, sourceLongitude;
                        if (selectedLocation.getLatitude() != null && selectedLocation.getLongitude() != null) {
                            sourceLatitude = selectedLocation.getLatitude();
                            sourceLongitude = selectedLocation.getLongitude();
                        } else {
                            searchingBeacon.setText(getString(R.string.no_location_information_found_to_match));
                            avi.hide();
                            return;
                        }
                        // Outside range: after 2 seconds the message changes and
                        // isBeaconLocationUpdated is reset, so a later beacon reading runs this
                        // method again. Only the first outside-range pass starts a new location
                        // request, because isBeaconFetchingLocation stays true afterwards.
                        if (!matchLocation(sourceLatitude, sourceLongitude)) {
                            searchingBeacon.setText(getString(R.string.bluetooth_access_not_available_outside));
                            avi.hide();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchingBeacon.setText(getString(R.string.outside_premise_trying_again));
                                    isBeaconLocationUpdated = false;
                                }
                            }, 2000);
                            if(!isBeaconFetchingLocation) {
                                isBeaconFetchingLocation = true;
                                new LocationUtilityNew(MyAccessPointsActivity.this, true,
                                        true, false, null, geoRange);
                            }
                            return;
                        }
                    }
                    // Scanning view: the in-card turn-off text hides, and the separate off layout
                    // stays available to stop scanning.
                    beaconTurnOff.setVisibility(View.GONE);
                    beaconOffLayout.setVisibility(View.VISIBLE);
                    beaconCardView.setVisibility(View.VISIBLE);
                    searchingBeaconLayout.setVisibility(View.VISIBLE);
                    startAnim();
                    beaconFoundLayout.setVisibility(View.GONE);
                    // The local, in-range and far-distance beacon lists are cleared so that
                    // results from an earlier scan cannot appear in this one.
                    BeaconUtility.setLocalBeaconList(null);
                    DbUtility.setInRangeList(null);
                    BeaconUtility.setFarDistanceBeaconList(null);
                    searchingBeacon.setText(getString(R.string.searching_dot));
                    /* Show the last discovered beacon if it was found recently */
                    showBeaconIfFound10SecAgo();
                    // A failure to start ranging is only printed, and the searching view stays on
                    // screen.
                    try {
                        startBeaconRanging();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // start altbeacon library ranging
    private void startBeaconRanging() {
        // The location's beacons are fetched as ranging starts, so a ranged one is found in the DB.
        makeServerCallToGetBeacon();
        // Each scan gets a new BeaconUtility with empty state. BeaconManager is the single
        // per-application instance, so parsers added to it persist across scans. Adding the layout
        // only when the list does not already contain it keeps repeated scans from stacking
        // parsers. bind leads to onBeaconServiceConnect, and onPause and onClickBeaconTurnOff
        // unbind it.
        beaconUtility = new BeaconUtility();
        beaconManager = BeaconManager.getInstanceForApplication(MyAccessPointsActivity.this);
        BeaconParser parser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        if (!beaconManager.getBeaconParsers().contains(parser))
            beaconManager.getBeaconParsers().add(parser);
        beaconManager.bind(MyAccessPointsActivity.this);
    }

    @Override
    public void onBeaconServiceConnect() {
        // Created here when still null, so the range callback always has a BeaconUtility. A
        // missing or empty beacon UUID on the location falls back to the fixed default identifier.
        if (beaconUtility == null) beaconUtility = new BeaconUtility();
        String beaconUuid = locationInfoList.get(selectedLocationIndex).getBeaconUuid();
        if (beaconUuid == null || beaconUuid.equals("")) {
            beaconUuid = "35303264-3431-6130-2d38-3764302d3131";
        }
        // The region fixes only the first identifier. Null second and third identifiers match any
        // value, so every beacon with that UUID is ranged.
        Region region = new Region("findingBeacons", Identifier.parse(beaconUuid), null, null);

        // Clearing earlier notifiers keeps repeated binds from adding the same callback several
        // times, which would report each beacon more than once per cycle.
        beaconManager.removeAllRangeNotifiers();

        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                // Empty cycles are skipped. Otherwise every beacon goes to BeaconUtility with its
                // second, third and first identifiers, distance, org, location and Bluetooth
                // address, and matches come back through onBeaconFoundListener. synchronized(this)
                // locks the RangeNotifier instance, so the cycles this notifier handles run one at
                // a time.
                if (beacons.size() > 0) {
                    synchronized (this) {
                        for (final Beacon beacon : beacons)
                            beaconUtility.onBeaconDiscovered(beacon.getId2().toString(),
                                    beacon.getId3().toString(),
                                    beacon.getId1().toString(),
                                    beacon.getDistance(),
                                    MyAccessPointsActivity.this,
                                    orgId,
                                    locationId,
                                    MyAccessPointsActivity.this, beacon.getBluetoothAddress());
                    }
                }
            }
        });

        try {
            // A RemoteException from starting ranging is ignored, which leaves the searching view
            // waiting.
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException ignored) {
        }

    }

    @Override
    public void onBeaconFoundListener(final List<BeaconDataModel> beaconDataModelList) {
        // Null or empty lists are dropped, so a cycle without matches leaves the current cards on
        // screen. Non-empty lists are shown on the UI thread.
        if (beaconDataModelList != null && !beaconDataModelList.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBeaconFoundCards(beaconDataModelList);
                }
            });
        }
    }

    // call UI to show beacon found
    private void showBeaconIfFound10SecAgo() {
        // Reuses the last beacon found if DateAndTimeUtility.lastBeaconTimeValidation accepts its
        // stored time. A local database beacon is kept only when its major, minor and location id
        // all equal the stored values and that stored location is this screen's. A beacon last
        // seen at another location is therefore not shown here.
        if (PreferenceUtility.checkKey(MyAccessPointsActivity.this, "LAST_BEACON_FOUND_MAJOR")) {
            final String major = PreferenceUtility.getValue(MyAccessPointsActivity.this, "LAST_BEACON_FOUND_MAJOR");
            final String minor = PreferenceUtility.getValue(MyAccessPointsActivity.this, "LAST_BEACON_FOUND_MINOR");
            final String locIdFromDb = PreferenceUtility.getValue(MyAccessPointsActivity.this, "LAST_BEACON_FOUND_LOCID");
            if (DateAndTimeUtility.lastBeaconTimeValidation(MyAccessPointsActivity.this)) {
                final List<BeaconDataModel> allBeaconFromLocalDb = MyDbHelper.getInstance(MyAccessPointsActivity.this).getBeaconValueFromDatabase();
                List<BeaconDataModel> beaconFoundList = new ArrayList<>();
                if (allBeaconFromLocalDb != null) {
                    for (int i = 0; i < allBeaconFromLocalDb.size(); i++) {
                        if (major.equals(allBeaconFromLocalDb.get(i).getMajor()) &&
                                minor.equals(allBeaconFromLocalDb.get(i).getMinor()) &&
                                locIdFromDb.equalsIgnoreCase(allBeaconFromLocalDb.get(i).getLocationId())
                                && locIdFromDb.equalsIgnoreCase(locationId)) {
                            beaconFoundList.add(allBeaconFromLocalDb.get(i));
                        }
                    }
                    if (!beaconFoundList.isEmpty()) {
                        final List<BeaconDataModel> finalBeaconFoundList = beaconFoundList;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBeaconFoundCards(finalBeaconFoundList);
                            }
                        });
                    }
                }
            }
        }
    }

    // call by location info when beacon access
    @Override
    public void getBeaconCurrentLocation(String currentLat, String currentLng) {
        // Acts once per request: the flag drops later readings until discoverBeacons resets it.
        // The countdown is cancelled and nulled, so neither its onFinish alert nor onResume's
        // restart fires. Discovery then runs again now that a reading exists.
        if (!isBeaconLocationUpdated) {
            isBeaconLocationUpdated = true;
            if (countDownTimerForAccess != null)
                countDownTimerForAccess.cancel();
            countDownTimerForAccess = null;
            ProgressDialogUtility.dismiss();
            discoverBeacons();
        }
    }

    /* Get location permission */
    private void checkLocationPermission(int code) {
        // Code 1 comes from startup and beacon flows, and code 2 from access-point taps;
        // onRequestPermissionsResult replays a tap only for code 2. When both permissions are
        // already granted, a location reading starts instead, unless the settings dialog was
        // cancelled earlier.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!HasPermissionUtility.hasPermissions(MyAccessPointsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) && ContextCompat.checkSelfPermission(MyAccessPointsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!HasPermissionUtility.hasPermissions(MyAccessPointsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && ContextCompat.checkSelfPermission(MyAccessPointsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), code);
        } else {
            if (!isLocationPermissionDenied) new LocationUtilityNew(this, true, false, false, null, geoRange);
        }
    }

    @Override
    public void isCurrentLocationMock(boolean isMock) {
        // The alert is built on the UI thread and skipped while the activity is finishing, so no
        // dialog is attached to a closing window.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, "Error in fetching location", "It seems you are using mock location feature from developer setting. Please uninstall the uninstall the Mock Location app you are using then continue.");
                }
            }
        });
    }

    /**
     * Wires the bottom bar. "More" returns to the home screen with ShowHome and closes this one.
     * "My profile" opens the pass-location screen with visitorPass 1. The two QR items open their
     * screens. setGroupCheckable(0, false, true) makes group 0 non-checkable, so no item stays
     * highlighted.
     */
    private void setBottomNavigationViewListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_more:
                                startActivity(new Intent(MyAccessPointsActivity.this, TruMeHomeActivity.class).putExtra("ShowHome", true));
                                finish();
                                break;

                            case R.id.action_my_profile:
                                final Intent variablePassIntent = new Intent(MyAccessPointsActivity.this, RequestPassSelectLocation.class);
                                variablePassIntent.putExtra("visitorPass", 1);
                                startActivity(variablePassIntent);
                                startScreenAnimation();
                                break;

                            case R.id.action_show_qr:
                                startActivity(new Intent(MyAccessPointsActivity.this, ProfileQrCodeActivity.class));
                                break;

                            case R.id.action_scan_qr:
                                startActivity(new Intent(MyAccessPointsActivity.this, ScanQrActivity.class));
                                break;
                        }
                        return true;
                    }
                });
        bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
    }

    @Override
    protected void onPause() {
        // Releases what this screen registered while visible: the Bluetooth and sync receivers,
        // the beacon binding (unbinding stops ranging), the network receiver and the local
        // accuracy receiver. Each unregister sits in a try, because unregistering a receiver that
        // was never registered throws. isLocTrackingCallingServer is set true here, and a reply
        // with an empty name clears it.
        isLocTrackingCallingServer = true;
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (beaconManager != null)
            beaconManager.unbind(MyAccessPointsActivity.this);

        try {
            if (myBroadcastReceiver != null)
                unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mySyncFailedBroadcastReceiver != null)
                unregisterReceiver(mySyncFailedBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The countdown is cancelled but its reference is kept. onResume sees it non-null and
            // starts a fresh 15-second countdown.
            if (countDownTimerForAccess != null)
                countDownTimerForAccess.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (networkStateChangeReceiver != null)
                unregisterReceiver(networkStateChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nulled after unregistering, so a second pause skips this block.
        if (locationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationBroadcastReceiver);
            locationBroadcastReceiver = null;
        }
        super.onPause();
    }

    /**
     * overridePendingTransition applies to the activity start just made, so it is called right
     * after startActivity.
     */
    private void startScreenAnimation() {
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }

    /* Get QR code response after Access Scan from server */
    private void handleAccessQRResponse(String response, String encryptionKey, boolean isRemoteResponse) {
        // The reply nests msg.requestProcesses.response, which is decrypted with the request's
        // key. Status 1 stores the access detail as the last access, starts or stops tracking as
        // flagged, and shows responseBase64 on the result screen. Statuses 0, 4 and 5 show
        // errorBase64. Other statuses do nothing. An empty decryption shows msg.error's code and
        // message, and any JSON error shows a generic dialog.
        try {
            final JSONObject msgJsonObject = new JSONObject(response).getJSONObject("msg");
            final JSONObject requestProcesses = msgJsonObject.getJSONObject("requestProcesses");
            final String encryptedResponse = requestProcesses.getString("response");
            final String decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, encryptionKey);

            if (decryptedResponse != null && !decryptedResponse.equals("")) {
                final JSONObject accessJSONObject = new JSONObject(decryptedResponse);
                final String status = accessJSONObject.getString("status");

                switch (status) {
                    case "1":
                        try {
                            final List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetail = new ArrayList<>();
                            final JSONObject accessDetailObject = accessJSONObject.getJSONObject("accessDetail");
                            accessDetail.add(GsonUtility.getInstance().fromJson(String.valueOf(accessDetailObject), Sync_RqProcessResponseModel.AccessDetailBean.class));

                            // The saved last access is what setRemoteAccessRecycler reads to
                            // decide the in and out flags the next time the grid is built.
                            if (!accessDetail.isEmpty())
                                SaveSyncDataUtility.CompareDataTask.saveLastAccess(MyAccessPointsActivity.this, accessDetail);

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Tracking starts when flagged and the service is not running in both
                            // its background and foreground states. A stop flag stops tracking.
                            // Both flags come from the attendance checks made at tap time.
                            if (isStartLocationTracking && (!ServiceUtility.serviceIsRunningInBackground(MyAccessPointsActivity.this, LocationUpdatesService.class) ||
                                    !ServiceUtility.serviceIsRunningInForeground(MyAccessPointsActivity.this, LocationUpdatesService.class)))
                                startLocationTracking();

                            if (isStopLocationTracking)
                                stopLocationTracking();

                            final String base64Response = accessJSONObject.getString("responseBase64");

                            // An empty image opens no screen. A non-empty one also saves the last
                            // access date read by DateAndTimeUtility.
                            if (!base64Response.equals("")) {
                                DateAndTimeUtility.saveLastAccessDate(MyAccessPointsActivity.this);
                                startActivity(new Intent(MyAccessPointsActivity.this, ScanQrResultActivity.class).putExtra("image", base64Response));
                                startScreenAnimation();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "0":
                    case "4":
                    case "5":
                        // Failure statuses carry their own image, which is shown on the same
                        // result screen.
                        final String image = accessJSONObject.getString("errorBase64");

                        startActivity(new Intent(MyAccessPointsActivity.this, ScanQrResultActivity.class).putExtra("image", image));
                        startScreenAnimation();
                        break;
                }
            } else {
                // Reached when decryption gives null or an empty string. The error object must
                // then exist; if it does not, the JSONException path shows the generic dialog.
                final JSONObject errorObject = msgJsonObject.getJSONObject("error");
                final String code = errorObject.getString("code");
                final String message = errorObject.getString("message");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, "Error " + code, message);
                    }
                });
            }
        } catch (final JSONException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, "Error", "Invalid message from server. Please try again later.");
                }
            });

            e.printStackTrace();
        }
    }

    // start location tracking if the shift has started
    private void startLocationTracking() {
        // Tracking starts only within the current shift. Clearing the tracking preferences first
        // makes the duration shown by checkEmpAdditionalLocation count from this session.
        try {
            if (isShiftStarted()) {
                setLocationTrackingToDefault();
                ServiceUtility.startLocationTracking(this, mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when UserShiftUtility reports, for this location, that the shift has started and
     * the current time is not past the shift end hours.
     */
    private boolean isShiftStarted() {
        final UserShiftUtility userShiftUtility = new UserShiftUtility(MyAccessPointsActivity.this, locationId, subLocsList,
                locationInfoList.get(selectedLocationIndex).getShiftDetails(),orgUserId);
        boolean isTimeGreaterThanShiftEndHours = userShiftUtility.isTimeGreaterThanShiftEndHours();
        /* Whether the current user's shift is started or not */
        final boolean isShiftStarted = userShiftUtility.isShiftStarted();
        return !isTimeGreaterThanShiftEndHours && isShiftStarted;
    }

    /**
     * Clears the tracking preferences before stopping, so a later start begins without a stale
     * first or last track time.
     */
    private void stopLocationTracking() {
        try {
            setLocationTrackingToDefault();
            ServiceUtility.stopLocationTracking(this, mServiceConnection);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FIRST_LOCATION_TRACK and LAST_LOCATION_TRACK feed the duration label in
     * checkEmpAdditionalLocation.
     */
    private void setLocationTrackingToDefault() {
        PreferenceUtility.removeKey(this, "FIRST_LOCATION_TRACK");
        PreferenceUtility.removeKey(this, "LAST_LOCATION_TRACK");
        PreferenceUtility.removeKey(this, "LAST_LOCATION_TRACK_LATITUDE");
    }

    // open biometric
    public void openBiometricForBleAccess(int position, BeaconDataModel beaconDataModel) {
        // Sets beacon mode, with the remote, biometric and face flags all false, and keeps the
        // beacon so that openBiometric's success callback opens its gate.
        isRemoteAccess = false;
        isBiometricAccess = false;
        isFaceAccess = false;
        isBleBiometricAccess = true;
        this.beaconDataModel = beaconDataModel;
       openBiometric();
    }

    // call biometric to get access
    public void openBiometricToGetAccess(List<LocationInfo.AuthorizedAp> authorizedApList, int position) {
        // Phone-biometric tap. Without internet, only an alert is shown. With GPS disabled for the
        // location, the prompt opens directly. Otherwise the tap needs location permission (code 2
        // replays it), an accepted last reading (otherwise a new one is fetched and
        // getCurrentLocation replays the tap) and a geo match. A match sets the tracking flags and
        // opens the prompt.
        if (InternetConnectionUtility.isInternetConnected(this)) {
            int disableGpsLocation = locationInfoList.get(selectedLocationIndex).getDisableGpsLocation();
            isRemoteAccess = false;
            isBiometricAccess = true;
            isFaceAccess = false;
            isBleBiometricAccess = false;
            getAccessAdapterPosition = position;
            accessPointList = authorizedApList;
            LocationInfo.AuthorizedAp accessPointDetail = authorizedApList.get(position);
            if (disableGpsLocation == 0) {
                if (checkIsLocationPermissionGiven()) {
                    if (DateAndTimeUtility.lastAccessTimeValidation(this)) {
                        int geoFencingLocation = locationInfoList.get(selectedLocationIndex).getGeoFencingLocation();
                        int deviation = locationInfoList.get(selectedLocationIndex).getGeoFencing();

                        // Radius: the location's geo range, replaced by the access point's own
                        // range when that is above 0. Example: location range 200 with access
                        // point range 50 gives 50; an access point range of 0 keeps 200.
                        int locationGranularDiff = locationInfoList.get(selectedLocationIndex).getGeoRange();
                        String accessLat = accessPointDetail.getLatitude();
                        String accessLng = accessPointDetail.getLongitude();
                        // An access point without coordinates is measured from the location's
                        // coordinates.
                        if (accessLat == null || accessLng == null) {
                            accessLat = locationInfoList.get(selectedLocationIndex).getLatitude();
                            accessLng = locationInfoList.get(selectedLocationIndex).getLongitude();
                        }
                        int granularDifference = accessPointDetail.getGeoRangeAP();
                        if (granularDifference > 0) {
                            locationGranularDiff = granularDifference;
                        }
                        String currentLat = PreferenceUtility.getValue(this, "CurrentLatitude");
                        String currentLng = PreferenceUtility.getValue(this, "CurrentLongitude");
                        // Distance is checked only when geoFencingLocation is 1 and geoFencing is
                        // not 2; any other combination counts as matched. Example:
                        // geoFencingLocation 1 with geoFencing 2 passes without measuring.
                        boolean isGeoRangeMatched = geoFencingLocation == 1 && deviation != 2 ? MatchLocationUtility.isGeoRangeMatched(accessLat, accessLng, currentLat, currentLng, locationGranularDiff) : true;
                        if (isGeoRangeMatched) {
                            try {
                                String openAccessPointType = authorizedApList.get(position).getType();
                                String lastAccessPointType = authorizedApList.get(position).getEntryType();
                                // For an attendance point at a location with tracking mode 2,
                                // entry type In means tracking starts after a successful access,
                                // and any other entry type means it stops. handleAccessQRResponse
                                // acts on these flags when the reply arrives.
                                if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                    if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                        if (lastAccessPointType.equalsIgnoreCase("In")) {
                                            isStopLocationTracking = false;
                                            isStartLocationTracking = true;
                                        } else {
                                            isStartLocationTracking = false;
                                            isStopLocationTracking = true;
                                        }
                                    }
                                }
                                openBiometric();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Fallback when outside range. An additional location counts only
                                // if it is not deleted, has status 1, belongs to this location id
                                // and lies within the same radius. The first match ends the
                                // search.
                                List<EmpAdditionalLocationModel> empLocationList = DbUtility.getEmpAdditionalLocation(MyAccessPointsActivity.this);
                                if (!empLocationList.isEmpty()) {
                                    boolean isEmpLocationMatched = false;
                                    for (int i = 0; i < empLocationList.size(); i++) {
                                        if (empLocationList.get(i).getDeleted() == 0 &&
                                                empLocationList.get(i).getData().getStatus() == 1 &&
                                                empLocationList.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                                            if (MatchLocationUtility.isGeoRangeMatched(empLocationList.get(i).getData().getLat(), empLocationList.get(i).getData().getLng(), currentLat, currentLng, locationGranularDiff)) {
                                                isEmpLocationMatched = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isEmpLocationMatched) {
                                        try {
                                            String openAccessPointType = authorizedApList.get(position).getType();
                                            String lastAccessPointType = authorizedApList.get(position).getEntryType();
                                            if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                                if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                                    if (lastAccessPointType.equalsIgnoreCase("In")) {
                                                        isStopLocationTracking = false;
                                                        isStartLocationTracking = true;
                                                    } else {
                                                        isStartLocationTracking = false;
                                                        isStopLocationTracking = true;
                                                    }
                                                }
                                            }
                                            openBiometric();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // No additional location matched, so the alert shows the
                                        // last stored coordinates and update time. The time
                                        // becomes NA when it is missing, empty or the string
                                        // "false"; the coordinates become NA only when both are
                                        // null.
                                        ProgressDialogUtility.dismiss();
                                        String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                        String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                        String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                        if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                            updatedTime = "NA";
                                        if (lat == null && lng == null) {
                                            lat = "NA";
                                            lng = "NA";
                                        }
                                        String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                        AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                                    }
                                } else {
                                    // No additional locations are stored, so the same
                                    // outside-premise alert is shown.
                                    ProgressDialogUtility.dismiss();
                                    String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                    String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                    String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                    if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                        updatedTime = "NA";
                                    if (lat == null && lng == null) {
                                        lat = "NA";
                                        lng = "NA";
                                    }
                                    String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                                }
                            } catch (Exception e) {
                                // Any exception in the fallback also ends in the outside-premise
                                // alert, after dismissing the progress dialog.
                                e.printStackTrace();
                                ProgressDialogUtility.dismiss();
                                String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                    updatedTime = "NA";
                                if (lat == null && lng == null) {
                                    lat = "NA";
                                    lng = "NA";
                                }
                                String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                            }
                        }
                    } else {
                        // The last reading was rejected. isLocationUpdated lets getCurrentLocation
                        // handle the next reading, where isBiometricAccess routes it back to
                        // openBiometric; the countdown covers the wait.
                        isLocationUpdated = true;
                        ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
                        setCountdown();
                        new LocationUtilityNew(MyAccessPointsActivity.this, false,
                                false, true, null, geoRange);

                    }
                } else
                    checkLocationPermission(2);
            } else
                openBiometric();
        } else
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.no_internet),
                    getString(R.string.no_internet_connection_available));

    }

    private void openBiometric() {
        // The prompt is shown only when canAuthenticate reports success. Each known failure gets
        // its own alert, and any other result shows nothing. The callbacks run on the main
        // executor, so they can touch views and dialogs directly.
        ProgressDialogUtility.dismiss();
        int authenticable = 0;
        switch (BiometricManager.from(this).canAuthenticate()) {
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                AlertDialogBuilderUtility.createAlertDialog(this, "Error", "You cannot use this feature. Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                AlertDialogBuilderUtility.createAlertDialog(this, "Error", "No biometric added. Please biometric to continue using this feature.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                AlertDialogBuilderUtility.createAlertDialog(this, "Error", "You cannot use this feature. No biometric features available on this device.");
                break;
            case BiometricManager.BIOMETRIC_SUCCESS:
                authenticable = 1;
                break;
            default:
                break;
        }
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(MyAccessPointsActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, "Error", "Authentication error: " + errString);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                ProgressDialogUtility.dismiss();
                ProgressDialogUtility.show(MyAccessPointsActivity.this, getString(R.string.processing_dot));
                // Phone-biometric mode sends a remote request built from the serial number, access
                // point, lat,lng and current milliseconds, joined by |, for example
                // SN1|2|12.5,77.4|<millis>. The pending request id and error code go with it and
                // are then reset, so each is sent only once.
                if (isBiometricAccess) {
                    LocationInfo.AuthorizedAp accessPointDetail;
                    accessPointDetail = accessPointList.get(getAccessAdapterPosition);
                    String lat = PreferenceUtility.getValue(MyAccessPointsActivity.this, "CurrentLatitude");
                    String lng = PreferenceUtility.getValue(MyAccessPointsActivity.this, "CurrentLongitude");
                    String requestData = accessPointDetail.getSerialNo() + "|" +
                            accessPointDetail.getAccessPt() + "|" + lat + "," + lng + "|" + System.currentTimeMillis();
                    ServerCallUtility_New.sendBiometricRemoteRequest(MyAccessPointsActivity.this,
                            requestData,lat, lng, requestIdAccessPoint, errorCodeAccesspoint);
                    errorCodeAccesspoint = 0;
                    requestIdAccessPoint = "";
                }else {
                    // In any other mode with a stored beacon, this opens that beacon's gate and
                    // then drops the beacon so a later prompt cannot reuse it. A prompt with
                    // neither phone-biometric mode nor a stored beacon sends nothing.
                    if (beaconDataModel != null) {
                        BeaconUtility.openAgcGate(MyAccessPointsActivity.this, beaconDataModel.getMajor(),beaconDataModel.getMinor(), beaconDataModel.getEventId(), beaconDataModel.getType()
                          ,beaconDataModel.getDiscoveryTime(),beaconDataModel.getSerialNo(), Integer.parseInt(beaconDataModel.getAccessNo()),beaconDataModel.getAgcId(),beaconDataModel.getLocationId(), orgId);
                        beaconDataModel = null;
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });
        // BiometricPrompt requires negative button text when device credentials are not allowed.
        // setConfirmationRequired(true) asks for an explicit confirm after a passive biometric
        // such as a face.
        BiometricPrompt.PromptInfo promptInfo =
                new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Touch ID for truMe ")
                        .setSubtitle("Authentication is required to continue")
                        .setDescription("Place your finger on the fingerprint scanner to get access")
                        .setNegativeButtonText("Cancel")
                        .setConfirmationRequired(true)
                        .build();
        // The prompt is always built but shown only when authenticable was set by
        // BIOMETRIC_SUCCESS.
        if (authenticable != 0)
            biometricPrompt.authenticate(promptInfo);
    }

    // open access
    public void getAccessPointPosition(List<LocationInfo.AuthorizedAp> authorizedApList, int position) {
        // Plain remote-access tap. It passes the same gates as openBiometricToGetAccess (internet,
        // permission, accepted reading, geo match with the additional-location fallback) but ends
        // by sending the remote request itself. isBiometricAccess is not reset here; the readers
        // test isRemoteAccess first, so this tap still takes that route.
        LocationInfo.AuthorizedAp openAccessPointDetail;
        String latitude;
        String longitude;
        try {
            if (InternetConnectionUtility.isInternetConnected(this)) {
                int disableGpsLocation = locationInfoList.get(selectedLocationIndex).getDisableGpsLocation();
                isRemoteAccess = true;
                isFaceAccess = false;
                getAccessAdapterPosition = position;
                accessPointList = authorizedApList;
                LocationInfo.AuthorizedAp accessPointDetail = authorizedApList.get(position);
                if (disableGpsLocation == 0) {
                    if (checkIsLocationPermissionGiven()) {
                        if (DateAndTimeUtility.lastAccessTimeValidation(this)) {
                            int geoFancingIndex = locationInfoList.get(selectedLocationIndex).getGeoFencingLocation();
                            int deviation = locationInfoList.get(selectedLocationIndex).getGeoFencing();

                            int locationGranularDiff = locationInfoList.get(selectedLocationIndex).getGeoRange();
                            latitude = accessPointDetail.getLatitude();
                            longitude = accessPointDetail.getLongitude();
                            int granularDifference = accessPointDetail.getGeoRangeAP();

                            if (granularDifference > 0) {
                                locationGranularDiff = granularDifference;
                            }
                            if (latitude == null || longitude == null) {
                                latitude = locationInfoList.get(selectedLocationIndex).getLatitude();
                                longitude = locationInfoList.get(selectedLocationIndex).getLongitude();
                            }

                            String currentLat = PreferenceUtility.getValue(this, "CurrentLatitude");
                            String currentLng = PreferenceUtility.getValue(this, "CurrentLongitude");
                            // Same geo-fence rule and radius choice as in
                            // openBiometricToGetAccess.
                            boolean isGeoRangeMatched = geoFancingIndex == 1 && deviation != 2 ? MatchLocationUtility.isGeoRangeMatched(latitude, longitude, currentLat, currentLng, locationGranularDiff) : true;
                            if (isGeoRangeMatched) {
                                try {
                                    openAccessPointDetail = authorizedApList.get(position);
                                    String openAccessPointType = openAccessPointDetail.getType();
                                    String lastAccessPointType = openAccessPointDetail.getEntryType();
                                    if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                        if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                            if (lastAccessPointType.equalsIgnoreCase("In")) {
                                                isStopLocationTracking = false;
                                                isStartLocationTracking = true;
                                            } else {
                                                isStartLocationTracking = false;
                                                isStopLocationTracking = true;
                                            }
                                        }
                                    }

                                    // isRemoteAccessCallingServer allows one remote request in
                                    // flight; a second tap before onReceiveResponseScan clears it
                                    // sends nothing. A null request id is sent as an empty string.
                                    if (!isRemoteAccessCallingServer) {
                                        if (requestIdAccessPoint == null)
                                            requestIdAccessPoint = "";

                                        isRemoteAccessCallingServer = true;
                                        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                                        ServerCallUtility_New.sendRemoteRequest(this, openAccessPointDetail.getSerialNo() + "|" +
                                                        openAccessPointDetail.getAccessPt() + "|" + currentLat + "," + currentLng + "|" +
                                                        System.currentTimeMillis(),
                                                currentLat, currentLng, requestIdAccessPoint, errorCodeAccesspoint);
                                        requestIdAccessPoint = "";
                                        errorCodeAccesspoint = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    List<EmpAdditionalLocationModel> empLocationList = DbUtility.getEmpAdditionalLocation(MyAccessPointsActivity.this);
                                    if (!empLocationList.isEmpty()) {
                                        boolean isEmpLocationMatched = false;
                                        for (int i = 0; i < empLocationList.size(); i++) {
                                            if (empLocationList.get(i).getDeleted() == 0 &&
                                                    empLocationList.get(i).getData().getStatus() == 1 &&
                                                    empLocationList.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                                                if (MatchLocationUtility.isGeoRangeMatched(empLocationList.get(i).getData().getLat(), empLocationList.get(i).getData().getLng(), currentLat, currentLng, locationGranularDiff)) {
                                                    isEmpLocationMatched = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isEmpLocationMatched) {
                                            try {
                                                openAccessPointDetail = authorizedApList.get(position);
                                                String openAccessPointType = openAccessPointDetail.getType();
                                                String lastAccessPointType = openAccessPointDetail.getEntryType();

                                                if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                                    if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                                        if (lastAccessPointType.equalsIgnoreCase("In")) {
                                                            isStopLocationTracking = false;
                                                            isStartLocationTracking = true;
                                                        } else {
                                                            isStartLocationTracking = false;
                                                            isStopLocationTracking = true;
                                                        }
                                                    }
                                                }

                                                // The same single-request guard, written as an early
                                                // return.
                                                if (isRemoteAccessCallingServer) return;
                                                isRemoteAccessCallingServer = true;
                                                ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                                                ServerCallUtility_New.sendRemoteRequest(this, openAccessPointDetail.getSerialNo() + "|" +
                                                                openAccessPointDetail.getAccessPt() + "|" + currentLat + "," + currentLng + "|" +
                                                                System.currentTimeMillis(),
                                                        currentLat, currentLng, requestIdAccessPoint, errorCodeAccesspoint);
                                                requestIdAccessPoint = "";
                                                errorCodeAccesspoint = 0;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Dialogs are skipped while the activity is finishing,
                                            // since its window is being torn down.
                                            if (!isFinishing()) {
                                                ProgressDialogUtility.dismiss();
                                                String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                                String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                                String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                                if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                                    updatedTime = "NA";
                                                if (lat == null && lng == null) {
                                                    lat = "NA";
                                                    lng = "NA";
                                                }
                                                String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                                            }
                                        }
                                    } else {
                                        if (!isFinishing()) {
                                            ProgressDialogUtility.dismiss();
                                            String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                            String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                            String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                            if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                                updatedTime = "NA";
                                            if (lat == null && lng == null) {
                                                lat = "NA";
                                                lng = "NA";
                                            }
                                            String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (!isFinishing()) {
                                        ProgressDialogUtility.dismiss();
                                        String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                        String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                        String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                        if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                            updatedTime = "NA";
                                        if (lat == null && lng == null) {
                                            lat = "NA";
                                            lng = "NA";
                                        }
                                        String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                        AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                                    }
                                }
                            }
                        } else {
                            isLocationUpdated = true;
                            ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
                            setCountdown();
                            new LocationUtilityNew(MyAccessPointsActivity.this, false, false,
                                    true, null, geoRange);
                        }
                    } else
                        checkLocationPermission(2);
                } else {
                    // GPS is disabled for this location, so no permission or geo checks run.
                    // Missing stored coordinates are sent as 0.0,0.0.
                    ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                    String currentLat = PreferenceUtility.getValue(this, "CurrentLatitude");
                    String currentLng = PreferenceUtility.getValue(this, "CurrentLongitude");
                    if (currentLat == null || currentLng == null || currentLat.isEmpty() || currentLng.isEmpty()) {
                        currentLat = "0.0";
                        currentLng = "0.0";
                    }
                    ServerCallUtility_New.sendRemoteRequest(this, accessPointDetail.getSerialNo() + "|" +
                                    accessPointDetail.getAccessPt() + "|" + currentLat + "," + currentLng + "|" +
                                    System.currentTimeMillis(),
                            currentLat, currentLng, requestIdAccessPoint, errorCodeAccesspoint);
                    requestIdAccessPoint = "";
                    errorCodeAccesspoint = 0;
                }
            } else {
                if (!isFinishing())
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.no_internet),
                            getString(R.string.no_internet_connection_available));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    // open face scan to get access
    public void scanFaceToGetAccess(final List<LocationInfo.AuthorizedAp> authorizedApList, final int position, boolean isCheckIn) {
        // Face-scan tap. The gates match the other tap handlers, but instead of calling the server
        // it opens RemoteAccessFaceScan. The access point travels as Gson JSON, together with its
        // position, the org and location indexes, the request id, the error code and the tracking
        // decisions, so the scan screen can complete the access.
        String openAccessPointType, lastAccessPointType;
        int disableGpsLocation = locationInfoList.get(selectedLocationIndex).getDisableGpsLocation();
        LocationInfo.AuthorizedAp openAccessPointDetail;
        isFaceAccess = true; 
        accessPointList = authorizedApList;
        isRemoteAccess = false;
        isBiometricAccess = false;
        this.isCheckIn = isCheckIn;
        getAccessAdapterPosition = position;
        if (disableGpsLocation == 0) {
            if (checkIsLocationPermissionGiven()) {
                if (DateAndTimeUtility.lastAccessTimeValidation(this)) {
                    int geoFancingIndex = locationInfoList.get(selectedLocationIndex).getGeoFencingLocation();
                    int deviation = locationInfoList.get(selectedLocationIndex).getGeoFencing();

                    int locationGranularDiff = locationInfoList.get(selectedLocationIndex).getGeoRange();
                    openAccessPointDetail = authorizedApList.get(getAccessAdapterPosition);
                    String latitude = openAccessPointDetail.getLatitude();
                    String longitude = openAccessPointDetail.getLongitude();
                    if (latitude == null || longitude == null) {
                        latitude = locationInfoList.get(selectedLocationIndex).getLatitude();
                        longitude = locationInfoList.get(selectedLocationIndex).getLongitude();
                    }
                    int granularDifference = openAccessPointDetail.getGeoRangeAP();
                    if (granularDifference > 0) {
                        locationGranularDiff = granularDifference;
                    }
                    String currentLat = PreferenceUtility.getValue(this, "CurrentLatitude");
                    String currentLng = PreferenceUtility.getValue(this, "CurrentLongitude");
                    boolean isGeoRangeMatched = geoFancingIndex == 1 && deviation != 2 ? MatchLocationUtility.isGeoRangeMatched(latitude, longitude, currentLat, currentLng, locationGranularDiff) : true;
                    if (isGeoRangeMatched) {

                        // The tracking decisions are local here and travel as intent extras. The
                        // remote and biometric paths instead set fields that
                        // handleAccessQRResponse reads.
                        boolean startTracking = false, stopTracking = false;
                        openAccessPointType = openAccessPointDetail.getType();
                        lastAccessPointType = openAccessPointDetail.getEntryType();
                        if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                            if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                if (lastAccessPointType.equalsIgnoreCase("In")) {
                                    startTracking = true;
                                } else {
                                    stopTracking = true;
                                }
                            }
                        }
                        // OnClickPosition and AccessPointObject identify the point. OrgIndex and
                        // LocationIndex let the scan screen resolve the same location.
                        // randomVerification is passed as this activity holds it.
                        startActivity(new Intent(MyAccessPointsActivity.this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", position).putExtra("IsCheckIn", isCheckIn)
                                .putExtra("RequestId", requestIdAccessPoint)
                                .putExtra("ErrorCode", errorCodeAccesspoint).putExtra("OrgIndex", selectedOrgPosition)
                                .putExtra("AccessPointObject", GsonUtility.getInstance().
                                        toJson(authorizedApList.get(getAccessAdapterPosition)))
                                .putExtra("LocationIndex", selectedLocationIndex).putExtra("StartTracking", startTracking)
                                .putExtra("StopTracking", stopTracking).putExtra("randomVerification", randomVerification));
                    } else {
                        try {
                            List<EmpAdditionalLocationModel> empLocationList = DbUtility.getEmpAdditionalLocation(MyAccessPointsActivity.this);
                            if (!empLocationList.isEmpty()) {
                                boolean isEmpLocationMatched = false;
                                for (int i = 0; i < empLocationList.size(); i++) {
                                    if (empLocationList.get(i).getDeleted() == 0 &&
                                            empLocationList.get(i).getData().getStatus() == 1 &&
                                            empLocationList.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                                        if (MatchLocationUtility.isGeoRangeMatched(empLocationList.get(i).getData().getLat(), empLocationList.get(i).getData().getLng(), currentLat, currentLng, locationGranularDiff)) {
                                            isEmpLocationMatched = true;
                                            break;
                                        }
                                    }
                                }
                                if (isEmpLocationMatched) {
                                    boolean startTracking = false, stopTracking = false;
                                    openAccessPointType = openAccessPointDetail.getType();
                                    lastAccessPointType = openAccessPointDetail.getEntryType();
                                    if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                        if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                            if (lastAccessPointType.equalsIgnoreCase("In")) {
                                                startTracking = true;
                                            } else {
                                                stopTracking = true;
                                            }
                                        }
                                    }
                                    startActivity(new Intent(MyAccessPointsActivity.this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", position).putExtra("IsCheckIn", isCheckIn)
                                            .putExtra("RequestId", requestIdAccessPoint)
                                            .putExtra("ErrorCode", errorCodeAccesspoint)
                                            .putExtra("OrgIndex", selectedOrgPosition)
                                            .putExtra("AccessPointObject", GsonUtility.getInstance().
                                                    toJson(authorizedApList.get(getAccessAdapterPosition)))
                                            .putExtra("LocationIndex", selectedLocationIndex).putExtra("StartTracking", startTracking)
                                            .putExtra("StopTracking", stopTracking).putExtra("randomVerification", randomVerification));
                                } else {
                                    // Outside-premise failures on this path use the plain string
                                    // resource, while the catch below shows the detailed message
                                    // with the last coordinates.
                                    ProgressDialogUtility.dismiss();
                                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), getString(R.string.remote_access_not_allowed_outside_premise));
                                }
                            } else {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), getString(R.string.remote_access_not_allowed_outside_premise));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProgressDialogUtility.dismiss();
                            String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                            String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                            String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                            if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                updatedTime = "NA";
                            if (lat == null && lng == null) {
                                lat = "NA";
                                lng = "NA";
                            }
                            String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                        }
                    }
                } else {
                    isLocationUpdated = true;
                    ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
                    setCountdown();
                    new LocationUtilityNew(MyAccessPointsActivity.this, false, false, true, null, geoRange);
                }
            } else {
                checkLocationPermission(2);
            }
        } else {
            // GPS disabled: the scan screen opens directly with DisableLocation true and both
            // tracking extras false.
            startActivity(new Intent(MyAccessPointsActivity.this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", position).putExtra("IsCheckIn", isCheckIn)
                    .putExtra("OrgIndex", selectedOrgPosition).putExtra("ErrorCode", errorCodeAccesspoint)
                    .putExtra("OrgIndex", selectedOrgPosition)
                    .putExtra("AccessPointObject", GsonUtility.getInstance().
                            toJson(authorizedApList.get(getAccessAdapterPosition)))
                    .putExtra("LocationIndex", selectedLocationIndex).putExtra("StartTracking", false)
                    .putExtra("StopTracking", false).putExtra("DisableLocation", true));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the settings dialog starts a new reading; the first flag is true only
        // when no access mode is set. RESULT_CANCELED marks location as denied, which stops beacon
        // discovery and checkLocationPermission from fetching, and it resets DbUtility's fetching
        // flag. Result 9 turns off isStartSync.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case RESULT_OK:
                    if (isRemoteAccess) {
                        new LocationUtilityNew(MyAccessPointsActivity.this, false, false, false,
                                null, geoRange);
                    } else if (isFaceAccess)
                        new LocationUtilityNew(MyAccessPointsActivity.this, false, false, false,
                                null, geoRange);
                    else if (isBiometricAccess)
                        new LocationUtilityNew(MyAccessPointsActivity.this, false, false, false,
                                null, geoRange);
                    else
                        new LocationUtilityNew(MyAccessPointsActivity.this, true, false, false,
                                null, geoRange);
                    break;
                case RESULT_CANCELED:
                    isLocationPermissionDenied = true;
                    ProgressDialogUtility.dismiss();
                    DbUtility.setFetchingLocation(false);
                    break;
                case 9:
                    isStartSync = false;
                    break;
            }
        } else if (requestCode == 101 && resultCode == 101) {
            // Request and result code 101 carry a tap to replay. The access point list, position,
            // request id and error code are restored, and the handler for the chosen mode runs
            // again, this time sending the id and code. A missing data intent throws, and the
            // exception is only printed.
            try {
                final List<LocationInfo.AuthorizedAp> authorizedApList = data.getParcelableArrayListExtra("AuthorizedApList");
                final boolean isRemote = data.getBooleanExtra("IsRemote", false);
                final int position = data.getIntExtra("Position", 0);
                // Stored in the fields so that the replayed tap sends them with its request, after
                // which the tap handler resets them.
                requestIdAccessPoint = data.getStringExtra("RequestId");
                errorCodeAccesspoint = data.getIntExtra("ErrorCode", 0);
                boolean isFace, isPhoneBio, checkIn;
                // The modes are exclusive in the order remote, face, phone biometric: IsFace is
                // read only when not remote, and IsPhoneBio only when not face.
                if (!isRemote)
                    isFace = data.getBooleanExtra("IsFace", false);
                else
                    isFace = false;
                if (!isFace) {
                    isPhoneBio = data.getBooleanExtra("IsPhoneBio", false);
                    checkIn = data.getBooleanExtra("IsCheckIn", false);
                } else {
                    isPhoneBio = false;
                    checkIn = data.getBooleanExtra("IsCheckIn", false);
                }
                // Remote takes precedence over face, and face over phone biometric. With none set,
                // nothing is replayed.
                if (isRemote) {
                    getAccessPointPosition(authorizedApList, position);
                } else if (isFace) {
                    scanFaceToGetAccess(authorizedApList, position, checkIn);
                } else if (isPhoneBio)
                    openBiometricToGetAccess(authorizedApList, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // get location info for remote access and geo fencing
    @Override
    public void getCurrentLocation(String currentLat, String currentLng) {
        // Handles one reading per request: whoever asks for the reading sets isLocationUpdated to
        // true, and it is set false here, so later readings are ignored. The countdown is
        // cancelled and cleared first. The pending tap is then re-checked and completed in the
        // mode its flags record.
        if (isLocationUpdated) {
            isLocationUpdated = false;
            try {
                if (countDownTimerForAccess != null)
                    countDownTimerForAccess.cancel();
                countDownTimerForAccess = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProgressDialogUtility.dismiss();
            // The startup fix has no access point to check.
            if (accessPointList.isEmpty()) return;
            int geoFancingIndex = locationInfoList.get(selectedLocationIndex).getGeoFencingLocation();
            int deviation = locationInfoList.get(selectedLocationIndex).getGeoFencing();

            int locationGranularDiff = locationInfoList.get(selectedLocationIndex).getGeoRange();
            // getAccessAdapterPosition must still index accessPointList from the tap that
            // requested this reading.
            String latitude = accessPointList.get(getAccessAdapterPosition).getLatitude();
            String longitude = accessPointList.get(getAccessAdapterPosition).getLongitude();
            if (latitude == null || longitude == null) {
                latitude = locationInfoList.get(selectedLocationIndex).getLatitude();
                longitude = locationInfoList.get(selectedLocationIndex).getLongitude();
            }
            int granularDifference = accessPointList.get(getAccessAdapterPosition).getGeoRangeAP();
            if (granularDifference > 0) {
                locationGranularDiff = granularDifference;
            }
            // The check reads the stored CurrentLatitude and CurrentLongitude preferences,
            // replacing the callback arguments, so it sees the same values the tap handlers use.
            currentLat = PreferenceUtility.getValue(this, "CurrentLatitude");
            currentLng = PreferenceUtility.getValue(this, "CurrentLongitude");
            boolean isGeoRangeMatched = geoFancingIndex == 1 && deviation != 2 ? MatchLocationUtility.isGeoRangeMatched(latitude, longitude, currentLat, currentLng, locationGranularDiff) : true;
            if (isGeoRangeMatched) {
                // Remote mode sends the request when none is pending. Biometric mode opens the
                // prompt. Any other mode is treated as face and opens the scan screen with the
                // saved isCheckIn.
                if (isRemoteAccess) {
                    try {
                        String openAccessPointType, lastAccessPointType;
                        openAccessPointType = accessPointList.get(getAccessAdapterPosition).getType();
                        lastAccessPointType = accessPointList.get(getAccessAdapterPosition).getEntryType();
                        if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                            if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                if (lastAccessPointType.equalsIgnoreCase("In")) {
                                    isStopLocationTracking = false;
                                    isStartLocationTracking = true;
                                } else {
                                    isStartLocationTracking = false;
                                    isStopLocationTracking = true;
                                }
                            }
                        }

                        if (!isRemoteAccessCallingServer) {
                            isRemoteAccessCallingServer = true;
                            ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                            ServerCallUtility_New.sendRemoteRequest(this, accessPointList.get(getAccessAdapterPosition).getSerialNo() + "|" +
                                            accessPointList.get(getAccessAdapterPosition).getAccessPt() + "|" + currentLat + "," + currentLng + "|" +
                                            System.currentTimeMillis(),
                                    currentLat, currentLng, requestIdAccessPoint, errorCodeAccesspoint);
                            requestIdAccessPoint = "";
                            errorCodeAccesspoint = 0;
                            // This return is reached only after sending. A request already pending
                            // falls through to the method's end with nothing sent.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isBiometricAccess) {
                    try {
                        String openAccessPointType, lastAccessPointType;
                        openAccessPointType = accessPointList.get(getAccessAdapterPosition).getType();
                        lastAccessPointType = accessPointList.get(getAccessAdapterPosition).getEntryType();
                        if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                            if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                if (lastAccessPointType.equalsIgnoreCase("In")) {
                                    isStopLocationTracking = false;
                                    isStartLocationTracking = true;
                                } else {
                                    isStartLocationTracking = false;
                                    isStopLocationTracking = true;
                                }
                            }
                        }
                        openBiometric();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    boolean startTracking = false, stopTracking = false;
                    String openAccessPointType, lastAccessPointType;
                    openAccessPointType = accessPointList.get(getAccessAdapterPosition).getType();
                    lastAccessPointType = accessPointList.get(getAccessAdapterPosition).getEntryType();
                    if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                        if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                            if (lastAccessPointType.equalsIgnoreCase("In")) {
                                startTracking = true;
                            } else {
                                stopTracking = true;
                            }
                        }
                    }
                    // The fetching dialog is dismissed before the scan screen opens.
                    ProgressDialogUtility.dismiss();
                    startActivity(new Intent(MyAccessPointsActivity.this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", getAccessAdapterPosition).putExtra("IsCheckIn", isCheckIn)
                            .putExtra("ErrorCode", errorCodeAccesspoint)
                            .putExtra("OrgIndex", selectedOrgPosition)
                            .putExtra("AccessPointObject", GsonUtility.getInstance().
                                    toJson(accessPointList.get(getAccessAdapterPosition)))
                            .putExtra("OrgIndex", selectedOrgPosition)
                            .putExtra("LocationIndex", selectedLocationIndex).putExtra("StartTracking", startTracking)
                            .putExtra("StopTracking", stopTracking));
                }
            } else {
                try {
                    // Outside range: the additional-location fallback and the outside-premise
                    // alerts work as in the tap handlers. A match completes the tap in the same
                    // three modes.
                    List<EmpAdditionalLocationModel> empLocationList = DbUtility.getEmpAdditionalLocation(MyAccessPointsActivity.this);
                    if (!empLocationList.isEmpty()) {
                        boolean isEmpLocationMatched = false;
                        for (int i = 0; i < empLocationList.size(); i++) {
                            if (empLocationList.get(i).getDeleted() == 0 &&
                                    empLocationList.get(i).getData().getStatus() == 1 &&
                                    empLocationList.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                                if (MatchLocationUtility.isGeoRangeMatched(empLocationList.get(i).getData().getLat(), empLocationList.get(i).getData().getLng(), currentLat, currentLng, locationGranularDiff)) {
                                    isEmpLocationMatched = true;
                                    break;
                                }
                            }
                        }
                        if (isEmpLocationMatched) {
                            if (isRemoteAccess) {
                                try {
                                    String openAccessPointType, lastAccessPointType;
                                    openAccessPointType = accessPointList.get(getAccessAdapterPosition).getType();
                                    lastAccessPointType = accessPointList.get(getAccessAdapterPosition).getEntryType();
                                    if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                        if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                            if (lastAccessPointType.equalsIgnoreCase("In")) {
                                                isStopLocationTracking = false;
                                                isStartLocationTracking = true;
                                            } else {
                                                isStartLocationTracking = false;
                                                isStopLocationTracking = true;
                                            }
                                        }
                                    }

                                    if (!isRemoteAccessCallingServer) {
                                        isRemoteAccessCallingServer = true;
                                        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                                        ServerCallUtility_New.sendRemoteRequest(this, accessPointList.get(getAccessAdapterPosition).getSerialNo() + "|" +
                                                        accessPointList.get(getAccessAdapterPosition).getAccessPt() + "|" + currentLat + "," + currentLng + "|" +
                                                        System.currentTimeMillis(),
                                                currentLat, currentLng, requestIdAccessPoint, errorCodeAccesspoint);
                                        requestIdAccessPoint = "";
                                        errorCodeAccesspoint = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (isBiometricAccess) {
                                try {
                                    String openAccessPointType, lastAccessPointType;
                                    openAccessPointType = accessPointList.get(getAccessAdapterPosition).getType();
                                    lastAccessPointType = accessPointList.get(getAccessAdapterPosition).getEntryType();
                                    if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                        if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                            if (lastAccessPointType.equalsIgnoreCase("In")) {
                                                isStopLocationTracking = false;
                                                isStartLocationTracking = true;
                                            } else {
                                                isStartLocationTracking = false;
                                                isStopLocationTracking = true;
                                            }
                                        }
                                    }
                                    openBiometric();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                boolean startTracking = false, stopTracking = false;
                                String openAccessPointType, lastAccessPointType;
                                openAccessPointType = accessPointList.get(getAccessAdapterPosition).getType();
                                lastAccessPointType = accessPointList.get(getAccessAdapterPosition).getEntryType();
                                if (openAccessPointType != null && openAccessPointType.equalsIgnoreCase("Attendance")) {
                                    if (locationInfoList.get(selectedLocationIndex).getLocationTracking() == 2) {
                                        if (lastAccessPointType.equalsIgnoreCase("In")) {
                                            startTracking = true;
                                        } else {
                                            stopTracking = true;
                                        }
                                    }
                                }
                                ProgressDialogUtility.dismiss();
                                startActivity(new Intent(MyAccessPointsActivity.this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", getAccessAdapterPosition).putExtra("IsCheckIn", isCheckIn)
                                        .putExtra("ErrorCode", errorCodeAccesspoint).putExtra("OrgIndex", selectedOrgPosition)
                                        .putExtra("AccessPointObject", GsonUtility.getInstance().
                                                toJson(accessPointList.get(getAccessAdapterPosition)))
                                        .putExtra("OrgIndex", selectedOrgPosition)
                                        .putExtra("LocationIndex", selectedLocationIndex).putExtra("StartTracking", startTracking)
                                        .putExtra("StopTracking", stopTracking));
                            }
                        } else {
                            if (!isFinishing()) {
                                ProgressDialogUtility.dismiss();
                                String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                                String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                                String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                                if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                    updatedTime = "NA";
                                if (lat == null && lng == null) {
                                    lat = "NA";
                                    lng = "NA";
                                }
                                String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                            }
                        }
                    } else {
                        if (!isFinishing()) {
                            ProgressDialogUtility.dismiss();
                            String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                            String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                            String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                            if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                                updatedTime = "NA";
                            if (lat == null && lng == null) {
                                lat = "NA";
                                lng = "NA";
                            }
                            String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        ProgressDialogUtility.dismiss();
                        String lat = PreferenceUtility.getValue(this, "CurrentLatitude");
                        String lng = PreferenceUtility.getValue(this, "CurrentLongitude");
                        String updatedTime = PreferenceUtility.getValue(this, "LastLocUpdate");
                        if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                            updatedTime = "NA";
                        if (lat == null && lng == null) {
                            lat = "NA";
                            lng = "NA";
                        }
                        String message = "Remote Access not allowed outside premise. Last GPS location (" + lat + " , " + lng + ") updated on " + updatedTime;
                        AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.geo_fencing_enabled), message);
                    }
                }
            }
        }
    }

    /**
     * Accuracy failure from LocationUtilityNew. The alert quotes both numbers, for example an
     * accuracy of 85.0 against a limit of 50. It is not cancelable, so it closes only through Ok.
     */
    @Override
    public void getCurrentLocationError(float accuracy, int geoFencing) {
        ProgressDialogUtility.dismiss();
        new AlertDialog.Builder(MyAccessPointsActivity.this)
                .setCancelable(false)
                .setTitle("GPS Location Accuracy")
                .setMessage("Your accuracy is " + (accuracy) + " , which is outside permisible limit of " + geoFencing + " . Please try again.")
                .setPositiveButton("Ok", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).show();
    }

    // ask the user to disable battery optimization
    private void requestChangeBatteryOptimizations() {
        // isIgnoringBatteryOptimizations exists from API 23, hence the version check. The dialog
        // appears only while the app is still optimised. Confirming opens the system's battery
        // optimisation settings, and a device without that screen gets a toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String packageName = getPackageName();
            final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                new AlertDialog.Builder(MyAccessPointsActivity.this)
                        .setCancelable(false)
                        .setTitle("Disable Battery Optimization")
                        .setMessage("Please remove battery restrictions from truMe. We need this for proper functioning of App.\nIf you are still facing issues then read https://dontkillmyapp.com/ and select your manufacturer")
                        .setPositiveButton(R.string.confirm,
                                (dialogInterface, i) -> {
                                    try {
                                        final Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(getApplicationContext(), "Unable to open battery optimisation screen. Please add it manually", Toast.LENGTH_LONG).show();
                                    }
                                    dialogInterface.dismiss();
                                })
                        .setNegativeButton(R.string.cancel,
                                (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
            }

        }
    }

    /* Response from an alert dialog */
    @Override
    public void onReceiveAlertResponse(boolean isConfirmed, String name) {
        // Routes answers by dialog name. LocationPermission retries the permission flow only when
        // confirmed, and DeveloperOption opens developer settings only when confirmed.
        // DOWNLOAD_CERT and SIM act whether or not confirmed: both close every activity in the
        // task, and DOWNLOAD_CERT then starts the splash screen.
        switch (name) {
            case "LocationPermission":
                if (isConfirmed) askLocationPermission();
                break;
            case "DeveloperOption":
                if (isConfirmed) {
                    try {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "DOWNLOAD_CERT":
                finishAffinity();
                startActivity(new Intent(MyAccessPointsActivity.this, SplashScreenActivity.class));
                break;
            case "SIM":
                finishAffinity();
                break;
        }
    }

    /* Message is sent on getting response from server */
    @Override
    public void onReceiveResponse(String response, final String name, final String encryptionKey) {
        // Routes server replies by request name. GET_BEACON_LOCATION_V4 and UPDATE_BEACON only
        // store beacons, while GET_BEACON_LOCATION also shows the matching beacon. Beacon access
        // replies and failures switch to the UI thread before touching dialogs. An empty name
        // clears isLocTrackingCallingServer, and other names are ignored.
        switch (name) {

            case "GET_BEACON_LOCATION_V4":
            case "UPDATE_BEACON":
                onReceiveLocIdFromBeacon(response, encryptionKey, false);
                break;

            case "GET_BEACON_LOCATION":
                onReceiveLocIdFromBeacon(response, encryptionKey, true);
                break;

            case "GET_BEACON_ACCESS_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, getString(R.string.error),
                                getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;

            case "GET_BEACON_ACCESS":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        handleAccessQRResponse(response, encryptionKey, false);
                    }
                });
                break;

            case "":
                isLocTrackingCallingServer = false;
                break;

        }
    }

    /**
     * Sets the tracking labels from a coordinate pair. Within the location's own range, its name
     * is shown and the pin hidden. Otherwise the first active additional location in range is
     * shown as "At :" plus its name. With no match and stored track times, the pin appears and the
     * first access point in range names its zone. Coordinates 0,0 without track times show the
     * off-track duration instead.
     */
    private void checkEmpAdditionalLocation(final String currentLat, final String currentLng) {
        try {
            final boolean isLocationMatched = MatchLocationUtility.isGeoRangeMatched(locationInfoList.get(selectedLocationIndex).getLatitude(),
                    locationInfoList.get(selectedLocationIndex).getLongitude(),
                    currentLat, currentLng, locationInfoList.get(selectedLocationIndex).getGeoRange());
            boolean isEmpLocationMatched = false;
            if (isLocationMatched) {
                String locationName = locationInfoList.get(selectedLocationIndex).getLocationName();
                empLocationTrackName.setText(locationName);
                empLocationTrackName.setVisibility(View.VISIBLE);
                empLocationDuration.setVisibility(View.GONE);
                gpsPinLayout.setVisibility(View.GONE);
                isEmpLocationMatched = true;
            } else {
                List<EmpAdditionalLocationModel> empLocationList = DbUtility.getEmpAdditionalLocation(this);
                if (!empLocationList.isEmpty()) {
                    for (int i = 0; i < empLocationList.size(); i++) {
                        if (empLocationList.get(i).getDeleted() == 0 &&
                                empLocationList.get(i).getData().getStatus() == 1 &&
                                empLocationList.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                            if (MatchLocationUtility.isGeoRangeMatched(empLocationList.get(i).getData().getLat(), empLocationList.get(i).getData().getLng(), currentLat, currentLng, locationInfoList.get(selectedLocationIndex).getGeoRange())) {
                                isEmpLocationMatched = true;
                                String empLocationName = empLocationList.get(i).getData().getLocationName();
                                empLocationTrackName.setText("At : " + empLocationName);
                                // The duration appears only when both FIRST_LOCATION_TRACK and
                                // LAST_LOCATION_TRACK exist, and DateAndTimeUtility.diffTime
                                // formats their difference.
                                gpsPinLayout.setVisibility(View.GONE);
                                //If shared preference has first location track time
                                if (PreferenceUtility.checkKey(this, "FIRST_LOCATION_TRACK")) {
                                    // And last location track time
                                    if (PreferenceUtility.checkKey(this, "LAST_LOCATION_TRACK")) {
                                        // Calculate difference between them
                                        String finalDiff = DateAndTimeUtility.diffTime(PreferenceUtility.getValue(this,
                                                "FIRST_LOCATION_TRACK"), PreferenceUtility.getValue(this, "LAST_LOCATION_TRACK"), this);
                                        empLocationDuration.setText("Duration : " + finalDiff);
                                        empLocationDuration.setVisibility(View.VISIBLE);
                                    }
                                }
                                empLocationTrackName.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                // A candidate that passes the filters but is out of range hides
                                // both labels. A later match in the loop shows them again.
                                empLocationDuration.setVisibility(View.GONE);
                                empLocationTrackName.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            if (!isEmpLocationMatched) {
                if (PreferenceUtility.checkKey(this, "FIRST_LOCATION_TRACK")) {
                    if (PreferenceUtility.checkKey(this, "LAST_LOCATION_TRACK")) {
                        // Calculate difference between them
                        String finalDiff = DateAndTimeUtility.diffTime(PreferenceUtility.getValue(this,
                                "FIRST_LOCATION_TRACK"), PreferenceUtility.getValue(this, "LAST_LOCATION_TRACK"), this);
                        gpsPinLayout.setVisibility(View.VISIBLE);

                        String locationNameText = "";
                        List<LocationInfo.AuthorizedAp> allAccessPoints = AuthorizedApUtility.mergeWithAllAccessPointOrgLocations(this,
                                locationInfoList.get(selectedLocationIndex).getAuthorizedAp(), locationId);
                        if (allAccessPoints != null && !allAccessPoints.isEmpty()) {
                            for (int i = 0; i < allAccessPoints.size(); i++) {
                                // Each access point is tested with the location's geo range, and
                                // the loop stops at the first point in range. Its zone name is
                                // shown only when it is non-empty.
                                if (MatchLocationUtility.isGeoRangeMatched(currentLat, currentLng, allAccessPoints.get(i).getLatitude()
                                ,allAccessPoints.get(i).getLongitude(),locationInfoList.get(selectedLocationIndex).getGeoRange())){
                                    locationNameText = allAccessPoints.get(i).getAccessZoneName();
                                    if (locationNameText == null) locationNameText = "";
                                    if (!locationNameText.equals("")) {
                                        empLocationTrackName.setText("At : " + locationNameText);
                                        empLocationTrackName.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        }

                        empLocationDuration.setText("Duration : " + finalDiff);
                        empLocationDuration.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Coordinates given as 0 and 0 use the off-track times,
                    // FIRST_LOCATION_OFF_TRACK and LAST_LOCATION_OFF_TRACK, and the duration shows
                    // only when both exist.
                    if (currentLat.equalsIgnoreCase("0") && currentLng.equalsIgnoreCase("0")) {
                        if (PreferenceUtility.checkKey(this, "FIRST_LOCATION_OFF_TRACK")) {
                            // And last location track time
                            if (PreferenceUtility.checkKey(this, "LAST_LOCATION_OFF_TRACK")) {
                                // Calculate difference between them
                                String finalDiff = DateAndTimeUtility.diffTime(PreferenceUtility.getValue(this,
                                        "FIRST_LOCATION_OFF_TRACK"), PreferenceUtility.getValue(this, "LAST_LOCATION_OFF_TRACK"), this);
                                empLocationDuration.setText("Duration : " + finalDiff);
                                empLocationDuration.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                // Matched: the duration from the tracking times is shown when both exist, after
                // the branches above may have hidden it.
                if (PreferenceUtility.checkKey(this, "FIRST_LOCATION_TRACK")) {
                    if (PreferenceUtility.checkKey(this, "LAST_LOCATION_TRACK")) {
                        // Calculate difference between them
                        String finalDiff = DateAndTimeUtility.diffTime(PreferenceUtility.getValue(this,
                                "FIRST_LOCATION_TRACK"), PreferenceUtility.getValue(this, "LAST_LOCATION_TRACK"), this);
                        empLocationDuration.setText("Duration : " + finalDiff);
                        empLocationDuration.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores every beacon of a decrypted server reply in the local database, with the meeting or
     * pass the user holds at that beacon's location. For the older GET_BEACON_LOCATION reply, it
     * then shows the stored beacons whose major and minor equal the reply's last beacon and whose
     * location is this screen's. BeaconUtility's calling-server flag is cleared on an error reply,
     * on a newer reply, and on an older reply only when something matched.
     */
    private void onReceiveLocIdFromBeacon(String response, String encryptionKey, boolean isOldProcessing) {
        try {
            String major = null, minor = null;
            final Gson gson = GsonUtility.getInstance();
            final MainResponseModel mainResponseModel = gson.fromJson(response, MainResponseModel.class);
            if (mainResponseModel.getMsg().getError() == null) {
                final String encryptedResponse = mainResponseModel.getMsg().getRequestProcesses().getResponse();
                final String decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, encryptionKey);
                // The decrypted body is a JSON array of beacons; wrapping it in an ArrayList gives
                // a modifiable list.
                List<Beacon_ResponseModel> mainBeaconList = new ArrayList<>(Arrays.asList(gson.fromJson(decryptedResponse, Beacon_ResponseModel[].class)));
                for (int i = 0; i < mainBeaconList.size(); i++) {
                    major = mainBeaconList.get(i).getBeaconMajorId();
                    minor = mainBeaconList.get(i).getBeaconMinorId();
                    String locationId = mainBeaconList.get(i).getLocationId();
                    String locationName = mainBeaconList.get(i).getLocationName();
                    String orgName = mainBeaconList.get(i).getOrgName();
                    String accessPoint = mainBeaconList.get(i).getSerialNo();
                    String locationLat = mainBeaconList.get(i).getLatitude();
                    String locationLng = mainBeaconList.get(i).getLongitude();
                    String agcId = mainBeaconList.get(i).getAgcId();
                    String agcStatus = mainBeaconList.get(i).getName();
                    String accessNo = mainBeaconList.get(i).getAccessNo();
                    int agcMode = mainBeaconList.get(i).getAgcMode();
                    String entryType = mainBeaconList.get(i).getEntryType();
                    String macId = mainBeaconList.get(i).getMacId();
                    int locationGranularDiff = mainBeaconList.get(i).getGeoRangeAP();

                    String eventId = "";
                    String eventType = "";
                    String eventPurpose = "";

                    // A meeting at the beacon's location takes precedence over a pass. With
                    // neither, the event fields are stored as empty strings.
                    Sync_RqProcessResponseModel.AppEventBean event = getEvent(locationId);
                    if (event != null) {
                        eventId = event.getId();
                        eventType = event.getData().getEventType();
                        eventPurpose = event.getData().getEventPurpose();
                    } else {
                        Sync_RqProcessResponseModel.AppEventBean pass = getPass(locationId);
                        if (pass != null) {
                            eventId = pass.getId();
                            eventType = pass.getData().getEventType();
                            eventPurpose = pass.getData().getEventPurpose();
                        }
                    }

                    /* Saving beacons inside the local DB */
                    MyDbHelper.getInstance(MyAccessPointsActivity.this).storeBeaconInDatabase(major,
                            minor, orgName, locationName, locationId, accessPoint, locationLat, locationLng,
                            eventId, eventType, eventPurpose, agcStatus, agcId, accessNo, agcMode,
                            entryType, macId, locationGranularDiff);
                }

                if (isOldProcessing) {
                    // major and minor hold the last array element's values, or null for an empty
                    // array, in which case nothing is shown.
                    if (major != null && minor != null) {
                        final String finalMajor = major;
                        final String finalMinor = minor;

                        final List<BeaconDataModel> allBeaconFromLocalDb =
                                MyDbHelper.getInstance(MyAccessPointsActivity.this).getBeaconValueFromDatabase();
                        final List<BeaconDataModel> beaconFoundList = new ArrayList<>();

                        if (!allBeaconFromLocalDb.isEmpty()) {
                            for (int i = 0; i < allBeaconFromLocalDb.size(); i++) {
                                if (allBeaconFromLocalDb.get(i).getMajor().equals(finalMajor) &&
                                        allBeaconFromLocalDb.get(i).getMinor().equals(finalMinor) &&
                                        allBeaconFromLocalDb.get(i).getLocationId().equalsIgnoreCase(locationId)) {
                                    allBeaconFromLocalDb.get(i).setBeaconInRange(true);
                                    beaconFoundList.add(allBeaconFromLocalDb.get(i));
                                }
                            }
                            if (!beaconFoundList.isEmpty()) {
                                // The matches also become DbUtility's in-range list before they
                                // are shown.
                                DbUtility.setInRangeList(beaconFoundList);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBeaconFoundCards(beaconFoundList);
                                    }
                                });
                                BeaconUtility.setCallingServer(false);
                            }
                        }
                    }
                } else BeaconUtility.setCallingServer(false);
            } else BeaconUtility.setCallingServer(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Message is sent on getting response from server */
    @Override
    public void onReceiveResponseScan(String response, String name, final String encryptionKey) {
        // Both failure names clear the pending-request guard and show an error, adding "No
        // Response From Server" when the response is null or empty. REMOTE_ACCESS clears the guard
        // before handing the reply to handleAccessQRResponse on the UI thread.
        switch (name) {
            case "REMOTE_ACCESS_FAILURE":
            case "ON_ACCESS_QR_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRemoteAccessCallingServer = false;
                        ProgressDialogUtility.dismiss();
                        if (response != null && !response.equals(""))
                            AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, getString(R.string.error),
                                getString(R.string.something_went_wrong_please_try));
                        else
                            AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try) + " No Response From Server.");
                    }
                });
                break;

            case "REMOTE_ACCESS":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRemoteAccessCallingServer = false;
                        ProgressDialogUtility.dismiss();
                        handleAccessQRResponse(response, encryptionKey, true);
                    }
                });
                break;
        }
    }

    // on network state changed
    @Override
    public void onNetworkChanged(boolean isConnected) {
        // A loss shows the no-internet banner and records the state. A return shows "back online"
        // only if a loss was recorded, then hides the banner after one second. Repeated connected
        // events without a loss change nothing.
        if (!isConnected) {
            networkState.setText(getString(R.string.no_internet_connection));
            networkState.setTextColor(getResources().getColor(R.color.dark_black));
            networkState.setBackgroundColor(getResources().getColor(R.color.light_yellow));
            networkState.setVisibility(View.VISIBLE);
            isInternetConnected = isConnected;
        } else {
            if (!isInternetConnected) {
                networkState.setText(getString(R.string.back_online));
                networkState.setTextColor(getResources().getColor(R.color.white));
                networkState.setBackgroundColor(getResources().getColor(R.color.green));
                networkState.setVisibility(View.VISIBLE);
                isInternetConnected = isConnected;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       networkState.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Registered by onClickBeaconTurnOn while Bluetooth is being switched on. On STATE_ON, with
     * QUICK_ACCESS still true and location services on, it starts discovery; other states and
     * actions are ignored.
     */
    final private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (PreferenceUtility.checkKey(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS") && PreferenceUtility.getBooleanKeyValue(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS")) {
                        if (StartUpUtility.isLocationEnabled(MyAccessPointsActivity.this)) {
                            discoverBeacons();
                        }
                    }
                }
            }
        }
    };

    // turn off beacon
    public void onClickBeaconTurnOff() {
        // Unbinding stops ranging. Removing LAST_BEACON_FOUND_MAJOR leaves
        // showBeaconIfFound10SecAgo with no stored beacon. Setting QUICK_ACCESS to false keeps
        // discoverBeacons and bluetoothReceiver from scanning until it is turned on again.
        try {
            if (beaconManager != null) beaconManager.unbind(MyAccessPointsActivity.this);
        }catch (Exception e){
            e.printStackTrace();
        }
        PreferenceUtility.removeKey(MyAccessPointsActivity.this, "LAST_BEACON_FOUND_MAJOR");
        PreferenceUtility.putBooleanKeyValue(MyAccessPointsActivity.this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", false);
        quickAccessLayout.setVisibility(View.VISIBLE);
        beaconCardView.setVisibility(View.VISIBLE);
        searchingBeaconLayout.setVisibility(View.GONE);
        beaconOffLayout.setVisibility(View.GONE);
        remoteAccessTitle.setText(R.string.remote_access);
        // Rebuilds the remote-access grid from the selected location's access points.
        showRemoteAccess();
        beaconFoundLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removes pending callbacks, so no delayed work from these two handlers runs after the
        // activity is destroyed.
        super.onDestroy();
        try {
            dualAuthHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            locTrackingHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Apart from a tap's request once location is allowed, only the first result is inspected,
     * and every branch shows the same settings dialog. An interrupted request delivers empty
     * arrays, and the resulting index error is caught by the outer try.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 comes from an access point tap, which goes on once location is allowed.
        if (requestCode == 2 && checkIsLocationPermissionGiven()) {
            // The replay order is remote, then biometric, then face, the same order
            // getCurrentLocation uses, and the saved list and position are reused.
            if (isRemoteAccess) getAccessPointPosition(accessPointList, getAccessAdapterPosition);
            else if (isBiometricAccess) openBiometricToGetAccess(accessPointList, getAccessAdapterPosition);
            else if (isFaceAccess) scanFaceToGetAccess(accessPointList, getAccessAdapterPosition, isCheckIn);
            return;
        }
        try {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            if (!isFinishing())
                                AlertDialogBuilderUtility.createAlert(MyAccessPointsActivity.this, getString(R.string.location_permission_required),
                                    getString(R.string.go_to_setting_location_permisssion), getString(R.string.yes), getString(R.string.no), "LocationPermission");
                        } else {
                            if (!isFinishing())
                                AlertDialogBuilderUtility.createAlert(MyAccessPointsActivity.this, getString(R.string.location_permission_required),
                                    getString(R.string.go_to_setting_location_permisssion), getString(R.string.yes), getString(R.string.no), "LocationPermission");
                        }
                    } else {
                        if (!isFinishing())
                            AlertDialogBuilderUtility.createAlert(MyAccessPointsActivity.this, getString(R.string.location_permission_required),
                                    getString(R.string.go_to_setting_location_permisssion), getString(R.string.yes), getString(R.string.no), "LocationPermission");
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Today's date as a two-digit day, two-digit month and four-digit year joined by hyphens.
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns the first event, in AppEventUtility's sorted order, where the user is not a
     * Facilitator, the participation status is Accepted or Scanned, the type is Meeting and the
     * event location is locationId. String.matches treats its argument as a regular expression
     * over the whole string, so plain ids compare as exact matches.
     */
    private Sync_RqProcessResponseModel.AppEventBean getEvent(final String locationId) {
        List<Sync_RqProcessResponseModel.AppEventBean> eventList = AppEventUtility.getSortedEvents(this);
        String appUserRole;
        String appUserStatus;
        for (int i = 0; i < eventList.size(); i++) {
            appUserRole = AppUserUtility.getAppUserRole(this, eventList.get(i));
            if (appUserRole.matches("Facilitator")) continue;
            appUserStatus = AppUserUtility.getAppUserParticipationStatus(MyAccessPointsActivity.this, eventList.get(i));
            if (appUserStatus.matches("Accepted") || appUserStatus.matches("Scanned")) {
                if (eventList.get(i).getData().getEventType().matches("Meeting") &&
                        eventList.get(i).getData().getEventLocation().getLocationId().matches(locationId))
                    return eventList.get(i);
            }

        }
        return null;
    }

    /**
     * The same search as getEvent, but for events of type Pass.
     */
    private Sync_RqProcessResponseModel.AppEventBean getPass(final String locationId) {
        List<Sync_RqProcessResponseModel.AppEventBean> eventList = AppEventUtility.getSortedEvents(this);
        String appUserRole;
        String appUserStatus;
        for (int i = 0; i < eventList.size(); i++) {
            appUserRole = AppUserUtility.getAppUserRole(this, eventList.get(i));
            if (appUserRole.matches("Facilitator")) continue;
            appUserStatus = AppUserUtility.getAppUserParticipationStatus(MyAccessPointsActivity.this, eventList.get(i));
            if (appUserStatus.matches("Accepted") || appUserStatus.matches("Scanned")) {
                if (eventList.get(i).getData().getEventType().matches("Pass") &&
                        eventList.get(i).getData().getEventLocation().getLocationId().matches(locationId))
                    return eventList.get(i);
            }
        }
        return null;
    }

    /**
     * Shows a progress message every 3 seconds for 15 seconds. CountDownTimer fires its first tick
     * immediately, and countVal keeps that tick at 15; later ticks subtract 3, giving 15, 12, 9, 6
     * and usually 3. A reading that arrives in time cancels and nulls the timer. Otherwise
     * onFinish clears it and shows an alert with the last coordinates and update time.
     */
    private void setCountdown() {
        countVal = 1;
        timerCount = 15;
        countDownTimerForAccess = new CountDownTimer(15000, 3000) {
            public void onTick(long millisUntilFinished) {
                if (countVal != 1) timerCount -= 3;
                countVal = 2;
                String updatedTime = PreferenceUtility.getValue(MyAccessPointsActivity.this, "LastLocUpdate");
                if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                    updatedTime = "NA";
                ProgressDialogUtility.show(MyAccessPointsActivity.this, "Please wait for " + timerCount + " seconds..Last location updated on " + updatedTime);
            }

            public void onFinish() {
                try {
                    if (countDownTimerForAccess != null)
                        countDownTimerForAccess.cancel();
                    // Nulled so that onResume does not restart a countdown that has already run
                    // out.
                    countDownTimerForAccess = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String updatedTime = PreferenceUtility.getValue(MyAccessPointsActivity.this, "LastLocUpdate");
                if (updatedTime == null || updatedTime.isEmpty() || "false".equals(updatedTime))
                    updatedTime = "NA";
                ProgressDialogUtility.dismiss();
                String currentLat = PreferenceUtility.getValue(MyAccessPointsActivity.this, "CurrentLatitude");
                String currentLng = PreferenceUtility.getValue(MyAccessPointsActivity.this, "CurrentLongitude");
                if (currentLat == null && currentLng == null) {
                    currentLng = "NA";
                    currentLat = "NA";
                }
                AlertDialogBuilderUtility.createAlertDialog(MyAccessPointsActivity.this, "Alert", "Could not fetch your GPS Location. " +
                        "Please check your location services and try again after sometime. Last GPS location (" + currentLat + " , " + currentLng + ") updated on " + updatedTime);
            }
        }.start();
    }

    /**
     * Result code 3 carries a parcelable BeaconList, which is shown as found cards; other codes
     * are ignored.
     */
    private class MyResultReceiver extends ResultReceiver {

        private MyResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 3) {
                final List<BeaconDataModel> beaconList = resultData.getParcelableArrayList("BeaconList");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBeaconFoundCards(beaconList);
                    }
                });
            }
        }
    }

    /**
     * Accuracy above 100 shows the low-accuracy text. Accuracy of 100 or less, or a missing extra
     * (read as 0), hides it. Example: 150 shows it and 100 hides it.
     */
    public class MyLocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                float currentAccuracy = intent.getFloatExtra("LocationAccuracy", 0);
                if (currentAccuracy > 100) {
                    lowAccuracyText.setVisibility(View.VISIBLE);
                } else {
                    lowAccuracyText.setVisibility(View.GONE);
                }
            }
        }
    }
}
