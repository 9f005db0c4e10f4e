package com.solsalor.sdk.languageselect.flow;

import android.app.Activity;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.persistence.PersistenceService;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.util.StringUtil;

/**
 * Asks for a language when the server offers some and either none was chosen yet or the device's
 * language is no longer the one it had at the last choice.
 */
public class LanguageCheckState implements State {

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... args) {
        PersistenceService persistence = DefaultClientContext.getInstance().getPersistenceService();
        String userLang = persistence.find(LocalizeState.UNIT, String.class, LocalizeState.USER_LANG);
        String lastLocaleLang = persistence.find(LocalizeState.UNIT, String.class, LocalizeState.LAST_LOCALE_LANG);
        String deviceLang = activity.getResources().getConfiguration().locale.getLanguage();

        boolean ask = !StringUtil.isEmpty((String) config.getProperty("languages"))
                && (userLang == null || !deviceLang.equals(lastLocaleLang));
        eventListener.onEvent(ask ? LanguageSelectEvent.SELECT : LanguageSelectEvent.SKIP);
    }
}
