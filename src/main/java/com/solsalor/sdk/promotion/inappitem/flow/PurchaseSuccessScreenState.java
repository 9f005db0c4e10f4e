/*
 * Chooses the success screen from the CUSTOMIZED session attribute that AcceptGiftState copied
 * from giftCustomized. It uses the same exact "true" test as GiftCheckState, so the success screen
 * matches the look of the offer.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.sunshine.state.ShowScreenState;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;
import com.solsalor.sdk.promotion.inappitem.ui.PromotionScreen;

/**
 * The success screen in the look of the gift dialog that was accepted.
 */
public class PurchaseSuccessScreenState extends ShowScreenState {

    @Override
    protected ScreenIdentifier getScreenIdentifier() {
        return "true".equals(DefaultClientContext.getInstance().getSession().getAttribute(AcceptGiftState.CUSTOMIZED))
                ? PromotionScreen.CUSTOMIZED_PURCHASE_SUCCESS : PromotionScreen.PURCHASE_SUCCESS;
    }
}
