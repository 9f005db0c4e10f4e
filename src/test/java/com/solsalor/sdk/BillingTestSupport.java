package com.solsalor.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solsalor.client.core.ClientTestSupport;
import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.impl.PurchaseResultHandlerActivity;
import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.stub.BillingBackend;
import com.solsalor.stub.PlatformServer;
import com.solsalor.stub.ProvidersBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs Flexion's billing, with the SDK's own client context, service loader and providers, against
 * the stand-in server on loopback.
 */
public class BillingTestSupport {

    /** The consumer and the channel that the test memory asset gives (sdk/pom.xml). */
    public static final String CONSUMER = "consumer-1";
    public static final int CHANNEL = 7;

    public final PlatformServer server = new PlatformServer();
    public final BillingBackend backend = new BillingBackend().register(server);
    /** What the callbacks got, in order. */
    public final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    public BillingTestSupport() throws Exception {
        new ProvidersBackend(backend).register(server);
        server.start();
    }

    /**
     * A fresh process: Flexion and both contexts are new, and memory is the shipped asset's, pointed
     * at the server, with the given values.
     */
    public IMemory prepare(IMemorisable... values) throws Exception {
        resetFlexion();
        IMemory memory = DefaultClientContext.createInstance(RuntimeEnvironment.getApplication()).getMemory();
        memory.readIfNecessary();
        memory.set(new StringValue(IId.STRING_VALUE_SERVER_URL, server.getUrl()));
        for (IMemorisable value : values) {
            memory.set(value);
        }
        return memory;
    }

    /** The next result of a callback; the main looper runs meanwhile. */
    public Object next() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("no callback");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.take();
    }

    /** Waits until the app's activity starts the purchase screen, and lets the system create it. */
    public PurchaseResultHandlerActivity purchaseScreen(Activity app) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no purchase screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PurchaseResultHandlerActivity.class, intent).setup().get();
    }

    /** A fresh process: Flexion, both contexts and the registry's injectors are new. */
    public static void resetFlexion() throws Exception {
        setStatic(Flexion.class, "clientContext", null);
        setStatic(Flexion.class, "billingContext", null);
        Flexion.billingService = null;
        setStatic(BillingContext.class, "INSTANCE", null);
        ClientTestSupport.clearProcess();
    }

    /** Records a purchase's outcome: its callback's name, then its purchase. */
    public OnPurchaseFinishedCallback purchaseCallback() {
        return new OnPurchaseFinishedCallback() {
            public void onSuccess(Purchase purchase) {
                results.add("onSuccess");
                results.add(purchase);
            }

            public void onPending(Purchase purchase) {
                results.add("onPending");
                results.add(purchase);
            }

            public void onUserCanceled() {
                results.add("onUserCanceled");
            }

            public void onError(BillingError error) {
                results.add(error);
            }
        };
    }

    /** The consumer's purchases of the given items, as getPurchases answers. */
    public Map<String, Purchase> purchases(FlexionBillingService service, String... itemIds) throws Exception {
        service.getPurchases(ItemType.IN_APP, Arrays.asList(itemIds), new OnQueryGetPurchasesFinishedCallback() {
            public void onSuccess(ItemType itemType, Map<String, Purchase> purchases) {
                results.add(purchases);
            }

            public void onError(BillingError error) {
                results.add(error);
            }
        });
        return (Map<String, Purchase>) next();
    }

    /** Records a consume's outcome: "consumed", or its error. */
    public OnConsumeFinishedCallback consumeCallback() {
        return new OnConsumeFinishedCallback() {
            public void onSuccess() {
                results.add("consumed");
            }

            public void onError(BillingError error) {
                results.add(error);
            }
        };
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
