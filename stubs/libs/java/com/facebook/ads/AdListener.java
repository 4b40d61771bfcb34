/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads): ad services are not rebuilt here.
 * An ad loads and, shown, plays to its end; callbacks come later on the main looper.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
