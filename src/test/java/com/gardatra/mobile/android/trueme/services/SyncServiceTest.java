package com.gardatra.mobile.android.trueme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.NewProcess;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.UserVerificationActivity;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private static final String CERT_SAVED = "com.gardatra.mobile.android.trueme.CERT_SAVED";
    private Application app;
    private AppRun run;

    @Before
    public void freshInstall() {
        run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        app = RuntimeEnvironment.getApplication();
    }

    /** The server no longer knows the installation (10006): the sync fails and the alert's Ok wipes the app. */
    @Test
    public void unknownDeviceIsToldToRegisterAgainAndOkWipesTheApp() {
        startSync();

        assertTrue("no SYNC_FAILED", AppRun.until(() -> broadcast("com.gardatra.mobile.android.trueme.action.SYNC_FAILED"), 15000));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("not register"));
        assertTrue(PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.ALL_SYNC_DATE"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> false, 200);
        assertTrue("app data not cleared",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
        assertFalse("preferences kept", PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.ALL_SYNC_DATE"));
    }

    /** A registered device whose saved certificate the server no longer uses (10011) downloads the current one. */
    @Test
    public void changedServerCertificateIsDownloadedAgain() throws Exception {
        SplashScreenActivity splash = run.launch(SplashScreenActivity.class);
        Onboard.pickLanguage("English");
        UserVerificationActivity verification = (UserVerificationActivity) run.follow(run.follow(splash, 20000), 20000);
        assertNotNull(verification);
        assertTrue(AppRun.until(() -> PreferenceUtility.checkKey(app, CERT_SAVED), 10000));
        String current = PreferenceUtility.getValue(app, CERT_SAVED);
        PreferenceUtility.putKeyValue(app, CERT_SAVED, "previous-cert");

        startSync();

        assertTrue("certificate not downloaded again", AppRun.until(() -> current.equals(PreferenceUtility.getValue(app, CERT_SAVED)), 40000));
        PublicKey serverKey;
        try (FileInputStream in = new FileInputStream("target/tls/server.pem")) {
            serverKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        }
        assertEquals(serverKey, DbUtility.getPublicKey(app));
    }

    /** A registered employee's sync stores the org's records, and the next one sends the profile change in the outbox. */
    @Test
    public void syncStoresTheUsersRecordsAndFlushesTheOutbox() {
        Onboard.employee("9876500001");
        assertTrue(DbUtility.getOrgLocation(app).stream().anyMatch(l -> "loc-blr".equals(l.getId())));
        assertTrue(DbUtility.getAccessPoints(app).stream().anyMatch(ap -> "Main Gate".equals(ap.getData().getName())));
        User_RqProcessDataMessageModel me = DbUtility.getAppUser(app);
        String version = me.getHeader().getVersionNo();
        me.getData().setCompanyName("Larkspur Labs");
        ModifyAppUserUtility.modifyAppUser(app, new ArrayList<>(), me.getHeader(), me);

        startSync();

        assertTrue("outbox not sent", AppRun.until(() -> DbUtility.getUserOutboxDataList(app).isEmpty(), 15000));
        assertTrue(broadcast("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED"));
        assertTrue("the server's copy not stored", AppRun.until(() -> !version.equals(DbUtility.getAppUser(app).getHeader().getVersionNo()), 15000));
        NewProcess.settleWrites();
        NewProcess.start();
        assertEquals("Larkspur Labs", DbUtility.getAppUser(app).getData().getCompanyName());
    }

    /** As BootCompleteReceiver and the screens start it. */
    private void startSync() {
        Robolectric.buildService(SyncService.class, new Intent(app, SyncService.class)).create().startCommand(0, 1);
    }

    private boolean broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
