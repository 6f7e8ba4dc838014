package com.gardatra.mobile.android.trueme.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one JSON request per task and routes the result back to the context, which acts as a
 * ResponseListener, keyed by request type. One isAlertShowing flag is shared by every task of the
 * same instance.
 */
public class ServerCallUtility_New {
    /**
     * Set to true before a dialog is posted and reset to false only when the user presses Ok. The
     * 10006 branch reads it so repeated responses do not stack dialogs. The event-error branch
     * sets it but never checks it.
     */
    private boolean isAlertShowing = false;

    /**
     * The type argument is a result tag: the request type or a renamed form of it on success, or a
     * *_FAILURE or empty tag on failure. encKey is passed through untouched from the request.
     */
    public interface ResponseListener {
        void onReceiveResponse(String serverResponse, String type, String encKey);
    }

    /**
     * All fields must be set before execute(). doInBackground only enqueues the call and returns.
     * Both callbacks then run on an OkHttp worker thread, so all UI work is posted to the main
     * looper.
     */
    private class SendTransReqTask extends AsyncTask<Void, Void, Void> {

        Context context;
        String requestData, encKey, type, fileName;

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = getOkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestData);
            String url = "https://trans-api.example/api/Trans/get";

            // only device and gcm requests go to the older endpoint
            switch (type) {
                case "device":
                case "gcm":
                    break;
                default:
                    url = "https://trans-api.example/api/Trans/getV2";
                    break;
            }

