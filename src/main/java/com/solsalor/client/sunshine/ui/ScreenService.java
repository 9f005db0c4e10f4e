/*
 * Shows a screen with the listener, module config, activity and arguments it needs, or shows a
 * progress dialog styled by a skin.
 */
package com.solsalor.client.sunshine.ui;

import android.app.Activity;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.shared.sunshine.ui.Skin;

public interface ScreenService {

    /**
     * FlexionScreen's contract has getView called on the UI thread.
     */
    void showScreen(FlexionScreen screen, EventListener eventListener,
            ClientModuleConfig clientModuleConfig, Activity activity, Object... args);

    void showProgressDialog(Activity activity, Skin skin);
}
