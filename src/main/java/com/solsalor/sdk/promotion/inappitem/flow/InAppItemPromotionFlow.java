/*
 * Wires the promotion's states together. GiftCheckState branches to no gift, a plain offer or a
 * customized offer. Either offer can be accepted into AcceptGiftState or left with back, and only
 * the plain offer also has a decline.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import com.solsalor.client.sunshine.DefaultStateMachine.Transition;
import com.solsalor.client.sunshine.event.AndroidEvent;
import com.solsalor.client.sunshine.event.FlowEvent;
import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.sdk.clientupdate.flow.EmptyEndState;

import java.util.Arrays;
import java.util.List;

/**
 * Offers the gift that the server's module properties name; accepting runs the purchase flow
 * module, and this flow ends when that one has.
 */
public class InAppItemPromotionFlow implements Flow {

    /**
     * Each transition names a source state, an event id and a target; a state with no entry for an
     * event has no way out on it. AcceptGiftState leaves only on FlowEvent.RESUME, which takes the
     * flow to its end.
     */
    private final List<Transition> transitions = Arrays.asList(
            new Transition(GiftCheckState.class, InAppItemPromotionEvent.NO_GIFT.getId(), EmptyEndState.class),
            new Transition(GiftCheckState.class, InAppItemPromotionEvent.FREE_GIFT.getId(), FreeGiftScreenState.class),
            new Transition(GiftCheckState.class, InAppItemPromotionEvent.CUSTOMIZED_FREE_GIFT.getId(), CustomizedFreeGiftScreenState.class),

            new Transition(FreeGiftScreenState.class, InAppItemPromotionEvent.ACCEPT.getId(), AcceptGiftState.class),
            new Transition(FreeGiftScreenState.class, InAppItemPromotionEvent.DECLINE.getId(), EmptyEndState.class),
            new Transition(FreeGiftScreenState.class, AndroidEvent.BACK.getId(), EmptyEndState.class),

            new Transition(CustomizedFreeGiftScreenState.class, InAppItemPromotionEvent.ACCEPT.getId(), AcceptGiftState.class),
            new Transition(CustomizedFreeGiftScreenState.class, AndroidEvent.BACK.getId(), EmptyEndState.class),

            new Transition(AcceptGiftState.class, FlowEvent.RESUME.getId(), EmptyEndState.class));

    @Override
    public List<Transition> getTransitions() {
        return transitions;
    }
}
