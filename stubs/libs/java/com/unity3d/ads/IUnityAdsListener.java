/*
 * Stand-in for Unity Ads 3.x (com.unity3d.ads), which no registry here serves: ad services are
 * not rebuilt. A placement loads and, shown, plays to its end; callbacks come later on the main
 * looper, to the listener of the latest initialize.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
