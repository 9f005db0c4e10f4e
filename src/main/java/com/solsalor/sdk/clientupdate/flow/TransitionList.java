/*
 * The update flow's transition table; each entry maps a source state class and an event id to a
 * target state class. The path runs from the availability check (skip, mandatory or optional)
 * through an update screen to the download or an end, and from the download's EXIT to finishing
 * the activity. The entries are added in an instance initializer, which runs before the
 * constructor body, so the list is complete by the time UpdateFlow stores it.
 */
package com.solsalor.sdk.clientupdate.flow;

import com.solsalor.client.sunshine.DefaultStateMachine;
import com.solsalor.client.sunshine.event.AndroidEvent;
import com.solsalor.shared.sunshine.interstitial.InterstitialEvent;

import java.util.ArrayList;

class TransitionList extends ArrayList {
    {
        add(new DefaultStateMachine.Transition(AvailabilityCheckState.class, InterstitialEvent.SKIP_INTERSTITIAL.getId(), EmptyEndState.class));
        add(new DefaultStateMachine.Transition(AvailabilityCheckState.class, InterstitialEvent.MANDATORY_UPDATE.getId(), MandatoryUpdateScreenState.class));
        add(new DefaultStateMachine.Transition(AvailabilityCheckState.class, InterstitialEvent.OPTIONAL_UPDATE.getId(), OptionalUpdateScreenState.class));

        add(new DefaultStateMachine.Transition(MandatoryUpdateScreenState.class, InterstitialEvent.UPDATE_CLICK.getId(), DownloadUpdateState.class));
        add(new DefaultStateMachine.Transition(MandatoryUpdateScreenState.class, InterstitialEvent.CANCEL_CLICK.getId(), FinishActivityState.class));
        add(new DefaultStateMachine.Transition(MandatoryUpdateScreenState.class, AndroidEvent.BACK.getId(), FinishActivityState.class));

        add(new DefaultStateMachine.Transition(OptionalUpdateScreenState.class, InterstitialEvent.UPDATE_CLICK.getId(), DownloadUpdateState.class));
        // Unlike the mandatory screen, cancel here goes to EmptyEndState, which leaves the
        // activity open.
        add(new DefaultStateMachine.Transition(OptionalUpdateScreenState.class, InterstitialEvent.CANCEL_CLICK.getId(), EmptyEndState.class));
        add(new DefaultStateMachine.Transition(OptionalUpdateScreenState.class, AndroidEvent.BACK.getId(), FinishActivityState.class));

        add(new DefaultStateMachine.Transition(DownloadUpdateState.class, InterstitialEvent.EXIT.getId(), FinishActivityState.class));
    }

    /**
     * Back-reference to the owning flow, stored by the constructor.
     */
    final UpdateFlow flow;

    TransitionList(UpdateFlow updateFlow) {
        this.flow = updateFlow;
    }
}
