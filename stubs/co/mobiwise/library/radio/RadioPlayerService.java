/*
 * Stand-in for the co.mobiwise radio library's RadioPlayerService. It reads the stream for real,
 * off the main thread, and hands its ICY StreamTitles to the listeners; the audio bytes are read
 * and dropped, since sound output is a device. It also posts and removes the player notification.
 */
package co.mobiwise.library.radio;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioPlayerService {
    public static RadioPlayerService radioPlayerService;
    private static final int NOTIFICATION_ID = 1;
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
    private final RadioManager manager;
    private volatile Thread player;
    private volatile HttpURLConnection connection;

    /**
     * Made directly by RadioManager.connect() with the manager passed in; in the library,
     * RadioPlayerService is an Android Service that the system creates when it is bound.
     */
    RadioPlayerService(RadioManager manager) {
        this.manager = manager;
    }

    public boolean isPlaying() {
        return player != null;
    }

    synchronized void play(String streamUrl) {
        stop();
        Thread thread = new Thread(() -> read(streamUrl), "radio");
        player = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = player;
        player = null;
        if (thread != null) {
            if (connection != null) {
                connection.disconnect();
            }
            tell(RadioListener::onRadioStopped);
        }
    }

    private void read(String streamUrl) {
        tell(RadioListener::onRadioLoading);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(streamUrl).openConnection();
            this.connection = connection;
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            int metaInterval = connection.getHeaderFieldInt("icy-metaint", 0);
            DataInputStream in = new DataInputStream(connection.getInputStream());
            tell(RadioListener::onRadioConnected);
            tell(RadioListener::onRadioStarted);
            byte[] audio = new byte[metaInterval > 0 ? metaInterval : 4096];
            while (player == Thread.currentThread()) {
                in.readFully(audio);
                byte[] meta = new byte[metaInterval > 0 ? in.readUnsignedByte() * 16 : 0];
                in.readFully(meta);
                Matcher title = STREAM_TITLE.matcher(new String(meta, StandardCharsets.UTF_8));
                if (title.find() && player == Thread.currentThread()) {
                    manager.log("StreamTitle " + title.group(1));
                    tell(listener -> listener.onMetaDataReceived("StreamTitle", title.group(1)));
                }
            }
        } catch (EOFException e) {
            stopAt(Thread.currentThread());
        } catch (IOException e) {
            if (player == Thread.currentThread()) {
                player = null;
                tell(RadioListener::onError);
            }
        }
    }

    private synchronized void stopAt(Thread thread) {
        if (player == thread) {
            stop();
        }
    }

    public void buildNotification(String song, String artist, Bitmap art, String imageUrl) {
        Context context = manager.context;
        String channelId = context.getString(context.getResources()
                .getIdentifier("default_notification_channel_id", "string", context.getPackageName()));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(song)
                .setContentText(artist)
                .setLargeIcon(art)
                .setOngoing(true);
        notificationManager().notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelnotification() {
        notificationManager().cancel(NOTIFICATION_ID);
    }

    private void tell(Consumer<RadioListener> event) {
        for (RadioListener listener : manager.listeners) {
            event.accept(listener);
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
