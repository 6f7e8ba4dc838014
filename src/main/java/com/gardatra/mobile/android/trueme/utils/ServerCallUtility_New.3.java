package com.gardatra.mobile.android.trueme.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.VisitorResourcesModel;
import com.gardatra.mobile.android.trueme.ui.RequestLockerActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPNewActivity;
import java.util.List;
import java.util.UUID;

/**
 * Static builders for encrypted server requests. Every method follows the same order: a random
 * key, the key encrypted with the stored public key, the header, the payload, the encrypted
 * payload, the hash, and then the envelope. Each sends its request asynchronously and returns
 * nothing, so the outcome is left to the task.
 */
public class ServerCallUtility_New {

    /**
     * Sends MARK_WEEKLY_OFF for one date, location and shift of an org user. The action only
     * routes the task and is not sent.
     */
    public static void markFutureWeeklyOff(Context context, String date, String locationId,
                                           int offStatus, String action, String shiftId,
                                           String orgUserId, String userId) {

        // A fresh random key is made for every call and never reused across requests. Only its
        // public-key encrypted form goes into the envelope; the plain key is handed to the task
        // instead.
        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        // The header has to exist before the hash is computed, because its request id is one of
        // the hash inputs.
        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("date", date);
        dataObj.addProperty("locationId", locationId);
        // offStatus goes out as a JSON number, not a string.
        dataObj.addProperty("offStatus", offStatus);
        dataObj.addProperty("shiftId", shiftId);
        dataObj.addProperty("orgUserId", orgUserId);
        dataObj.addProperty("userId", userId);
        // The payload is serialized on its own and then encrypted, so the outer JSON carries it
        // only as ciphertext.
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        // The hash ties together the per-call key, the ciphertext and this header's request id. It
        // must be computed after encryption, from the same header object that is sent. Changing
        // the message, the key or the header afterwards would leave the hash out of step with the
        // request.
        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        // Process function and type are "0" for every request in this class; only the process id
        // tells the requests apart.
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("MARK_WEEKLY_OFF");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        // The task is an inner class, so a throwaway outer instance is needed to create it.
        // Running on the thread pool executor lets several of these requests run at once instead
        // of queuing on AsyncTask's default serial executor. The caller's action goes to the task
        // and is not part of the payload.
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, action, null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public static void mergeDuplicateRecord(Context context, String action,
                                            String mobileNo, String countryCode,
                                            String emailId, String type,
                                            String userId) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);


