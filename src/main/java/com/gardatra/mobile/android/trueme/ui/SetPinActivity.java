/*
 * Collects a six-digit PIN through a hidden EditText whose length fills six indicator circles, and
 * moves through stages that are told apart only by the text in tv_title: verify the old PIN when
 * opened from settings, enter a new PIN, then re-enter it. Each edit runs setButtons, and a full
 * six characters triggers the current stage's action, so no button press is needed. When both
 * entries match, onClickConfirm hashes the PIN with HashUtility, stores it through DbUtility, sets
 * preference flags and finishes. Verifying the old PIN also replaces a Base64-stored PIN with its
 * hash and records that under KEY_ENCRYPTED.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.Base64Utility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HashUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class SetPinActivity extends Activity implements View.OnClickListener {

    private static final String CONFIRM_PIN = "Confirm";
    private final static String TEXT_1= "";
    private final static String TEXT_2= "";


    Button bt_confirm;
    RelativeLayout circles;
    /**
     * pin is the latest field text. pin1 holds the first entry and pin2 the re-entry, and
     * isPinCorrect compares the two.
     */
    String pin,pin1,pin2;
    EditText et_pin;
    CheckBox checkBox1,checkBox2;
    TextView tv_title,pinText,patternText,thumbText;
    /**
     * text is the hint that setOriginalPinText restores under the circles. The TITLE_ strings are
     * loaded in onCreate and compared against tv_title to decide which stage is active.
     */
    private String text = "",TITLE_0 = "",TITLE_1="",TITLE_2="",TITLE_3="",TEXT_3="";

    /**
     * One indicator per digit, filled from the left by setButtons and emptied by clearPin.
     */
    ImageButton ib1,ib2,ib3,ib4,ib5,ib6;
    /**
     * Stored PIN read from DbUtility in settings mode, either a hash or Base64 text depending on
     * KEY_ENCRYPTED.
     */
    private String currentPin;
    String encryptedPin;
    /**
     * Stays true until the old PIN is verified; onMatchedOldPin clears it so later full entries go
     * to the new-PIN branches.
     */
    boolean fromSettings = false;
    boolean gotoSettings = false;
    CardView pattern,thumb;
    RelativeLayout pinHolder;
    /**
     * Loaded once and replayed on pinHolder for every rejected entry.
     */
    Animation vibration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pin_activity);

        // These strings must be loaded before askPreviousPassword runs and before any typing,
        // because the stage checks compare tv_title against them.
        text = getString(R.string.set_your_pin);
        TITLE_0 = getString(R.string.enter_old_pin);
        TITLE_1 = getString(R.string.set_pin_a);
        TITLE_2 = getString(R.string.confirm_pin);
        TITLE_3 = getString(R.string.set_new_pin);
        TEXT_3 = getString(R.string.pin_not_matched);

        initialiseViews();
        setOnClickListeners();
        setTextWatcher();
        setCheckboxListeners();

        //check if from settings
        checkIntent();

        // In settings mode the first stage asks for the old PIN, and currentPin is loaded for
        // matchPreviousPin to compare against.
        if (fromSettings){
            gotoSettings = true;
            askPreviousPassword();
            currentPin = DbUtility.getEncryptedPin(this);
        }

        // setOriginalPinText also hides the confirm button each time a digit is typed.
        bt_confirm.setVisibility(View.INVISIBLE);
        pattern.setVisibility(View.INVISIBLE);
        thumb.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches the title to the old-PIN prompt. Emptying text means later setOriginalPinText calls
     * show no hint during this stage.
     */
    private void askPreviousPassword() {
        tv_title.setText(TITLE_0);
        pinText.setText("");
        text = "";
    }

    private void checkIntent(){
        // Only the presence of the extra matters: any non-null string value turns on settings
        // mode.
        if (getIntent().getExtras()!=null && getIntent().getExtras().getString("com.gardatra.mobile.android.trueme.FROM_SETTINGS")!=null){
            fromSettings = true;
        }
    }

    private void initialiseViews() {
        pinHolder = findViewById(R.id.set_pin_pinHolder);
        vibration = AnimationUtils.loadAnimation(this, R.anim.vibrate_anim);

        tv_title= findViewById(R.id.set_pin_title);
        pinText = findViewById(R.id.set_pin_text);
        patternText = findViewById(R.id.set_pin_pattern_text);
        thumbText = findViewById(R.id.set_pin_thumb_text);

        et_pin = findViewById(R.id.set_pin_value);
        bt_confirm = findViewById(R.id.set_pin_confirm);
        checkBox1 = findViewById(R.id.set_pin_checkbox1);
        checkBox2 = findViewById(R.id.set_pin_checkbox2);
        ib1 = findViewById(R.id.set_pin_ib1);
        ib2 = findViewById(R.id.set_pin_ib2);
        ib3 = findViewById(R.id.set_pin_ib3);
        ib4 = findViewById(R.id.set_pin_ib4);
        ib5 = findViewById(R.id.set_pin_ib5);
        ib6 = findViewById(R.id.set_pin_ib6);
        pattern = findViewById(R.id.set_pin_pattern);
        thumb = findViewById(R.id.set_pin_thumb);
        circles = findViewById(R.id.set_pin_circles);

        // The digits are shown by the circles, so the field's cursor is hidden.
        et_pin.setCursorVisible(false);
    }

    private void setOnClickListeners() {
        bt_confirm.setOnClickListener(this);
        pattern.setOnClickListener(this);
        thumb.setOnClickListener(this);
        // Tapping the circle area opens the soft keyboard so the user can type into et_pin.
        circles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtility.showKeyboard(SetPinActivity.this);
            }
        });
    }

    private void setCheckboxListeners(){}

    private void setTextWatcher(){
        et_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for programmatic resets such as setText(""), so clearing the
                // field always reaches case 0 and empties the circles.
                pin = s.toString();
                setButtons(pin.length());
            }
        });
    }

    /**
     * pinLength is the current PIN length. Lengths 1 to 5 fill that many indicators and restore
     * the normal hint. Lengths above six match no case and change nothing.
     */
    private void setButtons(int pinLength) {
        switch (pinLength) {
            case 0:
                clearPin();
                break;
            case 1:
                setOriginalPinText();
                ib1.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib3.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib5.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                break;
            case 2:
                setOriginalPinText();
                ib1.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib5.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                break;
            case 3:
                setOriginalPinText();
                ib1.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib5.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));

                break;
            case 4:
                setOriginalPinText();
                ib1.setBackground(ContextCompat.getDrawable(this,R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(this,R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib5.setBackground(ContextCompat.getDrawable(this,R.drawable.pin_empty));
                ib6.setBackground(ContextCompat.getDrawable(this,R.drawable.pin_empty));
                break;
            case 5:
                setOriginalPinText();
                ib1.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(this,R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib5.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib6.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
                break;
            // Unlike cases 1 to 5, this case leaves the hint untouched, and each branch below
            // reads et_pin directly rather than pin.
            case 6:
                ib1.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib2.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib3.setBackground(ContextCompat.getDrawable(this,R.drawable.pin_filled));
                ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib5.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));
                ib6.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_filled));

                // Settings verification is checked first, then the first-entry titles, and
                // everything else counts as confirmation. Trace from settings: six digits go to
                // matchPreviousPin; on a match the title becomes TITLE_3, the next six digits
                // become pin1, the title becomes TITLE_2, and the following six become pin2.
                if (fromSettings){
                    //verify current password
                    matchPreviousPin();
                }else if (tv_title.getText().toString().matches(TITLE_1) || tv_title.getText().toString().matches(TITLE_3)){
                    // Kept in text so setOriginalPinText shows this hint again while the second
                    // entry is being typed.
                    text = "Re-enter Pin";
                    pinText.setText("Re-enter Pin");
                    pinText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
                    pin1 = et_pin.getText().toString();
                    // confirmPin clears the field, which fires the watcher with length 0, and sets
                    // TITLE_2, so the next full entry goes to the else branch.
                    confirmPin();

                }else {
                    pin2 = et_pin.getText().toString();
                    // On a match, onClickConfirm reads et_pin again, which still holds all six
                    // digits at this point.
                    if (isPinCorrect()) {
                        KeyboardUtility.hideKeyboard(this);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        onClickConfirm();

                    } else {
                        vibrateView();
                        // The title stays TITLE_2, so the user retries the confirmation against
                        // the same pin1.
                        wrongPin();
                    }
                }
                break;
        }
    }

    /**
     * Hashes the entry and compares it with currentPin. The KEY_ENCRYPTED preference decides
     * whether the stored value is a hash or the older Base64 form.
     */
    private void matchPreviousPin() {
        String newPin = et_pin.getText().toString();

        String sha = HashUtility.getHash(this,newPin.getBytes());

        // Key present means the stored PIN was already saved as a hash.
        if (PreferenceUtility.checkKey(this,"com.gardatra.mobile.android.trueme.KEY_ENCRYPTED")) {

            //match entered pin against the stored hash
            if (sha.matches(currentPin)) {
                onMatchedOldPin();
            } else {
                vibrateView();
                wrongPin();
            }
        }else {

            //matching passwords with older encrypting system
            if (Base64Utility.encode(newPin).matches(currentPin)){
                // After a match in the older format, the stored value is replaced by the hash and
                // the flag is set, so later checks take the hash branch.
                onMatchedOldPin();

                //store the new hashed password
                DbUtility.setEncryptedPin(this,sha);
                PreferenceUtility.putKeyValue(this,"com.gardatra.mobile.android.trueme.KEY_ENCRYPTED","yes");
            }else {
                vibrateView();
                wrongPin();
            }
        }
    }

    /**
     * TITLE_3 is one of the first-entry titles that setButtons checks, so the next six digits
     * become pin1.
     */
    private void onMatchedOldPin() {
        //current pin matches
        fromSettings = false;
        tv_title.setText(TITLE_3);
        text = "";
        pinText.setText("");
        clearPin();
        // Clearing the field reruns setButtons with length 0 for the new stage.
        et_pin.setText("");
    }

    private void vibrateView() {
        pinHolder.startAnimation(vibration);
    }

    private void clearPin(){
        ib1.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
        ib2.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
        ib3.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
        ib4.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
        ib5.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
        ib6.setBackground(ContextCompat.getDrawable(this, R.drawable.pin_empty));
    }

    /**
     * pin1 has already been captured by setButtons before the field is cleared here.
     */
    private void confirmPin() {
        et_pin.setText("");
        tv_title.setText(TITLE_2);
    }

    /**
     * Any exception during the comparison, for example a null pin1, is reported as a mismatch
     * instead of being thrown.
     */
    private boolean isPinCorrect() {
        try {
            if (pin1.matches(pin2)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Restores the stage hint in the normal colour, which undoes wrongPin's red message as soon as
     * typing resumes.
     */
    private void setOriginalPinText() {
        bt_confirm.setVisibility(View.INVISIBLE);
        pinText.setText(text);
        pinText.setTextColor(ContextCompat.getColor(this,R.color.textColor));
    }

    /**
     * The field is cleared first, which empties the circles through the watcher. The red message
     * is set afterwards, so it stays until the next digit is typed.
     */
    private void wrongPin(){
        et_pin.setText("");
        pinText.setText(TEXT_3);
        pinText.setTextColor(ContextCompat.getColor(this,R.color.red));
    }

    @Override
    public void onClick(View v) {
        // The pattern and thumb cards toggle their checkboxes, and onClickConfirm reads those
        // boxes when saving.
        switch (v.getId()) {
            case R.id.set_pin_confirm:
                onClickConfirm();
                break;
            case R.id.set_pin_pattern:
                if (checkBox1.isChecked()){
                    checkBox1.setChecked(false);
                }else {
                    checkBox1.setChecked(true);
                }
                break;
            case R.id.set_pin_thumb:
                if (checkBox2.isChecked()){
                    checkBox2.setChecked(false);
                }else {
                    checkBox2.setChecked(true);
                }
                break;
        }
    }

    private void setDefaultPattern() {}

    private void setDefaultThumb() {}

    /**
     * Only a six-character field is saved; any other length is rejected like a wrong PIN. The
     * local pin1 shadows the field of the same name.
     */
    private void onClickConfirm(){
        String pin1 = et_pin.getText().toString();
        if (pin1.length()==6){
            // SET_PIN marks that a PIN exists, and KEY_ENCRYPTED tells matchPreviousPin that the
            // stored value is a hash.
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SET_PIN", "yes");

            //enable encryption with new passwords
            PreferenceUtility.putKeyValue(this,"com.gardatra.mobile.android.trueme.KEY_ENCRYPTED","yes");

            // Only the hash is written to the database, not the typed digits.
            encryptedPin = HashUtility.getHash(this,pin1.getBytes());
            DbUtility.setEncryptedPin(this,encryptedPin);

            if (checkBox1.isChecked()){
                setDefaultPattern();
            }

            if (checkBox2.isChecked()){
                setDefaultThumb();
            }

            // ASK_PIN is written only when it is absent, so an existing setting is kept.
            if (!PreferenceUtility.checkKey(this,"com.gardatra.mobile.android.trueme.ASK_PIN"))

                //ask pin every time
                PreferenceUtility.putBooleanKeyValue(this,"com.gardatra.mobile.android.trueme.ASK_PIN",true);

            finish();
            AnimateScreenUtility.animateScreen(this);

        }else{
            vibrateView();
            wrongPin();
        }
    }

    /**
     * From the first-entry or old-PIN stages, back closes the screen. From the confirmation stage
     * it returns to TITLE_1 and clears the entry, even when the first entry was made under
     * TITLE_3.
     */
    @Override
    public void onBackPressed() {
       if (tv_title.getText().toString().matches(TITLE_1)){
            AnimateScreenUtility.animateScreen2(this);
            finish();
        }else if (tv_title.getText().toString().matches(TITLE_3) ||tv_title.getText().toString().matches(TITLE_0)) {
           AnimateScreenUtility.animateScreen2(this);
            finish();
        }else {
            // Clearing the field and the hint drops the half-typed confirmation; pin1 keeps its
            // value until the next first entry overwrites it.
            et_pin.setText("");
            text = "";
            setOriginalPinText();
            bt_confirm.setVisibility(View.INVISIBLE);
            tv_title.setText(TITLE_1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes with the same reverse animation as back, then the item is still
        // passed to super.
        if (item.getItemId()== android.R.id.home){
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
