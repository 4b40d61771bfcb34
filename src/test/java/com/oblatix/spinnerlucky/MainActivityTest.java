/*
 * Robolectric tests of the main screen, built on the AppHost base, whose pref store and helpers
 * they use. Each test seeds values in pref and starts MainActivity. It then clicks views and
 * checks four things: the shown texts, the dialogs, the next activity started and the values
 * written back to pref. The tests cover the sound toggle, the free-spin reward after an ad (also
 * when an ad load fails), the sign-in prompt and sign-out.
 */
package com.oblatix.spinnerlucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.facebook.ads.AdError;
import com.oblatix.spinnerlucky.ui.LeaderboardActivity;
import com.oblatix.spinnerlucky.ui.MainActivity;
import com.oblatix.spinnerlucky.ui.NotificationActivity;
import com.oblatix.spinnerlucky.ui.ScratchActivity;
import com.oblatix.spinnerlucky.ui.SettingActivity;
import com.oblatix.spinnerlucky.ui.SpinActivity;
import com.oblatix.spinnerlucky.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppHost {

    @Test
    public void showsTheSavedCounts() {
        // The three counts are seeded before start, so the screen has to read them from pref when
        // it is created.
        pref.setInteger("user_coin", 120);
        pref.setInteger("user_spin", 3);
        pref.setInteger("user_scratch", 2);
        MainActivity main = start(MainActivity.class);
        assertEquals("120", text(main, R.id.txt_coin));
        assertEquals("3", text(main, R.id.txt_spin));
        assertEquals("2", text(main, R.id.txt_scratch));
    }

    @Test
    public void speakerSwitchesSoundOffAndOnAndTheIconFollows() {
        MainActivity main = start(MainActivity.class);
        ImageView speaker = main.findViewById(R.id.img_sound);
        speaker.performClick();
        // The first click must give false, so sound starts on when pref holds no sound value.
        assertFalse(pref.getBoolean("sound"));
        // getCreatedFromResId on the drawable's shadow tells which resource the icon came from, so
        // this checks the image itself and not only the flag.
        assertEquals(R.drawable.sound_off_icon, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        speaker.performClick();
        assertTrue(pref.getBoolean("sound"));
        assertEquals(R.drawable.sound_on_icon, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void freeSpinsShowAnAdThenGrantFiveSpins() throws Exception {
        pref.setInteger("user_spin", 1);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_spin).performClick();
        // The win dialog is picked out by its img_win view, and its txt1 carries the reward text.
        Dialog win = dialogWith(R.id.img_win);
        assertEquals("You won 5 spins", text(win, R.id.txt1));
        // Starting from 1 saved spin, the reward of 5 gives 1 + 5 = 6.
        assertEquals(6, pref.getInteger("user_spin"));
    }

    @Test
    public void aFailedAdFallsBackToAnotherThatStillGrantsTheSpins() throws Exception {
        MainActivity main = start(MainActivity.class);
        // settle runs before failNextLoad, so whatever the activity queued while starting has run
        // before the next load is set to fail.
        settle();
        AdError.failNextLoad();
        main.findViewById(R.id.btn_spin).performClick();
        dialogWith(R.id.img_win);
        // No spin count was seeded, so 5 means the full reward was still granted, once, after the
        // failed load.
        assertEquals(5, pref.getInteger("user_spin"));
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // Each row pairs a view id with the activity class its click must start; the ids are boxed
        // Integers, hence the cast below.
        Object[][] buttons = {{R.id.btn_play, SpinActivity.class}, {R.id.btn_status, ScratchActivity.class},
                {R.id.btn_board, LeaderboardActivity.class}, {R.id.img_notification, NotificationActivity.class},
                {R.id.img_setting, SettingActivity.class}};
        MainActivity main = start(MainActivity.class);
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            // next is asked after each click, so each button is matched against the activity that
            // click started.
            assertEquals(button[1], next(main).getClass());
        }
    }

    @Test
    public void useStarSignedOutAsksToSignIn() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_use_star).performClick();
        // With no user_id saved, the click opens a question dialog, found by its cancel view; its
        // ok view must lead to SplashActivity.
        Dialog question = dialogWith(R.id.txt_cancel);
        assertEquals(main.getString(R.string.login_required), text(question, R.id.txt1));
        question.findViewById(R.id.txt_ok).performClick();
        assertEquals(SplashActivity.class, next(main).getClass());
    }

    @Test
    public void signingOutClearsTheSavedCounts() throws Exception {
        // A user and a coin count are seeded so that sign-out has something to clear.
        pref.setString("user_id", "ann");
        pref.setInteger("user_coin", 50);
        // The controller is kept, unlike with start, so the test can pause and resume MainActivity
        // once the settings screen has finished.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_setting).performClick();
        Activity settings = next(main.get());
        settings.findViewById(R.id.btn_signout).performClick();
        assertTrue(settings.isFinishing());
        // Pausing and resuming makes MainActivity show pref again, so the coin text must read 0
        // instead of the 50 seeded before.
        main.pause().resume();
        assertEquals("", pref.getString("user_id"));
        assertEquals("0", text(main.get(), R.id.txt_coin));
    }
}
