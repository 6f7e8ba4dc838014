package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.TroubleshootActivity;
import com.gardatra.mobile.android.trueme.adapters.CardsAdapter;
import com.gardatra.mobile.android.trueme.adapters.EmployeeCardAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.CardHideAndDoneAlertDialog;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.fragments.DigiApprovalFrag;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeOne;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeTwo;
import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.receivers.NotifAlarmReceiver;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.CreateGcmRequestUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.FilterCardsUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ShortcutUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * The home every flow ends on: the two tile pages (FragmentHomeOne/Two), the organisation cards
 * (EmployeeCardAdapter, which opens OrgDetailsActivity) and the card feed that
 * FilterEventUtility and FilterCardsUtility build for CardsAdapter. The options menu leads to the
 * screens that belong to no organisation. Unless started with "ShowHome", a location ticked as
 * default opens its OrgDetailsActivity on top.
 */
public class TruMeHomeActivity extends AppCompatActivity implements CardsAdapter.ShowSnackbarInterface,
        CardsAdapter.DigiRequestListnr, DigiApprovalFrag.DigiResponseListener, CardHideAndDoneAlertDialog.CardActionListener,
        FilterCardsUtility.CardsCreatedListener, FilterEventUtility.FilterEventListener, ServerCallForScanQr.ResponseListener,
        LocationUtilityNew.CurrentLocationInterface, AlertDialogBuilderUtility.AlertDialogResponseListener,
        ServerCallUtility_New.ResponseListener {

    /**
     * Written by NonDeletedLocationsUtility.checkLocationExists after each sync.
     */
    public static boolean locationExist, hasPassPermission, hasEventPermission;

    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final String SYNC_COMPLETED = "com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED";

    private Toolbar toolbar;
    private ViewPager tilesPager;
    private RecyclerView orgCardsRecycler, cardsRecycler;
    private TextView noCards;
    private FrameLayout digiRequestLayout;
    private CardsAdapter cardsAdapter;
    private List<GetActiveOrgLocationModel> userLocationList;
    private String shownDigiEventId;
    /** "serial|accessPoint" of the remote access waiting for a location fix. */
    private String pendingAccessPoint;
    private boolean isAwaitingFix;

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showOrgCards();
            new FilterEventUtility().filterEventsOnBgThread(TruMeHomeActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tru_me_home);
        initView();
        setSupportActionBar(toolbar);
        tilesPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentHomeOne() : new FragmentHomeTwo();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        cardsRecycler.setLayoutManager(new LinearLayoutManager(this));
        cardsAdapter = new CardsAdapter(this, DbUtility.getCardsTobeDisplayed(), DbUtility.type);
        cardsRecycler.setAdapter(cardsAdapter);
        orgCardsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The registered user's background work: the reminders' alarm, and the push token kept before registration.
        NotifAlarmReceiver.setAlarm(this);
        CreateGcmRequestUtility.sendKeptToken(this);
        if (savedInstanceState == null) openDefaultLocation();
        // The key exists from the first start until the tour popup has been answered.
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.APP_TOUR_SHOWN"))
            startActivity(new Intent(this, TourTranslucentActivity.class));
        // The launcher shortcuts (Scan QR and My Access Point pinned, Display QR and Scan QR dynamic) are offered once per install.
        if (!PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.QR_SHORTCUT_ADDED")) {
            ShortcutUtility.createShortcutForOreo(this);
            ShortcutUtility.createAccessPointShortcutForOreo(this);
            ShortcutUtility.createShortcut(this);
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.tb_home);
        tilesPager = (ViewPager) findViewById(R.id.vp_home_tiles);
        orgCardsRecycler = (RecyclerView) findViewById(R.id.rv_home_org_cards);
        cardsRecycler = (RecyclerView) findViewById(R.id.rv_home_cards);
        noCards = (TextView) findViewById(R.id.tv_home_no_cards);
        digiRequestLayout = (FrameLayout) findViewById(R.id.fl_home_digi_request);
        digiRequestLayout.setVisibility(View.GONE);
        noCards.setText("Nothing to act on right now.");
        noCards.setVisibility(View.GONE);
    }

    private void openDefaultLocation() {
        if (getIntent().getBooleanExtra("ShowHome", false) || !getFileStreamPath(OrgDetailsActivity.DEFAULT_LOCATION_FILE).exists())
            return;
        try {
            String locationId = new JSONObject(ReadFileUtility.readFile(this, OrgDetailsActivity.DEFAULT_LOCATION_FILE)).getString("LocationId");
            if (OrgDetailsActivity.indexOfLocation(CreateMeetingUtility.getAllActiveOrgUser(this), locationId) != null)
                startActivity(new Intent(this, OrgDetailsActivity.class).putExtra("isLocationId", true).putExtra("locationId", locationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every return refilters the cards and starts a sync, which flushes what the closed screen
     * queued in the outboxes; SYNC_COMPLETED then refreshes cards and organisations.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(syncReceiver, new IntentFilter(SYNC_COMPLETED), Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(syncReceiver, new IntentFilter(SYNC_COMPLETED));
        // The wallpaper picked in SetWallpaperActivity; the first one until a pick is stored.
        int wallpaper = PreferenceUtility.getIntKeyValue(this, "WallPaperPosition");
        findViewById(android.R.id.content).setBackgroundResource(SetWallpaperActivity.wallpapers[Math.max(wallpaper, 0)]);
        showOrgCards();
        new FilterEventUtility().filterEventsOnBgThread(this);
        startService(new Intent(this, SyncService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    private void showOrgCards() {
        userLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
        orgCardsRecycler.setAdapter(new EmployeeCardAdapter(this, userLocationList, false));
    }

    @Override
    public void onFilterEvent(boolean isEventsFiltered) {
        new FilterCardsUtility().filterCardsOnBgThread(this, DbUtility.type, false);
    }

    @Override
    public void onCardsCreated(boolean update) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            if (update) cardsAdapter.notifyDataChanged();
            noCards.setVisibility(cardsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void showSnackbar(String message) {
        SnackBarUtility.showSnackBar(this, cardsRecycler, message);
    }

    /**
     * CardsAdapter reports a digital access request on every bind; it is shown once.
     */
    @Override
    public void onDigiReqArrived(Sync_RqProcessResponseModel.AppEventBean event) {
        if (event.getId().equals(shownDigiEventId) || isFinishing()) return;
        shownDigiEventId = event.getId();
        DigiApprovalFrag fragment = new DigiApprovalFrag();
        fragment.digiEvent(event);
        digiRequestLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home_digi_request, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDigiResponseReceived() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_home_digi_request);
        if (fragment != null) getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        digiRequestLayout.setVisibility(View.GONE);
        startService(new Intent(this, SyncService.class));
    }

    /**
     * Answers of the card dialogs: "Hide" hides the card, "Cancel" cancels the event and "Done"
     * marks the app user done with it; both drop the card and sync.
     */
    @Override
    public void onActionConfirmed(Sync_RqProcessResponseModel.AppEventBean appEvent, String cardId, String cardAction, int position, boolean actionConfirmed) {
        if (!actionConfirmed) return;
        if (cardAction.equals("Hide")) {
            List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(this);
            for (Sync_RqProcessResponseModel.CardBean card : cards)
                if (card.getId().equals(cardId)) card.getData().setHide(true);
            DbUtility.setCardsList(this, cards);
        } else if (appEvent != null) {
            if (cardAction.equals("Cancel")) appEvent.getData().setEventStatus("Cancelled");
            else for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : appEvent.getData().getParticipants())
                if (DbUtility.getAppUser(this).getId().equals(participant.getUserId())) participant.setStatus("Done");
            new ModifyEventUtility().modifyEvent(this, appEvent);
            new DeleteCardsUtility().deleteCard(this, cardId);
            startService(new Intent(this, SyncService.class));
        }
        cardsAdapter.notifyMyItemRemoved(position);
    }

    /** Options menu: screens that belong to no single organisation. */
    private static final Class<?>[] MENU_SCREENS = {ViewProfileActivity.class, ProfileQrCodeActivity.class, ScanQrActivity.class,
            AccessPointOrgLocation.class, EventCalendarActivity.class, AssetsActivity.class, IdentityDocumentsActivity.class,
            ERSNotificaton.class, ReadProfileActivity.class, ProfileActActivity.class, ShareProfileActivity.class,
            CreateTicketActivity.class, MyPod.class, AccountSettingsActivity.class, AppTourActivity.class, TroubleshootActivity.class,
            AboutActivity.class};

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] titles = {"My Profile", "Display QR", "Scan QR", "My Access Points", getString(R.string.my_events),
                getString(R.string.my_assests), getString(R.string.identity_documents), "Emergency Notifications",
                getString(R.string.read_profile), getString(R.string.shared_profiles), "Share Profile", "Air Ticket", "My Pods", "Account Settings",
                "App Tour", getString(R.string.troubleshoot), getString(R.string.about)};
        for (int i = 0; i < titles.length; i++) menu.add(Menu.NONE, i + 1, i, titles[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId() - 1;
        if (index < 0 || index >= MENU_SCREENS.length) return super.onOptionsItemSelected(item);
        Intent intent = new Intent(this, MENU_SCREENS[index]);
        // Back from the emergency inbox then just closes it.
        if (MENU_SCREENS[index] == ERSNotificaton.class) intent.putExtra("FromHomeScreen", true);
        startActivity(intent);
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
        return true;
    }

    public synchronized void downloadImage(String url, String fileName, imageCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return new PWC_Connection(TruMeHomeActivity.this).callURL(url);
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
                CreateFileUtility.createFile(TruMeHomeActivity.this, fileName, GsonUtility.getInstance().toJson(orgLogoModel));
                if (!isFinishing()) callback.success(image);
            }
        }.execute();
    }

    /**
     * Access point of an organisation card (EmployeeRemoteAccessAdapter): the card shows the
     * first location of the org.
     */
    public void getAccessPointPosition(int position, int orgIndex) {
        LocationInfo.AuthorizedAp ap = userLocationList.get(orgIndex).getLocationInfo().get(0).getAuthorizedAp().get(position);
        requestRemoteAccess(ap.getSerialNo() + "|" + ap.getAccessPt());
    }

    /**
     * Access point of the flat list of AuthorizedApUtility.getAllAccessPoint (HomeAccessPointAdapter).
     */
    public void getAccessPointPosition(int position) {
        AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel ap = AuthorizedApUtility.getAllAccessPoint(this).get(position);
        requestRemoteAccess(ap.getSerialNo() + "|" + ap.getAccessPt());
    }

    public void scanFaceToGetAccess(int position, boolean isCheckIn, int orgIndex) {
        LocationInfo.AuthorizedAp ap = userLocationList.get(orgIndex).getLocationInfo().get(0).getAuthorizedAp().get(position);
        startFaceScan(position, isCheckIn, orgIndex, 0, GsonUtility.getInstance().toJson(ap));
    }

    public void scanFaceToGetAccess(int position, boolean isCheckIn) {
        AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel ap = AuthorizedApUtility.getAllAccessPoint(this).get(position);
        int[] index = OrgDetailsActivity.indexOfLocation(userLocationList, ap.getLocationId());
        if (index == null) return;
        startFaceScan(position, isCheckIn, index[0], index[1], GsonUtility.getInstance().toJson(ap));
    }

    private void startFaceScan(int position, boolean isCheckIn, int orgIndex, int locationIndex, String accessPoint) {
        startActivity(new Intent(this, RemoteAccessFaceScan.class).putExtra("OnClickPosition", position)
                .putExtra("IsCheckIn", isCheckIn).putExtra("OrgIndex", orgIndex).putExtra("LocationIndex", locationIndex)
                .putExtra("AccessPointObject", accessPoint));
    }

    /**
     * Sends the remote access with the stored fix, or fetches one first.
     */
    private void requestRemoteAccess(String accessPoint) {
        if (!InternetConnectionUtility.isInternetConnected(this)) {
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.no_internet), getString(R.string.no_internet_connection_available));
            return;
        }
        pendingAccessPoint = accessPoint;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else if (StartUpUtility.isLocationEnabled(this) && DbUtility.isFetchingLocation()) {
            sendRemoteAccess(PreferenceUtility.getValue(this, "CurrentLatitude"), PreferenceUtility.getValue(this, "CurrentLongitude"));
        } else {
            isAwaitingFix = true;
            ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
            new LocationUtilityNew(this, false, false, true, null);
        }
    }

    @Override
    public void getCurrentLocation(String latitude, String longitude) {
        if (!isAwaitingFix) return;
        isAwaitingFix = false;
        sendRemoteAccess(latitude, longitude);
    }

    private void sendRemoteAccess(String lat, String lng) {
        ProgressDialogUtility.dismiss();
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.sendRemoteRequest(this,
                pendingAccessPoint + "|" + lat + "," + lng + "|" + System.currentTimeMillis(), lat, lng, "", 0);
    }

    @Override
    public void onReceiveResponseScan(String response, String name, String key) {
        runOnUiThread(() -> {
            ProgressDialogUtility.dismiss();
            if (isFinishing()) return;
            if (name.equals("REMOTE_ACCESS")) OrgDetailsActivity.showAccessResponse(this, response, key);
            else if (name.endsWith("_FAILURE"))
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
        });
    }

    /**
     * The self-access card's gate (CardsAdapter → BeaconUtility.openAgcGate) answers here.
     */
    @Override
    public void onReceiveResponse(String response, String type, String key) {
        runOnUiThread(() -> {
            if (!isFinishing() && type.equals("GET_BEACON_ACCESS")) OrgDetailsActivity.showAccessResponse(this, response, key);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingAccessPoint != null)
            requestRemoteAccess(pendingAccessPoint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK && isAwaitingFix) new LocationUtilityNew(this, false, false, false, null);
            else if (resultCode == RESULT_CANCELED) {
                isAwaitingFix = false;
                ProgressDialogUtility.dismiss();
                DbUtility.setFetchingLocation(false);
            }
        }
    }
}
