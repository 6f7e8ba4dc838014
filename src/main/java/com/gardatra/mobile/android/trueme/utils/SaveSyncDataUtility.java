/*
 * Takes a JSON sync reply and reports failure at once if it cannot be parsed or carries an error.
 * Otherwise it hands the reply to CompareDataTask, which on a pool thread decrypts the embedded
 * payload with the given key and parses it into per-model lists. For each model type present, the
 * task records a sync date through ModelsSyncDateUtility and merges the server list into what
 * DbUtility already stores, mostly matching by id and comparing numeric versions, after first
 * reconciling entries that also sit in a local outbox. Each start* method loads stored data into
 * the task's fields, and the save* or check* methods it then calls merge and write that data back,
 * so each pair shares those fields and must run in that order. When the task finishes, the Context
 * passed in, which must implement MySyncStatusListener, is told the outcome, or a broadcast is
 * sent instead when the caller asked for no callback.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.AccessLevelModel;
import com.gardatra.mobile.android.trueme.models.AppMessage_RqModel;
import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.EmpAdditionalLocationModel;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.ParkingTransactionModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Has no instance state: besides the listener interfaces, its only field is the static flag that
 * each new task copies.
 */
public class SaveSyncDataUtility {

    /**
     * Static, and holds the value from the most recent saveSyncData call. Each task copies it
     * when it is created, so a later call does not change how an earlier task reports.
     */
    private static boolean noCallback = false;

    /**
     * Must be implemented by the Context given to saveSyncData, which casts to it without a check.
     * isSuccess is false only for replies rejected before the task starts. isDataChanged is true
     * only when events, cards, access details or location users are non-empty after outbox
     * matching.
     */
    public interface MySyncStatusListener {
        void onSyncCompleted(boolean isSuccess, boolean isDataChanged);
    }

    /**
     * Optional for the Context: saveSyncData catches the failed cast and then skips this callback.
     * Only error code 10006 reaches it, and the same reply also produces onSyncCompleted(false,
     * false), so an implementer gets both calls.
     */
    public interface MySyncErrorListener {
        void onSyncFailed(int code, String errorMessage);
    }

