package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreatePassActivityTest {

    @Test
    public void renewedPassCopiesGuestAndPurposeAndNeedsAFutureValidity() {
        String purpose = "Maintenance " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        CreatePassActivity form = host.launch(CreatePassActivity.class, new Intent(Passes.app(), CreatePassActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", Passes.event(purpose).getId()));
        assertEquals("Priya Menon", Passes.text(form, R.id.create_pass_cancel_partName1));
        assertEquals(purpose, Passes.text(form, R.id.create_pass_title));

        at(form, R.id.create_pass_validfrom_date, R.id.create_pass_validfrom_time, -60);
        at(form, R.id.create_pass_validtill_date, R.id.create_pass_validtill_time, 120);
        form.findViewById(R.id.create_pass_done).performClick();
        assertEquals("start time must be greater than current time", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        at(form, R.id.create_pass_validfrom_date, R.id.create_pass_validfrom_time, 30);
        form.findViewById(R.id.create_pass_done).performClick();
        assertTrue(form.isFinishing());
    }

    private static void at(CreatePassActivity form, int dateId, int timeId, int minutesFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        Passes.type(form, dateId, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime()));
        Passes.type(form, timeId, TimeFormatterUtility.getFormattedTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }
}
