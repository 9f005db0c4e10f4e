// Stand-in for AdColony's SDK entry point (an ad service, not rebuilt): only what the ads controllers call.
// A configured zone listed in zonesWithAds has a video ("active"); any other configured zone has none ("off").
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdColony {
    /** Stand-in only: the zone ids that have a video; a test fills it. */
    public static final Set<String> zonesWithAds = new HashSet<>();

    static Activity activity;
    private static final Set<String> configuredZones = new HashSet<>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();

    private AdColony() {
    }

    /** Availability is reported after configure returns, as a network's answer would be. */
    public static void configure(Activity activity, String clientOptions, String appId, final String... zoneIds) {
        AdColony.activity = activity;
        configuredZones.addAll(Arrays.asList(zoneIds));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String zoneId : zoneIds) {
                for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                    listener.onAdColonyAdAvailabilityChange(zonesWithAds.contains(zoneId), zoneId);
                }
            }
        });
    }

    public static String statusForZone(String zoneId) {
        if (!configuredZones.contains(zoneId)) {
            return "unknown";
        }
        return zonesWithAds.contains(zoneId) ? "active" : "off";
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    /** The stand-in has no reward zones, so it gives no rewards. */
    public static void addV4VCListener(AdColonyV4VCListener listener) {
    }

    public static boolean isZoneV4VC(String zoneId) {
        return false;
    }
}
