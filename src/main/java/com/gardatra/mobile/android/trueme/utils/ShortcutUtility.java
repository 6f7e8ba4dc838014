/*
 * Puts shortcuts to the app's QR and access-point screens on the home screen. For older launchers
 * it sends the legacy install and uninstall broadcasts; on Android 8+ it asks ShortcutManager to
 * pin shortcuts and sets dynamic ones. Private builders make the launch intents, each opening a
 * fresh task with ACTION_MAIN and a marker extra. The access-point intent depends on how many
 * active organisation users exist.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.AccessPointOrgLocation;
import com.gardatra.mobile.android.trueme.ui.ProfileQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAccessPointActivity;

import java.util.ArrayList;
import java.util.List;

public class ShortcutUtility {

    // create launcher shortcut to open Scan Qr Activity, only once
    public static void createShortcut(Context context) {

        // The flag is stored right after the broadcast is sent, so later calls return here even if
        // the launcher ignored the request; nothing is retried until preferences are cleared.
        if(PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.QR_SHORTCUT_ADDED"))
            return;

        Intent shortcutIntent = getScanQrShortcutIntent(context);

        // Then, set up the container intent (the response to the caller)
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Scan QR");
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                context.getApplicationContext(), R.drawable.card_qr);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // Launchers that do not handle this broadcast ignore it, and no result comes back.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        // Don't allow duplicate shortcut
        intent.putExtra("duplicate", false);

        context.getApplicationContext().sendBroadcast(intent);
        PreferenceUtility.putBooleanKeyValue(context,"com.gardatra.mobile.android.trueme.QR_SHORTCUT_ADDED", true);
    }

    // pin Scan Qr shortcut and set Display QR and Scan QR as dynamic shortcuts (Oreo and above)
    public static void createShortcutForOreo(Context mContext) {

        Intent intent = getShortcutIntent(mContext);

        Intent scanQRShortcutIntent = getScanQrShortcutIntent(mContext);

        ShortcutManager shortcutManager = null;

        // ShortcutManager exists from API 25 but pinning needs API 26, hence the two version
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            shortcutManager = mContext.getSystemService(ShortcutManager.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && shortcutManager != null
                && shortcutManager.isRequestPinShortcutSupported()) {

            ShortcutInfo shortcut = new ShortcutInfo.Builder(mContext, "QR-Shortcut")
                    .setShortLabel("Display QR")
                    .setIcon(Icon.createWithResource(mContext, R.drawable.card_qr))
                    .setIntent(intent)
                    .build();

            ShortcutInfo scanQRShortcut = new ShortcutInfo.Builder(mContext, "SCAN_QR_CODE")
                    .setShortLabel("Scan QR")
                    .setIcon(Icon.createWithResource(mContext,
                            R.drawable.qrcode_scan_shortcut))
                    .setIntent(scanQRShortcutIntent)
                    .build();

            List<ShortcutInfo> dynamicShortcutList = new ArrayList<>();
            dynamicShortcutList.add(shortcut);
            dynamicShortcutList.add(scanQRShortcut);

            try {
                // Pinning shows a system prompt and returns at once. setDynamicShortcuts then
                // replaces any earlier dynamic shortcuts with these two. An exception, such as a
                // rate-limit IllegalStateException, is only logged.
                shortcutManager.requestPinShortcut(scanQRShortcut, null);
                shortcutManager.setDynamicShortcuts(dynamicShortcutList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // pin shortcut to open Profile Qr Code Activity (Oreo and above)
    public static void createDisplayQRShortcutForOreo(Context mContext) {

        Intent intent = getShortcutIntent(mContext);

        ShortcutManager shortcutManager = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            shortcutManager = mContext.getSystemService(ShortcutManager.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && shortcutManager != null
                && shortcutManager.isRequestPinShortcutSupported()) {

            // Uses the same ID, "QR-Shortcut", as the dynamic shortcut in createShortcutForOreo,
            // so both name one shortcut.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(mContext, "QR-Shortcut")
                    .setShortLabel("Display QR")
                    .setIcon(Icon.createWithResource(mContext, R.drawable.card_qr))
                    .setIntent(intent)
                    .build();

            try {
                shortcutManager.requestPinShortcut(shortcut, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pins the access-point shortcut only when an intent could be built, which needs at least one
     * active organisation user. An exception from requestPinShortcut is not caught here and
     * reaches the caller.
     */
    public static void createAccessPointShortcutForOreo(Context mContext) {

        Intent intent = getAccessPointShortcutIntent(mContext);

        ShortcutManager shortcutManager = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            shortcutManager = mContext.getSystemService(ShortcutManager.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && shortcutManager != null
                && shortcutManager.isRequestPinShortcutSupported()
                && intent != null) {

            ShortcutInfo shortcut = new ShortcutInfo.Builder(mContext, "MY_ACCESS_POINT")
                    .setShortLabel("My Access Point")
                    .setIcon(Icon.createWithResource(mContext, R.drawable.access_point_primary))
                    .setIntent(intent)
                    .build();

            shortcutManager.requestPinShortcut(shortcut, null);
        }
    }


    /**
     * NEW_TASK with CLEAR_TASK opens the screen in a fresh task and drops activities left from
     * before. ShortcutInfo requires the intent to carry an action, hence ACTION_MAIN.
     */
    private static Intent getShortcutIntent(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(),
                ProfileQrCodeActivity.class).
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Marker extra, with the same key and value, that the target screen can read.
        shortcutIntent.putExtra("shortcut", "shortcut");
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        return shortcutIntent;
    }

    private static Intent getScanQrShortcutIntent(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(),
                ScanQrActivity.class).
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutIntent.putExtra("shortcut_new", "shortcut_new");
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        return shortcutIntent;
    }

    /**
     * Returns null when there are no active organisation users or the lookup throws. With exactly
     * one user it opens ShowAccessPointActivity at OrgPosition 0; with more it opens
     * AccessPointOrgLocation.
     */
    private static Intent getAccessPointShortcutIntent(Context context) {

        Intent shortcutIntent = null;

        try {
            if (AuthorizedApUtility.getActiveOrgUser(context).size() == 1) {
                shortcutIntent = new Intent(context.getApplicationContext(),
                        ShowAccessPointActivity.class).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                shortcutIntent.putExtra("shortcut_new", "shortcut_new");
                shortcutIntent.putExtra("OrgPosition", 0);
                shortcutIntent.setAction(Intent.ACTION_MAIN);
            } else if (AuthorizedApUtility.getActiveOrgUser(context).size() > 1) {
                shortcutIntent = new Intent(context.getApplicationContext(),
                        AccessPointOrgLocation.class).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                shortcutIntent.putExtra("shortcut_new", "shortcut_new");
                shortcutIntent.setAction(Intent.ACTION_MAIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortcutIntent;
    }


    /**
     * Launchers match this uninstall broadcast by name and intent. It targets a shortcut named
     * "TruMe QR" that opens ProfileQrCodeActivity, not the "Scan QR" one that createShortcut adds.
     */
    public static void removeShortcut(Context context) {

        Intent shortcutIntent = getShortcutIntent(context);

        // Then, set up the container intent (the response to the caller)
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "TruMe QR");

        intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

        context.sendBroadcast(intent);
    }


}
