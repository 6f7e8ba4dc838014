package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.OrgLocation;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreatePassActivityTest {

    @Test
    public void renewedPassCopiesGuestAndPurposeAndNeedsAFutureValidity() {
        String purpose = "Maintenance " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        String original = Passes.event(purpose).getId();
        // Pune Works as a location whose passes need no approval (every seed location needs it): as a sync would bring it
        List<OrgLocation> locations = new ArrayList<>();
        for (OrgLocation l : DbUtility.getOrgLocation(Passes.app()))
            locations.add(GsonUtility.getInstance().fromJson(GsonUtility.getInstance().toJson(l).replace("\"approverForPass\":1", "\"approverForPass\":0"), OrgLocation.class));
        LocalData.stored(() -> DbUtility.saveOrgLocation(Passes.app(), locations));
        CreatePassActivity form = host.launch(CreatePassActivity.class, new Intent(Passes.app(), CreatePassActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", Passes.event(purpose).getId()));
        assertEquals("Priya Menon", Passes.text(form, R.id.create_pass_cancel_partName1));
        assertEquals(purpose, Passes.text(form, R.id.create_pass_title));

        at(form, R.id.create_pass_validfrom_date, R.id.create_pass_validfrom_time, -60);
        at(form, R.id.create_pass_validtill_date, R.id.create_pass_validtill_time, 120);
        form.findViewById(R.id.create_pass_done).performClick();
        assertEquals("start time must be greater than current time", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        at(form, R.id.create_pass_validfrom_date, R.id.create_pass_validfrom_time, 30);
        form.findViewById(R.id.create_pass_done).performClick();
        assertTrue(form.isFinishing());
        Passes.sendOutbox();
        AppEventBean renewed = renewal(purpose, original);
        assertEquals("Created|0", renewed.getData().getEventStatus() + "|" + renewed.getData().getApproverForPass());
    }

    @Test
    public void expiredPassRenewedFromTheCalendarIsSentAndComesBackWithTheNextSync() {
        // Sanjay's pass at Pune Works, whose passes Rahul approves
        String purpose = "Night shift " + UUID.randomUUID();
        AppRun host = Onboard.employee("9876500005");
        Passes.issuePass(host, "loc-pun", "Priya Menon", "9812345678", purpose);
        Onboard.sync(Passes.app());
        Passes.filterEvents();
        Context app = Passes.app();
        LocalData.locationUser(app, "loc-pun", 1, 1);
        // Past its end the server marks the pass Expired; the next sync brings that status.
        List<AppEventBean> events = DbUtility.getAppEventsList(app);
        AppEventBean expired = Passes.event(purpose);
        expired.getData().setEventStatus("Expired");
        LocalData.stored(() -> DbUtility.setAppEventsList(app, events));

        EventCalendarActivity calendar = (EventCalendarActivity) Onboard.fromMenu(host, app.getString(R.string.my_events));
        ((ViewPager) calendar.findViewById(R.id.eventcalendar_viewpager)).setCurrentItem(3, false);
        AppRun.until(() -> false, 50);
        Passes.item(calendar.findViewById(R.id.pass_recyclerView), purpose).findViewById(R.id.cal_pass_renew).performClick();
        CreatePassActivity form = (CreatePassActivity) host.follow(calendar, Passes.WAIT);
        at(form, R.id.create_pass_validfrom_date, R.id.create_pass_validfrom_time, 30);
        at(form, R.id.create_pass_validtill_date, R.id.create_pass_validtill_time, 150);
        shadowOf((Application) app).clearStartedServices();
        form.findViewById(R.id.create_pass_done).performClick();
        assertTrue(form.isFinishing());
        assertEquals(SyncService.class.getName(), shadowOf((Application) app).getNextStartedService().getComponent().getClassName());
        Passes.sendOutbox();

        AppEventBean renewed = renewal(purpose, expired.getId());
        assertEquals("Pass|Requested|loc-pun", renewed.getData().getEventType() + "|" + renewed.getData().getEventStatus()
                + "|" + renewed.getData().getEventLocation().getLocationId());
        assertEquals("Rahul Deshpande|Pending", renewed.getData().getApprovers().get(0).getName() + "|" + renewed.getData().getApprovers().get(0).getStatus());
        assertEquals("Priya Menon", renewed.getData().getParticipants().get(1).getName());
    }

    @Test
    public void singleEntryPickedOnTheFormIsTheEntryTypeSent() {
        String purpose = "Audit " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        CreatePassActivity form = host.launch(CreatePassActivity.class, new Intent(Passes.app(), CreatePassActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", Passes.event(purpose).getId()));
        form.findViewById(R.id.create_pass_entry_type_single).performClick();
        assertFalse(((RadioButton) form.findViewById(R.id.create_pass_entry_type_multiple)).isChecked());
        at(form, R.id.create_pass_validfrom_date, R.id.create_pass_validfrom_time, 30);
        at(form, R.id.create_pass_validtill_date, R.id.create_pass_validtill_time, 150);
        form.findViewById(R.id.create_pass_done).performClick();
        assertTrue(form.isFinishing());
        List<AppEventBean> outbox = DbUtility.getEventOutboxDataList(form);
        assertEquals("Single", outbox.get(outbox.size() - 1).getData().getEventSubType());
    }

    @Test
    public void recentContactWithAForeignNumberIsAddedWithItsCountry() {
        AppRun host = Onboard.employee("9876500006");
        Passes.ukContactStored();
        CreatePassActivity form = host.launch(CreatePassActivity.class);
        Passes.type(form, R.id.create_pass_pname, "James");
        form.pName.getOnItemClickListener().onItemClick(null, null, 0, 0); // the suggestion the user taps
        form.findViewById(R.id.create_pass_addp).performClick();
        assertEquals("James Wood", Passes.text(form, R.id.create_pass_cancel_partName1));
        assertEquals("447911123456|44", form.participants.get(1).getMobileNo() + "|" + form.participants.get(1).getCountryCode());
    }

    /** The renewal of the pass with this purpose, as the next sync brings it back. */
    private static AppEventBean renewal(String purpose, String originalId) {
        Onboard.sync(Passes.app());
        AppEventBean renewed = null;
        for (AppEventBean e : DbUtility.getAppEventsList(Passes.app()))
            if (purpose.equals(e.getData().getEventPurpose()) && !e.getId().equals(originalId)) renewed = e;
        assertNotNull("the renewed pass did not come back with the sync", renewed);
        return renewed;
    }

    private static void at(CreatePassActivity form, int dateId, int timeId, int minutesFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        Passes.type(form, dateId, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime()));
        Passes.type(form, timeId, TimeFormatterUtility.getFormattedTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }
}
