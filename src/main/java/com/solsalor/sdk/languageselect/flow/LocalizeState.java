package com.solsalor.sdk.languageselect.flow;

import android.app.Activity;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.persistence.PersistenceService;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.sdk.languageselect.ui.LanguageSelectScreen;
import com.solsalor.shared.flow.server.LocalizationAction;

/**
 * Keeps the chosen language (the event's parameter, or the one kept before on a retry) with the
 * device's current language, and sends it to the server with LocalizationAction while the progress
 * screen shows.
 */
public class LocalizeState implements State {

    static final String UNIT = "language-select";
    static final String USER_LANG = "userLang";
    static final String LAST_LOCALE_LANG = "lastLocaleLang";

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, final EventListener eventListener, Object... args) {
        final IClientContext context = DefaultClientContext.getInstance();
        PersistenceService persistence = context.getPersistenceService();
        if (args.length > 0) {
            persistence.persist(UNIT, USER_LANG, args[0]);
        }
        persistence.persist(UNIT, LAST_LOCALE_LANG, activity.getResources().getConfiguration().locale.getLanguage());

        context.getScreenService().showScreen(
                context.getClientModuleService().createScreen(LanguageSelectScreen.PROGRESS_DIALOG), eventListener, config, activity);

        new Thread() {
            @Override
            public void run() {
                try {
                    // the action reads the kept language from memory
                    context.getActionExecutorService().execute(new LocalizationAction());
                    eventListener.onEvent(LanguageSelectEvent.LOCALIZED);
                } catch (Exception e) {
                    eventListener.onEvent(LanguageSelectEvent.NO_CONNECTION);
                }
            }
        }.start();
    }
}
