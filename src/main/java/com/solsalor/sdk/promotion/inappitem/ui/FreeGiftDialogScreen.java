/*
 * Builds the plain gift offer as a standard Flexion dialog. It has the menu burger in the header,
 * the gift text naming giftItemName, accept on the right and decline on the left.
 */
package com.solsalor.sdk.promotion.inappitem.ui;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.FlexionDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.command.FireEventCommand;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;
import com.solsalor.sdk.promotion.inappitem.flow.InAppItemPromotionEvent;

/**
 * Offers the gift item named in the module properties.
 */
public class FreeGiftDialogScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        return FlexionDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withBurger(DefaultClientContext.getInstance().getMenuItemProvider())
                    .withTitle(activity.getString(R.string.flexion_gift_title))
                .body()
                    .withText(activity.getString(R.string.flexion_gift_text, config.getProperty("giftItemName")))
                .footer()
                    .withRightButton(activity.getString(R.string.flexion_gift_accept_button),
                            new FireEventCommand(eventListener, InAppItemPromotionEvent.ACCEPT))
                    .withLeftButton(activity.getString(R.string.flexion_gift_decline_button),
                            new FireEventCommand(eventListener, InAppItemPromotionEvent.DECLINE))
                .build();
    }
}
