// Stand-in for AdColony's reward listener (an ad service, not rebuilt): only what the ads controllers call.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
