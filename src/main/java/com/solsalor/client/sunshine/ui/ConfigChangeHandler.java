/*
 * Compares each incoming Android configuration with the last one seen. It turns a locale change
 * into a flow restart plus an event, and an orientation change into an event for the listener.
 */
package com.solsalor.client.sunshine.ui;

import android.content.res.Configuration;

import com.solsalor.client.sunshine.event.AndroidEvent;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.flow.FlowService;

public class ConfigChangeHandler {
    private EventListener eventListener;

    private FlowService flowService;

    private Configuration currentConfig;

    public ConfigChangeHandler(Configuration currentConfig, FlowService flowService,
            EventListener eventListener)
    {
        // Copied so that later changes to the caller's Configuration object cannot alter the
        // baseline used for comparison.
        this.currentConfig = new Configuration(currentConfig);
        this.flowService = flowService;
        this.eventListener = eventListener;
    }

    public void handleConfigChange(Configuration newConfig) {
        // Locale wins: when locale and orientation both change in one call, only the
        // language-select flow starts and only LOCALE_CHANGED is sent. The flow starts before the
        // event fires.
        if (!currentConfig.locale.equals(newConfig.locale)) {
            flowService.startClientFlow("language-select");
            eventListener.onEvent(AndroidEvent.LOCALE_CHANGED);
        }
        else if (currentConfig.orientation != newConfig.orientation) {
            eventListener.onEvent(AndroidEvent.ORIENTATION_CHANGED);
        }

        currentConfig = new Configuration(newConfig);
    }
}
