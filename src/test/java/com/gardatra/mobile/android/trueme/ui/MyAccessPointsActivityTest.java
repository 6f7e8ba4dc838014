package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Remote, geo-fenced opening, phone-biometric opening and BLE beacon opening on My Access Points. */
@RunWith(RobolectricTestRunner.class)
public class MyAccessPointsActivityTest {

    @Test
    public void remoteOpenOfTheGateChecksIn() {
        AppRun run = AccessKit.employee("9876500002");
        MyAccessPointsActivity screen = fromHome(run);
        // it opens on the remote tab alone, drawn chosen
        assertFalse(screen.findViewById(R.id.card_beacon).isShown());
        assertTrue(screen.findViewById(R.id.rv_remote_access).isShown());
        assertEquals(screen.getColor(R.color.white), ((TextView) screen.findViewById(R.id.tv_remote_access)).getCurrentTextColor());
        tap(screen, "Main Gate");
        AccessKit.fix(screen, "12.9716", "77.6051");
        Activity result = run.follow(screen, AccessKit.WAIT);
        assertNotNull("no result screen", result);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        Sync_RqProcessResponseModel.AccessDetailData last = AccessKit.last();
        assertEquals("Main Gate", last.getAccessPtName());
        assertEquals("Remote", last.getSrc());
        assertEquals("Success", last.getStatus());
    }

    /** A gate tapped before the app may read the location opens once the user allows it. */
    @Test
    public void gateTappedBeforeLocationIsAllowedOpensOnceItIs() {
        AppRun run = AccessKit.employee("9876500002");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyAccessPointsActivity screen = fromHome(run);
        tap(screen, "Main Gate");
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("location not asked for", asked);
        Passes.drainStarted(); // the system's permission screen, answered here
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // the tap goes on: the screen now asks for a fix and waits for it
        assertTrue("the tap was lost", Texts.ofDialog().contains(screen.getString(R.string.fetching_location_dot)));
        AccessKit.fix(screen, "12.9716", "77.6051");
        Activity result = run.follow(screen, AccessKit.WAIT);
        assertNotNull(result);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
        assertEquals("Remote", AccessKit.last().getSrc());
    }

    @Test
    public void fingerprintOpensTheGate() {
        AppRun run = AccessKit.employee("9876500003");
        fingerprints(true);
        MyAccessPointsActivity screen = fromHome(run);
        tap(screen, "Server Room"); // a phone-biometric access point (agcMode 7)
        AccessKit.fix(screen, "12.9716", "77.6051");
        fingerprintAccepted(screen);
        assertEquals(ScanQrResultActivity.class, run.follow(screen, AccessKit.WAIT).getClass());
        assertEquals("Phone Bio", AccessKit.last().getSrc());
        assertEquals("Server Room", AccessKit.last().getAccessPtName());
    }

    @Test
    public void phoneWithoutBiometricsIsTold() {
        AppRun run = AccessKit.employee("9876500003");
        fingerprints(false);
        MyAccessPointsActivity screen = open(run);
        List<LocationInfo.AuthorizedAp> aps = CreateMeetingUtility.getAllActiveOrgUser(screen).get(0).getLocationInfo().get(0).getAuthorizedAp();
        screen.openBiometricToGetAccess(aps, 0);
        AccessKit.fix(screen, "12.9716", "77.6051");
        assertEquals("You cannot use this feature. No biometric features available on this device.", VerifyAccessPointOtpTest.message());
        assertTrue(ShadowBiometricPrompt.getCurrentPrompt() == null && AccessKit.added().isEmpty());
    }

    @Test
    public void beaconCardOpensTheGate() {
        AppRun run = AccessKit.employee("9876500002");
        MyAccessPointsActivity screen = tapFoundBeacon(run, null);
        assertEquals(ScanQrResultActivity.class, run.follow(screen, AccessKit.WAIT).getClass());
        assertEquals("Beacon", AccessKit.last().getSrc());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
    }

    /** A found phone-biometric gate (agcMode 7) asks for the fingerprint on this screen, then opens. */
    @Test
    public void biometricBeaconCardOpensTheGateAfterTheFingerprint() {
        AppRun run = AccessKit.employee("9876500002");
        fingerprints(true);
        MyAccessPointsActivity screen = tapFoundBeacon(run, "beaconAgcMode = 7");
        fingerprintAccepted(screen);
        assertEquals(ScanQrResultActivity.class, run.follow(screen, AccessKit.WAIT).getClass());
        assertEquals("Beacon", AccessKit.last().getSrc());
    }

    /** A found gate without a usable access number: the tap ends in an error, not an endless progress dialog. */
    @Test
    public void beaconCardWithoutAnAccessNumberShowsAnError() {
        AppRun run = AccessKit.employee("9876500002");
        MyAccessPointsActivity screen = tapFoundBeacon(run, "beaconAccessNo = ''");
        assertEquals(screen.getString(R.string.something_went_wrong_please_try), Texts.dialogMessage());
        assertEquals(1, Texts.dialogMessages().size()); // the progress dialog is gone
        assertTrue(AccessKit.added().isEmpty());
    }

