/*
 * Checks that EventListenerWithWorkerThread hands events to a worker thread in posting order. Each
 * event goes to the machine attached when it was posted, not to the one attached when it runs. An
 * exception from one event does not stop later ones. A latch holds the worker on the first event
 * while the test posts more events and swaps the machine.
 */
package com.solsalor.client.sunshine;

import static com.solsalor.client.sunshine.DefaultStateMachineTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsalor.shared.sunshine.event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventListenerWithWorkerThreadTest {

    /**
     * Synchronized because the worker thread adds entries while the test thread polls the size.
     */
    private final List<String> handled = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void anEventGoesToTheMachineAttachedWhenItWasPostedAndAFailingOneStopsNoLaterEvent() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        EventListenerWithWorkerThread listener = new EventListenerWithWorkerThread();
        listener.init();
        listener.attachStateMachine(machine("paused", release));
        // the first event holds the worker, so the next ones wait in its queue
        listener.onEvent(event("hold"));
        listener.onEvent(event("fail"));
        listener.onEvent(event("pause"));
        // Attached while "hold" still blocks the worker, so it must not receive the three events
        // queued before it.
        listener.attachStateMachine(machine("new", release));
        listener.onEvent(event("start"));
        // Releases every blocked nextState at once; all later await calls return immediately.
        release.countDown();

        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5000 ms for the four expected entries.
        while (handled.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("paused:hold", "paused:fail", "paused:pause", "new:start"), handled);
    }

    private StateMachine machine(final String name, final CountDownLatch release) {
        return new StateMachine() {
            public void start() {
            }

            public void nextState(Event event, Object... parameters) {
                // Records before blocking, so "paused:hold" is logged even while the worker is
                // held.
                handled.add(name + ":" + event.getId());
                try {
                    assertTrue(release.await(5, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    // nextState declares no checked exceptions, so the interrupt is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
                if (event.getId().equals("fail")) {
                    // Thrown after recording; "paused:pause" and "new:start" following it in the
                    // list show that the worker survived.
                    throw new IllegalStateException("the state failed");
                }
            }
        };
    }
}
