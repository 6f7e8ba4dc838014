package com.gardatra.mobile.android.trueme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.ui.AccessKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 4.7: a beacon ranged in the background (quick access on) is looked up and stored as the gate it belongs to. */
@RunWith(RobolectricTestRunner.class)
public class FindBeaconServiceTest {

    @Test
    public void rangedBeaconIsStoredAsTheGate() {
        AccessKit.employee("9876500002");
        List<BeaconDataModel> known = ranged("3001", "1");
        assertEquals(1, known.size());
        assertEquals("ap-blr-gate", known.get(0).getAgcId());
        assertEquals("AGC-BLR-0001", known.get(0).getSerialNo());
        assertEquals("loc-blr", known.get(0).getLocationId());
    }

    @Test
    public void beaconOfNoAccessPointIsNotStored() {
        AccessKit.employee("9876500002");
        assertTrue(ranged("3001", "9").isEmpty());
    }

    /**
     * Starts the service as the quick-access switch does (AccountSettingsActivity) and hands it one ranged beacon;
     * returns the beacons the app then knows with these ids.
     */
    public static List<BeaconDataModel> ranged(String major, String minor) {
        Application app = RuntimeEnvironment.getApplication();
        FindBeaconService service = Robolectric.buildService(FindBeaconService.class, new Intent(app, FindBeaconService.class))
                .create().startCommand(0, 1).get();
        service.getBeaconLocation(major, minor);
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
