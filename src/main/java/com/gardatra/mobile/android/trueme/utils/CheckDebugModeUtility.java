/*
 * Sends two debug requests to the platform server, each carrying the installation id encrypted by
 * AESUtility. sendMailDebug posts a nested JSON envelope holding an email address, and
 * sendSmsDebug sends a GET whose query string holds a mobile number with the encrypted id in the
 * message text. Each method builds its own OkHttpClient with the same timeouts and retrying
 * interceptor, then enqueues one asynchronous call. Each reports the outcome by casting the passed
 * context to the matching listener interface, so that context must implement
 * DebugEmailSentListener or DebugSmsSentListener respectively, or the callback throws
 * ClassCastException.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.Debug_Mail_RqModel;
import com.gardatra.mobile.android.trueme.models.Debug_Mail_RqModel.Debug_mail_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Debug_Mail_RqModel.Debug_mail_RqProcessModel.Debug_Mail_DataModel;
import com.gardatra.mobile.android.trueme.models.Debug_Mail_RqModel.Debug_mail_RqProcessModel.Debug_Mail_DataModel.Debug_Mail_MessageModel;
import com.gardatra.mobile.android.trueme.models.Debug_Mail_RqModel.Debug_mail_RqProcessModel.Debug_Mail_DataModel.Debug_Mail_MessageModel.Debug_Mail_RecordsModel;
import com.gardatra.mobile.android.trueme.models.Debug_Mail_RqModel.Debug_mail_RqProcessModel.Debug_Mail_DataModel.Debug_Mail_MessageModel.Debug_Mail_RecordsModel.Debug_MessageDataMOdel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckDebugModeUtility {

    /**
     * Callback for sendMailDebug; the context given to sendMailDebug must implement it because the
     * result is delivered by casting that context.
     */
    public interface DebugEmailSentListener {
        void debugEmailSent(boolean msgSent);
    }

    /**
     * Builds the request from the inside out: a data record with the email and the encrypted
     * installation id, wrapped in a one-element record list, a message, a hashed data block, a
     * process block and finally a header. It then serialises the whole tree to JSON and posts it,
     * returning at once; the result arrives later through DebugEmailSentListener.
     */
    public static void sendMailDebug(final Context context, String emailId) {
        Debug_MessageDataMOdel messageDataMOdel = new Debug_MessageDataMOdel();
        messageDataMOdel.setEmail(emailId);

        String iid = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        messageDataMOdel.setKey(AESUtility.encrypt(context, iid, true));

        Debug_Mail_RecordsModel recordsModel = new Debug_Mail_RecordsModel();
        // The record id is a fresh random UUID, so each call sends a new one.
        String recordId = UUID.randomUUID().toString();
        recordsModel.setId(recordId);
        recordsModel.setData(messageDataMOdel);
        List<Debug_Mail_RecordsModel> listRecords = new ArrayList<>();
        listRecords.add(recordsModel);

        Debug_Mail_MessageModel debug_mail_messageModel = new Debug_Mail_MessageModel();
        debug_mail_messageModel.setModel("FromEmailServer");
        debug_mail_messageModel.setRecords(listRecords);

        Debug_Mail_DataModel dataModel = new Debug_Mail_DataModel();

        // The message is serialised on its own here because the hash covers only the message JSON,
        // not the header or process fields built afterwards.
        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(debug_mail_messageModel);
        String generalDebugKey = "DEBUG_AUTH_KEY_PLACEHOLDER";

        // The hash input is the message JSON with the debug key appended, so the message object
        // must not be changed after this point or the hash would no longer match what is
        // serialised.
        String hash = HashUtility.getDebugHash(context, (json + generalDebugKey).getBytes(), "DEBUG_HASH_KEY_PLACEHOLDER");
        dataModel.setHash(hash);
        dataModel.setMessage(debug_mail_messageModel);

        Debug_mail_RqProcessModel rqProcessModel = new Debug_mail_RqProcessModel();
        rqProcessModel.setProcessId("SAVE_SMS_EMAIL");
        rqProcessModel.setProcessType("0");
        rqProcessModel.setProcessFunction("0");
        rqProcessModel.setData(dataModel);

        RqHeaderModel headerModel = new RqHeaderModel();
        headerModel.setOrgId("Mobico");
        headerModel.setAppId("TrueMe v1.0");
        headerModel.setPlatform("Android");
        // This value is replaced further down by the platform version, and that later value is
        // what the serialised header carries.
        headerModel.setVersion(""+1);
        // Both the installation id and the auth id of the header carry the debug key; the device's
        // own installation id travels only in encrypted form inside the record.
        headerModel.setInstallationId("" + generalDebugKey);
        headerModel.setRequestId(UUID.randomUUID().toString());
        headerModel.setSimId(SimIdUtility.getId(context));
        headerModel.setRqTimestamp(TimestampUtility.getStamp());
        headerModel.setRqTimezone(TimezoneUtility.getZone());
        headerModel.setVersion(VersionUtility.getPlatformVersion());
        headerModel.setRqLat(DbUtility.getLatitude(context));
        headerModel.setRqLong(DbUtility.getLongitude(context));
        headerModel.setAuthId("" + generalDebugKey);

        Debug_Mail_RqModel debug_mail_rqModel = new Debug_Mail_RqModel();
        debug_mail_rqModel.setHeader(headerModel);
        debug_mail_rqModel.setRequestProcesses(rqProcessModel);

        // Connect and write time out after 15 seconds, reads after 30.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        String newJson = gson.toJson(debug_mail_rqModel);
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Retries while the response is not a 2xx. The first attempt plus at most three
                // retries gives up to four requests, and the last response is returned whatever
                // its code. An IOException from any attempt leaves the loop and ends in onFailure.
                Response response = chain.proceed(request);
                int tryCount = 0;
                while (!response.isSuccessful() && tryCount < 3) {
                    // The body of each rejected response is closed before the next attempt so its
                    // connection can be released.
                    response.body().close();
                    response = chain.proceed(request);
                    tryCount++;
                }
                return response;
            }
        });

        final OkHttpClient client = httpClient.build();

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        RequestBody body = RequestBody.create(JSON, newJson);

        Request request = new Request.Builder()
                .url("https://platform.example/api/Trans/get")
                .post(body)
                .build();

        // enqueue runs the call on an OkHttp worker thread, so both callbacks run off the main
        // thread and the listener must not touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((DebugEmailSentListener)context).debugEmailSent(false);
            }

            // Reports true whenever the server answered, even when all four attempts returned a
            // non-2xx status; only a transport failure reports false.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().close();
                ((DebugEmailSentListener)context).debugEmailSent(true);
            }
        });
    }

    /**
     * Callback for sendSmsDebug, delivered the same way by casting the context.
     */
    public interface DebugSmsSentListener {
        void debugSmsSent(boolean msgSent);
    }

    public static void sendSmsDebug(final Context context, String mobileNumberToFind) {

        String iid = PreferenceUtility.getValue(context,"com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        // The URL carries the mobile number behind a fixed prefix, the text "TruMe " followed by
        // the encrypted installation id, and fixed operator, time and recipient values. For
        // example, the number 9876543210 becomes the mobile parameter 919876543210.
        String newJson = "https://platform.example/api/FromSmsServers/Send?mobile=91"+mobileNumberToFind+"&SMSText="+String.format("TruMe %s",AESUtility.encrypt(context, iid, true))+"&operator=Debug_Airtel&time=123456789&to=9000000000";

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        // Same retry interceptor as in sendMailDebug: up to four GET attempts, returning the last
        // response.
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Response response = chain.proceed(request);
                int tryCount = 0;
                while (!response.isSuccessful() && tryCount < 3) {
                    response.body().close();
                    response = chain.proceed(request);
                    tryCount++;
                }

                return response;
            }
        });

        final OkHttpClient client = httpClient.build();

        Request request = new Request.Builder()
                .url(newJson)
                .build();

        // As above, true means a response arrived and false means the request could not be
        // completed.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((DebugSmsSentListener)context).debugSmsSent(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().close();
                ((DebugSmsSentListener)context).debugSmsSent(true);
            }
        });
    }
}
