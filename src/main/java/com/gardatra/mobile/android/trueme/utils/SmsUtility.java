/*
 * Wraps the device's active SIM subscriptions, captured once at construction on Android 5.1 and
 * later. It exposes their count, plus the display names and ICCIDs of the first two entries by
 * index. sendSms picks a subscription by slot number and builds an SMS-compose intent. The
 * intent's body carries the encrypted installation id read from preferences.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

public class SmsUtility {

    Context context;
    SubscriptionManager subscriptionManager;
    /**
     * Stays null below Android 5.1 or when the manager returns null. getNumberOfSim then reports
     * 0, but the index-based getters need at least one or two entries.
     */
    List<SubscriptionInfo> subInfoList;

    public SmsUtility(Context context) {

        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            subscriptionManager = SubscriptionManager.from(context);
            subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        }
    }

    public static void sendSmsFromPrimarySim() {
    }

    public int getNumberOfSim() {

        return subInfoList == null ? 0 : subInfoList.size();
    }

    /**
     * Slot numbers are 1-based: 1 maps to index 0 and any other value maps to index 1, so any
     * value other than 1 needs two subscriptions.
     */
    public void sendSms(int sim, PendingIntent sentPendingIntent) {

        int subId;

        if (sim == 1) {

            subId = subInfoList.get(0).getSubscriptionId();
        } else {

            subId = subInfoList.get(1).getSubscriptionId();
        }

        SmsManager.getSmsManagerForSubscriptionId(subId);

        Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+915550100000"));


        // The body is a fixed prefix followed by the AESUtility.encrypt output of the
        // INSTALLATION_ID preference.
        mIntent.putExtra("sms_body", String.format("TruMe %s", AESUtility.encrypt(context, PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true)));
        mIntent.resolveActivity(context.getPackageManager());

    }

    /**
     * Gives the display name alone when the number is null or empty, otherwise "name/number".
     */
    public String getSim1Name() {

        if (subInfoList.get(0).getNumber() == null) {

            return subInfoList.get(0).getDisplayName().toString();

        } else if (!subInfoList.get(0).getNumber().matches("")) {

            return subInfoList.get(0).getDisplayName().toString() + "/" + subInfoList.get(0).getNumber();
        } else {

            return subInfoList.get(0).getDisplayName().toString();
        }
    }

    public String getSim2Name() {

        return subInfoList.get(1).getDisplayName().toString();
    }

    public String getSim1Id() {

        return subInfoList.get(0).getIccId();
    }

    public String getSim2Id() {

        return subInfoList.get(1).getIccId();
    }
}
