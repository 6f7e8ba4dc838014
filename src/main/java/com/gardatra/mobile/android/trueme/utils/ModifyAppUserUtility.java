/*
 * Builds updated headers for the app user record, then turns a modified user into either a local
 * outbox entry or a request model. Each header path keeps the version number and adds one to the
 * modification number. It also keeps the creation time, source and coordinates. Into the rest it
 * puts the app user's id, a fresh timestamp, the platform version and the stored latitude and
 * longitude. modifyAppUser saves the user as the app user and as a one-item user outbox.
 * getModifiedRqProcess and getModifiedRqProcessV2 serialize the user to JSON under process
 * "UPDATE_USER" or "UPDATE_USER_V2". Every path overwrites the user's header first.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModifyAppUserUtility {
    public static void modifyAppUser(Context context, List<User_RqProcessDataMessageModel.ChangeSet> changesetDataBeans, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header, User_RqProcessDataMessageModel user) {
        String newVersion = header.getVersionNo();
        // The modification number must parse as an int. For example, "3" becomes "4", while null
        // or non-numeric text throws NumberFormatException.
        String newModification = String.valueOf(Integer.parseInt(header.getModificationNo()) + 1);
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBeanNew = getModifiedHeader(context, header, newVersion, newModification);
        // The given change set replaces whatever the user already held, and it is saved together
        // with the new header.
        user.setChangeSet(changesetDataBeans);
        user.setHeader(headerBeanNew);
        addToOutbox(context, user);
    }

    /**
     * Returns a new header object and leaves the passed header unchanged. The app user is read
     * from DbUtility twice, once for each id argument.
     */
    public static Sync_RqProcessResponseModel.AppEventBean.HeaderBean getModifiedHeader(Context context, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header, String newVersion, String newModification) {

        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBeanNew = Header2SetterUtility.header2Setter(
                newVersion,
                newModification, header.getCreated(),
                DbUtility.getAppUser(context).getId(), DbUtility.getAppUser(context).getId(),
                TimestampUtility.getStamp(), header.createSource,
                VersionUtility.getPlatformVersion(), header.createLat,
                header.createLong, DbUtility.getLatitude(context),
                DbUtility.getLongitude(context));

        return headerBeanNew;
    }

    /**
     * Does the same header construction inline, sets the header on the user, and builds the
     * request. Nothing is written to the outbox here.
     */
    public static MainRequestProcessModel getModifiedRqProcess(Context context, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header, User_RqProcessDataMessageModel user) {
        String newVersion = header.getVersionNo();
        String newModification = String.valueOf(Integer.parseInt(header.getModificationNo()) + 1);
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBeanNew = Header2SetterUtility.header2Setter(
                newVersion,
                newModification, header.getCreated(),
                DbUtility.getAppUser(context).getId(), DbUtility.getAppUser(context).getId(),
                TimestampUtility.getStamp(), header.createSource,
                VersionUtility.getPlatformVersion(), header.createLat,
                header.createLong, DbUtility.getLatitude(context),
                DbUtility.getLongitude(context));
        user.setHeader(headerBeanNew);
        // The JSON is taken after the new header is set, so it carries the incremented
        // modification number.
        String jsonData = ObjectToJsonUtility.getJsonString(user);
        MainRqProcessSetterUtility mainRqProcessSetterUtility = new MainRqProcessSetterUtility();
        return mainRqProcessSetterUtility.getMainRequestProcess(context, "UPDATE_USER", "0", "0", jsonData);
    }

    /**
     * Identical to getModifiedRqProcess except for the process id passed to getMainRequestProcess.
     */
    public static MainRequestProcessModel getModifiedRqProcessV2(Context context, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header, User_RqProcessDataMessageModel user) {
        String newVersion = header.getVersionNo();
        String newModification = String.valueOf(Integer.parseInt(header.getModificationNo()) + 1);
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBeanNew = Header2SetterUtility.header2Setter(
                newVersion,
                newModification, header.getCreated(),
                DbUtility.getAppUser(context).getId(), DbUtility.getAppUser(context).getId(),
                TimestampUtility.getStamp(), header.createSource,
                VersionUtility.getPlatformVersion(), header.createLat,
                header.createLong, DbUtility.getLatitude(context),
                DbUtility.getLongitude(context));
        user.setHeader(headerBeanNew);
        String jsonData = ObjectToJsonUtility.getJsonString(user);
        MainRqProcessSetterUtility mainRqProcessSetterUtility = new MainRqProcessSetterUtility();
        return mainRqProcessSetterUtility.getMainRequestProcess(context, "UPDATE_USER_V2", "0", "0", jsonData);
    }

    /**
     * Saves the same object as the current app user and passes it to setUserOutboxDataList in a
     * one-item list.
     */
    private static void addToOutbox(Context context, User_RqProcessDataMessageModel userModel) {
        List<User_RqProcessDataMessageModel> userData = new CopyOnWriteArrayList<>();
        userData.add(userModel);
        DbUtility.setAppUser(context, userModel);
        DbUtility.setUserOutboxDataList(context, userData);
    }

    private static User_RqProcessModel getRqProcess(Context context, User_RqProcessDataMessageModel userBean) {
        User_RqProcessDataModel processDataModel = new User_RqProcessDataModel();
        // Hashes the user's Gson JSON followed by the auth id, as bytes in the platform default
        // charset, and pairs that hash with the user as the message.
        processDataModel.setHash(HashUtility.getHash(context, (GsonUtility.getInstance().toJson(userBean) + DbUtility.getAuthId(context)).getBytes()));
        processDataModel.setMessage(userBean);

        User_RqProcessModel rqProcess = new User_RqProcessModel();
        rqProcess.setProcessId("UPDATE_USER");
        rqProcess.setProcessFunction("0");
        rqProcess.setProcessType("0");
        rqProcess.setData(processDataModel);
        return rqProcess;
    }
}
