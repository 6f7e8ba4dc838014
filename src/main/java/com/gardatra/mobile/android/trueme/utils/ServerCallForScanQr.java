/*
 * Posts a JSON request to the fixed Trans/getV2 endpoint and hands the outcome to the Context that
 * started it, which must implement ResponseListener. A caller creates SendTransReqTask through an
 * instance of the outer class and executes it; doInBackground only enqueues the OkHttp call, so
 * the reply arrives later on OkHttp's own thread. The task's type string decides the apiName
 * passed to onReceiveResponseScan. Server error codes 10006, 10010 and 10011 show an alert instead
 * of notifying the listener. Every task built from the same outer instance shares the
 * isAlertShowing flag.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServerCallForScanQr {
    /**
     * Reassigned from the task's context just before each callback, so it always holds whichever
     * context received the latest reply.
     */
    ResponseListener listener;

    public interface ResponseListener {
        /**
         * responseBody is the raw reply text on success, the HTTP status code as text on an error
         * status, or the exception message when the call fails; apiName is either the request type
         * or a failure name derived from it.
         */
        void onReceiveResponseScan(String responseBody, String apiName, String encKey);
    }

    /**
     * Non-static inner class, so every task reads and writes the enclosing instance's listener and
     * isAlertShowing; each task sends exactly one request.
     */
    public class SendTransReqTask extends AsyncTask<Void, Void, Void> {
        /**
         * Chooses the apiName reported back; the six names matched in the callbacks get specific
         * failure names, and any other value falls to the default branches.
         */
        String type;
        String fileName;
        String requestData;
        Context context;
        WeakReference<Context> weakContext;
        /**
         * Passed back unchanged with every listener callback so the receiver gets it alongside the
         * reply.
         */
        String encKey;

        /**
         * The context must implement ResponseListener, otherwise the casts inside the callbacks
         * throw ClassCastException when a reply arrives.
         */
        SendTransReqTask(String requestBody, Context context, String type, String fileName, String encKey) {
            this.context = context;
            this.requestData = requestBody;
            this.fileName = fileName;
            this.encKey = encKey;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Tags sockets opened by the calling thread for TrafficStats accounting; onPostExecute
            // clears the tag on the same thread.
            TrafficStats.setThreadStatsTag(0xF00D);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A new client with its own timeouts is built for every request rather than shared
            // between tasks.
            OkHttpClient client = getOkHttpClient();

            MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            // requestData is sent verbatim as the UTF-8 JSON body; no encoding or validation
            // happens here.
            RequestBody reqBody = RequestBody.create(JSON, requestData);

            Request request = new Request.Builder()
                    .url("https://api-host.example/api/Trans/getV2")
                    .post(reqBody)
                    .build();

            // enqueue returns at once, so doInBackground finishes before the reply. Both callbacks
            // run on an OkHttp background thread, which means listener implementations must post
            // any UI work to the main thread themselves.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // With a null context the outcome is dropped and no listener is called.
                    if (context == null) return;
                    // getMessage() may be null, in which case the listener receives a null body.
                    String responseBody = e.getMessage();
                    // Maps each known type to its failure apiName; the default reports
                    // REMOTE_ACCESS_FAILURE, whereas the HTTP-error path below passes an unknown
                    // type through unchanged.
                    switch (type) {
                        case "VERIFY_FACE":
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "VERIFY_FACE_FAILURE", encKey);
                            break;
                        case "ACCESS_FACE":
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "FACE_ACCESS_FAILURE", encKey);
                            break;
                        case "REGISTER_FACE":
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "REGISTER_FACE_FAILURE", encKey);
                            break;
                        case "REMOVE_FACE":
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "REMOVE_FACE_FAILURE", encKey);
                            break;
                        case "ACCESS_QR":
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "ON_ACCESS_QR_FAILURE", encKey);
                            break;
                        case "REMOTE_ACCESS":
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "REMOTE_ACCESS_FAILURE", encKey);
                            break;

                        default:
                            listener = (ResponseListener) context;
                            listener.onReceiveResponseScan(responseBody, "REMOTE_ACCESS_FAILURE", encKey);
                            break;
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (context == null) return;
                    ResponseBody myResponse = response.body();
                    // isSuccessful covers status codes 200 to 299; every other status goes to the
                    // else branch.
                    if (response.isSuccessful()) {
                        // Stays empty when the response has no body, and that empty string is what
                        // the listener then receives.
                        String responseBody = "";
                        if (myResponse != null)
                            responseBody = myResponse.string();
                        try {
                            // Parsed only to inspect the server error code; if parsing throws, the
                            // catch below swallows it and the raw body still reaches the listener.
                            MainResponseModel responseModel = GsonUtility.getInstance().fromJson(responseBody, MainResponseModel.class);
                            // 10006: this device is no longer registered
                            if (responseModel != null && responseModel.getMsg() != null && responseModel.getMsg().getError() != null && responseModel.getMsg().getError().getCode() == 10006) {
                                // Stops several replies carrying 10006 from stacking more than one
                                // dialog on top of each other.
                                if (!isAlertShowing) {
                                    try {
                                        isAlertShowing = true;
                                        // Dialogs must be built on the main thread, but this
                                        // callback runs on OkHttp's thread, so the work is posted
                                        // to the main looper.
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            public void run() {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                                                dialog.setTitle(context.getString(R.string.alert_1));
                                                dialog.setCancelable(false);
                                                dialog.setMessage("This device is not register with truMe any more. Please restart app and re-register yourself.");
                                                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Wipes the cache, the app's preferences and then
                                                        // all app user data; Android kills the app process
                                                        // when clearApplicationUserData runs.
                                                        MyUtility.deleteCache(context);
                                                        MyUtility.clearPreferences();
                                                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                                                        isAlertShowing = false;
                                                        dialog.dismiss();
                                                    }
                                                });
                                                try {
                                                    // Showing can fail if the context can no longer host
                                                    // a window, so the failure is only logged.
                                                    dialog.show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // For 10006 the listener is never notified; the user is left to
                                // wipe data from the dialog.
                                return;
                            } else if (responseModel != null && responseModel.getMsg() != null && responseModel.getMsg().getError() != null && (responseModel.getMsg().getError().getCode() == 10011 || responseModel.getMsg().getError().getCode() == 10010)) {
                                // 10010 / 10011: a pending download is required before continuing
                                try {
                                    // For 10010 or 10011 the progress dialog is dismissed, the
                                    // saved-certificate flag is removed and a restart prompt is
                                    // shown, all on the main thread.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        public void run() {
                                            ProgressDialogUtility.dismiss();
                                            PreferenceUtility.removeKey(context, "com.gardatra.mobile.android.trueme.CERT_SAVED");
                                            AlertDialogBuilderUtility.createAlertDialog(context, context.getString(R.string.download_required), context.getString(R.string.please_restart_app_to_download_pending));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // As with 10006, the listener is not notified for these codes.
                                return;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // Every branch, default included, forwards the raw body with the original
                        // type as apiName, so a new type needs no case here.
                        switch (type) {
                            case "VERIFY_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;
                            case "ACCESS_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;
                            case "REGISTER_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;
                            case "REMOVE_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;


                            case "ACCESS_QR":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;
                            case "REMOTE_ACCESS":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;


                            default:
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;
                        }

                    } else {
                        // The status code becomes the body, e.g. a 500 reply delivers "500" to the
                        // listener.
                        String responseBody = String.valueOf(response.code());
                        switch (type) {
                            case "VERIFY_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, "VERIFY_FACE_FAILURE", encKey);
                                break;
                            case "ACCESS_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, "FACE_ACCESS_FAILURE", encKey);
                                break;
                            case "REGISTER_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, "REGISTER_FACE_FAILURE", encKey);
                                break;
                            case "REMOVE_FACE":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, "REMOVE_FACE_FAILURE", encKey);
                                break;
                            case "ACCESS_QR":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, "ON_ACCESS_QR_FAILURE", encKey);
                                break;
                            case "REMOTE_ACCESS":
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, "REMOTE_ACCESS_FAILURE", encKey);
                                break;
                            // An unrecognised type keeps its own name here, e.g. type "FOO" with a
                            // 404 reports apiName "FOO" and body "404".
                            default:
                                listener = (ResponseListener) context;
                                listener.onReceiveResponseScan(responseBody, type, encKey);
                                break;
                        }

                    }
                    // Closes the response body after the listener has returned, on both the
                    // success path and the HTTP-error path.
                    if (myResponse != null) {
                        try {
                            myResponse.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs right after the call is enqueued, not when the reply arrives.
            TrafficStats.clearThreadStatsTag();
        }
    }

    private static OkHttpClient getOkHttpClient() {
        // Connect and write time out after 15 seconds; reads get 45 seconds, so a slow server
        // response can take up to 45 seconds before onFailure fires.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Set true before the 10006 dialog is posted and reset only by its OK button.
     */
    private boolean isAlertShowing = false;
}
