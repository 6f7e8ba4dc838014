package com.gardatra.mobile.android.trueme.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Shared steps of the pass and meeting tests: a pass issued through the host's screens, another user's install, lookups. */
public final class Passes {
    public static final long WAIT = 20000;

    private Passes() {
    }

    /** A recent contact with a UK number (+44 7911 123456) stored, as a guest picked before. */
    static void ukContactStored() {
        LocalData.stored(() -> DbUtility.setContactList(app(), Collections.singletonList(
                LocalData.json("{'uid':'','name':'James Wood','email':'','phone':'447911123456','frequency':1}", ContactBean.class))));
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Index of the location in the signed-in employee's (only) organisation, as the app's location pickers pass it. */
    public static int locationIndex(String locationId) {
        List<LocationInfo> locations = CreateMeetingUtility.getAllActiveOrgUser(app()).get(0).getLocationInfo();
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getLocationId().equals(locationId)) {
                return i;
            }
        }
        throw new IllegalStateException("not employed at " + locationId);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a date field and sets the date picker it opens to day, as the user would. */
    public static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a time field and sets the time picker it opens. */
    public static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tomorrow, so that any hour picked lies ahead. */
    public static Calendar tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** Forgets the activities the app started so far (Robolectric queues them app-wide), so the next follow sees what comes next. */
    public static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** CreatePassActivityOne as the issue-pass buttons start it, with one guest (mobile number or e-mail) typed and Next pressed. */
    public static CreatePassActivityOne guestEntered(AppRun run, String locationId, String name, String contact) {
        drainStarted();
        CreatePassActivityOne one = run.launch(CreatePassActivityOne.class, new Intent(app(), CreatePassActivityOne.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", locationIndex(locationId)));
        type(one, R.id.actv_cmn_enter_name1, name);
        type(one, contact.contains("@") ? R.id.et_pass_email : R.id.et_cmn_enter_number1, contact);
        one.findViewById(R.id.create_meeting_next1).performClick();
        return one;
    }

    /** The host issues a pass for today to one guest (CreatePassActivityOne → Two → Done), text as purpose and description, and waits for the tick. */
    public static CreatePassActivityTwo issuePass(AppRun run, String locationId, String guestName, String guestContact, String description) {
        return sendPass((CreatePassActivityTwo) run.follow(guestEntered(run, locationId, guestName, guestContact), WAIT), description);
    }

    /** CreatePassActivityTwo: text as purpose and description, Done, and the tick waited for. */
    public static CreatePassActivityTwo sendPass(CreatePassActivityTwo two, String description) {
        type(two, R.id.et_pass_purpose, description);
        type(two, R.id.et_pass_additional_info, description);
        two.findViewById(R.id.create_pass_done2).performClick();
        if (!AppRun.until(() -> !shown(two, R.id.main_card_cpt), WAIT)) {
            throw new IllegalStateException("the pass was not issued");
        }
        return two;
    }

    /**
     * Rahul, the approver of Pune Works' passes, issues one there (so it is approved at once) and syncs it back as the
     * home screen would; returns his run.
     */
    public static AppRun selfApprovedPass(String purpose) {
        AppRun host = Onboard.employee("9876500004");
        issuePass(host, "loc-pun", "Priya Menon", "9812345678", purpose);
        Onboard.sync(app());
        filterEvents();
        return host;
    }

    /** MyPassesActivity on a tab (0 issued, 1 active, 2 pending approval, 3 leave, 4 meetings) of a location, as the home tiles open it. */
    public static MyPassesActivity myPasses(AppRun run, int tab, String locationId) {
        return run.launch(MyPassesActivity.class, new Intent(app(), MyPassesActivity.class).putExtra("Position", tab)
                .putExtra("locationId", locationId).putExtra("orgIndex", 0).putExtra("locationIndex", locationIndex(locationId)));
    }

    /** The synced event whose description (or purpose) is the given text; null when the user has none. */
    public static AppEventBean event(String text) {
        for (AppEventBean e : DbUtility.getAppEventsList(app())) {
            if (text.equals(e.getData().getEventDesc()) || text.equals(e.getData().getEventPurpose())) {
                return e;
            }
        }
        return null;
    }

    /** The item of the list whose texts include text, laid out tall enough to hold every item; null when none has it. */
    public static View item(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** What the home screen does with synced events before the pass lists read them: FilterEventUtility keeps the current ones. */
    public static void filterEvents() {
        AtomicBoolean done = new AtomicBoolean();
        class Home extends ContextWrapper implements FilterEventUtility.FilterEventListener {
            Home() {
                super(app());
            }

            @Override
            public void onFilterEvent(boolean hasFilteredEvents) {
                done.set(true);
            }
        }
        new FilterEventUtility().filterEventsOnBgThread(new Home());
        if (!AppRun.until(done::get, WAIT)) {
            throw new IllegalStateException("events were not filtered");
        }
    }

    /** The SyncService run the app starts after a change: it syncs, then sends the event outbox; waits until that is sent. */
    public static void sendOutbox() {
        Onboard.sync(app());
        if (!AppRun.until(() -> DbUtility.getEventOutboxDataList(app()).isEmpty(), WAIT)) {
            throw new IllegalStateException("the event outbox was not sent");
        }
    }

    /** From the launcher: splash → home (the tour popup it starts left aside). */
    public static Activity home(AppRun run) {
        drainStarted();
        Activity home = run.follow(run.launch(SplashScreenActivity.class), WAIT);
        drainStarted();
        return home;
    }

    /** From the launcher: home → the (first) organisation's card; returns its hub. */
    public static Activity hub(AppRun run) {
        Activity home = home(run);
        Texts.row(home.findViewById(R.id.rv_home_org_cards), 0).findViewById(R.id.employee_main_card).performClick();
        return run.follow(home, WAIT);
    }

    /** From the launcher: home → the organisation's card → its hub → the tile named tile; returns the screen the tile opens. */
    public static Activity fromHub(AppRun run, String tile) {
        return tap(run, hub(run), tile);
    }

    /** As fromHub, with the location of this name picked on the hub first (its location name → the location list). */
    public static Activity fromHub(AppRun run, String location, String tile) {
        Activity hub = hub(run);
        hub.findViewById(R.id.tv_org_details_location_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView locations = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_location);
        Texts.row(locations, R.id.tv_employee_location_name, location).findViewById(R.id.ll_main_card).performClick();
        return tap(run, hub, tile);
    }

    private static Activity tap(AppRun run, Activity hub, String tile) {
        RecyclerView tiles = hub.findViewById(R.id.rv_org_details_options);
        Texts.row(tiles, Texts.texts(tiles, R.id.android_gridview_text).indexOf(tile)).findViewById(R.id.card_main).performClick();
        return run.follow(hub, WAIT);
    }

    /** From the launcher: home → the tile (of the home's tile pages FragmentHomeOne/Two) with this view id; returns the screen it opens. */
    public static Activity fromTile(AppRun run, int tileId) {
        Activity home = home(run);
        View tile = home.findViewById(tileId);
        if (!tile.isShown()) {
            throw new IllegalStateException("the tile is not shown");
        }
        tile.performClick();
        return run.follow(home, WAIT);
    }

    /** Another employee on this JVM: a second fresh install (FreshInstall wipes the first one's data), onboarded. */
    public static AppRun otherUser(String mobile10) {
        drainStarted();
        return Onboard.employee(mobile10);
    }
}
