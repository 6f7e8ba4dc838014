package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account settings → wallpaper: the picked wallpaper is stored when the tick is pressed, and the home reopens on it. */
@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {

    @Test
    public void thePickedWallpaperIsStoredAndHomeReopens() {
        AppRun run = Onboard.employee("9876511122");
        AccountSettingsActivity settings = (AccountSettingsActivity) Onboard.fromMenu(run, "Account Settings");
        settings.findViewById(R.id.ll_set_wallpaper).performClick();
        SetWallpaperActivity wallpaper = (SetWallpaperActivity) run.follow(settings, 5000);
        RecyclerView grid = wallpaper.findViewById(R.id.rv_wallpaper);
        assertEquals(5, grid.getAdapter().getItemCount());
        Texts.row(grid, 2).findViewById(R.id.iv_show_wallaper).performClick();
        assertEquals(View.VISIBLE, Texts.row(grid, 2).findViewById(R.id.iv_show_tick).getVisibility());
        assertEquals(View.GONE, Texts.row(grid, 0).findViewById(R.id.iv_show_tick).getVisibility());

        wallpaper.findViewById(R.id.iv_tick_done).performClick();
        assertEquals(2, PreferenceUtility.getIntKeyValue(wallpaper, "WallPaperPosition"));
        assertTrue(wallpaper.isFinishing());
        TruMeHomeActivity home = (TruMeHomeActivity) run.follow(wallpaper, 5000);
        assertEquals(R.drawable.trume_home_c, shadowOf(home.findViewById(android.R.id.content).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theFirstWallpaperIsPreselectedSoATickAtOnceStoresIt() {
        AppRun run = Onboard.employee("9876511123");
        SetWallpaperActivity wallpaper = run.launch(SetWallpaperActivity.class);
        PreferenceUtility.putIntKeyValue(wallpaper, "WallPaperPosition", 3);
        RecyclerView grid = wallpaper.findViewById(R.id.rv_wallpaper);
        assertEquals(View.VISIBLE, Texts.row(grid, 0).findViewById(R.id.iv_show_tick).getVisibility());
        wallpaper.findViewById(R.id.iv_tick_done).performClick();
        assertEquals(0, PreferenceUtility.getIntKeyValue(wallpaper, "WallPaperPosition"));
    }
}
