/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads): ad services are not rebuilt here.
 * An ad loads and, shown, plays to its end; callbacks come later on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        later(() -> listener.onInterstitialDisplayed(this));
        later(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
