package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.ui.Passes;

import org.robolectric.RuntimeEnvironment;

/** The manager's team screen as the org screen's "MyTeam" tile opens it, and rows of its lists by name. */
public final class TeamScreens {
    private TeamScreens() {
    }

    public static MyTeamDetailsActivity open(AppRun run, String locationId) {
        return shown(run.launch(MyTeamDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTeamDetailsActivity.class)
                .putExtra("LocationId", locationId).putExtra("OrgId", "org-larkspur")));
    }

    /** From the launcher: home → the organisation's card → its hub, the location of this name picked, then the "My Team" tile. */
    public static MyTeamDetailsActivity fromHub(AppRun run, String location) {
        return shown((MyTeamDetailsActivity) Passes.fromHub(run, location, "My Team"));
    }

    public static MyTeamDetailsActivity shown(MyTeamDetailsActivity team) {
        RecyclerView list = team.findViewById(R.id.rv_my_team);
        assertTrue("team attendance not shown", AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 20000));
        return team;
    }

    /** The shown row whose name (R.id.tv_host_detail_name) starts with name. */
    public static View row(RecyclerView list, String name) {
        return Texts.row(list, R.id.tv_host_detail_name, name);
    }
}
