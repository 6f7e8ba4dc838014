/*
 * Pulls a six-character code out of incoming SMS from two fixed sender names and hands it to the
 * listener set through bindListener. It runs only while
 * NotificationBuilderUtility.isAppInBackground reports false. Any exception from parsing, or from
 * a listener that was never bound, is caught and printed.
 */
package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.gardatra.mobile.android.trueme.utils.NotificationBuilderUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Used for receiving the SMS when the user tries
 * to login using mobile no
 */

public class SmsReceiverBroadCast extends BroadcastReceiver {

    /**
     * Static, so every instance shares one listener; bindListener replaces any earlier one.
     */
    private static SmsListener mListener;
    Boolean receivedFlag;
    String xyz;
    String msg;
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if(!NotificationBuilderUtility.isAppInBackground(context)){
            Bundle data  = intent.getExtras();

            Object[] pdus = (Object[]) data.get("pdus");

            for(int i=0;i<pdus.length;i++)
            {
                SmsMessage smsMessage  = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String sender = smsMessage.getDisplayOriginatingAddress();
                //Check the sender to filter messages which we require to read
                if (sender.equalsIgnoreCase("TX-MOBICO") || sender.equalsIgnoreCase("TRUME")){
                    String msgBody = smsMessage.getMessageBody();
                    // Splits on runs of whitespace, and the code is the seventh word. Example:
                    // "Use code for login to app: 482913 now" gives index 6 = "482913", and
                    // substring(0, 6) keeps "482913". A body with fewer than seven words, or a
                    // seventh word shorter than six characters, throws here, and the catch below
                    // handles it.
                    String[] strings = msgBody.split("\\s+");
                    List<String> list = new ArrayList<String>(Arrays.asList(strings));

                    msg=list.get(6);
                    msg = msg.substring(0, 6);
                    if (msg != null){
                    mListener.messageReceived(msg,sender);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public static void bindListener(SmsListener listener){
        mListener = listener;
    }
}
