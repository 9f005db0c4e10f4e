/*
 * Implemented by objects that the billing context injector hands the shared context.
 */
package com.solsalor.sdk.billing;

public interface IBillingContextAware {

    void acceptBillingContext(IBillingContext billingContext);
}
