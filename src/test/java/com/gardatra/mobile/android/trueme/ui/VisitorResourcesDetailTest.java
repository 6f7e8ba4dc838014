package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class VisitorResourcesDetailTest {

    @Test
    public void hostSeesTheResourcesHandedToTheVisitor() throws Exception {
        // Farah approves Bengaluru HQ's passes, so the one she issues there is approved at once.
        AppRun host = Onboard.employee("9876500006");
        String purpose = "Audit " + UUID.randomUUID();
        Passes.issuePass(host, "loc-blr", "Priya Menon", "9812345678", purpose);
        Onboard.sync(Passes.app());
        // The server hands the visitor Locker 01 with the pass (the stand-in allocates no visitor resources).
        List<AppEventBean> events = DbUtility.getAppEventsList(Passes.app());
        Field resourceIds = AppEventBean.DataBean.class.getDeclaredField("resourceIds");
        resourceIds.setAccessible(true);
        resourceIds.set(Passes.event(purpose).getData(), new ArrayList<>(List.of("apm-1001-lk01")));
        LocalData.stored(() -> DbUtility.setAppEventsList(Passes.app(), events));

        MyPassesActivity issued = (MyPassesActivity) Passes.fromHub(host, Passes.app().getString(R.string.pass_issued));
        Passes.item(issued.findViewById(R.id.issued_pass_recyclerView), purpose).findViewById(R.id.pass_more_details).performClick();
        VisitorResourcesDetail detail = (VisitorResourcesDetail) host.follow(issued, Passes.WAIT);
        RecyclerView list = detail.findViewById(R.id.rv_visitors_resources);
        assertTrue(AppRun.until(() -> list.getAdapter() != null, Passes.WAIT));
        assertNotNull(Passes.item(list, "Locker 01"));
        assertNotNull(Passes.item(list, "Lockers 4F"));
    }
}
