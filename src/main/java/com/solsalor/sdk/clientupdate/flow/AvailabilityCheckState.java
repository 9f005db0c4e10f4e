/*
 * First state of the update flow. It turns the config property "availabilityStatus" into an event:
 * null becomes SKIP_INTERSTITIAL, and any other string is sent as an AvailabilityEvent with that
 * string as its id.
 */
package com.solsalor.sdk.clientupdate.flow;

import android.app.Activity;

import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.shared.sunshine.event.Event;
import com.solsalor.shared.sunshine.interstitial.InterstitialEvent;

public class AvailabilityCheckState implements State {

    public AvailabilityCheckState() {
    }

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... objects) {
        final String availabilityStatus = (String) config.getProperty("availabilityStatus");
        // TransitionList maps only the skip, mandatory-update and optional-update ids from this
        // state, so the status string must equal one of those ids to move the flow.
        final Event event = availabilityStatus == null ? InterstitialEvent.SKIP_INTERSTITIAL : new AvailabilityEvent(this, availabilityStatus);
        eventListener.onEvent(event);
    }

}
