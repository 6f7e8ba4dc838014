package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.ResourceMasterModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreatePassActivityOneTest {

    @Test
    public void hostIssuesPassThatTheLocationsApproverSeesAfterSync() {
        AppRun host = Onboard.employee("9876500005");
        String info = "Audit " + UUID.randomUUID();
        CreatePassActivityTwo two = Passes.issuePass(host, "loc-pun", "Rahul Deshpande", "9876500004", info);
        assertTrue(Texts.of(two).contains(two.getString(R.string.pass_sent_to_participant_name, "Rahul Deshpande")));
        assertTrue(two.findViewById(R.id.btn_pass_tick_done).isShown());
        assertFalse(two.findViewById(R.id.create_pass_done2).isShown());

        Passes.otherUser("9876500004");
        AppEventBean pass = Passes.event(info);
        assertNotNull("the approver's sync brought no pass", pass);
        assertEquals("Pass", pass.getData().getEventType());
        assertEquals("Requested", pass.getData().getEventStatus());
        assertEquals("u-1005", pass.getData().getParticipants().get(0).getUserId());
        assertEquals("919876500004", pass.getData().getParticipants().get(1).getMobileNo());
        assertEquals("u-1004", pass.getData().getApprovers().get(0).getUserId());
        assertEquals("Pending", pass.getData().getApprovers().get(0).getStatus());
    }

    @Test
    public void secondGuestAddedFromTheHubIsOnThePassTheBackendKeeps() {
        AppRun host = Onboard.employee("9876500005");
        CreatePassActivityOne one = (CreatePassActivityOne) Passes.fromHub(host, Passes.app().getString(R.string.issue_pass));
        // one name field, then the number or the e-mail
        assertTrue(one.findViewById(R.id.actv_cmn_enter_name1).isShown() && !one.findViewById(R.id.et_pass_email_name).isShown());
        assertTrue(one.findViewById(R.id.et_cmn_enter_number1).isShown() && one.findViewById(R.id.et_pass_email).isShown());
        assertTrue(Texts.of(one).contains("\n" + one.getString(R.string.or) + "\n"));
        Passes.type(one, R.id.actv_cmn_enter_name1, "Priya Menon");
        Passes.type(one, R.id.et_pass_email, "priya.menon@example.com");
        one.findViewById(R.id.create_event_addp11).performClick();
        Passes.type(one, R.id.actv_cmn_enter_name1, "Rahul Deshpande");
        Passes.type(one, R.id.et_cmn_enter_number1, "9876500004");
        one.findViewById(R.id.create_meeting_next1).performClick();
        String info = "Two guests " + UUID.randomUUID();
        CreatePassActivityTwo two = (CreatePassActivityTwo) host.follow(one, Passes.WAIT);
        assertTrue(Texts.of(two).contains(two.getString(R.string.approvers) + "\nFarah Khan\n"));
        Passes.sendPass(two, info);

        Onboard.sync(Passes.app());
        List<ParticipantsBean> people = Passes.event(info).getData().getParticipants();
        assertEquals(3, people.size());
        assertEquals("Priya Menon|priya.menon@example.com", people.get(1).getName() + "|" + people.get(1).getEmailId());
        assertEquals("919876500004", people.get(2).getMobileNo());
    }

    @Test
    public void accompanyingPersonsInWordsStillSendThePass() {
        AppRun host = Onboard.employee("9876500005");
        CreatePassActivityTwo two = (CreatePassActivityTwo) host.follow(Passes.guestEntered(host, "loc-pun", "Rahul Deshpande", "9876500004"), Passes.WAIT);
        Passes.type(two, R.id.et_pass_addon_person, "none");
        String info = "Alone " + UUID.randomUUID();
        Passes.sendPass(two, info);

        Onboard.sync(Passes.app());
        assertNotNull("the pass did not reach the backend", Passes.event(info));
    }

    @Test
    public void guestWithoutNameOrWithBothChannelsIsRefused() {
        AppRun host = Onboard.employee("9876500005");
        CreatePassActivityOne one = Passes.guestEntered(host, "loc-pun", "", "9876500004");
        assertEquals(one.getString(R.string.please_enter_name_participant), Texts.dialogMessage());
        Passes.type(one, R.id.actv_cmn_enter_name1, "Rahul");
        Passes.type(one, R.id.et_pass_email, "rahul@example.com");
        one.findViewById(R.id.create_meeting_next1).performClick();
        assertEquals(one.getString(R.string.please_enter_either_phone_email), Texts.dialogMessage());
        Passes.type(one, R.id.et_pass_email, "");
        Passes.type(one, R.id.et_cmn_enter_number1, "12345");
        one.findViewById(R.id.create_meeting_next1).performClick();
        assertEquals(one.getString(R.string.please_enter_valid_number), Texts.dialogMessage());
        assertNull(shadowOf(one).getNextStartedActivity());
        // the name field's right-hand icon opens the phone's contacts
        shadowOf(one.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        View name = one.findViewById(R.id.actv_cmn_enter_name1);
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, name.getRight() - 1, 1, 0));
        assertEquals(Phone.CONTENT_TYPE, shadowOf(one).getNextStartedActivity().getType());
    }

    @Test
    public void guestStillShownAfterBackCanBeSentOrRemoved() {
        Onboard.employee("9876500005");
        Passes.drainStarted();
        ActivityController<CreatePassActivityOne> screen = Robolectric.buildActivity(CreatePassActivityOne.class, new Intent(Passes.app(), CreatePassActivityOne.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", Passes.locationIndex("loc-pun"))).setup();
        CreatePassActivityOne one = screen.get();
        Passes.type(one, R.id.actv_cmn_enter_name1, "Rahul Deshpande");
        Passes.type(one, R.id.et_cmn_enter_number1, "9876500004");
        one.findViewById(R.id.create_event_addp11).performClick();
        one.findViewById(R.id.create_meeting_next1).performClick();
        Passes.drainStarted();
        screen.pause().resume();
        assertEquals("Rahul Deshpande", Passes.text(one, R.id.create_event_cancel_partName111));
        one.findViewById(R.id.create_meeting_next1).performClick();
        Intent two = shadowOf(one).getNextStartedActivity();
        assertEquals(2, two.<ParticipantsBean>getParcelableArrayListExtra("ParticipantList").size());
        one.findViewById(R.id.create_event_cancel_bt111).performClick();
        assertFalse(one.findViewById(R.id.create_event_part1_holder11).isShown());
    }

    @Test
    public void passOpenedForAStoredEventStartsFromItsParticipants() {
        AppRun host = Onboard.employee("9876500005");
        String info = "Again " + UUID.randomUUID();
        Passes.issuePass(host, "loc-pun", "Rahul Deshpande", "9876500004", info);
        Onboard.sync(Passes.app());
        Passes.drainStarted();
        CreatePassActivityOne one = host.launch(CreatePassActivityOne.class, new Intent(Passes.app(), CreatePassActivityOne.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", Passes.locationIndex("loc-pun")).putExtra("eventId", Passes.event(info).getId()));
        assertEquals("Rahul Deshpande", Passes.text(one, R.id.create_event_cancel_partName111));
        one.findViewById(R.id.create_meeting_next1).performClick();
        ArrayList<ParticipantsBean> sent = shadowOf(one).getNextStartedActivity().getParcelableArrayListExtra("ParticipantList");
        assertEquals("u-1005|919876500004", sent.get(0).getUserId() + "|" + sent.get(1).getMobileNo());
    }

    @Test
    public void resourceDatesStayWithTheirRowWhenItsCardIsReused() {
        AppRun host = Onboard.employee("9876500005");
        CreatePassActivityTwo two = (CreatePassActivityTwo) host.follow(Passes.guestEntered(host, "loc-pun", "Rahul Deshpande", "9876500004"), Passes.WAIT);
        List<ResourceMasterModel> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) rows.add(new Gson().fromJson("{selected:true,data:{resourceId:1}}", ResourceMasterModel.class));
        two.onSelectResourcemaster(rows);
        RecyclerView cards = two.findViewById(R.id.rv_edit_resource_master);
        cards.setItemViewCacheSize(0);
        for (int i = 0; i < 3; i++) { // one card high, scrolled down a row at a time
            cards.scrollToPosition(i);
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 1);
            if (i == 0) ((TextView) cards.getChildAt(0).findViewById(R.id.pass_arrival_date)).setText("20-01-2030");
            if (i == 0) ((TextView) cards.getChildAt(0).findViewById(R.id.pass_arrival_time)).setText("09:30");
        }
        assertNull(rows.get(2).getFromDate());
    }
}
