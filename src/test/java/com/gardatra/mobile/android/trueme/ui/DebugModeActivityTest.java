package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {

    @Test
    public void dumpsStoredDataAndWipesIt() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        LocalData.guestPass(c, "ev-1", "Audit visit", "ACCESS_PASS_SINGLE_GUEST");
        DbUtility.setLastSyncDate(c, "2030-01-01T00:00:00.000Z");
        Activity debug = run.launch(DebugModeActivity.class);
        TextView data = debug.findViewById(R.id.debug_data);
        debug.findViewById(R.id.debug_button1).performClick();
        assertTrue(data.getText().toString().startsWith("Total i/b Events = 1"));
        assertTrue(data.getText().toString().contains("Audit visit"));
        debug.findViewById(R.id.debug_button3).performClick();
        assertTrue(data.getText().toString().startsWith("Total cards = 1"));
        debug.findViewById(R.id.debug_button4).performClick();
        assertTrue(data.getText().toString().contains("\"firstName\":\"Asha\""));

        debug.findViewById(R.id.debug_buttonDelete).performClick();
        assertEquals(0, DbUtility.getAppEventsList(c).size());
        assertEquals(0, DbUtility.getCardsList(c).size());
        assertEquals("yes", PreferenceUtility.getValue(c, "FIRST_SYNC"));
        assertNotEquals("2030-01-01T00:00:00.000Z", DbUtility.getLastSyncDate(c));
        debug.findViewById(R.id.debug_button1).performClick();
        assertTrue(data.getText().toString().startsWith("Total i/b Events = 0"));
    }
}
