/*
 * Runs one background reminder pass. showNotifications loads the stored events and a
 * NotificationDatabaseUtility into fields, starts a GPS lookup, then posts the 8 o'clock summary,
 * the upcoming-event reminders and the pass-expiry reminders, in that order. A GPS fix arrives in
 * onGpsLocationReceived, which stores the coordinates and calls createDurationRequest. That method
 * sends one distance request per eligible event, and the OkHttp callback hands the travel time to
 * calculateReachPossibility. Both paths read the shared events and notificationDatabaseUtility
 * fields, so those fields must be set before the lookup starts. Each reminder is recorded as shown
 * before it is posted, so later runs skip it.
 */
package com.gardatra.mobile.android.trueme.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.LocationManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.DurationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.IncomingOutgoingEventsUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationDatabaseUtility;
import com.gardatra.mobile.android.trueme.utils.PassUtility;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IntentService that, only while the app is in the background, works through the stored app events
 * to post the morning summary, upcoming-event and pass-expiry reminders and a travel-time check. It listens for
 * GPS fixes so that the travel-time check can run once a location arrives.
 */
public class InAppNotifService extends IntentService implements GpsTurnOnUtility.GpsLocationListener {

    /**
     * Created anew on each showNotifications run. It records which reminders were shown, by event
     * id or by date. The GPS callback path reads it too, so it must be set before checkEventTime.
     */
    NotificationDatabaseUtility notificationDatabaseUtility;
    /**
     * All stored app events, loaded once per run. filterTodayEvents and PassUtility.getPasses
     * build their lists from it, and createDurationRequest reads it again when a fix arrives.
     */
    List<Sync_RqProcessResponseModel.AppEventBean> events;

