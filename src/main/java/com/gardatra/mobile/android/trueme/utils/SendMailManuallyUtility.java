/*
 * Opens the user's email app with a prefilled verification message. It is addressed to the
 * verification address from the stored device configuration and carries the encrypted installation
 * id as its body.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendMailManuallyUtility {

    public static void startIntent(Context context) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps, and the
        // recipient comes from EXTRA_EMAIL.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ DbUtility.getDeviceData(context).getConfigurations().getVerificationEmail() });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TRUME-USER-VERIFICATION");
        String uID = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        String uIDEnc = AESUtility.encrypt(context, uID, true);
        emailIntent.putExtra(Intent.EXTRA_TEXT,  uIDEnc +"|||\n\n(Send the above data to '" + DbUtility.getDeviceData(context).getConfigurations().getVerificationEmail() + "' with Subject as : TRUME-USER-VERIFICATION)");


        // Start the Email App if one is available
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            // If no app can handle the intent, nothing happens and the caller is not told.
            context.startActivity(emailIntent);
        }
    }

}
