package com.gardatra.mobile.android.trueme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServiceUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.TimeZone;

/** Location tracking while checked in, started and stopped through ServiceUtility. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void trackingSendsEachFixToTheServer() throws Exception {
        AccessKit.employee("9876500002");
        Application app = RuntimeEnvironment.getApplication();
        // Early morning on the phone's clock, so the location's day shift is not over yet whenever the test runs.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 3 - utcHour)));

        ServiceConnection screen = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        ServiceUtility.startLocationTracking(app, screen);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdatesService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationUpdatesService> controller = Robolectric.buildService(LocationUpdatesService.class, started).create().startCommand(0, 1);
        LocationUpdatesService service = controller.get();
        assertNotNull("not in the foreground", shadowOf(service).getLastForegroundNotification());
        service.setOrgLocIndex(0, 0);

        Location fix = new Location("fused");
        fix.setLatitude(12.9716);
        fix.setLongitude(77.6050);
        Method onLocation = LocationUpdatesService.class.getDeclaredMethod("onLocation", Location.class);
        onLocation.setAccessible(true);
        onLocation.invoke(service, fix);
        assertEquals("12.9716", PreferenceUtility.getValue(app, "LAST_LOCATION_TRACK_LATITUDE"));
        assertTrue("fix not sent", AppRun.until(() -> pending(service).isEmpty(), AccessKit.WAIT));

        ServiceUtility.stopLocationTracking(app, null);
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(DbUtility.getLocationsToUpdate(app).isEmpty());
    }

    private static List<?> pending(LocationUpdatesService service) {
        try {
            Field f = LocationUpdatesService.class.getDeclaredField("pending");
            f.setAccessible(true);
            return (List<?>) f.get(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