        JsonObject dataObj = new JsonObject();
        // The country code is sent only together with a non-empty mobile number. A country code
        // passed with a null or empty number is dropped.
        if (mobileNo != null && !mobileNo.equals("")) {
            dataObj.addProperty("countryCode", countryCode);
            dataObj.addProperty("mobileNo", mobileNo);
        }
        dataObj.addProperty("userId", userId);
        dataObj.addProperty("type", type);
        // Null and empty email ids are treated the same and leave the field out.
        if (emailId != null && !emailId.equals("")){
            dataObj.addProperty("emailId", emailId);
        }
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("MERGE_DUPLICATE_RECORDS");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, action, null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sends VERIFY_APP_OTP with the OTP, the caller's request id, userId and type.
     */
    public static void verifyOTPRequestAddUser(Context context, String action,
                                               String otp, String type,
                                               String userId, String requestId) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);


        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("otp", otp);
        // This requestId belongs to the payload and is separate from the header's request id that
        // feeds the hash.
        dataObj.addProperty("requestId", requestId);
        dataObj.addProperty("userId", userId);
        dataObj.addProperty("type", type);
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("VERIFY_APP_OTP");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, action, null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sends CHECK_IN_VERIFICATION_DELAYED for one notification at one location, with the time it
     * was received and its source.
     */
    public static void checkInVerificationDelayed(Context context, String notificationId, String locationId,
                                                  String receivedOn, String source) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("notificationId", notificationId);
        dataObj.addProperty("locationId", locationId);
        dataObj.addProperty("receivedOn", receivedOn);
        // Status is fixed, so this method only ever reports a delayed check-in.
        dataObj.addProperty("status", "Delayed");
        dataObj.addProperty("source", source);
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("CHECK_IN_VERIFICATION_DELAYED");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        // Here the task action is the process id itself rather than a caller-supplied value. The
        // shift and locker requests below do the same.
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "CHECK_IN_VERIFICATION_DELAYED", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sends GET_USER_SHIFT_MASTER for one user at a location as of the effective date.
     */
    public static void getUserAndLocationShift(Context context, String userId, String orgUserId,
                                               String locationId, String effectiveDate) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("userId", userId);
        dataObj.addProperty("orgUserId", orgUserId);
        dataObj.addProperty("locationId", locationId);
        dataObj.addProperty("effectiveDate", effectiveDate);
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("GET_USER_SHIFT_MASTER");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "GET_USER_SHIFT_MASTER", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends GET_TEAM_SHIFT_MASTER. Unlike the single-user shift request, it carries no userId,
     * only the org user, location and effective date.
     */
    public static void getReportingManagerTeamShiftMaster(Context context, String orgUserId, String locationId, String effectiveDate) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("orgUserId", orgUserId);
        dataObj.addProperty("locationId", locationId);
        dataObj.addProperty("effectiveDate", effectiveDate);
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());

        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("GET_TEAM_SHIFT_MASTER");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "GET_TEAM_SHIFT_MASTER", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sends FETCH_AVAILABLE_LOCKER for one resource and zone at a location, within the from/to
     * window.
     */
    public static void getAvailableLocker(Context context, String locationId, String to, String from,
                                          int resourceId, String resourceZoneId) {
        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));
        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("to", to);
        dataObj.addProperty("locationId", locationId);
        dataObj.addProperty("from", from);
        // resourceId is sent as a JSON number while resourceZoneId stays a string.
        dataObj.addProperty("resourceId",resourceId);
        dataObj.addProperty("resourceZoneId",resourceZoneId);
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());
        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_AVAILABLE_LOCKER");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "FETCH_AVAILABLE_LOCKER", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends FETCH_AVAILABLE_LOCKER_V2 for a list of selected resources rather than a single
     * resource id.
     */
    public static void getAvailableLockerV2(Context context, String locationId, String to, String from,
                                            List<RequestLockerActivity.SelectedResource>  selectedResources) {
        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));
        RqHeaderModel mainHeader = getMainHeader(context);


        VisitorResourcesModel.FetchAllAvailableResource fetchAllAvailableResource = new VisitorResourcesModel.FetchAllAvailableResource();
        fetchAllAvailableResource.setLocationId(locationId);
        fetchAllAvailableResource.setFrom(from);
        fetchAllAvailableResource.setTo(to);
        fetchAllAvailableResource.setResourcetypes(selectedResources);


        // Unlike the JsonObject payloads, this one is serialized from a model object. Its JSON
        // field names therefore follow that model's Gson mapping, not literal keys in this method.
        String message = GsonUtility.getInstance().toJson(fetchAllAvailableResource);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());
        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_AVAILABLE_LOCKER_V2");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "FETCH_AVAILABLE_LOCKER_V2", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Builds the same payload as getAvailableLockerV2; only the process id and task action differ.
     */
    public static void getAvailableLockerV3(Context context, String locationId, String to, String from,
                                            List<RequestLockerActivity.SelectedResource>  selectedResources) {
        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));
        RqHeaderModel mainHeader = getMainHeader(context);


        VisitorResourcesModel.FetchAllAvailableResource fetchAllAvailableResource = new VisitorResourcesModel.FetchAllAvailableResource();
        fetchAllAvailableResource.setLocationId(locationId);
        fetchAllAvailableResource.setFrom(from);
        fetchAllAvailableResource.setTo(to);
        fetchAllAvailableResource.setResourcetypes(selectedResources);


        String message = GsonUtility.getInstance().toJson(fetchAllAvailableResource);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());
        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_AVAILABLE_LOCKER_V3");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "FETCH_AVAILABLE_LOCKER_V3", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends under FETCH_AVAILABLE_LOCKER_V3, the same process id and task action that
     * getAvailableLockerV3 uses.
     */
    public static void getAvailableLockerNewV3(Context context, String locationId, String to, String from,
                                            List<ShowLockerAPNewActivity.SelectedResource>  selectedResources) {
        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));
        RqHeaderModel mainHeader = getMainHeader(context);

        VisitorResourcesModel.FetchAllAvailableResource fetchAllAvailableResource = new VisitorResourcesModel.FetchAllAvailableResource();
        fetchAllAvailableResource.setLocationId(locationId);
        fetchAllAvailableResource.setFrom(from);
        fetchAllAvailableResource.setTo(to);

        String message = GsonUtility.getInstance().toJson(fetchAllAvailableResource);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());
        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_AVAILABLE_LOCKER_V3");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "FETCH_AVAILABLE_LOCKER_V3", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Same payload shape as getAvailableLocker, sent under FETCH_AVAILABLE_LOCKER_V4.
     */
    public static void getAvailableLockerV4(Context context, String locationId, String to, String from,
                                            int resourceId, String resourceZoneId) {
        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));
        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("to", to);
        dataObj.addProperty("locationId", locationId);
        dataObj.addProperty("from", from);
        dataObj.addProperty("resourceId",resourceId);
        dataObj.addProperty("resourceZoneId",resourceZoneId);
        String message = GsonUtility.getInstance().toJson(dataObj);
        String encMessage = AESUtility.encryptRequestMessage(message, key);

        String hash = generatingHashForSOS_SMS(context, key, encMessage, mainHeader.getRequestId());
        MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setEncKey(encKeyData);
        dataModel.setHash(hash);
        dataModel.setMessage(encMessage);

        //Process Data
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_AVAILABLE_LOCKER_V4");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "FETCH_AVAILABLE_LOCKER_V4", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
