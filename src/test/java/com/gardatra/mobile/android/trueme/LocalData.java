package com.gardatra.mobile.android.trueme;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Local data of an install that has been through onboarding, stored the way the onboarding screens and
 * sync store it (DbUtility/PreferenceUtility setters, server-shaped JSON), without the backend. Use after
 * AppRun.fresh(), which gives the fresh install.
 */
public final class LocalData {
    public static final String P = "com.gardatra.mobile.android.trueme.";
    public static final String USER_ID = "user-7";
    public static final String SALT = "salt-of-this-device";

    private LocalData() {
    }

    /** Runs DbUtility setters with their background writes done on the spot, so the files are there when a screen reads them. */
    public static void stored(Runnable setters) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            setters.run();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    /** Device registered, user verified and onboarding finished (ADHAR_SKIP), no PIN, no organisation, no events. */
    public static Context user() {
        Context c = RuntimeEnvironment.getApplication();
        for (String key : new String[]{"INTRO_SCREEN", "USER_VERIFY_SCREEN", "TAKE_SELFIE", "VIEW_SELFIE", "ADHAR_SKIP",
                "AADHAAR_SCREEN", "CERT_SAVED", "DEV_SECRET_KEY", "DECRYPTED_IMAGES_V202", "RECENT_CONTACTS_DELETED"})
            PreferenceUtility.putKeyValue(c, P + key, "yes");
        PreferenceUtility.putKeyValue(c, P + "SHOW_NOTIFICATIONS", "false");
        stored(() -> {
            DbUtility.setDeviceData(c, json("{'salt':'" + SALT + "'}", Device_RqProcessModel.ResponseBean.class));
            DbUtility.setAppUser(c, json("{'id':'" + USER_ID + "','isPrivate':'0','deleted':0,"
                    + "'header':{'versionNo':'1','modificationNo':'1'},"
                    + "'data':{'firstName':'Asha','lastName':'Rao','images':[]}}", User_RqProcessDataMessageModel.class));
            DbUtility.setInboxOrgUsers(c, new ArrayList<>());
            DbUtility.setAppEventsList(c, new ArrayList<>());
            DbUtility.setCardsList(c, new ArrayList<>());
        });
        return c;
    }

    /** Adds an org user (employee record) with one location, as sync stores it. locStatus "1" active, "3" requested. */
    public static void employee(Context c, String orgName, String locationId, String locStatus, boolean pass, boolean meeting,
                                String locType) {
        List<OrgUserModel> users = new ArrayList<>(DbUtility.getInboxOrgUsers(c));
        users.add(json("{'id':'ou-" + locationId + "','deleted':0,'data':{'userId':'" + USER_ID + "','orgId':'org-" + locationId
                + "','orgName':'" + orgName + "','designation':'Engineer','status':1,'locationInfo':[{'locationId':'" + locationId
                + "','locationName':'" + orgName + " HQ','status':'" + locStatus + "','deleted':0,'locType':'" + locType
                + "','employeeType':'Permanent','passPermission':" + pass + ",'meetingPermission':" + meeting
                + ",'authorizedAp':[]}]}}", OrgUserModel.class));
        stored(() -> DbUtility.setInboxOrgUsers(c, users));
    }

    /** The user's rights at a location (1 allowed, 0 not), stored as sync stores LocationUser records. */
    public static void locationUser(Context c, String locationId, int pass, int meeting) {
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> records = new ArrayList<>(DbUtility.getLocationUser(c));
        records.add(json("{'id':'lu-" + locationId + "','deleted':'0','data':{'locationId':'" + locationId + "','status':'1',"
                + "'userPermissions':{'pass':" + pass + ",'meeting':" + meeting + "}}}",
                Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean.class));
        stored(() -> DbUtility.setLocationUser(c, records));
    }

    /** A visitor pass issued to the app user by a host (Hana Host), valid until tomorrow, with its home card. */
    public static void guestPass(Context c, String eventId, String purpose, String cardSubType) {
        event(c, eventId, "Pass", purpose, "Member", cardSubType);
    }

    /**
     * An event of today until tomorrow at location L1 of org Gardatra, where the app user has myRole
     * ("Member" with host Hana Host, or "Facilitator" with guest Gita Guest), and its card.
     */
    public static void event(Context c, String eventId, String type, String purpose, String myRole, String cardSubType) {
        long now = System.currentTimeMillis();
        String other = myRole.equals("Member") ? "{'userId':'host-1','name':'Hana Host','role':'Facilitator','status':'Accepted'}"
                : "{'userId':'guest-1','name':'Gita Guest','role':'Member','status':'Accepted'}";
        List<Sync_RqProcessResponseModel.AppEventBean> events = new ArrayList<>(DbUtility.getAppEventsList(c));
        events.add(json("{'id':'" + eventId + "','deleted':0,'data':{'eventType':'" + type + "','eventSubType':'Single','eventPurpose':'"
                + purpose + "','eventStatus':'Created','eventDate':'" + iso(now - 3600_000L) + "','eventEndDate':'"
                + iso(now + 86_400_000L) + "','eventLocation':{'orgId':'org-L1','orgName':'Gardatra','locationId':'L1','locationName':'Gardatra HQ'},"
                + "'participants':[{'userId':'" + USER_ID + "','name':'Asha Rao','role':'" + myRole + "','status':'Accepted'}," + other + "]}}",
                Sync_RqProcessResponseModel.AppEventBean.class));
        stored(() -> DbUtility.setAppEventsList(c, events));
        List<Sync_RqProcessResponseModel.CardBean> cards = new ArrayList<>(DbUtility.getCardsList(c));
        cards.add(json("{'id':'card-" + eventId + "','deleted':0,'data':{'cardType':'" + (type.equals("Pass") ? "Pass_Pass" : "Meeting_Meeting")
                + "','cardSubType':'" + cardSubType + "','eventId':'" + eventId + "','hide':false,'pin':false,'cardData':{'label':'"
                + purpose + "'}}}", Sync_RqProcessResponseModel.CardBean.class));
        stored(() -> DbUtility.setCardsList(c, cards));
    }

    public static String iso(long millis) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return f.format(new java.util.Date(millis));
    }

    public static <T> T json(String json, Class<T> cls) {
        return GsonUtility.getInstance().fromJson(json.replace('\'', '"'), cls);
    }
}
