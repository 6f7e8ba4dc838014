package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CallParticipantsActivityTest {

    @Test
    public void guestIsCalledTextedMailedAndTheMeetingLocationNavigatedTo() {
        String meeting = "Audit " + UUID.randomUUID();
        String byMail = "Audit " + UUID.randomUUID();
        // Sanjay hosts a meeting at Pune Works with two guests (with more than one, the card's actions open the pickers).
        AppRun host = Onboard.employee("9876500005");
        Passes.drainStarted();
        CreateMeetingNew one = host.launch(CreateMeetingNew.class, new Intent(Passes.app(), CreateMeetingNew.class)
                .putExtra("locationIndex", Passes.locationIndex("loc-pun")).putExtra("SubLocIndex", 1).putExtra("IsConference", false).putExtra("orgIndex", 0));
        Passes.type(one, R.id.actv_cmn_enter_name, "Priya Menon");
        Passes.type(one, R.id.et_cmn_enter_number, "9812345678");
        one.findViewById(R.id.create_event_addp1).performClick();
        Passes.type(one, R.id.actv_cmn_enter_name, "Asha Rao");
        Passes.type(one, R.id.et_cmn_enter_number, "9876500001");
        one.findViewById(R.id.create_meeting_next).performClick();
        Activity two = host.follow(one, Passes.WAIT);
        Passes.type(two, R.id.et_cmt_purpose, meeting);
        two.findViewById(R.id.btn_cmt_done).performClick();
        Passes.sendOutbox();
        Passes.issuePass(host, "loc-blr", "Dev Guest", "dev.guest@example.com", byMail);
        Onboard.sync(Passes.app());

        // From the launcher: home → the meeting's card → its actions
        Activity home = Passes.home(host);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        assertTrue("no meeting card", AppRun.until(() -> Passes.item(feed, meeting) != null, Passes.WAIT));
        Activity call = action(host, home, feed, meeting, R.id.card_action4);
        assertEquals(CallParticipantsActivity.class, call.getClass());
        Passes.item(call.findViewById(R.id.generic_list_recycler_view), "Priya Menon").findViewById(R.id.call_name).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:919812345678", dial.getData().toString());

        Activity sms = action(host, home, feed, meeting, R.id.card_action2);
        Passes.item(sms.findViewById(R.id.generic_list_recycler_view), "Priya Menon").findViewById(R.id.sms_name).performClick();
        sms.findViewById(R.id.generic_list_send).performClick();
        Intent text = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:919812345678", text.getData().toString());
        // On a phone without WhatsApp the one-guest text opens nothing, and the screen closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sms = action(host, home, feed, meeting, R.id.card_action2);
        Passes.item(sms.findViewById(R.id.generic_list_recycler_view), "Priya Menon").findViewById(R.id.sms_name).performClick();
        sms.findViewById(R.id.generic_list_send).performClick();
        assertTrue(sms.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Meetings take guests by number; the mail screen for a guest named by e-mail (a pass) is opened as the cards open it.
        Activity mail = open(host, SendEmailActivity.class, byMail);
        Passes.item(mail.findViewById(R.id.generic_list_recycler_view), "Dev Guest").findViewById(R.id.sms_name).performClick();
        mail.findViewById(R.id.generic_list_send).performClick();
        Intent email = shadowOf(mail).getNextStartedActivity();
        assertEquals("mailto:", email.getData().toString());
        assertArrayEquals(new String[]{"dev.guest@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The card opens this screen once EventMapUtility has cached the location's map (from Google Static Maps).
        PreferenceUtility.putKeyValue(Passes.app(), "18.6298_73.8470", BitmapUtility.bitmapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Activity directions = action(host, home, feed, meeting, R.id.card_action1);
        directions.findViewById(R.id.driv_dir_fab).performClick();
        assertNull("navigated without a maps app", shadowOf(directions).getNextStartedActivity());
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=18.6298,73.8470")).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Navigation";
        shadowOf(directions.getPackageManager()).addResolveInfoForIntent(navigation, maps);
        directions.findViewById(R.id.driv_dir_fab).performClick();
        assertEquals(navigation.getData(), shadowOf(directions).getNextStartedActivity().getData());
    }

    /** Taps an action of the event's card on the home and opens the screen it starts. */
    private static Activity action(AppRun run, Activity home, RecyclerView feed, String purpose, int action) {
        Passes.drainStarted();
        Passes.item(feed, purpose).findViewById(action).performClick();
        return run.follow(home, Passes.WAIT);
    }

    /** The screen as the pass and meeting cards open it for an event. */
    private static Activity open(AppRun run, Class<? extends Activity> screen, String purpose) {
        Passes.drainStarted();
        return run.launch(screen, new Intent(Passes.app(), screen)
                .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", Passes.event(purpose).getId()));
    }
}
