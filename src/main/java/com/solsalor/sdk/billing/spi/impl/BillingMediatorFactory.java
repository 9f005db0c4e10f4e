/*
 * Builds the top-level billing provider from the number of providers the service loader lists
 * under "billing". Exactly one provider yields a SingleBillingServiceProxy paired with an
 * IdentifyAction. Any other count, zero included, yields a FlexionManagedItemsBillingMediator
 * paired with an InitSdkFatAction. Either result is wrapped in a BillingInitDecorator, so the
 * chosen action runs before the first billing call.
 */
package com.solsalor.sdk.billing.spi.impl;

import com.solsalor.client.flow.IActionExecutorService;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.sdk.billing.cache.ISDKAvailabilityCache;
import com.solsalor.sdk.billing.cache.ISDKCache;
import com.solsalor.sdk.billing.flow.InitSdkFatAction;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.flow.server.BaseIdentifyAction;
import com.solsalor.shared.flow.server.IdentifyAction;

import java.util.Set;

@Deprecated
public class BillingMediatorFactory {

    private final IRegistry registry;
    private final ServiceLoader serviceLoader;
    private final ISDKAvailabilityCache sdkAvailability;
    private final ISDKCache sdkCache;
    private final IActionExecutorService clientFlowManager;

    public BillingMediatorFactory(IRegistry registry, ServiceLoader serviceLoader,
            ISDKAvailabilityCache sdkAvailability, ISDKCache sdkCache,
            IActionExecutorService clientFlowManager) {
        this.registry = registry;
        this.serviceLoader = serviceLoader;
        this.sdkAvailability = sdkAvailability;
        this.sdkCache = sdkCache;
        this.clientFlowManager = clientFlowManager;
    }

    public BillingServiceProvider create() {
        BillingServiceProvider billingMediator;
        BaseIdentifyAction identifyAction;

        // Only the size of this set is used to choose the mediator; the provider names themselves
        // are not read here.
        Set<String> billingProviders = serviceLoader.getProviders("billing");

        if (billingProviders.size() == 1) {
            billingMediator = new SingleBillingServiceProxy(registry, serviceLoader,
                    sdkAvailability, clientFlowManager);
            identifyAction = new IdentifyAction();
        } else {
            billingMediator = new FlexionManagedItemsBillingMediator(registry, serviceLoader,
                    sdkAvailability, sdkCache);
            identifyAction = new InitSdkFatAction();
        }

        // The executor given to the decorator is the one that runs the chosen action on first use.
        // The proxy receives the same executor, but the mediator does not.
        return new BillingInitDecorator(billingMediator, clientFlowManager,
                identifyAction);

    }

}
