package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreateMeetingNewTest {

    @Test
    public void hostCreatesMeetingThatTheGuestSeesAfterSync() {
        AppRun host = Onboard.employee("9876500005");
        // from the launcher: hub → Host a Meeting → an office of Bengaluru HQ (not a room)
        SelectMeetingRoom rooms = (SelectMeetingRoom) Passes.fromHub(host, "Host a Meeting");
        Passes.item(rooms.findViewById(R.id.rv_create_event_location), "4th Floor - Engineering").findViewById(R.id.cv_org_location).performClick();
        CreateMeetingNew one = (CreateMeetingNew) host.follow(rooms, Passes.WAIT);
        Passes.type(one, R.id.actv_cmn_enter_name, "Rahul Deshpande");
        Passes.type(one, R.id.et_cmn_enter_number, "9876500004");
        Activity two = next(one, host);
        assertEquals(CreateMeetingActivityTwo.class, two.getClass());
        String purpose = "Quarterly plan " + UUID.randomUUID();
        Passes.type(two, R.id.et_cmt_purpose, purpose);
        two.findViewById(R.id.btn_cmt_done).performClick();
        assertFalse(Passes.shown(two, R.id.ll_main_layout1));
        Passes.sendOutbox();

        Passes.otherUser("9876500004");
        AppEventBean meeting = Passes.event(purpose);
        assertNotNull("the guest's sync brought no meeting", meeting);
        assertEquals("Meeting", meeting.getData().getEventType());
        assertEquals("Created", meeting.getData().getEventStatus());
        assertEquals("loc-blr", meeting.getData().getEventLocation().getLocationId());
        assertEquals("u-1005", meeting.getData().getParticipants().get(0).getUserId());
        assertEquals("919876500004", meeting.getData().getParticipants().get(1).getMobileNo());
    }

    @Test
    public void meetingWithoutGuestOrPurposeIsRefused() {
        AppRun host = Onboard.employee("9876500005");
        CreateMeetingNew one = guestTyped(host, "loc-blr", "", "");
        one.findViewById(R.id.create_meeting_next).performClick();
        assertEquals(one.getString(R.string.please_add_guest), ShadowToast.getTextOfLatestToast());

        Passes.type(one, R.id.actv_cmn_enter_name, "Rahul Deshpande");
        Passes.type(one, R.id.et_cmn_enter_number, "9876500004");
        Activity two = next(one, host);
        Passes.type(two, R.id.et_cmt_purpose, "");
        two.findViewById(R.id.btn_cmt_done).performClick();
        assertEquals(two.getString(R.string.please_enter_purpose), ShadowToast.getTextOfLatestToast());
        assertTrue(Passes.shown(two, R.id.ll_main_layout1));
        assertTrue(DbUtility.getEventOutboxDataList(two).isEmpty());
    }

    /** A guest added by e-mail, then one typed by mobile: both are invited. */
    @Test
    public void guestByEmailThenGuestByMobileAreBothInvited() {
        AppRun host = Onboard.employee("9876500005");
        CreateMeetingNew one = guestTyped(host, "loc-blr", "Anita Rao", "");
        Passes.type(one, R.id.et_pass_email, "anita.rao@example.com");
        one.findViewById(R.id.create_event_addp1).performClick();
        Passes.type(one, R.id.actv_cmn_enter_name, "Rahul Deshpande");
        Passes.type(one, R.id.et_cmn_enter_number, "9876500004");
        Activity two = next(one, host);
        List<ParticipantsBean> invited = two.getIntent().getParcelableArrayListExtra("ParticipantList");
        assertEquals(3, invited.size());
        assertEquals("anita.rao@example.com", invited.get(1).getEmailId());
        assertEquals("919876500004", invited.get(2).getMobileNo());
    }

    /** Five stored contacts: four recent guests show with "+1", which opens them all; the one picked there is added. */
    @Test
    public void recentGuestPickedFromTheFullListIsAdded() {
        AppRun host = Onboard.employee("9876500005");
        List<ContactBean> contacts = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            ContactBean c = new ContactBean();
            c.setName("Guest " + i);
            c.setPhone("98123456" + (10 + i));
            c.setFrequency(i);
            contacts.add(c);
        }
        LocalData.stored(() -> DbUtility.setContactList(Passes.app(), contacts));
        CreateMeetingNew one = guestTyped(host, "loc-blr", "", "");
        assertEquals("+1", Passes.text(one, R.id.create_event_recent_value1));
        one.findViewById(R.id.create_event_recent_value1).performClick();
        Passes.item(ShadowDialog.getLatestDialog().findViewById(R.id.listListview), "Guest 1")
                .findViewById(R.id.remove_participant_holder).performClick();
        assertEquals("Guest 1", Passes.text(one, R.id.create_event_cancel_partName11));
    }

    @Test
    public void recentContactWithAForeignNumberIsInvitedWithItsCountry() {
        AppRun host = Onboard.employee("9876500005");
        Passes.ukContactStored();
        CreateMeetingNew one = guestTyped(host, "loc-blr", "James", "");
        ((AutoCompleteTextView) one.findViewById(R.id.actv_cmn_enter_name)).getOnItemClickListener().onItemClick(null, null, 0, 0); // the suggestion tapped
        List<ParticipantsBean> invited = next(one, host).getIntent().getParcelableArrayListExtra("ParticipantList");
        assertEquals("447911123456|44", invited.get(1).getMobileNo() + "|" + invited.get(1).getCountryCode());
    }

    /** CreateMeetingNew as the meeting-room list opens it for an office of the location (its second: not a room), a guest typed. */
    static CreateMeetingNew guestTyped(AppRun run, String locationId, String name, String mobile) {
        Passes.drainStarted();
        CreateMeetingNew one = run.launch(CreateMeetingNew.class, new Intent(Passes.app(), CreateMeetingNew.class)
                .putExtra("locationIndex", Passes.locationIndex(locationId)).putExtra("SubLocIndex", 1)
                .putExtra("IsConference", false).putExtra("orgIndex", 0));
        Passes.type(one, R.id.actv_cmn_enter_name, name);
        Passes.type(one, R.id.et_cmn_enter_number, mobile);
        return one;
    }

    /** A meeting at Bengaluru HQ with this guest and purpose, created and sent (CreateMeetingNew → CreateMeetingActivityTwo). */
    static void invite(AppRun run, String name, String mobile, String purpose) {
        invite(run, "loc-blr", name, mobile, purpose);
    }

    /** As invite, at an office of this location. */
    static void invite(AppRun run, String locationId, String name, String mobile, String purpose) {
        Activity two = next(guestTyped(run, locationId, name, mobile), run);
        Passes.type(two, R.id.et_cmt_purpose, purpose);
        two.findViewById(R.id.btn_cmt_done).performClick();
        Passes.sendOutbox();
    }

    private static Activity next(CreateMeetingNew one, AppRun run) {
        one.findViewById(R.id.create_meeting_next).performClick();
        return run.follow(one, Passes.WAIT);
    }
}
