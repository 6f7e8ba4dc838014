/*
 * Runs the account settings screen: it reads stored preferences and the locally stored app user to
 * set its switches and its public/private radio buttons, and writes each switch change back to
 * preferences. The PIN rows are rebuilt on every resume, so changes made in the PIN screen show on
 * return. Quick access depends on location and Bluetooth permissions and starts or stops
 * FindBeaconService. Account deletion is a chain of server callbacks through onReceiveResponse: a
 * sync, then a user request marked deleted, then a dialog whose callback wipes local user data. A
 * profile visibility change sends an updated user and resets the buttons if the update fails.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.alertDialogs.UserDeletedAlertDialog;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

import java.util.List;

/**
 * Acts as the listener for its own switches, clicks, server responses and three kinds of dialog,
 * so the callbacks below are routed by view id, request type or dialog tag string rather than by
 * separate listener objects.
 */
public class AccountSettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, GeneralConfirmationAlertDialog.AlertDialogResponseListener, UserDeletedAlertDialog.UserDeletedListener {

    /**
     * Once listeners are attached in onCreate, calling setChecked on any of these in code runs
     * onCheckedChanged, but only when the checked state actually changes.
     */
    Switch notifSwitch, nfcProfSwitch, askPinSwitch, askCredSwitch, quickAccessSwitch;
    LinearLayout deleteHolder, nfcHolder, setPinHolder, chngPinHolder, wallpaperLayout;
    TextView nfcProfText;

    View nfcSeparatorLine;

    /**
     * resetPwd gets its click behaviour and styling only from activateAskCred and deactAskCred, so
     * it is enabled or greyed out together with askCredSwitch.
     */
    TextView appBarText, resetPwd, notifications, deleteUser, deleteUserInfo, askCredText, rateUs;

    private RadioGroup radioGroup;

    private RadioButton rbPrivate, rbPublic;

    CoordinatorLayout colayout;

    Toolbar appbar;

