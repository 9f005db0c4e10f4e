/*
 * Checks the in-app gift promotion through the wrapper: the backend offers a free sword, the
 * wrapper shows the gift dialog, Accept leads through the purchase flow to its success screen, the
 * backend records the claim for the asset's consumer, and OK continues into the game.
 */
package com.solsalor.sdk.promotion.inappitem.flow;

import static com.solsalor.sdk.BillingTestSupport.CONSUMER;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.solsalor.client.core.ClientTestSupport;
import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.WrapperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppItemPromotionFlowTest {

    private WrapperTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new WrapperTestSupport();
        support.prepareMemory();
        // the wrapper starts in a new process, over the memory that the earlier start persisted
        ClientTestSupport.clearProcess();
        support.backend.offerGift("com.solsalor.sdk", "sword", "Golden Sword", false);
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    @Test
    public void theGiftDialogLeadsThroughThePurchaseFlowToItsSuccessScreen() throws Exception {
        final WrapperActivity wrapper = support.start();
        support.awaitView(wrapper, "You have received Golden Sword for free!");
        ((Button) support.awaitView(wrapper, "Accept")).performClick();

        support.awaitView(wrapper, "Golden Sword has been added to your game.");
        // CONSUMER is the memory asset's consumer, so this checks that the claim was made in that
        // consumer's name.
        assertTrue(support.backend.isClaimed(CONSUMER, "sword"));
        ((Button) support.awaitView(wrapper, "OK")).performClick();
        // Polls until the wrapper has handed over to the game after OK.
        support.await(() -> support.gameStarted(wrapper));
    }
}
