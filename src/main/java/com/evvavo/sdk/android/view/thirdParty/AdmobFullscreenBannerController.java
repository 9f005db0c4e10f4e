/*
 * Wraps a Google Mobile Ads interstitial. The constructor creates it for the host Activity with
 * the "adunitid" setting. loadBanner maps its callbacks to ExternalFullscreenAdListener and starts
 * loading, and showBanner displays it.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;

public class AdmobFullscreenBannerController extends ExternalFullscreenBannerController {
	Activity activity;
	ExternalBannerInfo externalBannerInfo;

	InterstitialAd interstitialAd;

	public AdmobFullscreenBannerController(Activity activity, ExternalBannerInfo externalBannerInfo) {
		this.activity = activity;
		this.externalBannerInfo = externalBannerInfo;
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId((String) externalBannerInfo.getNetworkSettings().get("adunitid"));
	}

	@Override
	public void loadBanner(final ExternalFullscreenAdListener adListener) {
		// One request is built per load call, before the listener is set, and the posted runnable
		// captures it.
		final AdRequest adRequest = new AdRequest.Builder().build();
		// Callback mapping: loaded goes to onReceiveAd, failed to onFailedToReceiveAd, opened to
		// onShow, left application to onClick and closed to onClose. Each reports this controller.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				adListener.onClose(AdmobFullscreenBannerController.this);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
                AdsLogger.Log("Admob fullscreen banner failed: " + errorCode);
				adListener.onFailedToReceiveAd(AdmobFullscreenBannerController.this);

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				adListener.onClick(AdmobFullscreenBannerController.this);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adListener.onReceiveAd(AdmobFullscreenBannerController.this);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				adListener.onShow(AdmobFullscreenBannerController.this);

			}
		});

        // Posted so loading starts after loadBanner returns. Exceptions are logged and reported to
        // the listener as a failure.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                    AdsLogger.error("Fail loading FullscreenAdMob ", e);
                    adListener.onFailedToReceiveAd(AdmobFullscreenBannerController.this);
                }
            }
        });
	}

	@Override
	public void showBanner() {
		// Calls show with no check of its own; the listener's onShow and onClose come from the
		// callbacks set in loadBanner.
		interstitialAd.show();
	}

}
