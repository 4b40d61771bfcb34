/*
 * Robolectric tests of the wheel screen on the AppHost base. A live spin, a spin steered to sector
 * 3, a trial spin with the live switch off and the ad offer when no spins are left are each driven
 * through clicks. The tests then check the win dialog, the coin and spin texts and the counts
 * saved in pref. sectorAtPointer turns the wheel's final rotation into a sector number, so the
 * expected coins can be looked up in PAYS.
 */
package com.oblatix.spinnerlucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.Switch;

import com.bluehomestudio.luckywheel.LuckyWheel;
import com.oblatix.spinnerlucky.ui.SpinActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SpinActivityTest extends AppHost {
    /** What SpinActivity.setcoins pays for sectors 1 to 12 (3 pays spins). */
    static final int[] PAYS = {30, 40, 0, 50, 60, 70, 80, 90, 100, 10, 20, 1000};

    /** The sector the wheel's pointer stands on. */
    static int sectorAtPointer(LuckyWheel wheel) {
        // The rotation is negated, brought into 0 to 360 even when negative, cut into 30-degree
        // sectors and made 1-based. A rotation of -75 gives 75 / 30 = 2, so sector 3; a rotation
        // of 30 gives 330 / 30 = 11, so sector 12.
        return (int) (((-wheel.getRotation() % 360 + 360) % 360) / 30) + 1;
    }

    @Test
    public void aLiveSpinCostsASpinAndPaysTheReachedSector() throws Exception {
        pref.setInteger("user_spin", 3);
        SpinActivity spin = start(SpinActivity.class);
        spin.findViewById(R.id.btn_start).performClick();
        Dialog win = dialogWith(R.id.img_win);
        // The expected coins are looked up from where the wheel stopped, because the test does not
        // fix the target.
        int paid = PAYS[sectorAtPointer(spin.findViewById(R.id.lwv)) - 1];
        assertEquals("You won " + paid + " coins", text(win, R.id.txt1));
        assertEquals(paid, pref.getInteger("user_coin"));
        // 3 spins less the one just used gives 2, both saved and shown in txt_counter.
        assertEquals(2, pref.getInteger("user_spin"));
        assertEquals(String.valueOf(paid), text(spin, R.id.txt_coin));
        assertEquals("2", text(spin, R.id.txt_counter));
    }

    @Test
    public void sectorThreePaysFiveSpins() throws Exception {
        pref.setInteger("user_spin", 1);
        SpinActivity spin = start(SpinActivity.class);
        ((LuckyWheel) spin.findViewById(R.id.lwv)).rotateWheelTo(3);
        Dialog win = dialogWith(R.id.img_win);
        assertEquals("You won 5 spins", text(win, R.id.txt1));
        // 1 seeded spin plus 5 won gives 6.
        assertEquals(6, pref.getInteger("user_spin"));
    }

    @Test
    public void aTrialSpinTurnsTheWheelForNothing() throws Exception {
        pref.setInteger("user_spin", 3);
        SpinActivity spin = start(SpinActivity.class);
        Switch live = spin.findViewById(R.id.switch1);
        // Unchecking the switch makes the next spin a trial.
        live.setChecked(false);
        spin.findViewById(R.id.btn_start).performClick();
        // The switch is locked while the wheel turns, and waitFor holds until it is clickable
        // again, that is, until the turn is over.
        assertFalse(live.isClickable());
        waitFor(live::isClickable);
        // A nonzero rotation shows the wheel did turn. No dialog and unchanged counts show that
        // nothing was paid or spent.
        assertNotEquals(0f, ((LuckyWheel) spin.findViewById(R.id.lwv)).getRotation());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, pref.getInteger("user_coin"));
        assertEquals(3, pref.getInteger("user_spin"));
    }

    @Test
    public void withNoSpinsLeftAnAdGrantsFive() throws Exception {
        // No spins are seeded, so the start click opens the no_life offer instead of spinning.
        SpinActivity spin = start(SpinActivity.class);
        spin.findViewById(R.id.btn_start).performClick();
        Dialog offer = dialogWith(R.id.txt0);
        assertEquals(spin.getString(R.string.no_life), text(offer, R.id.txt1));
        offer.findViewById(R.id.txt_ok).performClick();
        Dialog win = dialogWith(R.id.img_win);
        assertEquals("You won 5 spins", text(win, R.id.txt1));
        assertEquals(5, pref.getInteger("user_spin"));
        // The counter text is refreshed along with the saved count.
        assertEquals("5", text(spin, R.id.txt_counter));
    }

    @Test
    public void aUnityAdGrantsFiveOnceAlsoAsTheFallback() throws Exception {
        // advertise is set to 1 to select the ad path this test is named for.
        pref.setInteger("advertise", 1);
        start(SpinActivity.class).findViewById(R.id.btn_start).performClick();
        ok(R.id.txt0);
        dialogWith(R.id.img_win);
        // Two settles give a duplicate reward room to arrive; the count staying at 5 shows the
        // reward was granted once.
        settle();
        settle();
        assertEquals(5, pref.getInteger("user_spin"));

        pref.setInteger("user_spin", 0);
        start(SpinActivity.class).findViewById(R.id.btn_start).performClick();
        // The second round arms a failed load before accepting the offer, so the five spins must
        // come from the fallback. The settles and the final check show they are also granted only
        // once.
        UnityAds.failNextLoad();
        ok(R.id.txt0);
        waitFor(() -> pref.getInteger("user_spin") == 5);
        settle();
        settle();
        assertEquals(5, pref.getInteger("user_spin"));
    }
}
