package com.gardatra.mobile.android.trueme.ui.orgdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.Passes;
import com.gardatra.mobile.android.trueme.ui.ScanQrResultActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrgDetailsActivityTest {

    /**
     * Launcher → home → the organisation's card → its hub, whose tiles open their screens; the location's logo is
     * fetched from the image host and kept in a file named by the location.
     */
    @Test
    public void orgCardOpensTheHubWhoseTilesOpenTheirScreens() throws Exception {
        AppRun run = Onboard.employee("9876500002");
        Activity hub = Passes.hub(run);
        assertEquals(OrgDetailsActivity.class, hub.getClass());
        assertEquals(0, hub.getIntent().getIntExtra("orgIndex", -1));
        assertEquals("Larkspur Systems", ((TextView) hub.findViewById(R.id.tv_org_details_org_name)).getText().toString());

        RecyclerView tiles = hub.findViewById(R.id.rv_org_details_options);
        Intent team = click(hub, tiles, "My Team");
        assertEquals(MyTeamDetailsActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("loc-blr", team.getStringExtra("LocationId"));
        assertEquals("org-larkspur", team.getStringExtra("OrgId"));
        assertEquals(0, team.getIntExtra("orgIndex", -1));
        assertEquals(0, team.getIntExtra("locationIndex", -1));
        Intent issued = click(hub, tiles, hub.getString(R.string.pass_issued));
        assertEquals(MyPassesActivity.class.getName(), issued.getComponent().getClassName());
        assertEquals(0, issued.getIntExtra("Position", -1));
        assertEquals("loc-blr", issued.getStringExtra("locationId"));

        assertTrue("logo not cached", AppRun.until(() -> hub.getFileStreamPath("loc-blr").exists(), 15000));
        String logo = new JSONObject(ReadFileUtility.readFile(hub, "loc-blr")).getString("logoBase64");
        assertTrue(logo, logo.startsWith("data:image/png;base64,iVBOR"));
    }

    @Test
    public void hubFollowsPermissionsAndRefusesRequestedOrUnknownOrganisations() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        LocalData.employee(c, "Acme", "L2", "1", false, false, "Office");
        LocalData.employee(c, "Zenith", "L3", "3", true, false, "Office");
        Activity hub = run.launch(OrgDetailsActivity.class, new Intent(c, OrgDetailsActivity.class).putExtra("orgIndex", 0));
        List<String> names = Texts.texts(hub.findViewById(R.id.rv_org_details_options), R.id.android_gridview_text);
        assertTrue(names.contains("My Team"));
        assertFalse("no pass permission", names.contains(hub.getString(R.string.issue_pass)));

        // A location still requested is listed but its card opens nothing.
        TruMeHomeActivity home = run.launch(TruMeHomeActivity.class);
        RecyclerView orgs = home.findViewById(R.id.rv_home_org_cards);
        assertEquals("Status : Requested", ((TextView) Texts.row(orgs, 1).findViewById(R.id.tv_org_status)).getText().toString());
        Texts.row(orgs, 1).findViewById(R.id.employee_main_card).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.your_employee_profile_is_pending), Texts.dialogMessage());

        assertTrue(run.launch(OrgDetailsActivity.class, new Intent(c, OrgDetailsActivity.class).putExtra("orgIndex", 5)).isFinishing());
    }

    /** An access point tapped on the hub before location is allowed opens once the user allows it in the prompt. */
    @Test
    public void gateTappedBeforeLocationIsAllowedOpensOnceAllowed() {
        AppRun run = AccessKit.employee("9876500002");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity hub = Passes.hub(run);
        View gate = Passes.item(hub.findViewById(R.id.rv_org_details_access_points), "Main Gate");
        assertNotNull("Main Gate not listed", gate);
        gate.findViewById(R.id.cv_access_point).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertNotNull("location not asked", asked);
        Passes.drainStarted(); // the system's permission prompt
        shadowOf(hub.getApplication()).grantPermissions(asked.requestedPermissions);
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AccessKit.fix(hub, "12.9716", "77.6051");
        Activity result = run.follow(hub, AccessKit.WAIT);
        assertNotNull("the gate was not opened", result);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
    }

    private static Intent click(Activity hub, RecyclerView tiles, String name) {
        int i = Texts.texts(tiles, R.id.android_gridview_text).indexOf(name);
        assertTrue("no tile " + name, i >= 0);
        Texts.row(tiles, i).findViewById(R.id.card_main).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertNotNull(name + " opened nothing", next);
        return next;
    }
}
