package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.ExitMapModel;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.RegisterFaceModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.ScanQrCodeModel;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers that each build one encrypted request and send it on a background task. Every
 * method follows the same order: make a fresh key, encrypt the payload with it, hash, wrap the
 * result in the process and request models, then send.
 */
public class ServerCallUtility_New
{

    /**
     * Sends an empty ScanQrCodeModel as the payload. The request is identified only by the
     * FETCH_DUAL_AUTH_LOG process id, and the task gets the tag "DUAL_AUTH".
     */
    public static void sendDualAuthRequest(final Context context) {
        // A new random key is made on every call, so no two requests share a payload key.
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        // Only this public-key-encrypted copy of the key goes in the request body. The plain key
        // is passed separately to the task when the request is sent.
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        // The hash below uses this header's request id, so this same header object must be the one
        // placed in the request. Building or swapping in a second header would give a request id
        // that differs from the one that was hashed.
        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        Object dataObj = new ScanQrCodeModel();

        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        // This must run after the message is encrypted, because it hashes the ciphertext together
        // with the plain key and the request id.
        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("FETCH_DUAL_AUTH_LOG");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        // SendTransReqTask is an inner class, so a throwaway outer instance is created to own it.
        // The thread pool executor lets calls run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "DUAL_AUTH", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unlike most methods here, this sends through ServerCallForScanQr's SendTransReqTask, not
     * this class's own task.
     */
    public static void registerFaceRequest(Context context, String id, String locationId, String image) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        RegisterFaceModel dataObj = new RegisterFaceModel();
        dataObj.setImageB64(image);
        dataObj.setLocationId(locationId);
        dataObj.setUserId(id);

        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("REGISTER_FACE");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        // This uses ServerCallForScanQr's task, not ServerCallUtility_New's, even though the
        // request is built the same way.
        new ServerCallForScanQr().new SendTransReqTask(requestStr, context, "REGISTER_FACE", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reuses RegisterFaceModel without setting an image, so only the user id and location id are
     * filled in. Like registerFaceRequest, it sends through ServerCallForScanQr's task.
     */
    public static void deleteFaceRequest(Context context, String id, String locationId) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        RegisterFaceModel dataObj = new RegisterFaceModel();
        dataObj.setLocationId(locationId);
        dataObj.setUserId(id);

        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("REMOVE_FACE");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        new ServerCallForScanQr().new SendTransReqTask(requestStr, context, "REMOVE_FACE", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * accessLevelNo arrives as a string and is converted to an int only when it is present. accLvl
     * is passed to the model as given.
     */
    public static void getExitMap(Context context, String accessLevelNo, String serialNo, String locationId, List<Integer> accLvl) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        ExitMapModel dataObj = new ExitMapModel();
        // setAccessNo is skipped for a null or empty string. Any other value must be a plain
        // decimal integer, because Integer.parseInt throws NumberFormatException on something like
        // "2a" or " 2", and that exception escapes before anything is sent.
        if (accessLevelNo != null && !(accessLevelNo.equals(""))){
            dataObj.setAccessNo(Integer.parseInt(accessLevelNo));
        }
        dataObj.setLocationId(locationId);
        dataObj.setSerialNo(serialNo);
        dataObj.setAccLvl(accLvl);
        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("GET_EXIT_MAP");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "GET_EXIT_MAP", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The filter string is passed through unchanged. The server receives it inside the encrypted
     * message.
     */
    public static void fetchOrgUser(Context context, String locationId, String filter) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.FetchOrgUserModel dataObj = new OrgUserModel.FetchOrgUserModel();
        dataObj.setFilterData(filter);
        dataObj.setLocationId(locationId);
        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("FETCH_ORGUSER");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "FETCH_ORGUSER", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends no month or year; fetchLeaveSummartHistory uses the same FETCH_LEAVE_SUMMARY process
     * id and adds those two fields.
     */
    public static void fetchLeaveSummart(Context context, String locationId, String userId, String orgUserId) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.LeaveSummary dataObj = new OrgUserModel.LeaveSummary();
        dataObj.setOrgUserId(orgUserId);
        dataObj.setUserId(userId);
        dataObj.setLocationId(locationId);
        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("FETCH_LEAVE_SUMMARY");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "FETCH_LEAVE_SUMMARY", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same process id and task tag as fetchLeaveSummart. The only difference in the payload is the
     * month and year fields, so both calls come back under the same "FETCH_LEAVE_SUMMARY" tag.
     */
    public static void fetchLeaveSummartHistory(Context context, String locationId, String userId, String orgUserId, int month, int year) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.LeaveSummary dataObj = new OrgUserModel.LeaveSummary();
        dataObj.setOrgUserId(orgUserId);
        dataObj.setUserId(userId);
        dataObj.setLocationId(locationId);
        dataObj.setMonth(month);
        dataObj.setYear(year);
        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("FETCH_LEAVE_SUMMARY");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "FETCH_LEAVE_SUMMARY", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same payload as the history call plus summaryId, but sent as RECALCULATE_LEAVE_SUMMARY with
     * a matching tag.
     */
    public static void fetchLeaveSummartHistoryRecalculate(Context context, String locationId, String userId, String orgUserId, int month, int year, String summaryId) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.LeaveSummary dataObj = new OrgUserModel.LeaveSummary();
        dataObj.setOrgUserId(orgUserId);
        dataObj.setUserId(userId);
        dataObj.setLocationId(locationId);
        dataObj.setMonth(month);
        dataObj.setYear(year);
        dataObj.setSummaryId(summaryId);
        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("RECALCULATE_LEAVE_SUMMARY");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "RECALCULATE_LEAVE_SUMMARY", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The payload is built as a raw JsonObject instead of a model class. The property names here
     * are the exact JSON keys that are sent.
     */
    public static void fetchTimeSheet(Context context, String locationId, String userId, String orgUserId, String formattedDate) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        // Not stored in a local variable; getRequestId() is read straight from this object for the
        // hash, and the same object is set as the header below.
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject data = new JsonObject();
        data.addProperty("orgUserId", orgUserId);
        data.addProperty("userId", userId);
        data.addProperty("locationId", locationId);
        data.addProperty("date", formattedDate);
        // A new random id is made for every fetch. In addTimeSheet the caller supplies the id
        // instead.
        data.addProperty("id", UUID.randomUUID().toString());

        Gson gson = GsonUtility.getInstance();
        String userDataJson = gson.toJson(data);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setProcessFunction("0");
        processModel.setProcessId("FETCH_USER_TIME_SHEET");
        processModel.setProcessType("0");
        // The data is set last here, unlike the other methods. The order of the setters does not
        // matter because the request is only serialized after the model is complete.
        processModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "FETCH_USER_TIME_SHEET", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The caller supplies the entry id, along with the name, mobile number and email that go into
     * the payload under the keys "name", "mobileNo" and "emailId".
     */
    public static void addTimeSheet(Context context, String userName, String mobileNo, String emailId, String id, String locationId, String userId, String orgUserId, String formattedDate, String project, String task, String description) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject data = new JsonObject();
        data.addProperty("orgUserId", orgUserId);
        data.addProperty("userId", userId);
        data.addProperty("locationId", locationId);
        data.addProperty("date", formattedDate);
        data.addProperty("id", id);
        data.addProperty("task", task);
        data.addProperty("project", project);
        data.addProperty("description", description);
        data.addProperty("name", userName);
        data.addProperty("mobileNo", mobileNo);
        data.addProperty("emailId", emailId);

        Gson gson = GsonUtility.getInstance();
        String userDataJson = gson.toJson(data);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setProcessFunction("0");
        processModel.setProcessId("ADD_USER_TIME_SHEET");
        processModel.setProcessType("0");
        processModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "ADD_USER_TIME_SHEET", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * latt and longi are passed as strings. time is stored as the duration and PIN_LOCATION as the
     * pin-location flag, and neither is checked here. The beacon list is passed to the model as
     * given.
     */
    public static void updateLocationTrack(Context context, String locationId, String userId, String orgUserId, String orgId, String latt, String longi, List<BeaconDataModel.BeaconLocationModel> beaconLocationModel, int PIN_LOCATION, long time, String address, int distanceCovered,String trackTime) {
        final String encKey = UUID.randomUUID().toString();
        String publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.UpdateLocation dataObj = new OrgUserModel.UpdateLocation();
        dataObj.setOrgUserId(orgUserId);
        dataObj.setUserId(userId);
        dataObj.setLocationId(locationId);
        dataObj.setOrgId(orgId);
        dataObj.setLat(latt);
        dataObj.setLongi(longi);
        dataObj.setBeacon(beaconLocationModel);
        // The parameter named time is stored as the duration. It is a separate value from
        // trackTime, which is set as a string below.
        dataObj.setDuration(time);
        dataObj.setPinLocation(PIN_LOCATION);
        dataObj.setLocationName(address);
        dataObj.setTrackTime(trackTime);
        dataObj.setDistanceCovered(distanceCovered);

        String userDataJson = gson.toJson(dataObj);
        String encryptedMessage = AESUtility.encryptRequestMessage(userDataJson, encKey);

        String encryptedHash = generatingHashForSOS_SMS(context, encKey, encryptedMessage, reqId);

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encryptedKey);
        dataModel.setHash(encryptedHash);
        dataModel.setMessage(encryptedMessage);

        MainRequestProcessModel processModel = new MainRequestProcessModel();
        processModel.setData(dataModel);
        processModel.setProcessFunction("0");
        processModel.setProcessId("UPDATE_USER_LOC_TRACKING");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);
        // The task tag matches the process id, as in most methods here, so the response can be
        // told apart by that same string.
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "UPDATE_USER_LOC_TRACKING", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
