package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeOne;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeTwo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TruMeHomeActivityTest {

    @Test
    public void onboardedUserStartsOnHomeWithTilesOrgCardAndCardFeed() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Context c = LocalData.user();
        LocalData.employee(c, "Gardatra", "L1", "1", true, false, "Office");
        LocalData.guestPass(c, "ev-1", "Audit visit", "ACCESS_PASS_SINGLE_GUEST");
        Activity home = run.follow(run.launch(SplashScreenActivity.class), 10000);
        assertNotNull("splash opened nothing", home);
        assertEquals(TruMeHomeActivity.class, home.getClass());

        View card = Texts.row(feedOf(home, 1), 0);
        assertEquals("Audit visit", text(card, R.id.pass_desc));
        assertEquals("Requested by : Hana Host", text(card, R.id.pass_requestedby));
        assertEquals("Gardatra", text(Texts.row(home.findViewById(R.id.rv_home_org_cards), 0), R.id.tv_employee_org_name));
        // Pass permission shows the create-pass tile.
        assertEquals(View.VISIBLE, tiles(home, FragmentHomeOne.class).findViewById(R.id.ll_create_pass).getVisibility());
    }

    @Test
    public void withQuickAccessOnAndBluetoothOffTheHomeCardAsksForQuickAccess() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Context c = LocalData.user();
        // quick access switched on in the settings, then Bluetooth turned off
        PreferenceUtility.putBooleanKeyValue(c, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity home = run.follow(run.launch(SplashScreenActivity.class), 10000);
        String words = Texts.of(Texts.row(feedOf(home, 2), 0));
        assertTrue(words, words.contains(home.getString(R.string.want_quick_access)) && words.contains(home.getString(R.string.turn_on_bluetooth)));
    }

    @Test
    public void aColleaguesPassAndMeetingInviteShowAsCardsWhoseActionsReachTheServer() throws Exception {
        String pass = "Site visit " + UUID.randomUUID(), meeting = "Design review " + UUID.randomUUID();
        AppRun colleague = Onboard.employee("9876500002");
        Passes.issuePass(colleague, "loc-blr", "Asha Rao", "9876500001", pass);
        CreateMeetingNewTest.invite(colleague, "Asha Rao", "9876500001", meeting);

        AppRun user = Passes.otherUser("9876500001");
        Activity home = user.follow(user.launch(SplashScreenActivity.class), Passes.WAIT);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no invite card", AppRun.until(() -> (card[0] = Passes.item(feed, meeting)) != null, Passes.WAIT));
        assertNotNull("no pass card", Passes.item(feed, pass));
        // each card shows its own actions only (all card types share one layout)
        String inviteTexts = Texts.of(card[0]), passTexts = Texts.of(Passes.item(feed, pass));
        Context app = Passes.app();
        assertTrue(inviteTexts, inviteTexts.contains(app.getString(R.string.not_going)) && !inviteTexts.contains(app.getString(R.string.status)));
        assertTrue(passTexts, passTexts.contains(app.getString(R.string.status)) && !passTexts.contains(app.getString(R.string.accept)));
        card[0].findViewById(R.id.guest_meeting_request_accept).performClick();
        Passes.sendOutbox();
        // the next sync, as the app runs it: its end refreshes the home
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        assertTrue("no card to attend", AppRun.until(() -> (card[0] = Passes.item(feed, meeting)) != null
                && card[0].findViewById(R.id.card_action11).getVisibility() == View.VISIBLE, Passes.WAIT));
        assertEquals("the server's accepted version", "2", Passes.event(meeting).getHeader().getVersionNo());
        Passes.drainStarted();
        card[0].findViewById(R.id.card_action11).performClick();
        // the meeting's QR (EventQrCodeActivity) carries the guest's and the meeting's short ids and expires after 10 s
        EventQrCodeActivity qr = (EventQrCodeActivity) user.follow(home, Passes.WAIT);
        ImageView code = qr.findViewById(R.id.event_qr_iv);
        assertTrue(AppRun.until(() -> code.getDrawable() != null, Passes.WAIT));
        String[] fields = AESUtility.decrypt(qr, read(((BitmapDrawable) code.getDrawable()).getBitmap()), true).split("\\|");
        assertEquals(DbUtility.getAppUser(qr).getShortId(), fields[0]);
        assertEquals("Meeting", fields[1]);
        assertEquals(Passes.event(meeting).getShortId(), fields[5]);
        assertNull(Texts.dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("This code has been expired, Please regenerate it.", Texts.dialogMessage());
    }

    /** What a gate's scanner reads from the code. */
    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void aUserWithoutOrganisationIsAskedToVerifyAMail() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        LocalData.user();
        Activity home = run.follow(run.launch(SplashScreenActivity.class), 10000);
        View card = Texts.row(feedOf(home, 1), 0);
        Passes.drainStarted();
        card.findViewById(R.id.card_add_mail_proceed).performClick();
        assertEquals(MailReqOtpActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void renewOnAnExpiredPassAndCopyOnAMeetingOpenTheirForms() {
        String pass = "Plant audit " + UUID.randomUUID(), meeting = "Shift handover " + UUID.randomUUID();
        AppRun run = Onboard.employee("9876500002");
        Passes.issuePass(run, "loc-blr", "Meera Iyer", "9876500003", pass);
        CreateMeetingNewTest.invite(run, "Meera Iyer", "9876500003", meeting);
        Onboard.sync(Passes.app());
        // the pass ran out an hour ago (the home marks such a pass Expired)
        Passes.event(pass).getData().setEventEndDate(LocalData.iso(System.currentTimeMillis() - 3600_000L));
        LocalData.stored(() -> DbUtility.setAppEventsList(Passes.app(), DbUtility.getAppEventsList(Passes.app())));

        Activity home = run.follow(run.launch(SplashScreenActivity.class), Passes.WAIT);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no meeting card", AppRun.until(() -> (card[0] = Passes.item(feed, meeting)) != null, Passes.WAIT));
        Passes.drainStarted();
        card[0].findViewById(R.id.button_copy_event).performClick();
        assertEquals(CreateEventActivity.class.getName(), next(home).getComponent().getClassName());

        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        Activity calendar = run.launch(EventCalendarActivity.class, open(home, menu, home.getString(R.string.my_events)));
        ((ViewPager) calendar.findViewById(R.id.eventcalendar_viewpager)).setCurrentItem(3, false);
        AppRun.until(() -> false, 50);
        Passes.item(calendar.findViewById(R.id.pass_recyclerView), pass).findViewById(R.id.cal_pass_renew).performClick();
        assertEquals(CreatePassActivity.class.getName(), next(calendar).getComponent().getClassName());
    }

    @Test
    public void theSelfAccessCardOfARangedGateBeaconOpensTheGate() {
        AppRun run = AccessKit.employee("9876500002");
        Context app = Passes.app();
        // quick access on (the settings switch starts FindBeaconService); it ranges the gate's beacon
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Robolectric.buildService(FindBeaconService.class).create().startCommand(0, 1);
        AccessKit.ranged("3001", "1");
        assertTrue(AppRun.until(() -> BeaconUtility.getBeacon(app, "3001", "1").getLocationId() != null, AccessKit.WAIT));

        Activity home = run.follow(run.launch(SplashScreenActivity.class), Passes.WAIT);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no self-access card", AppRun.until(() -> (card[0] = Passes.item(feed, "At Larkspur Systems ?")) != null, Passes.WAIT));
        Passes.drainStarted();
        // a GPS fix by the gate is in (LocationUtilityNew)
        PreferenceUtility.putKeyValue(app, "CurrentLatitude", "12.9716");
        PreferenceUtility.putKeyValue(app, "CurrentLongitude", "77.6051");
        DbUtility.setFetchingLocation(true);
        card[0].findViewById(R.id.card_self_access_proceed).performClick();
        assertEquals(ScanQrResultActivity.class, run.follow(home, AccessKit.WAIT).getClass());
        assertEquals("Beacon", AccessKit.last().getSrc());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
    }

    @Test
    public void tilesOpenTheirScreensAsTheUsersRightsAllow() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        LocalData.employee(c, "Gardatra", "L1", "1", true, false, "Office");
        TruMeHomeActivity home = run.launch(TruMeHomeActivity.class);
        tiles(home, FragmentHomeOne.class).findViewById(R.id.rl_create_pass1).performClick();
        assertEquals(CreatePassActivityOne.class.getName(), next(home).getComponent().getClassName());
        tiles(home, FragmentHomeOne.class).findViewById(R.id.rl_scan_qr_code1).performClick();
        assertEquals(ScanQrActivity.class.getName(), next(home).getComponent().getClassName());

        // Without any organisation: no pass tile, the link-organisation tile instead, and no leave approver.
        LocalData.user();
        home = run.launch(TruMeHomeActivity.class);
        View one = tiles(home, FragmentHomeOne.class);
        assertEquals(View.GONE, one.findViewById(R.id.ll_create_pass).getVisibility());
        one.findViewById(R.id.rl_add_location).performClick();
        assertEquals(LinkOrganizationActivity.class.getName(), next(home).getComponent().getClassName());
        tiles(home, FragmentHomeTwo.class).findViewById(R.id.rl_request_leave).performClick();
        AppRun.until(() -> false, 100);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(Texts.dialogMessages().contains("Leave Approver not updated. Please contact admin."));
    }

    @Test
    public void passCardCanBePinnedAndHiddenAfterConfirmation() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        LocalData.employee(c, "Gardatra", "L1", "1", true, false, "Office");
        LocalData.guestPass(c, "ev-1", "Audit visit", "ACCESS_PASS_SINGLE_GUEST");
        TruMeHomeActivity home = run.launch(TruMeHomeActivity.class);
        RecyclerView feed = feedOf(home, 1);

        Texts.row(feed, 0).findViewById(R.id.pass_pin).performClick();
        assertTrue(storedCard(c).getData().isPin());

        Texts.row(feed, 0).findViewById(R.id.pass_hide).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Hide 'Audit visit' card ?", ((TextView) confirm.findViewById(R.id.hide_done_title)).getText().toString());
        confirm.findViewById(R.id.hide_done_yes).performClick();
        AppRun.until(() -> false, 100);
        assertTrue(storedCard(c).getData().isHide());
        assertEquals(0, feed.getAdapter().getItemCount());
    }

    @Test
    public void defaultLocationOpensItsOrganisationHubUnlessHomeIsAskedFor() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        LocalData.employee(c, "Gardatra", "L1", "1", true, false, "Office");
        CreateFileUtility.createFile(c, OrgDetailsActivity.DEFAULT_LOCATION_FILE, "{\"LocationId\":\"L1\"}");
        Intent hub = next(run.launch(TruMeHomeActivity.class));
        assertEquals(OrgDetailsActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(hub.getBooleanExtra("isLocationId", false));
        assertEquals("L1", hub.getStringExtra("locationId"));

        Activity home = run.launch(TruMeHomeActivity.class, new Intent(c, TruMeHomeActivity.class).putExtra("ShowHome", true));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void optionsMenuOpensTheScreensOutsideOrganisations() {
        AppRun run = AppRun.fresh();
        LocalData.user();
        TruMeHomeActivity home = run.launch(TruMeHomeActivity.class);
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals(AboutActivity.class.getName(), open(home, menu, "About").getComponent().getClassName());
        assertEquals(AccountSettingsActivity.class.getName(), open(home, menu, "Account Settings").getComponent().getClassName());
        Intent ers = open(home, menu, "Emergency Notifications");
        assertEquals(ERSNotificaton.class.getName(), ers.getComponent().getClassName());
        assertTrue(ers.getBooleanExtra("FromHomeScreen", false));
    }

    private static Intent open(Activity home, RoboMenu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                home.onOptionsItemSelected(item);
                return next(home);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The home's card feed once the filters have put the given number of cards in it. */
    static RecyclerView feedOf(Activity home, int cards) {
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        assertTrue("card feed did not fill", AppRun.until(() -> feed.getAdapter().getItemCount() == cards, 5000));
        return feed;
    }

    static View tiles(Activity home, Class<? extends Fragment> page) {
        for (Fragment f : ((TruMeHomeActivity) home).getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no tile page " + page.getSimpleName());
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    private static Sync_RqProcessResponseModel.CardBean storedCard(Context c) {
        return DbUtility.getCardsList(c).get(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aDeclinedInviteIsStoredAsDeclineAndItsCardStaysGoneAfterTheNextSync() {
        String declined = "Budget review " + UUID.randomUUID(), kept = "Team lunch " + UUID.randomUUID();
        // Farah: no other test reads her home, so the invites left here (declined, pending) crowd no other home
        AppRun colleague = Onboard.employee("9876500002");
        CreateMeetingNewTest.invite(colleague, "Farah Khan", "9876500006", declined);
        CreateMeetingNewTest.invite(colleague, "Farah Khan", "9876500006", kept);

        AppRun user = Passes.otherUser("9876500006");
        Activity home = user.follow(user.launch(SplashScreenActivity.class), Passes.WAIT);
        RecyclerView feed = home.findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no invite card", AppRun.until(() -> (card[0] = Passes.item(feed, declined)) != null, Passes.WAIT));
        card[0].findViewById(R.id.guest_meeting_request_not_going).performClick();
        Passes.sendOutbox();
        Onboard.sync(Passes.app());
        // the home reopened after the next sync shows the other invite, not the declined one
        RecyclerView after = Passes.home(user).findViewById(R.id.rv_home_cards);
        assertTrue("no other invite card", AppRun.until(() -> Passes.item(after, kept) != null, Passes.WAIT));
        assertNull(Passes.item(after, declined));

        Passes.otherUser("9876500002");
        assertEquals("Decline", Passes.event(declined).getData().getParticipants().get(1).getStatus());
    }

    @Test
    public void aVisitorsPassRequestCardNamesTheHostTheVisitorGaveByPhone() {
        String purpose = "Vendor visit " + UUID.randomUUID();
        AppRun visitor = Onboard.employee("9876500004");
        PassRequest.send(visitor, "9876500005", purpose);
        Onboard.sync(Passes.app());
        RecyclerView feed = Passes.home(visitor).findViewById(R.id.rv_home_cards);
        View[] card = new View[1];
        assertTrue("no pass card", AppRun.until(() -> (card[0] = Passes.item(feed, purpose)) != null, Passes.WAIT));
        assertEquals("Requested by : Sanjay Kulkarni", text(card[0], R.id.pass_requestedby));
    }
}
