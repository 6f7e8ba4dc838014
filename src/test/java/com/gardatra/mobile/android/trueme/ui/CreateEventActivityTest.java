package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreateEventActivityTest {

    @Test
    public void copiedEventBringsGuestAndPurposeButNeedsADate() {
        String purpose = "Follow-up " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        CreateEventActivity form = host.launch(CreateEventActivity.class, new Intent(Passes.app(), CreateEventActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", Passes.event(purpose).getId()));
        assertEquals("Priya Menon", Passes.text(form, R.id.create_event_cancel_partName1));
        assertEquals(purpose, Passes.text(form, R.id.create_event_purpose));
        assertEquals("", Passes.text(form, R.id.create_event_date));
        form.findViewById(R.id.create_event_done).performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void issuedPassCopiedFromThePassListBecomesAMeetingTheNextSyncBrings() {
        // Farah approves Bengaluru HQ's passes, so the one she issues there is approved at once.
        AppRun host = Onboard.employee("9876500006");
        String purpose = "Site visit " + UUID.randomUUID();
        CreateEventActivity form = copyOfAnIssuedPass(host, purpose);
        Passes.type(form, R.id.create_event_date, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Passes.tomorrow().getTime()));
        shadowOf((Application) Passes.app()).clearStartedServices();
        form.findViewById(R.id.create_event_done).performClick();
        assertTrue(form.isFinishing());
        assertEquals(SyncService.class.getName(), shadowOf((Application) Passes.app()).getNextStartedService().getComponent().getClassName());
        Passes.sendOutbox();

        Onboard.sync(Passes.app());
        AppEventBean meeting = null;
        for (AppEventBean e : DbUtility.getAppEventsList(Passes.app()))
            if (purpose.equals(e.getData().getEventPurpose()) && e.getData().getEventType().equals("Meeting")) meeting = e;
        assertNotNull("the copied meeting did not come back with the sync", meeting);
        assertEquals("Created|loc-blr", meeting.getData().getEventStatus() + "|" + meeting.getData().getEventLocation().getLocationId());
        assertEquals("Priya Menon", meeting.getData().getParticipants().get(1).getName());
    }

    @Test
    public void meetingCopiedFromItsHomeCardKeepsItsLocation() {
        // Sanjay's locations are Bengaluru HQ and Pune Works; his meeting is at the second
        AppRun host = Onboard.employee("9876500005");
        String purpose = "Plant review " + UUID.randomUUID();
        CreateMeetingNewTest.invite(host, "loc-pun", "Priya Menon", "9812345678", purpose); // an outside guest: Rahul's meetings tab stays empty (MyPassesActivityTest)
        Onboard.sync(Passes.app());
        String original = Passes.event(purpose).getId();
        Activity home = Passes.home(host);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no meeting card", AppRun.until(() -> (card[0] = Passes.item(feed, purpose)) != null, Passes.WAIT));
        card[0].findViewById(R.id.button_copy_event).performClick();
        CreateEventActivity form = (CreateEventActivity) host.follow(home, Passes.WAIT);
        Passes.type(form, R.id.create_event_date, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Passes.tomorrow().getTime()));
        form.findViewById(R.id.create_event_done).performClick();
        assertTrue(form.isFinishing());
        Passes.sendOutbox();

        Onboard.sync(Passes.app());
        AppEventBean copy = null;
        for (AppEventBean e : DbUtility.getAppEventsList(Passes.app()))
            if (purpose.equals(e.getData().getEventPurpose()) && !e.getId().equals(original)) copy = e;
        assertNotNull("the copied meeting did not come back with the sync", copy);
        assertEquals("loc-pun", copy.getData().getEventLocation().getLocationId());
    }

    @Test
    public void guestGivenWithAnInternationalNumberIsAdded() {
        CreateEventActivity form = copyOfAnIssuedPass(Onboard.employee("9876500006"), "Supplier call " + UUID.randomUUID());
        Passes.type(form, R.id.create_event_pname, "James Wood");
        Passes.type(form, R.id.create_event_pphone, "+91 98450 12345");
        form.findViewById(R.id.create_event_addp).performClick();
        assertEquals("James Wood", Passes.text(form, R.id.create_event_cancel_partName2));
    }

    @Test
    public void recentContactWithAForeignNumberIsAddedWithItsCountry() {
        AppRun host = Onboard.employee("9876500006");
        Passes.ukContactStored();
        CreateEventActivity form = host.launch(CreateEventActivity.class);
        Passes.type(form, R.id.create_event_pname, "James");
        form.pName.getOnItemClickListener().onItemClick(null, null, 0, 0); // the suggestion the user taps
        form.findViewById(R.id.create_event_addp).performClick();
        assertEquals("James Wood", Passes.text(form, R.id.create_event_cancel_partName1));
        assertEquals("447911123456|44", form.participants.get(1).getMobileNo() + "|" + form.participants.get(1).getCountryCode());
    }

    @Test
    public void requestedMeetingWithoutADateOpensForTheHostToPickOne() {
        AppRun host = Onboard.employee("9876500006");
        String me = DbUtility.getAppUser(Passes.app()).getId();
        List<AppEventBean> events = new ArrayList<>(DbUtility.getAppEventsList(Passes.app()));
        events.add(LocalData.json("{'id':'ev-asked','deleted':0,'data':{'eventType':'Meeting','eventPurpose':'Catch-up','eventStatus':'Requested',"
                + "'eventDuration':'30','eventLocation':{'locationId':'loc-blr'},'participants':[{'userId':'" + me + "','name':'Farah',"
                + "'role':'Facilitator','status':'Pending'},{'userId':'','name':'Priya Menon','mobileNo':'919812345678','role':'Member','status':'Accepted'}]}}",
                AppEventBean.class));
        LocalData.stored(() -> DbUtility.setAppEventsList(Passes.app(), events));
        CreateEventActivity form = host.launch(CreateEventActivity.class, new Intent(Passes.app(), CreateEventActivity.class).putExtra("eventId", "ev-asked"));
        assertEquals("", Passes.text(form, R.id.create_event_date));
        assertEquals("Catch-up", Passes.text(form, R.id.create_event_purpose));
    }

    @Test
    public void doneWithNoLocationLeftAsksForTheFields() {
        AppRun host = Onboard.employee("9876500006");
        LocalData.stored(() -> DbUtility.setInboxOrgUsers(Passes.app(), new ArrayList<>()));
        CreateEventActivity form = host.launch(CreateEventActivity.class, new Intent(Passes.app(), CreateEventActivity.class).putExtra("today", "today"));
        Passes.type(form, R.id.create_event_pname, "Priya Menon");
        Passes.type(form, R.id.create_event_pphone, "+91 98123 45678");
        form.findViewById(R.id.create_event_addp).performClick();
        Passes.type(form, R.id.create_event_purpose, "Catch-up");
        form.findViewById(R.id.create_event_done).performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Issues a pass to Priya at Bengaluru HQ, then copies it from the issued-pass list: the form that opens. */
    private static CreateEventActivity copyOfAnIssuedPass(AppRun host, String purpose) {
        Passes.issuePass(host, "loc-blr", "Priya Menon", "9812345678", purpose);
        Onboard.sync(Passes.app());
        LocalData.locationUser(Passes.app(), "loc-blr", 1, 1);
        MyPassesActivity issued = (MyPassesActivity) Passes.fromHub(host, Passes.app().getString(R.string.pass_issued));
        Passes.item(issued.findViewById(R.id.issued_pass_recyclerView), purpose).findViewById(R.id.button_copy_event).performClick();
        return (CreateEventActivity) host.follow(issued, Passes.WAIT);
    }
}
