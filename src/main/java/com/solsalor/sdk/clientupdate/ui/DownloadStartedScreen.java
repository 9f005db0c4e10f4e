/*
 * Builds the dialog shown once the update starts downloading, with the update title and a
 * download-started message in the module's skin.
 */
package com.solsalor.sdk.clientupdate.ui;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.FlexionDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;

/**
 * Tells that the update is downloading, shortly before the app closes.
 */
public class DownloadStartedScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        // The footer is built without buttons, so this dialog offers the user no choice and fires
        // no event.
        return FlexionDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withTitle(activity.getString(R.string.flexion_update_button))
                .body()
                    .withText(activity.getString(R.string.flexion_update_download_started))
                .footer()
                .build();
    }
}
