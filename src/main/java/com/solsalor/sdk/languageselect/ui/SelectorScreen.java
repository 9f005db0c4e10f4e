/*
 * Builds the language picker dialog. The comma separated codes of the module property "languages"
 * become a vertical, scrollable list of buttons, each showing its language's name in that same
 * language. Tapping a button fires LANGUAGE_SELECTED with the locale's language code as its
 * argument, and the footer's close button fires CLOSE.
 */
package com.solsalor.sdk.languageselect.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.FlexionDialogBuilder;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.command.FireEventCommand;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.sdk.R;
import com.solsalor.sdk.languageselect.flow.LanguageSelectEvent;
import com.solsalor.util.StringUtil;

import java.util.Locale;

/**
 * One button per language that the server offers (the module property "languages", comma
 * separated codes), each named in its own language.
 */
public class SelectorScreen implements FlexionScreen {

    @Override
    public View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        String languages = (String) config.getProperty("languages");
        // An absent or empty property leaves the list without buttons, but the dialog with its
        // title and close button is still built.
        if (!StringUtil.isEmpty(languages)) {
            for (String code : languages.split(",")) {
                // Spaces around each code are trimmed, so "en, de" gives two locales, and
                // getDisplayLanguage with the locale itself then yields "English" and "Deutsch".
                Locale locale = new Locale(code.trim());
                Button button = new Button(activity);
                button.setText(locale.getDisplayLanguage(locale));
                // Each button gets its own command, built once per code; it is final so the
                // anonymous listener can capture it.
                final FireEventCommand command = new FireEventCommand(eventListener,
                        LanguageSelectEvent.LANGUAGE_SELECTED, locale.getLanguage());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        command.execute();
                    }
                });
                list.addView(button);
            }
        }
        return FlexionDialogBuilder.newBuilder(activity, config.getSkin(), resolutionHandler)
                .maximizeDialog()
                .header()
                    .withTitle(activity.getString(R.string.flexion_language_title))
                .body()
                    .scrollable()
                    .withView(list)
                .footer()
                    .withLeftButton(activity.getString(R.string.flexion_close_button),
                            new FireEventCommand(eventListener, LanguageSelectEvent.CLOSE))
                .build();
    }
}
