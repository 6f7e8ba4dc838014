package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The location's holidays of this year, refreshed by the screen's own HolidayList sync. */
@RunWith(RobolectricTestRunner.class)
public class HolidayListActivityTest {

    @Test
    public void showsThisYearsHolidaysOfTheLocationOnly() {
        AppRun run = Onboard.employee("9876500006");
        HolidayListActivity screen = (HolidayListActivity) Passes.fromHub(run, "Holiday List");
        RecyclerView list = screen.findViewById(R.id.rv_holiday_list);
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000);
        AppRun.until(() -> false, 1000); // the screen's own sync answer
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int expected = 0;
        StringBuilder names = new StringBuilder();
        for (HolidayListModel.HolidayList h : DbUtility.getHolidayList(screen)) {
            if (h.getData().getLocationId().equals("loc-blr") && h.getData().getDate().startsWith(year)) {
                expected++;
                names.append(h.getData().getName()).append('\n');
            }
        }
        assertTrue("the sync brought no holidays", !DbUtility.getHolidayList(screen).isEmpty());
        int shown = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        assertEquals(expected, shown);
        String texts = Texts.of(screen);
        assertTrue(texts, !texts.contains("Maharashtra Day") && !texts.contains("Ganesh Chaturthi"));
        if (expected == 0) {
            assertTrue(texts, screen.findViewById(R.id.tv_no_holiday).isShown());
        }
    }
}
