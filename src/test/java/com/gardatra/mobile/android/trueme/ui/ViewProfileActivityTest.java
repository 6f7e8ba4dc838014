package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My profile (home menu): the user's contacts, the screens it opens, and removing an e-mail. */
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

    /**
     * From the launcher to the profile's e-mail of a Google account: the phone's Google accounts are offered, and
     * "Other" shows the data to mail by hand, which the mail app gets addressed to the platform's verification mailbox.
     */
    @Test
    public void theGoogleAccountMailScreenFromTheProfileOffersTheAccountsAndTheMailByHand() {
        AppRun run = Onboard.employee("9876513102");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("kavya.r@gmail.example", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("kavya.r@work.example", "com.example.exchange"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        ViewProfileActivity profile = (ViewProfileActivity) Onboard.fromMenu(run, "My Profile");
        profile.findViewById(R.id.tv_view_profile_google_mail).performClick();
        SelectMailActivity mail = (SelectMailActivity) run.follow(profile, WAIT);
        RecyclerView accounts = mail.findViewById(R.id.select_mail_recycler_view);
        assertEquals(List.of("kavya.r@gmail.example", "Other"), Texts.texts(accounts, R.id.mail_id));
        Texts.row(accounts, R.id.mail_id, "Other").findViewById(R.id.mail_id_holder).performClick();
        String installation = PreferenceUtility.getValue(mail, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        String data = ((TextView) mail.findViewById(R.id.send_man_body)).getText().toString();
        assertEquals(installation, AESUtility.decrypt(mail, data, true));
        mail.findViewById(R.id.send_man_proceed).performClick();
        Intent sent = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("verify@platform.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(installation, AESUtility.decrypt(mail, sent.getStringExtra(Intent.EXTRA_TEXT).split("\\|\\|\\|")[0], true));
        assertTrue(mail.isFinishing());
    }
}
