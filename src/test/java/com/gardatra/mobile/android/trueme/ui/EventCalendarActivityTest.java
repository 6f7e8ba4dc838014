package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCalendarActivityTest {

    @Test
    public void tabsSortTheEventsByTheUsersRole() {
        AppRun run = Onboard.fresh();
        Context c = LocalData.user();
        LocalData.guestPass(c, "ev-pass", "Audit visit", "ACCESS_PASS_SINGLE_GUEST");
        LocalData.event(c, "ev-host", "Meeting", "Quarterly review", "Facilitator", "ATTEND_EVENT_HOST");
        LocalData.event(c, "ev-guest", "Meeting", "Vendor demo", "Member", "ATTEND_EVENT_GUEST");
        EventCalendarActivity calendar = (EventCalendarActivity) Onboard.fromMenu(run, c.getString(R.string.my_events));
        ViewPager pager = calendar.findViewById(R.id.eventcalendar_viewpager);
        assertEquals("All|My events|Invites|Passes", pager.getAdapter().getPageTitle(0) + "|" + pager.getAdapter().getPageTitle(1)
                + "|" + pager.getAdapter().getPageTitle(2) + "|" + pager.getAdapter().getPageTitle(3));
        int[] lists = {R.id.all_recyclerView, R.id.incoming_recyclerView, R.id.outgoing_recyclerView, R.id.pass_recyclerView};
        int[] expected = {3, 1, 1, 1};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab, false);
            AppRun.until(() -> false, 50);
            RecyclerView list = calendar.findViewById(lists[tab]);
            assertEquals("events on tab " + pager.getAdapter().getPageTitle(tab), expected[tab], list.getAdapter().getItemCount());
        }
    }
}
