package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;

/**
 * Loads and shows an ad network's video. Subclasses set the fields and post a load's results
 * through the handler: while shouldNotify is set the first result reaches the listener, and the
 * later ones of that load are dropped.
 */
public abstract class ExternalVideoBannerController {
    /** How long a load may go without a result before it counts as failed. */
    private static final long FAILURE_DELAY_MS = 15000;

    protected Activity activity;
    protected ExternalBannerInfo externalBannerInfo;
    protected Handler handler;
    protected ExternalVideoAdListener adListener;
    protected boolean shouldNotify;

    public abstract void loadBanner(ExternalVideoAdListener adListener);

    public abstract void showBanner();

    protected void postReceivedAd() {
        post(true, 0);
    }

    protected void postFailedToReceived() {
        post(false, 0);
    }

    /**
     * Reports a failure later, unless the load has reported before.
     */
    protected void postDelayFailedToReceived() {
        post(false, FAILURE_DELAY_MS);
    }

    private void post(final boolean received, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!shouldNotify) {
                    return;
                }
                shouldNotify = false;
                // Drops the results still pending for this load, such as a delayed failure.
                handler.removeCallbacksAndMessages(null);
                if (received) {
                    adListener.onReceiveAd();
                } else {
                    adListener.onFailedToReceiveAd();
                }
            }
        }, delayMs);
    }
}
