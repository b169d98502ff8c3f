/*
 * Hosts the app's one fragment container and receives the radio library's player callbacks.
 * onCreate picks the first screen from Webservice.SwitchFragmentName, fetches the stream list and
 * registers this activity with a static RadioManager. When the player reports a StreamTitle, the
 * title goes through three steps: getinfo splits it, getartistinfo looks up artwork over Volley,
 * and ArtworkTask loads the image and rebuilds the player service's notification. These steps pass
 * data through the "MyPref" preferences and static Webservice fields, not through parameters.
 * Player state changes go out as "Update" broadcasts, and the extra key that is present tells
 * which state it is.
 */
package com.zenrevio.hitmusicnetwork;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.mobiwise.library.radio.RadioListener;
import co.mobiwise.library.radio.RadioManager;
import co.mobiwise.library.radio.RadioPlayerService;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenrevio.hitmusicnetwork.fragments.ContactActivity;
import com.zenrevio.hitmusicnetwork.fragments.HomeFragment;
import com.zenrevio.hitmusicnetwork.fragments.ListennowActivity;
import com.zenrevio.hitmusicnetwork.fragments.WebviewActivity;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RadioListener so the library's player callbacks arrive here once onCreate calls
 * registerListener; most are relayed as broadcasts rather than handled directly.
 */
public class HomeActivity extends AppCompatActivity implements RadioListener {
    private final String[] RADIO_URL = {
            "https://apps.stream-host.example/apps/streams/station1/station1_aac.pls",
    };
    AudioManager audioManager;
    /**
     * Static handle, assigned in onCreate, through which other classes can reach the activity.
     */
    public static HomeActivity homeActivity;
    /**
     * Static and built from the application context in onCreate; onResume connects it and
     * onDestroy removes this listener from it.
     */
    public static RadioManager mRadioManager;
    /**
     * Private "MyPref" store used as the handoff between getinfo, getartistinfo and ArtworkTask
     * under the keys artistname, songname and image_url.
     */
    SharedPreferences pref;
    private static final int NOTIFICATION_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // On API 23+ the user is sent to the system prompt to exempt the app from battery
        // optimization on every onCreate while the exemption is missing; startActivity does not
        // block, so setup below continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
        // Token fetch and topic subscription finish asynchronously; nothing later in onCreate
        // waits on them.
        registerForFCM();

