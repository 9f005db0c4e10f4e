/*
 * End-to-end billing tests. They create the billing service against the PlatformServer through
 * BillingTestSupport, with a backend offering "gold" through fortumo and "sword" through paypal
 * and activating three providers. The PayPal and Fortumo purchase flows are walked by building
 * each provider activity from the intent the result screen started. Each activity's result is fed
 * back with receiveResult, and callback events are read in order through support.next(). The other
 * tests cover provider loading, a promotion gift with its consume, and the analytics startup
 * event.
 */
package com.solsalor.sdk;

import static com.solsalor.sdk.BillingTestSupport.CONSUMER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.spi.DefaultServiceLoader;
import com.solsalor.client.spi.Service;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.domain.SDKPurchase;
import com.solsalor.sdk.billing.flow.ConsumePurchaseAction;
import com.solsalor.sdk.billing.flow.promotion.server.PromotionPurchaseAction;
import com.solsalor.sdk.billing.fortumo.FortumoPaymentStatusService;
import com.solsalor.sdk.billing.paypal.PayPalActivity;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.impl.PurchaseResultHandlerActivity;
import com.solsalor.shared.flow.server.IServerAction;
import com.solsalor.stub.SunshineBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import flexion.com.flurry.android.FlurryAgent;
import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentResponse;

