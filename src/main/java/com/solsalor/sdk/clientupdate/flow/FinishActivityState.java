/*
 * Finishes the hosting activity. The flow reaches it after a back press on either update screen, a
 * cancel on the mandatory screen, or EXIT after the download starts.
 */
package com.solsalor.sdk.clientupdate.flow;

import android.app.Activity;

import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;

public class FinishActivityState implements State {

    @Override
    public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... objects) {
        activity.finish();
    }
}
