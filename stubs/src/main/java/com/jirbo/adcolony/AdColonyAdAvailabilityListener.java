// Stand-in for AdColony's availability listener (an ad service, not rebuilt): only what the ads controllers call.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
