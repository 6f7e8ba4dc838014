package com.gardatra.mobile.android.trueme.Testing;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP GET used to download images (the server answers with the image as Base64 text).
 * callURL blocks, so it must run off the main thread.
 */
public class PWC_Connection {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The context is not needed for the download itself.
     */
    public PWC_Connection(Context context) {
    }

    /**
     * The response body as a string, or null when the server answers with an error status.
     */
    public String callURL(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.string();
        }
    }
}
