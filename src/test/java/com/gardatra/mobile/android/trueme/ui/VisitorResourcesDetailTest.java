package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisitorResourcesDetailTest {

    @Test
    public void hostSeesTheResourcesHandedToTheVisitor() {
        AppRun host = Onboard.employee("9876500005");
        VisitorResourcesDetail detail = host.launch(VisitorResourcesDetail.class, new Intent(Passes.app(), VisitorResourcesDetail.class)
                .putExtra("locationId", "loc-blr").putStringArrayListExtra("resourceIds", new ArrayList<>(List.of("apm-1001-lk01"))));
        RecyclerView list = detail.findViewById(R.id.rv_visitors_resources);
        assertTrue(AppRun.until(() -> list.getAdapter() != null, Passes.WAIT));
        assertNotNull(Passes.item(list, "Locker 01"));
        assertNotNull(Passes.item(list, "Lockers 4F"));
    }
}
