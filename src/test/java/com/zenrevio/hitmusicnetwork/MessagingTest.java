/*
 * Feeds push messages straight into MyFirebaseMessagingService as intents shaped like Firebase
 * deliveries, with the sender set to the APP_ID topic, and reads back what the notification
 * manager holds. A message with a notification part is posted on the default channel, titled from
 * its title or "MY RADIO" when it has none, and its tap intent opens HomeActivity, which shows
 * title and body in a dialog; a message with only data posts nothing.
 */
package com.zenrevio.hitmusicnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MessagingTest extends AppTest {
    private List<Notification> deliver(Intent message) {
        // Every message claims to come from the APP_ID topic, the one HomeActivity subscribes to
        // on launch.
        message.putExtra("from", "/topics/APP_ID");
        // Runs the service's onCreate and then onStartCommand with the message, as a delivery
        // would.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messageIsNotifiedAndOpensHomeWithItsText() throws Exception {
        Notification notification = deliver(new Intent().putExtra("gcm.notification.title", "Tonight")
                .putExtra("gcm.notification.body", "Live show at nine")).get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("Tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent wrapped in the PendingIntent, which is then launched as
        // a tap would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());

        launch(open);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tonight", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertEquals("Live show at nine", ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void messageWithoutTitleIsNotifiedAsMyRadio() {
        List<Notification> posted = deliver(new Intent().putExtra("gcm.notification.body", "Live show at nine"));
        assertEquals("MY RADIO", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dataOnlyMessageIsNotNotified() {
        assertTrue(deliver(new Intent().putExtra("show", "late")).isEmpty());
    }
}
