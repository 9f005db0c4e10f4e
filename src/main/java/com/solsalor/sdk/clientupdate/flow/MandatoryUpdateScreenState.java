/*
 * Shows the mandatory-update interstitial; from here, update starts the download, while cancel or
 * back finishes the activity.
 */
package com.solsalor.sdk.clientupdate.flow;

import com.solsalor.client.sunshine.state.ShowScreenState;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;
import com.solsalor.sdk.clientupdate.ui.InterstitialScreen;

public class MandatoryUpdateScreenState extends ShowScreenState {

    @Override
    protected ScreenIdentifier getScreenIdentifier() {
        return InterstitialScreen.MANDATORY_UPDATE;
    }
}
