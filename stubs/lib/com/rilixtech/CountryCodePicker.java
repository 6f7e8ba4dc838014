// Stand-in for the rilixtech CountryCodePicker library (not served by the registries): own minimal code, only what the app calls.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected country's calling code ("IN +91"); a tap opens a list of all countries known
 * to libphonenumber, sorted by name, to pick another. The default country is the SIM's, else the
 * network's, else the device locale's (US when none of them is known).
 */
public class CountryCodePicker extends TextView {
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private final String defaultNameCode;
    private String selectedNameCode;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultNameCode = detectCountry(context);
        select(defaultNameCode);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    /**
     * Calling code of the selected country, without "+", e.g. "91".
     */
    public String getSelectedCountryCode() {
        return String.valueOf(phoneUtil.getCountryCodeForRegion(selectedNameCode));
    }

    /**
     * ISO 3166 code of the selected country, e.g. "IN".
     */
    public String getSelectedCountryNameCode() {
        return selectedNameCode;
    }

    /**
     * Calling code of the default country, without "+".
     */
    public String getDefaultCountryCode() {
        return String.valueOf(phoneUtil.getCountryCodeForRegion(defaultNameCode));
    }

    /**
     * Selects the country of the given calling code, e.g. 44 selects GB.
     */
    public void setCountryForPhoneCode(int countryCode) {
        select(phoneUtil.getRegionCodeForCountryCode(countryCode));
    }

    private void select(String nameCode) {
        selectedNameCode = nameCode;
        setText(nameCode + " +" + phoneUtil.getCountryCodeForRegion(nameCode));
    }

    private String detectCountry(Context context) {
        List<String> candidates = new ArrayList<>();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            candidates.add(telephony.getSimCountryIso());
            candidates.add(telephony.getNetworkCountryIso());
        }
        candidates.add(Locale.getDefault().getCountry());
        for (String iso : candidates) {
            if (iso != null && phoneUtil.getSupportedRegions().contains(iso.toUpperCase(Locale.ROOT))) {
                return iso.toUpperCase(Locale.ROOT);
            }
        }
        return "US";
    }

    private void showPicker() {
        final List<String> regions = new ArrayList<>(phoneUtil.getSupportedRegions());
        Collections.sort(regions, (a, b) -> countryName(a).compareToIgnoreCase(countryName(b)));
        String[] items = new String[regions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = countryName(regions.get(i)) + " (+" + phoneUtil.getCountryCodeForRegion(regions.get(i)) + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(items, (dialog, which) -> select(regions.get(which)))
                .show();
    }

    private static String countryName(String nameCode) {
        return new Locale("", nameCode).getDisplayCountry();
    }
}
