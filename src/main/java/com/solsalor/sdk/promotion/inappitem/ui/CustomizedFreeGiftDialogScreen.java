/*
 * Builds the customized gift offer with CustomizedDialogBuilder and the skin from the module
 * config: a title, a text naming the gift and a single accept button that fires ACCEPT.
 */
package com.solsalor.sdk.promotion.inappitem.ui;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.CustomizedDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.command.FireEventCommand;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;
import com.solsalor.sdk.promotion.inappitem.flow.InAppItemPromotionEvent;

/**
 * The gift offer on the skin's gift images; back declines it.
 */
public class CustomizedFreeGiftDialogScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        return CustomizedDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withTitle(activity.getString(R.string.flexion_gift_title))
                .body()
                    .withText(activity.getString(R.string.flexion_gift_text, config.getProperty("giftItemName")))
                .footer()
                    .withButton(activity.getString(R.string.flexion_gift_accept_button),
                            new FireEventCommand(eventListener, InAppItemPromotionEvent.ACCEPT))
                .build();
    }
}
