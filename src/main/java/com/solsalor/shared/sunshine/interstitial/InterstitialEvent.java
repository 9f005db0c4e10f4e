package com.solsalor.shared.sunshine.interstitial;

import com.solsalor.shared.sunshine.event.Event;

/**
 * Events of the client update interstitial. The ids of MANDATORY_UPDATE and OPTIONAL_UPDATE are
 * the availabilityStatus values that the server sends.
 */
public enum InterstitialEvent implements Event {

    SKIP_INTERSTITIAL("skipInterstitial"),
    MANDATORY_UPDATE("mandatoryUpdate"),
    OPTIONAL_UPDATE("optionalUpdate"),
    UPDATE_CLICK("updateClick"),
    CANCEL_CLICK("cancelClick"),
    EXIT("exit");

    private final String id;

    private InterstitialEvent(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
