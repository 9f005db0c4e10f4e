// Stand-in for AdColony's reward (an ad service, not rebuilt): only what the ads controllers call.
package com.jirbo.adcolony;

public interface AdColonyV4VCReward {
    boolean success();

    String name();
}
