package com.gardatra.mobile.android.trueme.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.GetCityModel;
import com.gardatra.mobile.android.trueme.models.GetOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.PassConfigModel;
import com.gardatra.mobile.android.trueme.models.RqHeaderModel;
import com.gardatra.mobile.android.trueme.models.SubmitLocationModel;
import com.gardatra.mobile.android.trueme.models.UpdateDocModel;
import com.gardatra.mobile.android.trueme.models.UserDocModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Static helpers that each build one encrypted request and send it in the background. Every method
 * follows the same order: make a fresh per-request key, wrap it with the stored public key,
 * serialize and encrypt the payload, hash it, put it inside the GetOrgLocationModel envelope, then
 * start a SendTransReqTask. The methods return before any reply arrives.
 */
public class ServerCallUtility_New {

    /**
     * locationCode goes into subLocId and locationId into locationId. The parameter names do not
     * match the field names, so keep this mapping when editing callers.
     */
    public static void getPassConfigOfOffice(Context context, String locationCode, String locationId) {
        // A new random key is made on every call, so no two requests share a message key. The
        // plain key also goes to the task at the end, which is the only place it leaves this
        // method unwrapped.
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);
        RqHeaderModel reqHeader = getMainHeader(context);
        // The requestId comes from the same header object that is sent below. If a second header
        // were built for the envelope, the hashed requestId and the sent one would no longer
        // match.
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        PassConfigModel model = new PassConfigModel();
        model.setLocationId(locationId);
        model.setSubLocId(locationCode);
        String message = gson.toJson(model);
        String encMessage = AESUtility.encryptRequestMessage(message, encKey);
        // The hash is built after encryption and covers the ciphertext, not the plain JSON. Any
        // change to the message after this line would leave the hash stale.
        String hash = generatingHashForSOS_SMS(context, encKey, encMessage, requestId);

        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
        data.setMessage(encMessage);
        data.setEncKey(encKeyResAPI);
        data.setHash(hash);
        // processFunction and processType are "0" in every request in this class. Only processId
        // tells the requests apart.
        requestProcess.setProcessFunction("0");
        requestProcess.setProcessType("0");
        requestProcess.setProcessId("GET_PASS_CONFIG");
        requestProcess.setData(data);

        requestParams.setHeader(reqHeader);
        requestParams.setRequestProcess(requestProcess);

        String result = gson.toJson(requestParams);

