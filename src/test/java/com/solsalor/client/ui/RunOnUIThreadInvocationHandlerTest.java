/*
 * Wraps a Callable that always throws in a proxy from RunOnUIThreadInvocationHandler. It calls the
 * proxy from a separate thread, the way flows call the UI. It idles the main looper until that
 * thread ends, then expects an IllegalStateException whose cause is the target's exception.
 */
package com.solsalor.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solsalor.client.core.ClientTestSupport;
import com.solsalor.client.core.DefaultClientContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RunOnUIThreadInvocationHandlerTest {

    /** Flows call the UI from their own threads; a call that waits for a result gets the target's failure. */
    @Test
    public void aCallWithAResultFromAnotherThreadGetsTheTargetsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClientTestSupport.clearProcess();
        final Callable<?> proxy = RunOnUIThreadInvocationHandler.newProxyInstance(new Callable<Object>() {
            public Object call() {
                throw new IllegalArgumentException("no screen");
            }
        }, Callable.class, DefaultClientContext.createInstance(activity));
        // Holds either the returned value or the caught exception from the worker thread.
        final Object[] outcome = new Object[1];
        Thread flow = new Thread() {
            public void run() {
                try {
                    outcome[0] = proxy.call();
                } catch (Exception e) {
                    outcome[0] = e;
                }
            }
        };
        flow.start();
        // Idling the main looper runs the work the handler posted there. join(10) waits at most 10
        // ms per round, so the loop ends soon after the thread does.
        while (flow.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            flow.join(10);
        }
        // The message argument shows what actually came back if the check fails.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof IllegalStateException);
        assertEquals("no screen", ((Exception) outcome[0]).getCause().getMessage());
    }
}
