package com.gardatra.mobile.android.trueme.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.VisitorResourcesModel;
import java.util.List;
import java.util.UUID;

/**
 * Static builders that each send one encrypted request. Every method follows the same order: make
 * a key, encrypt the key, build the header, serialize the payload, encrypt it, hash it, wrap it in
 * a single process, then start the task. Each method returns at once; nothing is returned to the
 * caller.
 */
public class ServerCallUtility_New {

    /**
     * Sends a supervisor in/out entry for one location as ADD_SUPERVISOR_IN_OUT.
     */
    public static void addSuperVisorCheckInOut(Context context, String id, String locationId, String inOroutTime, String source, String remark) {
        // A fresh random key is made for every call, so no two requests share a key. The plain key
        // is also handed to the task when it is started.
        final String encKey = UUID.randomUUID().toString();
        // The request JSON carries only this encrypted form of the key. The plain encKey is never
        // set on any model that is serialized.
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locationId);
        // The parameter inOroutTime is sent under the key "inOutTime".
        jsonObject.addProperty("inOutTime", inOroutTime);
        jsonObject.addProperty("source", source);
        jsonObject.addProperty("remark", remark);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        // The hash covers the plain key, the encrypted message and the header's request id. It
        // must be computed after encryption and from the same header object set on the request,
        // because calling getMainHeader again could give a different request id.
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        // processFunction and processType are "0" in every request built here. Only processId
        // tells the requests apart.
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("ADD_SUPERVISOR_IN_OUT");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        // Each request carries exactly one process.
        mainRequest.setRequestProcesses(requestProcess);

        String verifyFace = gson.toJson(mainRequest);

