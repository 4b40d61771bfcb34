/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads): ad services are not rebuilt here.
 * An ad loads and, shown, plays to its end; callbacks come later on the main looper.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class BaseAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    boolean loaded, destroyed;

    abstract AdListener listener();

    void later(Runnable step) {
        main.post(() -> {
            if (!destroyed && listener() != null) {
                step.run();
            }
        });
    }

    public void loadAd() {
        final boolean fail = AdError.failNext;
        AdError.failNext = false;
        later(() -> {
            if (fail) {
                listener().onError(this, new AdError());
            } else {
                loaded = true;
                listener().onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
    }
}
