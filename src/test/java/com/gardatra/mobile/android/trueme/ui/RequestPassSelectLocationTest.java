package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RequestPassSelectLocationTest {

    @Test
    public void visitorFiltersByCityPicksOfficeAndHostAndTheHostApprovesTheRequest() {
        AppRun visitor = Onboard.employee("9876500004");
        Activity cities = cityFilter(visitor);
        RecyclerView cityList = cities.findViewById(R.id.rv_select_city);
        Passes.item(cityList, "Bengaluru").findViewById(R.id.city_checkbox).performClick();
        cities.findViewById(R.id.tv_apply_filter).performClick();
        RecyclerView filtered = visitor.follow(cities, Passes.WAIT).findViewById(R.id.rv_sal);
        assertTrue(AppRun.until(() -> filtered.getAdapter().getItemCount() > 0, Passes.WAIT));
        assertEquals(1, filtered.getAdapter().getItemCount());

        Activity host = office(visitor, filtered, "Residency Road", "4th Floor - Engineering");
        Passes.type(host, R.id.et_cmn_enter_number1, "9876500005");
        host.findViewById(R.id.create_meeting_next1).performClick();
        RequestPassDoneActivity done = (RequestPassDoneActivity) visitor.follow(host, Passes.WAIT);
        String purpose = "Vendor meeting " + UUID.randomUUID();
        Passes.type(done, R.id.et_cpul_purpose, purpose);
        done.findViewById(R.id.btn_rpd_done).performClick();
        assertTrue(AppRun.until(() -> !Passes.shown(done, R.id.ll_main_layout123), Passes.WAIT));
        assertEquals("919876500005 / 4th Floor - Engineering", Passes.text(done, R.id.tv_host_department));

        AppRun sanjay = Passes.otherUser("9876500005");
        AppEventBean pass = Passes.event(purpose);
        assertNotNull("the host's sync brought no request", pass);
        assertEquals("Requested", pass.getData().getEventStatus());
        assertEquals("sl-blr-4f", pass.getData().getEventSubLocation().getSubLocId());
        assertEquals("Facilitator", pass.getData().getParticipants().get(0).getRole());
        assertEquals("u-1004", pass.getData().getParticipants().get(1).getUserId());

        // the host, named by mobile, finds it among his approvals (passes screen, pending tab) and approves it
        Passes.filterEvents();
        View card = Passes.item(Passes.myPasses(sanjay, 2, "loc-blr").findViewById(R.id.requested_pass_recyclerView), purpose);
        assertNotNull("the request is not among the host's approvals", card);
        card.findViewById(R.id.host_meeting_request_accept).performClick();
        Passes.sendOutbox();
        Passes.otherUser("9876500004");
        AppEventBean approved = Passes.event(purpose);
        assertEquals("Created", approved.getData().getEventStatus());
        assertEquals("Accepted", approved.getData().getParticipants().get(0).getStatus());
    }

    @Test
    public void theRequesterCannotNameThemselvesAsTheHost() {
        // Sanjay hosts passes at Bengaluru HQ; asking for one there himself, he types his own number with a space in it
        AppRun requester = Onboard.employee("9876500005");
        Activity select = Passes.fromTile(requester, R.id.rl_access_pass1);
        RecyclerView places = select.findViewById(R.id.rv_sal);
        assertTrue(AppRun.until(() -> places.getAdapter().getItemCount() > 0, Passes.WAIT));
        Activity host = office(requester, places, "Residency Road", "4th Floor - Engineering");
        Passes.type(host, R.id.et_cmn_enter_number1, "98765 00005");
        host.findViewById(R.id.create_meeting_next1).performClick();
        assertEquals(host.getString(R.string.you_are_already_added), Texts.dialogMessage());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The visitor's city filter, opened from the pass tile once the first list shows (the screens share one static list). */
    private static Activity cityFilter(AppRun visitor) {
        Activity select = Passes.fromTile(visitor, R.id.rl_access_pass1);
        assertEquals(RequestPassSelectLocation.class, select.getClass());
        assertTrue(AppRun.until(() -> ((RecyclerView) select.findViewById(R.id.rv_sal)).getAdapter().getItemCount() > 0, Passes.WAIT));
        select.findViewById(R.id.tv_filter_city).performClick();
        Activity cities = visitor.follow(select, Passes.WAIT);
        assertTrue(AppRun.until(() -> ((RecyclerView) cities.findViewById(R.id.rv_select_city)).getAdapter() != null, Passes.WAIT));
        return cities;
    }

    @Test
    public void aCityTickedAndUntickedAgainIsLeftOutOfTheFilter() {
        AppRun visitor = Onboard.employee("9876500004");
        Activity cities = cityFilter(visitor);
        RecyclerView cityList = cities.findViewById(R.id.rv_select_city);
        // the visitor ticks Bengaluru, changes their mind and takes Pune instead
        Passes.item(cityList, "Bengaluru").findViewById(R.id.city_checkbox).performClick();
        Passes.item(cityList, "Bengaluru").findViewById(R.id.city_checkbox).performClick();
        Passes.item(cityList, "Pune").findViewById(R.id.city_checkbox).performClick();
        cities.findViewById(R.id.tv_apply_filter).performClick();
        RecyclerView filtered = visitor.follow(cities, Passes.WAIT).findViewById(R.id.rv_sal);
        assertTrue(AppRun.until(() -> filtered.getAdapter().getItemCount() > 0, Passes.WAIT));
        assertEquals(1, filtered.getAdapter().getItemCount());
        assertNotNull(Passes.item(filtered, "MIDC Bhosari"));
    }

    @Test
    public void officeWithoutHostGoesStraightToTheRequestAndAnUnknownHostIsRefused() {
        AppRun visitor = Onboard.employee("9876500004");
        RecyclerView all = establishments(visitor).findViewById(R.id.rv_sal);
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() > 0, Passes.WAIT));
        Activity next = office(visitor, all, "MIDC Bhosari", "Assembly Plant");
        assertEquals(RequestPassDoneActivity.class, next.getClass());
        assertEquals("Assembly Plant", Passes.text(next, R.id.tv_cpul_ofcName));

        Activity host = office(visitor, establishmentsShown(visitor), "Residency Road", "2nd Floor - HR & Admin");
        Passes.type(host, R.id.et_cmn_enter_number1, "9812345678");
        host.findViewById(R.id.create_meeting_next1).performClick();
        assertTrue(AppRun.until(() -> Texts.dialogMessage() != null, Passes.WAIT));
        assertEquals(host.getString(R.string.something_went_wrong_please_try), Texts.dialogMessage());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void officeSearchWithoutAFirstPageShowsTheOfficesFound() {
        AppRun visitor = Onboard.employee("9876500004");
        SelectOfficeActivity offices = visitor.launch(SelectOfficeActivity.class, new Intent(Passes.app(), SelectOfficeActivity.class).putExtra("OrgId", "loc-blr"));
        ((SearchView) ((Toolbar) offices.findViewById(R.id.toolbar1)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("Floor", true);
        RecyclerView list = offices.findViewById(R.id.rv_soa);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, Passes.WAIT));
        assertNotNull(Passes.item(list, "4th Floor - Engineering"));
    }

    /** The establishments list as the bottom bars' "my profile" item opens it for a visitor. */
    private static RequestPassSelectLocation establishments(AppRun run) {
        Passes.drainStarted();
        return run.launch(RequestPassSelectLocation.class, new Intent(Passes.app(), RequestPassSelectLocation.class).putExtra("visitorPass", 1));
    }

    private static RecyclerView establishmentsShown(AppRun run) {
        RecyclerView list = establishments(run).findViewById(R.id.rv_sal);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() > 0, Passes.WAIT));
        return list;
    }

    /** Taps the establishment, then the office on SelectOfficeActivity; returns the screen the office's pass configuration leads to. */
    private static Activity office(AppRun run, RecyclerView establishments, String address, String office) {
        Passes.item(establishments, address).findViewById(R.id.cv_org_location).performClick();
        Activity offices = run.follow((Activity) establishments.getContext(), Passes.WAIT);
        Passes.item(offices.findViewById(R.id.rv_soa), office).findViewById(R.id.cv_selec_office).performClick();
        return run.follow(offices, Passes.WAIT);
    }
}
