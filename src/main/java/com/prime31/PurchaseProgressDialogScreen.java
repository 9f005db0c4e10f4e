/*
 * Builds the dialog shown while the gift is being claimed: the gift title over a loading roundel.
 */
package com.prime31;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.FlexionDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;

/**
 * The progressDialog screen of the purchase flow: shows while the gift is claimed.
 */
public class PurchaseProgressDialogScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        // The footer is opened but given no button, so this screen fires no event of its own and
        // offers the user no choice while it shows.
        return FlexionDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withTitle(activity.getString(R.string.flexion_gift_title))
                .body()
                    .withLoadingRoundel()
                .footer()
                .build();
    }
}
