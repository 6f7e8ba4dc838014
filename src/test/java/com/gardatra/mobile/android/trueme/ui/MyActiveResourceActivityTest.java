package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My booked resource listed (AccessPointMapping sync) and released (RELIEVE_AP_MAPPING). */
@RunWith(RobolectricTestRunner.class)
public class MyActiveResourceActivityTest {

    @Test
    public void bookedLockerIsListedForItsDayAndReleased() {
        AppRun run = RequestLockerActivityTest.employee();
        ShowLockerAPActivity lockers = RequestLockerActivityTest.available(run);
        String name = RequestLockerActivityTest.pickFree(lockers);
        lockers.findViewById(R.id.create_pass_done2).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Booked Successfully"), 20000));

        release(run, (MyActiveResourceActivity) Passes.fromHub(run, "My Resources"), name);
    }

    public static void release(AppRun run, String name) {
        release(run, run.launch(MyActiveResourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyActiveResourceActivity.class)
                .putExtra("orgIndex", 0).putExtra("locationIndex", 0)), name);
    }

    /** On my resources, opens the locker list of tomorrow and releases the named booking there. */
    private static void release(AppRun run, MyActiveResourceActivity resources, String name) {
        Texts.row(resources.findViewById(R.id.rv_my_resources), R.id.tv_locker_name, "Locker").findViewById(R.id.main_layout).performClick();
        MyLockerActivity mine = (MyLockerActivity) run.follow(resources, 5000);
        AppRun.until(() -> false, 3000);
        mine.findViewById(R.id.iv_dateforward).performClick(); // booked for tomorrow
        RecyclerView list = mine.findViewById(R.id.rv_my_locker);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000));
        View row = Texts.row(list, R.id.tv_locker_name, name);
        TextView status = row.findViewById(R.id.tv_locker_status);
        assertTrue(status.getText().toString(), status.getText().toString().equals("Booked"));
        int released = Texts.of(list).split("Released - Not Used", -1).length;
        row.findViewById(R.id.tv_locker_relief).performClick();
        assertTrue(AppRun.until(() -> Texts.of(list).split("Released - Not Used", -1).length == released + 1, 20000));
    }
}