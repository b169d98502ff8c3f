/*
 * Tests the listen screen against the local StreamHost: play must send loading and start
 * broadcasts, update the labels, and turn ICY titles into both the player notification and the
 * now-playing line, and a second press must stop. With no fetched stream list, play only shows the
 * connection toast.
 */
package com.zenrevio.hitmusicnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListenNowTest extends AppTest {
    /**
     * Any of these titles may be the first to reach the screen, so the checks use contains rather
     * than equality.
     */
    private static final String TITLES = "Dua Lipa - Levitating\nThe Weeknd - Blinding Lights\nAdele - Easy On Me";
    private HomeActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean sent(String state) {
        // Searches every broadcast sent during the test, so a state still counts after the screen
        // has moved past it.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> intent.hasExtra(state));
    }

    @Test
    public void playShowsTheStreamAndItsTitlesThenStopStops() throws Exception {
        activity = launch();
        until(() -> TextClass.Urls != null);
        activity.FireListennow();
        idle();
        assertEquals("Station One", text(R.id.station));

        activity.findViewById(R.id.btn_play).performClick();
        until(() -> sent("loading") && text(R.id.status).equals("Playing"));
        assertEquals("Stop", text(R.id.btn_play));

        until(() -> sent("update") && player() != null && !text(R.id.nowplaying).isEmpty());
        assertTrue(TITLES.contains(player().extras.getString(Notification.EXTRA_TEXT)));
        // Index 1 is the artistname value, which holds the whole "Artist - Song" line.
        assertTrue(TITLES.contains(text(R.id.nowplaying).split("\n")[1]));

        activity.findViewById(R.id.btn_play).performClick();
        until(() -> sent("stop") && text(R.id.status).equals("Stopped"));
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void playWithoutAStreamListShowsTheConnectionMessage() throws Exception {
        TextClass.Urls = null;
        goOffline();
        activity = launch();
        activity.FireListennow();
        idle();
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
