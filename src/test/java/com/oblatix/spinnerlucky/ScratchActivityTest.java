/*
 * Robolectric tests of the scratch-card screen on the AppHost base. A simulated finger scratches
 * the card, and the test checks the payout, the coin and scratch counts in pref and the reward
 * dialog. Other tests cover the offer of five scratches for an ad when none are left, including
 * the path chosen by the advertise setting and a load that is made to fail.
 */
package com.oblatix.spinnerlucky;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.spinnerlucky.ui.ScratchActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class ScratchActivityTest extends AppHost {

    /** A finger's zigzag over the card's upper half. */
    static void scratchUpperHalf(View card) {
        // All events share one timestamp; only their positions are varied.
        long now = SystemClock.uptimeMillis();
        float w = card.getWidth(), h = card.getHeight();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Seven moves, rows 0 to 6, sit at y = row * h / 12, so y runs from 0 to h/2 while x
        // swings between w on even rows and 0 on odd ones; for h = 120 the rows lie at 0, 10, ...,
        // 60.
        for (int row = 0; row <= 6; row++) {
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, row % 2 == 0 ? w : 0, row * h / 12, 0));
        }
        // The finger lifts on the half line, which ends the stroke.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, h / 2, 0));
    }

    @Test
    public void scratchingHalfTheCardPaysTheLuckyNumber() throws Exception {
        pref.setInteger("user_scratch", 2);
        pref.setInteger("user_coin", 10);
        ScratchActivity scratch = start(ScratchActivity.class);
        // The lucky number is read from the screen, so the expected payout follows whatever value
        // was shown.
        int lucky = Integer.parseInt(text(scratch, R.id.txt_lucky));
        scratchUpperHalf(scratch.findViewById(R.id.scratch_view));
        Dialog win = dialogWith(R.id.txt_ok);
        assertEquals(" +" + lucky, text(win, R.id.txt1));
        // From 10 coins and 2 scratches, a win adds lucky coins and uses one scratch.
        assertEquals(10 + lucky, pref.getInteger("user_coin"));
        assertEquals(1, pref.getInteger("user_scratch"));
    }

    @Test
    public void withNoScratchesLeftAnAdGrantsFive() throws Exception {
        ScratchActivity scratch = start(ScratchActivity.class);
        // No scratch count was seeded, so the screen opens the no_scratch offer on its own, with
        // no click.
        Dialog offer = dialogWith(R.id.txt0);
        assertEquals(scratch.getString(R.string.no_scratch), text(offer, R.id.txt1));
        offer.findViewById(R.id.txt_ok).performClick();
        Dialog win = dialogWith(R.id.txt_ok);
        assertEquals("+ 5 scratches", text(win, R.id.txt1));
        assertEquals(5, pref.getInteger("user_scratch"));
    }

    @Test
    public void aUnityAdGrantsFiveOnceAndAFailedOneStillGrantsThem() throws Exception {
        // advertise is set to 1 to put the screen on the ad path this test is named for.
        pref.setInteger("advertise", 1);
        start(ScratchActivity.class);
        ok(R.id.txt0);
        dialogWith(R.id.txt_ok);
        // Two settles give a late callback room to run; a count of 1 shows the reward text
        // appeared only once.
        settle();
        settle();
        assertEquals(1, shown("+ 5 scratches"));

        // Scratches go back to 0, so the second start opens the offer again.
        pref.setInteger("user_scratch", 0);
        start(ScratchActivity.class);
        UnityAds.failNextLoad();
        ok(R.id.txt0);
        // waitFor polls until a second reward text appears, because the reward after a failed load
        // comes later.
        waitFor(() -> shown("+ 5 scratches") == 2);
        assertEquals(5, pref.getInteger("user_scratch"));
    }
}
