package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.FreshInstall;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.NewProcess;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class DbUtilityTest {

    private static final String DEV_SECRET_KEY = "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY";
    private static final String AUTH_ID_FILE = "com.gardatra.mobile.android.trueme.AUTH_ID";

    /** Files stored before the device had its own key are re-saved under a new one when the splash loads them. */
    @Test
    public void storeIsEncryptedAndReadsBackAfterTheSplashRotatesTheKey() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Application app = RuntimeEnvironment.getApplication();
        DbUtility.setAppUser(app, GsonUtility.getInstance().fromJson(
                "{\"id\":\"U1\",\"data\":{\"firstName\":\"Asha\"}}", User_RqProcessDataMessageModel.class));
        DbUtility.setAuthId(app, "auth-7f3a");
        NewProcess.settleWrites();
        assertFalse("stored in plain text", ReadFileUtility.readFile(app, AUTH_ID_FILE).contains("auth-7f3a"));
        assertFalse(PreferenceUtility.checkKey(app, DEV_SECRET_KEY));

        NewProcess.start();
        run.launch(SplashScreenActivity.class);
        assertTrue("no key made", AppRun.until(() -> PreferenceUtility.checkKey(app, DEV_SECRET_KEY), 10000));
        NewProcess.settleWrites();

        NewProcess.start();
        assertEquals("Asha", DbUtility.getAppUser(app).getData().getFirstName());
        assertEquals("auth-7f3a", DbUtility.getAuthId(app));
        String sealed = ReadFileUtility.readFile(app, AUTH_ID_FILE);
        assertFalse(sealed.contains("auth-7f3a"));
        assertNotEquals("the old key still opens the file", "auth-7f3a", AESUtility.decrypt(app, sealed, true));
    }

    /** Before any team attendance is stored the getters give empty lists, and each org user gets only their own days. */
    @Test
    public void attendanceGettersForNoDataAndForEachOrgUser() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        assertTrue(DbUtility.getAttendanceCurrentUserList(app).isEmpty());
        assertTrue(DbUtility.getAttendanceByCurrentOrgUserList(app, "ou-A").isEmpty());
        DbUtility.saveTeamAttendance(app, Arrays.asList(day("ou-A", "2026-03-02")));
        assertEquals(1, DbUtility.getAttendanceByCurrentOrgUserList(app, "ou-A").size());
        DbUtility.saveTeamAttendance(app, Arrays.asList(day("ou-A", "2026-03-02"), day("ou-A", "2026-03-03"), day("ou-B", "2026-03-03")));
        assertEquals(2, DbUtility.getAttendanceByCurrentOrgUserList(app, "ou-A").size());
        assertEquals("ou-B", DbUtility.getAttendanceByCurrentOrgUserList(app, "ou-B").get(0).getData().getOrgUserId());
    }

    private static TeamAttendanceModel day(String orgUserId, String date) {
        return LocalData.json("{'data':{'userId':'" + LocalData.USER_ID + "','orgUserId':'" + orgUserId + "','date':'"
                + date + "T00:00:00.000Z'}}", TeamAttendanceModel.class);
    }

    /** Two history saves started one after the other both land. */
    @Test
    public void historySavesInARowKeepEachOther() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        new EventHistoryUtility_New().addEventToHistory(app, Collections.singletonList(event("E1")));
        new EventHistoryUtility_New().addEventToHistory(app, Collections.singletonList(event("E2")));
        assertTrue(AppRun.until(() -> new DbUtility().getEventHistoryList(app).size() == 2, 3000));
    }

    private static Sync_RqProcessResponseModel.AppEventBean event(String id) {
        return LocalData.json("{'id':'" + id + "','data':{}}", Sync_RqProcessResponseModel.AppEventBean.class);
    }

    /** Team attendance saved in a restarted app, before its one-time load has brought the user back, is still stored. */
    @Test
    public void teamAttendanceSavedBeforeTheUserIsLoadedIsKept() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        NewProcess.start();
        DbUtility.saveTeamAttendance(app, Arrays.asList(day("ou-A", "2026-03-02")));
        NewProcess.settleWrites();
        NewProcess.start();
        assertEquals(1, DbUtility.getAttendanceCurrentUserList(app).size());
    }

    /** Once an empty team attendance is saved the user has no days and no check-ins left. */
    @Test
    public void savingEmptyTeamAttendanceClearsTheUsersDays() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        DbUtility.saveTeamAttendance(app, Arrays.asList(day("ou-A", "2026-03-02")));
        assertEquals(1, DbUtility.getAttendanceByCurrentOrgUserList(app, "ou-A").size());
        DbUtility.saveTeamAttendance(app, Collections.emptyList());
        assertTrue(DbUtility.getAttendanceCurrentUserList(app).isEmpty());
        assertTrue(DbUtility.getAttendanceByCurrentOrgUserList(app, "ou-A").isEmpty());
    }
}
