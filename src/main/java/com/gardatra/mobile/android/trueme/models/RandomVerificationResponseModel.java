package com.gardatra.mobile.android.trueme.models;

import java.util.Date;
import java.util.List;

/** Random verification requests; read through the public fields. */
public class RandomVerificationResponseModel {
    public int status;
    public List<RandomVerificationModel> response;

    public static class RandomVerificationModel {
        public String id;
        public RandomVerificationData data;
    }

    /** validity is in seconds; verificationStatus 0-3 as shown by RandomVerificationAdapter. */
    public static class RandomVerificationData {
        public Date timestamp;
        public Date expirationTime;
        public int verificationStatus;
        public int notificationSent;
        public int validity;
    }
}
