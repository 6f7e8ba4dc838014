/*
 * Builds the app user's shareable profile from the stored user record and returns it as JSON, or
 * encrypted through AESUtility when isEncrypted is true.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

public class GetShareProfileStringUtility {
    public static String getProfile(Context context, boolean isEncrypted){
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        User_RqProcessDataMessageDataModel dataMessageModel = appUser.getData();
        ShareProfileModel shareProfileModel = new ShareProfileModel();
        String eo;
        // A missing or empty email list gives an empty string, not an exception.
        if (dataMessageModel.getEmailIds() == null || dataMessageModel.getEmailIds().size() == 0){
            eo = "";
        }else {
            eo = dataMessageModel.getEmailIds().get(0).getEmailId();
        }

        shareProfileModel.setEo(eo);
        shareProfileModel.setDob(DateAndTimeUtility.getDisplayDate(dataMessageModel.getDob()));
        // At least one mobile number must exist, or get(0) throws.
        shareProfileModel.setM0(dataMessageModel.getMobileNos().get(0).getMobileNo());
        shareProfileModel.setId(appUser.getId());
        // First and last name are joined by one space, and a null part shows up as "null".
        shareProfileModel.setNo(dataMessageModel.getFirstName()+" "+dataMessageModel.getLastName());

        Gson gson = GsonUtility.getInstance();
        if (isEncrypted){
            return AESUtility.encrypt(context,gson.toJson(shareProfileModel),true,false);
        }else {
            return gson.toJson(shareProfileModel);
        }
    }
}
