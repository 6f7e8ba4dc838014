package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Screen;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallParticipantsActivityTest {

    /**
     * A colleague's row first shows initials while GetParticipantImageUtility asks the server for the picture (GET_USER);
     * the picture is cached under the colleague's id and shown the next time the screen opens.
     */
    @Test
    public void participantsPictureIsFetchedCachedAndShown() {
        AppRun run = Onboard.employee("9876500001");
        Context app = RuntimeEnvironment.getApplication();
        List<Sync_RqProcessResponseModel.AppEventBean> events = new ArrayList<>(DbUtility.getAppEventsList(app));
        events.add(LocalData.json("{'id':'ev-call','deleted':0,'header':{'versionNo':'1','modificationNo':'1'},'data':{'eventType':'Meeting',"
                + "'eventSubType':'Multiple','eventPurpose':'Design review','eventStatus':'Created','participants':["
                + "{'userId':'u-1001','name':'Asha Rao','role':'Facilitator','status':'Accepted','mobileNo':'9876500001'},"
                + "{'userId':'u-1002','name':'Vikram Nair','role':'Member','status':'Accepted','mobileNo':'9876500002'},"
                + "{'userId':'u-1003','name':'Meera Iyer','role':'Member','status':'Accepted','mobileNo':'9876500003'}]}}",
                Sync_RqProcessResponseModel.AppEventBean.class));
        LocalData.stored(() -> DbUtility.setAppEventsList(app, events));
        // as the card's call action opens it for an event of more than two people (CardsAdapter)
        Intent call = new Intent(app, CallParticipantsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", "ev-call");

        int initials = photo(run.launch(CallParticipantsActivity.class, call)).getWidth();

        assertTrue("picture not cached", AppRun.until(() -> app.getFileStreamPath("u-1002").exists(), 15000));
        Bitmap cached = BitmapUtility.stringToBitmap(ReadFileUtility.readFile(app, "u-1002"));
        Bitmap shown = photo(run.launch(CallParticipantsActivity.class, call));
        assertNotEquals("still the initials", initials, shown.getWidth());
        assertEquals(cached.getWidth(), shown.getWidth());
    }

    /** The picture in the first row (Vikram Nair). */
    private static Bitmap photo(Activity screen) {
        View row = Screen.row(screen.findViewById(R.id.generic_list_recycler_view), 0);
        assertEquals("Vikram Nair", ((TextView) row.findViewById(R.id.call_name)).getText().toString());
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.call_image)).getDrawable()).getBitmap();
    }
}
