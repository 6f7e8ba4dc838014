/*
 * Reads the ICCID of the device's first active SIM and compares it with identifiers saved in
 * preferences, so callers can tell whether a recorded SIM is still inserted. getId reads the
 * current SIM through getFirstSim. It either stores that value under SIM_ID and returns it, or,
 * once both ADHAR_SKIP and SIM_ID exist, checks the stored ids against the active subscriptions
 * through isSimPresent. hasSim turns getId's string into a boolean. In these results "0" stands
 * for no SIM or no match, and null for missing phone-state permission.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

import androidx.core.app.ActivityCompat;

public class SimIdUtility {

    /**
     * Returns "0000" if getFirstSim throws and null if it returns null. Otherwise it returns the
     * current id when recording it, or the result of matching the stored ids.
     */
    public static String getId(Context context) {

        // Get Sim Id
        String simId = null;
        try {
            simId = getFirstSim(context);
        } catch (Exception ex) {
            return "0000";
        }
        if (simId == null)
            return null;

        // Until ADHAR_SKIP exists, every call overwrites SIM_ID with the current first SIM and no
        // comparison is made.
        if (!PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.ADHAR_SKIP")) {

            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.SIM_ID", simId);
            return simId;
        }

        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.SIM_ID")) {

            String prevSimId = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.SIM_ID");
            // The second stored id is optional; when it is absent, the one-card branch below is
            // taken.
            String prevSecSimId = PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.SIM_ID_2") ? PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.SIM_ID_2") : null;

            // From Android 5.1 the stored ids are checked against all active subscriptions. Older
            // versions can only compare against the current first SIM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                // If 1 card case
                if (prevSecSimId == null)
                    return isSimPresent(context, prevSimId);


                String firstSimId = isSimPresent(context, prevSimId);
                // If 2 cards case
                String secSimId = isSimPresent(context, prevSecSimId);

                // With two stored cards, a single missing card makes the whole result "0". For
                // example, if SIM_ID matches but SIM_ID_2 does not, the result is "0".
                if (firstSimId.matches("0") || secSimId.matches("0"))
                    return "0";


                return firstSimId;
            }

            // Below Android 5.1
            if (prevSimId.matches(simId))
                return simId;
            else
                return "0";

        } else {

            // ADHAR_SKIP exists but nothing was stored yet, so the current id becomes the
            // baseline.
            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.SIM_ID", simId);
            return simId;
        }
    }

    /**
     * Returns the first active subscription's ICCID, "0" when the list is empty, or null without
     * READ_PHONE_STATE. If the subscription path throws, for example when the active list is null
     * and the loop dereferences it, it falls back to TelephonyManager's SIM serial. "0" is
     * returned when that also throws.
     */
    private static String getFirstSim(Context context) {

        try {

            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            SubscriptionInfo subInfo = null;

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            // Only the first element is taken; the loop exists just to read it.
            for (SubscriptionInfo info : subscriptionManager.getActiveSubscriptionInfoList()) {

                subInfo = info;
                break;
            }

            if (subInfo != null)
                return subInfo.getIccId();
            else
                return "0";

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        try {

            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            return telMgr.getSimSerialNumber();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * Returns simId if any active subscription's ICCID matches it. It returns "0" when none
     * matches or the list is null, and null without READ_PHONE_STATE.
     */
    private static String isSimPresent(Context context, String simId) {

        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }

        List<SubscriptionInfo> activeInfos = subscriptionManager.getActiveSubscriptionInfoList();
        if (activeInfos == null)
            return "0";

        for (SubscriptionInfo info : activeInfos) {

            if (info.getIccId().matches(simId))
                return simId;
        }

        return "0";
    }

    /**
     * Only null and "0" count as no SIM. So the "0000" that getId returns on an exception makes
     * this method return true.
     */
    public static boolean hasSim(Context context) {

        String simId = getId(context);

        if (simId == null)
            return false;
        else if (simId.matches("0"))
            return false;

        return true;
    }
}