        // SendTransReqTask is an inner class, so a throwaway outer instance is needed only to
        // construct it. The third argument is the tag the task receives alongside the request, and
        // here it equals the process id.
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // On the thread pool executor, several requests can run at the same time instead of
        // waiting in AsyncTask's default serial queue.
        serverCallUtility.new SendTransReqTask(verifyFace, context, "ADD_SUPERVISOR_IN_OUT", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Requests the location tracking summary for one user, with no date field.
     */
    public static void fetchTrackingSummary(Context context,String locationId,String userId,String orgUserId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orgUserId", orgUserId);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("locationId",locationId);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("FETCH_USER_LOC_TRACKING_SUMMARY");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String verifyFace = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(verifyFace, context, "FETCH_USER_LOC_TRACKING_SUMMARY", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Same payload as fetchTrackingSummary plus a date, sent under its own process id
     * "FETCH_USER_LOC_TRACKING_SUMMARY_V1".
     */
    public static void fetchTrackingSummaryV1(Context context, String locationId, String userId, String orgUserId, String date) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orgUserId", orgUserId);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("date", date);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("FETCH_USER_LOC_TRACKING_SUMMARY_V1");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String verifyFace = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(verifyFace, context, "FETCH_USER_LOC_TRACKING_SUMMARY_V1", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Builds the VERIFY_FACE request. Unlike the other methods here, it is sent through
     * ServerCallForScanQr's task.
     */
    public static void sendVerifyFaceRequest(Context context, String message, String locationId, String accessId, int tryCount) {

        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message", message);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("accessId", accessId);
        // tryCount is added as a JSON number, not a string.
        jsonObject.addProperty("tryCount", tryCount);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("VERIFY_FACE");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String verifyFace = gson.toJson(mainRequest);

        // The face verification response is handled by the QR scan call utility
        ServerCallForScanQr serverCallForScanQr = new ServerCallForScanQr();
        serverCallForScanQr.new SendTransReqTask(verifyFace, context, "VERIFY_FACE", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sends RELIEVE_AP_MAPPING for one apMappingId. It is the only field in the payload.
     */
    public static void reliefLocker(Context context, String apMappingId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("apMappingId", apMappingId);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("RELIEVE_AP_MAPPING");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String reliefLocker = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(reliefLocker, context, "RELIEVE_AP_MAPPING", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The payload is a VisitorResourcesModel rather than a JsonObject, so its field names come
     * from that model's serialization.
     */
    public static void getVisitorResources(Context context, List<String> resourceIds, String locationId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);


        Gson gson = GsonUtility.getInstance();

        VisitorResourcesModel visitorResources = new VisitorResourcesModel();
        visitorResources.setResourceIds(resourceIds);
        visitorResources.setLocationId(locationId);
        String json = gson.toJson(visitorResources);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("GET_VISITOR_RESOURCES");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String getVisitorResources = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(getVisitorResources, context, "GET_VISITOR_RESOURCES", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Requests a salary slip for one month as GEN_SALARY_SLIP. The month string is passed through
     * unchanged.
     */
    public static void requestSalaryOfMonth(Context context, String userId, String month, String orgUserId, String locationId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("orgUserId", orgUserId);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("month", month);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("GEN_SALARY_SLIP");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String generateSalarySlip = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(generateSalarySlip, context, "GEN_SALARY_SLIP", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the salary master for one user at one location as FETCH_EMP_SALARY_MASTER.
     */
    public static void getEmployeeSalaryMaster(Context context, String userId, String orgUserId, String locationId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("orgUserId", orgUserId);
        jsonObject.addProperty("locationId", locationId);
        Gson gson = GsonUtility.getInstance();

        String json = gson.toJson(jsonObject);
        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("FETCH_EMP_SALARY_MASTER");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);

        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String serverLoginCall = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(serverLoginCall, context, "FETCH_EMP_SALARY_MASTER", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the whole shift list in one UPDATE_SHIFT_MASTER request.
     */
    public static void editShiftForUser(Context context, List<ShiftMasterModel.ShiftMaster> shiftMasterList) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        Gson gson = GsonUtility.getInstance();


        // The list itself is the message, so it is sent as a bare JSON array and not wrapped in an
        // object. An empty list is sent as an empty array.
        String json = gson.toJson(shiftMasterList);
        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("UPDATE_SHIFT_MASTER");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);

        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String editShiftForUser = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(editShiftForUser, context, "UPDATE_SHIFT_MASTER", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The process id is fixed, but the response tag and requestType both come from attendanceId.
     */
    public static void updateAttendanceRecord(Context context, String userId, String locationId, String attendanceId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);


        JsonObject jsonObject = new JsonObject();
        // The userId parameter goes out under the key "id".
        jsonObject.addProperty("id", userId);
        jsonObject.addProperty("locationId", locationId);
        // The attendanceId parameter is sent as requestType.
        jsonObject.addProperty("requestType", attendanceId);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("UPDATE_ATTENDANCE_RECORD_APP");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);

        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String updateAttendanceRecord = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // The tag handed to the task is the caller's attendanceId, not
        // "UPDATE_ATTENDANCE_RECORD_APP". The same value is also sent in the payload as
        // requestType, so whatever the caller passes decides both.
        serverCallUtility.new SendTransReqTask(updateAttendanceRecord, context, attendanceId, null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Marks an off day for one id at one location. offStatus is added as a JSON number.
     */
    public static void setUserOffType(Context context, String id, String locationId, int offStatus, String attendanceId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("offStatus", offStatus);
        jsonObject.addProperty("requestType", attendanceId);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("MARK_WEEKLY_OFF");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);

        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String updateAttendanceRecord = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // As in updateAttendanceRecord, the task tag is the caller's attendanceId rather than
        // "MARK_WEEKLY_OFF".
        serverCallUtility.new SendTransReqTask(updateAttendanceRecord, context, attendanceId, null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends an approval decision for one attendance entry. attendanceApproval is added as a JSON
     * number.
     */
    public static void attendanceApproveReject(Context context, String id, String locationId, int attendanceApproval, String attendanceId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("attendanceApproval", attendanceApproval);
        jsonObject.addProperty("requestType", attendanceId);

        Gson gson = GsonUtility.getInstance();
        String json = gson.toJson(jsonObject);

        String encMessage = AESUtility.encryptRequestMessage(json, encKey);
        String hashForValidation = generatingHashForSOS_SMS(context, encKey, encMessage, rqHeaderModel.getRequestId());
        MainRequestProcessModel.MainRequestDataModel data = new MainRequestProcessModel.MainRequestDataModel();
        data.setEncKey(eEnc);
        data.setHash(hashForValidation);
        data.setMessage(encMessage);

        MainRequestProcessModel requestProcess = new MainRequestProcessModel();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessId("ATTENDANCE_APPROVE_REJECT");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);

        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String updateAttendanceRecord = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // As in updateAttendanceRecord, the task tag is the caller's attendanceId rather than
        // "ATTENDANCE_APPROVE_REJECT".
        serverCallUtility.new SendTransReqTask(updateAttendanceRecord, context, attendanceId, null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
