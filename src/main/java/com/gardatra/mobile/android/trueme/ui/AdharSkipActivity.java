/*
 * Collects or confirms a user's name and profile picture after the Aadhaar step is skipped, then
 * pushes those details to the server before opening the home screen. onCreate fills in the
 * contact-verification badges and then branches on the locally stored app user: with a stored
 * picture it shows a welcome view whose button says Next, and otherwise it shows an editable name
 * form. Confirming the form runs a chain of callbacks: internet check, then onInternetConnected,
 * then a "sync" request whose reply goes to onReceiveResponse, then addInfoAndUpdate and an
 * UPDATE_USER request sent as "user", whose reply stores the user and moves on. The name fields,
 * base64ImageLQ and the latitude/longitude fields carry state between these callbacks.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.ChangeSetUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GpsAlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.MainRqProcessSetterUtility;
import com.gardatra.mobile.android.trueme.utils.ObjectToJsonUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The implemented listener interfaces are how the asynchronous steps report back: the internet
 * check answers through onInternetConnected, every server reply arrives in onReceiveResponse
 * tagged by its request type, and dialog buttons arrive in onReceiveAlertResponse.
 */
public class AdharSkipActivity extends Activity implements DatePickerUtility.DatePickerListener, ServerCallUtility_New.ResponseListener, GpsTurnOnUtility.GpsLocationListener, InternetConnectionUtility.InternetConnectionListener, AlertDialogBuilderUtility.AlertDialogResponseListener {
    /**
     * The three name fields are filled either from the stored user in checkReturningUser or from
     * the form in onClickConfirm, and addInfoAndUpdate copies them into the outgoing user.
     */
    String coName;
    String firstName;
    String lastName;
    CoordinatorLayout coordinatorLayout;
    TextInputEditText et_firstName, et_lastName, et_coName;
    ImageView iv;
    Button bt_confirm;
    TextView tv_email,tv_phone;
    TextView title;
    LinearLayout scrollView;
    TextInputLayout tlFirstName,tlLastName,tlDob,tlCoName;
    DatePickerDialog datePickerDialog;
    private LinearLayout logoLayout;
    /**
     * Set from DbUtility in onInternetConnected and also by onGpsLocationReceived;
     * sendUpdateRequest writes them into the header as the modification location.
     */
    String latitude, longitude;
    TextView welcomeName;
    TextView phoneVerified,phoneNotVerified,emailVerified,emailNotVerified;
    /**
     * The high-quality string is only displayed. The low-quality string is the one appended to the
     * user's images in addInfoAndUpdate, and it is set by createAndSetImage or onImageNotFound.
     */
    String base64ImageHQ;
    String base64ImageLQ;
    /**
     * Base64 picture chosen by onImageFound or onImageNotFound; it starts as an empty string, not
     * null.
     */
    String dp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adhar_skip_activity);
        initialiseViews();
        // The picker is built with 01/01/1970 as its starting date, and onReceiveDate is where a
        // chosen date would be delivered.
        datePickerDialog = DatePickerUtility.getDobDatePickerDialog(this,"01/01/1970");
        setTextChangeListeners();
        setOnClickListeners();
        // checkVerification reads the stored app user's contact lists, so it throws
        // NullPointerException when no user is stored; catching it lets the rest of onCreate still
        // pick the screen layout.
        try {
            checkVerification();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // A returning user's layout is already fully set inside checkReturningUser, so only a user
        // with no stored data reaches the branch that builds the form and picture from the locally
        // saved images.
        if (checkReturningUser()) {
        } else {
            try {
                changeToVisibility1();
                base64ImageHQ = DbUtility.getDpHQ(this);
                String dpUncropped = DbUtility.getDpUncropped(this);

                // The uncropped picture is preferred; when it is an empty string the stored
                // high-quality picture is used instead before being made rectangular.
                Bitmap bitmapAdhar = BitmapUtility.getRectangularBitmap(dpUncropped.isEmpty() ? base64ImageHQ : dpUncropped);
                createAndSetImage(bitmapAdhar);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setOnClickListeners() {
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route depends on the button label. Only onImageFound changes the label, to
                // R.string.next, so that string's text must equal "Next" for the Next path to run;
                // every other label submits the form.
                if (bt_confirm.getText().toString().matches("Next")) {
                    onClickNext();
                } else {
                    onClickConfirm();
                }

            }
        });
    }

    /**
     * A returning user with a picture needs no server update: the two preference flags mark this
     * step as done, the uncropped picture is cleared, and home opens.
     */
    private void onClickNext() {
        PreferenceUtility.putKeyValue(AdharSkipActivity.this, "com.gardatra.mobile.android.trueme.ADHAR_SKIP", "yes");
        PreferenceUtility.putKeyValue(AdharSkipActivity.this, "com.gardatra.mobile.android.trueme.AADHAAR_SCREEN", "yes");
        DbUtility.setDpUncropped(this, "");
        startActivity(new Intent(AdharSkipActivity.this, TruMeHomeActivity.class));
        finish();
        AnimateScreenUtility.animateScreen(AdharSkipActivity.this);
    }

    private void onClickConfirm() {
        firstName = et_firstName.getText().toString();
        lastName = et_lastName.getText().toString();
        coName = et_coName.getText().toString();

        // Both names are required and the company name may be empty. If camel-casing throws, a
        // toast appears and no request starts.
        if (!firstName.isEmpty() && !lastName.isEmpty()) {
            try {
                firstName = CamelCaseFormatUtility.getCamelCaseString(firstName);
                lastName = CamelCaseFormatUtility.getCamelCaseString(lastName);
            } catch (Exception e) {
                ToastUtility.showToast(this, getString(R.string.please_valid_name));
                return;
            }
            // The result comes back asynchronously through onInternetConnected, which begins the
            // sync-then-update chain.
            InternetConnectionUtility.checkInternet(this);
        } else {
            ToastUtility.showToast(this, getString(R.string.both_fields_are_required));
        }
    }

    private void initialiseViews() {
        coordinatorLayout = findViewById(R.id.adhar_skip_colayout);
        et_firstName = findViewById(R.id.adharskip_firstname);
        et_lastName = findViewById(R.id.adharskip_lastName);
        et_coName = findViewById(R.id.adharskip_company);
        iv = findViewById(R.id.adharskipimage);
        bt_confirm = findViewById(R.id.adharskip_confirm);
        tv_email = findViewById(R.id.adharskip_email);
        tv_phone = findViewById(R.id.adharskip_phone);
        title = findViewById(R.id.adhar_skip_title);
        welcomeName = findViewById(R.id.welcomeText2);
        phoneVerified = findViewById(R.id.adharskip_phoneverified);
        phoneNotVerified = findViewById(R.id.adharskip_phonenotverified);
        emailVerified= findViewById(R.id.adharskip_emailverified);
        emailNotVerified= findViewById(R.id.adharskip_emailnotverified);
        scrollView = findViewById(R.id.adhar_skip_scrollView);
        tlFirstName = findViewById(R.id.adharskip_firstname_til);
        tlLastName = findViewById(R.id.adharskip_lastName_til);
        tlDob = findViewById(R.id.adharskip_dob_til);
        tlCoName = findViewById(R.id.adharskip_company_til);
        logoLayout = findViewById(R.id.ll_logo_layout);
    }

    private void setTextChangeListeners() {
    }

    @Override
    public void onReceiveDate(String date, String view, String dateFormat) {
    }

    /**
     * Returns true whenever a stored user can be read, whether or not it has a picture, and sets
     * up the matching layout on the way. Any exception while reading the stored user counts as "no
     * user", giving false.
     */
    private boolean checkReturningUser() {
        User_RqProcessDataMessageDataModel appUserData = null;
        try {
            appUserData = DbUtility.getAppUser(this).getData();
        } catch (Exception e) {
        }
        if (appUserData != null) {
            firstName = appUserData.getFirstName();
            lastName = appUserData.getLastName();
            coName = appUserData.getCompanyName() == null ? "" : appUserData.getCompanyName();
            //User is returning or user has data but no image

            if (appUserData.getImages() == null) {
                onImageNotFound();
            } else if (appUserData.getImages().size() == 0) {
                onImageNotFound();
            } else {
                onImageFound(appUserData);
            }
            return true;
        } else {
            return false;
        }
    }

    private void onImageFound(User_RqProcessDataMessageDataModel appUserData) {
        changeToVisibility2();
        welcomeName.setText(firstName+" "+lastName);
        et_lastName.setText(appUserData.getLastName());
        et_firstName.setText(appUserData.getFirstName());
        et_firstName.setEnabled(false);
        et_lastName.setEnabled(false);
        bt_confirm.setText(getString(R.string.next));
        // Only the first stored image is used as the picture. If that entry is null, the stored
        // high-quality picture is shown instead and nothing is saved.
        if (appUserData.getImages().size() > 0)
            dp = appUserData.getImages().get(0);
        // The server's first image is written as both the low- and high-quality local picture and,
        // if none exists yet, to the per-user file.
        if (dp != null) {
            DbUtility.setDpLQ(this, dp);
            saveAppUserImage(dp);
            DbUtility.setDpHQ(this, dp);
            iv.setImageBitmap(BitmapUtility.stringToBitmap(dp));
        } else if(DbUtility.getDpHQ(this)!=null){
            dp = DbUtility.getDpHQ(this);
            iv.setImageBitmap(BitmapUtility.stringToBitmap(DbUtility.getDpHQ(this)));
        }
    }

    private void onImageNotFound() {
        changeToVisibility1();
        // The view always shows the stored high-quality picture, while the low-quality upload
        // string comes from the uncropped picture when one is present.
        iv.setImageBitmap(BitmapUtility.stringToBitmap((DbUtility.getDpHQ(this))));
        dp = DbUtility.getDpUncropped(this);
        if (dp.isEmpty()) {
            dp = DbUtility.getDpHQ(this);
        }
        base64ImageLQ = BitmapUtility.getLqBitmapString(dp,null);
        et_firstName.setText(firstName);
        et_lastName.setText(lastName);
        et_coName.setText(coName);
    }

    private void saveAppUserImage(String image) {
        // The file is named by the stored user's id and is created only once; a later call with a
        // different image leaves the existing file unchanged.
        String userId = DbUtility.getAppUser(this).getId();
        if (!getFileStreamPath(userId).exists()) {
            CreateFileUtility.createFile(this, userId, image);
        }
    }
    private void changeToVisibility1() {
        scrollView.setVisibility(View.VISIBLE);
        welcomeName.setVisibility(View.GONE);
        title.setText(getString(R.string.need_some_more_information));
        logoLayout.setVisibility(View.GONE);
        // The form view puts the cursor in the first-name field and opens the keyboard, since the
        // user is expected to type.
        et_firstName.requestFocus();
        KeyboardUtility.showKeyboard(this);
    }

    private void changeToVisibility2() {
        scrollView.setVisibility(View.GONE);
        // The title is hidden even though its text is set to the welcome string, so only the logo
        // and the welcomeName text show in this view.
        title.setVisibility(View.GONE);
        title.setText(getString(R.string.welcome));
        logoLayout.setVisibility(View.VISIBLE);
        welcomeName.setVisibility(View.VISIBLE);
    }


    private void createAndSetImage(Bitmap bitmapAdhar) {
        // A low-quality copy of the rectangular bitmap becomes the upload string and the stored
        // low-quality picture, while the ImageView shows the high-quality picture.
        Bitmap uncroppedLowQuality = BitmapUtility.getLqBitmap(null, bitmapAdhar);
        base64ImageLQ = BitmapUtility.bitmapToString(uncroppedLowQuality);
        DbUtility.setDpLQ(this, base64ImageLQ);
        saveAppUserImage(base64ImageLQ);
        iv.setImageBitmap(BitmapUtility.stringToBitmap(base64ImageHQ));
    }

    @Override
    public void onGpsLocationReceived(String longitude, String latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the GPS-settings request code is handled. OK means location was switched on, so
        // after a two-second pause a new GpsTurnOnUtility is created; cancel shows the GPS alert
        // instead.
        if (resultCode == RESULT_OK && requestCode == GpsTurnOnUtility.REQUEST_CHECK_SETTINGS) {
            //Enabled
            //Get location
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new GpsTurnOnUtility(this);
        } else if (resultCode == RESULT_CANCELED && requestCode == GpsTurnOnUtility.REQUEST_CHECK_SETTINGS) {
            GpsAlertDialogBuilderUtility.showAlertDialog(this);
        }
    }

    @Override
    public void onInternetConnected(boolean isConnected) {
        // These fields feed the header built later in sendUpdateRequest. The progress dialog
        // opened here stays up until a failure branch or goToNextActivity dismisses it.
        this.longitude = DbUtility.getLongitude(this);
        this.latitude = DbUtility.getLatitude(this);
        ProgressDialogUtility.show(this, getString(R.string.updating_user_information));
        sendSyncRequest();
    }

    private void sendSyncRequest() {
        // The coordinates are read again from DbUtility rather than from the fields, so a value
        // delivered through onGpsLocationReceived does not reach the sync call.
        String longitude = DbUtility.getLongitude(this);
        String latitude = DbUtility.getLatitude(this);
        PerformSyncUtility.doSync(this, longitude, latitude, "sync");
    }

    @Override
    public void onReceiveAlertResponse(boolean positiveClicked, String flag) {
        // Only the "ServerError" flag is handled: the positive button restarts the whole chain
        // from the internet check, and the negative button closes the screen. Other flags are
        // ignored.
        switch (flag) {
            case "ServerError":
                if (positiveClicked) {
                    InternetConnectionUtility.checkInternet(this);
                } else {
                    finish();
                }
                break;
        }
    }
    private void checkVerification(){
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);
        // The last entry of the verified-mobile list and of the email list is the one shown.
        ArrayList<User_RqProcessDataMessageDataMobileObjectModel> mobileList = AppUserUtility.getVerifiedMobiles(appUser.getData().getMobileNos());
        ArrayList<User_RqProcessDataMessageDataEmailObjectModel> emailIds = appUser.getData().getEmailIds();
        String mobilenumberStatus = null;String emailStatus= null;
        String phoneText;
        if(mobileList.size()>0){
            phoneText = mobileList.get(mobileList.size()-1).getMobileNo();
            mobilenumberStatus = mobileList.get(mobileList.size()-1).getVerificationStatus();
            tv_phone.setText(phoneText);
        }
        else{tv_phone.setText("");
            phoneText = null;}
        if(emailIds.size()>0){
            String emailText = emailIds.get(emailIds.size()-1).getEmailId();
            emailStatus = emailIds.get(emailIds.size()-1).getVerificationStatus();
            tv_email.setText(emailText);
        }
        else{tv_email.setText("");
            // A missing email hides the email text entirely, while a missing phone only blanks its
            // text.
            tv_email.setVisibility(View.GONE);}

        emailVerified.setVisibility(View.GONE);
        emailNotVerified.setVisibility(View.GONE);

        // A status of exactly "Pending" shows the not-verified badge; any other non-null status
        // shows the verified badge, and a null status hides both.
        if(mobilenumberStatus!=null) {
            if (mobilenumberStatus.matches("Pending")) {
                phoneNotVerified.setVisibility(View.VISIBLE);
                phoneVerified.setVisibility(View.GONE);
            } else {
                phoneVerified.setVisibility(View.VISIBLE);
                phoneNotVerified.setVisibility(View.GONE);
            }
        }
        else {phoneVerified.setVisibility(View.GONE);phoneNotVerified.setVisibility(View.GONE);}
        if(emailStatus!=null) {
            if (emailStatus.matches("Pending")) {
                emailNotVerified.setVisibility(View.VISIBLE);
                emailVerified.setVisibility(View.GONE);
            } else {
                emailVerified.setVisibility(View.VISIBLE);
                emailNotVerified.setVisibility(View.GONE);
            }
        }
        else {emailVerified.setVisibility(View.GONE);emailNotVerified.setVisibility(View.GONE);}
    }
    @Override
    public void onReceiveResponse(String bodyString, String type, String encKey) {
        Gson gson = GsonUtility.getInstance();
        Device_RsMessageModel.ErrorBean error = new Device_RsMessageModel.ErrorBean();
        String requestProcessData = "";
        // An empty `type` means no server reply arrived. In that case bodyString holds failure text
        // or is null, and error keeps the placeholder ErrorBean set above.
        if (!type.matches("")) {
            MainResponseModel mainResponse;
            try {
                mainResponse = gson.fromJson(bodyString, MainResponseModel.class);
            } catch (Exception e) {
                showSnackbar("Connection Error ! Retry or Try Again later.");
                dismissProgressDialog();
                return;
            }
            // When the message carries no error, the encrypted response is decrypted with encKey
            // into requestProcessData. When there is an error, requestProcessData stays empty and
            // the error drives the branches below.
            error = mainResponse.getMsg().getError();
            if (error == null) {
                requestProcessData = AESUtility.decryptRequestMessage(mainResponse.getMsg().getRequestProcesses().getResponse(), encKey);
            }
        }

        // Failure text from the transport is sorted by substring: host-resolution, connect and
        // timeout failures show the connection message, and anything else, including a null body,
        // shows the generic one.
        if (type.matches("")) {
            if (bodyString == null) {
                showSnackbar("Something went wrong !");
                dismissProgressDialog();
            } else if (bodyString.contains("Unable to resolve host") || bodyString.contains("Failed to connect to") || bodyString.toLowerCase().contains("connection timed out")) {
                showSnackbar("Connection Error ! Retry or Try Again later.");
                dismissProgressDialog();
            } else {
                showSnackbar("Something went wrong !");
                dismissProgressDialog();
            }
        } else if (type.matches("user")) {
            // A reply to the UPDATE_USER request. On success the returned user replaces the stored
            // one before leaving the screen.
            if (error == null) {
                User_RqProcessDataMessageModel userData = null;
                try {
                    User_RqProcessResponseModel userRqProcessResponseModel = gson.fromJson(requestProcessData, User_RqProcessResponseModel.class);
                    userData = userRqProcessResponseModel.getAppUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userData == null) {
                    showSnackbar("Connection Error ! Retry or Try Again later.");
                    dismissProgressDialog();
                } else if (userData.getData() == null) {
                    showSnackbar("Connection Error ! Retry or Try Again later.");
                    dismissProgressDialog();
                } else {
                    DbUtility.setAppUser(this, userData);
                    goToNextActivity();
                }
            } else {
                // Error code 21002 triggers a fresh sync, so the whole sync-then-update cycle runs
                // again while the progress dialog stays open. Every other code shows the server's
                // message.
                if (error.getCode() == 21002) {
                    sendSyncRequest();
                } else {
                    dismissProgressDialog();
                    showSnackbar(error.getMessage());
                }
            }
        } else if (type.matches("sync")) {
            // Parsing is attempted even when an error came back. Gson returns null for the empty
            // requestProcessData, so getAppUser throws, the exception is caught, and the error
            // branch then reports the message.
            User_RqProcessDataMessageModel userData = null;
            try {
                User_RqProcessResponseModel userRqProcessResponseModel = gson.fromJson(requestProcessData, User_RqProcessResponseModel.class);
                userData = userRqProcessResponseModel.getAppUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (error != null) {
                showSnackbar(error.getMessage());
                dismissProgressDialog();
            } else {
                if (userData == null) {
                    showSnackbar("Connection Error ! Retry or Try Again later.");
                    dismissProgressDialog();
                } else if (userData.getData() == null) {
                    showSnackbar("Connection Error ! Retry or Try Again later.");
                    dismissProgressDialog();
                } else {
                    // The freshly synced user is the base of the update, so its header and its
                    // other data come from the server rather than from local storage.
                    addInfoAndUpdate(userData);
                }
            }
        }
    }

    private void addInfoAndUpdate(User_RqProcessDataMessageModel user) {
        // The names from the form overwrite the synced values, and the date of birth is sent as an
        // empty string.
        user.getData().setFirstName(firstName);
        user.getData().setLastName(lastName);
        user.getData().setCompanyName(coName);
        user.getData().setDob("");
        // The address list comes from the locally stored user, not the synced one, and an
        // all-empty address is appended to it. For example, one stored address leads to two sent
        // addresses, the last with every field set to "".
        List<User_RqProcessDataMessageDataModel.AddressBean> address = DbUtility.getAppUser(this).getData().getAddresses();
        User_RqProcessDataMessageDataModel.AddressBean addressObj = new User_RqProcessDataMessageDataModel.AddressBean();
        String empty = "";
        addressObj.setCountry(empty);
        addressObj.setStreet(empty);
        addressObj.setCity(empty);
        addressObj.setState(empty);
        addressObj.setZipCode(empty);
        if (address == null)
            address = new CopyOnWriteArrayList<>();
        address.add(addressObj);
        user.getData().setAddresses(new ArrayList<>(address));
        // The low-quality picture is appended after any images the server returned, and a new list
        // is created when the server sent none.
        if(user.getData().getImages()!=null){
        user.getData().getImages().add(base64ImageLQ);}
        else{
        List<String> imageList = new CopyOnWriteArrayList<>();
        imageList.add(base64ImageLQ);
        user.getData().setImages(imageList);
        }
        sendUpdateRequest(user);
    }

    private void sendUpdateRequest(User_RqProcessDataMessageModel user) {
        User_RqProcessDataMessageDataModel data = user.getData();
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = user.getHeader();
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean;
        // The modification number is parsed and incremented, so "4" becomes "5"; a non-numeric
        // value makes Integer.valueOf throw. The modifier name is the stored user's first name
        // from before this update.
        headerBean = Header2SetterUtility.header2Setter(header.getVersionNo(), String.valueOf(Integer.valueOf(header.getModificationNo()) + 1), header.getCreated(), header.getCreatedBy(), DbUtility.getAppUser(this).getData().getFirstName(), TimestampUtility.getStamp(), header.getCreateSource(), VersionUtility.getPlatformVersion(), header.createLat, header.createLong, latitude, longitude);
        user.setHeader(headerBean);
        String id = user.getId();
        MainRqProcessSetterUtility mainRequestProcessSetterUtility;
        User_RqProcessDataMessageModel userRqProcessModel = new User_RqProcessDataMessageModel();
        userRqProcessModel.setData(data);
        userRqProcessModel.setHeader(headerBean);
        userRqProcessModel.setId(id);
        // The change set describes an image Create.
        userRqProcessModel.setChangeSet(ChangeSetUtility.getChangeSet(this,"image","Create"));
        String bodyString = ObjectToJsonUtility.getJsonString(userRqProcessModel);
        MainRequestProcessModel rqModel;
        mainRequestProcessSetterUtility = new MainRqProcessSetterUtility();
        rqModel = mainRequestProcessSetterUtility.getMainRequestProcess(this, "UPDATE_USER", "0", "0", bodyString);
        // Sent with type "user", so the reply is routed to the user branch of onReceiveResponse.
        ServerCallUtility_New.sendRequest(this, "user", rqModel);
    }

    private void goToNextActivity() {
        // Storing both flags marks this step as done, the same as onClickNext does, before home
        // opens and this activity finishes.
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.ADHAR_SKIP", "yes");
        dismissProgressDialog();
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.AADHAAR_SCREEN", "yes");
        startActivity(new Intent(this, TruMeHomeActivity.class));
        finish();
        AnimateScreenUtility.animateScreen(this);
    }

    /**
     * Builds the same UPDATE_USER request as sendUpdateRequest, but on a background thread and
     * without a change set. It reads the outer latitude and longitude fields at run time.
     */
    private class UpdateUserTask extends AsyncTask<Void, Void, Void> {
        User_RqProcessDataMessageModel syncUser;

        UpdateUserTask(User_RqProcessDataMessageModel syncUser) {
            this.syncUser = syncUser;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            User_RqProcessDataMessageDataModel data = syncUser.getData();
            Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = syncUser.getHeader();
            Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean;
            // As in sendUpdateRequest, the modification number is incremented and the stored
            // user's first name is recorded as the modifier.
            headerBean = Header2SetterUtility.header2Setter(header.getVersionNo(), String.valueOf(Integer.valueOf(header.getModificationNo()) + 1), header.getCreated(), header.getCreatedBy(), DbUtility.getAppUser(AdharSkipActivity.this).getData().getFirstName(), TimestampUtility.getStamp(), header.getCreateSource(), VersionUtility.getPlatformVersion(), header.createLat, header.createLong, latitude, longitude);
            syncUser.setHeader(headerBean);
            String id = syncUser.getId();
            MainRqProcessSetterUtility mainRequestProcessSetterUtility;
            User_RqProcessDataMessageModel userRqProcessModel = new User_RqProcessDataMessageModel();
            userRqProcessModel.setData(data);
            userRqProcessModel.setHeader(headerBean);
            userRqProcessModel.setId(id);
            String bodyString = ObjectToJsonUtility.getJsonString(userRqProcessModel);
            MainRequestProcessModel mainRequestProcessModel;
            mainRequestProcessSetterUtility = new MainRqProcessSetterUtility();
            mainRequestProcessModel = mainRequestProcessSetterUtility.getMainRequestProcess(AdharSkipActivity.this, "UPDATE_USER", "0", "0", bodyString);
            ServerCallUtility_New.sendRequest(AdharSkipActivity.this, "user", mainRequestProcessModel);
            return null;
        }
    }

    private void dismissProgressDialog() {
        // Posting to the UI thread lets this run from whichever thread delivers the server
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ProgressDialogUtility.dismiss();
            }
        });
    }

    private void showSnackbar(String message) {
        // Like dismissProgressDialog, posted to the UI thread so it can be called from any
        // callback thread; the snackbar attaches to the coordinator layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackBarUtility.showSnackBar(AdharSkipActivity.this, coordinatorLayout, message);
            }
        });

    }
}
