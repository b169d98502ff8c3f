/*
 * Stand-in for the co.mobiwise radio library's RadioManager: one per process, it keeps the listeners
 * and hands start and stop on to the RadioPlayerService that connect() makes.
 */
package co.mobiwise.library.radio;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RadioManager {
    private static RadioManager instance;
    final List<RadioListener> listeners = new CopyOnWriteArrayList<>();
    Context context;
    boolean logging;

    public static synchronized RadioManager with(Context context) {
        if (instance == null) {
            instance = new RadioManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void registerListener(RadioListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(RadioListener listener) {
        listeners.remove(listener);
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Here connect() makes the player at once as a plain object; the library instead binds
     * RadioPlayerService as an Android service.
     */
    public void connect() {
        if (RadioPlayerService.radioPlayerService == null) {
            RadioPlayerService.radioPlayerService = new RadioPlayerService(this);
        }
        log("connected");
    }

    public void startRadio(String streamUrl) {
        connect();
        RadioPlayerService.radioPlayerService.play(streamUrl);
    }

    public void stopRadio() {
        if (RadioPlayerService.radioPlayerService != null) {
            RadioPlayerService.radioPlayerService.stop();
        }
    }

    public boolean isPlaying() {
        return RadioPlayerService.radioPlayerService != null && RadioPlayerService.radioPlayerService.isPlaying();
    }

    void log(String message) {
        if (logging) {
            Log.d("RadioManager", message);
        }
    }
}
