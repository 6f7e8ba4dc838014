/*
 * Reads the country of the device's SIM cards through SubscriptionManager on API 22 and later,
 * falls back to TelephonyManager, and stores the upper-cased result under DEFAULT_COUNTRY in
 * preferences. It also maps a name or number code string to its position in the
 * CountryCodesConstants arrays.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.gardatra.mobile.android.trueme.constants.CountryCodesConstants;

import java.util.Arrays;
import java.util.List;

public class CountryCodeUtiltiy {
    /**
     * Compares in lower case against "in"; matches needs the whole string to match, so only an
     * exact "in" counts.
     */
    public boolean isIndia(Context context) {
        String countryName = "IN"; // for ind
        // On API 22 and later, the first active subscription with country "in" returns true at
        // once. Otherwise the last subscription's country, or the initial IN when the list is null
        // or empty, is stored upper-cased and false is returned; for subscriptions us then gb, the
        // stored value is GB.
        if (Build.VERSION.SDK_INT >= 22) {
            List<SubscriptionInfo> sm = SubscriptionManager.from(context).getActiveSubscriptionInfoList();

            // no active SIM gives a null list
            if (sm != null) {
                for (SubscriptionInfo s : sm) {
                    countryName = s.getCountryIso();
                    if (countryName.toLowerCase().matches("in")) {
                        return true;
                    }
                }
            }
            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY", countryName.toUpperCase());
            return false;
        } else {
            // Older devices check only the SIM country and store nothing.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryName = manager.getSimCountryIso();
            if (countryName.toLowerCase().matches("in")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Takes the first active subscription's country and falls back to the SIM country when there
     * is none; the upper-cased result is both stored and returned.
     */
    public String getCountryIso(Context context) {
        String countryName = null;
        if (Build.VERSION.SDK_INT >= 22) {
            List<SubscriptionInfo> sm = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            // no active SIM gives a null or empty list, fall back to the SIM country
            if (sm != null && !sm.isEmpty()) {
                countryName = sm.get(0).getCountryIso().toUpperCase();
            }
        }
        if (countryName == null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryName = manager.getSimCountryIso().toUpperCase();
        }

        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY", countryName.toUpperCase());
        return countryName;
    }

    /**
     * indexOf returns -1 when the value is absent; matching is exact and case-sensitive.
     */
    public int getPosFromCodeName(String value) {
        return Arrays.asList(CountryCodesConstants.C_CODE_NAME).indexOf(value);
    }

    public int getPosFromCodeNum(String value) {
        return Arrays.asList(CountryCodesConstants.C_CODE_NUM).indexOf(value);
    }

}
