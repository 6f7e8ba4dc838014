/*
 * Reports connectivity changes: on each broadcast it checks whether an active network is
 * connected, logs the result and, when a NetworkChangeCallback was given, passes the result on.
 * The no-argument constructor leaves the callback null, so such an instance only logs.
 */
package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    private NetworkChangeCallback callback;

    public NetworkStateChangeReceiver() {
    }

    public NetworkStateChangeReceiver(NetworkChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isNetworkAvailable(context);
        showLog(isConnected + "");
        if (callback != null) callback.onNetworkChanged(isConnected);
    }


    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // When there is no active network, getActiveNetworkInfo gives null, which is reported
            // as disconnected.
            return info != null && info.isConnected();
        } catch (NullPointerException e) {
            showLog(e.getLocalizedMessage());
        }
        // Reached only after a NullPointerException, for example when no ConnectivityManager is
        // returned; that case also counts as disconnected.
        return false;
    }

    private void showLog(String s) {
        Log.e("NetworkChangeReceiver", s + "");
    }

    public interface NetworkChangeCallback {
        void onNetworkChanged(boolean isConnected);
    }
}
