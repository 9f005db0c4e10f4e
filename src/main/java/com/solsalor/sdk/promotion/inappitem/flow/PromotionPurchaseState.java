package com.solsalor.sdk.promotion.inappitem.flow;

import android.app.Activity;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.sdk.billing.flow.promotion.server.PromotionPurchaseAction;
import com.solsalor.sdk.promotion.inappitem.ui.PromotionScreen;

/**
 * Claims the gift from the server while the progress screen shows. A success answer sends
 * PURCHASE_SUCCESS before PURCHASE_FINISHED, so the finish only ends the flow when no success came.
 */
public class PromotionPurchaseState implements State {

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, final EventListener eventListener, Object... args) {
        final IClientContext context = DefaultClientContext.getInstance();
        context.getScreenService().showScreen(
                context.getClientModuleService().createScreen(PromotionScreen.PURCHASE_PROGRESS), eventListener, config, activity);

        final PromotionPurchaseAction action = new PromotionPurchaseAction();
        action.itemId = (String) session.getAttribute(AcceptGiftState.ITEM_ID);
        new Thread() {
            @Override
            public void run() {
                try {
                    context.getActionExecutorService().execute(action);
                } catch (Exception e) {
                    // no gift: the flow ends
                }
                eventListener.onEvent(InAppItemPromotionEvent.PURCHASE_FINISHED);
            }
        }.start();
    }
}
