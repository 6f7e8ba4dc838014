package com.gardatra.mobile.android.trueme.receivers;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast (declared in the manifest for
 * com.google.android.gms.auth.api.phone.SMS_RETRIEVED) and passes the OTP message, or the
 * five-minute timeout, to the screen that last called initOtpListener.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, because the system delivers to a new receiver instance, not the one the screen made.
     */
    private static OTPReceiveListener otpListener;

    public void initOtpListener(Context context) {
        if (context instanceof OTPReceiveListener) {
            otpListener = (OTPReceiveListener) context;
            if (context instanceof Activity) {
                clearOnDestroy((Activity) context);
            }
        }
    }

    private static void clearOnDestroy(final Activity screen) {
        screen.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != screen) {
                    return;
                }
                if (otpListener == screen) {
                    otpListener = null;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null) {
                    otpListener.onOTPReceived(message);
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String message);

        void onOTPTimeOut();
    }
}
