/*
 * Builds the per-model lists of last-sync dates that go into a sync request, and stores each
 * model's last sync date in preferences. Fixed name groups choose which models a request covers.
 * One group gets a date seven days back, one gets a fixed start timestamp, and a full list is used
 * when the caller gives no names. getAllModelsWithSyncDate tags each entry with the app user's id,
 * reads each model's stored date through getLastSyncDateOfModel, and sets a limit of 200 on
 * ResourceMaster. saveSyncDateOfModel and getLastSyncDateOfModel share one key per model.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelsSyncDateUtility {
    //week before sync models
    public static final String APP_EVENT = "AppEvent";
    public static final String ACCESS_DETAIL = "AccessDetail";
    public static final String PARKING_TRANSACTION = "ParkingTransaction";
    public static final String ACCESS_LEVEL = "AccessLevel";
    public static final String APP_MESSAGE = "AppMessage";
    public static final String OUT_PASS = "OutPassType";
    public static final String ORG_TEAM_MANAGER = "OrgTeamManager";

    public static String[] weekBeforeSyncModels = new String[]{APP_EVENT, ACCESS_DETAIL, PARKING_TRANSACTION, ACCESS_LEVEL, APP_MESSAGE, OUT_PASS, ORG_TEAM_MANAGER};

    //start time
    public static final String APP_USER_ASSET = "AppUserAsset";
    public static final String ORG_USER = "OrgUser";
    public static final String APP_USER = "AppUser";
    public static final String ACCESS_POINT = "AccessPoint";
    public static final String ORG_LOCATION = "OrgLocation";
    public static final String ERP_ADDITTIONAL_LOCATION = "EmpAdditionalLocation";
    public static final String RESOURCE_MASTER = "ResourceMaster";

    //other models
    public static final String ACCESS_POINT_MAPPING = "AccessPointMapping";
    public static final String HOLIDAY_LIST = "HolidayList";
    public static final String ORG_TEAM_ATTENDANCE = "OrgTeamAttendance";
    public static final String SHIFT_MASTER = "ShiftMaster";
    public static final String WORKING_DAY_MASTER = "WorkingDayMaster";

    public static String[] startTimeSyncModels = new String[]{APP_USER_ASSET, ORG_USER, APP_USER, ACCESS_POINT, ORG_LOCATION, ERP_ADDITTIONAL_LOCATION};

    //all models synced when no list is given
    public static String[] allSyncModels = new String[]{APP_USER_ASSET, ORG_USER, APP_USER, APP_EVENT, ACCESS_DETAIL, PARKING_TRANSACTION, ACCESS_LEVEL, APP_MESSAGE, ACCESS_POINT, ORG_LOCATION, OUT_PASS, ERP_ADDITTIONAL_LOCATION, ORG_TEAM_MANAGER, RESOURCE_MASTER};

    /**
     * Every model in weekBeforeSyncModels gets a date from get7DaysBeforeDateForSync, which is
     * called once per model. Stored dates are not consulted.
     */
    public static List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> get7DaysBeforeSyncDate() {
        List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> modelsList = new ArrayList<>();
        for (String modelName : weekBeforeSyncModels) {
            Sync_RqProcessModel.DataBean.MessageBean_V2.Models model = new Sync_RqProcessModel.DataBean.MessageBean_V2.Models();
            model.setModel(modelName);
            model.setLastSyncDate(DateAndTimeUtility.get7DaysBeforeDateForSync());
            modelsList.add(model);
        }
        return modelsList;
    }

    /**
     * Each start-time model gets the fixed timestamp, whatever date is stored for it in
     * preferences.
     */
    public static List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> getStartTimeSyncDate() {
        List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> modelsList = new ArrayList<>();
        for (String modelName : startTimeSyncModels) {
            Sync_RqProcessModel.DataBean.MessageBean_V2.Models model = new Sync_RqProcessModel.DataBean.MessageBean_V2.Models();
            model.setModel(modelName);
            model.setLastSyncDate("2017-05-01T12:00:00.000Z");
            modelsList.add(model);
        }
        return modelsList;
    }

    public static List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> getAllModelsWithSyncDate(Context context, List<String> modelNames) {
        List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> modelsList = new ArrayList<>();
        // An empty id is sent when the user lookup returns null or throws. In the throwing case
        // the trace is printed and the list is still built.
        String userId = "";
        try {
            User_RqProcessDataMessageModel user = DbUtility.getAppUser(context);
            if (user != null) {
                userId = user.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty list falls back to allSyncModels.
        if (modelNames != null && modelNames.size() > 0) {
            for (String modelName : modelNames) {
                Sync_RqProcessModel.DataBean.MessageBean_V2.Models model = new Sync_RqProcessModel.DataBean.MessageBean_V2.Models();
                model.setModel(modelName);
                model.setUserId(userId);
                // In a caller-given list, OrgLocation, OutPassType and ResourceMaster always use
                // the fixed timestamp, matched case-insensitively. In the full-list branch only
                // OrgLocation does, so OutPassType and ResourceMaster there read their stored
                // dates.
                model.setLastSyncDate(modelName.equalsIgnoreCase(ORG_LOCATION) || modelName.equalsIgnoreCase(OUT_PASS) || modelName.equalsIgnoreCase(RESOURCE_MASTER) ? "2017-05-01T12:00:00.000Z" : getLastSyncDateOfModel(context, modelName));
                if (modelName != null && modelName.equalsIgnoreCase(RESOURCE_MASTER)) {
                    model.setLimit(200);
                }
                modelsList.add(model);
            }
        } else {
            for (String modelName : allSyncModels) {
                Sync_RqProcessModel.DataBean.MessageBean_V2.Models model = new Sync_RqProcessModel.DataBean.MessageBean_V2.Models();
                model.setModel(modelName);
                model.setUserId(userId);
                model.setLastSyncDate(modelName.equalsIgnoreCase(ORG_LOCATION) ? "2017-05-01T12:00:00.000Z" : getLastSyncDateOfModel(context, modelName));
                if (modelName != null && modelName.equalsIgnoreCase(RESOURCE_MASTER)) {
                    model.setLimit(200);
                }
                modelsList.add(model);
            }
        }
        return modelsList;
    }

    /**
     * The key is the model name followed by LAST_SYNC_DATE, so AppEvent is stored under
     * AppEventLAST_SYNC_DATE. getLastSyncDateOfModel reads the same key.
     */
    public static void saveSyncDateOfModel(Context context, String model, String date) {
        PreferenceUtility.putKeyValue(context, model + "LAST_SYNC_DATE", date);
    }

    public static String getLastSyncDateOfModel(Context context, String model) {
        String lastSyncDate;
        String modelKey = model + "LAST_SYNC_DATE";
        // With no stored date, OrgTeamAttendance starts from ten days back and every other model
        // starts from the fixed timestamp.
        if (PreferenceUtility.checkKey(context, modelKey)) {
            lastSyncDate = PreferenceUtility.getValue(context, modelKey);
        } else {
            lastSyncDate = model.equalsIgnoreCase(ORG_TEAM_ATTENDANCE) ? DateAndTimeUtility.get10DaysBeforeDate() : "2017-05-01T12:00:00.000Z";
        }
        return lastSyncDate;
    }

    /**
     * Copies into a new ArrayList so callers can add or remove names. The list from Arrays.asList
     * alone is fixed-size.
     */
    public static ArrayList<String> getModelList(String[] modelArray) {
        return new ArrayList<>(Arrays.asList(modelArray));
    }
}
