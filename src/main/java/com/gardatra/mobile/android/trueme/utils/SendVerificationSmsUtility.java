/*
 * Sends the encrypted installation id by SMS, prefixed with "TruMe ", while a separate task shows
 * a progress dialog for about one and a half seconds. The dialog runs on a timer only and does not
 * follow the SMS result.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.SmsManager;

public class SendVerificationSmsUtility {

    public void sendVerificationSms(Context context) {

        SendVerificationSmsTask smsTask = new SendVerificationSmsTask(context);
        smsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        String uID = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        String uIDEnc = AESUtility.encrypt(context, uID, true);

        SmsManager smsManager;

        // Gets the default SmsManager and sends the text message
        smsManager = SmsManager.getDefault();
        // With null sent and delivery intents the platform reports neither outcome, so this method
        // cannot tell whether the message went out.
        smsManager.sendTextMessage("+00 0000000000", "", "TruMe "+ uIDEnc, null, null);
    }

    public class SendVerificationSmsTask extends AsyncTask<Void, Void, Void> {

        Context context;

        public SendVerificationSmsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ProgressDialogUtility.show(context, "Sending Verification SMS ...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The sleep only keeps the progress dialog visible; an interrupt ends it early.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ProgressDialogUtility.dismiss();
        }
    }
}
