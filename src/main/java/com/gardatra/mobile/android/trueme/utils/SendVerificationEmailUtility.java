/*
 * Sends the encrypted installation id as a verification email through the Gmail API, once from
 * each account in a list, from the last account to the first. sendVerificationEmail sets up the
 * shared state (context, activity, account list, preferences and OAuth credential) and must run
 * before sendEmail. Each round picks an account, checks Google Play services and connectivity, and
 * runs MakeRequestTask to list Gmail labels as a check that the credential works. SendMyEmailTask
 * then sends the message and starts the next round, or reports true when the list is empty.
 * Failures report false through EmailsSentListener, which the Context must implement. Recoverable
 * authorization or Play services errors open a consent screen or dialog instead.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.Base64;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Label;
import com.google.api.services.gmail.model.ListLabelsResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendVerificationEmailUtility {

    // API CODE
    GoogleAccountCredential mCredential;
    /**
     * Activity-private preferences where the account name of the current round is written.
     */
    SharedPreferences settings;
    /**
     * Set by each MakeRequestTask constructor and used by SendMyEmailTask to send, so every send
     * goes through the client built in the preceding check.
     */
    public Gmail gmailService;
    /**
     * Request codes for the consent screen and the Play services dialog; their results reach the
     * calling activity's onActivityResult, not this class.
     */
    public static final int REQUEST_AUTHORIZATION = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    private static final String PREF_ACCOUNT_NAME = "accountName";
    private static final String[] SCOPES = {"https://mail.google.com/", "https://www.googleapis.com/auth/gmail.send"};

    Context context;
    Activity activity;
    /**
     * Account of the current round; SendMyEmailTask also reads it as the sender address.
     */
    String emailString;
    /**
     * Accounts still to send from; the current one is removed at the start of its round.
     */
    List<String> selectedEmailIds;

    public void sendVerificationEmail(Context context, List<String> emailList) {
        this.context = context;
        // The cast throws ClassCastException if the Context is not an Activity.
        activity = (Activity) context;
        // Copied so that removing accounts never changes the caller's list.
        selectedEmailIds = new CopyOnWriteArrayList<>(emailList);

        settings = activity.getPreferences(Context.MODE_PRIVATE);
        // Initialize credentials.
        mCredential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        // Send Email
        sendEmail();
    }

    public void sendEmail() {

        // Replaces the list with a fresh copy each round; the contents stay the same.
        List<String> selectedEmailListClone = new CopyOnWriteArrayList<>(selectedEmailIds);

        selectedEmailIds = selectedEmailListClone;

        // An empty list makes this get(-1) throw IndexOutOfBoundsException. Example: for ["a",
        // "b"] the first round sends from "b" and leaves ["a"]; the next round sends from "a" and
        // leaves an empty list.
        emailString = selectedEmailIds.get(selectedEmailIds.size() - 1); // Last String

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_ACCOUNT_NAME, emailString);
        editor.apply();
        mCredential.setSelectedAccountName(emailString);

        // remove(Object) drops only the first equal entry, so an account listed twice gets two
        // rounds.
        selectedEmailIds.remove(emailString);

        // getResultsFromApi runs only when this check passes, so the resolution dialog is shown
        // once per call.
        if (!isGooglePlayServicesAvailable()) {
            // On this path at most the resolution dialog appears; the listener is not called and
            // no later rounds run.
            acquireGooglePlayServices();
        } else {
            getResultsFromApi();
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        final int connectionStatusCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(context);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    private void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                activity,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            String accountName = settings.getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                new MakeRequestTask(mCredential).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // On Failure - Notify Listener
                notifyMailStatus(false);
            }
        } else if (!isDeviceOnline()) {
            // When offline the round reports false, and the remaining accounts are not tried.
            notifyMailStatus(false);
        } else {
            new MakeRequestTask(mCredential).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /*
     * Check Internet Connection
     * */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    private void notifyMailStatus(boolean status) {
        // Throws ClassCastException if the Context does not implement EmailsSentListener.
        EmailsSentListener emailsSentListener = (EmailsSentListener) context;
        emailsSentListener.onEmailsSent(status);
    }

    /* API CODE */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {

        private Gmail mService = null;
        private Exception mLastError = null;

        /**
         * Builds the Gmail client from the given credential and stores it both in this task and in
         * the outer gmailService.
         */
        public MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            gmailService = mService
                    = new Gmail.Builder(
                            transport, jsonFactory, credential)
                    .setApplicationName("True Me")
                    .build();
        }

        /*
         * Background task to call Gmail API.
         * @param params no parameters needed for this task.
         * */
        @Override
        protected List<String> doInBackground(Void... voids) {
            try {
                // Listing labels checks that the account is authorized before any mail is sent.
                return getDataFromApi();
            } catch (Exception e) {
                // Kept for onCancelled, which picks a recovery step from its type.
                mLastError = e;

                if (e.getCause() != null) {
                    if ("NeedPermission".equals(e.getCause().getLocalizedMessage())) {
                        // A cause message of "NeedPermission" cancels without reporting failure,
                        // leaving the error to onCancelled.
                        cancel(true);
                    } else {
                        // On Failure - Notify Listener
                        notifyMailStatus(false);

                        cancel(true);
                    }

                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // On Failure - Notify Listener
                            notifyMailStatus(false);

                            cancel(true);
                        }
                    });
                }

                // onPostExecute treats a null result as nothing to send.
                return null;
            }

        }

        /*
         * Fetch a list of Gmail labels attached to the specified account.
         * @return List of Strings labels.
         * @throws IOException
         * */
        private List<String> getDataFromApi() throws IOException {

            // Get the labels in the user's account.
            String user = "me";
            List<String> labels = new ArrayList<>();
            ListLabelsResponse listResponse =
                    mService.users().labels().list(user).execute();
            // Only whether any label names are collected matters to onPostExecute, not the names
            // themselves.
            for (Label label : listResponse.getLabels()) {
                labels.add(label.getName());
            }

            return labels;
        }

        @Override
        protected void onPostExecute(List<String> output) {
            // With no labels the round stops here with no listener call; otherwise the mail is
            // sent from the current account.
            if (output == null || output.size() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                new SendMyEmailTask(emailString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        protected void onCancelled() {
            // A Play services error reopens the resolution dialog and an authorization error opens
            // the consent screen; any other error ends here with no further step.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    activity.startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            REQUEST_AUTHORIZATION);
                }
            }

        }

    }

    /**
     * Sends one verification email from the current round's account and, on success, chains the
     * next round or the final report.
     */
    private class SendMyEmailTask extends AsyncTask<Void, Void, Void> {

        String eMail;

        public SendMyEmailTask(String eMail) {
            this.eMail = eMail;
        }

        @Override
        protected Void doInBackground(Void... params) {
            MimeMessage mimeMessage;
            try {
                // The recipient is the configured verification address and the sender is the
                // current account; the body is the encrypted installation id.
                mimeMessage = createEmail(DbUtility.getDeviceData(context).getConfigurations().getVerificationEmail()
                        , emailString, "TRUME-USER-VERIFICATION",
                        AESUtility.encrypt(context,
                                PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"),
                                true));
                try {
                    // "me" is the Gmail API alias for the authorized account.
                    sendMessage(gmailService, "me", mimeMessage);
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.getCause();

                            // On Failure - Notify Listener
                            notifyMailStatus(false);
                        }
                    });

                    // Stop the run so onPostExecute does not go on
                    cancel(true);

                    e.printStackTrace();
                }
            } catch (final MessagingException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.getCause();

                        // On Failure - Notify Listener
                        notifyMailStatus(false);
                    }
                });

                // Stop the run so onPostExecute does not go on
                cancel(true);

                e.printStackTrace();
            }
            return null;
        }

        /**
         * The to argument becomes the recipient and the from argument the sender.
         */
        public MimeMessage createEmail(String to, String from, String subject, String bodyText) throws MessagingException {

            Properties props = new Properties();
            // The session only builds the MIME message; sending goes through the Gmail API, so
            // empty properties are passed.
            Session session = Session.getDefaultInstance(props, null);
            MimeMessage email = new MimeMessage(session);
            InternetAddress fAddress = new InternetAddress(from);
            InternetAddress tAddress = new InternetAddress(to);

            email.setFrom(fAddress);
            email.addRecipient(javax.mail.Message.RecipientType.TO, tAddress);
            email.setSubject(subject);
            email.setText(bodyText);
            return email;
        }

        public com.google.api.services.gmail.model.Message createMessageWithEmail(MimeMessage email)
                throws MessagingException, IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            email.writeTo(bytes);
            // The Gmail API takes the whole RFC 822 message as URL-safe base64 in the raw field.
            String encodedEmail = Base64.encodeBase64URLSafeString(bytes.toByteArray());
            com.google.api.services.gmail.model.Message message = new com.google.api.services.gmail.model.Message();
            message.setRaw(encodedEmail);
            return message;
        }

        /*
         * Send an email from the user's mailbox to its recipient.
         * @param service - Authorized Gmail API instance.
         * @param userId - User's email address. The special value "me"
         * can be used to indicate the authenticated user.
         * @param email - Email to be sent.
         * @throws MessagingException
         * @throws IOException
         * */

        public com.google.api.services.gmail.model.Message sendMessage(Gmail service,
                                                                       String userId,
                                                                       MimeMessage email)
                throws MessagingException, IOException {
            com.google.api.services.gmail.model.Message message = createMessageWithEmail(email);
            message = service.users().messages().send(userId, message).execute();

            // Logs the sent message id and its full JSON to standard output.
            System.out.println("Message id: " + message.getId());
            System.out.println(message.toPrettyString());
            return message;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs only after a send with no exception. Example: once the last of ["a", "b"] is
            // sent the list is empty, and true is reported a single time.
            if (selectedEmailIds.size() == 0) {
                notifyMailStatus(true);
            } else {
                sendEmail();
            }
        }
    }


    /**
     * Implemented by the Context; receives true once after the last account's mail is sent and
     * false from the failure paths that report.
     */
    public interface EmailsSentListener {
        void onEmailsSent(boolean status);
    }
}
