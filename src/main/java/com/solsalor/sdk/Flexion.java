/*
 * Lazily builds, under a class-wide lock, the client context, the billing context and one cached
 * billing service. createBillingService must run first: it sets up the contexts, reads persisted
 * memory and sends a startup analytics event, then creates, connects and wraps a billing provider.
 * getBillingServiceInstance only returns what that call cached. The billing service field is
 * package-visible so BillingServiceReleaser can clear it, after which the next create call builds
 * a new service.
 */
package com.solsalor.sdk;

import android.content.Context;

import com.solsalor.client.analytics.FlexionAnalytics;
import com.solsalor.client.analytics.event.StartupEvent;
import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.gms.GooglePlayServicesNotAvailableException;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.impl.BillingMediatorFactory;
import com.solsalor.shared.IContext;
import com.solsalor.shared.IId;
import com.solsalor.shared.ProductType;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.core.type.IntegerValue;
import com.prime31.ab14b52de0e445e7a1905a6ad6051421;
import com.prime31.f15b8344538f4b299f60240af7d741ed;

public class Flexion {

    static private IClientContext clientContext;
    static private IBillingContext billingContext;
    static FlexionBillingService billingService;

    /**
     * Opens an analytics session, logs one startup event carrying the Google Play services
     * version, and closes the session. When those services are unavailable, the event carries -1
     * instead. It needs clientContext set and the registry context already assigned.
     */
    private static void sendStartupEvent() {
        FlexionAnalytics fa = clientContext.getAnalytics();
        fa.startSession(clientContext.getAppContext());

        IContext c = clientContext.getRegistry().getContext();

        try {
            int gmsVersion = clientContext.getGooglePlayServicesFacade().getVersion();
            fa.log(new StartupEvent(c, gmsVersion));
        }
        catch (GooglePlayServicesNotAvailableException e) {
            fa.log(new StartupEvent(c, -1));
        }
        fa.endSession(clientContext.getAppContext());

    }

    /**
     * This method and getBillingServiceInstance are both synchronized on the class, so concurrent
     * first calls cannot build two contexts or two services.
     */
    public synchronized static FlexionBillingService createBillingService(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context must not be null");
        }

        // Runs only until a call gets past the memory read. The flow context must be in the
        // registry before sendStartupEvent reads it.
        if (clientContext == null) {
            clientContext = DefaultClientContext.createInstance(context);
            billingContext = BillingContext.createInstance(clientContext);

            com.solsalor.shared.flow.Context flowContext =
                    new com.solsalor.shared.flow.Context(ProductVersion.CURRENT, ProductType.FLEXION_SDK);
            clientContext.getRegistry().setContext(flowContext);
            try {
                clientContext.getMemory().readIfNecessary();
            } catch (PersistenceException e) {
                e.printStackTrace();
                clientContext.getAnalytics().logError("illegalStateException", "failed to read memory", "flexion");
                // The checked exception becomes an unchecked one after logging. clientContext is
                // cleared, so a later call runs this block again.
                clientContext = null;
                throw new IllegalStateException("Failed to read memory", e);
            }
            sendStartupEvent();
        }

        if(billingService == null) {
            try {
                BillingServiceProvider billingServiceProvider = new BillingMediatorFactory(clientContext.getRegistry(), clientContext.getServiceLoader(), billingContext.getSdkAvailabilityCache(), billingContext.getCache(), clientContext.getActionExecutorService()).create();

                // connect is attempted only when the provider reports itself installed. Either
                // failure throws and leaves billingService null, so a later call tries again.
                if (!billingServiceProvider.isInstalled() || !billingServiceProvider.connect()) {
                    throw new IllegalStateException("Could not instantiate Flexion Billing Service");
                }

                f15b8344538f4b299f60240af7d741ed expiredStatusValidator = new f15b8344538f4b299f60240af7d741ed();
                IntegerValue fsdkApiExpirationTime = clientContext.getMemory().getIntegerValue(IId.INT_VALUE_FSDK_API_EXPIRATION_TIME);
                // The stored expiration time is passed on only when memory holds one.
                if (fsdkApiExpirationTime != null) {
                    expiredStatusValidator.a(fsdkApiExpirationTime.getValue());
                }

                BillingServiceReleaser billingServiceReleaser = new BillingServiceReleaser();
                billingService = new ab14b52de0e445e7a1905a6ad6051421(clientContext, billingServiceReleaser, expiredStatusValidator, billingServiceProvider);

            } catch (BillingException e) {
                e.printStackTrace();
                throw new IllegalStateException("Could not instantiate Flexion Billing Service", e);
            }
        }
        return billingService;
    }

    /**
     * Throws rather than creating the service, because creation needs an Android Context that this
     * method does not receive.
     */
    public synchronized static FlexionBillingService getBillingServiceInstance() {
        if (billingService == null) {
            throw new IllegalStateException("You must call createBillingService before this operation");
        }

        return billingService;
    }

}