            Request request = new Request.Builder()
                    .url(url).post(body).build();
            // The full request body is written to the log.
            LogConsoleUtility.logLongString("Request", requestData);
            // enqueue returns at once, and the response is handled later on OkHttp's dispatcher.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // With no context the result is dropped silently, and the caller receives
                    // neither a success nor a failure callback.
                    if (context == null) {
                        return;
                    }
                    // A transport failure always hands the listener an empty response, together
                    // with a type-specific *_FAILURE tag instead of the request type.
                    String serverResponse = "";
                    // Context must implement ResponseListener. The cast runs before the switch,
                    // for every type, including getUser and SendSOS_SMS.
                    final ResponseListener responseListener = ((ResponseListener) context);
                    switch (type) {
                        case "FETCH_LEAVE_SUMMARY": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_LEAVE_FAILURE", encKey);
                            break;
                        }
                        case "FETCH_USER_TIME_SHEET": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_USER_TIME_SHEET_FAILURE", encKey);
                            break;
                        }
                        // SOS results are only shown as a toast. Toasts must be created on the
                        // main looper because this callback runs on a worker thread.
                        case "SendSOS_SMS": {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "SMS send fail", Toast.LENGTH_SHORT).show();
                                }
                            }, 1);
                            break;
                        }
                        case "GET_EXIT_MAP": {
                            responseListener.onReceiveResponse(serverResponse, "EXIT_MAP_FAILURE", encKey);
                            break;
                        }
                        case "FETCH_EMP_ATTENDANCE_SUMMARY": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_EMP_ATTENDANCE_SUMMARY_FAILURE", encKey);
                            break;
                        }
                        case "FETCH_DASHBOARD_DETAILS": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_DASHBOARD_DETAILS_FAILURE", encKey);
                            break;
                        }
                        case "MOBILE_REQUEST_OTP": {
                            responseListener.onReceiveResponse(serverResponse, "GENERATE_OTP_FAILURE", encKey);
                            break;
                        }
                        case "MOBILE_VERIFY_OTP": {
                            responseListener.onReceiveResponse(serverResponse, "VERIFY_OTP_FAILURE", encKey);
                            break;
                        }
                        case "CALENDAR_EVENT": {
                            responseListener.onReceiveResponse(serverResponse, "CALENDAR_EVENT_FAILURE", encKey);
                            break;
                        }
                        case "SYNC_FOR_SHIFT_MASTER": {
                            responseListener.onReceiveResponse(serverResponse, "SYNC_FOR_SHIFT_MASTER_FAILURE", encKey);
                            break;
                        }
                        // The failure tag uses the SYNC_FOR_MANAGER_TEAM name, matching the
                        // renamed success tag further down.
                        case "FETCH_TEAM_ATTENDANCE_V2": {
                            responseListener.onReceiveResponse(serverResponse, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                            break;
                        }
                        case "SYNC_FOR_HOLIDAYS": {
                            responseListener.onReceiveResponse(serverResponse, "SYNC_FOR_HOLIDAYS_FAILURE", encKey);
                            break;
                        }
                        case "FETCH_USER_ACCESS_DETAILS": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_USER_ACCESS_DETAILS_FAILURE", encKey);
                            break;
                        }
                        case "REQUEST_ORGUSER": {
                            responseListener.onReceiveResponse(serverResponse, "REQUEST_ORGUSER_FAILURE", encKey);
                            break;
                        }
                        case "UPDATE_DB_LOCATION": {
                            responseListener.onReceiveResponse(serverResponse, "UPDATE_DB_FAILURE", encKey);
                            break;
                        }
                        case "GET_ORG_USER_LOCATION_URL": {
                            responseListener.onReceiveResponse(serverResponse, "LOCATION_URL_FAILURE", encKey);
                            break;
                        }
                        case "FETCH_ORGUSER": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_ORG_USER_FAILURE", encKey);
                            break;
                        }
                        // Image requests report failure to the image utility, not the listener.
                        // The exception message goes in place of the response, with an empty type
                        // so the utility can tell failure from success.
                        case "getUser":
                        case "getUserWithCallback": {
                            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
                            getParticipantImageUtility.onReceiveResponse(e.getMessage(), "", context, fileName, encKey);
                            break;
                        }
                        case "ACCESS_QR": {
                            responseListener.onReceiveResponse(serverResponse, "ACCESS_QR_FAILURE", encKey);
                            break;
                        }
                        case "GET_ORG_LOCATION": {
                            responseListener.onReceiveResponse(serverResponse, "GET_ORG_LOCATION_FAILURE", encKey);
                            break;
                        }
                        // All three office-location types report the same GET_LOC_OFFICE_FAILURE
                        // tag. A listener cannot tell from the tag which of them failed.
                        case "GET_LOC_OFFICE":
                        case "GET_LOC_OFFICE_PASS": {
                            responseListener.onReceiveResponse(serverResponse, "GET_LOC_OFFICE_FAILURE", encKey);
                            break;
                        }
                        case "GET_LOC_OFFICE_MEETING":
                            responseListener.onReceiveResponse(serverResponse, "GET_LOC_OFFICE_FAILURE", encKey);
                            break;
                        case "GET_VERIFICATION_RECORDS":
                            responseListener.onReceiveResponse(serverResponse, "GET_VERIFICATION_RECORDS_FAILURE", encKey);
                            break;
                        case "UPDATE_USER": {
                            responseListener.onReceiveResponse(serverResponse, "UPDATE_USER_FAILURE", encKey);
                            break;
                        }
                        case "UPDATE_SHIFT_MASTER": {
                            responseListener.onReceiveResponse(serverResponse, "UPDATE_SHIFT_FAILURE", encKey);
                            break;
                        }
                        case "event": {
                            responseListener.onReceiveResponse(serverResponse, "EVENT_FAILURE", encKey);
                            break;
                        }
                        // Adding a time sheet reports the same failure tag as fetching one.
                        case "ADD_USER_TIME_SHEET": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_USER_TIME_SHEET_FAILURE", encKey);
                            break;
                        }
                        case "GET_PASS_CONFIG": {
                            responseListener.onReceiveResponse(serverResponse, "PASS_CONFIG_FAILURE", encKey);
                            break;
                        }
                        case "LEAVE_PASS": {
                            responseListener.onReceiveResponse(serverResponse, "LEAVE_PASS_FAILURE", encKey);
                            break;
                        }
                        case "CHECK_HOST_STATUS": {
                            responseListener.onReceiveResponse(serverResponse, "CHECK_HOST_STATUS_FAILURE", encKey);
                            break;
                        }
                        case "GET_USER_DOC": {
                            responseListener.onReceiveResponse(serverResponse, "GET_USER_DOC_FAILURE", encKey);
                            break;
                        }
                        case "UPCOMING_CALENDAR": {
                            responseListener.onReceiveResponse(serverResponse, "UPCOMING_CALENDAR_FAILURE", encKey);
                            break;
                        }
                        case "UPDATE_USER_DOC": {
                            responseListener.onReceiveResponse(serverResponse, "UPDATE_USER_DOC_FAILURE", encKey);
                            break;
                        }
                        case "GET_ORGLOC_CITIES": {
                            responseListener.onReceiveResponse(serverResponse, "GET_ORGLOC_CITIES_FAILURE", encKey);
                            break;
                        }
                        // Unlisted types get an empty tag. The listener has to recognise failure
                        // by the empty tag and empty response.
                        default:
                            if (context instanceof ResponseListener) {
                                responseListener.onReceiveResponse(serverResponse, "", encKey);
                            }
                            break;
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (context == null) {
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    // An absent body becomes an empty string. string() reads the whole body into
                    // memory and can be called only once, so the body is not read again below.
                    String serverResponse = responseBody == null ? "" : responseBody.string();

                    // Parse errors and any null field in the error chain are caught and ignored. A
                    // body that is not JSON, or has no error object, therefore still reaches the
                    // version check and the dispatch below.
                    try {
                        MainResponseModel finalRsModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                        if (finalRsModel != null) {
                            if (finalRsModel.getMsg() != null) {
                                if (finalRsModel.getMsg().getError() != null) {
                                    // For "event" and "UPDATE_APPEVENT_STATUS" errors, code 21002
                                    // fetches the app event by its event id and returns without a
                                    // callback. Any other code shows the server's error message.
                                    // There is no return after that dialog, so execution goes on
                                    // to the 10006 check and then to the normal dispatch.
                                    if (type != null && (type.equalsIgnoreCase("event")
                                            || type.equalsIgnoreCase("UPDATE_APPEVENT_STATUS"))) {
                                        if (finalRsModel.getMsg().getError().getCode() == 21002) {
                                            getAppEvent(context, finalRsModel.getMsg().getEventId());
                                            return;
                                        } else {
                                            try {
                                                isAlertShowing = true;
                                                // Dialogs must be built on the main thread. The flag
                                                // is set here first, before the post runs.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                                        builder.setTitle(context.getString(R.string.alert_1));
                                                        builder.setCancelable(false);
                                                        builder.setMessage(finalRsModel.getMsg().getError().getMessage());
                                                        builder.setPositiveButton("Ok", (dialog, which) -> {
                                                            isAlertShowing = false;
                                                            dialog.dismiss();
                                                        });
                                                        try {
                                                            builder.show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Error 10006 means the device is no longer registered. Only
                                    // one such dialog is shown at a time: later 10006 responses
                                    // skip it while isAlertShowing is still true. Pressing Ok
                                    // deletes the cache, clears preferences and wipes the app's
                                    // user data. Only a "sync" request still gets the raw
                                    // response; every other type gets no callback at all.
                                    if (finalRsModel.getMsg().getError().getCode() == 10006) {
                                        if (!isAlertShowing) {
                                            try {
                                                isAlertShowing = true;
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                                        builder.setTitle(context.getString(R.string.alert_1));
                                                        builder.setCancelable(false);
                                                        builder.setMessage("This device is not register with truMe any more. Please restart app and re-register yourself.");
                                                        builder.setPositiveButton("Ok", (dialog, which) -> {
                                                            MyUtility.deleteCache(context);
                                                            MyUtility.clearPreferences();
                                                            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                                                            isAlertShowing = false;
                                                            dialog.dismiss();
                                                        });
                                                        try {
                                                            builder.show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (type.equalsIgnoreCase("sync") && context instanceof ResponseListener) {
                                            ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                                        }
                                        return;
                                    } else if (finalRsModel.getMsg().getError().getCode() == 10011 || finalRsModel.getMsg().getError().getCode() == 10010) {
                                        if (!type.equalsIgnoreCase("sync")) {
                                            try {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ProgressDialogUtility.dismiss();
                                                        PreferenceUtility.removeKey(context, "com.gardatra.mobile.android.trueme.CERT_SAVED");
                                                        AlertDialogBuilderUtility.createAlertDialog(context, context.getString(R.string.download_required), context.getString(R.string.please_restart_app_to_download_pending));
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When a newer version is reported, the response is never dispatched. In the
                    // background it is dropped. In the foreground the app restarts from the splash
                    // screen. FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
                    // Activity.
                    if (isNewVersionAvailable(context, serverResponse, type)) {
                        if (NotificationBuilderUtility.isAppInBackground(context)) {
                            return;
                        }
                        context.startActivity(new Intent(context.getApplicationContext(), SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }

                    // A successful response is dispatched by type. Most types echo their own name
                    // as the tag, but some are renamed. For example, FETCH_TEAM_ATTENDANCE_V2
                    // becomes SYNC_FOR_MANAGER_TEAM, GET_EXIT_MAP becomes EXIT_MAP, and
                    // GET_ORG_USER_LOCATION_URL becomes LOCATION_URL. Named cases cast without an
                    // instanceof check; only the default branch checks.
                    switch (type) {
                        case "GET_USER_DOC": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "GET_USER_DOC", encKey);
                            break;
                        }
                        case "FETCH_TEAM_ATTENDANCE_V2":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "SYNC_FOR_MANAGER_TEAM", encKey);
                            break;
                        case "UPCOMING_CALENDAR": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "UPCOMING_CALENDAR", encKey);
                            break;
                        }
                        case "ACCESS_QR": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                            break;
                        }
                        case "LEAVE_PASS": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "LEAVE_PASS", encKey);
                            break;
                        }
                        case "DUAL_AUTH": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "DUAL_AUTH", encKey);
                            break;
                        }
                        // Shift master data is saved directly and never reaches the listener.
                        case "SHIFT_MASTER": {
                            saveUserShift(serverResponse, encKey, context);
                            break;
                        }
                        case "UPDATE_BEACON":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "UPDATE_BEACON", encKey);
                            break;
                        case "GET_ORG_LOCATION":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                            break;
                        case "ADD_ATTENDANCE_REMARK":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "ADD_ATTENDANCE_REMARK", encKey);
                            break;
                        case "SendSOS_SMS": {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "SMS send successfully", Toast.LENGTH_SHORT).show();
                                }
                            }, 1);
                            break;
                        }
                        // App events are merged into local data instead of being passed to the
                        // listener.
                        case "GET_APPEVENT": {
                            UpdateEventVersionUtility.mergeEvent(context, serverResponse, encKey);
                            break;
                        }
                        // The event listener call is wrapped so that an exception thrown inside
                        // the listener does not escape into the OkHttp callback.
                        case "event": {
                            try {
                                ((ResponseListener) context).onReceiveResponse(serverResponse, "event", encKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case "GET_USER_APP_EVENT": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "GET_USER_APP_EVENT", encKey);
                            break;
                        }
                        case "SYNC_FOR_SHIFT_MASTER":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "SYNC_FOR_SHIFT_MASTER", encKey);
                            break;
                        case "FETCH_LEAVE_SUMMARY":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "FETCH_LEAVE_SUMMARY", encKey);
                            break;
                        case "MOBILE_REQUEST_OTP":
                        case "MOBILE_VERIFY_OTP":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                            break;
                        case "CALENDAR_EVENT":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "CALENDAR_EVENT", encKey);
                            break;
                        case "SYNC_FOR_HOLIDAYS":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "SYNC_FOR_HOLIDAYS", encKey);
                            break;
                        case "GET_LOC_OFFICE_PASS":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "GET_LOC_OFFICE_PASS", encKey);
                            break;
                        case "GET_ORGLOC_CITIES":
                        case "GET_LOC_OFFICE_MEETING":
                        case "GET_LOC_OFFICE":
                        case "REQUEST_ORGUSER":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                            break;
                        case "FETCH_ORGUSER":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "FETCH_ORGUSER", encKey);
                            break;
                        case "GET_EXIT_MAP":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "EXIT_MAP", encKey);
                            break;
                        case "ADD_ACCESS_DETAILS_REMARK":
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "ADD_ACCESS_DETAILS_REMARK", encKey);
                            break;
                        case "UPDATE_USER": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "UPDATE_USER", encKey);
                            break;
                        }
                        case "gcm": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "gcm", encKey);
                            break;
                        }
                        case "CHECK_HOST_STATUS": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "CHECK_HOST_STATUS", encKey);
                            break;
                        }
                        case "UPDATE_USER_DOC": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "UPDATE_USER_DOC", encKey);
                            break;
                        }
                        case "GET_PASS_CONFIG": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "GET_PASS_CONFIG", encKey);
                            break;
                        }
                        case "GET_ORG_USER_LOCATION_URL": {
                            ((ResponseListener) context).onReceiveResponse(serverResponse, "LOCATION_URL", encKey);
                            break;
                        }
                        // Image requests pass the response and fileName to the image utility
                        // instead of the listener.
                        case "getUser":
                        case "getUserWithCallback": {
                            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
                            getParticipantImageUtility.onReceiveResponse(serverResponse, type, context, fileName, encKey);
                            break;
                        }
                        default:
                            if (context instanceof ResponseListener) {
                                ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                            }
                            break;
                    }

                    // Closed after dispatch. Errors on close are ignored.
                    if (responseBody != null) {
                        try {
                            responseBody.close();
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
            // The task finishes before the response arrives, so it has no result to hand on.
            return null;
        }
    }
}
