/*
 * Holds one process-wide set of billing caches and services. createInstance builds it lazily from
 * the client context, and getInstance returns it afterwards. createInstance must run before
 * getInstance, which throws otherwise; isAlive lets a caller check first. On first creation it
 * also registers an injector with the client registry, so each object the registry injects that
 * implements IBillingContextAware receives this same instance. All three static methods
 * synchronize on the class, so concurrent first calls still build a single instance.
 */
package com.solsalor.sdk.billing;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.cache.IItemMappingCache;
import com.solsalor.sdk.billing.cache.ISDKAvailabilityCache;
import com.solsalor.sdk.billing.cache.ISDKCache;
import com.solsalor.sdk.billing.cache.ItemMappingCache;
import com.solsalor.sdk.billing.cache.SDKAvailabilityCache;
import com.solsalor.sdk.billing.cache.SDKCache;
import com.solsalor.sdk.billing.spi.impl.DataFilterService;
import com.solsalor.sdk.billing.spi.impl.FlexionErrorMapper;
import com.solsalor.sdk.billing.spi.impl.PurchaseFlowContextManager;
import com.solsalor.shared.DependencyInjector;

/**
 * Process-wide billing services, built once on the client context. Objects that the registry
 * injects get this context when they are IBillingContextAware.
 */
public class BillingContext implements IBillingContext {

    /**
     * Set once by createInstance and guarded by the class lock; nothing in this class resets it.
     */
    private static IBillingContext INSTANCE = null;

    /**
     * Later calls ignore clientContext and return the first instance, so a different context
     * passed later has no effect.
     */
    public synchronized static IBillingContext createInstance(IClientContext clientContext) {
        if (INSTANCE == null) {
            INSTANCE = new BillingContext(clientContext);
            // The injector is added only together with the new instance, so repeated
            // createInstance calls register it just once.
            clientContext.getRegistry().addDependencyInjector(new BillingContextInjector(INSTANCE));
        }
        return INSTANCE;
    }

    /**
     * Throws until createInstance has run.
     */
    public synchronized static IBillingContext getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Billing Context does not exist!");
        }
        return INSTANCE;
    }

    public synchronized static boolean isAlive() {
        return INSTANCE != null;
    }

    private final ISDKCache cache;
    private final ISDKAvailabilityCache sdkAvailabilityCache;
    private final IItemMappingCache itemMappingCache;
    /**
     * These three need no client context, so they are built as field initializers before the
     * constructor body runs.
     */
    private final DataFilterService dataFilterService = new DataFilterService();
    private final PurchaseFlowContextManager purchaseFlowContextManager = new PurchaseFlowContextManager();
    private final FlexionErrorMapper errorMapper = new FlexionErrorMapper();

    private BillingContext(IClientContext clientContext) {
        cache = new SDKCache(clientContext);
        // Built before the item mapping cache, which takes it as an argument on the next line.
        sdkAvailabilityCache = new SDKAvailabilityCache(clientContext);
        itemMappingCache = new ItemMappingCache(clientContext.getActionExecutorService(), sdkAvailabilityCache);
    }

    @Override
    public ISDKCache getCache() {
        return cache;
    }

    @Override
    public ISDKAvailabilityCache getSdkAvailabilityCache() {
        return sdkAvailabilityCache;
    }

    @Override
    public IItemMappingCache getItemMappingCache() {
        return itemMappingCache;
    }

    @Override
    public DataFilterService getDataFilterService() {
        return dataFilterService;
    }

    @Override
    public PurchaseFlowContextManager getPurchaseFlowContextManager() {
        return purchaseFlowContextManager;
    }

    @Override
    public FlexionErrorMapper getErrorMapper() {
        return errorMapper;
    }

    private static class BillingContextInjector implements DependencyInjector {

        private final IBillingContext billingContext;

        BillingContextInjector(IBillingContext billingContext) {
            this.billingContext = billingContext;
        }

        @Override
        public void accept(Object o) {
            // Any other object is ignored, so the registry can hand every injected object to this
            // injector.
            if (o instanceof IBillingContextAware) {
                ((IBillingContextAware) o).acceptBillingContext(billingContext);
            }
        }
    }
}
