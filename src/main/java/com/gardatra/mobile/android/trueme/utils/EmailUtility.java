/*
 * Email helpers: a loose format check, a lookup among the user's non-deleted emails, and an OTP
 * request for verifying an address sent through ServerCallUtility_New.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailUtility {

    public static boolean isValidEmail(String emailId)
    {
        // An empty string is accepted as valid.
        if (emailId.matches("")) return true;
        // The pattern only needs one or more characters on each side of an @: "a@b" and "a@b@c"
        // pass, while "@b" and "a@" fail.
        Pattern pattern = Pattern
                .compile("^(.+)@(.+)$");

        Matcher mathcer = pattern.matcher(emailId);
        return mathcer.matches();
    }

    public static boolean doesEmailExists(Context context, String email) {
        boolean result = false;

        // Only non-deleted emails are searched, so an address kept only on a deleted entry is not
        // found.
        List<User_RqProcessDataMessageDataEmailObjectModel> emails = NonDeletedUserDataUtility.getNonDeletedEmails(context);

        for (User_RqProcessDataMessageDataEmailObjectModel emailModel : emails) {
            // equals compares email literally with the whole stored id. Stops at the
            // first hit.
            if (emailModel.getEmailId().equals(email)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static void sendVerifMailOtpRequest(Context context, String email)
    {
        ServerCallUtility_New.sendRequest(context,
                "EMAIL_REQUEST_OTP",
                Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(
                        context,
                        "EMAIL_REQUEST_OTP",
                        "",
                        "",
                        email,""
                ));
    }
}
