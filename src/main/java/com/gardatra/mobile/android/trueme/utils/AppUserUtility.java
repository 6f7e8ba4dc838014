/*
 * Answers questions about the app user from the stored user record: their status and role in an
 * event, their name, verified emails and mobiles, identity document, and whether the account was
 * deleted or made inactive. It also builds the profile strings used for QR and NFC sharing,
 * optionally encrypted with AESUtility, and wipes all local user data. Most methods read the
 * record fresh through DbUtility.getAppUser, and the two static fields are overwritten on each
 * event lookup.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.alertDialogs.UserDeletedAlertDialog;
import com.gardatra.mobile.android.trueme.models.NfcQrCodeModel;
import com.gardatra.mobile.android.trueme.models.QrCodeStringModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUserUtility {

    /**
     * Scratch state for the two event lookups; each call overwrites both, so their values mean
     * nothing between calls.
     */
    private static String appUserId;
    private static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsList;


    /**
     * Returns the status of the participant whose user id equals the app user's id, or "" when the
     * app user has no id or is not among the participants; participants without a user id are
     * skipped.
     */
    public static String getAppUserParticipationStatus(Context context, Sync_RqProcessResponseModel.AppEventBean event){
        appUserId = DbUtility.getAppUser(context).getId();
        participantsList = event.getData().getParticipants();
        if(appUserId == null) return "";
        for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participantsList){
            if(participant.getUserId() == null) continue;
            if(participant.getUserId().equals(appUserId)){
                return participant.getStatus();
            }
        }
        return "";
    }

    /**
     * Same search as getAppUserParticipationStatus, returning the matched participant's role, with
     * "" when nothing matches.
     */
    public static String getAppUserRole(Context context, Sync_RqProcessResponseModel.AppEventBean event){
        appUserId = DbUtility.getAppUser(context).getId();
        participantsList = event.getData().getParticipants();
        if(appUserId == null) return "";
        for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participantsList){
            if(participant.getUserId() == null) continue;
            if(participant.getUserId().equals(appUserId)){
                return participant.getRole();
            }
        }
        return "";
    }

    public static String getUserName(Context context){
        User_RqProcessDataMessageDataModel model = DbUtility.getAppUser(context).getData();
        if(model == null) return "n/a";
        return model.getFirstName() + " " + model.getLastName();
    }

    public static ArrayList<User_RqProcessDataMessageDataMobileObjectModel> getVerifiedMobiles(ArrayList<User_RqProcessDataMessageDataMobileObjectModel> stringArrayList){
        ArrayList<User_RqProcessDataMessageDataMobileObjectModel> verifiedMobiles = new ArrayList<>();

        for (User_RqProcessDataMessageDataMobileObjectModel model : stringArrayList) {
            // matches with a plain pattern is a whole-string comparison, so only "Verified" in
            // exactly that case is kept.
            if(model.getVerificationStatus().matches("Verified")) {
                verifiedMobiles.add(model);
            }
        }
        return verifiedMobiles;
    }

    public static ArrayList<User_RqProcessDataMessageDataEmailObjectModel> getVerifiedEmails(Context context){
        ArrayList<User_RqProcessDataMessageDataEmailObjectModel> verifiedList = new ArrayList<>();
        ArrayList<User_RqProcessDataMessageDataEmailObjectModel> emails = new ArrayList<>();

        // Returns an empty list when the user record has no data or no emails.
        if(DbUtility.getAppUser(context).getData() == null) return verifiedList;
        emails = DbUtility.getAppUser(context).getData().getEmailIds();
        if(emails == null) return verifiedList;
        for (User_RqProcessDataMessageDataEmailObjectModel model : emails) {
            if(model.getVerificationStatus().matches("Verified")) {
                verifiedList.add(model);
            }
        }
        return verifiedList;
    }

    public static boolean isUserHasAadhaar(Context context){
        User_RqProcessDataMessageDataModel user = DbUtility.getAppUser(context).getData();
        if(user == null) return false;
        if(user.getIdentityDocuments() == null) return false;
        if(user.getIdentityDocuments().getAadhaar() == null) return false;
        if(user.getIdentityDocuments().getAadhaar().getId() == null) return false;
        return true;
    }

    /**
     * Each condition shows its own UserDeletedAlertDialog, deleted flag 1 or status exactly
     * "Inactive", so a user meeting both sees two; any exception, such as a missing data block, is
     * printed and ignored.
     */
    public static void isAppUserDeleted(Context context){
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        try {
            if(appUser.getDeleted() == 1){
                new UserDeletedAlertDialog().showDialog(context);
            }
            if(appUser.getData().getStatus() != null && appUser.getData().getStatus().matches("Inactive")){
                new UserDeletedAlertDialog().showDialog(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Order: wipe stored data, drop preferences, open the splash screen and finish, then clear the
     * app's user data. The context must be an Activity.
     */
    public static void deleteAllAppUserData(Context context) {
        new DeleteAllDataUtility().deleteAllData(context);
        PreferenceUtility.removePref(context);
        context.startActivity(new Intent(context, SplashScreenActivity.class));
        ((Activity)context).finish();
        clearApplicationData(context);
    }

    /**
     * ActivityManager.clearApplicationUserData removes all of the app's local data and stops the
     * app, which is why it runs last.
     */
    private static void clearApplicationData(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();
    }

    /**
     * Deletes a file, or every file under a directory depth-first, keeping the directories; the
     * recursive call comes before && so one failure does not stop the rest, and the result is true
     * only if every deletion succeeded.
     */
    private static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if(file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }
        return deletedAll;
    }

    /**
     * The returned string comes from the private overload with encryption off: plain JSON of a
     * "Profile" record with location, timestamp and user id.
     */
    public static String getProfileQrString(Context context){
        User_RqProcessDataMessageModel user = DbUtility.getAppUser(context);
        QrCodeStringModel appUser = new QrCodeStringModel();
        appUser.setLat(DbUtility.getLatitude(context));
        appUser.setLongi(DbUtility.getLongitude(context));
        appUser.setTs(TimestampUtility.getStamp());
        appUser.setType("Profile");
        appUser.setUid(user.getId());
        appUser.setP("");

        return getProfileQrString(context, false);
    }

    private static String getProfileQrString(Context context, boolean isEncryptRequired){
        User_RqProcessDataMessageModel user = DbUtility.getAppUser(context);
        QrCodeStringModel appUser = new QrCodeStringModel();
        appUser.setLat(DbUtility.getLatitude(context));
        appUser.setLongi(DbUtility.getLongitude(context));
        appUser.setTs(TimestampUtility.getStamp());
        appUser.setType("Profile");
        appUser.setUid(user.getId());
        appUser.setP("");

        // With encryption on, the same JSON goes through AESUtility.encrypt.
        if(isEncryptRequired) return AESUtility.encrypt(context, GsonUtility.getInstance().toJson(appUser), true);
        else return GsonUtility.getInstance().toJson(appUser);
    }

    /**
     * When the user has a short id, the result is always an encrypted QR code string built from it
     * with type "P", whatever isEncryptRequired says; only without a short id is the
     * NfcQrCodeModel JSON returned, encrypted only if asked.
     */
    public static String getNfcprofileString(Context context,boolean isEncryptRequired){
        User_RqProcessDataMessageModel model = DbUtility.getAppUser(context);

        NfcQrCodeModel appUser = new NfcQrCodeModel();
        appUser.setU(model.getId());
        appUser.setD(TimestampUtility.getGMTMillis());
        appUser.setT("P");

        String uId="";

       // An exception here leaves uId empty, which sends the method down the JSON path.
       try{
           uId  = model.getShortId();
       }catch (Exception e){
           e.printStackTrace();
       }

        if(uId != null && !uId.isEmpty()) return AESUtility.encrypt(context, QRCodeGeneratorUtility.createQRCodeString(uId, "P", TimestampUtility.getGMTMillis(),"n",context), true);

            if(isEncryptRequired) return AESUtility.encrypt(context, GsonUtility.getInstance().toJson(appUser), true);
            else return GsonUtility.getInstance().toJson(appUser);


    }
}
