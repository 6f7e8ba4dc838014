package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exit map and emergency contacts of a location (GET_EXIT_MAP), opened full screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitMapActivityTest {

    private static ExitMapActivity open(AppRun run, String locationId) {
        Application app = RuntimeEnvironment.getApplication();
        ExitMapActivity screen = run.launch(ExitMapActivity.class, new Intent(app, ExitMapActivity.class).putExtra("LocationId", locationId));
        AppRun.until(() -> screen.findViewById(R.id.pb_exit_map).getVisibility() == View.GONE, 20000);
        return screen;
    }

    @Test
    public void showsTheMapAndContactsOfTheEmployeesLocationAndOpensItFullScreen() {
        AppRun run = Onboard.employee("9876500006");
        ExitMapActivity screen = open(run, "loc-blr");

        ImageView map = screen.findViewById(R.id.iv_exit_map);
        assertEquals(View.VISIBLE, map.getVisibility());
        Bitmap plan = ((BitmapDrawable) map.getDrawable()).getBitmap();
        assertTrue("a landscape plan", plan.getWidth() > plan.getHeight());
        RecyclerView contacts = screen.findViewById(R.id.rv_exit_map);
        assertEquals(1, contacts.getAdapter().getItemCount());
        View first = contacts.getLayoutManager().findViewByPosition(0);
        assertEquals("Farah Khan", ((TextView) first.findViewById(R.id.tv_emergency_contact_name)).getText().toString());
        assertEquals("+919876500006", ((TextView) first.findViewById(R.id.tv_emergency_contact_number)).getText().toString());

        map.performClick();
        ShowExitMapActivity full = (ShowExitMapActivity) run.follow(screen, 2000);
        assertNotNull(full);
        assertEquals("Exit Map", ((TextView) full.findViewById(R.id.tv__show_exit_map)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.iv_show_exit_map)).getDrawable()).getBitmap();
        assertEquals("turned to portrait", plan.getWidth(), shown.getHeight());
        assertEquals(plan.getHeight(), shown.getWidth());
    }

    @Test
    public void aLocationTheEmployeeDoesNotWorkAtHasNoMap() {
        AppRun run = Onboard.employee("9876500006");
        ExitMapActivity screen = open(run, "loc-pun");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_exit_map).getVisibility());
        assertNull(((ImageView) screen.findViewById(R.id.iv_exit_map)).getDrawable());
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_exit_map)).getAdapter());
    }
}
