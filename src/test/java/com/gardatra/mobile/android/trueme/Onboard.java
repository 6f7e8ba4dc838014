package com.gardatra.mobile.android.trueme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.ui.GenerateOtpActivity;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.ui.UserVerificationActivity;
import com.gardatra.mobile.android.trueme.ui.VerifyOtpActivity;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared fixture: a fresh install onboarded through the app's own screens against the backend stand-in
 * (splash → device registration → mobile OTP → user registration and sync), then the selfie steps (camera, not
 * available under Robolectric) marked done the way TakeSelfieActivity_Trial, ViewSelfieActivity and AdharSkipActivity
 * mark them, and the first full sync the home screen starts (SyncService) run, so DbUtility holds the user and the
 * organisation's records.
 */
public final class Onboard {
    private static final String P = "com.gardatra.mobile.android.trueme.";
    private static final long WAIT = 20000;

    private Onboard() {
    }

    /** Onboards the seed employee with this 10-digit Indian mobile number (stubs/server/seed.json) on a fresh install. */
    public static AppRun employee(String mobile10) {
        AppRun run = registered(mobile10);
        Context app = RuntimeEnvironment.getApplication();
        while (shadowOf((Application) app).getNextStartedActivity() != null) {
            // the selfie screen the app started is replaced by the keys below
        }
        for (String key : new String[]{"TAKE_SELFIE", "VIEW_SELFIE", "ADHAR_SKIP", "AADHAAR_SCREEN"}) {
            PreferenceUtility.putKeyValue(app, P + key, "yes");
        }
        sync(app);
        return run;
    }

    /**
     * Onboarding up to the user registered and confirmed by sync; the app has then started (not yet shown) the selfie
     * screen, or AdharSkipActivity for a user with a photo: run.follow(last of run.shown) opens it.
     */
    public static AppRun registered(String mobile10) {
        AppRun run = fresh();
        expect(verifyMobile(run, mobile10), UserVerificationActivity.class);
        finishRegistration();
        return run;
    }

    /** A fresh install on a phone with an Indian SIM, READ_PHONE_STATE and notifications granted. */
    public static AppRun fresh() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        return run;
    }

    /**
     * Lets UserVerificationActivity register the user and sync, answering the "linked with other devices" dialog
     * (the same employee onboarded by an earlier test) with Yes.
     */
    public static void finishRegistration() {
        Context app = RuntimeEnvironment.getApplication();
        boolean done = AppRun.until(() -> {
            String msg = alert();
            if (msg != null && msg.startsWith("User is linked with other devices")) {
                answer(true);
            }
            return PreferenceUtility.checkKey(app, P + "USER_VERIFY_SCREEN");
        }, WAIT);
        if (!done || !PreferenceUtility.checkKey(app, P + "USER_VERIFIED")) {
            throw new IllegalStateException("user registration/sync did not finish");
        }
    }

    /**
     * Splash → DeviceRegistrationActivity → UserVerificationActivity (registers the device) → GenerateOtpActivity
     * (types the number, Next) → VerifyOtpActivity (types the OTP the stand-in sent); returns the screen that follows.
     */
    public static Activity verifyMobile(AppRun run, String mobile10) {
        Activity otp = requestOtp(run, mobile10);
        String code = BackendStandIn.lastOtp(mobile10);
        ((EditText) otp.findViewById(R.id.et_enter_otp)).setText(code);
        return run.follow(otp, WAIT);
    }

    /** The steps up to VerifyOtpActivity, which it returns. */
    public static VerifyOtpActivity requestOtp(AppRun run, String mobile10) {
        Activity generate = numberScreen(run);
        ((EditText) generate.findViewById(R.id.et_mobile_number)).setText(mobile10);
        generate.findViewById(R.id.btn_g_otp_next).performClick();
        return expect(run.follow(generate, WAIT), VerifyOtpActivity.class);
    }

    /**
     * Splash → language (English) → DeviceRegistrationActivity → UserVerificationActivity (registers the device) →
     * GenerateOtpActivity.
     */
    public static GenerateOtpActivity numberScreen(AppRun run) {
        Activity splash = run.launch(SplashScreenActivity.class);
        pickLanguage("English");
        return expect(run.follow(run.follow(run.follow(splash, WAIT), WAIT), WAIT), GenerateOtpActivity.class);
    }

    /** The first run's language screen (LanguageSelectFragment over the splash) once it shows, else null. */
    public static Dialog languageScreen() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(R.id.rv_select_language) == null ? null : d;
    }

    /** Waits for the language screen, taps the language's radio button, then Done. */
    public static void pickLanguage(String name) {
        if (!AppRun.until(() -> languageScreen() != null, WAIT)) {
            throw new IllegalStateException("no language screen");
        }
        Dialog d = languageScreen();
        RecyclerView list = d.findViewById(R.id.rv_select_language);
        Texts.row(list, R.id.tv_language_name, name).findViewById(R.id.rb_select_language).performClick();
        // The list hands the tapped row to the screen when it binds it again, on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        d.findViewById(R.id.btn_language_done).performClick();
    }

    /**
     * An onboarded app started again from the launcher: splash → home (the tour popup it starts left aside), then the
     * home's options-menu item with this title; returns the screen that item opens.
     */
    public static Activity fromMenu(AppRun run, String title) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the app started before is left behind
        }
        Activity home = expect(run.follow(run.launch(SplashScreenActivity.class), WAIT), TruMeHomeActivity.class);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the tour popup
        }
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                home.onOptionsItemSelected(menu.getItem(i));
                return run.follow(home, WAIT);
            }
        }
        throw new IllegalStateException("no menu item " + title);
    }

    /** The home screen's sync (SyncService, GET_LATEST_RECORDS_V2), waited for through its ResultReceiver. */
    public static void sync(Context app) {
        AtomicBoolean done = new AtomicBoolean();
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                done.set(true);
            }
        };
        Robolectric.buildService(SyncService.class, new Intent(app, SyncService.class).putExtra("ResReceiver", receiver))
                .create().startCommand(0, 1);
        if (!AppRun.until(done::get, WAIT)) {
            throw new IllegalStateException("first sync did not finish");
        }
    }

    /** The class name of the screen the app starts next (waited for, not opened). */
    public static String started(Activity a) {
        Intent[] next = new Intent[1];
        if (!AppRun.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, WAIT)) {
            throw new IllegalStateException(a.getClass().getSimpleName() + " started nothing");
        }
        return next[0].getComponent().getClassName();
    }

    /** The message of the app's alert (AlertDialogBuilderUtility.createAlert) when one is showing, else null. */
    public static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.hide_done_message);
        return msg == null ? null : msg.getText().toString();
    }

    /** Clicks the showing alert's first (yes/ok) or second button. */
    public static void answer(boolean yes) {
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.hide_done_yes : R.id.hide_done_no).performClick();
    }

    static <T extends Activity> T expect(Activity a, Class<T> cls) {
        if (a == null || a.getClass() != cls) {
            throw new IllegalStateException("expected " + cls.getSimpleName() + ", app is at " + (a == null ? "nothing new" : a.getClass().getSimpleName()));
        }
        return cls.cast(a);
    }
}
