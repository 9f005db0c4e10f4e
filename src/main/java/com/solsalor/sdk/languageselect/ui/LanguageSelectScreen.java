/*
 * Names the three language-select screens under the module "language-select", the same string
 * LocalizeState uses as its persistence unit.
 */
package com.solsalor.sdk.languageselect.ui;

import com.solsalor.client.sunshine.ui.ScreenIdentifier;

/**
 * The screens of the language-select module.
 */
public enum LanguageSelectScreen implements ScreenIdentifier {

    SELECTOR("selector"),
    NO_CONNECTION("noConnection"),
    PROGRESS_DIALOG("progressDialog");

    private final String id;

    private LanguageSelectScreen(String id) {
        this.id = id;
    }

    @Override
    public String getModule() {
        return "language-select";
    }

    @Override
    public String getId() {
        return id;
    }
}
