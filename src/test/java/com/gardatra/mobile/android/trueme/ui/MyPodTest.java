package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPodTest {

    /** From the launcher: home menu → My Pods. */
    @Test
    public void addingAPodWalksKeyThenLocationAndBuyingOpensTheStore() {
        AppRun run = Onboard.fresh();
        Context c = LocalData.user();
        LocalData.employee(c, "Acme", "L1", "1", false, false, "Office");
        LocalData.employee(c, "Bright School", "L2", "1", false, false, "Institution");
        Activity pods = Onboard.fromMenu(run, "My Pods");
        pods.findViewById(R.id.tv_buy_new_pod).performClick();
        Intent store = shadowOf(pods).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://www.amazon.in", store.getDataString());

        pods.findViewById(R.id.iv_add_pod).performClick();
        assertTrue(pods.isFinishing());
        Activity register = run.follow(pods, 1000);
        assertEquals(RegisterPod.class, register.getClass());
        register.findViewById(R.id.btn_rp_next).performClick();
        Activity place = run.follow(register, 1000);
        assertEquals(AddPodLocation.class, place.getClass());
        assertEquals(2, ((Spinner) place.findViewById(R.id.sp_pod_location)).getAdapter().getCount());
        place.findViewById(R.id.btn_apl_done).performClick();
        assertEquals(MyPod.class, run.follow(place, 1000).getClass());
        assertTrue(place.isFinishing());
    }
}
