package com.solsalor.client.sunshine.state;

import android.app.Activity;

import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;

/**
 * A state of a flow. Implementations need a public no-argument constructor.
 */
public interface State {

    void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... args);
}
