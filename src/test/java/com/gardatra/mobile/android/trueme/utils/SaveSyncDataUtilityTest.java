package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.FreshInstall;
import com.gardatra.mobile.android.trueme.NewProcess;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.receivers.NotifActionsReceiver;
import com.gardatra.mobile.android.trueme.services.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A GET_LATEST_RECORDS reply as SendTransReqTask hands it to SyncService, which passes it to SaveSyncDataUtility. */
@RunWith(RobolectricTestRunner.class)
public class SaveSyncDataUtilityTest {

    private Application app;
    private SyncService service;

    @Before
    public void freshInstall() {
        FreshInstall.reset();
        app = RuntimeEnvironment.getApplication();
        // the server certificate was refreshed today, so the service's daily check sends nothing
        PreferenceUtility.putKeyValue(app, "com.gardatra.mobile.android.trueme.CERT_DATE", String.valueOf(System.currentTimeMillis()));
        service = Robolectric.buildService(SyncService.class).create().get();
    }

    @Test
    public void syncReplyLandsInTheStore() {
        sync("{\"AppUser\":{\"id\":\"U1\",\"data\":{\"firstName\":\"Asha\",\"images\":[\"big-inline-image\"]}},"
                + "\"AccessPoint\":[{\"id\":\"AP1\",\"deleted\":0,\"data\":{\"name\":\"Main gate\",\"serialNo\":\"SN-1\"}}],"
                + "\"OrgLocation\":[{\"id\":\"L1\",\"deleted\":0,\"data\":{\"locAddress\":\"1 Harbour Rd\"}}],"
                + "\"AppEvent\":[" + event("E1", 1, "Approved") + "]}");

        NewProcess.start();
        assertEquals("Asha", DbUtility.getAppUser(app).getData().getFirstName());
        assertTrue("images are not kept from the sync", DbUtility.getAppUser(app).getData().getImages().isEmpty());
        assertEquals("Main gate", DbUtility.getAccessPoints(app).get(0).getData().getName());
        assertEquals("1 Harbour Rd", DbUtility.getOrgLocation(app).get(0).getData().getLocAddress());
        assertEquals("E1", DbUtility.getAppEventsList(app).get(0).getId());
        assertNotEquals("2017-05-01T12:00:00.000Z", ModelsSyncDateUtility.getLastSyncDateOfModel(app, "AppEvent"));
    }

    @Test
    public void laterSyncMergesWithWhatIsStored() {
        sync("{\"OrgLocation\":[{\"id\":\"L1\",\"data\":{\"locAddress\":\"old\"}},{\"id\":\"L2\",\"data\":{\"locAddress\":\"kept\"}}],"
                + "\"AppEvent\":[" + event("E1", 2, "Approved") + "," + event("E3", 1, "Approved") + "]}");

        sync("{\"OrgLocation\":[{\"id\":\"L1\",\"data\":{\"locAddress\":\"new\"}},{\"id\":\"L3\",\"data\":{\"locAddress\":\"added\"}}],"
                + "\"AppEvent\":[" + event("E1", 1, "Stale") + "," + event("E3", 3, "Moved") + "," + event("E2", 1, "Approved") + "]}");

        NewProcess.start();
        List<String> locations = new ArrayList<>();
        for (Sync_RqProcessResponseModel.OrgLocation l : DbUtility.getOrgLocation(app)) {
            locations.add(l.getId() + "=" + l.getData().getLocAddress());
        }
        assertEquals("[L1=new, L2=kept, L3=added]", locations.toString());
        List<String> events = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean e : DbUtility.getAppEventsList(app)) {
            events.add(e.getId() + "v" + e.getHeader().getVersionNo() + "=" + e.getData().getEventStatus());
        }
        // a newer server version replaces the stored event, an older one is dropped
        assertEquals("[E3v3=Moved, E2v1=Approved, E1v2=Approved]", events.toString());
    }

    @Test
    public void invitationsAcceptedBeforeTheSyncStayAcceptedWhenTheServerSendsNewerVersions() {
        sync("{\"AppUser\":{\"id\":\"U1\",\"data\":{\"firstName\":\"Asha\",\"images\":[]}},"
                + "\"AppEvent\":[" + invitation("M1", 1) + "," + invitation("M2", 1) + "]}");
        for (String id : new String[]{"M1", "M2"}) { // the Going button of each invitation's notification
            app.sendBroadcast(new Intent(app, NotifActionsReceiver.class).setAction("com.gardatra.mobile.android.trueme.action.NOTIF_ACTIONS")
                    .putExtra("reqCode", 6661).putExtra("eventId", id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        NewProcess.settleWrites();
        assertEquals(2, DbUtility.getEventOutboxDataList(app).size());

        // the hosts changed both meetings meanwhile; the outbox is sent only after this sync
        sync("{\"AppEvent\":[" + invitation("M1", 2) + "," + invitation("M2", 2) + "]}");

        NewProcess.start();
        List<String> mine = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean e : DbUtility.getAppEventsList(app)) {
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : e.getData().getParticipants()) {
                if ("U1".equals(p.getUserId())) {
                    mine.add(e.getId() + "=" + p.getStatus());
                }
            }
        }
        assertEquals("[M1=Accepted, M2=Accepted]", mine.toString());
    }

    /** A meeting invitation from a host to U1, not yet answered on the server. */
    private static String invitation(String id, int version) {
        return "{\"id\":\"" + id + "\",\"deleted\":0,\"header\":{\"versionNo\":\"" + version + "\",\"modificationNo\":\"1\"},"
                + "\"data\":{\"eventType\":\"Meeting\",\"eventStatus\":\"Created\",\"eventPurpose\":\"Review " + id + "\",\"participants\":["
                + "{\"userId\":\"H1\",\"name\":\"Hana Host\",\"role\":\"Facilitator\",\"status\":\"Accepted\"},"
                + "{\"userId\":\"U1\",\"name\":\"Asha\",\"role\":\"Member\",\"status\":\"Pending\"}]}}";
    }

    private static String event(String id, int version, String status) {
        return "{\"id\":\"" + id + "\",\"deleted\":0,\"header\":{\"versionNo\":\"" + version + "\"},"
                + "\"data\":{\"eventType\":\"Digital\",\"eventStatus\":\"" + status + "\",\"participants\":[]}}";
    }

    /** Answers the service's "sync" request with the records sealed under the request's key, and waits for the store. */
    private void sync(String records) {
        String key = UUID.randomUUID().toString();
        String reply = "{\"msg\":{\"id\":\"1\",\"requestProcesses\":{\"processId\":\"GET_LATEST_RECORDS_V2\",\"response\":\""
                + AESUtility.encryptRequestMessage(records, key) + "\"},\"error\":null}}";
        int before = completed();
        service.onReceiveResponse(reply, "sync", key);
        assertTrue("sync did not complete", AppRun.until(() -> completed() > before, 10000));
        NewProcess.settleWrites();
    }

    private int completed() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += "com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }
}
