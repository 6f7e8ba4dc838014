/*
 * Builds the main request model for an Aadhaar request by putting the user id, OTP, email id and
 * request id into a message bean, serialising it to JSON and passing that text with the request
 * type to MainRqProcessSetterUtility.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;

public class Aadhaar_SetRequestProcessUtility {

    public static MainRequestProcessModel getAadhaarRqProcessModel(Context context, String requestType, String userId, String otp, String emailId, String requestId) {
        Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_DataBean.Aadhaar_MessageBean aadhaar_messageBean = new Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_DataBean.Aadhaar_MessageBean();
        aadhaar_messageBean.setUserId(userId);
        aadhaar_messageBean.setOtp(otp);
        aadhaar_messageBean.setEmailId(emailId);
        aadhaar_messageBean.setRequestId(requestId);

        String message = ObjectToJsonUtility.getJsonString(aadhaar_messageBean);

        MainRqProcessSetterUtility mainRqProcessSetterUtility = new MainRqProcessSetterUtility();
        // The JSON message is the last argument, and the two "0" arguments are fixed for every
        // call made from here.
        return mainRqProcessSetterUtility.getMainRequestProcess(context, requestType, "0", "0", message);
    }
}
