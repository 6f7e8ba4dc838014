package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.ui.LocationTrackingHistory;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.TeamScreens;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.ShowTeamLastAccessActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The points a member's phone tracked today (sent as LocationUpdatesService sends them), seen by the manager
 * from the member's attendance screen (FETCH_USER_LOC_TRACKING) and summed up for the last three days
 * (FETCH_USER_LOC_TRACKING_SUMMARY_V1).
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamLocationTrackingTest {

    /** The app, told of the replies to the requests it sends. */
    private static final class Replies extends ContextWrapper implements ServerCallUtility_New.ResponseListener {
        final List<String> types = new CopyOnWriteArrayList<>();

        Replies() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onReceiveResponse(String response, String type, String key) {
            types.add(type);
        }
    }

    /** A point of Rahul's at Pune Works, sent the way LocationUpdatesService sends each fix. */
    private static void track(Replies app, String lat, String lng, String place, int metres, long at) {
        OrgUserModel.UpdateLocation update = new OrgUserModel.UpdateLocation();
        update.setUserId("u-1004");
        update.setOrgUserId("ou-1004");
        update.setOrgId("org-larkspur");
        update.setLocationId("loc-pun");
        update.setLat(lat);
        update.setLongi(lng);
        update.setBeacon(new ArrayList<>());
        update.setDuration(300);
        update.setDistanceCovered(metres);
        update.setPinLocation(0);
        update.setLocationName(place);
        update.setTrackTime(DateAndTimeUtility.getIsoDate(at));
        int sent = app.types.size();
        ServerCallUtility_New.updateDbLocationTrack(app, update);
        assertTrue("point not sent", AppRun.until(() -> app.types.size() > sent, 20000));
        assertEquals("UPDATE_DB_LOCATION", app.types.get(sent));
    }

    @Test
    public void managerSeesMembersTrackAndDaySummary() {
        Onboard.employee("9876500004");
        Replies rahul = new Replies();
        long now = System.currentTimeMillis();
        track(rahul, "18.6301", "73.8474", "Assembly Plant", 1500, now - 1000);
        track(rahul, "18.5204", "73.8567", "Vendor site", 2600, now);

        AppRun run = Onboard.employee("9876500005");
        MyTeamLocationTracking track = rahulsTrack(run);
        RecyclerView points = track.findViewById(R.id.rv_my_team);
        assertTrue("no points", AppRun.until(() -> points.getAdapter() != null && points.getAdapter().getItemCount() == 2, 20000));
        String shown = Texts.of(points);
        assertTrue(shown, shown.indexOf("Location Name : Vendor site") >= 0
                && shown.indexOf("Location Name : Vendor site") < shown.indexOf("Location Name : Assembly Plant")
                && shown.contains("Distance Covered : 2600 m"));

        track.findViewById(R.id.tv_track_summary).performClick();
        LocationTrackingHistory history = (LocationTrackingHistory) run.follow(track, 5000);
        TextView today = history.findViewById(R.id.tv_today_distance);
        assertTrue(AppRun.until(() -> today.getText().toString().equals("4 km"), 20000));
        assertEquals("0 km", ((TextView) history.findViewById(R.id.tv_yesterday_distance)).getText().toString());
    }

    @Test
    public void pinnedFilterWithNothingPinnedSaysSo() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamLocationTracking track = rahulsTrack(run);
        View progress = track.findViewById(R.id.splash_progress);
        assertTrue("first load not in", AppRun.until(() -> progress.getVisibility() == View.GONE, 20000));

        track.findViewById(R.id.btn_pinnned).performClick();
        assertTrue("pinned not loaded", AppRun.until(() -> progress.getVisibility() == View.GONE, 20000));
        assertEquals(View.VISIBLE, track.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** Sanjay's way to Rahul's track: the hub's team screen for Pune Works, Rahul's card, then Track. */
    private static MyTeamLocationTracking rahulsTrack(AppRun run) {
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Pune Works");
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Rahul").findViewById(R.id.cv_host_detail).performClick();
        ShowTeamLastAccessActivity member = (ShowTeamLastAccessActivity) run.follow(team, 5000);
        View trackButton = member.findViewById(R.id.btn_track_location);
        assertTrue("no track button", AppRun.until(() -> trackButton.getVisibility() == View.VISIBLE, 20000));
        trackButton.performClick();
        return (MyTeamLocationTracking) run.follow(member, 5000);
    }
}
