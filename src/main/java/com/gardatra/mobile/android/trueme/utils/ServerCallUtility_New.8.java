package com.gardatra.mobile.android.trueme.utils;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.models.Device_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.EmergencyContactModel;
import com.gardatra.mobile.android.trueme.models.GetOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.SendSOSModel;
import com.gardatra.mobile.android.trueme.models.SendSOS_DataMessagingBean;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.UpcomingEventModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerCallUtility_New {


    public static void updateOrgUser(Context context, boolean isSubscribed) {
        OrgUserModel userModel = OrgLocationRequested.requestedOrgModel(context);

        // Any failure here (missing header or data, empty locationInfo, a non-numeric modification
        // number) is only printed. The request is still built and sent with whatever changes were
        // made before the failure.
        try {
            String modNo = userModel.getHeader().getModificationNo();
            // The modification number is stored as a string and goes up by one per update, for
            // example "7" becomes "8".
            int no = Integer.parseInt(modNo) + 1;
            String newModNo = String.valueOf(no);
            userModel.getHeader().setModificationNo(newModNo);

            // Only the first location entry is changed: "1" when subscribed, "0" otherwise.
            if (isSubscribed) {
                userModel.getData().getLocationInfo().get(0).setStatus("1");
            } else {
                userModel.getData().getLocationInfo().get(0).setStatus("0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh random key per request. It encrypts the message, is itself encrypted with the
        // stored public key for the server, and is also handed unencrypted to the task.
        String randomKey = UUID.randomUUID().toString();

        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        // The hash below covers this header's requestId, so this header object is the one that
        // must be attached to the request.
        String requestId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        String requestData = gson.toJson(userModel);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestData, randomKey);
        String orgHash = generatingHashForSOS_SMS(context, randomKey, encryptedRequestMessage, requestId);
        GetOrgLocationModel eventData = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process  locationProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean locationData = new GetOrgLocationModel.GetOrgLocationDataBean();
        locationData.setMessage(encryptedRequestMessage);
        locationData.setEncKey(replacedEncryptedRandomKey);
        locationData.setHash(orgHash);
        locationProcess.setProcessFunction("0");
        locationProcess.setProcessType("0");
        locationProcess.setProcessId("UPDATE_ORG_USER");
        locationProcess.setData(locationData);

        eventData.setHeader(rqHeaderModel);
        eventData.setRequestProcess(locationProcess);

        String finalRequestData = gson.toJson(eventData);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "UPDATE_ORG_USER",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * limit and page select one page of locations. filterData and the city list go into the
     * encrypted message unchanged.
     */
    public static void getOrgLocation(Context context, int limit, int page, String filterData, List<String> city) {

        String randomKey = UUID.randomUUID().toString();
        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();


        GetOrgLocationModel.LocationId locationId = new GetOrgLocationModel.LocationId();
        locationId.setLimit(limit);
        locationId.setPage(page);
        locationId.setFilterData(filterData);
        locationId.setLocationCity(city);

        String requestData = gson.toJson(locationId);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestData, randomKey);
        String locationReqHash = generatingHashForSOS_SMS(context, randomKey, encryptedRequestMessage, requestId);
        GetOrgLocationModel eventData = new GetOrgLocationModel();
        GetOrgLocationModel.GetOrgLocation_Process locationProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean locationData = new GetOrgLocationModel.GetOrgLocationDataBean();
        locationData.setMessage(encryptedRequestMessage);
        locationData.setEncKey(replacedEncryptedRandomKey);
        locationData.setHash(locationReqHash);
        locationProcess.setProcessFunction("0");
        locationProcess.setProcessType("0");
        locationProcess.setProcessId("GET_ORG_LOCATION");
        locationProcess.setData(locationData);

        eventData.setHeader(rqHeaderModel);
        eventData.setRequestProcess(locationProcess);

        String finalRequestData = gson.toJson(eventData);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "GET_ORG_LOCATION",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void getOrgLocationForVisitor(Context context, int limit, int page, String filterData, List<String> city) {
        String randomKey = UUID.randomUUID().toString();
        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();


        GetOrgLocationModel.LocationId locationId = new GetOrgLocationModel.LocationId();
        locationId.setLimit(limit);
        locationId.setPage(page);
        // This is the only difference from getOrgLocation. Both send process id GET_ORG_LOCATION
        // and tag the task the same way, so responses cannot be told apart by type.
        locationId.setVisitorReg(1);
        locationId.setFilterData(filterData);
        locationId.setLocationCity(city);

        String requestData = gson.toJson(locationId);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestData, randomKey);
        String locationReqHash = generatingHashForSOS_SMS(context, randomKey, encryptedRequestMessage, requestId);
        GetOrgLocationModel eventData = new GetOrgLocationModel();
        GetOrgLocationModel.GetOrgLocation_Process locationProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean locationData = new GetOrgLocationModel.GetOrgLocationDataBean();
        locationData.setMessage(encryptedRequestMessage);
        locationData.setEncKey(replacedEncryptedRandomKey);
        locationData.setHash(locationReqHash);
        locationProcess.setProcessFunction("0");
        locationProcess.setProcessType("0");
        locationProcess.setProcessId("GET_ORG_LOCATION");
        locationProcess.setData(locationData);

        eventData.setHeader(rqHeaderModel);
        eventData.setRequestProcess(locationProcess);

        String finalRequestData = gson.toJson(eventData);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "GET_ORG_LOCATION",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void getUpcomingMeetings(Context context, String locationId, String subLocId, String startDate, String endDate) {
        String randomKey = UUID.randomUUID().toString();

        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();


        UpcomingEventModel.GetUpcomingEvent upcomingEvent = new UpcomingEventModel.GetUpcomingEvent();
        upcomingEvent.setEndDate(endDate);
        upcomingEvent.setStartDate(startDate);
        upcomingEvent.setLocationId(locationId);
        upcomingEvent.setSubLocId(subLocId);

        String requestData = gson.toJson( upcomingEvent);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestData, randomKey);
        String eventReqHash = generatingHashForSOS_SMS(context, randomKey, encryptedRequestMessage, requestId);
        GetOrgLocationModel eventData = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process eventProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean eventDataBean = new GetOrgLocationModel.GetOrgLocationDataBean();
        eventDataBean.setMessage(encryptedRequestMessage);
        eventDataBean.setEncKey(replacedEncryptedRandomKey);
        eventDataBean.setHash(eventReqHash);
        eventProcess.setProcessFunction("0");
        eventProcess.setProcessType("0");
        eventProcess.setProcessId("UPCOMING_EVENTS");
        eventProcess.setData(eventDataBean);

        eventData.setHeader(rqHeaderModel);
        eventData.setRequestProcess(eventProcess);

        String finalRequestData = gson.toJson(eventData);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // The task type is UPCOMING_CALENDAR while the process id above is UPCOMING_EVENTS.
        // Responses reach the listener under the task type.
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "UPCOMING_CALENDAR",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends only the event id, as {"id": appEventId}, inside the encrypted message.
     */
    public static void getAppEvent(Context context, String appEventId) {

        String randomKey = UUID.randomUUID().toString();

        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();

        JsonObject appEvent = new JsonObject();
        appEvent.addProperty("id", appEventId);

        String requestData = gson.toJson(appEvent);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestData, randomKey);
        String eventReqHash = generatingHashForSOS_SMS(context, randomKey, encryptedRequestMessage, requestId);
        GetOrgLocationModel eventData = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process eventProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean eventDataBean = new GetOrgLocationModel.GetOrgLocationDataBean();
        eventDataBean.setMessage(encryptedRequestMessage);
        eventDataBean.setEncKey(replacedEncryptedRandomKey);
        eventDataBean.setHash(eventReqHash);
        eventProcess.setProcessFunction("0");
        eventProcess.setProcessType("0");
        eventProcess.setProcessId("GET_APPEVENT");
        eventProcess.setData(eventDataBean);

        eventData.setHeader(rqHeaderModel);
        eventData.setRequestProcess(eventProcess);

        String finalRequestData = gson.toJson(eventData);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "GET_APPEVENT",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Asks for one user's app events at a location on the given date, using process id
     * GET_USER_APP_EVENT.
     */
    public static void getUserEvent(Context context, String userId, String locationId, String date) {
        String randomKey = UUID.randomUUID().toString();

        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();

        TeamAttendanceModel.FetchDashboardDetailsModel attendanceSummaryModel = new TeamAttendanceModel.FetchDashboardDetailsModel();
        attendanceSummaryModel.setLocationId(locationId);
        attendanceSummaryModel.setUserId(userId);
        attendanceSummaryModel.setDate(date);

        String requestData = gson.toJson(attendanceSummaryModel);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestData, randomKey);
        String eventReqHash = generatingHashForSOS_SMS(context, randomKey, encryptedRequestMessage, requestId);
        GetOrgLocationModel eventData = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process eventProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean eventDataBean = new GetOrgLocationModel.GetOrgLocationDataBean();
        eventDataBean.setMessage(encryptedRequestMessage);
        eventDataBean.setEncKey(replacedEncryptedRandomKey);
        eventDataBean.setHash(eventReqHash);
        eventProcess.setProcessFunction("0");
        eventProcess.setProcessType("0");
        eventProcess.setProcessId("GET_USER_APP_EVENT");
        eventProcess.setData(eventDataBean);

        eventData.setHeader(rqHeaderModel);
        eventData.setRequestProcess(eventProcess);

        String finalRequestData = gson.toJson(eventData);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "GET_USER_APP_EVENT",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * processType is used only to tag the task and its response. The process id sent is always
     * SEND_SOS_SMS.
     */
    public static void sendSOSRequest(Context context, String processType) {
        SendSOSModel sendSOS_model = new SendSOSModel();

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId  = rqHeaderModel.getRequestId();
        String randomKey = UUID.randomUUID().toString();
        User_RqProcessDataMessageModel user_rqProcessDataMessageModel = DbUtility.getAppUser(context);
        // Contacts are read from the file named "emergencyContactFile" and sent as a whole list in
        // the encrypted message.
        List<EmergencyContactModel> emergencyContactList = EmergencyContactUtility.readEmergencyFile(context, "emergencyContactFile");
        String replacedEncRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));

        SendSOSModel.SendSOS_DataBean dataBean = new SendSOSModel.SendSOS_DataBean();
        SendSOS_DataMessagingBean messagingBean = new SendSOS_DataMessagingBean();
        messagingBean.setContacts(emergencyContactList);
        messagingBean.setUserId(user_rqProcessDataMessageModel.getId());

        Gson gson = GsonUtility.getInstance();

        dataBean.setEncKey(replacedEncRandomKey);
        String requestMsgEnc = gson.toJson(messagingBean);
        String encRequestMsg = AESUtility.encryptRequestMessage(requestMsgEnc, randomKey);

        String hashDataStr = generatingHashForSOS_SMS(context, randomKey, encRequestMsg, requestId);
        dataBean.setHash(hashDataStr);


        dataBean.setMessage(encRequestMsg);

        SendSOSModel.SendSOS_ProcessModel sendSOS_processModel = new SendSOSModel.SendSOS_ProcessModel();
        sendSOS_processModel.setProcessId("SEND_SOS_SMS");
        sendSOS_processModel.setProcessFunction("0");
        sendSOS_processModel.setProcessType("0");
        sendSOS_processModel.setDataBean(dataBean);

        sendSOS_model.setHeader(rqHeaderModel);
        sendSOS_model.setSendSOS_processModel(sendSOS_processModel);

        String finalRequestData = gson.toJson(sendSOS_model);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, processType,null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The process model is sent exactly as the caller built it. No key is generated, nothing is
     * encrypted or hashed here, and the task gets a null key.
     */
    public static void sendDevRegRequest(Context context, String processType, Device_RqProcessModel requestProcessModel) {
        Device_RqModel device_rqModel = new Device_RqModel();
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        device_rqModel.setHeader(rqHeaderModel);
        device_rqModel.setRequestProcesses(requestProcessModel);

        Gson gson = GsonUtility.getInstance();
        String finalRequestData = gson.toJson(device_rqModel);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(finalRequestData, context, processType,null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only "get_cert" and "download_cert" are mapped. Any other processType leaves url as the
     * empty string handed to the task.
     */
    public static void sendCertRequest(Context context, String processType) {
        String url = "";
        switch (processType) {
            case "get_cert":
                url = "https://cert-server.example/api/Certs/get";
                break;
            case "download_cert":
                url = getDownloadCertUrl(context);
                break;
        }
        SendBodyLessRequests loadData = new SendBodyLessRequests(context, processType, url);
        // Runs on AsyncTask's default serial executor, unlike the transaction tasks, which use the
        // thread pool.
        loadData.execute();
    }

    /**
     * Writes only when the key is absent, so the first stored value wins and later calls never
     * overwrite it.
     */
    private static void addReqToPref(Context context, String key, String value) {
        if (!PreferenceUtility.checkKey(context, key)) {
            PreferenceUtility.putKeyValue(context, key, value);
        }
    }

    /**
     * Sends a GET with no body and passes the raw response text to the caller, which is expected
     * to implement ResponseListener.
     */
    private static class SendBodyLessRequests extends AsyncTask<Void, Void, Void> {
        WeakReference<Context> weakContext;
        String type;
        String url;

        SendBodyLessRequests(Context context, String type, String url) {
            this.weakContext = new WeakReference<>(context);
            this.type = type;
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            OkHttpClient okClient = getOkHttpClient();
            Request req = new Request.Builder()
                    .url(url)
                    .build();
            // doInBackground only enqueues the call and returns at once. The callbacks run later
            // on OkHttp's dispatcher thread, not the main thread, so listeners must not touch
            // views directly.
            okClient.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The weak reference lets the caller be collected while the call is in flight.
                    // If it is gone, the result is dropped without notice.
                    Context context = weakContext.get();
                    if (context == null) {
                        return;
                    }

                    // the calling context is expected to implement ResponseListener
                    ResponseListener listener = (ResponseListener) context;
                    // Failure is reported with all three strings empty. Listeners tell a failure
                    // from a success by the empty respType.
                    listener.onReceiveResponse("", "", "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Context context = weakContext.get();
                    if (context == null) {
                        return;
                    }

                    String resp;
                    try {
                        // The body text is passed on as is, with respType set to this task's type
                        // and msg always empty. An exception from reading or from the listener is
                        // only printed.
                        resp = response.body().string();
                        ResponseListener listener = (ResponseListener) context;
                        listener.onReceiveResponse(resp, type, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The close is attempted separately so it still runs when reading the body or
                    // the listener throws. Any error from it is ignored.
                    try {
                        response.body().close();
                    } catch (Exception ex) {

                    }
                }
            });
            return null;
        }
    }

    /**
     * Works in place. The plain message in the model's data is replaced by its ciphertext, and the
     * same instance is returned. Running it twice on one model would encrypt the ciphertext again.
     * The hash covers encrypted message, then authId, then requestId, joined in that order and
     * encoded with the platform default charset.
     */
    private static MainRequestProcessModel encryptMessage(Context context, String randomKey, MainRequestProcessModel requestProcessModel, String requestId) {
        MainRequestProcessModel.MainRequestDataModel requestDataModel = requestProcessModel.getData();
        String encryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        String authId = DbUtility.getAuthId(context);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestDataModel.getMessage(), randomKey);
        String hash = HashUtility.getHash(context, (encryptedRequestMessage + authId + requestId).getBytes());

        requestDataModel.setEncKey(encryptedRandomKey);
        requestDataModel.setMessage(encryptedRequestMessage);
        requestDataModel.setHash(hash);
        requestProcessModel.setData(requestDataModel);

        return requestProcessModel;
    }

    /**
     * Wraps an already prepared process model with the given header and sends it, passing fileName
     * and the random key through to the task.
     */
    private void createAndSendTransRequests(Context context, RqHeaderModel rqHeaderModel, String processType, String fileName, String randomKey, MainRequestProcessModel requestProcessModel) {
        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(requestProcessModel);

        String finalRequestData = GsonUtility.getInstance().toJson(mainRequestModel);
        new SendTransReqTask(finalRequestData, context, processType, fileName, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ServerCallUtility_New. That is why
     * every static sender first creates a throwaway `new ServerCallUtility_New()`. The context is
     * kept in the strong `context` field, and `encKey` holds the plain per-request random key, or
     * null for device registration.
     */
    private class SendTransReqTask extends AsyncTask<Void, Void, Void> {

        WeakReference<Context> weakContext;
        Context context;
        String requestData;
        String type, fileName, encKey;


        SendTransReqTask(String requestData, Context context, String type, String fileName, String encKey) {
            super();
            this.context = context;
            this.requestData = requestData;
            this.fileName = fileName;
            this.encKey = encKey;
            this.type = type;
        }

    }

    /**
     * A new client per request, with 15 s to connect, 15 s per write and 30 s per read.
     */
    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * resp is the response text, respType the type string the request was started with, and msg an
     * extra message. On a failed body-less request all three are empty.
     */
    public interface ResponseListener {
        void onReceiveResponse(String resp, String respType, String msg);
    }

    /**
     * Builds a fresh header with a new random requestId on every call. A sender must call this
     * once and use the same header both for the hash and for the request body. A second call would
     * put a different requestId in the body than the one hashed.
     */
    public static RqHeaderModel getMainHeader(Context context) {
        String latitude = DbUtility.getLatitude(context);
        String longitude = DbUtility.getLongitude(context);
        String authId = DbUtility.getAuthId(context);
        String installationId = InstallationIdUtility.getId(context);
        String simId = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.SIM_ID");
        String savedCert = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_SAVED");
        String companyName = Build.MANUFACTURER;
        String modelName = Build.MODEL;

        RqHeaderModel rqHeaderModel = new RqHeaderModel();
        // The stored certificate and SIM id are read from preferences on every header build, so a
        // newly saved certificate is picked up by the next request.
        rqHeaderModel.setCert(savedCert);
        rqHeaderModel.setOrgId("Mobico");
        rqHeaderModel.setAppId("TruMe");
        rqHeaderModel.setPlatform("Android");
        rqHeaderModel.setDeviceModel(modelName);
        // deviceName carries the manufacturer and deviceModel carries the model.
        rqHeaderModel.setDeviceName(companyName);
        rqHeaderModel.setOsVersion(VersionUtility.getPlatformVersion());
        rqHeaderModel.setRequestId(UUID.randomUUID().toString());
        rqHeaderModel.setInstallationId(installationId);
        // Both app version values are fixed here, not read from the package.
        rqHeaderModel.setAppVersion(300);
        rqHeaderModel.setAppVersion2("5.12.45");
        // version and osVersion both receive the platform version.
        rqHeaderModel.setVersion(VersionUtility.getPlatformVersion());
        rqHeaderModel.setRqTimestamp(TimestampUtility.getStamp());
        rqHeaderModel.setRqTimezone(TimezoneUtility.getZone());
        rqHeaderModel.setRqLat(latitude);
        rqHeaderModel.setRqLong(longitude);
        rqHeaderModel.setAuthId(authId);
        rqHeaderModel.setSimId(simId);

        return rqHeaderModel;
    }


    private static String getDownloadCertUrl(Context context) {
        String tempCertName = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_NAME");
        String tempCertType = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_TYPE");
        return String.format("%s/%s-%s.crt", "https://cert-server.example", tempCertName, tempCertType);
    }

}