/**
 * The providers that DefaultServiceLoader names, through Flexion.createBillingService against the
 * stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingProvidersTest {

    /**
     * The Robolectric application, shared by the package-manager setup and every
     * createBillingService call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BillingTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BillingTestSupport();
        // Prices are in millionths of the currency unit: 1990000 is 1.99 EUR and 4990000 is 4.99
        // EUR.
        support.backend.offer("gold", ItemType.IN_APP, "Gold", "fortumo", "f.gold", "€1.99", 1990000L, "EUR")
                .offer("sword", ItemType.IN_APP, "Sword", "paypal", "pp.sword", "€4.99", 4990000L, "EUR")
                .activate("fortumo", "paypal", "promotion");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Adds a flurryApiKey entry to the application's manifest metadata through the package
        // manager.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("flurryApiKey", "key-1");
        support.prepare();
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    @Test
    public void theServiceLoaderLoadsEveryProviderItNamesAndBillingStarts() throws Exception {
        // Created first; the last assertion checks that the static accessor returns this same
        // instance.
        FlexionBillingService service = Flexion.createBillingService(app);

        Set<String> names = new HashSet<String>();
        for (Object loaded : new DefaultServiceLoader().loadAll("billing")) {
            // Each billing provider the loader names must report the flexion-managed-items type;
            // the collected names must be exactly paypal, fortumo and promotion.
            BillingServiceProvider provider = (BillingServiceProvider) loaded;
            assertEquals(BillingServiceProvider.BillingServiceProviderType.FLEXION_MANAGED_ITEMS, provider.getType());
            names.add(provider.getProvider());
        }
        assertEquals(new HashSet<String>(Arrays.asList("paypal", "fortumo", "promotion")), names);
        Set<?> analytics = new DefaultServiceLoader().loadAll("analytics");
        assertEquals("flurry", ((Service) analytics.iterator().next()).getProvider());
        assertEquals(service, Flexion.getBillingServiceInstance());
    }

    @Test
    public void anItemBoughtThroughPayPalArrivesOnceItsPaymentIsMarkedPaid() throws Exception {
        FlexionBillingService service = Flexion.createBillingService(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        service.launchPurchaseFlow(game, "sword", ItemType.IN_APP, "payload-p", support.purchaseCallback());
        // The purchase flow opens PurchaseResultHandlerActivity, which starts the wallet for a
        // result.
        PurchaseResultHandlerActivity screen = support.purchaseScreen(game);
        Intent walletIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        PayPalActivity wallet = Robolectric.buildActivity(PayPalActivity.class, walletIntent).setup().get();
        WebView page = (WebView) shadowOf(wallet).getContentView();
        // The wallet page is the server's pay URL with ticket 1, the first ticket this test's
        // server issued.
        assertEquals(support.server.getUrl() + "wallet/pay?ticket=1", shadowOf(page).getLastLoadedUrl());

        // the user pays on the wallet's page, which then leads back to the return address
        support.backend.markPaid(CONSUMER, "sword");
        // The backend is marked paid before the return address is loaded, so the purchase is
        // already paid when the wallet reports back.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, support.server.getUrl() + "wallet/return?payer=p-1");
        // Robolectric does not pass results between activities, so the wallet's result is handed
        // to the screen by hand.
        shadowOf(screen).receiveResult(walletIntent, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());

        // The callback reports "onSuccess" first, then the purchase object.
        assertEquals("onSuccess", support.next());
        SDKPurchase purchase = (SDKPurchase) support.next();
        assertEquals("sword", purchase.getItemId());
        assertEquals(PurchaseState.PURCHASED, purchase.getState());
        assertEquals("paypal", purchase.getProvider());
        assertEquals("payload-p", purchase.getDeveloperPayload());
    }

    @Test
    public void anItemBoughtThroughFortumoArrivesOnceItsPaymentIsMarkedPaidThroughTheStatusService() throws Exception {
        FlexionBillingService service = Flexion.createBillingService(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        service.launchPurchaseFlow(game, "gold", ItemType.IN_APP, "payload-f", support.purchaseCallback());
        PurchaseResultHandlerActivity screen = support.purchaseScreen(game);
        Intent paymentIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent).setup().get();
        // The payment screen's content is a single button whose label carries the offer's price,
        // currency and title.
        Button pay = (Button) shadowOf(payment).getContentView();
        assertEquals("Pay 1.99 EUR: Gold", pay.getText().toString());
        pay.performClick();
        // As with PayPal, the payment result is passed to the screen by hand.
        shadowOf(screen).receiveResult(paymentIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // Until the status service confirms payment, both the callback and a purchase query report
        // PENDING.
        assertEquals("onPending", support.next());
        assertEquals(PurchaseState.PENDING, ((Purchase) support.next()).getState());
        assertEquals(PurchaseState.PENDING, support.purchases(service, "gold", "sword").get("gold").getState());

        // the test marks the payment paid; Fortumo's status broadcast reaches the status service
        MpUtils.markPaid(app, new PaymentResponse(shadowOf(payment).getResultIntent()).getMessageId());
        // Idling delivers the status broadcast, which starts FortumoPaymentStatusService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent status = shadowOf(app).getNextStartedService();
        assertEquals(FortumoPaymentStatusService.class.getName(), status.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built and started with the
        // captured intent.
        Robolectric.buildService(FortumoPaymentStatusService.class, status).create().startCommand(0, 1);

        // The status update completes asynchronously; the state is polled every 100 ms for up to
        // 20000 ms.
        long end = System.currentTimeMillis() + 20000;
        Purchase gold = support.purchases(service, "gold", "sword").get("gold");
        while (gold.getState() != PurchaseState.PURCHASED && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            gold = support.purchases(service, "gold", "sword").get("gold");
        }
        assertEquals(PurchaseState.PURCHASED, gold.getState());
        assertEquals("fortumo", ((SDKPurchase) gold).getProvider());
    }

    @Test
    public void aPromotionGiftShowsAsAPurchaseOfThePromotionProvider() throws Exception {
        // A second SunshineBackend on the same server offers a gift of "gold" to this
        // application's package; recordGiftsIn links it to the test's backend.
        new SunshineBackend().register(support.server).recordGiftsIn(support.backend)
                .offerGift(app.getPackageName(), "gold", "Gold", false);
        FlexionBillingService service = Flexion.createBillingService(app);

        // the promotion module's purchase flow claims the gift
        PromotionPurchaseAction claim = new PromotionPurchaseAction();
        // The claim runs straight through the default context's action executor service rather
        // than through a purchase screen.
        claim.itemId = "gold";
        DefaultClientContext.getInstance().getActionExecutorService().execute(claim);

        SDKPurchase gift = (SDKPurchase) support.purchases(service, "gold", "sword").get("gold");
        assertEquals("promotion", gift.getProvider());
        assertEquals(PurchaseState.PURCHASED, gift.getState());
        // Consuming by the gift's token reports "consumed". The last action the server received is
        // a ConsumePurchaseAction naming the promotion provider.
        service.consumePurchase(gift.getToken(), support.consumeCallback());
        assertEquals("consumed", support.next());
        List<IServerAction> received = support.server.getReceived();
        assertEquals("promotion", ((ConsumePurchaseAction) received.get(received.size() - 1)).sdk);
    }

    @Test
    public void anAnalyticsEventReachesTheAnalyticsAgent() {
        // The events list is static and survives between tests, so it is cleared before this test
        // relies on index 0.
        FlurryAgent.events.clear();

        Flexion.createBillingService(app);

        // Creating the billing service logs "startup" first, with a gmsVersion parameter.
        FlurryAgent.Event startup = FlurryAgent.events.get(0);
        assertEquals("startup", startup.id);
        assertTrue(startup.parameters.containsKey("gmsVersion"));
    }
}
