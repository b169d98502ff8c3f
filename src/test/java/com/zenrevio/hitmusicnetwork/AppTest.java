/*
 * Base for the Robolectric tests: it starts the local StreamHost server once per test class,
 * builds an activity from an intent through its full lifecycle, and offers helpers to go offline,
 * read the player notification and run the main looper. Results from background work, such as
 * stream reads and HTTP replies, only reach the UI when queued main-looper tasks run, which is why
 * until() idles on every pass. After each test the radio is stopped before the activity is torn
 * down.
 */
package com.zenrevio.hitmusicnetwork;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import streamhost.StreamHost;

/** Runs the stand-in stream host and starts HomeActivity as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<?> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        StreamHost.start();
    }

    /**
     * The class comes from the intent's component, so an intent taken from a notification
     * (MessagingTest) opens what it names; setup() runs create, start, resume and visible. The
     * cast assumes that class is HomeActivity.
     */
    HomeActivity launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return (HomeActivity) controller.get();
    }

    HomeActivity launch() throws Exception {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    void goOffline() {
        // With a null active network, InternetConnection.checkConnection returns false for the
        // rest of the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    Notification player() {
        // Id 1 is the player service's notification id; this gives null while no player
        // notification is posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass and the thread sleeps 50 ms between passes so
        // background threads can progress; with the 20000 ms limit that is at most about 400
        // passes before fail() throws.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
        }
    }

    @After
    public void finish() {
        if (controller != null) {
            // The radio manager is static and outlives the activity, so stopping it here keeps a
            // reading thread and its notification from reaching the next test.
            HomeActivity.mRadioManager.stopRadio();
            controller.pause().stop().destroy();
        }
    }
}
