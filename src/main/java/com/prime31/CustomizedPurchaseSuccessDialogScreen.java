/*
 * Builds the gift success dialog with the customized dialog builder, which takes the same skin and
 * resolution handler as the standard one. The dialog has a title, text naming the granted item,
 * and a single footer button.
 */
package com.prime31;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.CustomizedDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.command.FireEventCommand;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;
import com.solsalor.sdk.promotion.inappitem.flow.AcceptGiftState;
import com.solsalor.sdk.promotion.inappitem.flow.InAppItemPromotionEvent;

/**
 * The customizedPurchaseSuccess screen: the gift was granted, on the skin's gift images.
 */
public class CustomizedPurchaseSuccessDialogScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        // The same session lookup as the standard success screen: the value under
        // AcceptGiftState.ITEM_NAME, or null when nothing is stored there.
        Object itemName = DefaultClientContext.getInstance().getSession().getAttribute(AcceptGiftState.ITEM_NAME);
        // The footer's one button fires CLOSE, which ends the flow from the success screen just as
        // BACK does.
        return CustomizedDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withTitle(activity.getString(R.string.flexion_gift_success_title))
                .body()
                    .withText(activity.getString(R.string.flexion_gift_success_text, itemName))
                .footer()
                    .withButton(activity.getString(R.string.flexion_ok_button),
                            new FireEventCommand(eventListener, InAppItemPromotionEvent.CLOSE))
                .build();
    }
}