    /**
     * data must not be null, since matches is called on it directly. An empty string returns with
     * no callback and no broadcast at all. sk is the key later used to decrypt the inner response.
     * nocallback is written to the static flag before any task is created, so the new task picks
     * it up.
     */
    public static void saveSyncData(Context context, String data, boolean nocallback, String sk) {
        MySyncErrorListener mySyncErrorListener = null;
        noCallback = nocallback;
        // A Context that does not implement MySyncStatusListener throws ClassCastException here,
        // before any parsing, and nothing in this method catches it.
        MySyncStatusListener mySyncStatusListener = (MySyncStatusListener) context;
        try {
            // Kept inside try so that a Context without MySyncErrorListener still works; the
            // listener then stays null and error details are not forwarded.
            mySyncErrorListener = (MySyncErrorListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // String.matches takes a regular expression that must match the whole string; the empty
        // pattern matches only the empty string, so this is an emptiness test.
        if (!data.matches("")) {
            MainResponseModel rsModel;
            try {
                // A JSON parse failure is reported as an unsuccessful, unchanged sync, and no task
                // is started.
                rsModel = GsonUtility.getInstance().fromJson(data, MainResponseModel.class);
            } catch (Exception e) {
                mySyncStatusListener.onSyncCompleted(false, false);
                return;
            }

            // A reply without a message body is treated the same as an unparsable one.
            if (rsModel.getMsg() == null) {
                mySyncStatusListener.onSyncCompleted(false, false);
                return;
            }

            if (rsModel.getMsg().getError() == null) {
                // Runs on the thread pool executor, so tasks from overlapping calls can run at the
                // same time instead of queueing on AsyncTask's serial default. The result is
                // reported later from onPostExecute, not from this method.
                new CompareDataTask(context, rsModel, sk).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Only code 10006 is passed to the error listener; every error code, 10006
                // included, ends in onSyncCompleted(false, false).
                if (rsModel.getMsg().getError().getCode() == 10006) {
                    if (mySyncErrorListener != null) {
                        mySyncErrorListener.onSyncFailed(rsModel.getMsg().getError().getCode(),
                                rsModel.getMsg().getError().getMessage());
                    }
                }
                mySyncStatusListener.onSyncCompleted(false, false);
            }
        }
    }

    /**
     * doInBackground decodes the payload and runs every merge off the main thread, then returns
     * whether any of four models came back non-empty; onPostExecute reports on the main thread.
     * Fields named sync* hold the server lists, inbox* the lists read back from DbUtility, and
     * outbox* the outbox lists DbUtility keeps.
     */
    public static class CompareDataTask extends AsyncTask<Void, Void, Boolean> {

        List<Sync_RqProcessResponseModel.AppEventBean> syncEvents, outboxEventList;
        String syncDate;
        List<AssetMessageModel> syncAssets, inboxAssets, outboxAssets;
        List<AccessLevelModel> syncAccessLevels, inboxAccessLevels;
        List<Sync_RqProcessResponseModel.AppEventBean> inboxEvents;
        List<Sync_RqProcessResponseModel.CardBean> syncCards, inboxCards;
        List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> syncAppMessage, inboxAppMessage;
        List<Sync_RqProcessResponseModel.AccessPointModel> accessPointModelList;
        User_RqProcessDataMessageModel syncAppUser;
        List<Sync_RqProcessResponseModel.OutPassModel> outPassModelList;
        List<Sync_RqProcessResponseModel.CardMasterBean> syncCardMaster, inboxCardMaster;
        List<Sync_RqProcessResponseModel.BreBean> syncBre, inboxBre;
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> syncLocationUser, inboxLocationUser;
        List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetails;
        Context context;
        MainRequestProcessModel rqProcessModel;
        MainResponseModel rsModel;
        Sync_RqProcessResponseModel response;
        /**
         * Id-keyed lookup maps used while merging. Several of them are set to null once their
         * merge has written its result.
         */
        HashMap<String, Sync_RqProcessResponseModel.AppEventBean> syncEventMap, ibEventsMap;
        HashMap<String, AssetMessageModel> syncAssetMap, inboxAssetMap;
        HashMap<String, Sync_RqProcessResponseModel.CardBean> cardMap;
        HashMap<String, Sync_RqProcessResponseModel.CardMasterBean> cardMasterMap;
        HashMap<String, AccessLevelModel> ibAccessLevelMap;
        HashMap<String, Sync_RqProcessResponseModel.BreBean> breMap;
        String encKey;
        /**
         * CopyOnWriteArrayList lets saveOrgUsers remove from these lists inside for-each loops
         * over them: its iterators walk a snapshot, so a removal does not throw
         * ConcurrentModificationException.
         */
        CopyOnWriteArrayList<OrgUserModel> syncOrgUsers;
        CopyOnWriteArrayList<OrgUserModel> inboxOrgUsers;
        List<ParkingTransactionModel> parkingTransaction;
        List<Sync_RqProcessResponseModel.OrgLocation> orgLocationList;
        List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagers;
        List<EmpAdditionalLocationModel> empAdditionalLocationList;
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances;
        List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterModelList;
        User_RqProcessDataMessageModel inboxAppUser;
        List<User_RqProcessDataMessageModel> outboxAppUser;
        boolean noCallback = SaveSyncDataUtility.noCallback;

        /**
         * Only stores its inputs and creates six of the lookup maps; decryption and all storage
         * work wait for doInBackground. encKey is the sk passed to saveSyncData.
         */
        public CompareDataTask(Context context, MainResponseModel rsModel, String encKey) {
            this.context = context;
            this.rsModel = rsModel;
            this.encKey = encKey;
            syncEventMap = new HashMap<>();
            ibEventsMap = new HashMap<>();
            syncAssetMap = new HashMap<>();
            inboxAssetMap = new HashMap<>();
            cardMap = new HashMap<>();
            ibAccessLevelMap = new HashMap<>();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // getMsg() is known to be non-null here because saveSyncData checked it before
            // creating the task.
            rqProcessModel = rsModel.getMsg().getRequestProcesses();

            // Returning false here, or below on a bad payload, still leads onPostExecute to report
            // success with isDataChanged false, because it always passes true as isSuccess.
            if (rqProcessModel == null) {
                return false;
            }

            if (rqProcessModel.getResponse() == null) {
                return false;
            }

            Gson gson = GsonUtility.getInstance();

            // The encrypted response string is decrypted with encKey and the plain text is parsed
            // as JSON. A parse failure ends the task before any sync date or data is written.
            String decResponse = AESUtility.decryptRequestMessage(rqProcessModel.getResponse(), encKey);

            try {
                response = gson.fromJson(decResponse, Sync_RqProcessResponseModel.class);
            } catch (Exception e) {
                return false;
            }

            // One timestamp is shared by every model in this pass. A model whose list is null was
            // absent from the reply and keeps its old sync date; an empty but present list still
            // advances it.
            syncDate = DateAndTimeUtility.getCurrentDateInIsoFormat();

            // Each assignment inside a condition both stores the list in its field for the later
            // start/save step and tests whether the model was present.
            if ((syncAppUser = response.getAppUser()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "AppUser", syncDate);
            }

            if ((accessPointModelList = response.getAccessPoint()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "AccessPoint", syncDate);
            }

            if ((orgLocationList = response.getOrgLocation()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "OrgLocation", syncDate);
            }

            if ((syncAppMessage = response.getAppMessage()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "AppMessage", syncDate);
            }

            if ((syncEvents = response.getAppEvent()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "AppEvent", syncDate);
            }

            if ((syncCards = response.getCard()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, SyncModelConstants.CARD, syncDate);
            }

            if ((syncLocationUser = response.getLocationUser()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "LocationUser", syncDate);
            }

            if ((syncAssets = response.getAppUserAsset()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "AppUserAsset", syncDate);
            }

            if ((syncAccessLevels = response.getAccessLevel()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "AccessLevel", syncDate);
            }

            if ((parkingTransaction = response.getParkingTransaction()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "ParkingTransaction", syncDate);
            }

            if (response.getOrgUser() != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "OrgUser", syncDate);
                // Org users are wrapped so that startOrgUser can change the list. When they are
                // absent an empty list is used, which makes startOrgUser return without touching
                // storage, and no OrgUser sync date is saved.
                syncOrgUsers = new CopyOnWriteArrayList<>(response.getOrgUser());
            } else {
                syncOrgUsers = new CopyOnWriteArrayList<>();
            }

            if ((orgTeamManagers = response.getOrgTeamManager()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "OrgTeamManager", syncDate);
            }

            if ((orgTeamAttendances = response.getOrgTeamAttendance()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "OrgTeamAttendance", syncDate);
            }

            if ((outPassModelList = response.getOutPass()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "OutPassType", syncDate);
            }

            if ((resourceMasterModelList = response.getResourceMaster()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "ResourceMaster", syncDate);
            }

            if ((empAdditionalLocationList = response.getEmpAdditionalLocationList()) != null) {
                ModelsSyncDateUtility.saveSyncDateOfModel(context, "EmpAdditionalLocation", syncDate);
            }

            if ((accessDetails = response.getAccessDetail()) != null) {
                // A batch of 50 triggers another access detail sync starting at the last stored entry
                if (accessDetails.size() == 50) {
                    // The batch is merged into storage before setLastAccess and getLastAccess run,
                    // so the entry read back reflects this batch.
                    startAccessDetail();
                    AccessDetailUtility.setLastAccess(context);
                    Sync_RqProcessResponseModel.AccessDetailBean lastAccess = DbUtility.getLastAccess();
                    // When no last entry exists or it has no data, the plain syncDate is saved and
                    // no further AccessDetail sync is requested, which ends the paging. When data
                    // is present, the header is read as well, so such an entry must also carry a
                    // header.
                    if (lastAccess != null) {
                        if (lastAccess.getData() != null) {
                            String modified = lastAccess.getHeader().getModified();
                            ModelsSyncDateUtility.saveSyncDateOfModel(context, "AccessDetail", modified);
                            PerformSyncUtility.doCustomSync(context, "sync", ModelsSyncDateUtility.getModelList(new String[]{"AccessDetail"}));
                        } else {
                            ModelsSyncDateUtility.saveSyncDateOfModel(context, "AccessDetail", syncDate);
                        }
                    } else {
                        ModelsSyncDateUtility.saveSyncDateOfModel(context, "AccessDetail", syncDate);
                    }
                } else {
                    // A batch of fewer than 50 entries, an empty one included, records syncDate
                    // and merges. An empty batch records the date, but startAccessDetail stores
                    // nothing and the scan count stays the same.
                    ModelsSyncDateUtility.saveSyncDateOfModel(context, "AccessDetail", syncDate);
                    startAccessDetail();
                }
            }
            // Each step below returns early when its list is null or empty, so a reply carrying
            // only some models touches only their stored data. Events and location users are
            // merged before the change check at the end, and that check reads their lists after
            // the merges have trimmed them.
            startAppMessage();
            startLocUser();
            startAppUser();
            startAppEvent();
            startParkingTransaction();
            saveAccessPoint();
            saveOrgLocations();
            startCards();
            startAppUserAsset();
            startOrgUser();
            startAccessLevels();
            saveOrgTeamManager();
            saveOrgTeamAttendance();
            saveOutPassData();
            saveEmpAdditionalLocation();
            saveResourceMasterData();

            // Called once every merge above has written its result.
            NonDeletedLocationsUtility.checkLocationExists(context);

            if (syncEvents != null || syncCards != null || accessDetails != null || syncLocationUser != null) {

                // Sizes are taken after the merges: checkEventOutbox removes outbox-matched events
                // from syncEvents, and saveLocUser removes a default location from
                // syncLocationUser. For example, three returned events that all sit in the outbox
                // leave eSize at 0, so with no cards, access details or location users the result
                // is false.
                int lSize = syncLocationUser == null ? 0 : syncLocationUser.size();
                int eSize = syncEvents == null ? 0 : syncEvents.size();
                int cSize = syncCards == null ? 0 : syncCards.size();
                int adSize = accessDetails == null ? 0 : accessDetails.size();

                // Only these four models can make the result true; a reply that changes any other
                // model reports no change.
                return eSize != 0 || cSize != 0 || adSize != 0 || lSize != 0;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean isDataChanged) {
            super.onPostExecute(isDataChanged);

            // With noCallback set, only a SYNC_COMPLETED action broadcast is sent and the result
            // is not passed on; otherwise the Context is cast to the listener again and receives
            // it.
            if (noCallback) {
                Intent intent = new Intent("com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED");
                context.sendBroadcast(intent);
            } else {
                ((MySyncStatusListener) context).onSyncCompleted(true, isDataChanged);
            }

        }

        /**
         * The scan counter goes up by one for each non-empty access detail batch, before the batch
         * is merged.
         */
        void startAccessDetail() {
            if (accessDetails == null || accessDetails.isEmpty()) {
                return;
            }

            increaseScanCount();
            saveAccessDetail();
        }

        /**
         * When nothing is stored yet, the server list is saved as it is; otherwise
         * saveAccessLevels merges by id and version.
         */
        void startAccessLevels() {
            if (syncAccessLevels == null) {
                return;
            }

            if (syncAccessLevels.size() == 0) {
                return;
            }

            // Both lists are copied into CopyOnWriteArrayList because saveAccessLevels removes
            // from each of them while iterating the server list.
            syncAccessLevels = new CopyOnWriteArrayList<>(syncAccessLevels);
            inboxAccessLevels = new CopyOnWriteArrayList<>(DbUtility.getAccessLevelList(context));

            if (inboxAccessLevels.size() == 0) {
                DbUtility.setAccessLevelList(context, syncAccessLevels);
            } else {
                saveAccessLevels();
            }

        }

        /**
         * Same first-store-or-merge pattern as access levels. When nothing is stored, the server
         * list is saved directly and the SAVE_ORG_USER preference is not written in this pass.
         */
        void startOrgUser() {
            if (syncOrgUsers == null) {
                return;
            }
            if (syncOrgUsers.size() == 0) {
                return;
            }

            syncOrgUsers = new CopyOnWriteArrayList<>(syncOrgUsers);
            inboxOrgUsers = new CopyOnWriteArrayList<>(DbUtility.getInboxOrgUsers(context));

            if (inboxOrgUsers.size() == 0) {
                DbUtility.setInboxOrgUsers(context, syncOrgUsers);
            } else {
                saveOrgUsers();
            }

        }

        /**
         * Parking transactions are written straight to storage with no merge against stored data.
         * The cast holds because the field was just reassigned to a CopyOnWriteArrayList.
         */
        void startParkingTransaction() {
            if (parkingTransaction == null) {
                return;
            }
            if (parkingTransaction.size() == 0) {
                return;
            }

            parkingTransaction = new CopyOnWriteArrayList<>(parkingTransaction);
            DbUtility.setParkingTransaction(context, (CopyOnWriteArrayList<ParkingTransactionModel>) parkingTransaction);
        }

        /**
         * Access points, org locations, team managers, team attendance, out-pass, resource master
         * and additional location lists follow this same pattern: skip when absent or empty,
         * otherwise hand the whole server list to DbUtility without comparing it to stored
         * entries.
         */
        void saveAccessPoint() {
            if (accessPointModelList == null) {
                return;
            }

            if (accessPointModelList.size() == 0) {
                return;
            }

            accessPointModelList = new CopyOnWriteArrayList<>(accessPointModelList);
            DbUtility.saveAccessPoint(context, (CopyOnWriteArrayList<Sync_RqProcessResponseModel.AccessPointModel>) accessPointModelList);
        }

        void saveOrgLocations() {
            if (orgLocationList == null) {
                return;
            }

            if (orgLocationList.size() == 0) {
                return;
            }

            orgLocationList = new CopyOnWriteArrayList<>(orgLocationList);
            DbUtility.saveOrgLocation(context, (CopyOnWriteArrayList<Sync_RqProcessResponseModel.OrgLocation>) orgLocationList);
        }

        private void saveOrgTeamManager() {
            if (orgTeamManagers == null) {
                return;
            }

            if (orgTeamManagers.size() == 0) {
                return;
            }

            orgTeamManagers = new CopyOnWriteArrayList<>(orgTeamManagers);
            DbUtility.saveOrgTeamManager(context, (CopyOnWriteArrayList<Sync_RqProcessResponseModel.OrgTeamManager>) orgTeamManagers);
        }

        private void saveEmpAdditionalLocation() {
            if (empAdditionalLocationList == null) {
                return;
            }

            if (empAdditionalLocationList.size() == 0) {
                return;
            }

            empAdditionalLocationList = new CopyOnWriteArrayList<>(empAdditionalLocationList);
            DbUtility.saveEmpAdditionalLocation(context, (CopyOnWriteArrayList<EmpAdditionalLocationModel>) empAdditionalLocationList);
        }

        private void saveOrgTeamAttendance() {
            if (orgTeamAttendances == null) {
                return;
            }

            if (orgTeamAttendances.size() == 0) {
                return;
            }

            orgTeamAttendances = new CopyOnWriteArrayList<>(orgTeamAttendances);
            DbUtility.saveOrgTeamAttendance(context, (CopyOnWriteArrayList<Sync_RqProcessResponseModel.OrgTeamAttendance>) orgTeamAttendances);
        }

        private void saveOutPassData() {
            if (outPassModelList == null) {
                return;
            }

            if (outPassModelList.size() == 0) {
                return;
            }

            outPassModelList = new CopyOnWriteArrayList<>(outPassModelList);
            DbUtility.saveOutPassData(context, (CopyOnWriteArrayList<Sync_RqProcessResponseModel.OutPassModel>) outPassModelList);
        }

        private void saveResourceMasterData() {
            if (resourceMasterModelList == null) {
                return;
            }

            if (resourceMasterModelList.size() == 0) {
                return;
            }

            resourceMasterModelList = new CopyOnWriteArrayList<>(resourceMasterModelList);
            DbUtility.saveResourceMasterData(context, (CopyOnWriteArrayList<Sync_RqProcessResponseModel.ResourceMasterModel>) resourceMasterModelList);
        }

        /**
         * App messages live inside the stored device data rather than in a list of their own, so
         * the inbox is read from that object. A null list there starts an empty inbox.
         */
        void startAppMessage() {
            if (syncAppMessage == null) {
                return;
            }

            if (syncAppMessage.size() == 0) {
                return;
            }

            syncAppMessage = new CopyOnWriteArrayList<>(syncAppMessage);

            // The device data read here must not be null. Its message list is copied so that
            // saveAppMessage can change it.
            inboxAppMessage = DbUtility.getDeviceData(context).getAppMessage();

            if (inboxAppMessage == null) {
                inboxAppMessage = new CopyOnWriteArrayList<>();
            } else {
                inboxAppMessage = new CopyOnWriteArrayList<>(inboxAppMessage);
            }

            saveAppMessage();
        }

        /**
         * Loads the stored location users and merges through saveLocUser, which matches by record
         * id.
         */
        void startLocUser() {
            if (syncLocationUser == null) {
                return;
            }

            if (syncLocationUser.size() == 0) {
                return;
            }

            syncLocationUser = new CopyOnWriteArrayList<>(syncLocationUser);

            inboxLocationUser = new CopyOnWriteArrayList<>(DbUtility.getLocationUser(context));

            saveLocUser();
        }

        /**
         * A pending outbox user takes priority: the server user is then merged with it through
         * checkUserOutbox instead of being stored directly. Both fields are cleared afterwards.
         * The outbox list read from DbUtility must not be null.
         */
        void startAppUser() {
            if (syncAppUser == null) {
                return;
            }

            outboxAppUser = DbUtility.getUserOutboxDataList(context);

            if (syncAppUser == null) {
                return;
            }

            if (outboxAppUser.size() != 0) {
                checkUserOutbox();
            } else {
                // With no outbox entry, the server user's image list is replaced by an empty list
                // before it is stored.
                syncAppUser.getData().setImages(new ArrayList<>());
                DbUtility.setAppUser(context, syncAppUser);
            }

            syncAppUser = null;
            outboxAppUser = null;
        }

        /**
         * When the outbox holds assets, server assets that match an outbox id are handled there
         * and removed from syncAssets before saveAppUserAsset stores the rest.
         */
        void startAppUserAsset() {
            if (syncAssets == null) {
                return;
            }

            if (syncAssets.size() == 0) {
                return;
            }

            syncAssets = new CopyOnWriteArrayList<>(syncAssets);
            inboxAssets = new CopyOnWriteArrayList<>(DbUtility.getInboxAssets(context));
            outboxAssets = new CopyOnWriteArrayList<>(DbUtility.getOutboxAssets(context));

            if (outboxAssets.size() != 0) {

                // syncAssetMap is filled only on this path; saveAppUserAsset builds its own map of
                // stored assets.
                for (AssetMessageModel amm : syncAssets) {
                    syncAssetMap.put(amm.getId(), amm);
                }

                checkAssetOutbox(syncAssetMap);
            }

            saveAppUserAsset();
        }

        void startAppEvent() {
            if (syncEvents == null) {
                return;
            }

            // Stored events and the outbox are read before the empty check, so an empty server
            // list still reads storage but writes nothing.
            inboxEvents = DbUtility.getAppEventsList(context);
            outboxEventList = DbUtility.getEventOutboxDataList(context);

            if (syncEvents.size() == 0) {
                return;
            }

            if (outboxEventList.size() != 0) {
                // Participant images are requested only on this path, that is only when the outbox
                // holds events; with an empty outbox no images are fetched for the server events.
                for (Sync_RqProcessResponseModel.AppEventBean event : syncEvents) {
                    syncEventMap.put(event.getId(), event);

                    downloadParticipantImages(event);
                }

                // Outbox-matched events leave syncEvents here, so saveAppEvents never writes those
                // server copies directly.
                checkEventOutbox(syncEventMap);
            }

            saveAppEvents();
            syncEventMap = null;
        }

        /**
         * Counter stored in preferences. A missing key starts at 1; otherwise the stored value
         * grows by one, for example 4 becomes 5.
         */
        private void increaseScanCount() {
            if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.SCANS_COUNT")) {
                int sCount = PreferenceUtility.getIntKeyValue(context,
                        "com.gardatra.mobile.android.trueme.SCANS_COUNT");
                PreferenceUtility.putIntKeyValue(context,
                        "com.gardatra.mobile.android.trueme.SCANS_COUNT", sCount + 1);
            } else {
                PreferenceUtility.putIntKeyValue(context,
                        "com.gardatra.mobile.android.trueme.SCANS_COUNT", 1);
            }
        }

        /**
         * Returns a copy of the list without events that are finished for this user: participant
         * status Decline, or Done with feedback given, or event status Cancelled, Rejected,
         * Expired or Done. Events with no matching participant or no participant status are kept
         * whatever the event status. Each removed event also has its outbox entry replaced.
         */
        private List<Sync_RqProcessResponseModel.AppEventBean> checkForHistoryEvents(List<Sync_RqProcessResponseModel.AppEventBean> events) {
            if (events.size() != 0) {
                events = new CopyOnWriteArrayList<>(events);

                // Removing from the list being iterated works because the CopyOnWriteArrayList
                // iterator walks a snapshot.
                for (Sync_RqProcessResponseModel.AppEventBean event : events) {
                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean =
                            GetAppUserUtility.getAppUserFromEvent(context, event);

                    if (participantsBean != null && participantsBean.getStatus() != null) {

                        String pStatus = participantsBean.getStatus();

                        // matches compares the whole string against these plain words, so each
                        // test is an exact, case-sensitive equality. The event status must be
                        // non-null once a participant status exists.
                        if (((pStatus.matches("Done") && FeedbackGivenUtility.isFeedbackGiven(context, event)) ||
                                pStatus.matches("Decline")) || event.getData().getEventStatus().matches("Cancelled")
                                || event.getData().getEventStatus().matches("Rejected")
                                || event.getData().getEventStatus().matches("Expired")
                                || event.getData().getEventStatus().matches("Done")) {

                            events.remove(event);
                            checkExpiredEventInOutbox(event);
                        }
                    }
                }
            }
            return events;
        }

        /**
         * Works on a copy of the outbox: for each entry with the same id, it removes that entry,
         * saves the shortened list, then adds a modified copy of the event back through
         * ModifyEventUtility.
         */
        private void checkExpiredEventInOutbox(Sync_RqProcessResponseModel.AppEventBean event) {
            List<Sync_RqProcessResponseModel.AppEventBean> outboxList =
                    new CopyOnWriteArrayList<>(outboxEventList);

            for (Sync_RqProcessResponseModel.AppEventBean outboxEvent : outboxList) {
                if (outboxEvent.getId().matches(event.getId())) {
                    outboxList.remove(outboxEvent);
                    DbUtility.setEventOutboxDataList(context, outboxList);
                    new ModifyEventUtility().modifyAndAddToOutboxOnly(context, event);
                }
            }
        }

        /**
         * Each participant's user id is used as a file name in the app's private files directory.
         * An image is requested only when no such file exists, so an existing file is not fetched
         * again here. The participant list must be non-null.
         */
        void downloadParticipantImages(Sync_RqProcessResponseModel.AppEventBean event) {
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean pb :
                    event.getData().getParticipants()) {

                String oid = pb.getUserId();

                File f = context.getApplicationContext().getFileStreamPath(oid);
                if (!f.exists()) {
                    new GetParticipantImageUtility().makeImageRequest(context.getApplicationContext(),
                            oid, "getUser");
                }
            }
        }

        /**
         * Reads bre data from the parsed response itself rather than from a field filled in
         * doInBackground, so response must already be set. When nothing is stored yet, the server
         * list is saved as it is.
         */
        void startBre() {
            syncBre = response.getBre();

            if (syncBre == null) {
                return;
            }

            if (syncBre.size() == 0) {
                return;
            }

            inboxBre = DbUtility.getBreList(context);

            if (inboxBre.size() == 0) {
                DbUtility.setBreList(context, syncBre);
            } else {
                saveBres();
            }
        }

        /**
         * Same shape as startBre, for card masters, which are merged by saveCardMasters.
         */
        void startCardMaster() {
            syncCardMaster = response.getCardMaster();

            if (syncCardMaster == null) {
                return;
            }

            if (syncCardMaster.size() == 0) {
                return;
            }

            inboxCardMaster = DbUtility.getCardMasterList(context);

            if (inboxCardMaster.size() == 0) {
                DbUtility.setCardMasterList(context, syncCardMaster);
            } else {
                saveCardMasters();
            }
        }

        /**
         * Cards are merged without version numbers; saveCards decides which copy wins.
         */
        void startCards() {
            if (syncCards == null) {
                return;
            }

            if (syncCards.size() == 0) {
                return;
            }

            inboxCards = DbUtility.getCardsList(context);

            saveCards();
        }

        /**
         * Merges one access detail batch into the stored access details and prunes old entries.
         * Stored entries whose id appears in the batch are dropped, and the whole batch is
         * appended after the survivors. Entries with a null id are never matched by id.
         */
        void saveAccessDetail() {

            CopyOnWriteArrayList<Sync_RqProcessResponseModel.AccessDetailBean> previousList = new CopyOnWriteArrayList<>(DbUtility.getAccessDetailsList(context));
            HashMap<String, Sync_RqProcessResponseModel.AccessDetailBean> previousMap = new HashMap<>(previousList.size());
            for (Sync_RqProcessResponseModel.AccessDetailBean adb : previousList) {
                if (adb.getId() == null) {
                    continue;
                }

                previousMap.put(adb.getId(), adb);
            }

            for (Sync_RqProcessResponseModel.AccessDetailBean adb : accessDetails) {
                if (adb.getId() == null) {
                    continue;
                }

                Sync_RqProcessResponseModel.AccessDetailBean prBean = previousMap.get(adb.getId());
                if (prBean != null) {
                    previousList.remove(prBean);
                }
            }

            previousList.addAll(accessDetails);

            for (Sync_RqProcessResponseModel.AccessDetailBean b : previousList) {
                String ts = b.getData().getTs();
                if (ts == null) {
                    continue;
                }

                Date d = DateAndTimeUtility.getDateObj(ts);
                if (d == null) {
                    continue;
                }

                // Entries more than seven days old by their ts are removed: 7 * 24 * 60 * 60 *
                // 1000 is 604,800,000 ms, which fits in an int. For example, an entry stamped
                // eight days ago is dropped while one from six days ago stays. A null or
                // unparsable ts keeps the entry.
                if (d.getTime() + (7 * 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    // Removal inside the loop works because previousList is a
                    // CopyOnWriteArrayList.
                    previousList.remove(b);
                }
            }

            DbUtility.setAccessDetailsList(context, previousList);
        }

        /**
         * Static form of saveAccessDetail that takes the batch as a parameter, so it needs no task
         * instance. It applies the same id replacement and seven-day pruning and writes the same
         * stored list.
         */
        public static void saveLastAccess(Context context, List<Sync_RqProcessResponseModel.AccessDetailBean> list) {
            CopyOnWriteArrayList<Sync_RqProcessResponseModel.AccessDetailBean> previousList = new CopyOnWriteArrayList<>(DbUtility.getAccessDetailsList(context));
            HashMap<String, Sync_RqProcessResponseModel.AccessDetailBean> previousMap = new HashMap<>(previousList.size());
            for (Sync_RqProcessResponseModel.AccessDetailBean adb : previousList) {
                if (adb.getId() == null) {
                    continue;
                }

                previousMap.put(adb.getId(), adb);
            }

            for (Sync_RqProcessResponseModel.AccessDetailBean adb : list) {
                if (adb.getId() == null) {
                    continue;
                }

                Sync_RqProcessResponseModel.AccessDetailBean prBean = previousMap.get(adb.getId());
                if (prBean != null) {
                    previousList.remove(prBean);
                }
            }

            previousList.addAll(list);

            for (Sync_RqProcessResponseModel.AccessDetailBean b : previousList) {
                String ts = b.getData().getTs();
                if (ts == null) {
                    continue;
                }

                Date d = DateAndTimeUtility.getDateObj(ts);
                if (d == null) {
                    continue;
                }

                if (d.getTime() + (7 * 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    previousList.remove(b);
                }
            }

            DbUtility.setAccessDetailsList(context, previousList);
        }

        /**
         * Server messages always win: any stored message with the same non-empty id is removed,
         * with no version check, and the whole server list is appended, entries with null or empty
         * ids included. For example, stored [A, B] and server [A', C] become [B, A', C].
         */
        void saveAppMessage() {
            HashMap<String, AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> ibMap =
                    new HashMap<>(inboxAppMessage.size());

            for (AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean amb : inboxAppMessage) {
                String id = amb.getId();

                if (id == null || id.matches("")) {
                    continue;
                }

                ibMap.put(id, amb);
            }

            for (AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean amb : syncAppMessage) {
                String id = amb.getId();

                if (id == null || id.matches("")) {
                    continue;
                }

                AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean ambM =
                        ibMap.get(id);

                if (ambM != null) {
                    inboxAppMessage.remove(ambM);
                }
            }

            inboxAppMessage.addAll(syncAppMessage);

            // The device data is read again, and only its message list is replaced before it is
            // written back, so its other fields keep their stored values.
            Device_RqProcessModel.ResponseBean data = DbUtility.getDeviceData(context);

            data.setAppMessage(inboxAppMessage);

            DbUtility.setDeviceData(context, data);
        }

        /**
         * Matches by the location id inside each entry's data rather than by the entry's own id. A
         * stored default entry passes its default flag to the matching server entry, which is
         * moved to the front. With nothing stored, the server list is written as it is, without
         * the inactive filter.
         */
        void saveLocationUser() {
            List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> toRemove =
                    new CopyOnWriteArrayList<>();

            HashMap<String, Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> lsMap = new HashMap<>();

            if (inboxLocationUser.size() == 0) {
                DbUtility.setLocationUser(context, syncLocationUser);
            } else {
                for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean libLs : syncLocationUser) {

                    String locId = libLs.getData().getLocationId();

                    if (locId == null || locId.matches("")) {
                        continue;
                    }

                    lsMap.put(locId, libLs);
                }

                Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean defaultLoc = null;

                for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean ibbLs : inboxLocationUser) {

                    String locId = ibbLs.getData().getLocationId();

                    if (locId == null || locId.matches("")) {
                        continue;
                    }

                    Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean m = lsMap.get(locId);

                    if (m != null) {
                        if (ibbLs.getData().getIsDefault() == 1) {
                            m.getData().setIsDefault(1);
                            syncLocationUser.remove(m);
                            defaultLoc = m;
                        }
                        toRemove.add(ibbLs);
                    }
                }

                inboxLocationUser.removeAll(toRemove);

                inboxLocationUser.addAll(syncLocationUser);

                if (defaultLoc != null) {
                    inboxLocationUser.add(0, defaultLoc);
                }

                deleteInactiveLocations(context, inboxLocationUser);

                syncLocationUser = null;
                inboxLocationUser = null;
            }
        }

        /**
         * Merges server location users into the stored ones by record id; with nothing stored, the
         * server list is written as it is, without the inactive filter. For example, stored [A
         * default, B] and server [A', C]: A is removed, and A' takes the default flag and leaves
         * the server list, giving [B] and then [B, C]. A' is then put first as [A', B, C] before
         * inactive entries are filtered out and the result is stored.
         */
        void saveLocUser() {
            List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
                    toRemove = new CopyOnWriteArrayList<>();

            HashMap<String, Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
                    lsMap = new HashMap<>();

            if (inboxLocationUser.size() == 0) {
                DbUtility.setLocationUser(context, syncLocationUser);
            } else {

                for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean ibbLs : inboxLocationUser) {

                    String locId = ibbLs.getId();

                    if (locId == null || locId.matches("")) {
                        continue;
                    }

                    lsMap.put(locId, ibbLs);
                }

                Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean defaultLoc = null;

                for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean libLs : syncLocationUser) {

                    String locId = libLs.getId();

                    if (locId == null || locId.isEmpty()) {
                        continue;
                    }

                    Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean m = lsMap.get(locId);

                    if (m != null) {
                        if (m.getData().getIsDefault() == 1) {
                            libLs.getData().setIsDefault(1);
                            // Removing from syncLocationUser inside the loop over it works because
                            // startLocUser made it a CopyOnWriteArrayList.
                            syncLocationUser.remove(libLs);
                            defaultLoc = libLs;
                        }
                        toRemove.add(m);
                    }
                }

                inboxLocationUser.removeAll(toRemove);

                inboxLocationUser.addAll(syncLocationUser);

                if (defaultLoc != null) {
                    inboxLocationUser.add(0, defaultLoc);
                }

                deleteInactiveLocations(context, inboxLocationUser);
            }
        }

        /**
         * Drops entries marked deleted "1" or with data status "0", and stores the rest as the
         * full location user list. Both fields must be non-null strings.
         */
        void deleteInactiveLocations(Context context, List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> ls) {
            CopyOnWriteArrayList<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
                    nl = new CopyOnWriteArrayList<>(ls);

            for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean l : nl) {
                if (l.getDeleted().matches("1") || l.getData().getStatus().matches("0")) {
                    nl.remove(l);
                }
            }

            DbUtility.setLocationUser(context, nl);
        }

        /**
         * The server copy wins only with a strictly higher version: server 3 against stored 2
         * drops the stored entry, while server 2 against stored 2 drops the server entry. Server
         * levels with no stored match are appended. Versions must be numeric, because parseInt is
         * not wrapped here and its NumberFormatException is not caught in this task.
         */
        void saveAccessLevels() {

            for (AccessLevelModel alm : inboxAccessLevels) {
                ibAccessLevelMap.put(alm.getId(), alm);
            }

            for (AccessLevelModel alm : syncAccessLevels) {
                AccessLevelModel ibmodel = ibAccessLevelMap.get(alm.getId());
                if (ibmodel != null) {
                    int syncVersion = Integer.parseInt(alm.getHeader().getVersionNo());
                    int inboxVersion = Integer.parseInt(ibmodel.getHeader().getVersionNo());

                    if (syncVersion > inboxVersion) {
                        inboxAccessLevels.remove(ibmodel);
                    } else {
                        syncAccessLevels.remove(alm);
                    }
                }
            }

            inboxAccessLevels.addAll(syncAccessLevels);

            DbUtility.setAccessLevelList(context, inboxAccessLevels);

        }

        /**
         * Server copies are keyed by id. A stored user with a matching id and numeric versions on
         * both sides is resolved by version. The exception is that, before SAVE_ORG_USER has been
         * set, every such stored user is replaced by the server copy regardless of version.
         * Entries with missing headers or missing or non-numeric versions are left as they are in
         * this loop.
         */
        void saveOrgUsers() {

            HashMap<String, OrgUserModel> sourceMap = new HashMap<>();

            for (OrgUserModel model : syncOrgUsers) {
                sourceMap.put(model.getId(), model);
            }

            for (OrgUserModel model : inboxOrgUsers) {

                String modelId = model.getId();

                if (modelId == null || modelId.isEmpty()) {
                    continue;
                }

                OrgUserModel sm = sourceMap.get(modelId);

                if (sm != null && sm.getHeader() != null && model.getHeader() != null) {
                    String sv = sm.getHeader().getVersionNo();
                    String dv = model.getHeader().getVersionNo();

                    if (sv == null || dv == null) {
                        continue;
                    }

                    int svi, dvi;

                    try {
                        dvi = Integer.parseInt(dv);
                        svi = Integer.parseInt(sv);
                    } catch (Exception e) {
                        continue;
                    }

                    if (!PreferenceUtility.checkKey(context, "SAVE_ORG_USER")) {
                        inboxOrgUsers.remove(model);
                        continue;
                    }

                    if (svi > dvi) {
                        inboxOrgUsers.remove(model);
                    } else {
                        syncOrgUsers.remove(sm);
                    }
                }
            }

            // Set after the loop, so only the first merge that finds stored org users skips the
            // version check; this method tests only the key's presence.
            PreferenceUtility.putKeyValue(context, "SAVE_ORG_USER", "Yes");
            // Server users that survived are appended after the remaining stored ones.
            inboxOrgUsers.addAll(syncOrgUsers);

            DbUtility.setInboxOrgUsers(context, inboxOrgUsers);
        }

        /**
         * The list that gets stored is syncAssets: the server assets that survive, plus the
         * remaining stored assets appended at the end. A strictly higher server version replaces
         * the stored copy; otherwise the server copy is dropped. For example, stored [X v1, Y v1]
         * and server [X v2, Z v1] store [X v2, Z, Y].
         */
        void saveAppUserAsset() {

            // Removals are collected first and applied after the loop.
            List<AssetMessageModel> toRemoveI = new ArrayList<>(),
                    toRemoveS = new ArrayList<>();

            if (inboxAssets.size() != 0) {
                if (syncAssets.size() == 0) {
                    syncAssets.addAll(inboxAssets);
                } else {

                    for (AssetMessageModel inboxAsset : inboxAssets) {
                        String id = inboxAsset.getId();

                        if (id == null || id.matches("")) {
                            continue;
                        }

                        inboxAssetMap.put(id, inboxAsset);
                    }

                    for (AssetMessageModel syncAsset : syncAssets) {
                        String id = syncAsset.getId();

                        if (id == null || id.matches("")) {
                            continue;
                        }

                        AssetMessageModel m = inboxAssetMap.get(id);

                        if (m == null || syncAsset.getHeader() == null) {
                            continue;
                        }

                        String sv = syncAsset.getHeader().getVersionNo();
                        String dv = m.getHeader().getVersionNo();

                        if (sv == null || dv == null) {
                            continue;
                        }

                        int svi, dvi;

                        try {
                            dvi = Integer.parseInt(dv);
                            svi = Integer.parseInt(sv);
                        } catch (Exception e) {
                            continue;
                        }

                        if (svi > dvi) {
                            toRemoveI.add(m);
                        } else {
                            toRemoveS.add(syncAsset);
                        }

                    }

                    syncAssets.removeAll(toRemoveS);
                    inboxAssets.removeAll(toRemoveI);

                    syncAssets.addAll(inboxAssets);
                }


            }

            DbUtility.setInboxAssets(context, syncAssets);
            // The lists and the asset map are released after writing.
            syncAssets = null;
            inboxAssets = null;
            syncAssetMap = null;
        }

        /**
         * Stores the merged event list and queues contact creation for new events. Contacts are
         * added on a dedicated HandlerThread, one message per event, so AddContactUtility runs in
         * order on that thread while this method continues.
         */
        void saveAppEvents() {
            List<Sync_RqProcessResponseModel.AppEventBean> toRemoveI =
                    new ArrayList<>(), toRemoveS = new ArrayList<>();

            List<Sync_RqProcessResponseModel.AppEventBean> usableList =
                    new CopyOnWriteArrayList<>(syncEvents);

            HandlerThread contactThread = new HandlerThread("ContactHandlerThread");
            contactThread.start();

            Handler contactHandler = new Handler(contactThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    new AddContactUtility().addNewContact(context,
                            (Sync_RqProcessResponseModel.AppEventBean) msg.obj);
                }
            };

            // With no stored events, every server event is queued for contacts whatever its
            // status, and the server list is stored as it is.
            if (inboxEvents.size() == 0) {
                for (Sync_RqProcessResponseModel.AppEventBean event : usableList) {
                    Message msg = Message.obtain();
                    msg.obj = event;
                    contactHandler.sendMessage(msg);
                    isHistoryEvent(event);
                }
            } else {
                // usableList can be empty here when checkEventOutbox removed every server event;
                // the stored events are then kept unchanged.
                if (usableList.size() == 0) {
                    usableList.addAll(inboxEvents);
                } else {
                    for (Sync_RqProcessResponseModel.AppEventBean ibe : inboxEvents) {
                        String ibbId = ibe.getId();

                        if (ibbId == null || ibbId.matches("")) {
                            continue;
                        }

                        ibEventsMap.put(ibbId, ibe);
                    }

                    // Matched ids are resolved by version: server 4 against stored 3 replaces the
                    // stored event, while equal versions keep the stored one. Unmatched server
                    // events that are not history events are queued for contact creation, and
                    // every unmatched server event is stored either way.
                    for (Sync_RqProcessResponseModel.AppEventBean ace : usableList) {
                        String acbId = ace.getId();

                        if (acbId == null || acbId.matches("")) {
                            continue;
                        }

                        Sync_RqProcessResponseModel.AppEventBean ibBean = ibEventsMap.get(acbId);

                        if (ibBean != null) {
                            // A server event without a header, or either side without a numeric
                            // version, is left out of the comparison, so neither copy is removed.
                            if (ace.getHeader() == null) {
                                continue;
                            }

                            String sv = ace.getHeader().getVersionNo();
                            String dv = ibBean.getHeader().getVersionNo();

                            if (sv == null || dv == null) {
                                continue;
                            }

                            int svi, dvi;

                            try {
                                svi = Integer.parseInt(sv);
                                dvi = Integer.parseInt(dv);
                            } catch (Exception e) {
                                continue;
                            }

                            if (svi > dvi) {
                                toRemoveI.add(ibBean);
                            } else {
                                toRemoveS.add(ace);
                            }
                        } else {

                            if (isHistoryEvent(ace)) {
                                continue;
                            }

                            Message msg = Message.obtain();
                            msg.obj = ace;
                            contactHandler.sendMessage(msg);
                        }
                    }

                    usableList.removeAll(toRemoveS);
                    inboxEvents.removeAll(toRemoveI);

                    usableList.addAll(inboxEvents);
                }


            }
            // The stored order is the surviving server events followed by the remaining stored
            // events.
            DbUtility.setAppEventsList(context, usableList);
            // quitSafely lets messages that are already due, which includes each one sent above,
            // run before the contact looper stops.
            contactThread.quitSafely();
            ibEventsMap = null;
        }

        /**
         * Decides whether an event is finished. A null event, missing data, or a missing or empty
         * status or type counts as history. Other types then also use this user's participant
         * status, DateAndTimeUtility.isEventExpired with 7, and isPassExpired.
         */
        boolean isHistoryEvent(Sync_RqProcessResponseModel.AppEventBean event) {
            // The try turns a null event into true rather than an exception.
            try {
                if (event.getData() == null) {
                    return true;
                }
            } catch (Exception e) {
                return true;
            }

            String eventStatus = event.getData().getEventStatus();
            String eventType = event.getData().getEventType();

            if (eventStatus == null) {
                return true;
            }

            if (eventStatus.matches("")) {
                return true;
            }

            if (eventType == null) {
                return true;
            }

            if (eventType.matches("")) {
                return true;
            }

            // Digital events are history when Expired, Done or Rejected, Verify events when
            // Expired or Done, and Ticket events only when Expired. These three types return here
            // without looking at participants.
            if (eventType.matches("Digital")) {
                if (eventStatus.matches("Expired") || eventStatus.matches("Done")
                        || eventStatus.matches("Rejected")) {
                    return true;
                } else {
                    return false;
                }
            } else if (eventType.matches("Verify")) {
                if (eventStatus.matches("Expired") || eventStatus.matches("Done")) {
                    return true;
                } else {
                    return false;
                }
            } else if (eventType.matches("Ticket")) {
                return eventStatus.matches("Expired");
            }

            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean pb =
                    GetAppUserUtility.getAppUserFromEvent(context, event);

            // For any other event type, a missing participant entry for this user, or a missing
            // status on it, means history.
            if (pb == null) {
                return true;
            }

            String pbStatus = pb.getStatus();

            if (pbStatus == null || pbStatus.matches("")) {
                return true;
            } else if ((pbStatus.matches("Done")
                    && FeedbackGivenUtility.isFeedbackGiven(context, event))
                    || pbStatus.matches("Decline") || eventStatus.matches("Cancelled")
                    || eventStatus.matches("Rejected") || eventStatus.matches("Expired")
                    || eventStatus.matches("Done")) {
                return true;
            }

            if (DateAndTimeUtility.isEventExpired(event, 7)) {
                return true;
            }

            return DateAndTimeUtility.isPassExpired(event);
        }

        /**
         * Matching ids keep the stored card: the server copy is dropped without comparing
         * versions. For example, server [A', B] and stored [A, C] store [B, A, C]. Server cards
         * with null or empty ids are never matched and stay.
         */
        void saveCards() {
            List<Sync_RqProcessResponseModel.CardBean> similar = new CopyOnWriteArrayList<>();
            List<Sync_RqProcessResponseModel.CardBean> usableList =
                    new CopyOnWriteArrayList<>(syncCards);

            if (inboxCards.size() != 0) {
                if (usableList.size() == 0) {
                    usableList.addAll(inboxCards);
                } else {
                    for (Sync_RqProcessResponseModel.CardBean b : usableList) {
                        String bId = b.getId();

                        if (bId == null || bId.matches("")) {
                            continue;
                        }
                        cardMap.put(bId, b);
                    }

                    for (Sync_RqProcessResponseModel.CardBean b : inboxCards) {
                        String bId = b.getId();

                        if (bId == null || bId.matches("")) {
                            continue;
                        }

                        Sync_RqProcessResponseModel.CardBean m = cardMap.get(bId);

                        if (m != null) {
                            similar.add(m);
                        }
                    }

                    usableList.removeAll(similar);

                    usableList.addAll(inboxCards);
                }


            }

            DbUtility.setCardsList(context, usableList);
            inboxCards = null;
            cardMap = null;
        }

        /**
         * The server list replaces the stored bre data outright; entries are not matched by id.
         */
        void saveBres() {
            List<Sync_RqProcessResponseModel.BreBean> toRemoveS = new ArrayList<>();
            List<Sync_RqProcessResponseModel.BreBean> toRemoveI = new ArrayList<>();

            if (inboxBre != null) {
                if (syncBre.size() == 0) {
                    syncBre.addAll(inboxBre);
                }
            }

            DbUtility.setBreList(context, syncBre);

            breMap = null;
            inboxBre = null;
            syncBre = null;
        }

        /**
         * Matches by id. A higher server version drops the stored copy only when that copy's
         * modification number is zero or less; an equal or lower server version drops the server
         * copy. Survivors of the server list come first, then the remaining stored entries.
         */
        void saveCardMasters() {
            List<Sync_RqProcessResponseModel.CardMasterBean> toRemoveS = new ArrayList<>();
            List<Sync_RqProcessResponseModel.CardMasterBean> toRemoveI = new ArrayList<>();

            if (inboxCardMaster != null) {
                if (syncCardMaster.size() == 0) {
                    syncCardMaster.addAll(inboxCardMaster);
                } else {
                    for (Sync_RqProcessResponseModel.CardMasterBean b : syncCardMaster) {
                        cardMasterMap.put(b.getId(), b);
                    }

                    for (Sync_RqProcessResponseModel.CardMasterBean b : inboxCardMaster) {

                        Sync_RqProcessResponseModel.CardMasterBean sb = cardMasterMap.get(b.getId());

                        if (sb != null) {
                            int sv = Integer.valueOf(sb.getHeader().getVersionNo());
                            int dv = Integer.valueOf(b.getHeader().getVersionNo());

                            if (sv > dv) {
                                int vm = Integer.valueOf(b.getHeader().getModificationNo());
                                if (vm <= 0) {
                                    toRemoveI.add(b);
                                }
                            } else {
                                toRemoveS.add(sb);
                            }

                        }
                    }

                    syncCardMaster.removeAll(toRemoveS);

                    inboxCardMaster.removeAll(toRemoveI);

                    syncCardMaster.addAll(inboxCardMaster);
                }
            }

            DbUtility.setCardMasterList(context, syncCardMaster);

            cardMasterMap = null;
            inboxCardMaster = null;
            syncCardMaster = null;
        }

        /**
         * For each outbox event with a server counterpart, the server copy leaves syncEvents so it
         * is not stored directly. When the server version is strictly higher,
         * MergeEventUtility.mergeEvents receives the outbox event and the server event. For
         * example, outbox v2 against server v3 merges, while v3 against v3 only drops the server
         * copy.
         */
        void checkEventOutbox(HashMap<String, Sync_RqProcessResponseModel.AppEventBean> syncedEventsMap) {
            List<Sync_RqProcessResponseModel.AppEventBean> toRemove = new CopyOnWriteArrayList<>();

            for (Sync_RqProcessResponseModel.AppEventBean oe : outboxEventList) {

                if (oe == null) {
                    continue;
                }

                String oeId = oe.getId();

                if (oeId == null || oeId.matches("")) {
                    continue;
                }

                Sync_RqProcessResponseModel.AppEventBean pe = syncedEventsMap.get(oeId);

                if (pe == null) {
                    continue;
                }

                // Added before the versions are parsed, so a server event with a non-numeric
                // version is still removed, just not merged.
                toRemove.add(pe);

                // Both the outbox entry and the server entry must carry headers here.
                String version = oe.getHeader().getVersionNo();
                String pversion = pe.getHeader().getVersionNo();

                // The starting values are never compared: either both parses succeed or the loop
                // moves on.
                int v1 = -1, v2 = -2;

                try {
                    v1 = Integer.parseInt(pversion);
                    v2 = Integer.parseInt(version);
                } catch (Exception e) {
                    continue;
                }

                if (v1 > v2) {
                    MergeEventUtility.mergeEvents(context.getApplicationContext(), oe, pe);
                }
            }

            syncEvents.removeAll(toRemove);
            syncEventMap = null;
        }

        /**
         * Same reconciliation as checkEventOutbox, for assets, except that the merge call receives
         * the server asset first and the outbox asset second.
         */
        void checkAssetOutbox(HashMap<String, AssetMessageModel> syncedAssetMap) {
            List<AssetMessageModel> toRemove = new CopyOnWriteArrayList<>();

            for (AssetMessageModel oe : outboxAssets) {

                if (oe == null) {
                    continue;
                }

                String oeId = oe.getId();

                if (oeId == null || oeId.matches("")) {
                    continue;
                }

                AssetMessageModel pe = syncedAssetMap.get(oeId);

                if (pe == null) {
                    continue;
                }

                toRemove.add(pe);

                String version = oe.getHeader().getVersionNo();
                String pversion = pe.getHeader().getVersionNo();

                int v1 = -1, v2 = -2;

                try {
                    v1 = Integer.parseInt(pversion);
                    v2 = Integer.parseInt(version);
                } catch (Exception e) {
                    continue;
                }

                if (v1 > v2) {
                    new MergeAssetUtility().mergeAppAsset(context.getApplicationContext(), pe, oe);
                }
            }

            syncAssets.removeAll(toRemove);
        }

        /**
         * Only the first outbox entry is merged with the server user; a null first entry means the
         * server user is neither merged nor stored. startAppUser calls this only when the list is
         * non-empty.
         */
        void checkUserOutbox() {
            User_RqProcessDataMessageModel m = outboxAppUser.get(0);

            if (m == null) {
                return;
            }

            new MergeAppUserUtility().mergeAppUser(context.getApplicationContext(), syncAppUser, m);
        }

    }

}
