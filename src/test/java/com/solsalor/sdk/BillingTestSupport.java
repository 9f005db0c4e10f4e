package com.solsalor.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.solsalor.client.core.ClientTestSupport;
import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.client.spi.ServiceLoadingException;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.CompleteItem;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.sdk.billing.spi.PurchaseFlowContext;
import com.solsalor.sdk.billing.spi.impl.CachedBillingServiceDecorator;
import com.solsalor.sdk.billing.spi.impl.CachedPurchaseFlowDelegate;
import com.solsalor.sdk.billing.spi.impl.DefaultBillingServiceProvider;
import com.solsalor.sdk.billing.spi.impl.PurchaseResultHandlerActivity;
import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.stub.BillingBackend;
import com.solsalor.stub.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs Flexion's billing against the stand-in server on loopback. The billing providers come from
 * the test's own service loader (two test stores, so the SDK mediates between them as it does in an
 * app): the providers' own packages are another part, and the test stores stand in for a payment
 * provider's screen, whose result the test gives.
 */
public class BillingTestSupport {

    public static final String CONSUMER = "consumer-1";
    public static final String STORE = "teststore";

    public final PlatformServer server = new PlatformServer();
    public final BillingBackend backend = new BillingBackend().register(server);
    /** What the callbacks got, in order. */
    public final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    public BillingTestSupport() throws Exception {
        server.start();
    }

    /**
     * A fresh process: Flexion and both contexts are new, and memory holds the server's URL, the
     * app's channel, the consumer and the given values.
     */
    public void prepare(IMemorisable... values) throws Exception {
        resetFlexion();
        setStatic(DefaultClientContext.class, "INSTANCE", new TestClientContext(RuntimeEnvironment.getApplication()));
        IMemory memory = DefaultClientContext.getInstance().getMemory();
        memory.readIfNecessary();
        memory.set(new StringValue(IId.STRING_VALUE_SERVER_URL, server.getUrl()));
        memory.set(new IntegerValue(IId.INT_VALUE_CHANNEL_ID, 7));
        memory.set(new StringValue(IId.STRING_VALUE_CONSUMER_ID, CONSUMER));
        for (IMemorisable value : values) {
            memory.set(value);
        }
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

    /** The test store's screen ends with the given result. */
    public void storeAnswers(PurchaseResultHandlerActivity screen, int resultCode) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, resultCode, new Intent());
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

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static class TestClientContext extends DefaultClientContext {

        private final ServiceLoader serviceLoader = new TestServiceLoader(STORE, "otherstore");

        TestClientContext(Context context) {
            super(context);
        }

        @Override
        public synchronized ServiceLoader getServiceLoader() {
            return serviceLoader;
        }
    }

    /** Loads the test stores as the app's "billing" services, and nothing else. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static class TestServiceLoader implements ServiceLoader {

        private final Set<String> stores;

        TestServiceLoader(String... stores) {
            this.stores = new LinkedHashSet<String>(Arrays.asList(stores));
        }

        @Override
        public Map getAllProviders() {
            return Collections.singletonMap("billing", stores);
        }

        @Override
        public Set getProviders(String serviceType) {
            return "billing".equals(serviceType) ? stores : Collections.emptySet();
        }

        @Override
        public BillingServiceProvider load(String serviceType, String provider) {
            return new CachedBillingServiceDecorator(new TestStore(provider));
        }

        @Override
        public Set loadAll(String serviceType) throws ServiceLoadingException {
            if (!"billing".equals(serviceType)) {
                throw new ServiceLoadingException("No providers found for type: '" + serviceType + "'");
            }
            Set services = new HashSet();
            for (String store : stores) {
                services.add(load(serviceType, store));
            }
            return services;
        }
    }

    /** A payment provider whose purchase screen the test answers. */
    static class TestStore extends DefaultBillingServiceProvider {

        private final String name;
        private final TestStoreFlow flow = new TestStoreFlow();

        TestStore(String name) {
            this.name = name;
        }

        @Override
        public String getProvider() {
            return name;
        }

        @Override
        public BillingServiceProviderType getType() {
            return BillingServiceProviderType.FLEXION_MANAGED_ITEMS;
        }

        @Override
        public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> params,
                PurchaseFlowCallback callback) throws BillingServiceProviderException {
            return flow.initiatePurchaseFlow(itemId, itemType, developerPayload, params, callback);
        }

        @Override
        public void acceptClientContext(IClientContext clientContext) {
            super.acceptClientContext(clientContext);
            clientContext.getRegistry().injectDependencies(flow);
        }
    }

    static class TestStoreFlow extends CachedPurchaseFlowDelegate<Bundle> {

        @Override
        protected Bundle generateParam(int purchaseTicketId, CompleteItem completeItem) {
            Bundle params = new Bundle();
            params.putInt("ticket", purchaseTicketId);
            params.putString("price", completeItem.getPrice());
            return params;
        }

        @Override
        public void launchPurchaseFlow(Activity activity, Bundle params) {
            activity.startActivityForResult(new Intent("test.store.PAY").putExtras(params), getRequestCode());
        }

        @Override
        public int getRequestCode() {
            return 4711;
        }

        /** Asks the platform what became of the ticket. */
        @Override
        public Purchase processPurchaseResult(Intent data) {
            PurchaseFlowContext context = billingContext.getPurchaseFlowContextManager().getContext();
            return billingContext.getCache().getPurchaseForTicketFromServer(context.getItemId(), context.getItemType(),
                    context.getPurchaseTicketId());
        }
    }
}
