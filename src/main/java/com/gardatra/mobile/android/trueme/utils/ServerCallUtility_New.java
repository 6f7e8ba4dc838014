/*
 * Builds encrypted JSON requests for the app's transaction server, posts them with OkHttp, and
 * hands each reply back to the calling Context, which acts as a ResponseListener. Most public
 * senders follow one path: getMainHeader makes a header with a fresh request id, a random UUID key
 * encrypts the payload and is itself encrypted with the stored public key, and a hash ties the
 * ciphertext to the auth id and that request id. The envelope is serialized and given to
 * SendTransReqTask, together with a type tag and the plain key so the reply can be decrypted. The
 * task picks the endpoint from the tag and enqueues the call. On reply it first checks error codes
 * that can trigger an event refetch, a re-registration alert, a certificate prompt or the splash
 * screen, and then forwards the body under a tag derived from the type. Some senders hand off to
 * ServerCallForScanQr instead, the device and gcm paths send the caller's model unencrypted, and
 * certificate fetches use a separate body-less GET task.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.constants.AppConstants;
import com.gardatra.mobile.android.trueme.models.AccessFaceModel;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.Device_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.Device_RsModel;
import com.gardatra.mobile.android.trueme.models.DualAuthActionModel;
import com.gardatra.mobile.android.trueme.models.EmergencyContactModel;
import com.gardatra.mobile.android.trueme.models.ExitMapModel;
import com.gardatra.mobile.android.trueme.models.Gcm_RqModel;
import com.gardatra.mobile.android.trueme.models.Gcm_RsModel;
import com.gardatra.mobile.android.trueme.models.GetCityModel;
import com.gardatra.mobile.android.trueme.models.GetOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.PassConfigModel;
import com.gardatra.mobile.android.trueme.models.RegisterFaceModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.ScanQrCodeModel;
import com.gardatra.mobile.android.trueme.models.SendSOSModel;
import com.gardatra.mobile.android.trueme.models.SendSOS_DataMessagingBean;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.SubmitLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.UpcomingEventModel;
import com.gardatra.mobile.android.trueme.models.UpdateBankInfoModel;
import com.gardatra.mobile.android.trueme.models.UpdateDocModel;
import com.gardatra.mobile.android.trueme.models.UserDocModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.VisitorResourcesModel;
import com.gardatra.mobile.android.trueme.ui.RequestLockerActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPNewActivity;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.PublicKey;
import java.util.List;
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

import org.json.JSONObject;

public class ServerCallUtility_New {

    /**
     * Shared by every SendTransReqTask in the process. It is set when an error alert is posted and
     * cleared only by that alert's Ok button. While it is true, claimAlert refuses, so a second
     * 10006 reply cannot post another re-registration dialog on top of the first. volatile makes a
     * write from one OkHttp callback thread visible to callbacks running on other threads.
     */
    private static volatile boolean isAlertShowing = false;

    /**
     * Atomic test-and-set on isAlertShowing. Because the method is synchronized, when two replies
     * arrive together on different OkHttp threads and the flag starts false, exactly one caller
     * gets true and the other gets false. The flag is not cleared here; the winner's dialog clears
     * it when the user presses Ok.
     */
    private static synchronized boolean claimAlert() {
        if (isAlertShowing) {
            return false;
        }
        isAlertShowing = true;
        return true;
    }

    /**
     * Convenience overload that passes no transaction id, so the task's fileName slot is null. Of
     * the reply paths, only the getUser tags read that slot.
     */
    public static void sendRequest(Context context, String processId, MainRequestProcessModel mainRequestModel) {
        sendRequest(context, processId, mainRequestModel, null);
    }

    /**
     * Unlike the hand-built senders below, this takes a process model whose data message is still
     * plain text. encryptMessage encrypts it in place with a fresh key and this header's request
     * id, so the hash matches the header that is sent. transId travels as the task's fileName, not
     * as the request id.
     */
    public static void sendRequest(final Context context, String processId, MainRequestProcessModel mainRequestModel, String transId) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        // The plain random key. encryptMessage encrypts it for the server, and the task keeps the
        // plain value so the listener can decrypt the reply with it.
        String encKey = UUID.randomUUID().toString();

        // Modifies and returns the very object the caller passed in, so after this call the
        // caller's model holds ciphertext, the encrypted key and the hash instead of the plain
        // message.
        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestModel, rqHeaderModel.getRequestId());

        // A throwaway outer instance is needed only because createAndSendTransRequests and
        // SendTransReqTask are instance members.
        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, transId, encKey, finalTransInfoModel);
    }

    /**
     * Sends an app event update with inner process id UPDATE_EVENT. The header's request id
     * doubles as the transaction id: it is stored in preferences against the event id before
     * sending and used for the hash. processId becomes the reply tag, and the fileName slot stays
     * null.
     */
    public static void sendEventRequest(final Context context, String processId, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        // Taken from this same header so that the hash built in encryptMessage and the header sent
        // with it carry one and the same request id.
        final String transId = rqHeaderModel.getRequestId();
        // Records request id to event id in preferences, but only when nothing is stored under
        // that key yet. The key is a new UUID, so the first value written is the one kept.
        addReqToPref(context, transId, appEventBean.getId());

        // The whole event bean becomes the plain message, serialized through ObjectToJsonUtility
        // rather than the shared Gson instance used by the other senders.
        String appEventStr = ObjectToJsonUtility.getJsonString(appEventBean);

        MainRequestProcessModel mainRequestProcessModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "UPDATE_EVENT", "0", "0", appEventStr);

        String encKey = UUID.randomUUID().toString();

        MainRequestProcessModel finalTransInfoModel = encryptMessage(context, encKey, mainRequestProcessModel, transId);

        // Passes null as fileName even though a transaction id exists; that id is already recorded
        // in preferences and carried in the header.
        new ServerCallUtility_New().createAndSendTransRequests(context, rqHeaderModel, processId, null, encKey, finalTransInfoModel);
    }

    /**
     * Same steps as sendEventRequest, differing only in the inner process id
     * UPDATE_VISITOR_CHECKOUT_FLAG; the reply arrives under the caller's processId.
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
     * Same steps with inner process id UPDATE_APPEVENT_STATUS. If the caller also uses that string
     * as processId, a 21002 error reply makes onResponse call getAppEvent instead of forwarding
     * the reply, because that tag is treated like "event".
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
     * Same steps with inner process id UPDATE_LEAVE_EVENT; the process id is the only difference
     * among the four event senders.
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
     * Sends the caller's gcm process model without any encryption. No random key is made, so
     * encKey reaches the listener as null. If processId is "gcm", the task posts to the older
     * endpoint and isNewVersionAvailable parses the reply as Gcm_RsModel.
     */
    public static void sendGcmRequest(Context context, String processId, Gcm_RqModel.Gcm_RqProcessModel rqProcessModel) {
        Gcm_RqModel gcm_rqModel = new Gcm_RqModel();
        gcm_rqModel.setHeader(getMainHeader(context));
        gcm_rqModel.setRequestProcesses(rqProcessModel);

        String jsonMessage = GsonUtility.getInstance().toJson(gcm_rqModel);
        // The null key is passed on unchanged to the listener; the gcm success case forwards the
        // raw body under the tag "gcm".
        new ServerCallUtility_New().new SendTransReqTask(jsonMessage, context, processId, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reports a scanned QR code under process ACCESS_QR. The payload carries the code, the stored
     * app user's id, source scan_a and the caller's coordinates. The task belongs to
     * ServerCallForScanQr, so that class handles the reply rather than SendTransReqTask here.
     */
    public static void sendScanQrCodeResult(Context context, String scannedCode, String lat, String lng) {
        User_RqProcessDataMessageModel userModel = DbUtility.getAppUser(context);

        String aesKey = UUID.randomUUID().toString();

        // The server receives only this RSA-style wrapped form of the key, encrypted with the
        // stored public key. The plain aesKey stays on the device for the message and the reply.
        String encCode = AESUtility.encryptEncKey(aesKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        String transId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();

        ScanQrCodeModel scanQrCodeModel = new ScanQrCodeModel();
        scanQrCodeModel.setQr(scannedCode);
        scanQrCodeModel.setUserId(userModel.getId());
        scanQrCodeModel.setSrc("scan_a");
        scanQrCodeModel.setLat(lat);
        scanQrCodeModel.setLng(lng);
        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(scanQrCodeModel), aesKey);

        // Despite its name, this helper is the common request hash over ciphertext, auth id and
        // request id. It must use the request id of the header that is sent below, or the two will
        // disagree.
        String hash = generatingHashForSOS_SMS(context, aesKey, encryptedMessage, transId);

        // The data block carries three parts: the encrypted random key, the hash and the
        // ciphertext. All three must come from one random key and one request id.
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encCode);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encryptedMessage);

        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        // Every hand-built envelope in this class sets process function and type to the literal
        // "0"; only the process id varies between senders.
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ACCESS_QR");
        mainRequestProcessModel.setProcessType("0");

        // The outer envelope joins the header to the process; its request id is the one hashed
        // above.
        MainRequestModel requestModel = new MainRequestModel();
        requestModel.setHeader(rqHeaderModel);
        requestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonMessage = gson.toJson(requestModel);

        // Tagged ACCESS_QR and given the plain key, so whoever handles the reply can decrypt it.
        new ServerCallForScanQr().new SendTransReqTask(jsonMessage, context, "ACCESS_QR", null, aesKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests an OTP under process REQUEST_APP_OTP; the reply tag is the caller's processId.
     * countryCode and emailId must be non-null, since equals is called on them. An empty
     * countryCode drops both countryCode and mobileNo from the payload, and an empty emailId drops
     * emailId.
     */
    public static void generateOTPRequestAddUser(Context context, String processId, String mobileNo, String countryCode, String hashKey, String emailId, String type, String userId) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        // The presence test is on countryCode, not mobileNo. Example: countryCode "+1" and an
        // empty emailId give a payload with countryCode, mobileNo, hashKey, userId and type but no
        // emailId.
        if (!countryCode.equals("")) {
            jsonObject.addProperty("countryCode", countryCode);
            jsonObject.addProperty("mobileNo", mobileNo);
        }
        jsonObject.addProperty("hashKey", hashKey);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("type", type);
        if (!emailId.equals("")) {
            jsonObject.addProperty("emailId", emailId);
        }
        Gson gson = GsonUtility.getInstance();
        String encryptedMessage = AESUtility.encryptRequestMessage(gson.toJson(jsonObject), aesEncKey);
        // The hash covers the ciphertext, not the plain JSON, together with this header's request
        // id.
        String hashedVal = generatingHashForSOS_SMS(context, aesEncKey, encryptedMessage, rqHeaderModel.getRequestId());

        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hashedVal);
        mainRequestDataModel.setMessage(encryptedMessage);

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

    /**
     * Updates personal details under UPDATE_ORGUSER_PERSONAL_INFO. orgUserId, userId and
     * locationId are always sent; each of the six optional fields is added only when non-empty, so
     * an empty string leaves that field out of the payload. All six must be non-null because
     * equals is called on them.
     */
    public static void updateUserPersonalDetails(Context context, String orgUserId, String userId, String locId, String gender, String maritalStatus, String PAN, String aadhaar, String PFNumber, String UANNumber) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orgUserId", orgUserId);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("locationId", locId);
        if (!gender.equals("")) {
            jsonObject.addProperty("gender", gender);
        }
        if (!maritalStatus.equals("")) {
            // The payload key is martialStatus, as written here, not the parameter name.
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

        ServerCallUtility_New sendProductAdToServer = new ServerCallUtility_New();
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "UPDATE_ORGUSER_PERSONAL_INFO", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Sends the whole bank list as one UpdateBankInfoModel under process UPDATE_BANK_DETAILS. The
     * task tag is UPDATE_ORGUSER_PERSONAL_INFO, the same as updateUserPersonalDetails, so replies
     * to both calls reach the listener under one tag.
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
        ServerCallUtility_New.SendTransReqTask sendTransReqTask = sendProductAdToServer.new SendTransReqTask(sendString, context, "UPDATE_ORGUSER_PERSONAL_INFO", null, aesEncKey);
        sendTransReqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends the caller's full OrgUserModel, serialized after its header is changed, under process
     * and tag UPDATE_ORG_USER.
     */
    public static void updateOrgUserDetails(Context context, OrgUserModel model) {
        String aesEncKey = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(aesEncKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        // Bumps the modification number by one, changing the caller's object too. Example: "4"
        // becomes "5". A null or non-numeric value makes parseInt throw NumberFormatException
        // before anything is sent, and Integer.MAX_VALUE wraps around to a negative number.
        String modNo = String.valueOf(Integer.parseInt(model.getHeader().getModificationNo()) + 1);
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
     * Marks an attendance record absent; the payload is only the record id and location id,
     * process and tag ATTENDANCE_MARK_ABSENT. No reply case names this tag, so success reaches the
     * listener through the default branch and a network failure arrives with an empty tag.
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
     * Adds free-text remark to an attendance record; id, location and remark are sent as given.
     * Success reaches the listener as ADD_ATTENDANCE_REMARK; a network failure has no named case,
     * so its tag is empty.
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
     * Same payload shape as addUserRemark, but with process and tag ADD_ACCESS_DETAILS_REMARK,
     * which has its own success case and, on failure, falls to the empty tag.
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
     * Sends the extra pay days as the string given, under the key addOnPayDays; nothing here
     * checks that it is numeric. The tag ADD_ATTENDANCE_PAY_DAYS has no named case, so success
     * arrives under that tag through the default branch.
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


    /**
     * Records a supervisor check-in or check-out time under ADD_SUPERVISOR_IN_OUT. inOroutTime is
     * sent under the key inOutTime; source and remark go through as given.
     */
    public static void addSuperVisorCheckInOut(Context context, String id, String locationId, String inOroutTime, String source, String remark) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("inOutTime", inOroutTime);
        jsonObject.addProperty("source", source);
        jsonObject.addProperty("remark", remark);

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
        requestProcess.setProcessId("ADD_SUPERVISOR_IN_OUT");
        requestProcess.setProcessType("0");
        requestProcess.setData(data);


        MainRequestModel mainRequest = new MainRequestModel();
        mainRequest.setHeader(rqHeaderModel);
        mainRequest.setRequestProcesses(requestProcess);

        String verifyFace = gson.toJson(mainRequest);

        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        serverCallUtility.new SendTransReqTask(verifyFace, context, "ADD_SUPERVISOR_IN_OUT", null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Asks for the location tracking summary of one org user. The tag
     * FETCH_USER_LOC_TRACKING_SUMMARY has no named case, so success arrives under that tag and a
     * network failure under the empty tag.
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
     * Dated form of fetchTrackingSummary: adds date and uses process and tag
     * FETCH_USER_LOC_TRACKING_SUMMARY_V1, so its replies can be told apart from the undated call
     * by tag.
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
     * Sends a face sample for verification at an access point. tryCount is a JSON number; message,
     * locationId and accessId are strings.
     */
    public static void sendVerifyFaceRequest(Context context, String message, String locationId, String accessId, int tryCount) {

        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message", message);
        jsonObject.addProperty("locationId", locationId);
        jsonObject.addProperty("accessId", accessId);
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
     * Releases one access-point mapping under RELIEVE_AP_MAPPING; the payload holds only
     * apMappingId.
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
     * Fetches visitor resources for a list of ids in one location; the whole id list goes in a
     * single request under GET_VISITOR_RESOURCES.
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
     * Asks the server to generate the salary slip of one month under GEN_SALARY_SLIP. month is a
     * string sent unchanged, so its format is up to the caller.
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
     * Fetches one org user's salary master under FETCH_EMP_SALARY_MASTER; the payload is the user,
     * org user and location ids.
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
     * Sends the shift list under UPDATE_SHIFT_MASTER. A failure reaches the listener as
     * UPDATE_SHIFT_FAILURE; success has no named case, so the default branch forwards it as
     * UPDATE_SHIFT_MASTER.
     */
    public static void editShiftForUser(Context context, List<ShiftMasterModel.ShiftMaster> shiftMasterList) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);

        Gson gson = GsonUtility.getInstance();


        // The list itself is serialized, so the message is a bare JSON array with no wrapping
        // object.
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
     * Updates one attendance record. userId is sent under the key id, and attendanceId is both the
     * payload's requestType and the task tag, so the reply reaches the listener under whatever
     * string the caller passes. A tag equal to one of the named cases, such as "event", would get
     * that case's special handling.
     */
    public static void updateAttendanceRecord(Context context, String userId, String locationId, String attendanceId) {
        final String encKey = UUID.randomUUID().toString();
        String eEnc = AESUtility.encryptEncKey(encKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = getMainHeader(context);


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", userId);
        jsonObject.addProperty("locationId", locationId);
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
        serverCallUtility.new SendTransReqTask(updateAttendanceRecord, context, attendanceId, null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sets an off status on one record under MARK_WEEKLY_OFF. offStatus is a JSON number;
     * attendanceId again serves as both requestType and reply tag.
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
        serverCallUtility.new SendTransReqTask(updateAttendanceRecord, context, attendanceId, null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Approves or rejects one record under ATTENDANCE_APPROVE_REJECT. attendanceApproval is a JSON
     * number, and attendanceId is both requestType and reply tag.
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
        serverCallUtility.new SendTransReqTask(updateAttendanceRecord, context, attendanceId, null,encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Marks a weekly off for a date under the same process id MARK_WEEKLY_OFF as setUserOffType,
     * but keyed by date, shift and user instead of a record id. action is not part of the payload;
     * it only chooses the reply tag.
     */
    public static void markFutureWeeklyOff(Context context, String date, String locationId,
                                           int offStatus, String action, String shiftId,
                                           String orgUserId, String userId) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("date", date);
        dataObj.addProperty("locationId", locationId);
        dataObj.addProperty("offStatus", offStatus);
        dataObj.addProperty("shiftId", shiftId);
        dataObj.addProperty("orgUserId", orgUserId);
        dataObj.addProperty("userId", userId);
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
        mainRequestProcessModel.setProcessId("MARK_WEEKLY_OFF");
        mainRequestProcessModel.setProcessType("0");
        mainRequestProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(mainHeader);
        mainRequestModel.setRequestProcesses(mainRequestProcessModel);

        String jsonStr = GsonUtility.getInstance().toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, action, null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Asks the server to merge duplicate user records under MERGE_DUPLICATE_RECORDS. Unlike
     * generateOTPRequestAddUser, the presence tests are on mobileNo and emailId and accept null.
     * action only sets the reply tag.
     */
    public static void mergeDuplicateRecord(Context context, String action,
                                            String mobileNo, String countryCode,
                                            String emailId, String type,
                                            String userId) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);


        JsonObject dataObj = new JsonObject();
        // A null or empty mobileNo drops both countryCode and mobileNo. Example: an empty mobileNo
        // and a non-empty emailId give a payload holding userId, type and emailId only.
        if (mobileNo != null && !mobileNo.equals("")) {
            dataObj.addProperty("countryCode", countryCode);
            dataObj.addProperty("mobileNo", mobileNo);
        }
        dataObj.addProperty("userId", userId);
        dataObj.addProperty("type", type);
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
     * Verifies an OTP under VERIFY_APP_OTP. The payload's requestId is the caller's value and is
     * not the fresh id in this header; only the header's id goes into the hash. action sets the
     * reply tag.
     */
    public static void verifyOTPRequestAddUser(Context context, String action,
                                               String otp, String type,
                                               String userId, String requestId) {

        String key = UUID.randomUUID().toString();
        String encKeyData = AESUtility.encryptEncKey(key, DbUtility.getPublicKey(context));

        RqHeaderModel mainHeader = getMainHeader(context);


        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("otp", otp);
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
     * Reports that a check-in verification notification was acted on late, under
     * CHECK_IN_VERIFICATION_DELAYED; this tag has no named reply case.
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
        // Fixed status value; the caller cannot choose another one through this method.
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
        new ServerCallUtility_New().new SendTransReqTask(jsonStr, context, "CHECK_IN_VERIFICATION_DELAYED", null, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fetches one user's shift master for an effective date under GET_USER_SHIFT_MASTER. Its reply
     * goes through the default branch; the SHIFT_MASTER case that saves shifts to the database is
     * a different tag.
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
     * Team form keyed by the manager's org user id, location and effective date, under
     * GET_TEAM_SHIFT_MASTER; no user id is sent.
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
     * Looks up free lockers for one resource and zone over a from/to window under
     * FETCH_AVAILABLE_LOCKER. resourceId is a JSON number, resourceZoneId a string, and both dates
     * are sent as given.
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
     * The V2 form sends a list of selected resource types, taken from
     * RequestLockerActivity.SelectedResource, instead of one resource id and zone.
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
     * Same request body as getAvailableLockerV2, with process and tag FETCH_AVAILABLE_LOCKER_V3.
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
     * Same process id and tag as getAvailableLockerV3, but the list comes from
     * ShowLockerAPNewActivity; replies to the two calls cannot be told apart by tag.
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
     * Same single-resource payload as getAvailableLocker, with process and tag
     * FETCH_AVAILABLE_LOCKER_V4.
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

    /**
     * Fetches one meeting room's details under FETCH_MEETING_ROOM_DETAIL; both outcomes use the
     * default reply handling.
     */
    public static void getMeetingRoomDetail(Context context, String meetingRoomId, String locationId) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("meetingRoomId", meetingRoomId);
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
        mainProcessModel.setProcessId("FETCH_MEETING_ROOM_DETAIL");
        mainProcessModel.setProcessType("0");
        mainProcessModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        new ServerCallUtility_New().new SendTransReqTask(rqJson, context, "FETCH_MEETING_ROOM_DETAIL", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests an OTP for an access point under MOBILE_REQUEST_OTP_V3. That tag does not equal the
     * MOBILE_REQUEST_OTP cases in the reply switches, so success arrives through the default
     * branch and a failure arrives with an empty tag.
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
        // Fixed OTP purpose for this call; only mobileNo, locationId and accessPtId come from the
        // caller.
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
     * Verifies the access-point OTP under MOBILE_VERIFY_OTP_V2. That tag likewise misses the
     * MOBILE_VERIFY_OTP cases, so success uses the default branch and failure the empty tag.
     */
    public static void verifyOTPForAccessPoint(Context context, String otp, String requestId) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        JsonObject object = new JsonObject();
        object.addProperty("otp", otp);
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
     * Sends user, org user and location ids under GET_REPORTING_MANAGER_OUTPASS.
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
     * Overload with a date. It switches to process and tag GET_REPORTING_MANAGER_OUTPASS_V2, so
     * the two overloads reply under different tags.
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
     * Books one access point for a user over a from/to window under CREATE_AP_MAPPING. accessNo,
     * resourceId and approvalRequired are JSON numbers; the other fields are strings sent as
     * given.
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
     * The V2 form books several access points in one request: the selected list, dates, ids and
     * note travel in one SetSelectedResource object. from becomes startDate and to becomes
     * endDate.
     */
    public static void createLockerApMappingV2(Context context, String userId, String to, String from,
                                               String orgUserId, String locationId, List<Sync_RqProcessResponseModel.AccessPointModel> selectedAp,
                                               String resourceNote) {
        String encKeyUUID = UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(encKeyUUID, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

        VisitorResourcesModel.SetSelectedResource object = new VisitorResourcesModel.SetSelectedResource();

        object.setLocationId(locationId);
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
     * Sends a face-based access attempt under ACCESS_FACE, with the stored user id, source scan_a
     * and the caller's location, error code and SMS request id. ServerCallForScanQr handles the
     * reply.
     */
    public static void sendAccessFaceRequest(Context context, String faceId, String serialNo, int accessNo,
                                             String lat, String lng, String smsRequestId, int errorCode) {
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
        // Client time in milliseconds since the epoch, sent as a decimal string.
        object.setTs(String.valueOf(System.currentTimeMillis()));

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
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, "ACCESS_FACE", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Remote access request: the kiosk id travels as the qr field with source remote, and the
     * process id is ACCESS_QR.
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
        mainProcessModel.setProcessId("ACCESS_QR");
        mainProcessModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(mainProcessModel);

        String rqJson = gson.toJson(mainRequestModel);
        // The task tag is REMOTE_ACCESS rather than the ACCESS_QR process id, so the reply is
        // handled under that tag by ServerCallForScanQr.
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, "REMOTE_ACCESS", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends an approver's answer to a dual-auth access under process ACCESS_QR. agcName goes as
     * qr, source is remote and approverStatus carries the caller's status value. The reply tag is
     * the caller's transId, and ServerCallForScanQr handles it.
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
        // Set to true on every call of this method, since only approvers send this request.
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
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, transId, null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Like sendRemoteRequest, but with source phone_bio and bioMetricType 2, under the same
     * ACCESS_QR process and REMOTE_ACCESS tag.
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
        new ServerCallForScanQr().new SendTransReqTask(rqJson, context, "REMOTE_ACCESS", null, encKeyUUID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the dual-auth log under FETCH_DUAL_AUTH_LOG. The tag DUAL_AUTH is forwarded
     * unchanged on success, and a failure arrives with the empty tag.
     */
    public static void sendDualAuthRequest(final Context context) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        // A freshly constructed model with no fields set; the identifying data for this call
        // travels in the header.
        Object dataObj = new ScanQrCodeModel();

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
        processModel.setProcessId("FETCH_DUAL_AUTH_LOG");
        processModel.setProcessType("0");

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "DUAL_AUTH", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Registers a face image, given as text in image, for a user at a location under
     * REGISTER_FACE; ServerCallForScanQr handles the reply.
     */
    public static void registerFaceRequest(Context context, String id, String locationId, String image) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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

        new ServerCallForScanQr().new SendTransReqTask(requestStr, context, "REGISTER_FACE", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Removes a registered face: the same RegisterFaceModel with no image set, process and tag
     * REMOVE_FACE.
     */
    public static void deleteFaceRequest(Context context, String id, String locationId) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
     * Fetches the exit map for an access point. On success the listener gets the tag EXIT_MAP, on
     * failure EXIT_MAP_FAILURE.
     */
    public static void getExitMap(Context context, String accessLevelNo, String serialNo, String locationId, List<Integer> accLvl) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        final RqHeaderModel rqHeaderModel = getMainHeader(context);
        String reqId = rqHeaderModel.getRequestId();
        Gson gson = GsonUtility.getInstance();
        ExitMapModel dataObj = new ExitMapModel();
        // accessLevelNo is optional: null or empty leaves accessNo unset, otherwise it must be a
        // decimal integer or parseInt throws before anything is sent. Example: "3" sets accessNo
        // to 3.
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
     * Searches org users in a location by filter text under FETCH_ORGUSER. A failure maps to
     * FETCH_ORG_USER_FAILURE, which has an extra underscore compared with the success tag.
     */
    public static void fetchOrgUser(Context context, String locationId, String filter) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
     * Fetches the current leave summary. On failure the tag is FETCH_LEAVE_FAILURE, not
     * FETCH_LEAVE_SUMMARY_FAILURE.
     */
    public static void fetchLeaveSummart(Context context, String locationId, String userId, String orgUserId) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
     * History form: adds month and year as numbers but keeps process and tag FETCH_LEAVE_SUMMARY,
     * so its replies share a tag with fetchLeaveSummart. The month and year values are not checked
     * here.
     */
    public static void fetchLeaveSummartHistory(Context context, String locationId, String userId, String orgUserId, int month, int year) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
     * Asks for one month's leave summary, identified also by summaryId, to be recalculated under
     * RECALCULATE_LEAVE_SUMMARY; both outcomes use the default reply handling.
     */
    public static void fetchLeaveSummartHistoryRecalculate(Context context, String locationId, String userId, String orgUserId, int month, int year, String summaryId) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
     * Fetches one user's time sheet for a date under FETCH_USER_TIME_SHEET; a failure reaches the
     * listener as FETCH_USER_TIME_SHEET_FAILURE.
     */
    public static void fetchTimeSheet(Context context, String locationId, String userId, String orgUserId, String formattedDate) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
        String encryptedKey = AESUtility.encryptEncKey(encKey, publicKey);

        RqHeaderModel rqHeaderModel = getMainHeader(context);

        JsonObject data = new JsonObject();
        data.addProperty("orgUserId", orgUserId);
        data.addProperty("userId", userId);
        data.addProperty("locationId", locationId);
        data.addProperty("date", formattedDate);
        // A new random UUID on every call, so two otherwise identical fetches still carry
        // different ids.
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
        processModel.setData(dataModel);

        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(processModel);
        String requestStr = gson.toJson(mainRequestModel);

        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "FETCH_USER_TIME_SHEET", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds a time sheet entry under ADD_USER_TIME_SHEET. The caller supplies the entry id and the
     * user's name, mobile number and email, all sent as given. A failure is reported as
     * FETCH_USER_TIME_SHEET_FAILURE, the tag a failed fetch also gets, while success uses the
     * default branch.
     */
    public static void addTimeSheet(Context context, String userName, String mobileNo, String emailId, String id, String locationId, String userId, String orgUserId, String formattedDate, String project, String task, String description) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
     * Uploads one tracked position and an optional beacon list under UPDATE_USER_LOC_TRACKING.
     * time is a long duration, PIN_LOCATION and distanceCovered are ints, and trackTime and
     * address are strings, all carried in one UpdateLocation object.
     */
    public static void updateLocationTrack(Context context, String locationId, String userId, String orgUserId, String orgId, String latt, String longi, List<BeaconDataModel.BeaconLocationModel> beaconLocationModel, int PIN_LOCATION, long time, String address, int distanceCovered,String trackTime) {
        final String encKey = UUID.randomUUID().toString();
        PublicKey publicKey = DbUtility.getPublicKey(context);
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
        new ServerCallUtility_New().new SendTransReqTask(requestStr, context, "UPDATE_USER_LOC_TRACKING", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /*
     * Builds and sends the server requests for location tracking, team attendance,
     * dashboard and QR access.
     */
    public static void updateDbLocationTrack(Context context, OrgUserModel.UpdateLocation updateLocation) {
        // Sends an already built UpdateLocation as is, under the same process id as
        // updateLocationTrack but tagged UPDATE_DB_LOCATION. A failure therefore reaches the
        // listener as UPDATE_DB_FAILURE and success arrives under UPDATE_DB_LOCATION.
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        // The caller's object is serialized without changes; nothing here fills in ids or the
        // time.
        String message = gson.toJson(updateLocation);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("UPDATE_USER_LOC_TRACKING");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "UPDATE_DB_LOCATION",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one page of tracked positions under FETCH_USER_LOC_TRACKING; page, limit and
     * pinLocation go through unchanged.
     */
    public static void fetchLocationTrack(Context context, String locationId, String userId, String orgUserId, String orgId,int page,int limit, int pinLocation) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.FetchLocation fetchLocation=new OrgUserModel.FetchLocation();
        fetchLocation.setOrgUserId(orgUserId);
        fetchLocation.setPinLocation(pinLocation);
        fetchLocation.setUserId(userId);
        fetchLocation.setLocationId(locationId);
        fetchLocation.setOrgId(orgId);
        fetchLocation.setPage(page);
        fetchLocation.setLimit(limit);


        String message = gson.toJson(fetchLocation);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_USER_LOC_TRACKING");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_USER_LOC_TRACKING",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as fetchLocationTrack plus start and end dates. The tag is the same, so the listener
     * cannot tell the two calls apart by tag.
     */
    public static void fetchLocationTrackWithDate(Context context, String locationId, String userId, String orgUserId, String orgId,int page,int limit,int pinLocation, String selectedStartDate, String selectedEndDate) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        OrgUserModel.FetchLocation fetchLocation=new OrgUserModel.FetchLocation();
        fetchLocation.setOrgUserId(orgUserId);
        fetchLocation.setPinLocation(pinLocation);
        fetchLocation.setUserId(userId);
        fetchLocation.setLocationId(locationId);
        fetchLocation.setOrgId(orgId);
        fetchLocation.setPage(page);
        fetchLocation.setLimit(limit);
        fetchLocation.setSelectedDate(selectedStartDate);
        fetchLocation.setSelectedEndDate(selectedEndDate);


        String message = gson.toJson(fetchLocation);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_USER_LOC_TRACKING");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_USER_LOC_TRACKING",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches team attendance with lastSynDate as given, under FETCH_TEAM_ATTENDANCE_V2. The reply
     * is renamed: success arrives as SYNC_FOR_MANAGER_TEAM and failure as
     * SYNC_FOR_MANAGER_TEAM_FAILURE.
     */
    public static void fetchTeamAttendance(Context context, String userId, String locationId, String lastSynDate, String orgUserId) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        TeamAttendanceModel.FetchAttendanceModel attendanceModel = new TeamAttendanceModel.FetchAttendanceModel();
        attendanceModel.setLastSynDate(lastSynDate);
        attendanceModel.setOrgUserId(orgUserId);
        attendanceModel.setLocationId(locationId);
        attendanceModel.setUserId(userId);
        String message = gson.toJson(attendanceModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_TEAM_ATTENDANCE_V2");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_TEAM_ATTENDANCE_V2",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fetches one employee's monthly attendance summary under FETCH_EMP_ATTENDANCE_SUMMARY; month
     * and year are passed to the model unchanged. A failure maps to
     * FETCH_EMP_ATTENDANCE_SUMMARY_FAILURE.
     */
    public static void fetchAttendanceSummaryModel(Context context, String userId, String locationId, String orgUserId, Integer month, Integer year) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        TeamAttendanceModel.FetchAttendanceSummaryModel attendanceSummaryModel = new TeamAttendanceModel.FetchAttendanceSummaryModel();
        attendanceSummaryModel.setOrgUserId(orgUserId);
        attendanceSummaryModel.setLocationId(locationId);
        attendanceSummaryModel.setUserId(userId);
        attendanceSummaryModel.setMonth(month);
        attendanceSummaryModel.setYear(year);
        String message = gson.toJson(attendanceSummaryModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_EMP_ATTENDANCE_SUMMARY");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_EMP_ATTENDANCE_SUMMARY",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches dashboard details for one user and date under FETCH_DASHBOARD_DETAILS; a failure
     * maps to FETCH_DASHBOARD_DETAILS_FAILURE.
     */
    public static void fetchDashboardDetailsModel(Context context, String userId, String locationId, String orgUserId,String date) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        TeamAttendanceModel.FetchDashboardDetailsModel dashboardDetailsModel = new TeamAttendanceModel.FetchDashboardDetailsModel();
        dashboardDetailsModel.setOrgUserId(orgUserId);
        dashboardDetailsModel.setLocationId(locationId);
        dashboardDetailsModel.setUserId(userId);
        dashboardDetailsModel.setDate(date);

        String message = gson.toJson(dashboardDetailsModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_DASHBOARD_DETAILS");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_DASHBOARD_DETAILS",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fetches recent access records, reusing the dashboard model with limit set and no org user
     * id. A failure maps to FETCH_USER_ACCESS_DETAILS_FAILURE.
     */
    public static void fetchAccessDetailsModel(Context context, String userId, String locationId, int limit, String date) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        TeamAttendanceModel.FetchDashboardDetailsModel dashboardDetailsModel = new TeamAttendanceModel.FetchDashboardDetailsModel();
        dashboardDetailsModel.setLocationId(locationId);
        dashboardDetailsModel.setUserId(userId);
        dashboardDetailsModel.setLimit(limit);
        dashboardDetailsModel.setDate(date);

        String message = gson.toJson(dashboardDetailsModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_USER_ACCESS_DETAILS");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_USER_ACCESS_DETAILS",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches a department's employee attendance for one date under
     * FETCH_DEPARTMENT_EMP_ATTENDANCE.
     */
    public static void fetchDepartmentEmployeeDetails(Context context, String departmentId, String locationId, String date,String filterData) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        TeamAttendanceModel.FetchDepartmentEmployeeDetailsModel dashboardDetailsModel = new TeamAttendanceModel.FetchDepartmentEmployeeDetailsModel();
        dashboardDetailsModel.setLocationId(locationId);
        dashboardDetailsModel.setDepartmentId(departmentId);
        dashboardDetailsModel.setDate(date);
        // The filter is set only when non-null and non-empty, so an empty filter leaves the
        // model's own default in place.
        if (filterData != null && !filterData.isEmpty()) {
            dashboardDetailsModel.setFilterData(filterData);
        }

        String message = gson.toJson(dashboardDetailsModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("FETCH_DEPARTMENT_EMP_ATTENDANCE");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "FETCH_DEPARTMENT_EMP_ATTENDANCE",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches verification records for a user and date; source is passed through.
     * GET_VERIFICATION_RECORDS has a named failure case but no success case, so success uses the
     * default branch.
     */
    public static void fetchRandomVerification(Context context, String userId, String locationId, String date, String orgUserId, String source) {
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        TeamAttendanceModel.FetchRandomVerificationModel verificationModel = new TeamAttendanceModel.FetchRandomVerificationModel();
        verificationModel.setDate(date);
        verificationModel.setOrgUserId(orgUserId);
        verificationModel.setLocationId(locationId);
        verificationModel.setUserId(userId);
        verificationModel.setSource(source);



        String message = gson.toJson(verificationModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("GET_VERIFICATION_RECORDS");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "GET_VERIFICATION_RECORDS",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the same ACCESS_QR envelope as sendScanQrCodeResult but without coordinates, and
     * returns the JSON instead of sending it. The caller supplies randomKey and must keep it to
     * decrypt any reply. The header's request id is fresh, so the returned JSON belongs to this
     * one call.
     */
    public static String sendScanQrCodeTest(Context context, String qrCode, String randomKey) {
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        ScanQrCodeModel scanQrCodeModel=new ScanQrCodeModel();
        scanQrCodeModel.setQr(qrCode);
        scanQrCodeModel.setUserId(appUser.getId());
        scanQrCodeModel.setSrc("scan_a");
        String message = gson.toJson(scanQrCodeModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("ACCESS_QR");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        // Nothing is sent here; the caller decides how and whether to post this string.
        return json;
    }

    /**
     * Asks for the org user's location URL; the payload holds only the user id. Reply tags are
     * renamed to LOCATION_URL on success and LOCATION_URL_FAILURE on failure.
     */
    public static void getLocationURL(Context context) {
        String randomKey= UUID.randomUUID().toString();
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        ScanQrCodeModel scanQrCodeModel=new ScanQrCodeModel();
        scanQrCodeModel.setUserId(appUser.getId());
        String message = gson.toJson(scanQrCodeModel);
        String encReq = AESUtility.encryptRequestMessage(message, randomKey);
        String hash = generatingHashForSOS_SMS(context, randomKey, encReq, reqId);
        MainRequestProcessModel.MainRequestDataModel mainRequestDataModel = new MainRequestProcessModel.MainRequestDataModel();
        mainRequestDataModel.setEncKey(encKey);
        mainRequestDataModel.setHash(hash);
        mainRequestDataModel.setMessage(encReq);
        MainRequestProcessModel mainRequestProcessModel = new MainRequestProcessModel();
        mainRequestProcessModel.setData(mainRequestDataModel);
        mainRequestProcessModel.setProcessFunction("0");
        mainRequestProcessModel.setProcessId("GET_ORG_USER_LOCATION_URL");
        mainRequestProcessModel.setProcessType("0");
        MainRequestModel model = new MainRequestModel();
        model.setHeader(header);
        model.setRequestProcesses(mainRequestProcessModel);
        String json = gson.toJson(model);
        new ServerCallUtility_New().new SendTransReqTask(json, context, "GET_ORG_USER_LOCATION_URL",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Common request hash used by nearly every sender here. Example: message "X", auth id "A" and
     * request id "R" hash the bytes of "XAR", taken in the platform default charset.
     */
    public static String generatingHashForSOS_SMS(Context context, String enckey, String message, String reqId) {
        // The order is fixed: ciphertext, then auth id, then request id. encryptMessage builds the
        // same string inline, so the two must change together.
        String hashVal = message + DbUtility.getAuthId(context) + reqId;
        return HashUtility.getHash(context, hashVal.getBytes());
    }

    /**
     * Fetches pass configuration for an office under GET_PASS_CONFIG. locationCode is sent as
     * subLocId. Unlike the MainRequestModel senders, this group wraps the process in
     * GetOrgLocationModel using setRequestProcess.
     */
    public static void getPassConfigOfOffice(Context context, String locationCode, String locationId) {
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);
        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        PassConfigModel model = new PassConfigModel();
        model.setLocationId(locationId);
        model.setSubLocId(locationCode);
        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        // GetOrgLocationModel is the envelope for this whole group of senders, including ones
        // whose payload has nothing to do with locations.
        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_PASS_CONFIG");
        requestProcess.setData(data);

        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(result, context, "GET_PASS_CONFIG", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the host's location, sub-location, org id, mobile number, country code and email under
     * CHECK_HOST_STATUS; a failure maps to CHECK_HOST_STATUS_FAILURE.
     */
    public static void checkRequestPassHostStatus(Context context, String locationCode, String locationId, String orgId, String mobileNo, String countryCode, String email) {
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);
        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        PassConfigModel.RequestPassHost model = new PassConfigModel.RequestPassHost();
        model.setLocationId(locationId);
        model.setSubLocId(locationCode);
        model.setCountryCode(countryCode);
        model.setOrgId(orgId);
        model.setMobileNo(mobileNo);
        model.setEmailId(email);

        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("CHECK_HOST_STATUS");
        requestProcess.setData(data);

        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);
        new ServerCallUtility_New().new SendTransReqTask(result, context, "CHECK_HOST_STATUS", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uploads a document under UPDATE_USER_DOC. The file travels as text in image, and the body is
     * a full document record with a new random id on every call.
     */
    public static void uploadDocument(Context context, String image, String userId, String docType) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        UpdateDocModel.UpdateDocDataBean requestParams = new UpdateDocModel.UpdateDocDataBean();
        requestParams.setDocType(docType);
        requestParams.setFileData(image);
        requestParams.setUserId(userId);


        UpdateDocModel.UpdateDocHeader header = new UpdateDocModel.UpdateDocHeader();
        // A new record always starts at modification 1, version 0, and deleted 0.
        header.setModificationNo(1);
        header.setVersionNo(0);

        UpdateDocModel model = new UpdateDocModel();
        model.setId(UUID.randomUUID().toString());
        model.setData(requestParams);
        model.setHeader(header);
        model.setDeleted(0);

        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel.GetOrgLocationDataBean getDataModel = new GetOrgLocationModel.GetOrgLocationDataBean();
        getDataModel.setMessage(encMessage);
        getDataModel.setEncKey(encKeyResAPI);
        getDataModel.setHash(hash);

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("UPDATE_USER_DOC");
        requestProcess.setData(getDataModel);

        GetOrgLocationModel requestParamsAPI = new GetOrgLocationModel();
        requestParamsAPI.setHeader(reqHeader);
        requestParamsAPI.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParamsAPI);
        new ServerCallUtility_New().new SendTransReqTask(result, context, "UPDATE_USER_DOC", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Same upload as uploadDocument, with a revision number added.
     */
    public static void uploadCovidDocument(Context context, String image, String userId, String docType, String revisionNumber) {
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        UpdateDocModel.UpdateDocDataBean requestParams = new UpdateDocModel.UpdateDocDataBean();
        requestParams.setDocType(docType);
        requestParams.setFileData(image);
        requestParams.setUserId(userId);
        // revisionNumber must be a decimal integer string, or parseInt throws
        // NumberFormatException before anything is sent.
        requestParams.setRevisionNo(Integer.parseInt(revisionNumber));


        UpdateDocModel.UpdateDocHeader header = new UpdateDocModel.UpdateDocHeader();
        header.setModificationNo(1);
        header.setVersionNo(0);

        UpdateDocModel model = new UpdateDocModel();
        model.setId(UUID.randomUUID().toString());
        model.setData(requestParams);
        model.setHeader(header);
        model.setDeleted(0);

        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel.GetOrgLocationDataBean getDataModel = new GetOrgLocationModel.GetOrgLocationDataBean();
        getDataModel.setMessage(encMessage);
        getDataModel.setEncKey(encKeyResAPI);
        getDataModel.setHash(hash);

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("UPDATE_USER_DOC");
        requestProcess.setData(getDataModel);

        GetOrgLocationModel requestParamsAPI = new GetOrgLocationModel();
        requestParamsAPI.setHeader(reqHeader);
        requestParamsAPI.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParamsAPI);
        new ServerCallUtility_New().new SendTransReqTask(result, context, "UPDATE_USER_DOC", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches a user's document of one type and revision under GET_USER_DOC; revisionNumber must
     * parse as an integer.
     */
    public static void getUserDocs(Context context, String revisionNumber, String userId, String docType) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();
        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();

        UserDocModel.GetUserDocModel model = new UserDocModel.GetUserDocModel();
        model.setDocType(docType);
        model.setRevisionNo(Integer.parseInt(revisionNumber));
        model.setUserId(userId);

        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_USER_DOC");
        requestProcess.setData(data);

        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

         // message is reused: it first held the inner JSON that was encrypted, and now holds the
         // outer envelope that is sent.
         message = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(message, context, "GET_USER_DOC", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the list of cities that have org locations, under GET_ORGLOC_CITIES.
     */
    public static void getOrgLocCities(Context context) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();
        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        // An empty org.json object passed through Gson; the result is still encrypted and hashed
        // like any other message.
        JSONObject jsonObject = new JSONObject();
        String message = gson.toJson(jsonObject);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_ORGLOC_CITIES");
        requestProcess.setData(data);

        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

         message = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(message, context, "GET_ORGLOC_CITIES", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests membership of an org location under REQUEST_ORGUSER. AddingCity is sent as
     * locationId, AddingBranchId as orgId, AddingBranchCode as subLocId and AddingEmpId as
     * empCode. The user id comes from the stored app user.
     */
    public static void submitAddedLocation(Context context, String AddingMobile, String AddingPurposeId, String AddingOrgName, String AddingEmpId, String AddingCity, String AddingBranchId, String AddingBranchCode, boolean AddingIsHosting) {
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        String userId = DbUtility.getAppUser(context).getId();
        Gson gson = GsonUtility.getInstance();

        SubmitLocationModel model = new SubmitLocationModel();
        model.setEmpCode(AddingEmpId);
        model.setSubLocId(AddingBranchCode);
        model.setOrgId(AddingBranchId);
        model.setLocationId(AddingCity);
        model.setUserId(userId);
        // Example: AddingIsHosting true sets domain 1, false sets domain 0.
        if(AddingIsHosting){
            model.setDomain(1);
        }else {
            model.setDomain(0);
        }

        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);
        GetOrgLocationModel requestParams = new GetOrgLocationModel();
        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("REQUEST_ORGUSER");
        requestProcess.setData(data);

        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);
        new ServerCallUtility_New().new SendTransReqTask(result, context, "REQUEST_ORGUSER", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Searches org locations by city name, sent as filterData, under GET_ORG_LOCATION. Replies
     * share that tag with getOrgLocation and getOrgLocationForVisitor.
     */
    public static void getOrgLocationForAddLocation(Context context, String cityNmae) {
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        GetCityModel getCityModel = new GetCityModel();
        getCityModel.setFilterData(cityNmae);


        String message = gson.toJson(getCityModel);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_ORG_LOCATION");
        requestProcess.setData(data);
        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(result, context, "GET_ORG_LOCATION", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Searches offices in one city: officeName as filterData and cityCode as locationId, under
     * process and tag GET_LOC_OFFICE.
     */
    public static void getOfficeForRequestPassQuery(Context context, String officeName, String cityCode) {
        String encKey = UUID.randomUUID().toString();
        PublicKey userChainId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, userChainId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        GetCityModel getCityModel = new GetCityModel();
        getCityModel.setFilterData(officeName);
        getCityModel.setLocationId(cityCode);

        String message = gson.toJson(getCityModel);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_LOC_OFFICE");
        requestProcess.setData(data);
        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(result, context, "GET_LOC_OFFICE", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Paged form of the office lookup. page is the page and limit the page size, both passed through
     * unchanged. It uses the same GET_LOC_OFFICE process id and tag as
     * getOfficeForRequestPassQuery. A reply handler cannot tell the two calls apart by tag alone.
     */
    public static void getOfficeLocationForPass(Context context, String cityCode, int page, int limit, String loc) {
        String encKey = UUID.randomUUID().toString();
        PublicKey userChainId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, userChainId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        // A LocationId model rather than GetCityModel, so the filter text loc sits beside page and
        // limit.
        GetOrgLocationModel.LocationId locationId = new GetOrgLocationModel.LocationId();
        locationId.setLocationId(cityCode);
        locationId.setPage(page);
        locationId.setLimit(limit);
        locationId.setFilterData(loc);
        String message = gson.toJson(locationId);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel getLocationModel = new GetOrgLocationModel();
        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_LOC_OFFICE");
        requestProcess.setData(data);
        getLocationModel.setHeader(reqHeader);
        getLocationModel.setRequestProcess(requestProcess);
        String result = gson.toJson(getLocationModel);
        new ServerCallUtility_New().new SendTransReqTask(result, context, "GET_LOC_OFFICE", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Uploads the caller's whole user model under UPDATE_USER without changing any field. A
     * failure maps to UPDATE_USER_FAILURE.
     */
    public static void updateUser(final Context context, User_RqProcessDataMessageModel user_rqProcessDataMessageModel) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        PublicKey chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI;


        encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);


        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();
        String message = gson.toJson(user_rqProcessDataMessageModel);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("UPDATE_USER");
        requestProcess.setData(data);
        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);
        new ServerCallUtility_New().new SendTransReqTask(result, context, "UPDATE_USER", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }




    /**
     * Loads the requested org user model, bumps its modification number, and sets the status of
     * its first location to "1" or "0" before sending it under UPDATE_ORG_USER.
     */
    public static void updateOrgUser(Context context, boolean isSubscribed) {
        OrgUserModel userModel = OrgLocationRequested.requestedOrgModel(context);

        // Any exception in here, such as a non-numeric modification number or an empty location
        // list, is only printed, and the request is still sent. Because the steps run in order, a
        // parse failure also skips the status change. Example: "7" with isSubscribed true gives
        // "8" and status "1".
        try {
            String modNo = userModel.getHeader().getModificationNo();
            int no = Integer.parseInt(modNo) + 1;
            String newModNo = String.valueOf(no);
            userModel.getHeader().setModificationNo(newModNo);

            if (isSubscribed) {
                userModel.getData().getLocationInfo().get(0).setStatus("1");
            } else {
                userModel.getData().getLocationInfo().get(0).setStatus("0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The key is made only after the model changes above, so the sent JSON reflects them.
        String randomKey = UUID.randomUUID().toString();

        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);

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
     * Fetches one page of org locations, filtered by text and by a list of cities, under
     * GET_ORG_LOCATION. limit comes before page in the parameter list.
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

    /**
     * Same request as getOrgLocation with one extra flag, under the same GET_ORG_LOCATION tag, so
     * replies to the two cannot be told apart by tag.
     */
    public static void getOrgLocationForVisitor(Context context, int limit, int page, String filterData, List<String> city) {
        String randomKey = UUID.randomUUID().toString();
        String replacedEncryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId = rqHeaderModel.getRequestId();

        Gson gson = GsonUtility.getInstance();


        GetOrgLocationModel.LocationId locationId = new GetOrgLocationModel.LocationId();
        locationId.setLimit(limit);
        locationId.setPage(page);
        // The only field that differs from getOrgLocation.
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

    /**
     * Fetches events between two dates for a location and sub-location under process
     * UPCOMING_EVENTS.
     */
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
        // The tag is UPCOMING_CALENDAR, not the process id; that is the name the reply cases
        // match.
        serverCallUtility.new SendTransReqTask(finalRequestData, context, "UPCOMING_CALENDAR",null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one app event by id under GET_APPEVENT. onResponse also calls this itself when an
     * event update fails with error 21002. The success case then passes the reply and key to
     * UpdateEventVersionUtility.mergeEvent instead of to the listener.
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
     * Fetches a user's app events for one date, reusing the dashboard model, under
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
     * Sends an SOS with the saved emergency contacts and the user id under process SEND_SOS_SMS.
     * processType is the task tag. With the tag SendSOS_SMS, both success and failure only show a
     * toast instead of calling the listener.
     */
    public static void sendSOSRequest(Context context, String processType) {
        SendSOSModel sendSOS_model = new SendSOSModel();

        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        String requestId  = rqHeaderModel.getRequestId();
        String randomKey = UUID.randomUUID().toString();
        User_RqProcessDataMessageModel user_rqProcessDataMessageModel = DbUtility.getAppUser(context);
        // Contacts are read from the file at send time, so the list sent is whatever was last
        // saved there.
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

        // SendSOSModel has its own process and data types, but they carry the same three encrypted
        // parts and literal "0" process fields as the other envelopes.
        SendSOSModel.SendSOS_ProcessModel sendSOS_processModel = new SendSOSModel.SendSOS_ProcessModel();
        sendSOS_processModel.setProcessId("SEND_SOS_SMS");
        sendSOS_processModel.setProcessFunction("0");
        sendSOS_processModel.setProcessType("0");
        sendSOS_processModel.setDataBean(dataBean);

        sendSOS_model.setHeader(rqHeaderModel);
        sendSOS_model.setSendSOS_processModel(sendSOS_processModel);

        String finalRequestData = gson.toJson(sendSOS_model);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // The plain random key goes with the task, as for the other encrypted senders.
        serverCallUtility.new SendTransReqTask(finalRequestData, context, processType,null, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Device registration. The caller's process model is sent unencrypted, and encKey is null. A
     * processType of "device" selects the older endpoint and makes isNewVersionAvailable parse the
     * reply as Device_RsModel.
     */
    public static void sendDevRegRequest(Context context, String processType, Device_RqProcessModel requestProcessModel) {
        Device_RqModel device_rqModel = new Device_RqModel();
        RqHeaderModel rqHeaderModel = ServerCallUtility_New.getMainHeader(context);
        device_rqModel.setHeader(rqHeaderModel);
        device_rqModel.setRequestProcesses(requestProcessModel);

        Gson gson = GsonUtility.getInstance();
        String finalRequestData = gson.toJson(device_rqModel);
        ServerCallUtility_New serverCallUtility = new ServerCallUtility_New();
        // Null fileName and null key; the listener receives a null encKey for device replies.
        serverCallUtility.new SendTransReqTask(finalRequestData, context, processType,null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches a certificate with a body-less GET.
     */
    public static void sendCertRequest(Context context, String processType) {
        String url = "";
        // get_cert uses a fixed URL and download_cert builds one from preferences; any other type
        // keeps the empty url.
        switch (processType) {
            case "get_cert":
                url = "https://cert-server.example/api/Certs/get";
                break;
            case "download_cert":
                url = getDownloadCertUrl(context);
                break;
        }
        // Uses SendBodyLessRequests rather than SendTransReqTask, so no header, encryption or
        // error-code checks apply; the raw body goes to the listener under processType.
        SendBodyLessRequests loadData = new SendBodyLessRequests(context, processType, url);
        loadData.execute();
    }

    /**
     * Put-if-absent: an existing value for the key is never overwritten.
     */
    private static void addReqToPref(Context context, String key, String value) {
        if (!PreferenceUtility.checkKey(context, key)) {
            PreferenceUtility.putKeyValue(context, key, value);
        }
    }

    /**
     * GET task without a body. It keeps only a weak reference to the context, so if the context
     * has been collected by the time OkHttp answers, the result is dropped silently.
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

            // A new client per request, with the same timeouts as the transaction calls.
            OkHttpClient okClient = getOkHttpClient();
            Request req = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue returns at once, so doInBackground ends before the reply arrives; both
            // callbacks run later on an OkHttp thread, not the main thread.
            okClient.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The weak reference is read when the callback runs; null means the context is
                    // gone and nothing is reported.
                    Context context = weakContext.get();
                    if (context == null) {
                        return;
                    }

                    // the calling context is expected to implement ResponseListener
                    ResponseListener listener = (ResponseListener) context;
                    // Failure is reported with all three strings empty. Listeners tell a failure
                    // from a success by the empty type.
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
                        // The body text is passed on as is, with type set to this task's type
                        // and encKey always empty. An exception from reading or from the listener is
                        // only printed.
                        resp = response.body().string();
                        ResponseListener listener = (ResponseListener) context;
                        listener.onReceiveResponse(resp, type, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Closed in its own try so that a failure to close is ignored after the
                    // listener has already been called.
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
     * Encrypts the plain message already held in the process model's data. The random key is
     * encrypted with the stored public key, the message with the random key, and the hash is built
     * from ciphertext, auth id and requestId the same way as generatingHashForSOS_SMS. requestId
     * must be the id of the header that is sent.
     */
    private static MainRequestProcessModel encryptMessage(Context context, String randomKey, MainRequestProcessModel requestProcessModel, String requestId) {
        // getData must return a non-null data model; that object is modified in place rather than
        // copied.
        MainRequestProcessModel.MainRequestDataModel requestDataModel = requestProcessModel.getData();
        String encryptedRandomKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        String authId = DbUtility.getAuthId(context);
        String encryptedRequestMessage = AESUtility.encryptRequestMessage(requestDataModel.getMessage(), randomKey);
        // Same concatenation order as generatingHashForSOS_SMS, so both kinds of request carry
        // hashes built the same way.
        String hash = HashUtility.getHash(context, (encryptedRequestMessage + authId + requestId).getBytes());

        requestDataModel.setEncKey(encryptedRandomKey);
        requestDataModel.setMessage(encryptedRequestMessage);
        requestDataModel.setHash(hash);
        requestProcessModel.setData(requestDataModel);

        return requestProcessModel;
    }

    /**
     * Wraps an encrypted process model and its header into MainRequestModel, serializes it, and
     * starts the task. fileName matters only for the getUser tags.
     */
    private void createAndSendTransRequests(Context context, RqHeaderModel rqHeaderModel, String processType, String fileName, String randomKey, MainRequestProcessModel requestProcessModel) {
        MainRequestModel mainRequestModel = new MainRequestModel();
        mainRequestModel.setHeader(rqHeaderModel);
        mainRequestModel.setRequestProcesses(requestProcessModel);

        String finalRequestData = GsonUtility.getInstance().toJson(mainRequestModel);
        // THREAD_POOL_EXECUTOR lets many sends run at once instead of queueing behind each other
        // on AsyncTask's default serial executor.
        new SendTransReqTask(finalRequestData, context, processType, fileName, randomKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ServerCallUtility_New. That is why
     * every static sender first creates a throwaway `new ServerCallUtility_New()`. The context is
     * kept in the strong `context` field, and `encKey` holds the plain per-request random key, or
     * null for device registration.
     *
     * Sends one JSON request per task and routes the result back to the context, which acts as a
     * ResponseListener, keyed by request type. One isAlertShowing flag is shared by every task.
     *
     * All fields must be set before execute(). doInBackground only enqueues the call and returns.
     * Both callbacks then run on an OkHttp worker thread, so all UI work is posted to the main
     * looper.
     */
    private class SendTransReqTask extends AsyncTask<Void, Void, Void> {

        WeakReference<Context> weakContext;
        Context context;
        String requestData;
        /**
         * type is the routing tag for both the endpoint choice and the reply switches; fileName is
         * read only in the getUser paths; encKey is handed to the listener unchanged.
         */
        String type, fileName, encKey;


        SendTransReqTask(String requestData, Context context, String type, String fileName, String encKey) {
            super();
            this.context = context;
            this.requestData = requestData;
            this.fileName = fileName;
            this.encKey = encKey;
            this.type = type;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A fresh client per task with 15-second connect and write and 30-second read
            // timeouts; tasks do not share a connection pool.
            OkHttpClient client = getOkHttpClient();
            // The whole envelope is the POST body, declared as JSON in UTF-8.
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
            // The full envelope is logged before sending. Encrypted payloads appear only as
            // ciphertext, while device and gcm bodies appear as built.
            LogConsoleUtility.logLongString("Request", requestData);
            // Only enqueues; the two callbacks below run later on an OkHttp worker thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only a null context is tested here; the cast on the next lines requires the
                    // context to implement ResponseListener.
                    if (context == null) {
                        return;
                    }
                    // Every failure is reported with an empty body, so the listener learns that
                    // the call failed from the tag alone.
                    String serverResponse = "";
                    final ResponseListener responseListener = ((ResponseListener) context);
                    switch (type) {
                        // The named cases map a request tag to its failure tag. Several tags share
                        // one: FETCH_USER_TIME_SHEET and ADD_USER_TIME_SHEET both give
                        // FETCH_USER_TIME_SHEET_FAILURE, and the three GET_LOC_OFFICE tags all
                        // give GET_LOC_OFFICE_FAILURE.
                        case "FETCH_LEAVE_SUMMARY": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_LEAVE_FAILURE", encKey);
                            break;
                        }
                        case "FETCH_USER_TIME_SHEET": {
                            responseListener.onReceiveResponse(serverResponse, "FETCH_USER_TIME_SHEET_FAILURE", encKey);
                            break;
                        }
                        // An SMS failure is only shown as a toast. It is posted to the main looper
                        // because this callback runs on an OkHttp thread, and no listener call is
                        // made.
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
                        // Renamed: a team attendance failure reaches the listener as
                        // SYNC_FOR_MANAGER_TEAM_FAILURE.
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
                        // Image fetches bypass the listener: the exception message stands in for
                        // the body, the type is empty, and fileName and the key are passed along.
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
                        // Unlisted tags, including the caller-chosen ones from the attendance
                        // senders, are reported with an empty tag, so the listener cannot tell
                        // from the tag which request failed.
                        default:
                            if (context instanceof ResponseListener) {
                                responseListener.onReceiveResponse(serverResponse, "", encKey);
                            }
                            break;
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A null context drops the reply before the body is read.
                    if (context == null) {
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    // A missing body is treated as an empty string. Gson then parses it to null,
                    // so the error checks below are skipped.
                    String serverResponse = responseBody == null ? "" : responseBody.string();

                    try {
                        // First pass: only error codes are inspected here, and the body is
                        // forwarded later. Any exception in this block is printed, and processing
                        // continues to the version check.
                        MainResponseModel finalRsModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                        if (finalRsModel != null) {
                            if (finalRsModel.getMsg() != null) {
                                if (finalRsModel.getMsg().getError() != null) {
                                    // For the tags event and UPDATE_APPEVENT_STATUS, compared
                                    // ignoring case, error 21002 starts a fresh GET_APPEVENT for
                                    // the event id in the reply and stops. That reply is not
                                    // forwarded.
                                    if (type != null && (type.equalsIgnoreCase("event")
                                            || type.equalsIgnoreCase("UPDATE_APPEVENT_STATUS"))) {
                                        if (finalRsModel.getMsg().getError().getCode() == 21002) {
                                            getAppEvent(context, finalRsModel.getMsg().getEventId());
                                            return;
                                        } else {
                                            // Any other event error shows the server's message in
                                            // an alert. The flag is set without claimAlert, and
                                            // processing continues, so the listener still receives
                                            // this reply further down.
                                            try {
                                                isAlertShowing = true;
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Built on the application context; any exception
                                                        // from show is caught and printed.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext(), R.style.AlertDialogTheme);
                                                        builder.setTitle(context.getString(R.string.alert_1));
                                                        builder.setCancelable(false);
                                                        builder.setMessage(finalRsModel.getMsg().getError().getMessage());
                                                        // Only this button clears the flag for this alert.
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
                                    // Error 10006: claimAlert lets only one reply post the
                                    // re-registration dialog. Replies that lose still return early
                                    // below without a callback, except for the sync tag.
                                    if (finalRsModel.getMsg().getError().getCode() == 10006) {
                                        if (claimAlert()) {
                                            try {
                                                isAlertShowing = true;
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext(), R.style.AlertDialogTheme);
                                                        builder.setTitle(context.getString(R.string.alert_1));
                                                        builder.setCancelable(false);
                                                        builder.setMessage("This device is not register with truMe any more. Please restart app and re-register yourself.");
                                                        // Ok wipes local state in order: cache, preferences,
                                                        // and then all app data through
                                                        // ActivityManager.clearApplicationUserData.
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
                                        // Only the sync tag still reaches the listener with a
                                        // 10006 reply; every other tag returns here without a
                                        // callback.
                                        if (type.equalsIgnoreCase("sync") && context instanceof ResponseListener) {
                                            ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                                        }
                                        return;
                                    } else if (finalRsModel.getMsg().getError().getCode() == 10011 || finalRsModel.getMsg().getError().getCode() == 10010) {
                                        // Errors 10010 and 10011, outside sync: the progress
                                        // dialog is dismissed, the saved certificate key is
                                        // removed from preferences, the user is told to restart,
                                        // and the reply is not forwarded. For sync the code falls
                                        // through to normal forwarding.
                                        if (!type.equalsIgnoreCase("sync")) {
                                            try {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ProgressDialogUtility.dismiss();
                                                        // The same key getMainHeader reads for the header's
                                                        // cert field, so later headers no longer carry the
                                                        // old value.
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

                    // Second pass: isNewVersionAvailable returns true for error 2111. If the app
                    // is in the background nothing else happens; otherwise the splash screen
                    // starts. The reply is not forwarded in either case.
                    if (isNewVersionAvailable(context, serverResponse, type)) {
                        if (NotificationBuilderUtility.isAppInBackground(context)) {
                            return;
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an
                        // Activity; CLEAR_TOP drops any activities above an existing splash
                        // instance.
                        context.startActivity(new Intent(context.getApplicationContext(), SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }

                    // Third pass: forward the body under a tag. Most cases keep the request tag.
                    // The renamed ones are FETCH_TEAM_ATTENDANCE_V2 to SYNC_FOR_MANAGER_TEAM,
                    // GET_EXIT_MAP to EXIT_MAP and GET_ORG_USER_LOCATION_URL to LOCATION_URL.
                    // Named cases cast without checking, so the context must implement
                    // ResponseListener for them.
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
                        // SHIFT_MASTER replies are stored in the database by saveUserShift and do
                        // not reach the listener.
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
                        // Success is shown only as a toast; the listener is not called.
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
                        // Reply to the refetch made for error 21002. UpdateEventVersionUtility
                        // merges it with that refetch's key instead of passing it to the listener.
                        case "GET_APPEVENT": {
                            UpdateEventVersionUtility.mergeEvent(context, serverResponse, encKey);
                            break;
                        }
                        // Guarded so that an exception thrown by the listener for an event reply
                        // is printed instead of leaving the callback before the body is closed.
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
                        // Image replies go to a new GetParticipantImageUtility along with
                        // fileName, not to the listener.
                        case "getUser":
                        case "getUserWithCallback": {
                            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
                            getParticipantImageUtility.onReceiveResponse(serverResponse, type, context, fileName, encKey);
                            break;
                        }
                        // Tags not named above, including the caller-chosen attendance tags, are
                        // forwarded unchanged, but only if the context implements
                        // ResponseListener.
                        default:
                            if (context instanceof ResponseListener) {
                                ((ResponseListener) context).onReceiveResponse(serverResponse, type, encKey);
                            }
                            break;
                    }

                    // Reached only when no early return fired; closing is best effort and any
                    // error is ignored.
                    if (responseBody != null) {
                        try {
                            responseBody.close();
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
            return null;
        }

        /* ==================================== Utility methods =========================================== */

        /*
         * Async task that handles server replies: it saves user shift data and
         * checks whether a newer app version is required.
         */

        private void saveUserShift(String strResponse, String uniqueKey, Context context)
        {
            try
            {
                // matches("") is a whole-string regex match, so it is true only for the empty
                // string; whitespace-only text goes on to parsing.
                if (strResponse.matches(""))
                {
                    return;
                }

                final MainResponseModel responseModel;
                try
                {
                    // A parse exception ends quietly. A null result from Gson would throw at
                    // getMsg below and be printed by the outer catch.
                    responseModel = GsonUtility.getInstance().fromJson(strResponse, MainResponseModel.class);
                }
                catch (final Exception e)
                {
                    return;
                }

                if (responseModel.getMsg() == null)
                {
                    return;
                }

                // On any server error nothing is saved, and the error is not shown to anyone.
                if (responseModel.getMsg().getError() != null)
                {
                    return;
                }

                final MainRequestProcessModel mainRequestProcessModel = responseModel.getMsg().getRequestProcesses();

                if (mainRequestProcessModel == null)
                {
                    return;
                }

                if (mainRequestProcessModel.getResponse() == null)
                {
                    return;
                }

                final Gson gson = GsonUtility.getInstance();
                // uniqueKey is the plain random key sent with the request, so the same key
                // decrypts the encrypted response.
                final String messageStr = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), uniqueKey);

                final ShiftMasterModel shiftMasterModel;
                try
                {
                    shiftMasterModel = gson.fromJson(messageStr, ShiftMasterModel.class);
                }
                catch (final Exception e)
                {
                    return;
                }

                final List<ShiftMasterModel.ShiftMaster> shiftMasters = shiftMasterModel.getShiftMaster();

                final String currentDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                // The sync date is saved whenever a list is present, even an empty one, but shifts
                // are written only when the list has entries. Example: an empty list updates the
                // ShiftMaster sync date and leaves the stored shifts untouched.
                if (shiftMasters != null)
                {
                    ModelsSyncDateUtility.saveSyncDateOfModel(context, "ShiftMaster", currentDate);
                }

                if (shiftMasters != null && !shiftMasters.isEmpty())
                {
                    DbUtility.saveShiftMasters(context, shiftMasters);
                }
            }
            catch (final Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Parses the body with the model that fits the tag: Device_RsModel for device, Gcm_RsModel
         * for gcm, MainResponseModel otherwise. Any parse failure or missing msg returns false,
         * and only error code 2111 returns true.
         */
        private boolean isNewVersionAvailable(Context context, String strResponse, String responseType)
        {
            final Gson gson = GsonUtility.getInstance();
            final Device_RsMessageModel.ErrorBean error;

            // responseType must be non-null, since a switch on a null String throws
            // NullPointerException.
            switch (responseType)
            {
                case "device":
                {
                    try
                    {
                        final Device_RsModel mainResponseModel = gson.fromJson(strResponse, Device_RsModel.class);
                        // A null msg throws here, is caught, and yields false.
                        error = mainResponseModel.getMsg().getError();
                    }
                    catch (final Exception ex)
                    {
                        return false;
                    }
                    break;
                }

                case "gcm":
                {
                    try
                    {
                        final Gcm_RsModel mainResponseModel = gson.fromJson(strResponse, Gcm_RsModel.class);
                        error = mainResponseModel.getMsg().getError();
                    }
                    catch (final Exception ex)
                    {
                        return false;
                    }
                    break;
                }

                default:
                {
                    try
                    {
                        final MainResponseModel mainResponseModel = gson.fromJson(strResponse, MainResponseModel.class);
                        error = mainResponseModel.getMsg().getError();
                    }
                    catch (final Exception ex)
                    {
                        return false;
                    }
                    break;
                }
            }

            // A reply with no error, or any other code, yields false and lets forwarding go on.
            if (error != null)
            {
                if (error.getCode() == 2111)
                {
                    // Writes the literal "300" under the OLD_VERSION_CODE preference before
                    // reporting true.
                    PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.OLD_VERSION_CODE", String.valueOf(300));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds a new client on every call, so tasks share neither connection pools nor dispatchers.
     */
    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The type argument is a result tag: the request type or a renamed form of it on success, or a
     * *_FAILURE or empty tag on failure. encKey is passed through untouched from the request.
     * SendBodyLessRequests passes "" as encKey; on its failure all three arguments are empty.
     */
    public interface ResponseListener {
        /**
         * Called on an OkHttp worker thread, not the main thread, by both task types;
         * implementations must post any UI work themselves.
         */
        void onReceiveResponse(String serverResponse, String type, String encKey);
    }

    /**
     * Builds a fresh header on every call. Each call draws a new random requestId, so a sender
     * must hash with the id of the header it actually sends; calling this twice for one request
     * would make the hash and the header disagree.
     */
    public static RqHeaderModel getMainHeader(Context context) {
        String latitude = DbUtility.getLatitude(context);
        String longitude = DbUtility.getLongitude(context);
        String authId = DbUtility.getAuthId(context);
        String installationId = InstallationIdUtility.getId(context);
        // SIM id and saved certificate come from preferences; the certificate key is the one the
        // 10010/10011 handler removes.
        String simId = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.SIM_ID");
        String savedCert = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.CERT_SAVED");
        String companyName = Build.MANUFACTURER;
        String modelName = Build.MODEL;

        RqHeaderModel rqHeaderModel = new RqHeaderModel();
        rqHeaderModel.setCert(savedCert);
        rqHeaderModel.setOrgId("Mobico");
        rqHeaderModel.setAppId("TruMe");
        rqHeaderModel.setPlatform("Android");
        rqHeaderModel.setDeviceModel(modelName);
        rqHeaderModel.setDeviceName(companyName);
        rqHeaderModel.setOsVersion(VersionUtility.getPlatformVersion());
        // The fresh request id. Senders read it back with getRequestId for the hash, and the event
        // senders also use it as the transaction id.
        rqHeaderModel.setRequestId(UUID.randomUUID().toString());
        rqHeaderModel.setInstallationId(installationId);
        // Two app version fields are set, one from AppConstants and one fixed string; osVersion
        // and version both get the platform version.
        rqHeaderModel.setAppVersion(AppConstants.TRANS_APP_VERSION);
        rqHeaderModel.setAppVersion2("5.12.45");
        rqHeaderModel.setVersion(VersionUtility.getPlatformVersion());
        rqHeaderModel.setRqTimestamp(TimestampUtility.getStamp());
        rqHeaderModel.setRqTimezone(TimezoneUtility.getZone());
        rqHeaderModel.setRqLat(latitude);
        rqHeaderModel.setRqLong(longitude);
        rqHeaderModel.setAuthId(authId);
        rqHeaderModel.setSimId(simId);

        return rqHeaderModel;
    }


    /**
     * Builds host/name-type.crt from two saved preference values. Example: name "dev" and type
     * "ca" give the host followed by /dev-ca.crt.
     */
    private static String getDownloadCertUrl(Context context) {
        String tempCertName = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_NAME");
        String tempCertType = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.TEMP_CERT_TYPE");
        return String.format("%s/%s-%s.crt", "https://cert-server.example", tempCertName, tempCertType);
    }

}
