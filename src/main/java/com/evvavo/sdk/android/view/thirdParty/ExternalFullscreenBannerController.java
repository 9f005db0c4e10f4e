package com.evvavo.sdk.android.view.thirdParty;

/**
 * Loads an ad network's interstitial and shows it once loaded.
 */
public abstract class ExternalFullscreenBannerController {
    public abstract void loadBanner(ExternalFullscreenAdListener adListener);

    public abstract void showBanner();
}
