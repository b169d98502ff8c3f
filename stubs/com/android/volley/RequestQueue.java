/*
 * Stand-in for VolleyPlus's RequestQueue: runs each request as a real HTTP GET off the main thread
 * and delivers the body, or a VolleyError (I/O failure or status 400 and up), on the main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService network = Executors.newCachedThreadPool();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public StringRequest add(StringRequest request) {
        network.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " from " + request.url);
                }
                try (InputStream in = connection.getInputStream()) {
                    // The body is always decoded as UTF-8 here, unlike Volley, which takes the
                    // charset from Content-Type and falls back to ISO-8859-1.
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    delivery.post(() -> request.listener.onResponse(body));
                }
            } catch (IOException e) {
                delivery.post(() -> request.errorListener.onErrorResponse(new VolleyError(e)));
            }
        });
        return request;
    }
}
