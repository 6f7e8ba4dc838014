/*
 * Runs one background sync per intent on the IntentService worker thread. It starts a tagged
 * "sync" request unless another sync began less than 10 seconds ago. Server replies come back
 * through onReceiveResponse, which routes each one by its tag to the matching save utility. When
 * onSyncCompleted reports success, the service notifies the caller, checks the certificate, and
 * drains the user, event and asset outboxes. Each outbox sends one item at a time, and the send
 * callback removes that item and calls the check again. The last sync date is written only once
 * all three outboxes are loaded and empty.
 */
package com.gardatra.mobile.android.trueme.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.models.CertModel;
import com.gardatra.mobile.android.trueme.models.CertResModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AssetsUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteOrphanCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventHistoryUtility_New;
import com.gardatra.mobile.android.trueme.utils.FeedbackGivenUtility;
import com.gardatra.mobile.android.trueme.utils.GetAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LatestCertificateUtiltiy;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.SaveAppEventUtility;
import com.gardatra.mobile.android.trueme.utils.SaveAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.SaveAssetResponseUtility;
import com.gardatra.mobile.android.trueme.utils.SaveGetRecordResUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.SendAssetRequestUtility;
import com.gardatra.mobile.android.trueme.utils.SendEventRequestUtility;
import com.gardatra.mobile.android.trueme.utils.SendUserRequestUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncService extends IntentService implements ServerCallUtility_New.ResponseListener,
        SaveSyncDataUtility.MySyncStatusListener,
        GpsTurnOnUtility.GpsLocationListener, SaveAppEventUtility.EventSentListener, SaveAppUserUtility.UserSentListener, SaveAssetResponseUtility.AssetResponseListener, SaveSyncDataUtility.MySyncErrorListener {
    private String syncDate;
    String longitude, latitude;
    /**
     * Optional caller callback taken from the "ResReceiver" extra. While it is null, completion is
     * announced by broadcast instead.
     */
    ResultReceiver resultReceiver = null;
    List<User_RqProcessDataMessageModel> userOutboxDataList;
    List<Sync_RqProcessResponseModel.AppEventBean> eventOutboxDataList;
    CopyOnWriteArrayList<AssetMessageModel> outboxAssets;
    /**
     * Cursors past items that were skipped, either because they expired or because their send
     * failed. They are reset to 0 for each intent that starts a sync.
     */
    int eventIndex, assetIndex;
    private List<String> modelNameList;

    public SyncService() {
        super("SyncService");
    }


    /**
     * On create
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Start sync
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            modelNameList = intent.getStringArrayListExtra("ModelNameList");
        }
        initResultReceiver(intent);
        if (InternetConnectionUtility.isInternetConnected(getApplicationContext())) {
            eventIndex = 0;
            assetIndex = 0;
            syncDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
            longitude = DbUtility.getLongitude(this);
            latitude = DbUtility.getLatitude(this);
            // syncStarted and syncStartDate are static on DbUtility, so they are shared by every
            // intent this process handles.
            if (DbUtility.syncStarted == false) {

                DbUtility.syncStarted = true;
                DbUtility.syncStartDate = System.currentTimeMillis();

                PerformSyncUtility.doCustomSync(this, "sync", modelNameList);
            } else {
                // A sync flagged as running for more than 10000 ms is treated as stale and
                // restarted. If it started 4 s ago, the caller is told at once, with filterCards
                // false, and no new request is sent.
                if ((System.currentTimeMillis() - DbUtility.syncStartDate) > 10000) {
                    DbUtility.syncStartDate = System.currentTimeMillis();
                    PerformSyncUtility.doCustomSync(this, "sync", modelNameList);
                } else {
                    notifySyncCompleted(false);
                }
            }

        } else {
            notifySyncCompleted(false);
        }
        // Cleanup runs after every intent, whether or not the device is online or a sync was
        // started.
        deleteOrphanCards();
        deleteOldBeacons();
        if (intent != null) {
            // Releases the wake lock that WakefulBroadcastReceiver took when it started this
            // service.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Delete obsolete beacons
     */
    private void deleteOldBeacons() {
        BeaconUtility.deleteObsoleteBeacons(this);
    }

    /**
     * Delete orphan cards
     */
    private void deleteOrphanCards() {
        DeleteOrphanCardsUtility deleteOrphanCardsUtility = new DeleteOrphanCardsUtility();
        deleteOrphanCardsUtility.deleteOrphanCards(this);
    }

    /**
     * @param intent
     */
    private void initResultReceiver(Intent intent) {
        if (intent == null)
            return;

        if (intent.getExtras() != null) {
            resultReceiver = (ResultReceiver) intent.getExtras().get("ResReceiver");
        }
    }

    /**
     * @param response
     * @param responseFor
     * @param encKey
     */
    @Override
    public void onReceiveResponse(String response, String responseFor, String encKey) {
        switch (responseFor) {
            case "sync":
                // Request the certificate from server on error codes 10010 and 10011
                int statusCode=0;
                // A parse failure is only logged. saveSyncData below still runs on the raw
                // response either way.
                try {
                    Gson gson = GsonUtility.getInstance();
                    MainResponseModel mainResponseModel = gson.fromJson(response, MainResponseModel.class);
                    Device_RsMessageModel.ErrorBean error = mainResponseModel.getMsg().getError();
                    if(error!=null) {
                        statusCode =error.getCode();
                        if(statusCode== 10010 || statusCode== 10011){
                            ServerCallUtility_New.sendCertRequest(this, "get_cert");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                SaveSyncDataUtility.saveSyncData(this, response, false, encKey);
                break;
            case "event":
                new SaveAppEventUtility().saveAppEvent(this, response, encKey);
                break;
            case "user":
                new SaveAppUserUtility().saveAppUser(this, response, encKey);
                break;
            case "ASSET":
                new SaveAssetResponseUtility().saveResponse(this, response, encKey);
                break;
            case "get_cert":
                saveGetCertRes(response);
                break;
            case "download_cert":
                // Check for empty string as response
                if (!response.matches("")) {
                    LatestCertificateUtiltiy latestCertificateUtiltiy = new LatestCertificateUtiltiy();
                    latestCertificateUtiltiy.saveCertificate(this, response);
                }
                break;
            case "GET_REC_EVENT":
                SaveGetRecordResUtility saveGetRecordResUtility = new SaveGetRecordResUtility();
                saveGetRecordResUtility.saveData(this, response, encKey,true);
                break;
            // A reply with an empty tag ends the sync as unsuccessful, so none of the outboxes are
            // drained.
            case "":
                onSyncCompleted(false, false);
                break;
        }

    }

    /**
     * Save certificate response
     *
     * @param response
     */
    private void saveGetCertRes(String response) {
        Gson gson = GsonUtility.getInstance();
        CertModel certModel = gson.fromJson(response, CertModel.class);
        List<CertResModel> certList = certModel.getCerts();

        // Only the first certificate in the list is used. An empty list, null data, a null file
        // name or a null type each end the method silently.
        if (certList.size() == 0) {
            return;
        }

        CertResModel.CertDataModel certData = certList.get(0).getData();

        if (certData == null) {
            return;
        }

        String certFileName = certData.getFileName();
        String certType = certData.getFileType();

        if (certFileName == null) {
            return;
        }

        if (certType == null) {
            return;
        }

        LatestCertificateUtiltiy downloadLatestCert = new LatestCertificateUtiltiy();
        downloadLatestCert.downloadCertificate(this, certFileName, certType, "");
    }

    /**
     * @param longitude
     * @param latitude
     */
    @Override
    public void onGpsLocationReceived(String longitude, String latitude) {
        DbUtility.setLatitude(this, latitude);
        DbUtility.setLongitude(this, longitude);
    }

    @Override
    public void onSyncCompleted(boolean isSynced, boolean filterCards) {
        // Clearing the flag lets the next intent start a sync at once instead of waiting out the
        // 10-second window.
        DbUtility.syncStarted = false;
        notifySyncCompleted(filterCards);

        LatestCertificateUtiltiy latestCertificateUtiltiy = new LatestCertificateUtiltiy();
        latestCertificateUtiltiy.checkCert(this);

        // The three checks run in this order. Only after checkAssetOutbox has loaded its list do
        // all three lists become non-null, so only then can checkOutboxEmpty record the sync date.
        if (isSynced) {
            checkUserOutbox();
            checkEventOutbox();
            checkAssetOutbox();
        }
    }

    private void notifySyncCompleted(boolean filterCards) {
        if(resultReceiver!=null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.gardatra.mobile.android.trueme.FILTER_CARDS",filterCards);
            // Result code 1 carries the FILTER_CARDS flag. The broadcast fallback does not include
            // filterCards.
            resultReceiver.send(1,bundle);
        } else {
            Intent intent = new Intent("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onSyncFailed(int responseCode, String mobicooMsgCode) {
        Intent intent = new Intent("com.gardatra.mobile.android.trueme.action.SYNC_FAILED");
        sendBroadcast(intent);
    }

    public void checkUserOutbox() {
        userOutboxDataList = DbUtility.getUserOutboxDataList(this);
        // One request is sent per call. onAppUserSentSuccessfully removes the head entry and calls
        // this again, looping until the list is empty. After a failed send nothing calls back in,
        // so the remaining entries wait for a later sync.
        if (userOutboxDataList.size() > 0) {
            new SendUserRequestUtility().sendUserRequest(this);
        }
        checkOutboxEmpty();
    }

    public void checkEventOutbox() {
        eventOutboxDataList = DbUtility.getEventOutboxDataList(this);
        // The list is reloaded from storage on every call. eventIndex points at the first event
        // not yet skipped. For example, with [expired, pending] at index 0, the expired event
        // moves the index to 1 and the pending event is sent.
        if (eventOutboxDataList.size() > eventIndex) {
            if (!eventOutboxDataList.get(eventIndex).getData().isEventExpired()) {
                // mark the event expired if its status says so and update it in the inbox
                if (eventOutboxDataList.get(eventIndex).getData().getEventStatus().equalsIgnoreCase("Expired")) {
                    eventOutboxDataList.get(eventIndex).getData().setEventExpired(true);
                    ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                    modifyEventUtility.modifyInbox(this, eventOutboxDataList.get(eventIndex));
                }
                // An event whose status reads "Expired" is flagged and written to the inbox, but
                // it is still sent this once. Its next appearance in the outbox is skipped.
                SendEventRequestUtility.sendEventRequest(this, eventOutboxDataList.get(eventIndex), false);
            } else {
                eventIndex++;
                this.checkEventOutbox();
            }
        }
        checkOutboxEmpty();
    }

    public void checkAssetOutbox() {
        outboxAssets = new CopyOnWriteArrayList<>(DbUtility.getOutboxAssets(this));
        if (outboxAssets.size() > assetIndex) {
            new SendAssetRequestUtility().sendRequest(this, outboxAssets.get(assetIndex));
        }
        checkOutboxEmpty();
    }

    public void checkOutbox() {

    }

    public void checkOutboxEmpty() {
        // -1 marks a list that has not yet been loaded during this service's lifetime, as distinct
        // from a loaded list of size 0.
        int userOutboxSize = -1;
        int eventOutboxSize = -1;
        int assetOutboxSize = -1;
        if (userOutboxDataList != null) {
            userOutboxSize = userOutboxDataList.size();
        }
        if (eventOutboxDataList != null) {
            eventOutboxSize = eventOutboxDataList.size();
        }
        if (outboxAssets != null) {
            assetOutboxSize = outboxAssets.size();
        }


        if (userOutboxSize != -1 && eventOutboxSize != -1 && assetOutboxSize != -1) {
            if (userOutboxSize == 0) {
                if (eventIndex == eventOutboxSize) {
                }
            }

            // The sizes come from each list's most recent load. The event and asset checks reload
            // their lists after every removal, so this fires once the last item has been sent.
            if (userOutboxSize == 0 && eventOutboxSize == 0 && assetOutboxSize == 0) {
                DbUtility.setLastSyncDate(this, syncDate);
            }
        }
    }

    @Override
    public void onEventSentSuccessfully(String eventId) {
        // Check that the server has given a response without an error
        if (!eventId.matches("false")) {
            // A copy is edited and saved, and eventIndex is not advanced. Removing the sent event
            // shifts the next one into the same index, which the reload in checkEventOutbox picks
            // up.
            List<Sync_RqProcessResponseModel.AppEventBean> currentEventOutboxDataList = new CopyOnWriteArrayList<>(eventOutboxDataList);
            // delete the event's deleted cards and move it to history if needed
            Sync_RqProcessResponseModel.AppEventBean mEvent = GetEventUtility.getEvent(this, eventId);
            if (mEvent != null) {
                // Runs only when the event still exists locally.
                deleteCards(eventId);

                shiftEventToHistory(eventId);
            }
            for (Sync_RqProcessResponseModel.AppEventBean event : currentEventOutboxDataList) {
                if (event.getId().matches(eventId)) {
                    currentEventOutboxDataList.remove(event);
                    break;
                }
            }
            DbUtility.setEventOutboxDataList(this, currentEventOutboxDataList);
            checkEventOutbox();
        } else {
            eventIndex++;
            checkEventOutbox();
        }
    }

    private void deleteCards(String eventId) {
        // delete the event's cards marked as deleted from device
        List<Sync_RqProcessResponseModel.CardBean> cards = new CopyOnWriteArrayList<>(DbUtility.getCardsList(this));

        // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator walks a
        // snapshot. Only cards of this event with deleted equal to 1 are dropped.
        for (Sync_RqProcessResponseModel.CardBean card : cards) {
            if (card.getData().getEventId().matches(eventId) && card.getDeleted() == 1) {
                cards.remove(card);
            }
        }
        DbUtility.setCardsList(this, cards);
    }

    private void shiftEventToHistory(String eventId) {
        Sync_RqProcessResponseModel.AppEventBean mEvent = GetEventUtility.getEvent(this, eventId);
        if (mEvent == null) {
            return;
        }
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = GetAppUserUtility.getAppUserFromInbox(this, eventId);
        if (participantsBean == null) {
            return;
        }
        // Because && binds tighter than ||, feedback matters only for a participant status of
        // "Done". Any one of the other four conditions alone moves the event to history.
        if (participantsBean.getStatus().matches("Done") && FeedbackGivenUtility.isFeedbackGiven(this, mEvent) || participantsBean.getStatus().matches("Decline") || mEvent.getData().getEventStatus().matches("Rejected") || mEvent.getData().getEventStatus().matches("Expired") || mEvent.getData().getEventStatus().matches("Done")) {
            List<Sync_RqProcessResponseModel.AppEventBean> events = new CopyOnWriteArrayList<>();
            events.add(mEvent);
            EventHistoryUtility_New eventHistoryUtility = new EventHistoryUtility_New();
            eventHistoryUtility.addEventToHistory(this, events);
        }
    }

    @Override
    public void onAppUserSentSuccessfully(boolean isSuccessfull) {
        if (isSuccessfull) {
            // check if there are remaining user requests
            if (userOutboxDataList.size() == 0) {
                return;
            }
            //remove the user from outbox
            List<User_RqProcessDataMessageModel> currentUserOutboxDataList = new CopyOnWriteArrayList<>(userOutboxDataList);
            // Assumes that the user just sent is the head of the outbox, matching the order in
            // which checkUserOutbox sends.
            currentUserOutboxDataList.remove(0);
            DbUtility.setUserOutboxDataList(this, currentUserOutboxDataList);
            checkUserOutbox();
        }
    }

    @Override
    public void onAssetReqSent(boolean isSuccessfull, String assetId) {
        if (isSuccessfull) {
            AssetsUtility assetUtility = new AssetsUtility();
            // The asset is looked up by id in stored data. If it cannot be found, the method
            // returns without advancing assetIndex or calling checkAssetOutbox, so asset draining
            // stops for this sync.
            AssetMessageModel assetMessageModel = assetUtility.getAssetFromOutbox(this, assetId);
            if (assetMessageModel == null) {
                return;
            }
            outboxAssets.remove(assetMessageModel);
            // The in-memory list minus the sent asset is saved back. checkAssetOutbox then reloads
            // it and sends whatever is now at assetIndex.
            DbUtility.setOutboxAssets(this, outboxAssets);
            checkAssetOutbox();
        } else {
            // A failed asset stays in the outbox for a later sync, and the cursor moves on to the
            // next one.
            assetIndex++;
            checkAssetOutbox();
        }
    }

}
