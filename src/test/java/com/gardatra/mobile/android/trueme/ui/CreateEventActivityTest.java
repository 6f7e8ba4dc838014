package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreateEventActivityTest {

    @Test
    public void copiedEventBringsGuestAndPurposeButNeedsADate() {
        String purpose = "Follow-up " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        CreateEventActivity form = host.launch(CreateEventActivity.class, new Intent(Passes.app(), CreateEventActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", Passes.event(purpose).getId()));
        assertEquals("Priya Menon", Passes.text(form, R.id.create_event_cancel_partName1));
        assertEquals(purpose, Passes.text(form, R.id.create_event_purpose));
        assertEquals("", Passes.text(form, R.id.create_event_date));
        form.findViewById(R.id.create_event_done).performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
