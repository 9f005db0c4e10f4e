/*
 * Names the three screens of the client-update module. Each pairs the module name "client-update"
 * with its own id, and the two together identify the screen.
 */
package com.solsalor.sdk.clientupdate.ui;

import com.solsalor.client.sunshine.ui.ScreenIdentifier;

/**
 * The screens of the client-update module.
 */
public enum InterstitialScreen implements ScreenIdentifier {

    /**
     * Shown by DownloadStartedScreen, a dialog without buttons.
     */
    DOWNLOAD_STARTED("downloadStarted"),
    MANDATORY_UPDATE("mandatoryUpdate"),
    OPTIONAL_UPDATE("optionalUpdate");

    private final String id;

    private InterstitialScreen(String id) {
        this.id = id;
    }

    /**
     * Shared by all three constants.
     */
    @Override
    public String getModule() {
        return "client-update";
    }

    @Override
    public String getId() {
        return id;
    }
}
