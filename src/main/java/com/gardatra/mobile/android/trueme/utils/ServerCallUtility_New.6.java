package com.gardatra.mobile.android.trueme.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.MainRequestModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.ScanQrCodeModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import java.util.UUID;

/**
 * Builds and sends the server requests for location tracking, team attendance,
 * dashboard and QR access.
 */
public class ServerCallUtility_New {

    /**
     * Sends one location update. Every request method here follows the same steps. A fresh UUID
     * string becomes the symmetric key for this request only, and that key is wrapped with the
     * stored public key. The JSON payload is encrypted with the key, and the hash is computed over
     * the ciphertext.
     */
    public static void updateDbLocationTrack(Context context, OrgUserModel.UpdateLocation updateLocation) {
        // A new key on every call means no two requests share a key or a wrapped encKey.
        String randomKey= UUID.randomUUID().toString();
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        // The request id must come from the same header object that is sent, because the hash
        // binds the payload to it. A second getMainHeader call may carry a different id than the
        // one that was hashed.
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        String message = gson.toJson(updateLocation);
        // Encryption has to come before hashing, because the hash covers encReq and not the plain
        // message.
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
        // SendTransReqTask is an inner class, so it needs an enclosing instance, hence the
        // throwaway outer object. THREAD_POOL_EXECUTOR runs tasks in parallel instead of on
        // AsyncTask's serial default, so two requests fired back to back have no guaranteed order.
        // The task tag here differs from the process id. randomKey is handed over so the task
        // holds this request's key.
        new ServerCallUtility_New().new SendTransReqTask(json, context, "UPDATE_DB_LOCATION",null,randomKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one page of tracked locations. page, limit and pinLocation go into the payload
     * unchanged, with no range check here.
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


        // Serialized only after every field is set; setters called after toJson would not reach
        // the request.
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
     * Uses the same process id and task tag as fetchLocationTrack, so whatever handles that tag
     * receives both kinds of response. Only the start and end date fields differ, and both are
     * passed through as given.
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
     * Requests team attendance since lastSynDate, which is sent exactly as the caller formats it.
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
     * month and year are boxed Integers, so a null from the caller goes into the payload without a
     * check.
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
     * date is passed through unparsed, and the payload carries no limit.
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
     * Reuses the dashboard payload type but sets limit and leaves orgUserId unset, so that field
     * stays at the model's default. The task tag matches the process id.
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
     * Requests attendance for one department on the given date, with an optional filter.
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
        // A null or empty filterData leaves the field unset, so an empty string is never sent as a
        // filter.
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
     * source is sent as given and is not checked against any fixed set here.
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
     * Builds the QR access request without sending it. The caller supplies randomKey and gets the
     * JSON back, so the caller decides when it is sent and already holds the key that encKey
     * wraps.
     */
    public static String sendScanQrCodeTest(Context context, String qrCode, String randomKey) {
        // A stored app user is required; if getAppUser returns null, getId() throws a
        // NullPointerException before anything is built.
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        String encKey = AESUtility.encryptEncKey(randomKey, DbUtility.getPublicKey(context));
        RqHeaderModel header = getMainHeader(context);
        String reqId = header.getRequestId();
        Gson gson = GsonUtility.getInstance();
        ScanQrCodeModel scanQrCodeModel=new ScanQrCodeModel();
        scanQrCodeModel.setQr(qrCode);
        scanQrCodeModel.setUserId(appUser.getId());
        // The same src value is sent on every scan from this method.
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
        return json;
    }

    /**
     * The payload carries only the user id. It reuses ScanQrCodeModel with qr and src left unset.
     */
    public static void getLocationURL(Context context) {
        String randomKey= UUID.randomUUID().toString();
        // Like the QR method, this needs a stored app user or it fails with a
        // NullPointerException.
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
     * Builds the integrity hash sent with every request in this class. Only the encrypted message,
     * the stored auth id and the request id go into the hashed value; the enckey argument does
     * not.
     */
    public static String generatingHashForSOS_SMS(Context context, String enckey, String message, String reqId) {
        // The three parts are joined in this order with no separator. Any side that checks the
        // hash has to join them the same way, so reordering them or adding a delimiter changes
        // every hash.
        String hashVal = message + DbUtility.getAuthId(context) + reqId;
        // getBytes() without an argument uses the platform default charset.
        return HashUtility.getHash(context, hashVal.getBytes());
    }
}