    /**
     * The same four permissions are checked by hasLocPermission and requested for quick access;
     * the answer arrives in onRequestPermissionsResult under request code 0.
     */
    String[] permissions = { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings);
        // Views must be looked up first, since every later step dereferences these fields.
        initialiseViews();
        setAppBar();
        // Listeners are attached before the initial values are set, so the setChecked calls in the
        // next two steps can run through onCheckedChanged; a stored quick access setting therefore
        // also starts FindBeaconService here.
        setOnClickListeners();
        setNotifSwitchValue();
        setQuickAccessSwitchValue();
        // The radio group is wired last; setRadioGroup checks the stored visibility before
        // attaching its listener, so the initial selection opens no dialog.
        setRadioGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PIN rows are rebuilt on every resume rather than once in onCreate, so a PIN set or
        // changed in SetPinActivity shows when the user comes back.
        setLayout();
    }

    private void initialiseViews() {
        colayout = (CoordinatorLayout) findViewById(R.id.acc_settings_colayout);
        appbar = (Toolbar) findViewById(R.id.acc_settings_appbar);
        notifSwitch = (Switch) findViewById(R.id.acc_settings_notif_switch);
        nfcProfSwitch = (Switch) findViewById(R.id.acc_settings_prof_share_switch);
        askPinSwitch = (Switch) findViewById(R.id.acc_set_enable_pin_switch);
        askCredSwitch = (Switch) findViewById(R.id.acc_set_cred_switch);
        quickAccessSwitch = (Switch) findViewById(R.id.acc_set_quick_switch);
        deleteHolder = (LinearLayout) findViewById(R.id.acc_settings_delete_holder);
        nfcHolder = (LinearLayout) findViewById(R.id.acc_stngs_nfc_holder);
        setPinHolder = (LinearLayout) findViewById(R.id.acc_set_set_pin_holder);
        chngPinHolder = (LinearLayout) findViewById(R.id.acc_set_chng_pin_holder);
        nfcSeparatorLine = findViewById(R.id.acc_stngs_nfc_separator);
        nfcProfText = (TextView) findViewById(R.id.acc_settings_profile_sharing);
        appBarText = (TextView) findViewById(R.id.acc_settings_appbar_text);
        resetPwd = (TextView) findViewById(R.id.acc_settings_reset_pwd);
        notifications = (TextView) findViewById(R.id.acc_settings_stop_notif_text);
        deleteUser = (TextView) findViewById(R.id.acc_settings_delete_text);
        deleteUserInfo = (TextView) findViewById(R.id.acc_settings_delete_info_text);
        askCredText = (TextView) findViewById(R.id.acc_set_cred_text);
        rateUs = (TextView) findViewById(R.id.acc_settings_rating_tv);
        radioGroup = (RadioGroup) findViewById(R.id.rg_profile_type);
        rbPublic = (RadioButton) findViewById(R.id.rb_public);
        rbPrivate = (RadioButton) findViewById(R.id.rb_private);
        wallpaperLayout = (LinearLayout) findViewById(R.id.ll_set_wallpaper);
    }

    private void setAppBar() {
        // The title is blanked so the toolbar shows no default label.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this screen its own drawable state, so the colour filter does not tint
        // other uses of the same back icon.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // getSupportActionBar can return null, hence the check before setting the up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setOnClickListeners() {
        notifSwitch.setOnCheckedChangeListener(this);
        nfcProfSwitch.setOnCheckedChangeListener(this);
        askPinSwitch.setOnCheckedChangeListener(this);
        askCredSwitch.setOnCheckedChangeListener(this);
        quickAccessSwitch.setOnCheckedChangeListener(this);
        setPinHolder.setOnClickListener(this);
        deleteHolder.setOnClickListener(this);
        rateUs.setOnClickListener(this);
        wallpaperLayout.setOnClickListener(this);
    }

    /**
     * Selects the button matching the stored user's isPrivate flag: "1" means private, any other
     * value public. If the stored user or its flag is null, the exception is caught and no button
     * is changed. Checking a button notifies the group's listener if one is attached, which is why
     * setRadioGroup calls this first.
     */
    private void setRadioButtonChecked() {
        final User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);
        try {
            if (appUser.getIsPrivate().equals("1")) {
                rbPrivate.setChecked(true);
            } else {
                rbPublic.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRadioGroup() {
        setRadioButtonChecked();

        // Every change of selection asks for confirmation; the boolean passed tells the dialog
        // which way to switch.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_private:
                        showDialogForSingleLocation(getString(R.string.change_profile_private), false);
                        break;
                    case R.id.rb_public:
                        showDialogForSingleLocation(getString(R.string.change_profile_public), true);
                        break;
                }
            }
        });
    }

    private void showDialogForSingleLocation(String message, final boolean isPublic) {
        try {
            // The dialog cannot be cancelled, so the user must answer: Yes sends the change, No
            // puts the buttons back to the stored value.
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // A copy is changed and sent, so a failed update leaves the stored user,
                            // which UPDATE_USER_FAILURE restores the buttons from, as it was.
                            final User_RqProcessDataMessageModel appUser = GsonUtility.getInstance().fromJson(GsonUtility.getInstance().toJson(DbUtility.getAppUser(AccountSettingsActivity.this)), User_RqProcessDataMessageModel.class);
                            // The version number is kept and the modification number rises by one,
                            // e.g. a stored modification number of "4" is sent as "5"; it must
                            // parse as an int.
                            final String currVersion = appUser.getHeader().getVersionNo();
                            final String nextModNo = String.valueOf(Integer.parseInt(appUser.getHeader().getModificationNo()) + 1);
                            Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
                            // Both branches build the header the same way; only the isPrivate
                            // value differs, "0" for public and "1" for private.
                            if (isPublic) {
                                appUser.setIsPrivate("0");
                                header = ModifyAppUserUtility.getModifiedHeader(AccountSettingsActivity.this, appUser.getHeader(), currVersion, nextModNo);
                            } else {
                                appUser.setIsPrivate("1");
                                header = ModifyAppUserUtility.getModifiedHeader(AccountSettingsActivity.this, appUser.getHeader(), currVersion, nextModNo);
                            }
                            appUser.setHeader(header);
                            // Nothing is stored here; the stored user is replaced only from the
                            // server's reply in onReceiveResponse.
                            ServerCallUtility_New.updateUser(AccountSettingsActivity.this, appUser);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The listener is detached first because re-checking the stored choice
                            // would otherwise fire it and reopen this dialog; setRadioGroup
                            // reattaches it afterwards.
                            radioGroup.setOnCheckedChangeListener(null);
                            setRadioGroup();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialogForMultipleLocation(List<OrgUserLocationModel> data) {
        // Names map one to one onto data by index, with the first row preselected; an empty list
        // gives a dialog with no rows.
        String[] orgNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            orgNames[i] = data.get(i).getOrgName();
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Select Organization")
                .setSingleChoiceItems(orgNames, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The user returned by DbUtility is marked private and sent, with the same
                        // header rule as showDialogForSingleLocation: version kept, modification
                        // number plus one. The row chosen in the list is not read.
                        final User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(AccountSettingsActivity.this);
                        appUser.setIsPrivate("1");
                        final String currVersion = appUser.getHeader().getVersionNo();
                        final String nextModNo = String.valueOf(Integer.parseInt(appUser.getHeader().getModificationNo()) + 1);
                        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = ModifyAppUserUtility.getModifiedHeader(AccountSettingsActivity.this, appUser.getHeader(), currVersion, nextModNo);
                        appUser.setHeader(header);
                        ServerCallUtility_New.updateUser(AccountSettingsActivity.this, appUser);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Cancel re-reads the stored visibility to reset the buttons.
                        setRadioButtonChecked();
                    }
                })
                .show();
    }

    private void setLayout() {
        // Only the presence of the SET_PIN key is tested: with it the change-PIN row and PIN
        // switches apply, without it only the set-PIN row shows.
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.SET_PIN")) {
            setPinHolder.setVisibility(View.GONE);
            chngPinHolder.setVisibility(View.VISIBLE);
            // Switch values are refreshed only when a PIN exists; otherwise they keep whatever
            // state they had.
            setPinSwitchesValue();
        } else {
            setPinHolder.setVisibility(View.VISIBLE);
            chngPinHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases: ASK_PIN stored true enables the credentials switch and checks it only if
     * ASK_CREDENTIALS is stored true; ASK_PIN stored false disables it; no ASK_PIN key with a PIN
     * set turns both switches on.
     */
    private void setPinSwitchesValue() {
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.ASK_PIN")) {
            if (PreferenceUtility.getBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_PIN")) {
                // ASK_CREDENTIALS is read before activateAskCred runs, because that call unchecks
                // the credentials switch and can store false through onAskCredUnselected.
                boolean hasCredKey = PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS");
                boolean askCred = hasCredKey && PreferenceUtility.getBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS");
                askPinSwitch.setChecked(true);
                // activateAskCred must come before the credentials switch is set, since it always
                // leaves that switch unchecked.
                activateAskCred();
                if (hasCredKey) {
                    if (askCred) {
                        askCredSwitch.setChecked(true);
                    } else {
                        askCredSwitch.setChecked(false);
                    }
                } else {
                    askCredSwitch.setChecked(false);
                }
            } else {
                askPinSwitch.setChecked(false);
                deactAskCred();
            }
        } else {
            // This method is only called from setLayout after SET_PIN was found, so here both
            // switches are checked; when their state changes, onCheckedChanged stores ASK_PIN and
            // ASK_CREDENTIALS as true.
            if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.SET_PIN")) {
                askPinSwitch.setChecked(true);
                activateAskCred();
                askCredSwitch.setChecked(true);
            } else {
                askPinSwitch.setChecked(false);
                deactAskCred();
            }
        }
    }

    private void setNotifSwitchValue() {
        // The notification flag is stored as the string "true" or "false", unlike the boolean keys
        // of the other switches; a missing key is first written as "true", so notifications
        // default to on.
        if (!PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS")) {
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS", "true");  // setting notif switch true by default
        }
        // matches takes a regex, but "true" has no special characters, so this acts as an exact
        // comparison; any other stored string unchecks the switch.
        if (PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS").matches("true")) {
            notifSwitch.setChecked(true);
        } else {
            notifSwitch.setChecked(false);
        }
    }

    private void setQuickAccessSwitchValue() {
        // Without the permissions quick access is forced off whatever was stored, which also stops
        // the beacon service and cancels its notification.
        if (!hasLocPermission()) {
            onQuickAccessDisabled();
        } else {
            // A missing QUICK_ACCESS key counts as off.
            if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS") && PreferenceUtility.getBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS")) {
                quickAccessSwitch.setChecked(true);
            } else {
                quickAccessSwitch.setChecked(false);
            }
        }
    }

    private boolean hasLocPermission() {
        // Delegates to HasPermissionUtility with the four permissions held in the field.
        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switches are told apart by view id; the same method runs for user taps and for
        // setChecked calls made in code, and each branch just writes the new state.
        switch (compoundButton.getId()) {
            case R.id.acc_settings_notif_switch:
                if (b) {
                    PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS", "true");
                } else {
                    PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS", "false");
                }
                break;
            case R.id.acc_set_enable_pin_switch:
                if (b) {
                    onAskPinSelected();
                } else {
                    onAskPinUnselected();
                }
                break;
            case R.id.acc_set_quick_switch:
                // Permission is checked again on every toggle, because it can be revoked in system
                // settings while the screen exists.
                if (hasLocPermission()) {
                    if (b) {
                        onQuickAccessEnabled();
                    } else {
                        onQuickAccessDisabled();
                    }
                } else {
                    // The switch is put back to off until the permissions are granted; the answer
                    // comes to onRequestPermissionsResult with request code 0.
                    onQuickAccessDisabled();
                    ActivityCompat.requestPermissions(this, permissions, 0);
                }
                break;
            case R.id.acc_set_cred_switch:
                if (b) {
                    onAskCredSelected();
                } else {
                    onAskCredUnselected();
                }
                break;
        }
    }

    /**
     * Stores the flag and starts FindBeaconService; calling startService on a service that is
     * already running does not create a second instance.
     */
    private void onQuickAccessEnabled() {
        quickAccessSwitch.setChecked(true);
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", true);
        startService(new Intent(this, FindBeaconService.class));
    }

    /**
     * Reverse of onQuickAccessEnabled, and also cancels the beacon notification through
     * BeaconNotificationUtility so it does not remain after the service stops.
     */
    private void onQuickAccessDisabled() {
        quickAccessSwitch.setChecked(false);
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", false);
        stopService(new Intent(this, FindBeaconService.class));
        BeaconNotificationUtility.cancelNotification(this);
    }

    /**
     * Enabling PIN prompts makes the credentials option available, but activateAskCred leaves it
     * unchecked, so it has to be switched on separately.
     */
    private void onAskPinSelected() {
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_PIN", true);
        activateAskCred();
    }

    /**
     * Disabling PIN prompts also forces ASK_CREDENTIALS off through deactAskCred.
     */
    private void onAskPinUnselected() {
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_PIN", false);
        deactAskCred();
    }

    /**
     * Makes the reset row clickable and styled as active and enables the credentials switch; it
     * always unchecks that switch, which can fire onAskCredUnselected and store ASK_CREDENTIALS as
     * false.
     */
    private void activateAskCred() {
        resetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickResetPassword();
            }
        });
        resetPwd.setBackground(ContextCompat.getDrawable(this, R.drawable.rect_ripple));
        resetPwd.setTextColor(ContextCompat.getColor(this, R.color.textColor));
        askCredSwitch.setEnabled(true);
        askCredSwitch.setChecked(false);
        askCredText.setTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    /**
     * Replaces the reset row's listener with one that does nothing, greys the row and the
     * credentials text, and turns the credentials option off.
     */
    private void deactAskCred() {
        resetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        resetPwd.setBackground(ContextCompat.getDrawable(this, R.color.zxing_transparent));
        resetPwd.setTextColor(ContextCompat.getColor(this, R.color.editTextColor));
        // Unchecking before disabling lets the change reach the listener; the explicit write below
        // covers a switch that was already unchecked, where no callback fires.
        askCredSwitch.setChecked(false);
        askCredSwitch.setEnabled(false);
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS", false);
        askCredText.setTextColor(ContextCompat.getColor(this, R.color.editTextColor));
    }

    private void onClickResetPassword() {
        // Opens the PIN screen with FROM_SETTINGS set to "yes", unlike onClickSetPin, which passes
        // no extra.
        startActivity(new Intent(this, SetPinActivity.class).putExtra("com.gardatra.mobile.android.trueme.FROM_SETTINGS", "yes"));
    }

    private void onAskCredSelected() {
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS", true);
    }

    private void onAskCredUnselected() {
        PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acc_set_set_pin_holder:
                onClickSetPin();
                break;
            case R.id.acc_settings_delete_holder:
                // Deletion is offered only when validateCreateMeeting returns false; otherwise an
                // alert tells the user to contact an admin.
                if (!CreateMeetingUtility.validateCreateMeeting(this)) {
                    // The tag "DELETE_USER" is what onReceiveAlertResponse(String, boolean, int,
                    // String) matches to start deletion.
                    GeneralConfirmationAlertDialog.showAlert(this, getString(R.string.delete_user), getString(R.string.after_deleting_user_alert), getString(R.string.no), getString(R.string.yes), "DELETE_USER", true, 0, null);
                } else {
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), "You can not delete user right now. Please contact admin.");
                }
                break;
            case R.id.acc_settings_rating_tv:
                onClickRateUs();
                break;
            case R.id.ll_set_wallpaper:
                onClickSetWallpaper();
                break;
        }
    }

    private void onClickRateUs() {
        StartUpUtility.openPlayStore(this);
    }

    private void onClickSetPin() {
        // Opens SetPinActivity without extras; once SET_PIN exists, onResume swaps the set-PIN row
        // for the change-PIN row.
        startActivity(new Intent(this, SetPinActivity.class));
    }

    /**
     * First step of deletion: syncs using the stored coordinates, and the reply is handled by the
     * "sync" case of onReceiveResponse, which leads on to sendDeleteUserRequest.
     */
    private void performSyncAndDeleteUser() {
        PerformSyncUtility.doSync(this, DbUtility.getLongitude(this), DbUtility.getLatitude(this), "sync");
    }

    /**
     * Second step: marks the stored user deleted and sends it as a "user" request; its reply is
     * handled by the "user" case of onReceiveResponse.
     */
    private void sendDeleteUserRequest() {
        final User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);
        appUser.setDeleted(1);
        ServerCallUtility_New.sendRequest(this, "user", ModifyAppUserUtility.getModifiedRqProcessV2(AccountSettingsActivity.this, appUser.getHeader(), appUser));
    }

    /**
     * Last step: clears the progress dialog and shows UserDeletedAlertDialog, whose onUserDeleted
     * callback wipes local data.
     */
    private void deleteUser() {
        ProgressDialogUtility.dismiss();
        new UserDeletedAlertDialog().showDialog(this);
    }

    @Override
    public void onReceiveResponse(String jsonResponse, final String requestType, String encryptionKey) {
        Gson gson = GsonUtility.getInstance();
        // error starts as a non-null empty bean, so an empty requestType or a parse or decrypt
        // failure all count as errors; only a reply whose message carries no error object is
        // decrypted with encryptionKey and handled as success.
        Device_RsMessageModel.ErrorBean error = new Device_RsMessageModel.ErrorBean();
        String decryptedRqProcesses = "";
        // An empty request type skips parsing and reaches the "" case below, which reports a
        // failed sync.
        if (!requestType.matches("")) {
            try {
                MainResponseModel mainResponse = gson.fromJson(jsonResponse, MainResponseModel.class);
                error = mainResponse.getMsg().getError();

                if (error == null) {
                    decryptedRqProcesses = AESUtility.decryptRequestMessage(mainResponse.getMsg().getRequestProcesses().getResponse(), encryptionKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting error to a fresh bean makes a half-parsed reply count as a failure
                // below.
                error = new Device_RsMessageModel.ErrorBean();
            }
        }

        // "sync" and "user" belong to the deletion chain, while UPDATE_USER and
        // UPDATE_USER_FAILURE belong to the visibility change.
        switch (requestType) {
            case "sync":
                Sync_RqProcessResponseModel syncProcessResponse = gson.fromJson(decryptedRqProcesses, Sync_RqProcessResponseModel.class);
                if (error == null) {
                    // A sync reply without an app user still counts as success; the stored user is
                    // then left as it was.
                    if (syncProcessResponse.getAppUser() != null) {
                        DbUtility.setAppUser(this, syncProcessResponse.getAppUser());
                    }
                    onSyncCompleted(true);
                } else {
                    onSyncCompleted(false);
                }
                break;
            case "user":
                if (error == null) {
                    User_RqProcessResponseModel userResponse = gson.fromJson(decryptedRqProcesses, User_RqProcessResponseModel.class);
                    DbUtility.setAppUser(this, userResponse.getAppUser());
                    onUserUpdated(true);
                } else {
                    // A server message is shown as it is in an alert; an error without a message
                    // falls back to the generic failure snackbar through onUserUpdated(false).
                    final String errorMsg = error.getMessage();
                    if (errorMsg != null) {
                        // UI work in this method is posted through runOnUiThread, which runs at
                        // once if the callback is already on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(AccountSettingsActivity.this, "Error", errorMsg);
                            }
                        });
                    } else {
                        onUserUpdated(false);
                    }
                }
                break;  // End of user

            case "UPDATE_USER":
                try {
                    User_RqProcessResponseModel response = gson.fromJson(decryptedRqProcesses, User_RqProcessResponseModel.class);
                    // The reply's user replaces the stored one, so the next visibility change
                    // reads the header the server returned.
                    DbUtility.setAppUser(this, response.getAppUser());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AccountSettingsActivity.this, getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "UPDATE_USER_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AccountSettingsActivity.this, getString(R.string.unable_to_update), Toast.LENGTH_SHORT).show();
                        // The listener is detached so re-checking the stored, unchanged value does
                        // not reopen the confirmation dialog; setRadioGroup reattaches it.
                        radioGroup.setOnCheckedChangeListener(null);
                        setRadioGroup();
                    }
                });
                break;
            case "":
                onSyncCompleted(false);
                break;
        }        // End of switch
    }

    /**
     * On success the delete request is posted to the UI thread; on failure showServerAlert
     * dismisses the progress dialog and shows the unable-to-delete message.
     */
    private void onSyncCompleted(boolean success) {
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendDeleteUserRequest();
                }
            });
        } else {
            showServerAlert(getString(R.string.unable_to_delete_user));
        }
    }

    /**
     * The progress dialog is dismissed before the snackbar so a failure does not leave it on
     * screen.
     */
    private void showServerAlert(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
                SnackBarUtility.showSnackBar(AccountSettingsActivity.this, colayout, error);
            }
        });
    }

    /**
     * Answers from AlertDialogBuilderUtility dialogs, told apart by errorType: a positive answer
     * to "syncError" or "userError" restarts deletion from the sync step, and "permission"
     * re-reads the notification switch whichever button is pressed. A negative answer to any other
     * tag only dismisses the progress dialog.
     */
    @Override
    public void onReceiveAlertResponse(boolean value, String errorType) {
        if (value) {
            switch (errorType) {
                case "syncError":
                    performSyncAndDeleteUser();
                    break;
                case "userError":
                    performSyncAndDeleteUser();
                    break;
                case "permission" :
                    setNotifSwitchValue();
                    break;
            }
        } else {
            if (errorType.matches("permission")) {
                setNotifSwitchValue();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Success posts deleteUser to the UI thread; failure reuses the unable-to-delete snackbar.
     */
    public void onUserUpdated(boolean success) {
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deleteUser();
                }
            });
        } else {
            showServerAlert(getString(R.string.unable_to_delete_user));
        }
    }

    @Override
    public void onReceiveAlertResponse(String tag, boolean isPositiveSelected, int listPosition, String value) {
        // Only a positive answer to the "DELETE_USER" tag acts; with no connection a snackbar is
        // shown and nothing is sent.
        if (isPositiveSelected) {
            switch (tag) {
                case "DELETE_USER":
                    if (InternetConnectionUtility.isInternetConnected(this)) {
                        // This progress dialog is dismissed later by deleteUser, showServerAlert,
                        // the error alert in onReceiveResponse or a negative alert answer.
                        ProgressDialogUtility.show(this, getString(R.string.deleting_user_please_wait));
                        performSyncAndDeleteUser();
                    } else {
                        SnackBarUtility.showSnackBar(AccountSettingsActivity.this, colayout, "Something went wrong !");
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press gets the same transition as the toolbar's up arrow.
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen with the same transition as Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserDeleted() {
        // Callback from the UserDeletedAlertDialog that deleteUser shows; local data of the app
        // user is removed through AppUserUtility.
        AppUserUtility.deleteAllAppUserData(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, the quick access request, is handled; a single denied entry counts
        // as a denial.
        if (requestCode == 0) {
            // An empty grantResults array leaves granted true, but setQuickAccessSwitchValue below
            // checks the permissions again and turns quick access off if they are missing.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // The flag is written first so setQuickAccessSwitchValue reads true and checks the
                // switch, which runs onQuickAccessEnabled and starts the service.
                PreferenceUtility.putBooleanKeyValue(this, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", true);
                setQuickAccessSwitchValue();
            } else {
                boolean showRationale = false;
                // The rationale check exists only from API 23 and looks only at the first
                // requested permission; earlier versions go straight to the snackbar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                }
                if (showRationale) {
                    showAlert();
                } else {
                    // Without a rationale to show, the switch is forced off and the snackbar
                    // points the user to the app's settings.
                    setQuickAccessSwitchValue();
                    SnackBarUtility.showSnackBar(this, colayout, getString(R.string.go_to_setting_location_permisssion));
                }
            }
        }
    }

    private void showAlert() {
        // The tag "permission" sends both answers to onReceiveAlertResponse, which then re-reads
        // the notification switch.
        AlertDialogBuilderUtility.createAlert(this, getString(R.string.location_permission_required), getString(R.string.we_require_this_permission_to_check), getString(R.string.yes), getString(R.string.no), "permission");
    }

    public void onClickSetWallpaper() {
        // Opens SetWallpaperActivity from the wallpaper row.
        startActivity(new Intent(this, SetWallpaperActivity.class));
    }
}
