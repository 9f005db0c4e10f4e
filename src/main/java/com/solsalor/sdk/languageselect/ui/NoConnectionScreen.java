/*
 * Builds the dialog LanguageSelectFlow shows when sending the language failed. It has a title, a
 * no-connection text and two buttons. Retry fires RETRY, which goes back to LocalizeState; with no
 * new language, that state keeps the one stored earlier and sends it again. Close fires CLOSE,
 * which ends the flow.
 */
package com.solsalor.sdk.languageselect.ui;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.FlexionDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.command.FireEventCommand;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;
import com.solsalor.sdk.languageselect.flow.LanguageSelectEvent;

/**
 * Tells that the server could not be reached; the language can be sent again.
 */
public class NoConnectionScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        // The screen's title is the same one the selector flow's progress dialog uses.
        return FlexionDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .header()
                    .withTitle(activity.getString(R.string.flexion_language_title))
                .body()
                    .withText(activity.getString(R.string.flexion_no_connection_text))
                .footer()
                    .withRightButton(activity.getString(R.string.flexion_retry_button),
                            new FireEventCommand(eventListener, LanguageSelectEvent.RETRY))
                    .withLeftButton(activity.getString(R.string.flexion_close_button),
                            new FireEventCommand(eventListener, LanguageSelectEvent.CLOSE))
                .build();
    }
}
