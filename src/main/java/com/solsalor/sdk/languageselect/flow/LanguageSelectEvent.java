/*
 * Lists the events of the language-select flow, each with an id under the prefix
 * "languageSelect."; LanguageSelectFlow matches its transitions on these ids.
 */
package com.solsalor.sdk.languageselect.flow;

import com.solsalor.shared.sunshine.event.Event;

public enum LanguageSelectEvent implements Event {

    /**
     * LanguageCheckState fires SELECT or SKIP.
     */
    SELECT("languageSelect.select"),
    SKIP("languageSelect.skip"),
    /** Its parameter is the chosen language code. */
    LANGUAGE_SELECTED("languageSelect.selected"),
    /**
     * LocalizeState fires LOCALIZED when LocalizationAction succeeds and NO_CONNECTION on any
     * exception.
     */
    LOCALIZED("languageSelect.localized"),
    NO_CONNECTION("languageSelect.noConnection"),
    RETRY("languageSelect.retry"),
    CLOSE("languageSelect.close");

    private final String id;

    private LanguageSelectEvent(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
