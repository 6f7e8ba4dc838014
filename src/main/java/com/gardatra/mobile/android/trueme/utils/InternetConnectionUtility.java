package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardatra.mobile.android.trueme.R;

public class InternetConnectionUtility {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * When online, the context (an InternetConnectionListener) is told at once. When offline, a
     * retry alert tagged "ServerError" is shown; the context must then be an
     * AlertDialogBuilderUtility.AlertDialogResponseListener, whose positive answer checks again.
     */
    public static void checkInternet(Context context) {
        if (isInternetConnected(context)) {
            ((InternetConnectionListener) context).onInternetConnected(true);
        } else {
            AlertDialogBuilderUtility.createAlert(context, context.getString(R.string.no_internet),
                    context.getString(R.string.no_internet_connection_try_again),
                    context.getString(R.string.retry), context.getString(R.string.cancel), "ServerError");
        }
    }

    public interface InternetConnectionListener {
        void onInternetConnected(boolean isConnected);
    }
}
