/*
 * Connects the AppScotch video SDK to ExternalVideoBannerController. loadBanner registers an event
 * listener that turns AppScotch events into listener calls. It then either reports an ad already
 * available, or posts a delayed failure and initialises AppScotch. The app id comes from the
 * "app_id" network setting.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.appscotch.AppScotch;
import com.appscotch.AppScotchEventListener;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;

public class AppScotchBannerController extends ExternalVideoBannerController {
    String appScotchId;
    boolean configured = false;

    public AppScotchBannerController(Activity activity, ExternalBannerInfo externalBannerInfo) {
        this.activity = activity;
        this.externalBannerInfo = externalBannerInfo;
        handler = new Handler();
        appScotchId = (String) externalBannerInfo.getNetworkSettings().get("app_id");
    }

    @Override
    public void loadBanner(ExternalVideoAdListener adListener) {

        this.adListener = adListener;
        shouldNotify = true;


        // The listener is set through a static call, so each load replaces the previous one. Its
        // callbacks read the adListener field, so they use the latest listener.
        AppScotch.setEventListener(new AppScotchEventListener() {
            public void onAdAvailable()
            {
                postReceivedAd();
                AdsLogger.Log("AppScotch Available ");
            }

            public void onAdEnd()
            {
                AppScotchBannerController.this.adListener.onClose();
                AdsLogger.Log("AppScotch AdEnd");
            }

            public void onAdStart()
            {
                AppScotchBannerController.this.adListener.onVideoStarted();
                AppScotchBannerController.this.adListener.onShow();
                AdsLogger.Log("AppScotch AdStart");
            }

            public void onAdUnavailable()
            {
                postFailedToReceived();
                AdsLogger.Log("AppScotch Unavailable ");
            }

            public void onView(boolean finished)
            {
                // onVideoFinished is reported only when the view finished; the log line runs in
                // both cases.
                if (finished) {
                    AppScotchBannerController.this.adListener.onVideoFinished();
                }
                AdsLogger.Log("AppScotch VideoView");
            }
        });

        if (!AppScotch.isAdAvailable()) {
            try {
                // The delayed failure is requested before init, so it has been requested even when
                // init throws and the error is only logged.
                postDelayFailedToReceived();
                AppScotch.init(activity, appScotchId);
                configured = true;
            } catch (Exception e) {
                AdsLogger.error("AppScotch initialisation error: ", e);
                configured = false;
            }
        } else {
            postReceivedAd();
            AdsLogger.Log("AppScotch Available ");
        }
    }

    @Override
    public void showBanner() {
        try {
            // Playback errors are only logged; the listener gets no callback.
            AppScotch.playAd(activity);
        } catch (Exception e) {
            AdsLogger.error("AppScotch banner error: ", e);
        }
    }
}
