/*
 * Filters app events down to those whose event type is Pass, keeping their order in a new list; an
 * empty input gives an empty list.
 */
package com.gardatra.mobile.android.trueme.utils;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassUtility {
    public static List<Sync_RqProcessResponseModel.AppEventBean> getPasses(List<Sync_RqProcessResponseModel.AppEventBean> appEventBeans){
        List<Sync_RqProcessResponseModel.AppEventBean> passList = new CopyOnWriteArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean:appEventBeans){
            // matches needs the whole type to equal Pass, so values such as Passes are left out.
            if (appEventBean.getData().getEventType().matches("Pass")){
                passList.add(appEventBean);
            }
        }
        return passList;
    }
}
