package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.receivers.FirebaseNotifReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An alert pushed while the app is in the foreground, and the pre-Android-8 broadcast route. */
@RunWith(RobolectricTestRunner.class)
public class ERSAlertDialogTest {

    @Test
    public void urgentPushInTheForegroundShowsTheAlertUntilOk() {
        AppRun run = AppRun.fresh(Manifest.permission.POST_NOTIFICATIONS);
        Application app = RuntimeEnvironment.getApplication();
        Push.showNotifications(app);
        Push.send("flag", "urgent", "msg", "Evacuate wing B now", "locName", "Bengaluru HQ", "orgName", "Larkspur Systems");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ERSAlertDialog.class.getName(), started.getComponent().getClassName());
        ERSAlertDialog screen = run.launch(ERSAlertDialog.class, started);
        AppRun.until(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null, 2000);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        assertEquals("Urgent", text(dialog, R.id.tv_dialog_title1));
        assertEquals("Evacuate wing B now", text(dialog, R.id.tv_dialog_msg1));
        assertEquals("Bengaluru HQ", text(dialog, R.id.tv_dialog_locName));
        assertEquals("Larkspur Systems", text(dialog, R.id.tv_dialog_orgName));
        assertTrue("an alert in the foreground is no notification",
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        dialog.findViewById(R.id.btn_dialog_ok_1).performClick();
        assertTrue(screen.isFinishing());

        Push.send("flag", "emergency", "msg", "Fire in the basement");
        assertEquals(ExitMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preOreoBroadcastBecomesANotification() {
        AppRun.fresh(Manifest.permission.POST_NOTIFICATIONS);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(firebaseIntent(app, "info", "Canteen closed today"));
        AppRun.until(() -> shadowOf(nm).getNotification(100) != null, 2000);
        Notification info = shadowOf(nm).getNotification(100);
        assertNotNull(info);
        assertEquals("Information", info.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TruMeHomeActivity.class.getName(), shadowOf(info.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(firebaseIntent(app, "emergency", "Gas leak near gate 2"));
        AppRun.until(() -> shadowOf(nm).getAllNotifications().size() == 2, 2000);
        Notification ers = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            ers = "Emergency".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? n : ers;
        }
        assertNotNull("emergency goes to the ERS notification", ers);
        assertEquals(ERSNotificaton.class.getName(), shadowOf(ers.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static Intent firebaseIntent(Context c, String type, String msg) {
        return new Intent("MY_FIREBASE_INTENT").setClass(c, FirebaseNotifReceiver.class)
                .putExtra("msg", msg).putExtra("type", type).putExtra("locName", "Bengaluru HQ").putExtra("orgName", "Larkspur Systems");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
