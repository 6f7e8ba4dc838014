package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.OrgLocation;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Booking a locker for tomorrow (FETCH_AVAILABLE_LOCKER_V4, CREATE_AP_MAPPING). */
@RunWith(RobolectricTestRunner.class)
public class RequestLockerActivityTest {

    /**
     * An onboarded employee whose app has also run the home screen's next full sync: the onboarding syncs leave out
     * ResourceMaster, which the booking screens read.
     */
    public static AppRun employee() {
        AppRun run = Onboard.employee("9876500006");
        Onboard.sync(RuntimeEnvironment.getApplication());
        return run;
    }

    public static ShowLockerAPActivity available(AppRun run) {
        return available(run, run.launch(RequestLockerActivity.class, new Intent(RuntimeEnvironment.getApplication(), RequestLockerActivity.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", 0)));
    }

    /** The resources of tomorrow shown after Done on the booking form (which closes). */
    static ShowLockerAPActivity available(AppRun run, Activity form) {
        AppRun.until(() -> false, 300);
        assertEquals("Locker", ((Spinner) form.findViewById(R.id.spinner_resource_type)).getSelectedItem());
        form.findViewById(R.id.create_pass_done2).performClick();
        ShowLockerAPActivity lockers = (ShowLockerAPActivity) run.follow(form, 20000);
        assertNotNull("no resources shown", lockers);
        assertTrue(form.isFinishing());
        return lockers;
    }

    /** Ticks the first free resource of the grid and returns its name. */
    public static String pickFree(ShowLockerAPActivity lockers) {
        RecyclerView grid = lockers.findViewById(R.id.rv_lockers_details);
        Texts.of(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tick = grid.getChildAt(i).findViewById(R.id.cb_locker);
            if (tick.getVisibility() == View.VISIBLE) {
                tick.performClick();
                return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_locker_name)).getText().toString();
            }
        }
        throw new AssertionError("no free resource in\n" + Texts.of(grid));
    }

    private static int booked(ShowLockerAPActivity lockers) {
        Matcher m = Pattern.compile("Booked : (\\d+)").matcher(Texts.of(lockers));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void freeLockerIsBookedAndTakenOneShownBooked() {
        AppRun run = employee();
        ShowLockerAPActivity lockers = available(run, Passes.fromHub(run, "Book Resource"));
        int booked = booked(lockers);
        View taken = Texts.row(lockers.findViewById(R.id.rv_lockers_details), R.id.tv_locker_name, "Locker 01");
        assertEquals(View.GONE, taken.findViewById(R.id.cb_locker).getVisibility()); // Asha's all year
        String name = pickFree(lockers);
        // The free cell's name stands on its card and reads on it; a booked card looks different
        RecyclerView grid = lockers.findViewById(R.id.rv_lockers_details);
        View free = Texts.row(grid, R.id.tv_locker_name, name);
        TextView freeName = free.findViewById(R.id.tv_locker_name);
        assertTrue(freeName.isShown());
        assertSame(freeName, free.findViewById(R.id.cv_resources).findViewById(R.id.tv_locker_name));
        assertNotEquals(cardColor(free), freeName.getCurrentTextColor());
        assertNotEquals(cardColor(free), cardColor(Texts.row(grid, R.id.tv_locker_name, "Locker 01")));
        lockers.findViewById(R.id.create_pass_done2).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Locker Booked Successfully."), 20000));
        Texts.press(R.id.hide_done_yes);
        assertTrue(lockers.isFinishing());
        assertEquals(booked + 1, booked(available(run)));
        assertNotNull(name);
        // A location that books several resources at once picks them through a labelled picker (set on the device: the seed's locations book one)
        List<OrgLocation> locations = new ArrayList<>();
        for (OrgLocation l : DbUtility.getOrgLocation(RuntimeEnvironment.getApplication()))
            locations.add(GsonUtility.getInstance().fromJson(GsonUtility.getInstance().toJson(l).replace("\"multipleResourceBook\":0", "\"multipleResourceBook\":1"), OrgLocation.class));
        LocalData.stored(() -> DbUtility.saveOrgLocation(RuntimeEnvironment.getApplication(), locations));
        TextView picker = Passes.fromHub(run, "Book Resource").findViewById(R.id.multiple_resources);
        assertTrue(picker.isShown());
        assertEquals("Select resources", String.valueOf(picker.getHint()));
    }

    /** The new booking screen of a location with no resource of its own: its grid button shows an empty grid. */
    @Test
    public void gridOfALocationWithoutResourcesOpensEmpty() {
        AppRun run = Onboard.employee("9876500004"); // Rahul, at Pune, where no resource is
        // Pune books on the new screen (set on the device: the seed's locations use the old one)
        List<OrgLocation> locations = new ArrayList<>();
        for (OrgLocation l : DbUtility.getOrgLocation(RuntimeEnvironment.getApplication()))
            locations.add(GsonUtility.getInstance().fromJson(GsonUtility.getInstance().toJson(l).replace("\"lockerBookingNew\":0", "\"lockerBookingNew\":1"), OrgLocation.class));
        LocalData.stored(() -> DbUtility.saveOrgLocation(RuntimeEnvironment.getApplication(), locations));
        Activity screen = Passes.fromHub(run, "Book Resource");
        assertEquals(ShowLockerAPNewActivity.class, screen.getClass());
        screen.findViewById(R.id.fab_resource_logo).performClick();
        assertTrue(screen.findViewById(R.id.rv_lockers_details).isShown());
        assertEquals("Total : 0  Available : 0   Booked : 0  Utilization ( % ) :  0", ((TextView) screen.findViewById(R.id.tv_available)).getText().toString());
    }

    /** The new screen's lookup for several picked resource types (FETCH_AVAILABLE_LOCKER_V3) names them, so their lockers come back. */
    @Test
    public void newLookupOfPickedResourcesFindsTheirLockers() {
        AppRun run = employee();
        List<OrgLocation> locations = new ArrayList<>();
        for (OrgLocation l : DbUtility.getOrgLocation(RuntimeEnvironment.getApplication()))
            locations.add(GsonUtility.getInstance().fromJson(GsonUtility.getInstance().toJson(l).replace("\"lockerBookingNew\":0", "\"lockerBookingNew\":1"), OrgLocation.class));
        LocalData.stored(() -> DbUtility.saveOrgLocation(RuntimeEnvironment.getApplication(), locations));
        MyUtility.setLockerAccessPoint(null);
        ShowLockerAPNewActivity screen = (ShowLockerAPNewActivity) Passes.fromHub(run, "Book Resource");
        assertTrue(AppRun.until(() -> MyUtility.getLockerAccessPoint() != null, 20000)); // the screen's own first lookup
        MyUtility.setLockerAccessPoint(null);
        ShowLockerAPNewActivity.SelectedResource locker = screen.new SelectedResource();
        locker.resourceId = 1;
        locker.resourceZoneId = "az-blr-lockers";
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        ServerCallUtility_New.getAvailableLockerNewV3(screen, "loc-blr", DateAndTimeUtility.getStartEndTimestamp(day, "18:00"),
                DateAndTimeUtility.getStartEndTimestamp(day, "09:00"), List.of(locker));
        assertTrue(AppRun.until(() -> MyUtility.getLockerAccessPoint() != null, 20000));
        assertTrue(Texts.of(screen.findViewById(R.id.rv_lockers_details)).contains("Locker 02"));
    }

    private static int cardColor(View cell) {
        return ((GradientDrawable) cell.findViewById(R.id.cv_resources).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void bookingTheSameLockerTwiceIsRefusedOnce() {
        AppRun run = employee();
        ShowLockerAPActivity lockers = available(run);
        String name = pickFree(lockers);
        lockers.findViewById(R.id.create_pass_done2).performClick();
        lockers.findViewById(R.id.create_pass_done2).performClick();
        assertTrue(AppRun.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (Texts.of(d.getWindow().getDecorView()).contains(name + " is already booked for this time.")) {
                    return true;
                }
            }
            return false;
        }, 20000));
        MyActiveResourceActivityTest.release(run, name);
    }
}
