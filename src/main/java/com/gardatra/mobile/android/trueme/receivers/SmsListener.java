/*
 * Callback that receives an SMS code together with the sender it came from.
 */
package com.gardatra.mobile.android.trueme.receivers;

public interface SmsListener{
     void messageReceived(String messageText,String sender);

}
