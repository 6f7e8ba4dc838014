/*
 * Fetches two static map images, 100x100 and 500x500, for an event's coordinates and caches each
 * as a string in preferences. downloadMap checks the event location first. It then looks up each
 * size's cache key and starts an AsyncTask only for a size that is missing. Each task builds a
 * Google Static Maps URL and enqueues an OkHttp call. The call's callback decodes the response
 * body into a Bitmap and writes it under that size's key. The callbacks read the outer context
 * field, which each downloadMap call replaces.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EventMapUtility {

    Sync_RqProcessResponseModel.AppEventBean appEventBean;
    /**
     * Set on every downloadMap call and read later by the network callbacks when they write the
     * image to preferences.
     */
    private Context context;

    public void downloadMap(Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean) {

        this.context = context;
        this.appEventBean = appEventBean;

        // An event with no location, or a location with no name, returns before any cache check,
        // so nothing is fetched for it.
        if (appEventBean.getData().getEventLocation() == null) {
            return;
        }

        if (appEventBean.getData().getEventLocation().getLocationName() == null) {
            return;
        }

        String latitude = appEventBean.getData().getEventLocation().getLatitude();
        String longitude = appEventBean.getData().getEventLocation().getLongitude();
        if (latitude == null || longitude == null) return;

        // matches() tests the whole string, so only a value of exactly "0" returns here; "0.0" or
        // "0.000" go on to the download.
        if (latitude.matches("0") || longitude.matches("0")) return;

        // Cache keys are latitude_longitude, with "small" added for the thumbnail; for 12.5 and
        // 77.1 the keys are "12.5_77.1small" and "12.5_77.1".
        boolean found = PreferenceUtility.checkKey(context, latitude + "_" + longitude + "small");
        // A missing small image is fetched; the large-image check below runs either way.
        if (  !found) new SmallMapLoadingTask(latitude, longitude).execute();

        found = PreferenceUtility.checkKey(context, latitude + "_" + longitude);
        if (  found) return;
        // execute() runs doInBackground on a worker thread, which only enqueues the request and
        // returns; the image arrives later in the OkHttp callback.
        new BigMapLoadingTask(latitude, longitude).execute();
    }


    private class BigMapLoadingTask extends AsyncTask<Void, Void, Void> {

        String latitude, longitude;

        BigMapLoadingTask(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Zoom 19, with a red marker labelled T at the same point as the centre; the
            // coordinates are inserted as the strings were given.
            String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=19&size=500x500&maptype=roadmap\n" +
                    "&markers=color:red%7Clabel:T%7C" + latitude + "," + longitude + "";

            OkHttpClient client = new OkHttpClient();

            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);

            // enqueue makes the call asynchronous; onFailure stores nothing, so the key stays
            // absent and the next downloadMap call requests the image again.
            call.enqueue(new Callback() {

                public void onFailure(Call call, IOException e) {
                }


                public void onResponse(Call call, Response response) throws IOException {
                    final InputStream stream = response.body().byteStream();
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);

                        // Written under the bare latitude_longitude key, the one downloadMap
                        // checks before starting this task.
                        PreferenceUtility.putKeyValue(context, latitude + "_" + longitude, BitmapUtility.bitmapToString(bitmap));
                    } finally {
                        // Closing in finally releases the response stream even when decoding or
                        // storing throws.
                        stream.close();
                    }
                }
            });

            return null;
        }
    }

    private class SmallMapLoadingTask extends AsyncTask<Void, Void, Void> {

        String latitude, longitude;

        SmallMapLoadingTask(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Same request as the large map except for size 100x100.
            String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=19&size=100x100&maptype=roadmap\n" +
                    "&markers=color:red%7Clabel:T%7C" + latitude + "," + longitude + "";

            OkHttpClient client = new OkHttpClient();

            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);

            call.enqueue(new Callback() {

                public void onFailure(Call call, IOException e) {}


                public void onResponse(Call call, Response response) throws IOException {
                    final InputStream stream = response.body().byteStream();
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);

                        // When BitmapFactory cannot decode the body it returns null; nothing is
                        // stored then, so the thumbnail is requested again on the next downloadMap
                        // call.
                        if (bitmap != null) {
                            try {
                                PreferenceUtility.putKeyValue(context, latitude + "_" + longitude + "small", BitmapUtility.bitmapToString(bitmap));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } finally {
                        stream.close();
                    }
                }
            });


            return null;
        }
    }
}
