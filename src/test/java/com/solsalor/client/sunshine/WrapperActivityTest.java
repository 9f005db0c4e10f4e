/*
 * Runs the wrapper activity against the PlatformServer and SunshineBackend from
 * WrapperTestSupport. It waits until the wrapper requests that GameActivity start. It also checks
 * what the client sent at init and the skin the server returned, the path where the wrapper is
 * restored from saved state, and finishing the wrapped activity.
 */
package com.solsalor.client.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.ui.MemoryBackedSkin;
import com.solsalor.shared.ProductType;
import com.solsalor.shared.sunshine.flow.ClientInitAction;
import com.solsalor.shared.sunshine.ui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperActivityTest {

    private WrapperTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new WrapperTestSupport();
        // No extra values: memory holds only the server URL.
        support.prepareMemory();
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    @Test
    public void startsInitsAgainstTheServerAndRunsTheChainToTheGame() throws Exception {
        final WrapperActivity wrapper = support.start();

        support.await(() -> support.gameStarted(wrapper));
        // The init request is the first action the server received; its "client-update" module
        // params carry the wrapper's package name.
        ClientInitAction init = (ClientInitAction) support.server.getReceived().get(0);
        assertEquals(wrapper.getPackageName(), init.moduleParams.get("client-update").get("packageName"));
        // the server's skin reached memory, with its images
        IClientContext context = DefaultClientContext.getInstance();
        // Reads the skin back from memory through a new MemoryBackedSkin, so it checks what was
        // stored rather than any object the flow kept.
        MemoryBackedSkin skin = new MemoryBackedSkin(context.getMemory(), context);
        assertEquals(Color.parseColor("#1565C0"), skin.getColor("colorHeaderBackground"));
        assertNotSame(Image.EMPTY, skin.getImage("burger"));
    }

    /** The system recreates the wrapper with its saved state in a new process, whose delegator is new. */
    @Test
    public void aRestoredWrapperInANewProcessRunsTheChainToTheGame() throws Exception {
        // Built without setup(), so no lifecycle call has run yet.
        final WrapperActivity wrapper = Robolectric.buildActivity(WrapperTestSupport.TestWrapperActivity.class).get();
        // A non-null Bundle is passed to a newly created Delegator, which mimics a restore into a
        // fresh process.
        new Delegator(ProductType.FLEXION_SDK).onCreate(new Bundle(), wrapper);

        support.await(() -> support.gameStarted(wrapper));
    }

    @Test
    public void invokeWrappeeFinishFinishesTheWrappedActivity() {
        Activity game = Robolectric.buildActivity(WrapperTestSupport.GameActivity.class).setup().get();
        // After this call the game activity must report isFinishing().
        WrapperActivity.invokeWrappeeFinish(game);
        assertTrue(game.isFinishing());
    }
}
