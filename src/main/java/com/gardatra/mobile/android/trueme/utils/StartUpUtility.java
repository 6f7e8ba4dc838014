/*
 * Groups the app's startup steps: seeding preference and database defaults, and building and
 * sending the device and user registration requests. It also routes to the SIM-selection or
 * verification screen by Android version, opens the store listing, and checks location providers.
 * Device registration fills a message, data and process model chain and passes it to
 * ServerCallUtility_New.sendDevRegRequest. User registration serialises its message to JSON, wraps
 * it through MainRqProcessSetterUtility, and sends it with ServerCallUtility_New.sendRequest.
 * gotoSimScreen needs an Activity context.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import com.gardatra.mobile.android.trueme.constants.AppConstants;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessDataModel;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.SelectSimActivity;
import com.gardatra.mobile.android.trueme.ui.UserVerificationActivity;

import java.util.ArrayList;

public class StartUpUtility {

    /**
     * FIRST_SYNC and NOTIF_ID are written only when absent, so a rerun keeps existing values. The
     * last sync date and both coordinates, however, are reset on every call.
     */
    public static void initData(Context mContext) {

        if (!PreferenceUtility.checkKey(mContext, "FIRST_SYNC"))
            PreferenceUtility.putKeyValue(mContext, "FIRST_SYNC", "yes");

        if (!PreferenceUtility.checkKey(mContext, "NOTIF_ID"))
            PreferenceUtility.putKeyValue(mContext, "NOTIF_ID", String.valueOf(998));

        DbUtility.setLastSyncDate(mContext, AppConstants.FIRST_SYNC_DATE);
        DbUtility.setLongitude(mContext, String.valueOf(0.0));
        DbUtility.setLatitude(mContext, String.valueOf(0.0));
    }

    public static void registerDevice(Context mContext) {

        // getKeys supplies the public key string that goes into the registration message.
        RSAkeysUtility rsaUtility = new RSAkeysUtility();
        String publicKey = rsaUtility.getKeys(mContext);

        String devName = Build.MANUFACTURER;
        String devModel = Build.MODEL;

        Device_RqProcessDataMessageModel device_dataMessageModel = new Device_RqProcessDataMessageModel();
        device_dataMessageModel.setPublicKey(publicKey);
        device_dataMessageModel.setDevType("android");
        device_dataMessageModel.setDeviceModel(devModel);
        device_dataMessageModel.setDeviceName(devName);
        device_dataMessageModel.setOsVersion(VersionUtility.getPlatformVersion());

        Device_RqProcessDataModel device_dataModel = new Device_RqProcessDataModel();
        device_dataModel.setMessage(device_dataMessageModel);

        Device_RqProcessModel device_rqModel = new Device_RqProcessModel();
        // Process type and function are both "0"; the process id tells the server this is device
        // registration.
        device_rqModel.setProcessId("DEVICE_REGISTRATION");
        device_rqModel.setProcessType("0");
        device_rqModel.setProcessFunction("0");
        device_rqModel.setData(device_dataModel);

        ServerCallUtility_New.sendDevRegRequest(mContext, "device", device_rqModel);
    }

    public static void registerUser(Context mContext, boolean isOTP, boolean isReinstall) {

        // isOTP true selects the mobile registration process, false the email one.
        String userRegProcess = isOTP ? "USER_REGISTRATION_V2" : "USER_EMAIL_REGISTRATION_V2";

        // Both lists and the identity object are sent empty, so this request carries no contact
        // entries.
        ArrayList<User_RqProcessDataMessageDataMobileObjectModel> mobile_data = new ArrayList<>();
        ArrayList<User_RqProcessDataMessageDataEmailObjectModel> email_data = new ArrayList<>();

        User_RqProcessDataMessageDataModel dataModel = new User_RqProcessDataMessageDataModel();
        dataModel.setMobileNos(mobile_data);
        dataModel.setEmailIds(email_data);

        User_RqProcessDataMessageDataIdentityObjectModel identity_object_data =
                new User_RqProcessDataMessageDataIdentityObjectModel();
        dataModel.setIdentityDocuments(identity_object_data);

        // Arguments are positional for header2Setter. The two timestamps come from separate
        // getStamp calls, so they can differ slightly.
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerSetter =
                Header2SetterUtility.header2Setter(
                        "0",
                        "1",
                        TimestampUtility.getStamp(),
                        "n/a",
                        "n/a",
                        TimestampUtility.getStamp(),
                        VersionUtility.getPlatformVersion(),
                        VersionUtility.getPlatformVersion(),
                        "0.0",
                        "0.0",
                        "0.0",
                        "0.0");

        User_RqProcessDataMessageModel userRegMessageModel =
                new User_RqProcessDataMessageModel();
        userRegMessageModel.setData(dataModel);
        userRegMessageModel.setHeader(headerSetter);
        userRegMessageModel.setId("");
        // isReinstall is carried as the message's override-device flag.
        userRegMessageModel.setOverrideDevice(isReinstall);

        // The message travels as a JSON string inside the main request, not as a nested object.
        String userRegMessageJSON_sub =
                ObjectToJsonUtility.getJsonString(userRegMessageModel);

        MainRequestProcessModel userRegModel =
                new MainRqProcessSetterUtility().getMainRequestProcess(
                        mContext,
                        userRegProcess,
                        "0",
                        "0",
                        userRegMessageJSON_sub);

        ServerCallUtility_New.sendRequest(mContext, "user", userRegModel);
    }

    /**
     * MAIL_SELECT_SCREEN is set to "yes" on every path. The context is cast to Activity and
     * finished after starting the next screen, so a non-Activity context throws
     * ClassCastException.
     */
    public static void gotoSimScreen(Context context) {

        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.MAIL_SELECT_SCREEN", "yes");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            context.startActivity(new Intent(context, SelectSimActivity.class));
            ((Activity) context).finish();

            AnimateScreenUtility.animateScreen(context);

        } else {

            // Below Android 5.1 no subscription list is available. The SIM screen is therefore
            // skipped, and two flags record that it was passed and that the device is on the older
            // path.
            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN", "yes");
            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.ISANDROID4", "com.gardatra.mobile.android.trueme.YES");

            context.startActivity(new Intent(context, UserVerificationActivity.class));
            ((Activity) context).finish();

            AnimateScreenUtility.animateScreen(context);
        }
    }

    /**
     * Tries the market scheme for this package first. If no app can handle it,
     * ActivityNotFoundException triggers the web store page instead.
     */
    public static void openPlayStore(Context context) {

        String package_name = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gardatra.mobile.android.trueme")));
        }
    }

    /**
     * Each provider is checked in its own try, so one that throws simply counts as disabled. The
     * result is true if GPS or network location is on.
     */
    public static boolean isLocationEnabled(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return (gps_enabled || network_enabled);
    }

}
