/*
 * Base for flow states that each display one screen. A subclass names the screen through
 * getScreenIdentifier, and exec builds that screen through the shared client context and hands it
 * to the screen service. The pause and redraw handlers just run exec again, so the screen is
 * rebuilt from scratch with the arguments they receive.
 */
package com.solsalor.client.sunshine.state;

import android.app.Activity;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;

public abstract class ShowScreenState implements State {
    
    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig clientModuleConfig, EventListener eventListener, Object... args) {
        // The context is a process-wide singleton, so every state gets its module and screen
        // services from the same place.
        IClientContext clientContext = DefaultClientContext.getInstance();
        FlexionScreen screen = clientContext.getClientModuleService().createScreen(getScreenIdentifier());
        
        clientContext.getScreenService().showScreen(screen, eventListener, clientModuleConfig, activity, args);
    }

    @OnEvent(event="pauseFlow")
    public void pause(Activity activity, Session session, ClientModuleConfig clientModuleConfig, EventListener eventListener, Object... args) {
        exec(activity, session, clientModuleConfig, eventListener, args);
    }

    @OnEvent(event={"onOrientationChanged", "resumeFlow"})
    public void redraw(Activity activity, Session session, ClientModuleConfig clientModuleConfig, EventListener eventListener, Object... args) {
        exec(activity, session, clientModuleConfig, eventListener, args);
    }
    
    protected abstract ScreenIdentifier getScreenIdentifier();
}
