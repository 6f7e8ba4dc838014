package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** Opening an access point with the face the user enrolled there. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAccessFaceScanTest {
    private static final String ME = AddFaceDataActivityTest.face(Color.rgb(181, 140, 120));

    @Test
    public void enrolledFaceOpensTheGate() throws Exception {
        AppRun run = AccessKit.employee("9876500004");
        enrolOnly(run, ME, "loc-pun");
        MyAccessPointsActivity points = MyAccessPointsActivityTest.fromHome(run);
        MyAccessPointsActivityTest.tap(points, "Assembly Hall"); // Pune Works' gates open by face (useFrs)
        AccessKit.fix(points, "18.6301", "73.8474");
        RemoteAccessFaceScan scan = (RemoteAccessFaceScan) run.follow(points, AccessKit.WAIT);
        captured(scan, ME);
        Activity result = run.follow(scan, AccessKit.WAIT);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        assertEquals("Face", AccessKit.last().getSrc());
        assertEquals("Assembly Hall", AccessKit.last().getAccessPtName());
    }

    @Test
    public void unknownFacesAreRefused() throws Exception {
        AppRun run = AccessKit.employee("9876500003");
        enrolOnly(run, null, "loc-blr");
        RemoteAccessFaceScan scan = faceScan(run, "Main Gate");
        captured(scan, ME);
        // no face enrolled here yet: the app takes the user to enrolment (access points of a location that lets the app enrol)
        Activity info = run.follow(scan, AccessKit.WAIT);
        assertEquals(FaceShowUserInfo.class, info.getClass());
        info.findViewById(R.id.show_face_done2).performClick();
        assertEquals(AddFaceDataActivity.class, run.follow(info, AccessKit.WAIT).getClass());

        enrolOnly(run, ME, "loc-blr");
        scan = faceScan(run, "Main Gate");
        captured(scan, AddFaceDataActivityTest.face(Color.rgb(40, 60, 200)));
        TextView prompt = scan.findViewById(R.id.tv_face_data);
        String again = scan.getString(R.string.please_try_again);
        assertTrue(AppRun.until(() -> again.contentEquals(prompt.getText()), AccessKit.WAIT));
        assertTrue(AccessKit.added().isEmpty());
    }

    /** Leaves exactly this enrolled picture (none for null) for the user at the location, through the enrolment screen. */
    private static void enrolOnly(AppRun run, String picture, String locationId) throws Exception {
        AddFaceDataActivity enrol = run.launch(AddFaceDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFaceDataActivity.class)
                .putExtra("ShortId", DbUtility.getAppUser(RuntimeEnvironment.getApplication()).getId()).putExtra("LocationId", locationId));
        enrol.findViewById(R.id.fab_afd_retrain).performClick();
        String removed = enrol.getString(R.string.face_data_deleted);
        String none = enrol.getString(R.string.alert_1);
        AppRun.until(() -> VerifyAccessPointOtpTest.message() != null && (removed.equals(title()) || none.equals(title())), AccessKit.WAIT);
        if (picture != null) {
            enrol.findViewById(R.id.fab_afd_capture).performClick();
            AddFaceDataActivityTest.captured(enrol, picture);
            AppRun.until(() -> ((android.widget.ProgressBar) enrol.findViewById(R.id.progress_bar1)).getProgress() == 1, AccessKit.WAIT);
        }
        enrol.finish();
    }

    private static String title() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(androidx.appcompat.R.id.alertTitle);
        return t == null ? null : t.getText().toString();
    }

    /** My Access Points' face opening of the named access point (what its card does for a face-reader access point). */
    private static RemoteAccessFaceScan faceScan(AppRun run, String name) {
        MyAccessPointsActivity points = MyAccessPointsActivityTest.open(run);
        List<LocationInfo.AuthorizedAp> aps = CreateMeetingUtility.getAllActiveOrgUser(points).get(0).getLocationInfo().get(0).getAuthorizedAp();
        int at = 0;
        while (!aps.get(at).getName().equals(name)) {
            at++;
        }
        points.scanFaceToGetAccess(aps, at, true);
        AccessKit.fix(points, "12.9716", "77.6051");
        return (RemoteAccessFaceScan) run.follow(points, AccessKit.WAIT);
    }

    /** What the face detector hands over: the cropped face, sent with the access request. */
    private static void captured(RemoteAccessFaceScan scan, String picture) throws Exception {
        Method m = RemoteAccessFaceScan.class.getDeclaredMethod("makeSeverCallForFace", String.class);
        m.setAccessible(true);
        m.invoke(scan, picture);
    }
}
