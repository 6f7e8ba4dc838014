/*
 * Builds the app's OTP and email-verification requests as encrypted JSON, sends them by HTTP POST,
 * and hands the raw reply back to the caller's Context. Each static entry point makes a fresh
 * random key and encrypts it with the stored public key. It encrypts a small JSON payload with
 * that key, wraps both in a request model with a header and process ID, and starts a
 * SendTransReqTask on the thread-pool executor. The task picks the URL from the request type and
 * enqueues the call with OkHttp. On error code 10006 it shows a blocking dialog; otherwise it
 * passes the text, type and plain key to the Context as a ResponseListener.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GenerateOtpModel;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.VerifyOtpModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends encrypted transaction requests to the server.
 * Requests of type "device" and "gcm" use the old endpoint, all others the V3 endpoint.
 */
public class ServerCallUtility_V3 {

    private OkHttpClient okHttpClient;
    private Request request;
    /**
     * Keeps a second reply from stacking another dialog; it is set before the dialog is posted and
     * cleared only by the dialog's button. Each entry point creates a new outer instance, so only
     * the callbacks of that one request see this flag.
     */
    private boolean isAlertShowing = false;

    /**
     * Holds the Context cast to ResponseListener for GENERATE_OTP_AGAIN replies; it is written on
     * the OkHttp callback thread.
     */
    ResponseListener listener;

    /**
     * Asks for an SMS OTP under process ID MOBILE_REQUEST_OTP_V2; the country code, number and
     * hash key go only inside the encrypted message. requestType picks the URL and the listener
     * branch, e.g. "GENERATE_OTP" takes the V3 URL and the GENERATE_OTP case.
     */
    public static void generateOTPRequest(Context mContext,
            String requestType,
            String mobile,
            String countryCode,
            String signature) {
        GenerateOtpModel request = new GenerateOtpModel();

        //Generating random key and encrypting it with the public key
        String key = UUID.randomUUID().toString();
        // Only this encrypted copy of the key goes into the request; the plain key is kept in the
        // task and later handed to the listener.
        String encKey = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(mContext));

        DbUtility.getAppUser(mContext);
        RqHeaderModel header = ServerCallUtility_New.getMainHeader(mContext);
        request.setHeader(header);

        JsonObject signatureObject = new JsonObject();
        signatureObject.addProperty("countryCode", countryCode);
        signatureObject.addProperty("mobileNo", mobile);
        signatureObject.addProperty("hashKey", signature);

        Gson gson = GsonUtility.getInstance();
        String message = gson.toJson(signatureObject);

        String encMsg = AESUtility.encryptRequestMessage(message, key);
        //Setting Data Model
        GenerateOtpModel.GenerateOTPDataBean generateOTPDataBean = new GenerateOtpModel.GenerateOTPDataBean();
        generateOTPDataBean.setEncKey(encKey);
        generateOTPDataBean.setMessage(encMsg);
        //Setting Request Process
        GenerateOtpModel.GenerateOTP_ProcessModel generateOTP_processModel = new
                GenerateOtpModel.GenerateOTP_ProcessModel();
        generateOTP_processModel.setProcessFunction("0");
        generateOTP_processModel.setProcessId("MOBILE_REQUEST_OTP_V2");
        generateOTP_processModel.setProcessType("0");
        generateOTP_processModel.setData(generateOTPDataBean);
        //Setting Request Process
        request.setRequestProcesses(generateOTP_processModel);

        //Convert to JSON
        message = gson.toJson(request);

