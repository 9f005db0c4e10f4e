/*
 * Event listener that runs every state machine transition on its own looper thread. init starts
 * that thread and waits up to two seconds for it to create its Handler. onEvent then posts each
 * event to that handler, so events are handled one at a time, in posting order, away from the
 * caller's thread. attachStateMachine sets the target machine and reset clears it.
 */
package com.solsalor.client.sunshine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.shared.sunshine.event.Event;
import com.solsalor.util.LogTag;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EventListenerWithWorkerThread implements EventListener {

    private final String TAG = LogTag.COMMON.getTag(this);

    /**
     * Counted down once the looper thread has created its handler.
     */
    private final CountDownLatch initSignal = new CountDownLatch(1);

    /**
     * Written by the looper thread; onEvent posts through it, so init must have returned first,
     * and the latch makes the write visible to the thread that waited.
     */
    private Handler handler;

    private StateMachine sm;

    /**
     * Throws IllegalStateException when the thread has not signalled within 2000 ms or the wait is
     * interrupted; the started thread keeps running in that case.
     */
    public void init() throws IllegalStateException {
        EventLooper eventLooper = new EventLooper();
        eventLooper.start();

        if (!successfulInit()) {
            throw new IllegalStateException(
                    "Could not initialise event handler!");
        }
    }

    @Override
    public void attachStateMachine(StateMachine sm) {

        this.sm = sm;
    }

    @Override
    public void reset() {
        sm = null;
    }

    private boolean successfulInit() {
        boolean initialised = false;
        try {
            initialised = initSignal.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        }

        return initialised;
    }

    @Override
    public void onEvent(final Event event, final Object... params) {

        // Events that arrive while no state machine is attached are dropped, not queued. An event
        // goes to the machine attached when it was posted.
        final StateMachine sm = this.sm;
        if (sm != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A failing transition must not end the looper thread and the events after it.
                    try {
                        sm.nextState(event, params);
                    } catch (Throwable t) {
                        Log.e(TAG, "Could not handle " + event.getId(), t);
                    }
                }
            });
        }
    }

    private class EventLooper extends Thread {
        @Override
        public void run() {
            try {

                Looper.prepare();

                // bound to this thread's looper
                handler = new Handler();

                initSignal.countDown();

                // Blocks, running posted tasks one by one, until the looper quits; any throwable
                // escaping it is swallowed and the thread ends.
                Looper.loop();
            } catch (Throwable t) {
            }
        }
    }
}
