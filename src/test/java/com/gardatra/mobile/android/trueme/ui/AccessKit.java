package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Shared steps of the access-control tests (jobs 4.x). */
public final class AccessKit {
    public static final long WAIT = 20000;
    /** Ids of the access records the install had once onboarded (the user's earlier accesses, synced). */
    private static final Set<String> known = new HashSet<>();

    private AccessKit() {
    }

    /** An onboarded seed employee with camera and location granted, on a device whose camera CameraX can't open. */
    public static AppRun employee(String mobile10) {
        AppRun run = Onboard.employee(mobile10);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // CameraX gives up on a camera it can't open instead of binding to none (the tests hand over what it would see).
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).clearNextStartedActivities();
        known.clear();
        for (Sync_RqProcessResponseModel.AccessDetailBean b : DbUtility.getAccessDetailsList(app)) {
            known.add(b.getId());
        }
        return run;
    }

    /** A GPS fix as LocationUtilityNew delivers it: stored, then handed to the screen that asked. */
    public static void fix(Activity screen, String lat, String lng) {
        PreferenceUtility.putKeyValue(screen, "CurrentLatitude", lat);
        PreferenceUtility.putKeyValue(screen, "CurrentLongitude", lng);
        ((LocationUtilityNew.CurrentLocationInterface) screen).getCurrentLocation(lat, lng);
    }

    /**
     * What ranging delivers (Robolectric has no Bluetooth radio): the beacon with these ids, a metre away, handed to
     * the range notifiers the app gave the beacon library.
     */
    public static void ranged(String major, String minor) {
        Beacon beacon = new Beacon.Builder().setId1("35303264-3431-6130-2d38-3764302d3131").setId2(major).setId3(minor)
                .setTxPower(-59).setRssi(-59).build();
        BeaconManager beacons = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        for (RangeNotifier notifier : new ArrayList<>(beacons.getRangingNotifiers())) {
            notifier.didRangeBeaconsInRegion(List.of(beacon), new Region("findingBeacons", beacon.getId1(), null, null));
        }
    }

    /** The access records the app saved (DbUtility) since employee(), oldest first. */
    public static List<Sync_RqProcessResponseModel.AccessDetailData> added() {
        List<Sync_RqProcessResponseModel.AccessDetailData> out = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AccessDetailBean b : DbUtility.getAccessDetailsList(RuntimeEnvironment.getApplication())) {
            if (!known.contains(b.getId())) {
                out.add(b.getData());
            }
        }
        return out;
    }

    /** The one access record saved since employee(). */
    public static Sync_RqProcessResponseModel.AccessDetailData last() {
        List<Sync_RqProcessResponseModel.AccessDetailData> all = added();
        assertEquals("new access records", 1, all.size());
        return all.get(0);
    }

    /** The first view under root showing exactly this text, else null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
