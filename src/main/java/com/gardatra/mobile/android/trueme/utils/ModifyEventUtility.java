package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Saves a locally changed event: a new header revision, the stored copy replaced and the event
 * queued in the event outbox, which SyncService sends after its next sync.
 */
public class ModifyEventUtility {

    /**
     * Applies the change everywhere and starts an "AppEvent" sync so the outbox goes out.
     */
    public void modifyEvent(Context context, Sync_RqProcessResponseModel.AppEventBean event) {
        newRevision(context, event);
        modifyInbox(context, event);
        addToOutbox(context, event);
        try {
            context.startService(new Intent(context, SyncService.class).putStringArrayListExtra("ModelNameList",
                    ModelsSyncDateUtility.getModelList(new String[]{ModelsSyncDateUtility.APP_EVENT})));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New header revision and outbox entry only; the stored events are left alone.
     */
    public void modifyAndAddToOutboxOnly(Context context, Sync_RqProcessResponseModel.AppEventBean event) {
        newRevision(context, event);
        addToOutbox(context, event);
    }

    /**
     * Replaces the stored event with the same id (or adds it), without a new revision.
     */
    public void modifyInbox(Context context, Sync_RqProcessResponseModel.AppEventBean event) {
        DbUtility.setAppEventsList(context, replaceOrAdd(DbUtility.getAppEventsList(context), event));
    }

    private void addToOutbox(Context context, Sync_RqProcessResponseModel.AppEventBean event) {
        DbUtility.setEventOutboxDataList(context, replaceOrAdd(DbUtility.getEventOutboxDataList(context), event));
    }

    private static List<Sync_RqProcessResponseModel.AppEventBean> replaceOrAdd(List<Sync_RqProcessResponseModel.AppEventBean> stored,
                                                                            Sync_RqProcessResponseModel.AppEventBean event) {
        List<Sync_RqProcessResponseModel.AppEventBean> list = new CopyOnWriteArrayList<>(stored);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() != null && list.get(i).getId().equals(event.getId())) {
                list.set(i, event);
                return list;
            }
        }
        list.add(event);
        return list;
    }

    /**
     * Same version, modification number plus one, modified now by the app user at the current
     * location; the creation fields are kept.
     */
    private void newRevision(Context context, Sync_RqProcessResponseModel.AppEventBean event) {
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = event.getHeader();
        if (header == null) return;
        int modificationNo;
        try {
            modificationNo = Integer.parseInt(header.getModificationNo()) + 1;
        } catch (NumberFormatException e) {
            modificationNo = 1;
        }
        event.setHeader(Header2SetterUtility.header2Setter(header.getVersionNo(), String.valueOf(modificationNo),
                header.getCreated(), header.getCreatedBy(), DbUtility.getAppUser(context).getId(),
                TimestampUtility.getStamp(), VersionUtility.getPlatformVersion(), VersionUtility.getPlatformVersion(),
                header.createLat, header.createLong, DbUtility.getLatitude(context), DbUtility.getLongitude(context)));
    }
}
