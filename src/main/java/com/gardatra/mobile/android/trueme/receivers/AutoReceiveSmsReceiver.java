/*
 * Turns each part of an incoming SMS broadcast into a ReadSmsModel.ReadSmsBean holding the sender,
 * the body, a GMT time string and an unsent flag. Each bean lives only within its own loop
 * iteration.
 */
package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.gardatra.mobile.android.trueme.models.ReadSmsModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

public class AutoReceiveSmsReceiver extends BroadcastReceiver {
    SmsMessage[] smsMessages;
    @Override
    public void onReceive(Context mContext, Intent intent) {

        // Kept in a field, so the array from the latest broadcast stays on this instance; a
        // multipart SMS yields several messages, and each one gets its own bean.
        smsMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        DbUtility dbUtility = new DbUtility();
        // Read once before the loop, so every part of one broadcast gets the same receive time
        // rather than its own PDU timestamp.
        long timestampMillis = System.currentTimeMillis();

        for (SmsMessage message : smsMessages) {
            ReadSmsModel.ReadSmsBean readSmsBean = new ReadSmsModel.ReadSmsBean();

            readSmsBean.setFrom(message.getOriginatingAddress());
            readSmsBean.setMsg(message.getMessageBody());
            readSmsBean.setTime(DateAndTimeUtility.millisToGmtDate(timestampMillis));
            readSmsBean.setSent(false);
        }

    }
}