        // SendTransReqTask is an inner class, so a throwaway outer instance is needed to create it
        // from a static method. THREAD_POOL_EXECUTOR lets several of these requests run at once
        // instead of queueing behind each other. Replies can therefore arrive in any order. The
        // tag string matches the processId set above.
        new ServerCallUtility_New().new SendTransReqTask(result, context, "GET_PASS_CONFIG", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same envelope as getPassConfigOfOffice. The payload adds org and contact fields, and the
     * request is sent as CHECK_HOST_STATUS.
     */
    public static void checkRequestPassHostStatus(Context context, String locationCode, String locationId, String orgId, String mobileNo, String countryCode, String email) {
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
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
     * Uploads one document as a new record. The record id is a fresh UUID on every call, so
     * repeated uploads never reuse an id.
     */
    public static void uploadDocument(Context context, String image, String userId, String docType) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        UpdateDocModel.UpdateDocDataBean requestParams = new UpdateDocModel.UpdateDocDataBean();
        requestParams.setDocType(docType);
        requestParams.setFileData(image);
        requestParams.setUserId(userId);


        UpdateDocModel.UpdateDocHeader header = new UpdateDocModel.UpdateDocHeader();
        // The record header is fixed at modification 1, version 0, and deleted 0 for every upload.
        // No value is taken from any earlier record.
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
     * Same as uploadDocument, but also sends a revision number. It uses the same UPDATE_USER_DOC
     * process id and tag, so the reply is tagged the same way.
     */
    public static void uploadCovidDocument(Context context, String image, String userId, String docType, String revisionNumber) {
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        UpdateDocModel.UpdateDocDataBean requestParams = new UpdateDocModel.UpdateDocDataBean();
        requestParams.setDocType(docType);
        requestParams.setFileData(image);
        requestParams.setUserId(userId);
        // revisionNumber must be a decimal int string. A null or non-numeric value throws
        // NumberFormatException here, before any request is built or sent.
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
     * Asks for one user document by type and revision. The process id is GET_USER_DOC.
     */
    public static void getUserDocs(Context context, String revisionNumber, String userId, String docType) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();
        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();

        UserDocModel.GetUserDocModel model = new UserDocModel.GetUserDocModel();
        model.setDocType(docType);
        // This throws NumberFormatException on a null or non-numeric revisionNumber, so nothing is
        // sent.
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

         // message is reused for the outer envelope. The plain payload is already encrypted and
         // hashed, so it is no longer needed.
         message = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(message, context, "GET_USER_DOC", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This request carries no filter. An empty JSONObject is still serialized, so there is a
     * message to encrypt and hash like every other request.
     */
    public static void getOrgLocCities(Context context) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();
        GetOrgLocationModel requestParams = new GetOrgLocationModel();

        GetOrgLocationModel.GetOrgLocation_Process requestProcess = new GetOrgLocationModel.GetOrgLocation_Process();
        GetOrgLocationModel.GetOrgLocationDataBean data = new GetOrgLocationModel.GetOrgLocationDataBean();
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

         // message now holds the whole envelope, not the inner payload.
         message = gson.toJson(requestParams);

        new ServerCallUtility_New().new SendTransReqTask(message, context, "GET_ORGLOC_CITIES", null, encKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the employee id, branch code, branch id, city and hosting flag reach the payload. The
     * user id comes from the stored app user, not from a parameter.
     */
    public static void submitAddedLocation(Context context, String AddingMobile, String AddingPurposeId, String AddingOrgName, String AddingEmpId, String AddingCity, String AddingBranchId, String AddingBranchCode, boolean AddingIsHosting) {
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, chaindId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        String userId = DbUtility.getAppUser(context).getId();
        Gson gson = GsonUtility.getInstance();

        SubmitLocationModel model = new SubmitLocationModel();
        model.setEmpCode(AddingEmpId);
        // Mapping: branch code goes to subLocId, branch id to orgId, and city to locationId.
        model.setSubLocId(AddingBranchCode);
        model.setOrgId(AddingBranchId);
        model.setLocationId(AddingCity);
        model.setUserId(userId);
        // The hosting flag is sent as domain 1 and a non-host as domain 0.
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
     * Searches org locations by the typed city text. The text is sent as filterData.
     */
    public static void getOrgLocationForAddLocation(Context context, String cityNmae) {
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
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
     * officeName is the search text and cityCode narrows it to one location.
     */
    public static void getOfficeForRequestPassQuery(Context context, String officeName, String cityCode) {
        String encKey = UUID.randomUUID().toString();
        String userChainId = DbUtility.getPublicKey(context);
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
     * Paged form of the office lookup. n is the page and limit the page size, both passed through
     * unchanged. It uses the same GET_LOC_OFFICE process id and tag as
     * getOfficeForRequestPassQuery. A reply handler cannot tell the two calls apart by tag alone.
     */
    public static void getOfficeLocationForPass(Context context, String cityCode, int n, int limit, String loc) {
        String encKey = UUID.randomUUID().toString();
        String userChainId = DbUtility.getPublicKey(context);
        String encKeyResAPI = AESUtility.encryptEncKey(encKey, userChainId);

        RqHeaderModel reqHeader = getMainHeader(context);
        String requestId = reqHeader.getRequestId();
        Gson gson = GsonUtility.getInstance();

        GetOrgLocationModel.LocationId locationId = new GetOrgLocationModel.LocationId();
        locationId.setLocationId(cityCode);
        locationId.setPage(n);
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
     * Sends the caller's user model as it is, serialized whole as the payload under UPDATE_USER.
     */
    public static void updateUser(final Context context, User_RqProcessDataMessageModel user_rqProcessDataMessageModel) {
        //Server request
        String encKey = UUID.randomUUID().toString();
        String chaindId = DbUtility.getPublicKey(context);
        String encKeyResAPI;


        // The wrapped key is the only part of the request tied to the stored public key. Every
        // other part depends on the plain per-request key.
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

}
