/*
 * Background thread started by DownloadUpdateState. It sleeps EXIT_DELAY_MS (3000 ms) and then
 * sends EXIT, which TransitionList maps to FinishActivityState.
 */
package com.solsalor.sdk.clientupdate.flow;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.shared.sunshine.interstitial.InterstitialEvent;

class ExitTimerThread extends Thread {

    final DownloadUpdateState owner;
    final EventListener eventListener;

    ExitTimerThread(DownloadUpdateState downloadUpdateState, EventListener eventListener) {
        this.owner = downloadUpdateState;
        this.eventListener = eventListener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DownloadUpdateState.EXIT_DELAY_MS);
        } catch (InterruptedException ignore) {
        }
        eventListener.onEvent(InterstitialEvent.EXIT);
    }
}
