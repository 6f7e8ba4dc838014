package com.gardatra.mobile.android.trueme.ui.orgdetails;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrgLogoTest {

    /** The org screen fetches the location's logo from the image host and keeps it in a file named by the location. */
    @Test
    public void locationLogoIsFetchedAndCached() throws Exception {
        AppRun run = Onboard.employee("9876500002");
        Application app = RuntimeEnvironment.getApplication();
        String locationId = DbUtility.getInboxOrgUsers(app).get(0).getData().getLocationInfo().get(0).getLocationId();

        // as the home screen opens it
        run.launch(OrgDetailsActivity.class, new Intent(app, OrgDetailsActivity.class)
                .putExtra("isLocationId", true).putExtra("locationId", locationId));

        assertTrue("logo not cached", AppRun.until(() -> app.getFileStreamPath(locationId).exists(), 15000));
        String logo = new JSONObject(ReadFileUtility.readFile(app, locationId)).getString("logoBase64");
        assertTrue(logo, logo.startsWith("data:image/png;base64,iVBOR"));
    }
}
