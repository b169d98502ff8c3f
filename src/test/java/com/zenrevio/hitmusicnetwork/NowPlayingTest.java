/*
 * Calls HomeActivity.onMetaDataReceived directly, as the radio player would, and checks how a
 * stream title is split and stored in the MyPref preferences, looked up on the stream host and
 * shown in the player notification. Each test launches online first; where a path must store
 * nothing, the test checks that a preference key is absent.
 */
package com.zenrevio.hitmusicnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NowPlayingTest extends AppTest {
    HomeActivity activity;
    SharedPreferences pref;

    @Before
    public void launchOnline() throws Exception {
        activity = launch();
        pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void streamTitleIsSavedLookedUpAndShownInThePlayerNotification() throws Exception {
        // The title has the form "Artist - Song", as ICY StreamTitle values carry it.
        activity.onMetaDataReceived("StreamTitle", "Adele - Easy On Me");
        until(() -> player() != null);
        // The song keeps the space after the dash: "Adele - Easy On Me" gives " Easy On Me", while
        // artistname stores the whole title.
        assertEquals(" Easy On Me", pref.getString("songname", null));
        assertEquals("Adele - Easy On Me", pref.getString("artistname", null));
        assertEquals("Adele - Easy On Me", Webservice.artistname);
        // This URL comes back from the artist-info lookup and is stored both in the preferences
        // and in Webservice.pic.
        String image = "https://cdn.stream-host.example/images/artists/Adele/large.png";
        assertEquals(image, pref.getString("image_url", null));
        assertEquals(image, Webservice.pic);
        assertEquals(" Easy On Me", player().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Adele - Easy On Me", player().extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(player().getLargeIcon());
    }

    @Test
    public void titleWithoutDashBecomesComingSoon() throws Exception {
        // With no dash the title is replaced by "More music - Coming soon...", which then splits
        // as usual into " Coming soon...".
        activity.onMetaDataReceived("StreamTitle", "Station jingle");
        // The image URL is stored when the lookup finishes, so its presence shows the whole path
        // has run.
        until(() -> pref.contains("image_url"));
        assertEquals("More music - Coming soon...", pref.getString("artistname", null));
        assertEquals(" Coming soon...", pref.getString("songname", null));
    }

    @Test
    public void titleEndingInADashHasAnEmptySong() throws Exception {
        // Nothing after the dash gives an empty song, not null and not a space.
        activity.onMetaDataReceived("StreamTitle", "Adele -");
        until(() -> pref.contains("image_url"));
        assertEquals("", pref.getString("songname", null));
    }

    @Test
    public void otherMetadataIsIgnored() throws Exception {
        activity.onMetaDataReceived("StreamUrl", "Adele - Easy On Me");
        // Idling lets anything the call queued run before the check for absence.
        idle();
        assertFalse(pref.contains("songname"));
    }

    @Test
    public void offlineShowsTheConnectionMessageAndStoresNothing() throws Exception {
        goOffline();
        // The connection check comes before any storing, so offline the only effect is the toast.
        activity.onMetaDataReceived("StreamTitle", "Adele - Easy On Me");
        idle();
        assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.contains("songname"));
    }

    @Test
    public void failedLookupAsksToTryAgain() throws Exception {
        // With nothing before the dash the lookup fails on this host; the app then asks to try
        // again and stores no image URL.
        activity.onMetaDataReceived("StreamTitle", " - Nameless");
        until(() -> activity.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pref.contains("image_url"));
    }
}
