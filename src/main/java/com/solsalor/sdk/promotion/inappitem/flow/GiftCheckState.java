/*
 * Picks the first step of the promotion from the module properties and reports it as an event. A
 * missing gift item id ends the flow; otherwise the giftCustomized flag selects which dialog is
 * shown.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import android.app.Activity;

import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;

/**
 * Shows the gift dialog, plain or customized, when the server offers a gift item.
 */
public class GiftCheckState implements State {

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... args) {
        InAppItemPromotionEvent event;
        if (config.getProperty("giftItemId") == null) {
            event = InAppItemPromotionEvent.NO_GIFT;
        } else if ("true".equals(config.getProperty("giftCustomized"))) {
            event = InAppItemPromotionEvent.CUSTOMIZED_FREE_GIFT;
        } else {
            event = InAppItemPromotionEvent.FREE_GIFT;
        }
        eventListener.onEvent(event);
    }
}
