/*
 * Shows the language selector; a chosen language leads to LocalizeState, and close or back ends
 * the flow.
 */
package com.solsalor.sdk.languageselect.flow;

import com.solsalor.client.sunshine.state.ShowScreenState;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;
import com.solsalor.sdk.languageselect.ui.LanguageSelectScreen;

public class SelectorScreenState extends ShowScreenState {

    @Override
    protected ScreenIdentifier getScreenIdentifier() {
        return LanguageSelectScreen.SELECTOR;
    }
}
