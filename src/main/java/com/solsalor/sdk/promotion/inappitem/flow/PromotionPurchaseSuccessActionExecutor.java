/*
 * Turns the client action that reports a granted gift into the PURCHASE_SUCCESS event on the
 * client context's listener, and returns null rather than a list of further actions.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.sdk.billing.flow.promotion.client.PromotionPurchaseSuccessAction;
import com.solsalor.shared.IAction;

import java.util.List;

/**
 * Tells the purchase flow that the server granted the gift.
 */
public class PromotionPurchaseSuccessActionExecutor extends ClientActionExecutor<PromotionPurchaseSuccessAction> {

    @Override
    public List<IAction> execute(PromotionPurchaseSuccessAction action) {
        clientContext.getEventListener().onEvent(InAppItemPromotionEvent.PURCHASE_SUCCESS);
        return null;
    }
}
