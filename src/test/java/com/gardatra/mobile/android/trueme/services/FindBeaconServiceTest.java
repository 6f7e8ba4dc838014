package com.gardatra.mobile.android.trueme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.utils.BeaconNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A beacon ranged in the background (quick access on) is looked up and stored as the gate it belongs to, and
 * its notification's "GET ACCESS" opens the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class FindBeaconServiceTest {

    @Test
    public void rangedBeaconIsStoredAsTheGate() {
        AccessKit.employee("9876500002");
        start();
        List<BeaconDataModel> known = ranged("3001", "1");
        assertEquals(1, known.size());
        assertEquals("ap-blr-gate", known.get(0).getAgcId());
        assertEquals("AGC-BLR-0001", known.get(0).getSerialNo());
        assertEquals("loc-blr", known.get(0).getLocationId());
    }

    @Test
    public void beaconOfNoAccessPointIsNotStored() {
        AccessKit.employee("9876500002");
        start();
        assertTrue(ranged("3001", "9").isEmpty());
    }

    @Test
    public void gateBeaconRangedInTheBackgroundIsNotifiedAndItsActionOpensTheGate() throws Exception {
        AppRun run = AccessKit.employee("9876500002");
        Application app = RuntimeEnvironment.getApplication();
        // Launcher → home → Account Settings: quick access switched on
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Activity settings = Onboard.fromMenu(run, "Account Settings");
        shadowOf(app).clearStartedServices(); // the home's syncs
        settings.findViewById(R.id.acc_set_quick_switch).performClick();
        FindBeaconService service = Robolectric.buildService(FindBeaconService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // the last GPS fix, by the gate; the app is in the background
        PreferenceUtility.putKeyValue(app, "CurrentLatitude", "12.9716");
        PreferenceUtility.putKeyValue(app, "CurrentLongitude", "77.6051");
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(cached));
        AccessKit.ranged("3001", "1");
        assertTrue(AppRun.until(() -> BeaconUtility.getBeacon(app, "3001", "1").getLocationId() != null, AccessKit.WAIT));
        // ranging goes on: the beacon, its location now known, is notified
        AccessKit.ranged("3001", "1");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("At Larkspur Systems ?", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Access Bengaluru HQ.\nMove towards Access Gate : ap-blr-gate", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("GET ACCESS", shown.actions[0].title.toString());
        assertEquals(BeaconNotificationUtility.BEACON_CHANNEL_ID, shown.getChannelId());

        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("notification dismissed", shadowOf(notifications).getNotification(1));
        // the receiver has the service (started as the system would) open the gate
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertTrue(AppRun.until(() -> {
            Onboard.sync(app);
            return !AccessKit.added().isEmpty();
        }, AccessKit.WAIT));
        assertEquals("Beacon", AccessKit.last().getSrc());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
    }

    /** Starts the service as the quick-access switch does (AccountSettingsActivity), on a phone with Bluetooth LE. */
    private static FindBeaconService start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        return Robolectric.buildService(FindBeaconService.class, new Intent(app, FindBeaconService.class))
                .create().startCommand(0, 1).get();
    }

    /** Hands the service one ranged beacon; returns the beacons the app then knows with these ids. */
    private static List<BeaconDataModel> ranged(String major, String minor) {
        Application app = RuntimeEnvironment.getApplication();
        AccessKit.ranged(major, minor);
        List<BeaconDataModel> known = new ArrayList<>();
        AppRun.until(() -> {
            known.clear();
            for (BeaconDataModel b : MyDbHelper.getInstance(app).getBeaconValueFromDatabase()) {
                if (b.getMajor().equals(major) && b.getMinor().equals(minor)) {
                    known.add(b);
                }
            }
            return !known.isEmpty();
        }, minor.equals("1") ? AccessKit.WAIT : 3000);
        return known;
    }
}
