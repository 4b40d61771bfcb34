/*
 * Runs the signed-in features end to end against RewardsBackend through AppHost. Each test seeds
 * users or sets backend state, drives the real screens with clicks, waits for the network answers,
 * and checks both what is shown and what the backend recorded. backend.calls lists endpoint names
 * in the order they were received, and backend.failing names endpoints made to fail.
 */
package com.oblatix.spinnerlucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.oblatix.spinnerlucky.ui.LeaderboardActivity;
import com.oblatix.spinnerlucky.ui.MainActivity;
import com.oblatix.spinnerlucky.ui.NotificationActivity;
import com.oblatix.spinnerlucky.ui.ScratchActivity;
import com.oblatix.spinnerlucky.ui.SpinActivity;
import com.oblatix.spinnerlucky.ui.SplashActivity;
import com.oblatix.spinnerlucky.ui.UsestarActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in jobs, against the rewards backend stand-in. */
public class BackendJobsTest extends AppHost {

    @Test
    public void aNewNotificationOpensInADialogAndOkMarksItSeen() throws Exception {
        // The HTML tags in the description are expected to be gone from the dialog's text.
        backend.addNotification("Welcome", "<b>Double coins</b> today");
        start(MainActivity.class);
        Dialog note = dialogWith(R.id.txt);
        assertEquals("Welcome", text(note, R.id.txt));
        assertEquals("Double coins today", text(note, R.id.txt1));
        // Cancel marks the notification seen. The second MainActivity waits for a get_notification
        // after set_notification before checking that no dialog shows.
        note.findViewById(R.id.txt_cancel).performClick();
        waitFor(() -> backend.calls.contains("set_notification"));
        start(MainActivity.class);
        waitFor(() -> backend.calls.lastIndexOf("get_notification") > backend.calls.indexOf("set_notification"));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static long failuresLogged() {
        // Counts MainActivity log lines that mention an exception, which is how failed
        // notification calls show up here.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.contains("Exception")).count();
    }

    @Test
    public void failedNotificationCallsLeaveTheMenuRunningAndMarkingSeenWaitsToTryAgain() throws Exception {
        backend.addNotification("Welcome", "Hello");
        // The first MainActivity meets a failing get_notification; the test only needs it to go on
        // without throwing.
        backend.failing.add("get_notification");
        start(MainActivity.class);
        waitFor(() -> backend.calls.contains("get_notification"));
        settle();
        // Swaps the failing endpoint: fetching now works, so the dialog shows, but marking it seen
        // fails and the notification stays new.
        backend.failing.set(0, "set_notification");
        start(MainActivity.class);
        dialogWith(R.id.txt).findViewById(R.id.txt_cancel).performClick();
        waitFor(() -> backend.calls.contains("set_notification"));
        settle();
        start(MainActivity.class);
        Dialog note = dialogWith(R.id.txt);
        // With the backend stopped, cancel's call fails. Exactly one exception is logged after
        // settle, and a second must follow within waitFor's 15 seconds, so a failed mark-seen is
        // tried again after a delay.
        backend.stop();
        note.findViewById(R.id.txt_cancel).performClick();
        settle();
        assertEquals(1, failuresLogged());
        waitFor(() -> failuresLogged() == 2);
    }

    @Test
    public void anEmptyFieldIsRefusedWithNoCall() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        submit(splash, "ann", "", R.id.btn_signin);
        settle();
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls.isEmpty());
    }

    @Test
    public void registerThenSignInShowsTheBackendsCounts() throws Exception {
        // A stale count of 9 is stored first, so the 0 shown after sign-in must come from the
        // backend's reply.
        pref.setInteger("user_spin", 9);
        SplashActivity splash = start(SplashActivity.class);
        submit(splash, "ann", "secret", R.id.btn_register);
        waitForToast("Registered, please sign in");
        // Same form with a wrong password: the backend's non-200 msg is toasted and no screen
        // opens.
        submit(splash, "ann", "wrong", R.id.btn_signin);
        waitForToast("Wrong password");
        submit(splash, "ann", "secret", R.id.btn_signin);
        MainActivity main = (MainActivity) next(splash);
        assertEquals("ann", pref.getString("user_id"));
        assertEquals("0", text(main, R.id.txt_spin));
    }

    @Test
    public void anAdRewardASpinAndAScratchAreBookedOnTheBackend() throws Exception {
        // seed leaves bob with four spins and no coins, so the ad reward of five shows 9.
        seed("bob", 0);
        MainActivity main = signIn("bob");
        main.findViewById(R.id.btn_spin).performClick();
        assertEquals("You won 5 spins", text(dialogWith(R.id.img_win), R.id.txt1));
        ok(R.id.img_win);
        assertEquals("9", text(main, R.id.txt_spin));

        main.findViewById(R.id.btn_play).performClick();
        SpinActivity spin = (SpinActivity) next(main);
        // One spin books coins on the backend; the screen's coin text must match the backend's
        // count, and the counter drops to 8.
        spin.findViewById(R.id.btn_start).performClick();
        ok(R.id.img_win);
        assertTrue(backend.coins("bob") > 0);
        assertEquals(String.valueOf(backend.coins("bob")), text(spin, R.id.txt_coin));
        assertEquals("8", text(spin, R.id.txt_counter));

        ScratchActivity scratch = start(ScratchActivity.class);
        ok(R.id.txt0);
        assertEquals("You won 5 scratches", text(dialogWith(R.id.txt_ok), R.id.txt1));
        ok(R.id.txt_ok);
        // The lucky number read before scratching is what the backend must add: coins before plus
        // lucky equals coins after.
        int coins = backend.coins("bob"), lucky = Integer.parseInt(text(scratch, R.id.txt_lucky));
        ScratchActivityTest.scratchUpperHalf(scratch.findViewById(R.id.scratch_view));
        dialogWith(R.id.txt_ok);
        assertEquals(coins + lucky, backend.coins("bob"));
        assertEquals("4", text(scratch, R.id.txt_counter));
    }

    @Test
    public void aFailedAdIsReported() throws Exception {
        seed("cy", 0);
        MainActivity main = signIn("cy");
        settle();
        // Makes the next ad load fail; the app's report must reach the backend as "cy Freespin".
        AdError.failNextLoad();
        main.findViewById(R.id.btn_spin).performClick();
        waitFor(() -> backend.adBlockReports.contains("cy Freespin"));
    }

    @Test
    public void aSpinTheBackendRefusesFreesTheWheel() throws Exception {
        // User "gone" was never registered, so the backend refuses the spin; back must still
        // finish the screen.
        pref.setString("user_id", "gone");
        pref.setInteger("user_spin", 3);
        SpinActivity spin = start(SpinActivity.class);
        spin.findViewById(R.id.btn_start).performClick();
        waitFor(() -> backend.calls.contains("update_spin_coin"));
        settle();
        spin.findViewById(R.id.back).performClick();
        waitFor(spin::isFinishing);
    }

    @Test
    public void theBackendsBlockBarsPlay() throws Exception {
        seed("eve", 0);
        // After the block, the first spin still runs and closing its win dialog ends SpinActivity.
        // The next tap on play shows the block message instead of opening a screen.
        backend.block("eve", "Your account is on hold");
        MainActivity main = signIn("eve");
        main.findViewById(R.id.btn_play).performClick();
        SpinActivity spin = (SpinActivity) next(main);
        spin.findViewById(R.id.btn_start).performClick();
        ok(R.id.img_win);
        waitFor(spin::isFinishing);
        main.findViewById(R.id.btn_play).performClick();
        assertEquals("Your account is on hold", text(dialogWith(R.id.txt_cancel), R.id.txt1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void redeemingEmptiesTheCoinsAndThePaidWithdrawalBringsTheRewardNotice() throws Exception {
        seed("dan", 70);
        signIn("dan");
        UsestarActivity star = start(UsestarActivity.class);
        assertEquals("70", text(star, R.id.txt_coin));
        star.findViewById(R.id.btn_redeem).performClick();
        waitForToast("Your withdrawal is requested");
        assertEquals("0", text(star, R.id.txt_coin));
        RecyclerView history = star.findViewById(R.id.recycler);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("70 Coins", text(history.getChildAt(0), R.id.txt_coin));
        assertEquals("Pending", text(history.getChildAt(0), R.id.txt_status));

        // Once the backend marks the withdrawal paid, the next spin brings the reward notice, with
        // the username as title.
        backend.markPaid("dan");
        SpinActivity spin = start(SpinActivity.class);
        spin.findViewById(R.id.btn_start).performClick();
        waitFor(() -> spin.findViewById(R.id.tv_message) != null);
        assertEquals("dan", text(spin, R.id.tv_title));
        assertEquals("Your 70 coins are paid", text(spin, R.id.tv_message));
    }

    @Test
    public void aRewardNoticeThatFailsToComeLeavesSpinAndMenuRunning() throws Exception {
        seed("fay", 70);
        // The withdrawal is made straight through the API, so fay's paid notice exists before
        // sign-in.
        api().request_withdrawal(key("{\"username\":\"fay\"}")).execute();
        backend.markPaid("fay");
        backend.failing.add("user_realtime_notify");
        signIn("fay");
        start(SpinActivity.class).findViewById(R.id.btn_start).performClick();
        waitFor(() -> backend.calls.contains("user_realtime_notify"));
        settle();
        start(MainActivity.class);
        // A second user_realtime_notify call after the first shows that MainActivity also fetches
        // the notice, despite the earlier failure.
        waitFor(() -> backend.calls.lastIndexOf("user_realtime_notify") > backend.calls.indexOf("user_realtime_notify"));
        settle();
    }

    @Test
    public void theLeaderboardListsTheUsersMostCoinsFirst() throws Exception {
        seed("amy", 30);
        seed("zoe lee", 90);
        RecyclerView board = start(LeaderboardActivity.class).findViewById(R.id.recycler);
        // Only the two seeded users exist, since each test gets a new backend.
        waitFor(() -> board.getChildCount() == 2);
        // Names come back capitalised with a trailing space, and the 90-coin user is first, since
        // the screen keeps the server's order.
        assertEquals("Zoe Lee ", text(board.getChildAt(0), R.id.txt_name));
        assertEquals("90 Coins", text(board.getChildAt(0), R.id.txt_coin));
        assertEquals("Amy ", text(board.getChildAt(1), R.id.txt_name));
    }

    @Test
    public void theNotificationsScreenListsThem() throws Exception {
        backend.addNotification("Weekend", "Spins cost <i>nothing</i>");
        RecyclerView list = start(NotificationActivity.class).findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Weekend", text(list.getChildAt(0), R.id.title));
        // The <i> tags are expected to be stripped in the list, as in the dialog.
        assertEquals("Spins cost nothing", text(list.getChildAt(0), R.id.decreption));
    }
}
