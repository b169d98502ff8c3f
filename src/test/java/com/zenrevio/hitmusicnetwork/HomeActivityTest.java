/*
 * Drives HomeActivity from the launcher intent and checks its effects on shared static state,
 * Android services and the fragment shown in R.id.container, which is read back by tag after
 * idling. Static fields of TextClass and Webservice survive from test to test, so each test that
 * depends on them sets them first, and the test that changes SwitchFragmentName puts "home" back
 * in a finally block. Key and back handling are called directly on the activity, with a null
 * KeyEvent where a key is needed.
 */
package com.zenrevio.hitmusicnetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import co.mobiwise.library.radio.RadioPlayerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTest {
    /**
     * Idles first so pending fragment transactions have committed before the tag is read.
     */
    private String shownTag(HomeActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getTag();
    }

    @Test
    public void launchShowsHomeAndFetchesTheStreamList() throws Exception {
        // Clearing Urls and the topic set first means the later checks can only pass if this
        // launch did the fetch and the subscribe.
        TextClass.Urls = null;
        FirebaseMessaging.getInstance().topics.clear();
        HomeActivity activity = launch();
        // The fetch finishes on its own time, so the test waits for it rather than checking at
        // once.
        until(() -> TextClass.Urls != null);
        assertEquals("HomeFragment", shownTag(activity));
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        assertArrayEquals(new String[] {"Station One", "Station Two"}, TextClass.StreamLbl);
        // Index 1 is the second station, so the list must be parsed in order.
        assertEquals("https://apps.stream-host.example/apps/streams/station2/stream", TextClass.Urls[1]);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("APP_ID"));
    }

    @Test
    public void launchOfflineShowsNoInternetAndKeepsTheStreamList() throws Exception {
        // The array reference is kept so that assertSame shows the offline launch neither replaced
        // nor cleared it.
        String[] urls = {"https://earlier.example/stream"};
        TextClass.Urls = urls;
        goOffline();
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        // Sleeping, then idling, gives any fetch that should not happen time to land before the
        // check.
        Thread.sleep(500);
        idle();
        assertSame(urls, TextClass.Urls);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackReturnsHome() throws Exception {
        HomeActivity activity = launch();
        int[] buttons = {R.id.btn_listen, R.id.btn_website, R.id.btn_facebook, R.id.btn_twitter, R.id.btn_contact};
        String[] tags = {"ListennowActivity", "website", "facebook", "twitter", "ContactActivity"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Tags ending in Activity are fragment names; the other three share the WebView screen
            // and differ only in URL, e.g. website loads .../links/website.html.
            if (tags[i].endsWith("Activity")) {
                assertEquals(tags[i], shownTag(activity));
            } else {
                assertEquals("WebviewActivity", shownTag(activity));
                assertEquals("https://apps.stream-host.example/apps/public/APP_ID/links/" + tags[i] + ".html",
                        shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
            }
            // Back through onKeyDown must pop to home, not open the exit dialog, when another
            // screen is shown.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            assertEquals("HomeFragment", shownTag(activity));
        }
    }

    @Test
    public void backOnHomeAsksToExitNoStaysYesStopsTheRadioAndFinishes() throws Exception {
        HomeActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No must only dismiss the dialog and leave the activity running.
        dialog.findViewById(R.id.btnno).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A live stream and a posted player notification are set up first, so Yes is shown to
        // clear both.
        HomeActivity.mRadioManager.startRadio("https://apps.stream-host.example/apps/streams/station1/stream");
        RadioPlayerService.radioPlayerService.buildNotification("Song", "Artist", null, "");
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertNull(player());
        assertFalse(HomeActivity.mRadioManager.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startValueTwitterOpensItAndBackWithNoScreenGoesHome() throws Exception {
        try {
            Webservice.SwitchFragmentName = "web_twi";
            assertEquals("WebviewActivity", shownTag(launch()));
            // Tears down the first activity as @After would, so the second launch starts clean;
            // @After then finishes the second controller.
            finish();
            // A value matching no screen leaves the container with no fragment for Back to leave,
            // and Back then shows home.
            Webservice.SwitchFragmentName = "none";
            HomeActivity activity = launch();
            activity.onBackPressed();
            assertEquals("HomeFragment", shownTag(activity));
        } finally {
            Webservice.SwitchFragmentName = "home";
        }
    }

    @Test
    public void volumeKeysChangeTheMusicStream() throws Exception {
        HomeActivity activity = launch();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting at 5 keeps one step up and one step down (6, then 5) away from either end of
        // the range.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pauseRecordsListen() throws Exception {
        launch();
        // Cleared first so that only the pause callback can have set it.
        Webservice.activity = null;
        controller.pause();
        assertEquals("listen", Webservice.activity);
    }
}
