package com.solsalor.client.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalor.client.sunshine.WrapperActivity;
import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.stub.PlatformServer;
import com.solsalor.stub.SunshineBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts a wrapper activity whose client context points at the stand-in server on loopback, and
 * waits on what the flows show (they run on their own threads).
 */
public class WrapperTestSupport {

    public static class TestWrapperActivity extends WrapperActivity {
        @Override
        protected String getWrappeActivityClassName() {
            return GameActivity.class.getName();
        }
    }

    public static class GameActivity extends Activity {
    }

    public final PlatformServer server = new PlatformServer();
    public final SunshineBackend backend;

    public WrapperTestSupport() throws Exception {
        backend = new SunshineBackend().register(server);
        server.start();
    }

    /** A fresh client context whose memory holds the server's URL and the given values. */
    public void prepareMemory(IMemorisable... values) throws Exception {
        DefaultClientContext.INSTANCE = null;
        IMemory memory = DefaultClientContext.createInstance(RuntimeEnvironment.getApplication()).getMemory();
        memory.readIfNecessary();
        memory.set(new StringValue(IId.STRING_VALUE_SERVER_URL, server.getUrl()));
        for (IMemorisable value : values) {
            memory.set(value);
        }
        memory.persist();
    }

    public TestWrapperActivity start() throws Exception {
        return Robolectric.buildActivity(TestWrapperActivity.class).setup().get();
    }

    public void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the activity shows a view with the given text, or of the given class. */
    public <V extends View> V awaitView(final Activity activity, final Object textOrClass) throws Exception {
        final View[] found = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = find(activity.getWindow().getDecorView(), textOrClass);
                return found[0] != null;
            }
        });
        return (V) found[0];
    }

    public boolean gameStarted(WrapperActivity wrapper) {
        return shadowOf(wrapper).peekNextStartedActivity() != null
                && GameActivity.class.getName().equals(shadowOf(wrapper).peekNextStartedActivity().getComponent().getClassName());
    }

    private static View find(View view, Object textOrClass) {
        if (textOrClass.equals(view.getClass())
                || view instanceof TextView && textOrClass.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
