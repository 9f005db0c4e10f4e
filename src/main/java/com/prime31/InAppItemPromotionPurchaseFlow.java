/*
 * Lists the state machine's transitions for claiming a gift, as from-state, event id and to-state
 * triples.
 */
package com.prime31;

import com.solsalor.client.sunshine.DefaultStateMachine.Transition;
import com.solsalor.client.sunshine.event.AndroidEvent;
import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.sdk.clientupdate.flow.EmptyEndState;
import com.solsalor.sdk.promotion.inappitem.flow.InAppItemPromotionEvent;
import com.solsalor.sdk.promotion.inappitem.flow.PromotionPurchaseState;
import com.solsalor.sdk.promotion.inappitem.flow.PurchaseSuccessScreenState;

import java.util.Arrays;
import java.util.List;

/**
 * The flow of the inappitem-promotion-purchaseflow module: claims the accepted gift and shows
 * success.
 */
public class InAppItemPromotionPurchaseFlow implements Flow {

    /**
     * From the purchase state, PURCHASE_SUCCESS leads to the success screen and PURCHASE_FINISHED
     * goes straight to the end. The success screen ends on CLOSE, which its OK button fires, or on
     * the Android back event. The list is built once per flow and is fixed-size.
     */
    private final List<Transition> transitions = Arrays.asList(
            new Transition(PromotionPurchaseState.class, InAppItemPromotionEvent.PURCHASE_SUCCESS.getId(), PurchaseSuccessScreenState.class),
            new Transition(PromotionPurchaseState.class, InAppItemPromotionEvent.PURCHASE_FINISHED.getId(), EmptyEndState.class),

            new Transition(PurchaseSuccessScreenState.class, InAppItemPromotionEvent.CLOSE.getId(), EmptyEndState.class),
            new Transition(PurchaseSuccessScreenState.class, AndroidEvent.BACK.getId(), EmptyEndState.class));

    @Override
    public List<Transition> getTransitions() {
        return transitions;
    }
}
