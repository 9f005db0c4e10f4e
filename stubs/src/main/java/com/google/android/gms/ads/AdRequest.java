// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): only what the ads controllers call.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    /** Stand-in only: the ad unit ids that get an ad; a test fills it. Any other id gets none. */
    public static final Set<String> adUnitsWithAds = new HashSet<>();

    static final int NO_AD = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
