/*
 * Shows the customized gift offer; in InAppItemPromotionFlow this state moves on only on ACCEPT or
 * the back key.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import com.solsalor.client.sunshine.state.ShowScreenState;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;
import com.solsalor.sdk.promotion.inappitem.ui.PromotionScreen;

public class CustomizedFreeGiftScreenState extends ShowScreenState {

    @Override
    protected ScreenIdentifier getScreenIdentifier() {
        return PromotionScreen.CUSTOMIZED_FREE_GIFT;
    }
}
