/*
 * Stand-in for Unity Ads 3.x (com.unity3d.ads), which no registry here serves: ad services are
 * not rebuilt. A placement loads and, shown, plays to its end, then loads its next ad and is ready
 * again a second later; callbacks come later on the main looper, to the listener of the latest
 * initialize.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR }

    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static boolean failNext;

    /** For tests only: the next load ends in onUnityAdsError. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** For tests only: forgets the listener and the loaded ads, as a new process starts. */
    public static void reset() {
        ready.clear();
        listener = null;
        failNext = false;
    }

    private static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static void load(final String placementId) {
        final IUnityAdsListener to = listener;
        final boolean fail = failNext;
        failNext = false;
        later(() -> {
            if (to == null) {
                return;
            }
            if (fail) {
                to.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "load failed");
            } else {
                ready.add(placementId);
                to.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        final IUnityAdsListener to = listener;
        later(() -> to.onUnityAdsStart(placementId));
        later(() -> to.onUnityAdsFinish(placementId, FinishState.COMPLETED));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready.add(placementId);
            to.onUnityAdsReady(placementId);
        }, 1000);
    }
}
