package com.evvavo.sdk.android.view.thirdParty;

/**
 * Loads an ad network's banner into a banner view and follows the host's lifecycle.
 */
public abstract class ExternalBannerController {
    public abstract void loadBanner(ExternalAdListener adListener);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();
}