        // An outer instance is needed because SendTransReqTask is an inner class.
        // THREAD_POOL_EXECUTOR lets several requests start in parallel instead of queueing on
        // AsyncTask's serial executor.
        SendTransReqTask task = new ServerCallUtility_V3().new SendTransReqTask(message, mContext, requestType, null, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Verifies an SMS OTP under MOBILE_VERIFY_OTP; the OTP, the caller's request ID and the SMS
     * text are encrypted together under a fresh key of their own.
     */
    public static void verifyOtpRequest(Context mContext,
            String requestType,
            String otp,
            String requestID,
            String smsText) {
        VerifyOtpModel request = new VerifyOtpModel();

        //Generating random key and encrypting it with the public key
        String key = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(mContext));

        //Generating and setting header
        RqHeaderModel header = ServerCallUtility_New.getMainHeader(mContext);
        request.setHeader(header);

        VerifyOtpModel.MessageBean messageBean = new VerifyOtpModel.MessageBean();
        messageBean.setOtp(otp);
        messageBean.setRequestId(requestID);
        messageBean.setSmsText(smsText);

        Gson gson = GsonUtility.getInstance();
        String message = gson.toJson(messageBean);

        String encMsg = AESUtility.encryptRequestMessage(message, key);

        //Setting Data Model
        VerifyOtpModel.VerifyOTPDataBean verifyOTPDataBean = new VerifyOtpModel.VerifyOTPDataBean();
        verifyOTPDataBean.setEncKey(encKey);
        verifyOTPDataBean.setMessage(encMsg);
        //Setting Request Process
        VerifyOtpModel.VerifyOTP_ProcessModel verifyOTP_processModel = new VerifyOtpModel
                .VerifyOTP_ProcessModel();
        verifyOTP_processModel.setData(verifyOTPDataBean);
        verifyOTP_processModel.setProcessFunction("0");
        verifyOTP_processModel.setProcessId("MOBILE_VERIFY_OTP");
        verifyOTP_processModel.setProcessType("0");
        //Setting Request Process
        request.setRequestProcesses(verifyOTP_processModel);

        //Convert to JSON
        message = gson.toJson(request);

        SendTransReqTask task = new ServerCallUtility_V3().new SendTransReqTask(message,
                mContext, requestType, null, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Asks for an email OTP under EMAIL_REQUEST_OTP_V2. Unlike the SMS calls it adds a hash over
     * the key, the encrypted message and the header's request ID. The request type is fixed to
     * "EMAIL_REQUEST_OTP", which takes the V3 URL and the default listener branch, so a Context
     * that is not a ResponseListener gets no callback.
     */
    public static void generateEmailOTPForUserVerification(Context mContext,
            String emailId) {

        //Generating random key and encrypting it with the public key
        String key = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(mContext));

        //Generating header
        RqHeaderModel header = ServerCallUtility_New.getMainHeader(mContext);
        Gson gson = GsonUtility.getInstance();

        //Generating requestID
        String requestID = header.getRequestId();

        GenerateOtpModel.EmailModel paramsModel = new GenerateOtpModel.EmailModel();
        paramsModel.setEmailId(emailId);
        String message = gson.toJson(paramsModel);

        //AES encrypted message
        String encMsg = AESUtility.encryptRequestMessage(message, key);

        //Generate Hash Code for SOS
        String hash = ServerCallUtility_New.generatingHashForSOS_SMS
                (mContext, key, encMsg, requestID);

        //Setting Data Model
        MainRequestProcessModel.MainRequestDataModel dataModel = new
                MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(encMsg);

        //Setting Request Process
        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setData(dataModel);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("EMAIL_REQUEST_OTP_V2");
        requestProcess.setProcessType("0");

        //Setting Main Request Model
        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(header);
        mainRequestModel.setRequestProcesses(requestProcess);

        //Convert to JSON
        message = gson.toJson(mainRequestModel);
        SendTransReqTask task = new ServerCallUtility_V3().new SendTransReqTask
                (message, mContext, "EMAIL_REQUEST_OTP", null, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Verifies an email OTP under EMAIL_VERIFY_OTP_V3 and uses two request IDs. The requestID
     * argument goes into the encrypted body, while the header's own ID (reqID) feeds the hash,
     * matching the header that is sent.
     */
    public static void verifyEmailOTPForUserVerification(Context mContext,
            String requestType,
            String otp,
            String requestID,
            String smsText) {

        //Generating random key and encrypting it with the public key
        String key = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(mContext));

        //Generating header
        RqHeaderModel header = ServerCallUtility_New.getMainHeader(mContext);

        String reqID = header.getRequestId();

        Gson gson = GsonUtility.getInstance();

        VerifyOtpModel.MessageBean messageBean = new VerifyOtpModel.MessageBean();
        messageBean.setOtp(otp);
        messageBean.setRequestId(requestID);
        messageBean.setSmsText(smsText);

        String message = gson.toJson(messageBean);

        String encMsg = AESUtility.encryptRequestMessage(message, key);

        //Generate Hash Code for SOS
        String hash = ServerCallUtility_New.generatingHashForSOS_SMS
                (mContext, key, encMsg, reqID);

        //Setting Data Model
        MainRequestProcessModel.MainRequestDataModel dataModel = new
                MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(encMsg);

        //Setting Request Process
        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setData(dataModel);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("EMAIL_VERIFY_OTP_V3");
        requestProcess.setProcessType("0");

        //Setting Main Request Model
        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(header);
        mainRequestModel.setRequestProcesses(requestProcess);

        //Convert to JSON
        message = gson.toJson(mainRequestModel);

        SendTransReqTask task = new ServerCallUtility_V3().new SendTransReqTask(message,
                mContext, requestType, null, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Builds a new client for each request, with 15 s to connect, 15 s per write and 30 s per
     * read; a timeout ends in onFailure.
     */
    private static OkHttpClient getOkHttpClient() {

        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Must be implemented by the Context passed to the entry points. It is called on OkHttp's
     * background thread, so implementers must switch to the main thread before touching views.
     * responseText is the raw body, or empty on failure or when there is no body. encKey is the
     * request's plain random key, not its encrypted form.
     */
    public interface ResponseListener {

        void onReceiveResponse(String responseText, String requestType, String encKey);

    }

    /**
     * Holds one prepared request. doInBackground only enqueues the call, so the task ends at once
     * and the reply comes later on OkHttp's callback thread; the context is held strongly until
     * then.
     */
    private class SendTransReqTask extends AsyncTask<Void, Void, Void> {

        String requestData;
        Context context;

        String type;

        /**
         * Holds the plain random key despite the name; it is passed back to the listener
         * unchanged.
         */
        String encKey;

        String fileName;

        WeakReference<Context> weakContext;

        SendTransReqTask(String message, Context context, String requestType, String fileName, String encKey) {
            this.context = context;
            this.requestData = message;
            this.fileName = fileName;
            this.encKey = encKey;
            this.type = requestType;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            //Network Call
            OkHttpClient okHttpClient = ServerCallUtility_V3.getOkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestData);
            String link;
            // "gcm" and "device" go to the first URL; every other type goes to the V3 URL.
            switch (type) {
                case "gcm":
                case "device":
                    link = "https://service.example/api/Trans/get";
                    break;

                default:
                    link = "https://service.example/api/Trans/getV3";
                    break;
            }
            Request request = new Request.Builder().url(link).post(body).build();

            LogConsoleUtility.logLongString("Request", requestData);

            // enqueue returns at once; onFailure or onResponse runs later on an OkHttp worker
            // thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (context == null) {
                        return;
                    }
                    // The three named types report empty text with a "_FAILURE" type, e.g.
                    // "VERIFY_OTP" becomes "VERIFY_OTP_FAILURE". These cases cast without a check,
                    // so the context must implement ResponseListener or a ClassCastException is
                    // thrown on the callback thread. Any other type reports an empty type, and
                    // only if the context is a listener.
                    switch (type) {
                        case "VERIFY_OTP":
                            ((ResponseListener) context).onReceiveResponse
                                    ("", "VERIFY_OTP_FAILURE", encKey);
                            break;

                        case "GENERATE_OTP":
                            ((ResponseListener) context).onReceiveResponse
                                    ("", "GENERATE_OTP_FAILURE", encKey);
                            break;

                        case "GENERATE_OTP_AGAIN":

                            listener = (ResponseListener) context;
                            listener.onReceiveResponse
                                    ("", "GENERATE_OTP_AGAIN_FAILURE", encKey);
                            break;

                        default:

                            if (context instanceof ResponseListener)
                                ((ResponseListener) context).onReceiveResponse
                                        ("", "", encKey);

                            break;
                    }
                }

                @Override
                public void onResponse(Call call,
                        Response response) throws IOException {
                    if (context == null) {
                        return;
                    }

                    String strResponse;
                    ResponseBody responseBody;

                    // OkHttp calls onResponse for any HTTP status, 4xx and 5xx included; the body
                    // is read the same way and left to the listener to judge.
                    responseBody = response.body();

                    // string() reads the whole body into memory and closes it.
                    if (responseBody == null)
                        strResponse = "";
                    else
                        strResponse = responseBody.string();

                    // Parsed only to look for error code 10006. A parse error, an empty body (for
                    // which Gson yields null) or a missing msg or error all fall through to the
                    // normal dispatch below.
                    MainResponseModel mMainResponseModel = null;
                    try {
                        mMainResponseModel = GsonUtility.getInstance()
                                .fromJson(strResponse, MainResponseModel.class);
                        if (mMainResponseModel != null
                                && mMainResponseModel.getMsg() != null
                                && mMainResponseModel.getMsg().getError() != null
                                && mMainResponseModel.getMsg().getError().getCode() == 10006) {

                            /*
                             * Show alert dialog if truMe app is not registered with
                             * server.
                             */

                            if (!isAlertShowing) {
                                try {
                                    // Set before posting, so another 10006 reply on this instance
                                    // skips the dialog.
                                    isAlertShowing = true;
                                    // dialog has to be shown on the main looper
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Besides the main thread, showing the dialog needs a
                                            // context that can host a window, such as an Activity.
                                            AlertDialog.Builder builder = new AlertDialog.Builder
                                                    (context, R.style
                                                            .AlertDialogTheme);

                                            builder.setTitle(context.getString(R.string.alert_1));
                                            // Not cancelable, so the only way out is the button,
                                            // and that wipes the app's data.
                                            builder.setCancelable(false);
                                            builder.setMessage("This device is not register with " +
                                                    "truMe any more. Please restart app and re-register yourself.");
                                            builder.setPositiveButton("Ok", new DialogInterface
                                                    .OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface
                                                        dialogInterface, int i) {
                                                    // Clears the cache and preferences first;
                                                    // clearApplicationUserData then erases all app data,
                                                    // and Android kills the app's process after that
                                                    // call, so the steps after it may not run.
                                                    MyUtility.deleteCache(context);
                                                    MyUtility.clearPreferences();
                                                    ((ActivityManager) context.getSystemService
                                                            (Context.ACTIVITY_SERVICE))
                                                            .clearApplicationUserData();
                                                    isAlertShowing = false;
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            try {
                                                // show() throws when the context cannot host a
                                                // window, e.g. an application or service context;
                                                // the error is only logged.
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
                            // A 10006 reply never reaches the listener, whether or not the dialog
                            // was shown.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace(); // don't handle. normal process
                    }
                    // Mirrors the failure switch but keeps the original type, so listeners can
                    // tell success from failure by the "_FAILURE" suffix or the empty type.
                    switch (type) {
                        case "VERIFY_OTP":
                            ((ResponseListener) context).onReceiveResponse
                                    (strResponse, type, encKey);
                            break;

                        case "GENERATE_OTP":

                            ((ResponseListener) context).onReceiveResponse
                                    (strResponse, type, encKey);
                            break;

                        case "GENERATE_OTP_AGAIN":

                            listener = (ResponseListener) context;
                            listener.onReceiveResponse
                                    (strResponse, type, encKey);
                            break;

                        default:
                            if (context instanceof ResponseListener)
                                ((ResponseListener) context).onReceiveResponse
                                        (strResponse, type, encKey);

                            break;
                    }
                    // Closing again after string() is harmless; any exception here is ignored.
                    if (responseBody != null) {
                        try {
                            responseBody.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            });
            return null;
        }

    }


}
