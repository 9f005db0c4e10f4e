// Stand-in for Unity Ads' listener (an ad service, not rebuilt): only what the ads controllers call.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onFetchCompleted();

    void onFetchFailed();

    void onHide();

    void onShow();

    void onVideoCompleted(String key, boolean skipped);

    void onVideoStarted();
}
