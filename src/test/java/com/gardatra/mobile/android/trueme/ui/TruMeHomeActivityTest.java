package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeOne;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeTwo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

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
}
