// Stand-in for AdColony's ad listener (an ad service, not rebuilt): only what the ads controllers call.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
