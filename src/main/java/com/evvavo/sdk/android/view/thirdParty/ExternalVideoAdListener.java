/*
 * Callbacks for a video ad's load, show, close and playback.
 */
package com.evvavo.sdk.android.view.thirdParty;

public interface ExternalVideoAdListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onShow();

    void onClose();

    void onVideoStarted();

    void onVideoFinished();
}
