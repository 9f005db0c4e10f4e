/*
 * Builds the mandatory-update dialog in the module's skin. It has a burger menu from the client
 * context, a title, an explanatory text and two buttons. Update fires UPDATE_CLICK and Exit fires
 * CANCEL_CLICK. The events are the same as OptionalUpdateScreen's, so only the texts differ.
 */
package com.solsalor.sdk.clientupdate.ui;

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
import com.solsalor.shared.sunshine.interstitial.InterstitialEvent;

/**
 * Asks to update; the only other choice is to leave the app.
 */
public class MandatoryUpdateScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        // The menu items come from the DefaultClientContext singleton, not from the arguments
        // passed in.
        return FlexionDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withBurger(DefaultClientContext.getInstance().getMenuItemProvider())
                    .withTitle(activity.getString(R.string.flexion_update_mandatory_title))
                .body()
                    .withText(activity.getString(R.string.flexion_update_mandatory_text))
                .footer()
                    .withRightButton(activity.getString(R.string.flexion_update_button),
                            new FireEventCommand(eventListener, InterstitialEvent.UPDATE_CLICK))
                    .withLeftButton(activity.getString(R.string.flexion_update_exit_button),
                            new FireEventCommand(eventListener, InterstitialEvent.CANCEL_CLICK))
                .build();
    }
}
