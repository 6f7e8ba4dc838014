/*
 * Returns the app user's email addresses and mobile numbers whose deleted flag is not 1, each in a
 * new list in stored order. Any other flag value, such as 0 or 2, keeps the entry.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NonDeletedUserDataUtility {

    public static List<User_RqProcessDataMessageDataEmailObjectModel> getNonDeletedEmails(Context context){
        List<User_RqProcessDataMessageDataEmailObjectModel> validEmails = new CopyOnWriteArrayList<>();
        List<User_RqProcessDataMessageDataEmailObjectModel> emailIds = DbUtility.getAppUser(context).getData().getEmailIds();
        for (User_RqProcessDataMessageDataEmailObjectModel email :emailIds) {
            if(email.getDeleted()!=1)validEmails.add(email);
        }
        return validEmails;
    }

    public static List<User_RqProcessDataMessageDataMobileObjectModel> getNonDeletedMobiles(Context context){
        List<User_RqProcessDataMessageDataMobileObjectModel> validMobiles = new CopyOnWriteArrayList<>();
        try {
            List<User_RqProcessDataMessageDataMobileObjectModel> mobileNos = DbUtility.getAppUser(context).getData().getMobileNos();
            for (User_RqProcessDataMessageDataMobileObjectModel mobile : mobileNos) {
                if(mobile.getDeleted()!=1)validMobiles.add(mobile);
            }
        }catch (Exception e){
            // Any exception while reading is printed and the method returns the mobiles gathered
            // so far, possibly none; the email method has no such guard, so the same failure
            // propagates from there.
            e.printStackTrace();
        }
        return validMobiles;
    }

}
