/*
 * Starts data sync requests to the server through ServerCallUtility_New. Each public method builds
 * a MainRequestProcessModel whose message is JSON naming the models to fetch. doSync and
 * doSelectedSync send GET_LATEST_RECORDS with one last-sync date for all models, while
 * doCustomSync sends GET_LATEST_RECORDS_V2 with a date per model.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessModel;

import java.util.ArrayList;
import java.util.List;

public class PerformSyncUtility {

    /**
     * Asks only for AppUser records, using the stored last sync date, and sends the request under
     * SYNC_VALUE.
     */
    public static void doSync(Context context, String REQUEST_ID, String SYNC_KEY, String SYNC_VALUE) {
        List<String> models = new ArrayList<String>();
        models.add("AppUser");

        ServerCallUtility_New.sendRequest(context, SYNC_VALUE,
                getRqProcessModel(context, models, DbUtility.getLastSyncDate(context)));

    }

    public static void doCustomSync(Context context, String REQUEST_ID, List<String> models) {

        ServerCallUtility_New.sendRequest(context, REQUEST_ID, getRqProcessModel_V2(context, models));


    }

    public static void doSelectedSync(Context context, String REQUEST_ID, List<String> models) {

        // A fixed early timestamp is sent in place of the stored last sync date.
        ServerCallUtility_New.sendRequest(context, REQUEST_ID,
                getRqProcessModel(context, models, "2017-01-01T10:10:10.000Z"));

    }

    private static MainRequestProcessModel getRqProcessModel(Context context, List<String> modelsStringArray, String lastSyncDate) {
        List<String> models = new ArrayList<>();

        // The caller's list is copied, so later changes to it do not alter the request message.
        models.addAll(modelsStringArray);

        Sync_RqProcessModel.DataBean.MessageBean rqMessageObj = new Sync_RqProcessModel.DataBean.MessageBean();
        //FILTER Array List of desired models to sync
        rqMessageObj.setLastSyncDate(lastSyncDate);
        rqMessageObj.setModels(models);
        String rqMessageStr = ObjectToJsonUtility.getJsonString(rqMessageObj);
        MainRequestProcessModel mainReqNotModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "GET_LATEST_RECORDS", "0", "0", rqMessageStr);
        return mainReqNotModel;

    }

    private static MainRequestProcessModel getRqProcessModel_V2(Context context, List<String> models) {
        List<String> otherModels = new ArrayList<>();
        List<Sync_RqProcessModel.DataBean.MessageBean_V2.Models> modelsList;
        Sync_RqProcessModel.DataBean.MessageBean_V2 rqMessageObj = new Sync_RqProcessModel.DataBean.MessageBean_V2();

        // Once the ALL_SYNC_DATE preference exists, each requested model is sent with its own sync
        // date from ModelsSyncDateUtility.
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.ALL_SYNC_DATE")) {
            modelsList = ModelsSyncDateUtility.getAllModelsWithSyncDate(context, models);
        } else {

            // On the first call the flag is stored before the lists are built, and the requested
            // models are not consulted. The list joins get7DaysBeforeSyncDate and
            // getStartTimeSyncDate, so the first must return a mutable list for addAll.
            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.ALL_SYNC_DATE", "YES");

            modelsList = ModelsSyncDateUtility.get7DaysBeforeSyncDate();
            modelsList.addAll(ModelsSyncDateUtility.getStartTimeSyncDate());

        }

        rqMessageObj.setModels(modelsList);
        String rqMessageStr = ObjectToJsonUtility.getJsonString(rqMessageObj);
        MainRequestProcessModel mainReqNotModel = new MainRqProcessSetterUtility().getMainRequestProcess(context, "GET_LATEST_RECORDS_V2", "0", "0", rqMessageStr);
        return mainReqNotModel;

    }
}
