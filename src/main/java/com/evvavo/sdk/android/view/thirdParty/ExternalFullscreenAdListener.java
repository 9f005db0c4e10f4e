/*
 * Callbacks an interstitial controller makes on load, failure, click, show and close, each passing
 * the reporting controller.
 */
package com.evvavo.sdk.android.view.thirdParty;

public interface ExternalFullscreenAdListener {
    void onReceiveAd(ExternalFullscreenBannerController controller);

    void onFailedToReceiveAd(ExternalFullscreenBannerController controller);

    void onClick(ExternalFullscreenBannerController controller);

    void onShow(ExternalFullscreenBannerController controller);

    void onClose(ExternalFullscreenBannerController controller);
}
