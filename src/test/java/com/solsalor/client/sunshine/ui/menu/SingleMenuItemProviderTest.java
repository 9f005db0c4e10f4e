/*
 * Starts the wrapper with stored language choices that keep the language selector closed. The
 * backend offers two languages and a gift. The test waits for the gift message, clicks the image
 * button, and expects the language list to appear. Reaching "Deutsch" shows that the menu item
 * opens the language selection.
 */
package com.solsalor.client.sunshine.ui.menu;

import android.widget.ImageButton;

import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.WrapperActivity;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.StringValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleMenuItemProviderTest {

    private WrapperTestSupport support;

    @Before
    public void setUp() throws Exception {
        // The memory values are written after the server starts and before the activity is built,
        // so the wrapper reads them on start.
        support = new WrapperTestSupport();
        // a language was chosen on this device's language, so the selector does not open by itself
        support.prepareMemory(new StringValue(IId.STRING_VALUE_LANGUAGE_CODE, "en"),
                new StringValue(IId.STRING_VALUE_LAST_LOCALE_LANG, "en"));
        // Two offered languages, so the selector has a German entry to show.
        support.backend.offerLanguages("en", "de").offerGift("com.solsalor.sdk", "sword", "Golden Sword", false);
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    @Test
    public void theMenuItemStartsTheLanguageSelection() throws Exception {
        WrapperActivity wrapper = support.start();
        // Waits for the gift message, so the flow has reached its screen before the search for the
        // menu button. That search clicks the first ImageButton found in depth-first order.
        support.awaitView(wrapper, "You have received Golden Sword for free!");
        ((ImageButton) support.awaitView(wrapper, ImageButton.class)).performClick();

        support.awaitView(wrapper, "Deutsch");
    }
}