    @Test
    public void beaconTabWithLocationOffSurvivesItsFixAndStillOpensTheGate() {
        AppRun run = AccessKit.employee("9876500002");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        MyAccessPointsActivity screen = fromHome(run);
        screen.findViewById(R.id.tv_ble_access).performClick();
        screen.findViewById(R.id.card_quick_access_turn_on).performClick();
        // the user turns location on; the fix the Bluetooth tab asked for arrives before any gate is tapped
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        AccessKit.fix(screen, "12.9716", "77.6051");
        screen.findViewById(R.id.tv_remote_access).performClick();
        tap(screen, "Main Gate");
        AccessKit.fix(screen, "12.9716", "77.6051");
        assertEquals(ScanQrResultActivity.class, run.follow(screen, AccessKit.WAIT).getClass());
        assertEquals("Remote", AccessKit.last().getSrc());
    }

    @Test
    public void beaconSearchWaitingForAFixGivesNoGpsAlertOnceItCame() {
        AppRun run = AccessKit.employee("9876500002");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DbUtility.setFetchingLocation(false); // no fix yet: the tab asks for one and waits up to 15 s
        MyAccessPointsActivity screen = fromHome(run);
        screen.findViewById(R.id.tv_ble_access).performClick();
        screen.findViewById(R.id.card_quick_access_turn_on).performClick();
        // the fix comes in as LocationUtilityNew hands it to the beacon search
        PreferenceUtility.putKeyValue(app, "CurrentLatitude", "12.9716");
        PreferenceUtility.putKeyValue(app, "CurrentLongitude", "77.6051");
        DbUtility.setFetchingLocation(true);
        ((LocationUtilityNew.BeaconCurrentLocationInterface) screen).getBeaconCurrentLocation("12.9716", "77.6051");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        for (String m : Texts.dialogMessages()) assertFalse(m, m != null && m.startsWith("Could not fetch your GPS Location"));
    }

    /** A gate's wait for a fix stops while the user is on another screen, and goes on when they come back. */
    @Test
    public void gpsWaitPausesWithTheScreenAndGoesOnWhenItResumes() {
        AppRun run = AccessKit.employee("9876500002");
        MyAccessPointsActivity screen = fromHome(run);
        tap(screen, "Main Gate"); // no fix comes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        for (String m : Texts.dialogMessages()) assertFalse(m, m != null && m.startsWith("Could not fetch your GPS Location"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(Texts.dialogMessages().stream().anyMatch(m -> m != null && m.startsWith("Could not fetch your GPS Location")));
    }

    /** Launcher → home → the organisation's card → its hub → the remote access tile. */
    static MyAccessPointsActivity fromHome(AppRun run) {
        return (MyAccessPointsActivity) Passes.fromHub(run, Passes.app().getString(R.string.remote_access));
    }

    /** A phone with (or without) a usable fingerprint sensor. */
    /** The Bluetooth tab of My Access Points with a fix in, its stored beacons changed by {@code change} (when given), the gate ranged and its card's proceed tapped. */
    private static MyAccessPointsActivity tapFoundBeacon(AppRun run, String change) {
        Application app = RuntimeEnvironment.getApplication();
        // a phone with Bluetooth LE on, and a GPS fix in (LocationUtilityNew)
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PreferenceUtility.putKeyValue(app, "CurrentLatitude", "12.9716");
        PreferenceUtility.putKeyValue(app, "CurrentLongitude", "77.6051");
        DbUtility.setFetchingLocation(true);
        MyAccessPointsActivity screen = fromHome(run);
        screen.findViewById(R.id.tv_ble_access).performClick();
        assertFalse(screen.findViewById(R.id.rv_remote_access).isShown()); // the Bluetooth tab replaces the remote one
        screen.findViewById(R.id.card_quick_access_turn_on).performClick();
        // the tab learns its location's beacons, and ranging finds the gate's near by
        assertTrue(AppRun.until(() -> !MyDbHelper.getInstance(app).getBeaconValueFromDatabase().isEmpty(), AccessKit.WAIT));
        if (change != null)
            MyDbHelper.getInstance(app).getWritableDatabase().execSQL("UPDATE Beacon_Table SET " + change);
        AccessKit.ranged("3001", "1");
        View cards = screen.findViewById(R.id.rv_beacon_found);
        AppRun.until(() -> cards.findViewById(R.id.card_self_access_proceed) != null, AccessKit.WAIT);
        cards.findViewById(R.id.card_self_access_proceed).performClick();
        return screen;
    }

    private static void fingerprints(boolean usable) {
        ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(usable);
    }

    /** The user touches the sensor of the prompt the app showed. */
    private static void fingerprintAccepted(MyAccessPointsActivity screen) {
        assertTrue("no prompt", AppRun.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, AccessKit.WAIT));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    static MyAccessPointsActivity open(AppRun run) {
        return run.launch(MyAccessPointsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAccessPointsActivity.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", 0));
    }

    /** Taps the card of the named access point in the remote-access grid. */
    static void tap(MyAccessPointsActivity screen, String name) {
        View item = Passes.item(screen.findViewById(R.id.rv_remote_access), name);
        assertNotNull(name + " not listed", item);
        item.findViewById(R.id.cv_access_point).performClick();
    }
}
