/*
 * Tests the language selection screen that the wrapper shows once the backend offers English and
 * German: tapping Deutsch must send a LocalizationAction, persist the code and go on into the
 * game, while a server stopped before the tap must lead to the no-connection screen.
 */
package com.solsalor.sdk.languageselect.flow;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.WrapperActivity;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.flow.server.LocalizationAction;
import com.solsalor.shared.flow.server.IServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectFlowTest {

    private WrapperTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new WrapperTestSupport();
        support.prepareMemory();
        support.backend.offerLanguages("en", "de");
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    @Test
    public void theChosenLanguageIsKeptAndSentToTheServer() throws Exception {
        final WrapperActivity wrapper = support.start();
        Button german = support.awaitView(wrapper, "Deutsch");
        german.performClick();

        support.await(() -> support.gameStarted(wrapper));
        // Index 1: the localization action is expected as the second action the server received.
        IServerAction sent = support.server.getReceived().get(1);
        assertEquals("de", ((LocalizationAction) sent).languageIsoCode);
        IMemory memory = DefaultClientContext.getInstance().getMemory();
        // Memory is read again before asserting, so the language code is checked as loaded rather
        // than only as held in the running instance.
        memory.read();
        assertEquals("de", memory.getStringValue(IId.STRING_VALUE_LANGUAGE_CODE).getValue());
    }

    @Test
    public void anUnreachableServerShowsTheNoConnectionScreen() throws Exception {
        WrapperActivity wrapper = support.start();
        Button german = support.awaitView(wrapper, "Deutsch");
        // The server stops after the screen is shown but before the tap, so only the request the
        // tap triggers can fail.
        support.server.stop();
        german.performClick();

        support.awaitView(wrapper, "The server cannot be reached. Please check your connection.");
    }
}
