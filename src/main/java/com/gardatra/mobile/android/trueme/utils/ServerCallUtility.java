/*
 * Builds a JSON request from whichever request-process model the caller supplies, puts a common
 * header on it, and posts it asynchronously to a fixed endpoint, handing the raw reply back
 * through the caller's Context. The constructor stores the models, installation id and SIM id,
 * then starts MyTask at once. The task picks one model, serializes it with Gson, and enqueues an
 * OkHttp call whose callbacks cast the Context to ResponseListener. getMainHeader supplies the
 * shared header fields, and getUnsafeOkHttpClient builds a standalone client with the same retry
 * interceptor.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.constants.AppConstants;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Event_RqModel;
import com.gardatra.mobile.android.trueme.models.Event_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Gcm_RqModel;
import com.gardatra.mobile.android.trueme.models.GetRecord_RqModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Ticket_RqModel;
import com.gardatra.mobile.android.trueme.models.UpdateTkt_RqModel;
import com.gardatra.mobile.android.trueme.models.User_RqModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessModel;

import java.io.IOException;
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

public class ServerCallUtility {

    /**
     * requestData receives the serialized JSON inside the background task. type is echoed back to
     * the listener on success, so one listener can tell which kind of request answered.
     */
    public String requestData, type, authId, longitude, latitude;
    public Context context;

    /**
     * fileName is null here, and both callbacks deliver a result only while it stays null.
     */
    private String installationId, simId, fileName = null;
    private Device_RqProcessModel deviceRqProcessModel;
    private User_RqProcessModel userRqProcessModel;
    private Event_RqProcessModel event_rqProcessModel;
    private Sync_RqProcessModel sync_rqProcessModel;
    private Aadhaar_RqModel.Aadhaar_RqProcessModel aadhaar_rqProcessModel;
    private Gcm_RqModel.Gcm_RqProcessModel gcm_rqProcessModel;
    private Ticket_RqModel.Ticket_RqProcessModel ticket_rqProcessModel;
    private UpdateTkt_RqModel.UpdateTkt_RqProcessModel updateTkt_rqProcessModel;
    private GetRecord_RqModel.GetRec_RqProcessModel getRec_rqProcessModel;

    /**
     * Every process model may be null except the one to send. The task uses the first non-null
     * model in its test order. The Context must implement ResponseListener, because the callbacks
     * cast it without checking and would otherwise throw ClassCastException on the network thread.
     */
    public ServerCallUtility(Context context, Device_RqProcessModel deviceRqProcessModel, User_RqProcessModel
            userRqProcessModel, Event_RqProcessModel event_rqProcessModel, Sync_RqProcessModel sync_rqProcessModel,
                             Aadhaar_RqModel.Aadhaar_RqProcessModel aadhaar_rqProcessModel, Gcm_RqModel.Gcm_RqProcessModel
                                     gcm_rqProcessModel, Ticket_RqModel.Ticket_RqProcessModel ticket_rqProcessModel,
                             UpdateTkt_RqModel.UpdateTkt_RqProcessModel updateTkt_rqProcessModel, String longitude, String
            latitude, String authId, String type) {

        this.context = context;
        // The installation id and the SIM id stored in preferences are read on the calling thread
        // before the task starts.
        installationId = InstallationIdUtility.getId(context);
        simId = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.SIM_ID");
        this.type = type;
        this.gcm_rqProcessModel = gcm_rqProcessModel;
        this.userRqProcessModel = userRqProcessModel;
        this.sync_rqProcessModel = sync_rqProcessModel;
        this.event_rqProcessModel = event_rqProcessModel;
        this.deviceRqProcessModel = deviceRqProcessModel;
        this.ticket_rqProcessModel = ticket_rqProcessModel;
        this.aadhaar_rqProcessModel = aadhaar_rqProcessModel;
        this.updateTkt_rqProcessModel = updateTkt_rqProcessModel;

        this.longitude = longitude;
        this.latitude = latitude;
        this.authId = authId;

        // Starting the task is the last step, so every field above is assigned before
        // doInBackground reads them. Constructing the object is what sends the request.
        new MyTask().execute();
    }

    /**
     * Each call makes a fresh request id from a random UUID and takes its timestamp and timezone
     * at call time, so two headers built for the same caller still differ.
     */
    public static RqHeaderModel getMainHeader(String installationId, String latitude, String longitude, String authId, String simId) {

        RqHeaderModel headerModel = new RqHeaderModel();
        headerModel.setOrgId("Mobico");
        headerModel.setAppId("TruMe");
        headerModel.setPlatform("Android");
        headerModel.setInstallationId(installationId);
        headerModel.setRequestId(UUID.randomUUID().toString());
        headerModel.setSimId(simId);
        headerModel.setRqTimestamp(TimestampUtility.getStamp());
        headerModel.setRqTimezone(TimezoneUtility.getZone());
        headerModel.setVersion(VersionUtility.getPlatformVersion());
        headerModel.setRqLat(latitude);
        headerModel.setRqLong(longitude);
        headerModel.setAuthId(authId);
        headerModel.setAppVersion(AppConstants.TRANS_APP_VERSION);

        return headerModel;
    }

    /**
     * The Context passed to the constructor implements this. type is the constructor's type on
     * success and an empty string on failure.
     */
    public interface ResponseListener {
        void onReceiveResponse(String responseData, String type);
    }

    private class MyTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // call server via the POST here

            // build header
            RqHeaderModel headerModel = ServerCallUtility.getMainHeader(installationId, latitude, longitude, authId, simId);

            // build process
            Gson gson = GsonUtility.getInstance();
            // Models are tested in a fixed order and only the first non-null one is serialized.
            // For example, with both a user and an event model set, only the user request is sent.
            // If every model is null, requestData stays null.
            if (deviceRqProcessModel != null) {
                Device_RqModel deviceRqModel = new Device_RqModel();
                deviceRqModel.setHeader(headerModel);
                deviceRqModel.setRequestProcesses(deviceRqProcessModel);
                requestData = gson.toJson(deviceRqModel);

            } else if (userRqProcessModel != null) {
                User_RqModel userRqModel = new User_RqModel();
                userRqModel.setHeader(headerModel);
                userRqModel.setRequestProcesses(userRqProcessModel);
                requestData = gson.toJson(userRqModel);

            } else if (event_rqProcessModel != null) {
                Event_RqModel event_rqModel = new Event_RqModel();
                event_rqModel.setRequestProcesses(event_rqProcessModel);
                event_rqModel.setHeader(headerModel);
                requestData = gson.toJson(event_rqModel);

            } else if (sync_rqProcessModel != null) {
                Sync_RqModel sync_rqModel = new Sync_RqModel();
                sync_rqModel.setRequestProcesses(sync_rqProcessModel);
                sync_rqModel.setHeader(headerModel);
                requestData = gson.toJson(sync_rqModel);

            } else if (aadhaar_rqProcessModel != null) {
                Aadhaar_RqModel aadhaar_rqModel = new Aadhaar_RqModel();
                aadhaar_rqModel.setRequestProcesses(aadhaar_rqProcessModel);
                aadhaar_rqModel.setHeader(headerModel);
                requestData = gson.toJson(aadhaar_rqModel);

            } else if (gcm_rqProcessModel != null) {
                Gcm_RqModel gcm_rqModel = new Gcm_RqModel();
                gcm_rqModel.setRequestProcesses(gcm_rqProcessModel);
                gcm_rqModel.setHeader(headerModel);
                requestData = gson.toJson(gcm_rqModel);

            } else if (ticket_rqProcessModel != null) {
                Ticket_RqModel ticket_rqModel = new Ticket_RqModel();
                ticket_rqModel.setRequestProcesses(ticket_rqProcessModel);
                ticket_rqModel.setHeader(headerModel);
                requestData = gson.toJson(ticket_rqModel);

            } else if (updateTkt_rqProcessModel != null) {
                UpdateTkt_RqModel updateTkt_rqModel = new UpdateTkt_RqModel();
                updateTkt_rqModel.setRequestProcesses(updateTkt_rqProcessModel);
                updateTkt_rqModel.setHeader(headerModel);
                requestData = gson.toJson(updateTkt_rqModel);

            } else if (getRec_rqProcessModel != null) {
                GetRecord_RqModel getRecord_rqModel = new GetRecord_RqModel();
                getRecord_rqModel.setRequestProcesses(getRec_rqProcessModel);
                getRecord_rqModel.setHeader(headerModel);
                requestData = gson.toJson(getRecord_rqModel);
            }

            // sending request
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            // The interceptor resends any non-2xx response up to three more times. For a server
            // that answers 500 every time: attempt 1 fails and tryCount becomes 1, attempt 2 fails
            // and it becomes 2, attempt 3 fails and it becomes 3, then attempt 4's response is
            // returned as is. That makes four calls at most.
            builder.interceptors().add(new okhttp3.Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    int tryCount = 0;
                    while (!response.isSuccessful() && tryCount < 3) {
                        tryCount++;
                        // The failed response is closed before the retry so its body and
                        // connection are released; otherwise each retry would leave one open.
                        response.close();
                        response = chain.proceed(request);
                    }
                    return response;
                }
            });

            // A new client is built for each request, so these timeouts and this interceptor apply
            // only to this call.
            OkHttpClient client = builder.build();

            // The body is sent with a JSON content type in UTF-8.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestData);
            Request request = new Request.Builder().url("https://platform.service.example/api/Trans/get")
                    .post(body).build();
            // enqueue returns at once and runs the callbacks on an OkHttp worker thread, not the
            // main thread. A listener that touches views must switch threads itself.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a transport failure, or once the retries give up with an exception, the
                    // listener receives the exception message and an empty type.
                    if (fileName == null) {
                        ((ResponseListener) context).onReceiveResponse(e.getMessage(), "");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into a string here, including for error statuses
                    // still failing after retries, so the listener sees the server's reply
                    // regardless of status code.
                    if (fileName == null) {
                        ((ResponseListener) context).onReceiveResponse(response.body().string(), type);
                    }
                }
            });

            // The task result is always null because the reply arrives through the callback, and
            // the task finishes before the response does.
            return null;
        }
    }

    /**
     * Returns a client built separately from MyTask, with the same retry loop but a 45 second read
     * timeout. Callers build and send their own requests with it.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Uses the platform's default certificate and hostname verification
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS);
            builder.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    int tryCount = 0;
                    while (!response.isSuccessful() && tryCount < 3) {
                        tryCount++;
                        response.close();
                        response = chain.proceed(request);
                    }
                    return response;
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            // Any exception raised while building is wrapped unchecked, so the method declares
            // none.
            throw new RuntimeException(e);
        }
    }
}
