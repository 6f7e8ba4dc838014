package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 10.1 My profile (home menu): the user's contacts, the screens it opens, and removing an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileActivityTest {
    private static final long WAIT = 15000;
    private static final String MAIL = "kavya.r@elsewhere.example";

    private static String started(ViewProfileActivity profile, int clicked) {
        profile.findViewById(clicked).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + ":" + next.getStringExtra("type");
    }

    @Test
    public void anAddedEmailIsListedAndARemovedOneGoesAwayOnTheServerToo() {
        AppRun run = Onboard.employee("9876511121");
        ViewProfileActivity profile = run.launch(ViewProfileActivity.class);
        RecyclerView mobiles = profile.findViewById(R.id.rv_view_profile_mobiles);
        assertEquals("9876511121", ((TextView) Texts.row(mobiles, 0).findViewById(R.id.contact_item_phoneno)).getText().toString());
        assertEquals("AddUserGenerateOtp:mobile", started(profile, R.id.tv_view_profile_add_mobile));
        assertEquals("IdentityDocumentsActivity:null", started(profile, R.id.tv_view_profile_documents));
        assertEquals("AddUserGenerateOtp:email", started(profile, R.id.tv_view_profile_add_email));

        AddUserGenerateOtp add = run.launch(AddUserGenerateOtp.class, new Intent().putExtra("type", "email"));
        ((TextView) add.findViewById(R.id.et_email)).setText(MAIL);
        add.findViewById(R.id.btn_email_next).performClick();
        AddUserVerifyOTP verify = (AddUserVerifyOTP) run.follow(add, WAIT);
        ((TextView) verify.findViewById(R.id.et_enter_otp)).setText(BackendStandIn.lastOtp(MAIL));
        AppRun.until(() -> verify.getString(R.string.user_verified_sucessfully).equals(Texts.dialogMessage()), WAIT);
        Onboard.sync(verify);
        profile = run.launch(ViewProfileActivity.class);
        RecyclerView emails = profile.findViewById(R.id.rv_view_profile_emails);
        assertEquals(MAIL, ((TextView) Texts.row(emails, 0).findViewById(R.id.contact_item_email)).getText().toString());

        Texts.row(emails, 0).findViewById(R.id.email_item_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        assertEquals(0, emails.getAdapter().getItemCount());
        Onboard.sync(profile); // sends the user outbox (UPDATE_USER with the email flagged deleted)
        assertTrue(AppRun.until(() -> DbUtility.getUserOutboxDataList(verify).isEmpty(), WAIT));
        Onboard.sync(profile);
        assertEquals(1, DbUtility.getAppUser(profile).getData().getEmailIds().get(0).getDeleted());
    }
}
