package com.solsalor.client.sunshine.ui;

import android.app.Activity;
import android.view.View;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.ui.ResolutionHandler;

/**
 * Builds the view of a screen; called on the UI thread. One instance serves every showing.
 */
public interface FlexionScreen {

    View getView(Activity activity, ClientModuleConfig config, EventListener eventListener,
            ResolutionHandler resolutionHandler, Object... args);
}
