/*
 * Events of the gift promotion, each with a string id. InAppItemPromotionFlow matches transitions
 * against getId, so changing an id changes which transition fires.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import com.solsalor.shared.sunshine.event.Event;

/**
 * Events of the promotion flow and of its purchase flow.
 */
public enum InAppItemPromotionEvent implements Event {

    NO_GIFT("promotion.noGift"),
    FREE_GIFT("promotion.freeGift"),
    CUSTOMIZED_FREE_GIFT("promotion.customizedFreeGift"),
    ACCEPT("promotion.accept"),
    DECLINE("promotion.decline"),
    /**
     * PromotionPurchaseSuccessActionExecutor fires PURCHASE_SUCCESS and PromotionPurchaseState
     * fires PURCHASE_FINISHED.
     */
    PURCHASE_SUCCESS("promotion.purchaseSuccess"),
    PURCHASE_FINISHED("promotion.purchaseFinished"),
    CLOSE("promotion.close");

    private final String id;

    private InAppItemPromotionEvent(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
