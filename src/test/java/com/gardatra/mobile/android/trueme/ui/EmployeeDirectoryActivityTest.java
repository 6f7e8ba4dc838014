package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching the location's employee directory (FETCH_ORGUSER). */
@RunWith(RobolectricTestRunner.class)
public class EmployeeDirectoryActivityTest {

    private static EmployeeDirectoryActivity search(EmployeeDirectoryActivity screen, String query) {
        Toolbar bar = screen.findViewById(R.id.toolbar_add_location);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(query, true);
        return screen;
    }

    @Test
    public void findsColleaguesAtTheLocationByName() {
        AppRun run = Onboard.employee("9876500006");
        EmployeeDirectoryActivity screen = search((EmployeeDirectoryActivity) Passes.fromHub(run, "Employee Directory"), "asha");
        RecyclerView list = screen.findViewById(R.id.rv_add_location);
        assertTrue(AppRun.until(() -> list.getAdapter() != null, 20000));
        assertEquals(1, list.getAdapter().getItemCount());
        String texts = Texts.of(list);
        assertTrue(texts, texts.contains("Asha Rao") && texts.contains("9876500001"));
    }

    @Test
    public void colleaguesOfOtherLocationsAreNotFound() {
        AppRun run = Onboard.employee("9876500006");
        EmployeeDirectoryActivity screen = search(run.launch(EmployeeDirectoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmployeeDirectoryActivity.class)
                .putExtra("locationId", "loc-blr").putExtra("orgIndex", 0).putExtra("locationIndex", 0)), "Rahul");
        assertTrue(AppRun.until(() -> Texts.of(screen).contains(screen.getString(R.string.no_employee_found_to_show)), 20000));
    }
}
