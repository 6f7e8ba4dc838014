package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.FreshInstall;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.NewProcess;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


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

    /** Two location updates made before their queued writes run are both kept. */
    @Test
    public void locationUpdatesInARowKeepEachOther() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        try {
            DbUtility.updateUserLocation(app, Collections.singletonList(new OrgUserModel.UpdateLocation()));
            DbUtility.updateUserLocation(app, Collections.singletonList(new OrgUserModel.UpdateLocation()));
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        queued.forEach(Runnable::run);
        assertEquals(2, DbUtility.getLocationsToUpdate(app).size());
    }

    /** The cities just saved as the filter read back while their write is still queued. */
    @Test
    public void filteredCityReadsBackRightAfterSaving() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        try {
            DbUtility.setFilteredCity(app, new ArrayList<>(Collections.singletonList("Pune")));
            assertEquals(Collections.singletonList("Pune"), DbUtility.getFilteredCity(app));
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    /** A second init while the first load runs (the splash made again) is told once, when the files are loaded. */
    @Test
    public void initAgainWhileLoadingIsToldWhenLoaded() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        List<Integer> told = new ArrayList<>();
        DbUtility.init(new Listener(app, new ArrayList<>()));
        DbUtility.init(new Listener(app, told));
        assertTrue("told before loading", told.isEmpty());
        assertTrue(AppRun.until(() -> told.size() == 1, 5000));
    }

    private static class Listener extends ContextWrapper implements DbUtility.FilesRetrievalListener {
        private final List<Integer> told;

        Listener(Context base, List<Integer> told) {
            super(base);
            this.told = told;
        }

        @Override
        public void onFilesRetrieved(int filesRetrieved) {
            told.add(filesRetrieved);
        }
    }

    /** A synced delta of resources, out-passes or working days is added to what is stored, not put in its place. */
    @Test
    public void deltaSavesKeepTheStoredEntries() {
        FreshInstall.reset();
        Application app = (Application) LocalData.user();
        DbUtility.saveResourceMasterData(app, Arrays.asList(LocalData.json("{'id':'R1'}", Sync_RqProcessResponseModel.ResourceMasterModel.class)));
        DbUtility.saveOutPassData(app, Arrays.asList(LocalData.json("{'id':'P1'}", Sync_RqProcessResponseModel.OutPassModel.class)));
        DbUtility.saveWorkingDayMasters(app, Arrays.asList(LocalData.json("{'id':'W1'}", ShiftMasterModel.WorkingDayMaster.class)));
        NewProcess.settleWrites();
        DbUtility.saveResourceMasterData(app, Arrays.asList(LocalData.json("{'id':'R2'}", Sync_RqProcessResponseModel.ResourceMasterModel.class)));
        DbUtility.saveOutPassData(app, Arrays.asList(LocalData.json("{'id':'P2'}", Sync_RqProcessResponseModel.OutPassModel.class)));
        DbUtility.saveWorkingDayMasters(app, Arrays.asList(LocalData.json("{'id':'W2'}", ShiftMasterModel.WorkingDayMaster.class)));
        assertEquals(2, DbUtility.getResourceMasterData(app).size());
        assertEquals(2, DbUtility.getOutPassData(app).size());
        assertEquals(2, DbUtility.getWorkingDaysMaster(app).size());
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
