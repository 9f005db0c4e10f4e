/*
 * Callbacks a banner controller makes when its ad loads, fails or is clicked.
 */
package com.evvavo.sdk.android.view.thirdParty;

public interface ExternalAdListener {
    void onReceiveAd(ExternalBannerController controller);

    void onFailedToReceiveAd(ExternalBannerController controller);

    void onClick(ExternalBannerController controller);
}
