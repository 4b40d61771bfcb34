/*
 * Base class for Robolectric tests that run the real screens against a RewardsBackend on a local
 * port. Before each test it starts the backend and points the api_url system property at it, so
 * apiClient sends requests there. It also resets UnityAds, registers the two sound clips and opens
 * PrefManager; after each test it stops the backend. The static helpers drive the main looper
 * until answers from the network thread arrive. They also read views, dialogs and toasts, fill the
 * sign-in form, and seed users through the same Retrofit calls the app makes.
 */
package com.oblatix.spinnerlucky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.RewardsBackend;

import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.ui.MainActivity;
import com.oblatix.spinnerlucky.ui.SplashActivity;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Hosts the app as StartApp does, with a fresh backend stand-in for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected RewardsBackend backend;
    protected PrefManager pref;

    @Before
    public void host() throws Exception {
        // Reuses the port from a URL an earlier test set, because apiClient builds its Retrofit
        // once and keeps that base URL; 0 is passed when none is set yet.
        String url = System.getProperty("api_url");
        backend = new RewardsBackend(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("api_url", backend.url());
        ShadowChoreographer.setPaused(true);
        UnityAds.reset();
        // Gives each raw clip a 100 ms duration and no preparation delay, so MediaPlayer can load
        // the app's sounds under Robolectric.
        for (int clip : new int[]{R.raw.hollow, R.raw.spin}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.oblatix.spinnerlucky/" + clip),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        pref = new PrefManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper with the clock until the condition holds: answers come from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 15 seconds. Each turn advances the looper clock by 100 ms and sleeps 10 ms,
        // so the network thread can post its answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    protected static void settle() throws InterruptedException {
        // Ten rounds of 100 ms looper time and 20 ms sleep: about 1 s of clock and 200 ms of wall
        // time, used before checking that something did not happen.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through create, start and resume, so requests made in onCreate
        // are already enqueued on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that from last asked for. */
    protected static Activity next(Activity from) throws InterruptedException {
        // Waits because the start may come from a network callback. getNextStartedActivity then
        // removes that intent, so a later call sees the next one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Builds the class named in the intent, with that intent, so its extras reach the new
            // screen.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a dialog showing the given view, then gives it. */
    protected static Dialog dialogWith(int id) throws InterruptedException {
        // Looks only at the latest dialog; an earlier one holding the view does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the OK of the showing dialog that holds the given view. */
    protected static void ok(int id) throws InterruptedException {
        dialogWith(id).findViewById(R.id.txt_ok).performClick();
    }

    /** How many of the dialogs shown so far say the given text. */
    protected static long shown(String text) {
        // Counts over every dialog shown so far, closed ones included; txt1 is the message view
        // the tests read.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.txt1) != null && text.equals(text(d, R.id.txt1))).count();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills in and taps SplashActivity's form. */
    protected static void submit(SplashActivity splash, String username, String password, int button) {
        ((EditText) splash.findViewById(R.id.edt_username)).setText(username);
        ((EditText) splash.findViewById(R.id.edt_password)).setText(password);
        splash.findViewById(button).performClick();
    }

    protected static apiRest api() {
        return apiClient.getClient().create(apiRest.class);
    }

    protected static String key(String json) {
        // Wraps JSON exactly as the app does, so tests can call the API directly.
        return Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, json).replaceAll("\n", "");
    }

    /** Registers the user on the backend with the given coins and five spins less one. */
    protected static void seed(String username, int coins) throws IOException {
        // Each execute blocks until the backend answers, so the calls run in order. One later test
        // adds five spins after seed and expects 9.
        api().register(key("{\"username\":\"" + username + "\",\"password\":\"secret\"}")).execute();
        api().update_spin(key("{\"username\":\"" + username + "\",\"user_spin\":\"reward_spin\"}")).execute();
        api().update_spin_coin(key("{\"username\":\"" + username + "\",\"user_spin\":\"one_spin\",\"user_coin\":\"" + coins + "\"}")).execute();
    }

    /** Signs in through SplashActivity; gives the MainActivity it opens. */
    protected static MainActivity signIn(String username) throws InterruptedException {
        SplashActivity splash = start(SplashActivity.class);
        submit(splash, username, "secret", R.id.btn_signin);
        // The cast holds because a good sign-in starts MainActivity.
        return (MainActivity) next(splash);
    }
}
