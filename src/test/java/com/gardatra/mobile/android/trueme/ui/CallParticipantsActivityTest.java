package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CallParticipantsActivityTest {

    @Test
    public void guestIsCalledTextedMailedAndThePassLocationNavigatedTo() {
        String byMobile = "Audit " + UUID.randomUUID();
        String byMail = "Audit " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(byMobile);
        Passes.issuePass(host, "loc-pun", "Dev Guest", "dev.guest@example.com", byMail);
        Onboard.sync(Passes.app());

        Activity call = open(host, CallParticipantsActivity.class, byMobile);
        Passes.item(call.findViewById(R.id.generic_list_recycler_view), "Priya Menon").findViewById(R.id.call_name).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:919812345678", dial.getData().toString());

        Activity sms = open(host, SendMessageActivity.class, byMobile);
        Passes.item(sms.findViewById(R.id.generic_list_recycler_view), "Priya Menon").findViewById(R.id.sms_name).performClick();
        sms.findViewById(R.id.generic_list_send).performClick();
        Intent text = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:919812345678", text.getData().toString());

        Activity mail = open(host, SendEmailActivity.class, byMail);
        Passes.item(mail.findViewById(R.id.generic_list_recycler_view), "Dev Guest").findViewById(R.id.sms_name).performClick();
        mail.findViewById(R.id.generic_list_send).performClick();
        Intent email = shadowOf(mail).getNextStartedActivity();
        assertEquals("mailto:", email.getData().toString());
        assertArrayEquals(new String[]{"dev.guest@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The cards open this screen once EventMapUtility has cached the location's map (from Google Static Maps).
        PreferenceUtility.putKeyValue(Passes.app(), "18.6298_73.8470", BitmapUtility.bitmapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Activity directions = open(host, DrivingDirectionsActivity.class, byMobile);
        directions.findViewById(R.id.driv_dir_fab).performClick();
        assertNull("navigated without a maps app", shadowOf(directions).getNextStartedActivity());
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=18.6298,73.8470")).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Navigation";
        shadowOf(directions.getPackageManager()).addResolveInfoForIntent(navigation, maps);
        directions.findViewById(R.id.driv_dir_fab).performClick();
        assertEquals(navigation.getData(), shadowOf(directions).getNextStartedActivity().getData());
    }

    /** The screen as the pass and meeting cards open it for an event. */
    private static Activity open(AppRun run, Class<? extends Activity> screen, String purpose) {
        Passes.drainStarted();
        return run.launch(screen, new Intent(Passes.app(), screen)
                .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", Passes.event(purpose).getId()));
    }
}
