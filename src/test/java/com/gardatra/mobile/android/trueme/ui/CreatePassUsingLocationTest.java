package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreatePassUsingLocationTest {

    @Test
    public void passForAPickedLocationAndOfficeIsQueuedAndSent() {
        AppRun visitor = Onboard.employee("9876500004");
        Passes.drainStarted();
        ActivityController<CreatePassUsingLocation> screen = Robolectric.buildActivity(CreatePassUsingLocation.class).setup();
        CreatePassUsingLocation form = screen.get();
        form.findViewById(R.id.tv_cpul_location_text).performClick();
        Activity locations = visitor.follow(form, Passes.WAIT);
        assertEquals(SelectAccessLocation.class, locations.getClass());
        Passes.item(locations.findViewById(R.id.rv_select_access_location), "MIDC Bhosari").findViewById(R.id.cv_org_location).performClick();
        assertTrue(locations.isFinishing());
        screen.pause().resume();
        assertEquals("Pune, Maharashtra, India, 411026", Passes.text(form, R.id.tv_cpul_address));

        form.findViewById(R.id.tv_cpul_sub_location_text).performClick();
        Activity offices = visitor.follow(form, Passes.WAIT);
        Passes.item(offices.findViewById(R.id.rv_soa), "Assembly Plant").findViewById(R.id.cv_selec_office).performClick();
        assertEquals(RequestPassDoneActivity.class, visitor.follow(offices, Passes.WAIT).getClass());
        screen.pause().resume();
        assertEquals("Assembly Plant", Passes.text(form, R.id.tv_cpul_ofcName));
        String purpose = "Plant tour " + UUID.randomUUID();
        Passes.type(form, R.id.et_cpul_purpose, purpose);
        form.findViewById(R.id.btn_cpul_done).performClick();
        assertTrue(form.isFinishing());

        Passes.sendOutbox();
        Onboard.sync(Passes.app());
        AppEventBean pass = Passes.event(purpose);
        assertNotNull(pass);
        assertEquals("Requested", pass.getData().getEventStatus());
        assertEquals("loc-pun", pass.getData().getEventLocation().getLocationId());
        assertEquals("sl-pun-plant", pass.getData().getEventSubLocation().getSubLocId());
    }
}