        // Channels exist only on API 26+; this id is the same resource MyFirebaseMessagingService
        // builds with, and IMPORTANCE_LOW makes those notifications post without sound on these
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        homeActivity = this;

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        mRadioManager = RadioManager.with(getApplicationContext());
        mRadioManager.registerListener(this);
        mRadioManager.setLogging(true);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The first screen is chosen by a shared static string; a value that matches none of these
        // six branches leaves the container empty until a Fire* method or Back puts a fragment in
        // it.
        if (Webservice.SwitchFragmentName.equals("home"))
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment(), "HomeFragment")
                    .commit();
        }
        else if (Webservice.SwitchFragmentName.equals("radio"))
        {
            FireListennow();
        }
        else if (Webservice.SwitchFragmentName.equals("contact")) {
            FireContact();
        }
        else if (Webservice.SwitchFragmentName.equals("web")) {
            FireWebSite();
        }
        else if (Webservice.SwitchFragmentName.equals("web_fac")) {
            FireWebSite_Facebook();
        }
        else if (Webservice.SwitchFragmentName.equals("web_twi")) {
            FireWebSite_Twitter();
        }
        // The stream list is fetched only when a connection is detected; otherwise the dialog's OK
        // just closes it and nothing here retries.
        if(InternetConnection.checkConnection(this))
        {
            GetDatFileForStreaming();
        }
        else
        {
            AlertDialog.Builder alert_box = new AlertDialog.Builder(HomeActivity.this);
            alert_box.setTitle("No Internet");
            alert_box.setIcon(R.drawable.ic_signal_cellular_connected_no_internet_4_bar_black_24dp);
            alert_box.setMessage("Cannot reach server, please check your connection");
            alert_box.setPositiveButton("OK", null);
            alert_box.show();
        }
        // n_message and n_title are put in by MyFirebaseMessagingService when a push notification
        // is tapped; the dialog needs both.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String message = extras.getString("n_message");
            String title = extras.getString("n_title");

            // Show the push notification that opened the activity
            if (message != null && title != null) {
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Ok", null).show();
            }
        }
    }
    private void initControls() {
    }


    @Override
    public void onRadioLoading() {
        // The broadcast uses action "Update" and an empty value, so only the presence of the
        // "loading" key carries meaning; runOnUiThread posts the send if the callback arrives on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent broadcastLoading = new Intent("Update");
                broadcastLoading.putExtra("loading", "");
                sendBroadcast(broadcastLoading);
            }
        });

    }
    @Override
    public void onRadioConnected() {

    }

    @Override
    public void onRadioStarted() {
        // Same broadcast pattern, marked by the "start" key.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent broadcastStart = new Intent("Update");
                broadcastStart.putExtra("start", "");
                sendBroadcast(broadcastStart);
            }
        });

    }

    @Override
    public void onRadioStopped() {

        // Same broadcast pattern, marked by the "stop" key.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent broadcastStop = new Intent("Update");
                broadcastStop.putExtra("stop", "");
                sendBroadcast(broadcastStop);
            }
        });

    }

    @Override
    public void onMetaDataReceived(String key, String value) {
        // Only StreamTitle metadata is used; a null or different key is ignored. getinfo is moved
        // to the main thread because it may show a message and starts a request whose callbacks
        // use this activity.
        if (key != null && key.equals("StreamTitle")) {
            runOnUiThread(new Runnable() {
                @Override
            public void run() {
                getinfo(value);
                }});
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is connected on every resume, not only the first time.
        mRadioManager.connect();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Records "listen" in a shared static Webservice field each time the activity is paused.
        Webservice.getInstance();
        Webservice.activity = "listen";
    }
    private void getinfo(String streamTitle)
    {
        // With no connection the title is dropped and only a message appears, so the saved artist
        // and song keep their earlier values.
        if (!InternetConnection.checkConnection(HomeActivity.this)) {
            Webservice.getInstance().showmessage(HomeActivity.this, R.string.internet_connection);
        } else {
            Log.d("strartistname", streamTitle);
            // A title without '-' is replaced by a placeholder that itself contains '-', so the
            // split below always yields at least two parts and parts[1] exists.
            if (streamTitle.contains("-")) {
                streamTitle = streamTitle;
            } else {
                streamTitle = "More music - Coming soon...";

            }

            // Stream title is "artist-song"
            String[] parts = streamTitle.split("-", -1);

            // For "Artist-Song" parts is ["Artist","Song"]; for "A-B-C" the song is "B" and "C" is
            // dropped; for "Artist-" the -1 limit keeps a trailing empty song "". The placeholder
            // splits into "More music " and " Coming soon...", spaces included.
            String artistname = parts[0];
            String songname = parts[1];
            SharedPreferences.Editor editor = pref.edit();
            // The "artistname" key and Webservice.artistname get the whole title, not parts[0];
            // only the lookup below gets the split artist.
            editor.putString("artistname", streamTitle);
            editor.putString("songname", songname);
            // commit writes synchronously, so later readers of pref see these values.
            editor.commit();
            Webservice.getInstance();
            Webservice.artistname = streamTitle;
            getartistinfo(artistname, songname);
        }
    }
    private void getartistinfo(String artistname,String songname) {
        Webservice.getInstance().GET_ARTISTINFO(this, artistname, songname, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expected shape: a top-level "artist" object whose "image" array has at least
                    // three entries, with the third entry's "#text" as the artwork URL. A missing
                    // key or shorter array throws JSONException, which is only printed, so no
                    // artwork or notification update follows.
                    JSONObject jsonObject = new JSONObject(response);
                    for (int i = 0; i < jsonObject.length(); i++) {
                        JSONObject ObjArtist = jsonObject.getJSONObject("artist");
                        JSONArray ObjImg = ObjArtist.getJSONArray("image");
                        JSONObject ObjPic = ObjImg.getJSONObject(2);
                        String image2 = ObjPic.getString("#text");
                        Log.d("image2", image2);
                        // The comparison with this fixed URL only affects logging; image2 is
                        // stored and used either way.
                        String logo_found = "https://cdn.stream-host.example/images/radio.png";
                        Log.d("logo_found", logo_found);
                        if (!image2.equals(logo_found)) {
                            Log.d("Bad image", image2);
                        }
                        Webservice.getInstance();
                        Webservice.pic = image2;
                        if (image2.equals("")) {

                        } else {
                        }
                        // image_url must be committed before ArtworkTask starts because the task
                        // reads the URL back from preferences, not from a parameter.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("image_url", image2);
                        editor.commit();
                        new ArtworkTask().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Webservice.getInstance().showmessage(HomeActivity.this, R.string.please_try_again);
            }
        });
    }
    /**
     * Loads the artwork off the main thread and hands it to the player service's notification;
     * because it reads pref, it uses whatever image_url was last committed.
     */
    class ArtworkTask extends AsyncTask<Void,Void,Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap loadedImage = null;
            String imgUrl =  pref.getString("image_url", "");
            try {
                // Glide's get() blocks until the 300x300 bitmap is ready, which works only because
                // doInBackground runs off the main thread; an interruption or load failure is
                // printed and null is returned.
                loadedImage = Glide.with(HomeActivity.this)
                        .load(imgUrl)
                        .asBitmap()
                        .into(300,300)
                        .get();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return loadedImage;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread; the song, the full title stored as artistname, the bitmap
            // (possibly null) and the URL go to the service, which needs
            // RadioPlayerService.radioPlayerService to be set.
            if(bitmap != null)
            {
                RadioPlayerService.radioPlayerService.buildNotification(pref.getString("songname", ""), pref.getString("artistname", ""), bitmap, pref.getString("image_url", ""));
            }
            else
            {
                RadioPlayerService.radioPlayerService.buildNotification(pref.getString("songname", ""), pref.getString("artistname", ""), bitmap, pref.getString("image_url", ""));
            }
            // Afterwards an "Update" broadcast with the "update" key signals that new track data
            // is in preferences.
            Intent broadcastupdate = new Intent("Update");
            broadcastupdate.putExtra("update", "");
            sendBroadcast(broadcastupdate);

        }

    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // cancelAll removes every notification this app has posted, including push notifications
        // from MyFirebaseMessagingService.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        super.onDestroy();
        mRadioManager.unregisterListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed so its fragment logic applies; volume keys always adjust
        // the music stream, whichever stream is active, with no sound or vibration feedback, and
        // are consumed. Other keys return false and stay unhandled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE );
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE );
                return true;
            default:
                return false;
        }
    }
    public void StartRadio()
    {

    }
    /**
     * Each Fire* method replaces the container and tags the fragment with its class name, which
     * onBackPressed uses to detect HomeFragment; no back stack entry is added.
     */
    public void FireListennow()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ListennowActivity(), "ListennowActivity").commit();
    }
    public void FireHomeFragment()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new HomeFragment(), "HomeFragment").commit();
    }
    public void FireWebSite()
    {
        // The three web screens share one fragment class and tag; the "type" and "url" arguments
        // set which page it loads.
        WebviewActivity webviewActivity = new WebviewActivity();
        Bundle bundle = new Bundle();
        bundle.putString("type", "web");
        bundle.putString("url", "https://apps.stream-host.example/apps/public/APP_ID/links/website.html");
        webviewActivity.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, webviewActivity, "WebviewActivity").commit();
    }
    public void FireWebSite_Facebook()
    {
        WebviewActivity webviewActivity = new WebviewActivity();
        Bundle bundle = new Bundle();
        bundle.putString("type", "facebook");
        bundle.putString("url", "https://apps.stream-host.example/apps/public/APP_ID/links/facebook.html");
        webviewActivity.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, webviewActivity, "WebviewActivity").commit();
    }
    public void FireWebSite_Twitter()
    {
        WebviewActivity webviewActivity = new WebviewActivity();
        Bundle bundle = new Bundle();
        bundle.putString("type", "twitter");
        bundle.putString("url", "https://apps.stream-host.example/apps/public/APP_ID/links/twitter.html");
        webviewActivity.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, webviewActivity, "WebviewActivity").commit();
    }
    public void FireContact()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ContactActivity(), "ContactActivity").commit();
    }
    @Override
    public void onBackPressed() {
        // Every fragment is added with a tag equal to its class name. On "HomeFragment" the exit
        // dialog appears; on any other screen, or with none, Back returns to HomeFragment instead
        // of popping a back stack.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container).getTag().equals("HomeFragment"))
        {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit_app_dialog);


            Button btn_yes = dialog.findViewById(R.id.btnyes);
            Button btn_no = dialog.findViewById(R.id.btnno);
            // Yes removes the player notification and stops playback through the service's static
            // instance, then finishes the activity.
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioPlayerService.radioPlayerService.cancelnotification();
                    RadioPlayerService.radioPlayerService.stop();
                    finish();

                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment(), "HomeFragment").commit();
        }
    }
    public void GetDatFileForStreaming()
    {
        Log.e("HomeActivity", "GetDatFileForStreaming");
        // On error only a log line is written, and the TextClass arrays keep whatever they held
        // before.
        Webservice.getInstance().GetDATFile(HomeActivity.this, "https://apps.stream-host.example/apps/public/APP_ID/streams/streaming.dat", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("DAT FIle", response);
                // Format: count,label1,url1,label2,url2,...
                TextClass.Streams = response.split(",");
                // For "2,Pop,u1,Rock,u2" the count is 2; Id 0 gives i=2, so Urls[0]="u1" and
                // StreamLbl[0]="Pop", and Id 1 gives i=4, so Urls[1]="u2" and StreamLbl[1]="Rock".
                // A non-numeric count throws NumberFormatException, and a count above the pairs
                // present throws ArrayIndexOutOfBoundsException inside the listener.
                TextClass.Urls = new String[Integer.parseInt(TextClass.Streams[0])];
                TextClass.StreamLbl = new String[Integer.parseInt(TextClass.Streams[0])];
                for(int Id = 0; Id <Integer.parseInt(TextClass.Streams[0]); Id++)
                {
                    int i = (Id * 2) + 2;
                    TextClass.Urls[Id] = TextClass.Streams[i];
                    TextClass.StreamLbl[Id] = TextClass.Streams[i-1];
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("HomeActivity", "onErrorResponse");
            }
        });
    }
    private void registerForFCM() {
        // The topic subscription happens only after an instance id token is obtained; on failure
        // it is logged and no subscription is made in this run.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("HomeActivity", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.d("TOKEN", token);
                        FirebaseMessaging.getInstance().subscribeToTopic("APP_ID");
                    }
                });

    }
}
