/*
 * Drives Unity Ads for this controller. loadBanner builds a listener that maps Unity Ads events to
 * the ExternalVideoAdListener, then initialises the SDK with the "gameid" setting and reports
 * readiness. showBanner plays a video in the zone named by the "zoneid" setting. Fetch results go
 * through the inherited posting helpers and are gated by shouldNotify. Playback events go straight
 * to the listener.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;

public class ApplifierBannerController extends ExternalVideoBannerController {
	IUnityAdsListener unityAdsListener;

    public ApplifierBannerController(Activity activity, ExternalBannerInfo externalBannerInfo) {
        this.activity = activity;
        this.externalBannerInfo = externalBannerInfo;
        handler = new Handler();
    }

    @Override
    public void loadBanner(final ExternalVideoAdListener adListener) {
        shouldNotify = true;
        this.adListener = adListener;
        unityAdsListener = new IUnityAdsListener() {

            // Per-load flag, set after any completed video, skipped or not. From then on
            // onVideoStarted no longer reaches the listener.
            boolean isShowed = false;
            @Override
            public void onFetchCompleted() {
                // Fetch results are forwarded only while shouldNotify is set; the log line runs
                // either way.
                if (shouldNotify) {
                    postReceivedAd();
                }
                AdsLogger.Log("Applifier banner: Fetch Completed");
            }

            @Override
            public void onFetchFailed() {
                if (shouldNotify) {
                    postFailedToReceived();
                }
                AdsLogger.Log("Applifier banner: Fetch Failed");
            }

            @Override
            public void onHide() {
                adListener.onClose();
                AdsLogger.Log("VideoBanner Applifier onHide ");
            }

            @Override
            public void onShow() {
                adListener.onShow();
                AdsLogger.Log("VideoBanner Applifier onShow ");
            }

            @Override
            public void onVideoCompleted(String videoId, boolean skipped) {
                // A skipped video is only logged, so the listener gets no onVideoFinished for it.
                if (skipped) {
                    AdsLogger.Log("Applifier banner: video skipped");
                } else {
                    adListener.onVideoFinished();
                    AdsLogger.Log("VideoBanner Applifier onVideoFinished ");
                }
                isShowed = true;
            }

            @Override
            public void onVideoStarted() {
                if (!isShowed) {
                    adListener.onVideoStarted();
                }
                AdsLogger.Log("VideoBanner Applifier onVideoStarted ");
            }
        };

        try {
            UnityAds.init(activity, (String)externalBannerInfo.getNetworkSettings().get("gameid"), unityAdsListener);
            // The listener is also set directly, besides being passed to init, so this load's
            // listener is the one registered.
            UnityAds.setListener(unityAdsListener);
            // A delayed failure is posted on every load; if Unity Ads can already show, a received
            // ad is posted right after.
            postDelayFailedToReceived();
            if (UnityAds.canShow() && UnityAds.canShowAds()) {
                postReceivedAd();
            }
        } catch (Exception e) {
            AdsLogger.error("Applifier Banner Controller initialization error: ", e);
            // Init errors are posted as a failure through the same helper.
            postFailedToReceived();
        }
    }

    @Override
    public void showBanner() {
        AdsLogger.Log("VideoBanner Applifier showing ");
        HashMap<String, Object> options = new HashMap<String, Object>();
        // Playback ignores device orientation for the video.
        options.put("useDeviceOrientationForVideo", false);
        // When Unity Ads cannot show, nothing plays and no callback fires.
        if (UnityAds.canShow() && UnityAds.canShowAds()) {
            UnityAds.setZone((String)externalBannerInfo.getNetworkSettings().get("zoneid"));
            UnityAds.show(options);
        }
    }
}
