package com.gardatra.mobile.android.trueme.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.models.AccessFaceModel;
import com.gardatra.mobile.android.trueme.models.DualAuthActionModel;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.ScanQrCodeModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.VisitorResourcesModel;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers that each build one encrypted request and send it in the background. Each call
 * returns before the server replies; the reply is handled by the task it starts.
 */
public class ServerCallUtility_New {

    /**
     * Fetches the details of one meeting room. Every method here builds the same envelope. A fresh
     * random key encrypts the JSON payload, the public key encrypts that random key, and a hash
     * ties the key, the ciphertext and the header's requestId together.
     */
    public static void getMeetingRoomDetail(Context context, String meetingRoomId, String locationId) {
        // A new key is made on every call, so no two requests share a payload key.
        String encKeyUUID = UUID.randomUUID().toString();
        // Only this encrypted form of the key goes into the request body. The plain key is handed
        // to the task separately at the end.
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        // The header is built before the hash because the hash uses this header's requestId.
        // Rebuilding the header later would send a requestId that no longer matches the hash.
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("meetingRoomId", meetingRoomId);
        object.addProperty("locationId", locationId);

        Gson gson = GsonUtility.getInstance();
        // The payload must be encrypted before hashing, because the hash is taken over the
        // ciphertext, not the plain JSON.
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("FETCH_MEETING_ROOM_DETAIL");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        // SendTransReqTask is an inner class, so a throwaway outer instance is created just to
        // construct it. THREAD_POOL_EXECUTOR runs tasks in parallel instead of on AsyncTask's
        // serial default, so replies from several calls may arrive in any order.
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "FETCH_MEETING_ROOM_DETAIL", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the server to send an OTP for an access point to the given mobile number.
     */
    public static void requestOTPForAccessPoint(Context context, String locationId,
                                                String mobileNo, String accessPtId) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("mobileNo", mobileNo);
        object.addProperty("locationId", locationId);
        object.addProperty("accessPtId", accessPtId);
        // A fixed purpose tag sent with every OTP request from this method.
        object.addProperty("otpFor", "APVerifyOtp");

        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("MOBILE_REQUEST_OTP_V3");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "MOBILE_REQUEST_OTP_V3", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Submits the OTP the user entered.
     */
    public static void verifyOTPForAccessPoint(Context context, String otp, String requestId) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("otp", otp);
        // This requestId is the caller's value, sent inside the encrypted payload. It is separate
        // from the header's requestId, which is newly made for this call and is the one used in
        // the hash.
        object.addProperty("requestId", requestId);

        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("MOBILE_VERIFY_OTP_V2");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "MOBILE_VERIFY_OTP_V2", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the reporting manager's out-pass without a date. The overload that takes a date uses
     * the _V2 process instead.
     */
    public static void getManagerOutPass(Context context, String userId, String orgUserId, String locationId) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("userId", userId);
        object.addProperty("orgUserId", orgUserId);
        object.addProperty("locationId", locationId);

        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("GET_REPORTING_MANAGER_OUTPASS");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "GET_REPORTING_MANAGER_OUTPASS", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as the overload above, but adds a date and uses the GET_REPORTING_MANAGER_OUTPASS_V2
     * process.
     */
    public static void getManagerOutPass(Context context, String userId, String orgUserId, String locationId, String date) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("userId", userId);
        object.addProperty("orgUserId", orgUserId);
        object.addProperty("locationId", locationId);
        object.addProperty("date", date);

        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("GET_REPORTING_MANAGER_OUTPASS_V2");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "GET_REPORTING_MANAGER_OUTPASS_V2", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates a mapping for a single access point. The V2 method sends a list of access points
     * instead.
     */
    public static void createLockerApMapping(Context context, String userId, String to, String from, String orgUserId,
                                     String accessPtId, String serialNo, int accessNo, String locationId,
                                     int resourceId, int approvalRequired, String resourceNote) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("to", to);
        object.addProperty("userId", userId);
        object.addProperty("from", from);
        object.addProperty("orgUserId", orgUserId);
        object.addProperty("accessPtId", accessPtId);
        object.addProperty("serialNo", serialNo);
        // The int overload of addProperty writes JSON numbers, not strings. For example, accessNo
        // 3 is sent as 3, not "3".
        object.addProperty("accessNo", accessNo);
        object.addProperty("locationId", locationId);
        object.addProperty("resourceId", resourceId);
        object.addProperty("approvalRequired", approvalRequired);
        object.addProperty("resourceNote", resourceNote);

        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("CREATE_AP_MAPPING");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "CREATE_AP_MAPPING", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates mappings for several access points in one request. The payload is a typed model
     * serialized by Gson, not a hand-built JsonObject.
     */
    public static void createLockerApMappingV2(Context context, String userId, String to, String from,
                                               String orgUserId, String locationId, List<Sync_RqProcessResponseModel.AccessPointModel> selectedAp,
                                               String resourceNote) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        VisitorResourcesModel.SetSelectedResource object = new VisitorResourcesModel.SetSelectedResource();

        object.setLocationId(locationId);
        // The "from" and "to" arguments become the start and end dates. The argument order (to
        // before from) differs from the field order here.
        object.setStartDate(from);
        object.setEndDate(to);
        object.setSelectedAP(selectedAp);
        object.setOrgUserId(orgUserId);
        object.setUserId(userId);
        object.setResourceNote(resourceNote);

        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("CREATE_AP_MAPPING_V2");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "CREATE_AP_MAPPING_V2", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends a face-based access request through ServerCallForScanQr's task, not this class's task.
     */
    public static void sendAccessFaceRequest(Context context, String faceId, String serialNo, int accessNo,
                                             String lat, String lng, String smsRequestId, int errorCode) {
        // A stored app user is required. If getAppUser returns null, getId() below throws before
        // anything is sent.
        User_RqProcessDataMessageModel userModel = DbUtility.getAppUser(context);

        AccessFaceModel object = new AccessFaceModel();
        object.setAccessNo(accessNo);
        object.setSerialNo(serialNo);
        object.setFaceData(faceId);
        object.setLat(lat);
        object.setLng(lng);
        object.setSmsRequestId(smsRequestId);
        object.setErrorCode(errorCode);
        object.setSrc("scan_a");
        object.setUserId(userModel.getId());
        // The timestamp is the device clock in milliseconds since the epoch, sent as a decimal
        // string.
        object.setTs(String.valueOf(System.currentTimeMillis()));

        // The payload model is filled in first. Only its JSON is encrypted, so the order relative
        // to key creation does not change the result.
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, requestId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setData(dataModel);
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("ACCESS_FACE");
        mainProcessModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        // ServerCallForScanQr's SendTransReqTask is also an inner class, so a throwaway outer
        // instance is needed here too.
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, "ACCESS_FACE", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends a remote access request for a kiosk, with "remote" as the source.
     */
    public static void sendRemoteRequest(Context context, String kioskId, String lat, String lng,
                                         String smsRequestId, int errorCode) {
        User_RqProcessDataMessageModel userModel = DbUtility.getAppUser(context);
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();

        ScanQrCodeModel object = new ScanQrCodeModel();
        object.setQr(kioskId);
        object.setUserId(userModel.getId());
        object.setSrc("remote");
        object.setLat(lat);
        object.setErrorCode(errorCode);
        object.setSmsRequestId(smsRequestId);
        object.setLng(lng);

        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, requestId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setData(dataModel);
        mainProcessModel.setProcessFunction("0");
        // The process id sent to the server is ACCESS_QR. It is independent of the name the task
        // is given below.
        mainProcessModel.setProcessId("ACCESS_QR");
        mainProcessModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        // The task is named REMOTE_ACCESS even though the request's process id is ACCESS_QR.
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, "REMOTE_ACCESS", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends an approver's action for dual authorisation, as an ACCESS_QR request with approverScan
     * always true.
     */
    public static void sendDualAuthActionRequest(Context context, String agcName, String lat, String lng,
                                                 String accessId, String agcId, int accPoi, int approverStatus,
                                                 String transId) {
        User_RqProcessDataMessageModel userModel = DbUtility.getAppUser(context);
        String encKeyUUID = UUID.randomUUID().toString();

        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();

        DualAuthActionModel object = new DualAuthActionModel();
        object.setQr(agcName);
        object.setUserId(userModel.getId());
        object.setSrc("remote");
        object.setLat(lat);
        object.setLng(lng);
        object.setAccessId(accessId);
        object.setAgcId(agcId);
        object.setAccPoi(accPoi);
        // Every request from this method is marked as an approver scan, whatever the caller
        // passes.
        object.setApproverScan(true);
        object.setApproverStatus(approverStatus);

        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, requestId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setData(dataModel);
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("ACCESS_QR");
        mainProcessModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        // The caller's transId names the task, so the caller decides this value, unlike the fixed
        // names used elsewhere.
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, transId, null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Like sendRemoteRequest, but marks the source as "phone_bio" and sets a biometric type.
     */
    public static void sendBiometricRemoteRequest(Context context, String kioskId, String lat, String lng,
                                                  String smsRequestId, int errorCode) {
        User_RqProcessDataMessageModel userModel = DbUtility.getAppUser(context);
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();

        ScanQrCodeModel object = new ScanQrCodeModel();
        object.setQr(kioskId);
        object.setUserId(userModel.getId());
        object.setSrc("phone_bio");
        object.setSmsRequestId(smsRequestId);
        object.setErrorCode(errorCode);
        object.setBioMetricType(2);
        object.setLat(lat);
        object.setLng(lng);

        String message = AESUtility.encryptRequestMessage(gson.toJson(object), encKeyUUID);
        String hash = generatingHashForSOS_SMS(context, encKeyUUID, message, requestId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKey);
        dataModel.setHash(hash);
        dataModel.setMessage(message);

        MainRequestProcessModel mainProcessModel = new MainRequestProcessModel();
        mainProcessModel.setData(dataModel);
        mainProcessModel.setProcessFunction("0");
        mainProcessModel.setProcessId("ACCESS_QR");
        mainProcessModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        // The task is named REMOTE_ACCESS, the same name sendRemoteRequest uses, although the
        // source field differs.
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, "REMOTE_ACCESS", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
