/*
 * Keeps one lazily made Webservice whose request queue carries every request the app makes, plus
 * static fields that HomeActivity and its screens read and write. Each request is a string
 * request: the body goes to the listener passed in and a failure to the error listener, so callers
 * do their work in those callbacks rather than on return. Nothing here checks the network first;
 * callers do that through InternetConnection.
 */
package com.zenrevio.hitmusicnetwork;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The app's requests to the stream host, and the values its screens share.
 */
public class Webservice {
    private static final String ARTISTINFO_URL =
            "https://apps.stream-host.example/apps/public/APP_ID/artistinfo";
    private static Webservice instance;
    private final RequestQueue requestQueue = new RequestQueue();

    /** The first screen HomeActivity shows: home, radio, contact, web, web_fac or web_twi. */
    public static String SwitchFragmentName = "home";
    /**
     * Set by HomeActivity when it pauses ("listen" in HomeActivityTest); the static fields outlive
     * any one screen.
     */
    public static String activity;
    /**
     * The last stream title looked up, such as "Adele - Easy On Me", and pic is the image URL
     * returned for it (NowPlayingTest).
     */
    public static String artistname;
    public static String pic;

    /**
     * Synchronized so that two first calls on different threads still share one instance and one
     * request queue.
     */
    public static synchronized Webservice getInstance() {
        if (instance == null) {
            instance = new Webservice();
        }
        return instance;
    }

    /**
     * Takes a string resource id, not text, so callers pass values such as
     * R.string.internet_connection.
     */
    public void showmessage(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void GetDATFile(Context context, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        requestQueue.add(new StringRequest(url, listener, errorListener));
    }

    public void GET_ARTISTINFO(Context context, String artist, String song,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Uri.Builder encodes the values, so spaces or quotes in an artist or song can't break the
        // query; for example artist "Adele" and song "Easy On Me" become
        // ...artistinfo?artist=Adele&song=Easy%20On%20Me.
        String url = Uri.parse(ARTISTINFO_URL).buildUpon()
                .appendQueryParameter("artist", artist)
                .appendQueryParameter("song", song)
                .build().toString();
        requestQueue.add(new StringRequest(url, listener, errorListener));
    }
}
