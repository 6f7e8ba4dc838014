package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inbox of received alerts, newest first, with clear-all. */
@RunWith(RobolectricTestRunner.class)
public class ERSNotificatonTest {

    @Test
    public void listsReceivedAlertsNewestFirstAndClearsThem() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Application app = (Application) LocalData.user();
        Push.showNotifications(app);
        Push.send("flag", "info", "msg", "Canteen closed today", "locName", "Bengaluru HQ", "orgName", "Larkspur Systems");
        Push.send("flag", "urgent", "msg", "Lift 2 out of order", "locName", "Pune Works", "orgName", "Larkspur Systems",
                "expirationDate", "Dec 18,2026 18:00");
        assertEquals(2, PreferenceUtility.getIntKeyValue(app, "NOTIFICATION_COUNT"));
        shadowOf(app).clearNextStartedActivities(); // the alert dialogs of these foreground pushes

        ERSNotificaton inbox = (ERSNotificaton) Onboard.fromMenu(run, "Emergency Notifications");
        RecyclerView list = inbox.findViewById(R.id.notification_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Lift 2 out of order", text(newest, R.id.tv_ers_message));
        assertEquals("Pune Works", text(newest, R.id.tv_ers_loc_name));
        assertEquals("Dec 18,2026 18:00", text(newest, R.id.tv_ers_expiry));
        View older = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Canteen closed today", text(older, R.id.tv_ers_message));
        assertEquals(View.GONE, older.findViewById(R.id.tv_ers_expiry).getVisibility());
        assertEquals("opening the inbox resets the badge", 0, PreferenceUtility.getIntKeyValue(app, "NOTIFICATION_COUNT"));

        inbox.findViewById(R.id.tv_clear_all).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.tv_no_noti).getVisibility());
        assertEquals(0, MyDbHelper.getInstance(app).getDataEmergency().getCount());

        inbox.findViewById(R.id.iv_noti_back).performClick();
        assertTrue(inbox.isFinishing());
        assertNull("from the home screen back only closes", shadowOf(inbox).getNextStartedActivity());
    }

    @Test
    public void emptyInboxOpenedElsewhereGoesBackToHome() {
        AppRun run = AppRun.fresh();
        ERSNotificaton inbox = run.launch(ERSNotificaton.class);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.tv_no_noti).getVisibility());
        inbox.findViewById(R.id.iv_noti_back).performClick();
        assertEquals(TruMeHomeActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        assertTrue(inbox.isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
