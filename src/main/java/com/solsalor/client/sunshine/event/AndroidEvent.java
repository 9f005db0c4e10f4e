/*
 * Flow events for the host activity's lifecycle callbacks, back presses, and locale or orientation
 * changes, each identified by a string id.
 */
package com.solsalor.client.sunshine.event;

import com.solsalor.shared.sunshine.event.Event;

/**
 * Events of the host activity.
 */
public enum AndroidEvent implements Event {

    /**
     * Ids mirror the Activity callback names, except BACK and the two change events.
     */
    ON_RECREATE("onRecreate"),
    ON_START("onStart"),
    ON_RESUME("onResume"),
    ON_PAUSE("onPause"),
    ON_RESTART("onRestart"),
    ON_STOP("onStop"),
    ON_DESTROY("onDestroy"),
    BACK("back"),
    LOCALE_CHANGED("onLocaleChanged"),
    ORIENTATION_CHANGED("onOrientationChanged");

    private final String id;

    private AndroidEvent(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
