package com.gardatra.mobile.android.trueme.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.FreshInstall;
import com.gardatra.mobile.android.trueme.services.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

    @Test
    public void bootStartsTheSyncServiceAndSetsTheRemindersAlarmAgain() {
        FreshInstall.reset();
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("nothing started after boot", started);
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(NotifAlarmReceiver.ACTION, shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }
}