    public InAppNotifService() {
        // The name labels the IntentService worker thread, which handles intents one at a time.
        super("NotifService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent may be null. The wake lock taken by WakefulBroadcastReceiver is released
        // after the work, whether or not notifications are shown.
        try {
            // In the foreground this intent leads to no reminder, no GPS lookup and no travel-time
            // check.
            if (NotificationBuilderUtility.isAppInBackground(this)) {
                showNotifications();
            }
        } finally {
            if (intent != null) {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void showNotifications() {
        // Both fields are assigned before checkEventTime because the location callback it can lead
        // to reads them; the later checks read them directly.
        MyDbHelper dbHelper = MyDbHelper.getInstance(this);
        notificationDatabaseUtility = new NotificationDatabaseUtility(this, dbHelper);
        events = DbUtility.getAppEventsList(this);
        checkEventTime();
        sendTodayEventsNotification();

        checkUpcomingEvent();
        notifyPassExpiry();
    }

    /**
     * Reminds about accepted events that start within two hours. The scan ends at the first event
     * outside that window or with zero time left. An already-reminded event is skipped and the
     * later events are still examined in that run.
     */
    private void checkUpcomingEvent() {
        List<Sync_RqProcessResponseModel.AppEventBean> eventBeans = filterTodayEvents();
        for (Sync_RqProcessResponseModel.AppEventBean eventBean : eventBeans) {

            // String.matches tests the whole string as a regular expression, so only the exact
            // types Verify and Ticket are skipped. filterTodayEvents has already dropped these.
            if (eventBean.getData().getEventType().matches("Verify") || eventBean.getData().getEventType().matches("Ticket")) {
                continue;
            }

            String appUserType = AppUserUtility.getAppUserParticipationStatus(this, eventBean);
            Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = eventBean.getData();
            // getTimeLeft is compared against milliseconds. For example, 5 400 000 (90 minutes)
            // passes the test below, while 9 000 000 (2.5 hours) or 0 ends the whole loop.
            long millis = DateAndTimeUtility.getTimeLeft(dataBean.getEventDate());
            /*two hours millis*/
            if (millis > 7200000 || millis == 0) {
                break;
            }

            // A reminder follows only when the current user's participation status is Accepted;
            // any other status moves on to the next event.
            if(appUserType.matches("Accepted")){
                if (notificationDatabaseUtility.isUpcomingEventShown(eventBean.getId())) {
                    continue;
                }

                // The id is recorded before the notification, so any later run finds it and stays
                // silent.
                notificationDatabaseUtility.setUpcomingEventNotification(eventBean.getId());
                String time = DateAndTimeUtility.getLocalTime(dataBean.getEventDate());
                notifyUpcomingEvent(dataBean.getEventPurpose(),dataBean.getEventType(),time);
            }
        }
    }


    /**
     * Starts a location lookup only when the GPS provider is enabled, handing this service over as
     * the GpsTurnOnUtility.GpsLocationListener. With GPS off, no GpsTurnOnUtility is created in
     * this run.
     */
    public void checkEventTime() {

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            new GpsTurnOnUtility(this);
        }
    }

    /**
     * Uses the same two-hour, Accepted-only scan as checkUpcomingEvent, but for each hit asks the
     * distance service how long the trip from the stored location takes. The not-reach record is
     * written before the request is sent, so each event is queried at most once, even if the
     * request then fails.
     */
    private void createDurationRequest() {
        List<Sync_RqProcessResponseModel.AppEventBean> eventBeans = filterTodayEvents();

        for (Sync_RqProcessResponseModel.AppEventBean eventBean : eventBeans) {
            if (eventBean.getData().getEventType().matches("Verify") || eventBean.getData().getEventType().matches("Ticket")) {
                continue;
            }
            // invitees response
            String appUserType = AppUserUtility.getAppUserParticipationStatus(this, eventBean);

            long millis = DateAndTimeUtility.getTimeLeft(eventBean.getData().getEventDate());
            /*two hours millis*/
            if (millis > 7200000 || millis == 0) {
                break;
            }

            // The helper goes to the not-reach record methods, which take it as an argument,
            // unlike the other NotificationDatabaseUtility calls.
            MyDbHelper dbHelper = MyDbHelper.getInstance(this);

            if (appUserType.matches("Accepted")){

                if(notificationDatabaseUtility.isNotReachNotificationShown(eventBean.getId(), dbHelper)){
                    continue;
                }
                notificationDatabaseUtility.setNotReachNotification(eventBean.getId(),dbHelper);

                String url1 = "https://maps.googleapis.com/maps/api/distancematrix/json?&origins=";
                String url2 = "&destinations=";
                // The origin is the last stored device latitude,longitude and the destination is
                // the event location, giving for example
                // ...origins=12.9,77.6&destinations=13.0,77.5.
                String url = url1 +
                        DbUtility.getLatitude(this) +
                        "," +
                        DbUtility.getLongitude(this) +
                        url2 +
                        eventBean.getData().getEventLocation().getLatitude() +
                        "," +
                        eventBean.getData().getEventLocation().getLongitude();
                sendDurationRequest(url, eventBean, millis);
            }
        }
    }

    /**
     * enqueue returns at once and runs the request on an OkHttp thread. The callback, and any
     * notification it leads to, can therefore come after onHandleIntent has returned. millis is
     * the time left as measured when the URL was built, not when the reply arrives.
     */
    public void sendDurationRequest(String url, Sync_RqProcessResponseModel.AppEventBean eventBean, long millis) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    Gson gson = GsonUtility.getInstance();
                    DurationModel durationModel = gson.fromJson(json, DurationModel.class);
                    // The service gives duration in seconds, and multiplying by 1000 puts it on
                    // the same scale as millis: 1 800 s becomes 1 800 000 ms. Only the first row's
                    // first element is read, which matches the single origin and destination in
                    // the URL.
                    long milliseconds = durationModel.getRows().get(0).getElements().get(0).getDuration().getValue() * 1000;
                    int distance = durationModel.getRows().get(0).getElements().get(0).getDistance().getValue();
                    /*if less than 500 meters return*/
                    if (distance <= 500) {
                        return;
                    }
                    calculateReachPossibility(eventBean, milliseconds, millis);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * diff = required − (timeLeft + 10 000). With 3 600 000 ms needed and 3 000 000 ms left, diff
     * is 590 000 and the not-reach notice is posted. With 3 000 000 needed and 3 000 000 left,
     * diff is −10 000 and nothing is shown. The notice therefore appears only when the trip takes
     * at least 10 seconds longer than the time left.
     */
    void calculateReachPossibility(Sync_RqProcessResponseModel.AppEventBean eventBean, long milliSecWillRequired, long timeLeft) {
        /*10 sec delay*/
        long buffer = 10 * 1000;
        long diff = milliSecWillRequired - (timeLeft + buffer);
        if (diff >= 0) {
            sendUnableToReachNotification(eventBean.getData().getEventPurpose());
        }
    }

    private void sendUnableToReachNotification(String dataBeanPurpose) {
        // Each reminder kind has one fixed id, which is also its PendingIntent request code, so
        // the kinds never share a PendingIntent: 11 not-reach, 22 summary, 33 upcoming, 44 and 55
        // pass expiry.
        int id = 11;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, getDefaultIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilderUtility.showNotification(this, id, getString(R.string.reminder_not_reach_title), getString(R.string.reminder_not_reach_text, dataBeanPurpose), pendingIntent);
    }

    private void notifyUpcomingEvent(String eventPurpose,String eventType,String time) {
        /*When starting event is active(2 hr before event start time) alert for upcoming event*/
        int id = 33;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, getDefaultIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilderUtility.showNotification(this, id, getString(R.string.reminder_upcoming_title, eventType), getString(R.string.reminder_upcoming_text, eventPurpose, time), pendingIntent);
    }

    private void sendTodayEventsNotification() {
        /*Notify incoming and outgoing events at morning 8:00 a.m*/
        if (DateAndTimeUtility.getCurrentHourOfDay() == 8) {
            // Any run during the 8 o'clock hour qualifies, and the date record lets only the first
            // of them post.
            if (notificationDatabaseUtility.isTodayEventsNotificationShown(DateAndTimeUtility.getLocalDate(System.currentTimeMillis()))) {
                return;
            }
            // The date is recorded before the empty check, so a day with no events is also marked
            // and is not looked at again that hour.
            notificationDatabaseUtility.setTodayEventsNotification(DateAndTimeUtility.getLocalDate(System.currentTimeMillis()));

            /*if no events return*/
            if (filterTodayEvents().size() == 0) {
                return;
            }

            // filterTodayEvents builds a fresh list from events on each call, so the incoming and
            // outgoing counts come from separate calls over the same data.
            List<Sync_RqProcessResponseModel.AppEventBean> incomingEvents = IncomingOutgoingEventsUtility.getIncomingEvents(this, filterTodayEvents());

            int incoming = incomingEvents.size();
            List<Sync_RqProcessResponseModel.AppEventBean> outgoingEvents = IncomingOutgoingEventsUtility.getOutgoingEvents(this, filterTodayEvents());
            int outgoing = outgoingEvents.size();
            int id = 22;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, getDefaultIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

            String title = String.format("Good Morning %s.", DbUtility.getAppUser(this).getData().getFirstName());
            NotificationBuilderUtility.showNotification(this, id, title, getString(R.string.reminder_today_events_text, incoming, outgoing), pendingIntent);
        }
    }

    private void cleanTable() {
        // TODO clean table
    }

    /**
     * Keeps events that are neither Requested nor Cancelled (a null status passes) and are not
     * Verify or Ticket, and whose getDaysLeft value is above 0 and at most 86 400 000. For
     * example, 3 600 000 is kept, while 0 or 90 000 000 is dropped. A new list is returned on each
     * call.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filterTodayEvents() {

        List<Sync_RqProcessResponseModel.AppEventBean> list = new CopyOnWriteArrayList<>();

        for (Sync_RqProcessResponseModel.AppEventBean eventBean : events) {
            if (eventBean.getData().getEventStatus() != null) {
                if (eventBean.getData().getEventStatus().matches("Requested") || eventBean.getData().getEventStatus().matches("Cancelled")) {
                    continue;
                }
            }

            if (eventBean.getData().getEventType().matches("Verify") || eventBean.getData().getEventType().matches("Ticket")) {
                continue;
            }

            long days = DateAndTimeUtility.getDaysLeft(eventBean.getData().getEventDate());

            long oneDayMillis = 86400000;

            if (days <= oneDayMillis && days > 0) {
                list.add(eventBean);
            }
        }

        return list;
    }

    private void notifyExpirytmrw(String dataBeanEventPurpose, String localTime) {
        int id = 44;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, getDefaultIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilderUtility.showNotification(this, id, getString(R.string.reminder_pass_expiry_tmrw_title), getString(R.string.reminder_pass_expiry_tmrw_text, dataBeanEventPurpose, localTime), pendingIntent);
    }

    private void notifyExpiryToday(String dataBeanEventPurpose, String localTime) {
        int id = 55;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, getDefaultIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilderUtility.showNotification(this, id, getString(R.string.reminder_pass_expiry_today_title), getString(R.string.reminder_pass_expiry_today_text, dataBeanEventPurpose, localTime), pendingIntent);
    }

    /**
     * Handles only Member passes of subtype Multiple. From 86 400 000 to 172 800 000 (exclusive)
     * counts as tomorrow, and from 0 to 86 400 000 (exclusive) as today. Exactly 86 400 000
     * matches neither. An already-shown pass is skipped.
     */
    private void notifyPassExpiry() {
        List<Sync_RqProcessResponseModel.AppEventBean> passes = PassUtility.getPasses(events);

        for (Sync_RqProcessResponseModel.AppEventBean pass : passes) {
            String role = AppUserUtility.getAppUserRole(this, pass);
            if (role.matches("Member")) {

                if (pass.getData().getEventSubType().matches("Multiple")) {
                    long days = DateAndTimeUtility.getDaysLeft(pass.getData().getEventEndDate());
                    // 86400000 * 2 is computed in int arithmetic as 172 800 000, well inside int
                    // range, and then compared with the long.
                    if (days > 86400000 && days < 86400000 * 2) {
                        if (notificationDatabaseUtility.isPassExpiryTmrwNotificationShown(pass.getId())) {
                            continue;
                        }
                        // Tomorrow and today have separate records, so one pass can receive both
                        // reminders as its end date nears.
                        notificationDatabaseUtility.setPassExpiryTmrwNotification(pass.getId());
                        notifyExpirytmrw(pass.getData().getEventPurpose(), DateAndTimeUtility.getLocalTime(pass.getData().getEventEndDate()));
                    } else {
                        /*1 day in millis*/
                        if (days < 86400000 && days != 0) {
                            if (notificationDatabaseUtility.isPassExpiryTodayNotificationShown(pass.getId())) {
                                continue;
                            }
                            notificationDatabaseUtility.setPassExpiryTodayNotification(pass.getId());
                            notifyExpiryToday(pass.getData().getEventPurpose(), DateAndTimeUtility.getLocalTime(pass.getData().getEventEndDate()));
                        }
                    }
                }
            }
        }
    }

    // get default intent
    private Intent getDefaultIntent() {
        // DbUtility.isResumed picks the target: the home screen when set, otherwise the splash
        // screen. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the
        // target.
        return DbUtility.isResumed ? new Intent(this, TruMeHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                : new Intent(this, SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void onGpsLocationReceived(String longitude, String latitude) {
        // The callback passes longitude before latitude. Both are stored first because
        // createDurationRequest builds its URL from the stored values.
        DbUtility.setLatitude(this, latitude);
        DbUtility.setLongitude(this, longitude);
        createDurationRequest();
    }
}
