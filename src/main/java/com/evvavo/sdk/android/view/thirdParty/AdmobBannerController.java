/*
 * Shows a Google Mobile Ads banner inside a BaseBannerView. The constructor sizes the AdView from
 * the view's banner size and the "adunitid" setting. loadBanner attaches a listener and starts the
 * request, and the lifecycle methods forward to the AdView. A loaded ad replaces whatever the
 * banner view held.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BaseBannerView;

public class AdmobBannerController extends ExternalBannerController {
	BaseBannerView bannerView;
	ExternalBannerInfo externalBannerInfo;

	AdView adView;

	public AdmobBannerController(BaseBannerView bannerView, ExternalBannerInfo externalBannerInfo) {
		this.bannerView = bannerView;
		this.externalBannerInfo = externalBannerInfo;

		AdSize adSize;

		// BANNER_SIZE_320x50 maps to the standard banner and BANNER_SIZE_728x90 to a custom 728 by
		// 90 size; any other size falls back to the standard banner.
		switch (bannerView.getBannerSize()) {
			case BANNER_SIZE_320x50:
				adSize = AdSize.BANNER;
				break;
			case BANNER_SIZE_728x90:
				adSize = new AdSize(728, 90);
				break;
			default:
				adSize = AdSize.BANNER;
				break;
		}

		if (adView == null) {
			adView = new AdView(bannerView.getContext());
		}
		adView.setAdSize(adSize);
		adView.setAdUnitId((String)externalBannerInfo.getNetworkSettings().get("adunitid"));
	}

	@Override
	public void loadBanner(final ExternalAdListener adListener) {
		// Each call installs a fresh listener bound to that call's adListener.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
                AdsLogger.Log("Admob banner failed: " + errorCode);
				adListener.onFailedToReceiveAd(AdmobBannerController.this);

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The view is cleared before adding, so the AdView is its only child after a load.
				bannerView.clear();
				bannerView.addView(adView);
				adListener.onReceiveAd(AdmobBannerController.this);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Opening the ad is reported to the listener as a click.
				adListener.onClick(AdmobBannerController.this);
				super.onAdClosed();

			}
		});

        // Posted to the current thread's looper, so loading starts after loadBanner returns. Load
        // exceptions are logged and reported to the listener as a failure.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    adView.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    AdsLogger.error("Fail loading standardAdMob ", e);
                    adListener.onFailedToReceiveAd(AdmobBannerController.this);
                }
            }
        });
	}

	@Override
	public void onDestroy() {
		// onDestroy, onPause and onResume only forward to the AdView, so the host's lifecycle has
		// to call them.
		adView.destroy();
	}

	@Override
	public void onPause() {
		adView.pause();
	}

	@Override
	public void onResume() {
		adView.resume();
	}

}
