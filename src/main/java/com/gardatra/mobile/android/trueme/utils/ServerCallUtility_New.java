package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.models.Gcm_RqModel;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.ScanQrCodeModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.UpdateBankInfoModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import java.util.List;
import java.util.UUID;

/**
 * Sends app requests to the server. Most methods build the same envelope. A fresh UUID string
 * serves as the AES key for one request only. That key is wrapped with the stored public key and
 * goes out as encKey. The JSON body is encrypted with the raw key and goes out as message. The
 * hash covers the raw key, the ciphertext and the header's request id. The header and one process
 * (function "0", type "0") are serialized and handed to SendTransReqTask together with the raw
 * key.
 */
public class ServerCallUtility_New {

    private boolean isAlertShowing = false;

    /**
     * Convenience overload with no transaction id. The task receives null for it.
     */
    public static void sendRequest(Context context, String processId, MainRequestProcessModel mainRequestModel) {
        sendRequest(context, processId, mainRequestModel, null);
    }

    /**
     * Generic encrypted send. The header is built first because encryptMessage needs its request
     * id.
     */
    public static void sendRequest(final Context context, String processId, MainRequestProcessModel mainRequestModel, String transId) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        // This raw key goes both into encryptMessage and to the task, so both use the same key for
        // this request.
        String encKey = UUID.randomUUID().toString();

        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestModel, rqHeaderModel.getRequestId());

        // transId is passed through unchanged and may be null.
        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, transId, encKey, finalTransInfoModel);
    }

    /**
     * Sends the event as UPDATE_EVENT. It follows the same steps as updateVisitorOutFlag,
     * sendUpdateEventRequest and sendLeaveRequest, which differ only in the process name.
     */
    public static void sendEventRequest(final Context context, String processId, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        // The header's request id is recorded against the event id before sending. encryptMessage
        // is given the same id, so the stored entry and the encrypted payload refer to one
        // request.
        final String transId = rqHeaderModel.getRequestId();
        addReqToPref(context, transId, appEventBean.getId());

        String appEventStr = ObjectToJsonUtility.getJsonString(appEventBean);

        MainRequestProcessModel mainRequestProcessModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "UPDATE_EVENT", "0", "0", appEventStr);

        String encKey = UUID.randomUUID().toString();

        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestProcessModel, transId);

        // transId stays null for the task. The request id is linked to the event only through the
        // entry added by addReqToPref above.
        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, null, encKey, finalTransInfoModel);
    }

    /**
     * Same steps as sendEventRequest, sent as UPDATE_VISITOR_CHECKOUT_FLAG.
     */
    public static void updateVisitorOutFlag(final Context context, String processId, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        final String transId = rqHeaderModel.getRequestId();
        addReqToPref(context, transId, appEventBean.getId());

        String appEventStr = ObjectToJsonUtility.getJsonString(appEventBean);

        MainRequestProcessModel mainRequestProcessModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "UPDATE_VISITOR_CHECKOUT_FLAG", "0", "0", appEventStr);

        String encKey = UUID.randomUUID().toString();

        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestProcessModel, transId);

        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, null, encKey, finalTransInfoModel);
    }

    /**
     * Same steps as sendEventRequest, sent as UPDATE_APPEVENT_STATUS.
     */
    public static void sendUpdateEventRequest(Context context, String processId, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        final String transId = rqHeaderModel.getRequestId();
        addReqToPref(context, transId, appEventBean.getId());

        String appEventStr = ObjectToJsonUtility.getJsonString(appEventBean);

        MainRequestProcessModel mainRequestProcessModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "UPDATE_APPEVENT_STATUS", "0", "0", appEventStr);

        String encKey = UUID.randomUUID().toString();

        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestProcessModel, transId);

        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, null, encKey, finalTransInfoModel);
    }

    /**
     * Same steps as sendEventRequest, sent as UPDATE_LEAVE_EVENT.
     */
    public static void sendLeaveRequest(Context context, String processId, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        final String transId = rqHeaderModel.getRequestId();
        addReqToPref(context, transId, appEventBean.getId());

        String appEventStr = ObjectToJsonUtility.getJsonString(appEventBean);

        MainRequestProcessModel mainRequestProcessModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "UPDATE_LEAVE_EVENT", "0", "0", appEventStr);

        String encKey = UUID.randomUUID().toString();

        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestProcessModel, transId);

        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, null, encKey, finalTransInfoModel);
    }

    /**
     * Unlike the other requests, this one is not encrypted. Header and process are serialized as
     * plain JSON, and the task gets no key.
     */
    public static void sendGcmRequest(Context context, String processId, Gcm_RqModel.Gcm_RqProcessModel rqProcessModel) {
        Gcm_RqModel gcm_rqModel = new Gcm_RqModel();
        gcm_rqModel.setHeader(getMainHeader(context));
        gcm_rqModel.setRequestProcesses(rqProcessModel);

        String jsonMessage = GsonUtility.getInstance().toJson(gcm_rqModel);
        // THREAD_POOL_EXECUTOR lets this task run alongside other requests instead of queuing
        // behind them on the serial default executor.
        new ServerCallUtility_New().new SendTransReqTask(jsonMessage, context, processId, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void sendScanQrCodeResult(Context context, String scannedCode, String lat, String lng) {
        User_RqProcessDataMessageModel userModel = DbUtility.getAppUser(context);

        // A new key per scan, so no two scan requests share encryption.
        String aesKey = UUID.randomUUID().toString();

        String encCode = AESUtility.encryptEncKey(aesKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        String transId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();

        ScanQrCodeModel scanQrCodeModel = new ScanQrCodeModel();
        scanQrCodeModel.setQr(scannedCode);
        scanQrCodeModel.setUserId(userModel.getId());
        // The source tag is fixed for scans started from this method.
        scanQrCodeModel.setSrc("scan_a");
        scanQrCodeModel.setLat(lat);
        scanQrCodeModel.setLng(lng);
        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(scanQrCodeModel), aesKey);

        String hash = generatingHashForSOS_SMS(context, aesKey, encryptedMessage, transId);

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encCode);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ACCESS_QR");
        mainRequestProcessModel.setProcessType("0");

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonMessage = gson.toJson(requestModel);

        // This goes through ServerCallForScanQr's task type rather than this class's, always under
        // the process id "ACCESS_QR". The raw aesKey is passed along and never placed in the
        // request body.
        new ServerCallForScanQr().new SendTransReqTask(jsonMessage, context, "ACCESS_QR", null, aesKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests an OTP. The caller's processId is used only for the task, while the request itself
     * always says REQUEST_APP_OTP.
     */
    public static void generateOTPRequestAddUser(Context context, String processId, String mobileNo, String countryCode, String hashKey, String emailId, String type, String userId) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        // countryCode and mobileNo are sent only as a pair. If countryCode is empty, mobileNo is
        // dropped even when it is set. countryCode and emailId must not be null, because equals is
        // called on them.
        if (!countryCode.equals("")) {
            jsonObject.addProperty("countryCode", countryCode);
            jsonObject.addProperty("mobileNo", mobileNo);
        }
        // hashKey, userId and type are always added, whatever their values.
        jsonObject.addProperty("hashKey", hashKey);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("type", type);
        if (!emailId.equals("")) {
            jsonObject.addProperty("emailId", emailId);
        }
        Gson gson = GsonUtility.getInstance();
        // Despite the name, this holds the encrypted JSON body, and it is what goes out as
        // message, not as encKey.
        String encrypedKey = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);
        // The hash must use the request id of the same header set on the request below. Building a
        // second header would give a different id, and the hash would no longer match the one
        // sent.
        String hashedVal = generatingHashForSOS_SMS(context, aesEncKey, encrypedKey, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hashedVal);
        mainRequestDataModel.setMessage(encrypedKey);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("REQUEST_APP_OTP");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonMessage = gson.toJson(requestModel);

        new ServerCallUtility_New().new SendTransReqTask(jsonMessage, context, processId, null, aesEncKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public static void updateUserPersonalDetails(Context context, String orgUserId, String userId, String locId, String gender, String maritalStatus, String PAN, String aadhaar, String PFNumber, String UANNumber) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orgUserId", orgUserId);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("locationId", locId);
        // Each optional field is added only when it is non-empty, so an empty string leaves the
        // key out of the body entirely. All six optional arguments must be non-null, because
        // equals is called on each.
        if (!gender.equals("")) {
            jsonObject.addProperty("gender", gender);
        }
        if (!maritalStatus.equals("")) {
            // The key is sent as "martialStatus". Changing the spelling changes the JSON the
            // server receives.
            jsonObject.addProperty("martialStatus", maritalStatus);
        }
        if (!PAN.equals("")) {
            jsonObject.addProperty("panNo", PAN);
        }
        if (!aadhaar.equals("")) {
            jsonObject.addProperty("aadhaarNo", aadhaar);
        }
        if (!PFNumber.equals("")) {
            jsonObject.addProperty("pfNo", PFNumber);
        }
        if (!UANNumber.equals("")) {
            jsonObject.addProperty("uanNo", UANNumber);
        }

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("UPDATE_ORGUSER_PERSONAL_INFO");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        // SendTransReqTask is an inner class, so an outer instance is needed to create it. A new
        // one is made per call and nothing is shared between requests.
        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "UPDATE_ORGUSER_PERSONAL_INFO", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * The bank list is serialized whole inside UpdateBankInfoModel, so every entry in the list is
     * sent in one request.
     */
    public static void updateUserBankDetails(Context context, String orgUserId, String userId, String locId, List<OrgUserModel.BankInfo> bankList) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        UpdateBankInfoModel updateBankInfoModel = new UpdateBankInfoModel();
        updateBankInfoModel.setOrgUserId(orgUserId);
        updateBankInfoModel.setUserId(userId);
        updateBankInfoModel.setLocationId(locId);
        updateBankInfoModel.setBankInfo(bankList);

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(updateBankInfoModel), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("UPDATE_BANK_DETAILS");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        // The task is labelled with this id, while the request body carries UPDATE_BANK_DETAILS.
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "UPDATE_ORGUSER_PERSONAL_INFO", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends the whole org user model, including its header, encrypted as the message body.
     */
    public static void updateOrgUserDetails(Context context, OrgUserModel model) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        String modNo = String.valueOf(Integer.parseInt(model.getHeader().getModificationNo() + "1"));
        // This changes the caller's model in place before it is serialized, so the caller keeps
        // the new modification number. A value that does not parse as an int throws
        // NumberFormatException before anything is sent.
        model.getHeader().setModificationNo(modNo);

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(model), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("UPDATE_ORG_USER");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "UPDATE_ORG_USER", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The body holds only id and locationId. It is sent as ATTENDANCE_MARK_ABSENT.
     */
    public static void markAttendanceAbsent(Context context, String id, String locId) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locId);

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ATTENDANCE_MARK_ABSENT");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "ATTENDANCE_MARK_ABSENT", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The body is identical to addAccessRemark's. Only the process id tells the two apart.
     */
    public static void addUserRemark(Context context, String id, String locId, String remark) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locId);
        jsonObject.addProperty("remark", remark);

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ADD_ATTENDANCE_REMARK");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "ADD_ATTENDANCE_REMARK", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The body is identical to addUserRemark's, sent as ADD_ACCESS_DETAILS_REMARK.
     */
    public static void addAccessRemark(Context context, String id, String locId, String remark) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locId);
        jsonObject.addProperty("remark", remark);

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ADD_ACCESS_DETAILS_REMARK");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "ADD_ACCESS_DETAILS_REMARK", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * payDays is sent as a JSON string, not a number, exactly as the caller passes it.
     */
    public static void addOnPayDays(Context context, String id, String locId, String payDays) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locId);
        jsonObject.addProperty("addOnPayDays", payDays);

        Gson gson = GsonUtility.getInstance();

        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);

        String hash = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();

        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ADD_ATTENDANCE_PAY_DAYS");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(mainRequestDataModel);

        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String sendString = gson.toJson(requestModel);

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "ADD_ATTENDANCE_PAY_DAYS", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

}
