/*
 * Gates entry to the home screen behind a six-digit PIN. Entered digits show as six dots, and the
 * PIN is checked as soon as the sixth digit arrives. onCreate reads the stored PIN once, then
 * wires the views, the removed-user panel, the retry counter and a text watcher whose
 * afterTextChanged drives setButtons and, at length six, checkPin. Each wrong PIN lowers a counter
 * kept in preferences. At zero the field is disabled and UnlockCountdowntask counts down 300
 * seconds on a background thread, saving its progress every second so a restart resumes the wait.
 * A match clears all lockout keys and opens TruMeHomeActivity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.Base64Utility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HashUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

/**
 * Also receives dialog results through onReceiveAlertResponse, where each dialog is told apart by
 * the identifier string it was created with.
 */
public class EnterPinActivity extends Activity implements View.OnClickListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    EditText et_pin;
    LinearLayout enterPinHolder;
    TextView forgotPin, tv_title, tv_pin_text, tv_thumbText,userRemovedTitle,userRemovedTv1,userRemovedTv2;
    ImageButton ib1, ib2, ib3, ib4, ib5, ib6;
    /**
     * Latest text of et_pin, set by the text watcher just before setButtons runs.
     */
    String pin;
    RelativeLayout pinHolder;
    Animation vibration;
    LinearLayout userRemovedHolder;
    ImageView fingerPrintImage;
    /**
     * Attempts remaining before lockout, counting from 5 down to 0; mirrored in the TRIES_LEFT
     * preference so the count outlives the activity.
     */
    private int triesLeft;
    /**
     * Stored PIN, read once in onCreate: a hash once KEY_ENCRYPTED is set, otherwise the Base64
     * form that checkPin migrates.
     */
    private String currentPin;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private AsyncTask<Void, String, Void> unlockTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_pin_activity);
        // Read before any check can run, because checkPin compares against this value and never
        // reads it again.
        currentPin = DbUtility.getEncryptedPin(EnterPinActivity.this);
        initialiseViews();
        checkUserRemoved();
        // Must follow initialiseViews, since both branches touch et_pin, tv_pin_text and
        // pinHolder.
        initTriesLeft();
        checkFingerPrintSensor();
        addTextChangedListener();
        setOnClickListeners();
    }

    /**
     * A missing TRIES_LEFT key means no failed attempts are on record, so five tries are given. A
     * stored 0 means the last session ended locked, so the field stays disabled and the countdown
     * resumes. Any other stored count goes through enableEnterPin, which through resetAllKeys sets
     * triesLeft back to 5 and removes the key.
     */
    private void initTriesLeft() {
        if (PreferenceUtility.checkKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.TRIES_LEFT")) {
            triesLeft = Integer.valueOf(PreferenceUtility.getValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.TRIES_LEFT"));
            if (triesLeft == 0) {
                disableEnterPin();
                startUnclockCountdown();
            } else {
                enableEnterPin();
            }
        } else {
            triesLeft = 5;
            enableEnterPin();
        }
    }

    /**
     * A stored UNLOCK_TIME_LEFT of 0 means the last countdown ran out, so input reopens at once.
     * With no key at all this is a fresh lockout: 300 seconds are saved first and then counted.
     */
    private void startUnclockCountdown() {
        if (PreferenceUtility.checkKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_TIME_LEFT")) {
            long l = Long.valueOf(PreferenceUtility.getValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_TIME_LEFT"));
            if (l == 0) {
                enableEnterPin();
            } else {
                // The task's constructor also subtracts the time that passed since the last saved
                // tick.
                unlockTask = new UnlockCountdowntask(l).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            PreferenceUtility.putKeyValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_TIME_LEFT", "300");
            unlockTask = new UnlockCountdowntask(300).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Wrapped in runOnUiThread because the countdown calls this from its background thread; on the
     * main thread the Runnable runs at once. Calling resetAllKeys here means every reopening
     * restores five tries and drops the stored lockout keys.
     */
    private void enableEnterPin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetAllKeys();
                et_pin.setEnabled(true);
                et_pin.setText("");
                KeyboardUtility.toggleShow(EnterPinActivity.this);
                tv_pin_text.setVisibility(View.INVISIBLE);
                pinHolder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Also posted to the main thread. It hides the keyboard and the dots, leaving tv_pin_text
     * visible for the countdown message.
     */
    private void disableEnterPin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtility.toggleHide(EnterPinActivity.this);
                et_pin.setText("");
                et_pin.setEnabled(false);
                tv_pin_text.setVisibility(View.VISIBLE);
                pinHolder.setVisibility(View.GONE);
            }
        });
    }

    private void setOnClickListeners() {
        forgotPin.setOnClickListener(this);
    }

    /**
     * Both fingerprint views are hidden unconditionally, and no sensor is queried.
     */
    private void checkFingerPrintSensor() {
        tv_thumbText.setVisibility(View.INVISIBLE);
        fingerPrintImage.setVisibility(View.INVISIBLE);
    }
    private void addTextChangedListener() {
        et_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit passes through here, including the setText("") calls in wrongPin and
                // enable/disableEnterPin, so clearing the field also empties the dots through
                // setButtons(0).
                pin = s.toString();
                setButtons(pin.length());
            }
        });
    }

    /**
     * Only the presence of the USER_REMOVED key is checked, not its value. When the key is
     * present, the removed-user panel replaces the PIN entry.
     */
    private void checkUserRemoved() {
        if(PreferenceUtility.checkKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.USER_REMOVED")){
            enterPinHolder.setVisibility(View.GONE);
            userRemovedHolder.setVisibility(View.VISIBLE);
        } else {
            enterPinHolder.setVisibility(View.VISIBLE);
            userRemovedHolder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses focus; onStop hides it again through
        // InputMethodManager.
        KeyboardUtility.toggleHide(this);
    }

    private void initialiseViews() {
        vibration = AnimationUtils.loadAnimation(this, R.anim.vibrate_anim);
        et_pin = (EditText) findViewById(R.id.enter_pin_value);
        forgotPin = (TextView) findViewById(R.id.enterpin_forgot);
        tv_title = (TextView) findViewById(R.id.enterpin_title);
        tv_thumbText = (TextView) findViewById(R.id.enter_pin_thumbtext);
        tv_pin_text = (TextView) findViewById(R.id.enter_pin_text);
        userRemovedTitle = (TextView) findViewById(R.id.remove_user_title);
        userRemovedTv1 = (TextView) findViewById(R.id.remove_user_tv1);
        userRemovedTv2 = (TextView) findViewById(R.id.remove_user_tv2);
        fingerPrintImage = (ImageView) findViewById(R.id.enter_pin_fingerprintImage);
        ib1 = (ImageButton) findViewById(R.id.enter_pin_ib1);
        ib2 = (ImageButton) findViewById(R.id.enter_pin_ib2);
        ib3 = (ImageButton) findViewById(R.id.enter_pin_ib3);
        ib4 = (ImageButton) findViewById(R.id.enter_pin_ib4);
        ib5 = (ImageButton) findViewById(R.id.enter_pin_ib5);
        ib6 = (ImageButton) findViewById(R.id.enter_pin_ib6);
        enterPinHolder = (LinearLayout) findViewById(R.id.enter_pin_holder);
        userRemovedHolder = (LinearLayout) findViewById(R.id.remove_user_holder);
        pinHolder = (RelativeLayout) findViewById(R.id.enterpin_rl);
        // The EditText holds the digits but shows no cursor, and the six ImageButtons are the
        // visible PIN. Number input brings up a numeric keyboard.
        et_pin.setCursorVisible(false);
        et_pin.setInputType(InputType.TYPE_CLASS_NUMBER);

    }

    /**
     * Fills the PIN dots for the entered length and checks the PIN once six digits are entered.
     *
     * @param pinLength
     */
    private void setButtons(int pinLength) {

        // Each case redraws all six dots so deletions show too: going from 3 digits to 2 empties
        // the third dot. Lengths above 6 match no case and change nothing.
        switch (pinLength) {

            case 0:
                clearPin();
                break;
            case 1:
                // Starting a new attempt clears the red wrong-PIN message left by wrongPin.
                tv_pin_text.setText("");
                tv_pin_text.setTextColor(ContextCompat.getColor(EnterPinActivity.this, R.color.textColor));
                ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                break;
            case 2:
                ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                break;
            case 3:
                ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                break;
            case 4:
                ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                break;

            case 5:
                ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
                break;
            case 6:
                ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_filled));
                // Runs only on reaching exactly six digits, so the PIN is checked once per
                // attempt.
                checkPin();
                break;


        }
    }

    private void checkPin() {
        if (pin == null) {
            wrongPin();
        }
        // The hash is computed before branching because the legacy branch also needs it to replace
        // the stored value.
        String s = HashUtility.getHash(EnterPinActivity.this, pin.getBytes());
        // KEY_ENCRYPTED marks that the stored PIN is already a hash. Without it, the stored value
        // is still the Base64 form of the plain PIN.
        if (PreferenceUtility.checkKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.KEY_ENCRYPTED")) {
            if (s.matches(currentPin)) {
                onPinMatched();
            } else {
                wrongPin();
                vibrateView();
            }
        } else {
            String old = Base64Utility.encode(pin);
            if (old.matches(currentPin)) {
                // On a legacy match the hash replaces the stored PIN and the flag is set, so later
                // unlocks take the hash branch.
                DbUtility.setEncryptedPin(EnterPinActivity.this, s);
                PreferenceUtility.putKeyValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.KEY_ENCRYPTED", "yes");
                onPinMatched();
            } else {
                vibrateView();
                wrongPin();
            }
        }
    }

    private void onPinMatched() {
        // Clears the retry counter and lockout keys before leaving, so the next visit starts with
        // five tries.
        resetAllKeys();
        Intent intent = new Intent(EnterPinActivity.this, TruMeHomeActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the home screen does not
        // return to the PIN prompt.
        finish();
        AnimateScreenUtility.animateScreen(EnterPinActivity.this);

    }

    private void vibrateView() {
        pinHolder.startAnimation(vibration);
    }

    private void clearPin() {
        ib1.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
        ib2.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
        ib3.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
        ib4.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
        ib5.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
        ib6.setBackground(ContextCompat.getDrawable(EnterPinActivity.this, R.drawable.pin_empty));
    }

    private void wrongPin() {
        clearPin();
        // Clearing the field re-enters the text watcher with length 0, which empties the dots
        // again and readies the next attempt.
        et_pin.setText("");
        // The guard keeps the count from going below 0. Example: with 1 try left, a wrong PIN
        // stores "0" and falls into the lockout branch below.
        if (triesLeft > 0) {
            triesLeft--;
            PreferenceUtility.putKeyValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.TRIES_LEFT", String.valueOf(triesLeft));
        }
        // Lockout: the alert explains the block, input is disabled, and the countdown starts, or
        // resumes if UNLOCK_TIME_LEFT is still stored.
        if (triesLeft == 0) {
            showAlert();
            disableEnterPin();
            startUnclockCountdown();
        } else {
            tv_pin_text.setVisibility(View.VISIBLE);
            tv_pin_text.setText(getString(R.string.wrong_pin_please_try_again));
            tv_pin_text.setTextColor(ContextCompat.getColor(EnterPinActivity.this, R.color.red));
        }
    }

    private void showAlert() {
        // The identifier "abc" matches no case in onReceiveAlertResponse, so answering this dialog
        // triggers nothing further.
        AlertDialogBuilderUtility.createAlert(EnterPinActivity.this, getString(R.string.access_blocked), getString(R.string.you_have_entered_incorrect_pin), getString(R.string.ok), null, "abc");
    }


    /**
     * Also dismisses any open dialog, such as the lockout alert, before input is reopened.
     */
    private void resetAllKeys() {
        AlertDialogBuilderUtility.dismissDialog();
        triesLeft = 5;
        PreferenceUtility.removeKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.TRIES_LEFT");
        PreferenceUtility.removeKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_TIME_LEFT");
        PreferenceUtility.removeKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_SYS_TIME");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(EnterPinActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enterpin_forgot) {
            onClickForgotPin();
        }
    }

    private void onClickForgotPin() {
        AlertDialogBuilderUtility.createAlert(EnterPinActivity.this, getString(R.string.forgot_pin), getString(R.string.this_will_clear_all_application_data), getString(R.string.yes), getString(R.string.no), "forgotPin");
    }

    @Override
    public void onReceiveAlertResponse(boolean choice, String identifier) {
        // Only the forgotPin dialog is acted on, and only when the user picks yes; then all app
        // user data is deleted.
        switch (identifier){
            case "forgotPin":
                if (choice) {
                    AppUserUtility.deleteAllAppUserData(EnterPinActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_pin.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        if (unlockTask != null) {
            // cancel(true) interrupts Thread.sleep in the countdown, which then returns. The
            // seconds left were already saved by the last tick.
            unlockTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Counts lockout seconds down on a thread-pool thread. It publishes text to tv_pin_text each
     * second and reopens input when the count reaches zero.
     */
    private class UnlockCountdowntask extends AsyncTask<Void, String, Void> {
        /**
         * Seconds still to wait, set by the constructor and decremented by the background loop.
         */
        long t = 0;

        public UnlockCountdowntask(long time) {
            // UNLOCK_SYS_TIME is the wall-clock time of the last saved tick, so time spent outside
            // the activity counts. Example: 120 seconds saved with the last tick 50 seconds ago
            // gives t = 70. If that tick was 130 seconds ago, the result is -10, which reopens
            // input and cancels the task.
            if (PreferenceUtility.checkKey(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_SYS_TIME")) {
                long l = Long.valueOf(PreferenceUtility.getValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_SYS_TIME"));
                int timeElapsed = (int) ((System.currentTimeMillis() - l) / 1000);
                long finalTime = time - timeElapsed;
                if (finalTime < 0) {
                    enableEnterPin();
                    cancel(true);
                } else {
                    t = finalTime;
                }
            } else {
                t = time;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (t < 0) {
                return null;
            }
            if (isCancelled()) {
                return null;
            }
            // Each tick shows the time left, sleeps 1000 ms, then persists both the remaining
            // seconds and the current time. A restart then resumes from the last tick.
            while (t != 0 && !isCancelled()) {
                publishProgress(getTime(t));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
                t--;
                PreferenceUtility.putKeyValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_TIME_LEFT", String.valueOf(t));
                PreferenceUtility.putKeyValue(EnterPinActivity.this, "com.gardatra.mobile.android.trueme.UNLOCK_SYS_TIME", String.valueOf(System.currentTimeMillis()));
            }
            // A cancelled countdown leaves input disabled. Only a run that reaches zero reopens
            // it, through the runOnUiThread in enableEnterPin.
            if (!isCancelled()) {
                enableEnterPin();
            }
            return null;
        }

        /**
         * Example: t = 125 gives m = 2 and s = 5, so the try_again_in text is followed by "2m
         * 5s.". Under a minute the minute part is dropped, as in "45s.".
         */
        private String getTime(long t) {
            int m = (int) (t / 60);
            int s = (int) (t % 60);

            String minute = m == 0 ? "" : (String.valueOf(m) + "m  ");
            String second = String.valueOf(s);
            return getString(R.string.try_again_in) + minute + second + "s.";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            tv_pin_text.setText(values[0]);
        }
    }
}
