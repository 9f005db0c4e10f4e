/*
 * Exercises Flexion's billing entry point end to end under Robolectric, against a local server
 * whose backend sells two in-app items. Each test gets a new BillingTestSupport, creates a service
 * through Flexion.createBillingService and reads the callbacks' outcomes from support.results
 * through support.next(), which idles the main looper until one arrives, so outcomes are read in
 * the order the callbacks fired. Effects on the server side are checked through
 * server.getReceived(), whose first entry is the SDK's init action. setUp's prepare clears
 * Flexion's static state, so every test starts as a fresh process.
 */
package com.solsalor.sdk;

import static com.solsalor.sdk.BillingTestSupport.CONSUMER;
import static com.solsalor.sdk.BillingTestSupport.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calraren.vending.billing.googleplay.ErrorConverter;
import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingError.ResponseType;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.flow.InitSdkFatAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.IntegerValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlexionBillingTest {

    /**
     * Rebuilt in each setUp, so every test has its own server, backend and result queue.
     */
    private BillingTestSupport support;

    @Before
    public void setUp() throws Exception {
        // The constructor registers the backends and starts the server, so the offers below are
        // added to a server that is already running.
        support = new BillingTestSupport();
        // the stand-in catalogue's items, sold by the SDK's own providers
        support.backend.offer("gold", ItemType.IN_APP, "Gold", "fortumo", "f.gold", "£0.99", 990000L, "GBP")
                .offer("silver", ItemType.IN_APP, "Silver", "paypal", "pp.silver", "£0.49", 490000L, "GBP")
                .activate("fortumo", "paypal", "promotion");
        // Runs after the offers: it resets Flexion and loads the memory asset pointed at this
        // server's URL; a test that needs extra memory values calls prepare again with them.
        support.prepare();
    }

    @After
    public void tearDown() {
        // Stops the server that this test's support started.
        support.server.stop();
    }

    /**
     * Every call builds through Flexion.createBillingService with the application; after a dispose
     * this gives a new instance, as disposeReleasesTheServiceAndCreateBuildsANewOne checks.
     */
    private FlexionBillingService create() {
        return Flexion.createBillingService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void billingIsSupportedForATypeWithItemsOnly() throws Exception {
        FlexionBillingService service = create();

        // IN_APP has offered items, so the callback's onSuccess puts the ItemType itself into the
        // queue.
        service.isBillingSupported(ItemType.IN_APP, supported());
        assertEquals(ItemType.IN_APP, support.next());
        // No subscription is offered, so this answer comes through onError with
        // BILLING_UNAVAILABLE.
        service.isBillingSupported(ItemType.SUBSCRIPTION, supported());
        assertEquals(ResponseType.BILLING_UNAVAILABLE, ((BillingError) support.next()).getResponseType());
        // the SDK identified itself before its first billing call
        assertEquals(IId.ACTION_INIT_SDK_FAT_ACTION, support.server.getReceived().get(0).getId());
    }

    @Test
    public void itemDetailsForTwoIdsLeaveOutTheUnknownOne() throws Exception {
        // Both callback paths add to the same queue; if an error arrives instead of items, the
        // cast below throws ClassCastException and the test fails.
        create().getItemDetails(ItemType.IN_APP, Arrays.asList("gold", "nope"), new OnQueryItemDetailsFinishedCallback() {
            public void onSuccess(ItemType itemType, Map<String, Item> items) {
                support.results.add(items);
            }

            public void onError(BillingError error) {
                support.results.add(error);
            }
        });

        Map<String, Item> items = (Map<String, Item>) support.next();
        // "nope" has no offer, so it is absent from the map rather than reported as an error.
        assertEquals(Collections.singleton("gold"), items.keySet());
        Item gold = items.get("gold");
        assertEquals("Gold", gold.getTitle());
        assertEquals("£0.99", gold.getPrice());
        // The micros amount given to offer comes back unchanged.
        assertEquals(Long.valueOf(990000L), gold.getPriceAmountMicros());
    }

    @Test
    public void theAssetsConsumerAndChannelOutliveTheFirstStartAndFindTheConsumersPurchases() throws Exception {
        // Records a purchase of gold for the asset's consumer with payload "earlier" and returns
        // its token.
        String token = support.backend.grant(CONSUMER, "gold", "earlier");
        // the first start persists memory, as the wrapper's start-up does; a new process reads that file
        DefaultClientContext.getInstance().getMemory().persist();
        BillingTestSupport.resetFlexion();

        // Silver was never granted, so only gold comes back.
        Map<String, Purchase> purchases = support.purchases(create(), "gold", "silver");

        assertEquals(Collections.singleton("gold"), purchases.keySet());
        Purchase gold = purchases.get("gold");
        assertEquals(token, gold.getToken());
        assertEquals(PurchaseState.PURCHASED, gold.getState());
        assertEquals("earlier", gold.getDeveloperPayload());
        // the SDK's first call identifies it with the asset's consumer and channel
        InitSdkFatAction init = (InitSdkFatAction) support.server.getReceived().get(0);
        assertEquals(CONSUMER, init.consumerId);
        assertEquals(CHANNEL, init.channelId);
    }

    @Test
    public void aConsumedPurchaseIsNoLongerAmongThePurchases() throws Exception {
        String token = support.backend.grant(CONSUMER, "gold", "earlier");
        FlexionBillingService service = create();

        // Consumes the granted token; the callback puts "consumed" in the queue on success.
        service.consumePurchase(token, support.consumeCallback());

        assertEquals("consumed", support.next());
        assertTrue(support.purchases(service, "gold").isEmpty());
    }

    @Test
    public void anExpiredApiTimeMakesTheServiceRefuse() throws Exception {
        // Seconds since the epoch, 60 seconds before now, so the expiration has already passed;
        // prepare resets Flexion again with this value in memory.
        int aMinuteAgo = (int) (System.currentTimeMillis() / 1000) - 60;
        support.prepare(new IntegerValue(IId.INT_VALUE_FSDK_API_EXPIRATION_TIME, aMinuteAgo));

        create().isBillingSupported(ItemType.IN_APP, supported());

        assertEquals(ResponseType.BILLING_UNAVAILABLE, ((BillingError) support.next()).getResponseType());
        // An empty list means the refusal happens before the SDK sends anything, not even its init
        // action.
        assertTrue(support.server.getReceived().isEmpty());
    }

    @Test
    public void disposeReleasesTheServiceAndCreateBuildsANewOne() throws Exception {
        FlexionBillingService first = create();
        // After dispose, getBillingServiceInstance must throw IllegalStateException; the empty
        // catch is the passing path.
        first.dispose();
        try {
            Flexion.getBillingServiceInstance();
            fail("released service still handed out");
        } catch (IllegalStateException expected) {
        }

        FlexionBillingService second = create();
        assertNotSame(first, second);
        // The new instance must still answer, which shows create rebuilt a working service after
        // the dispose.
        second.isBillingSupported(ItemType.IN_APP, supported());
        assertEquals(ItemType.IN_APP, support.next());
    }

    @Test
    public void errorConverterMapsEachResponseTypeToAGooglePlayCode() {
        // Every constant of ResponseType needs an entry: the loop walks values(), so a constant
        // without one throws NullPointerException at intValue.
        Map<ResponseType, Integer> expected = new EnumMap<ResponseType, Integer>(ResponseType.class);
        expected.put(ResponseType.ERROR, 6);
        expected.put(ResponseType.REQUEST_FAILED, 6);
        expected.put(ResponseType.BILLING_UNAVAILABLE, 3);
        expected.put(ResponseType.ITEM_UNAVAILABLE, 4);
        expected.put(ResponseType.ITEM_ALREADY_OWNED, 7);
        expected.put(ResponseType.ITEM_NOT_OWNED, 8);
        expected.put(ResponseType.DEVELOPER_ERROR, 5);
        expected.put(ResponseType.SIM_ERROR, 3);
        expected.put(ResponseType.ABORT_DURING_PURCHASE_CALL, 6);
        for (ResponseType type : ResponseType.values()) {
            // type.name() is the assertion message, so a failure names the constant whose code
            // differs.
            assertEquals(type.name(), expected.get(type).intValue(), ErrorConverter.toGooglePlayIABError(new BillingErrorImpl(type)));
        }
        // A null error gets the same code as ERROR.
        assertEquals(6, ErrorConverter.toGooglePlayIABError(null));
    }

    /**
     * Records the item type on success or the error on failure into support.results, for next() to
     * return.
     */
    private OnQueryBillingSupportedCallback supported() {
        return new OnQueryBillingSupportedCallback() {
            public void onSuccess(ItemType itemType) {
                support.results.add(itemType);
            }

            public void onError(BillingError error) {
                support.results.add(error);
            }
        };
    }
}
