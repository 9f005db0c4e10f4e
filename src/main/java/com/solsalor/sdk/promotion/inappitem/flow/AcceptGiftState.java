/*
 * Copies the gift's id, name and customized flag from the module properties into the session, then
 * starts the purchase flow module, whose name matches the module of the PURCHASE_* screens in
 * PromotionScreen.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import android.app.Activity;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;

/**
 * Hands the gift to the purchase flow through the session and starts it, which pauses this flow.
 */
public class AcceptGiftState implements State {

    public static final String PURCHASE_FLOW = "inappitem-promotion-purchaseflow";
    public static final String ITEM_ID = "promotionItemId";
    public static final String ITEM_NAME = "promotionItemName";
    public static final String CUSTOMIZED = "promotionCustomized";

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... args) {
        // These attributes must be set before startClientFlow below, because
        // PromotionPurchaseState reads ITEM_ID and PurchaseSuccessScreenState reads CUSTOMIZED
        // from the session.
        session.setAttribute(ITEM_ID, config.getProperty("giftItemId"));
        session.setAttribute(ITEM_NAME, config.getProperty("giftItemName"));
        session.setAttribute(CUSTOMIZED, config.getProperty("giftCustomized"));
        DefaultClientContext.getInstance().getFlowService().startClientFlow(PURCHASE_FLOW);
    }
}
