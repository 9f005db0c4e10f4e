/*
 * BillingContext returns the same objects on every call, so state that one caller puts into a
 * cache or manager is seen by all callers.
 */
package com.solsalor.sdk.billing;

import com.solsalor.sdk.billing.cache.IItemMappingCache;
import com.solsalor.sdk.billing.cache.ISDKAvailabilityCache;
import com.solsalor.sdk.billing.cache.ISDKCache;
import com.solsalor.sdk.billing.spi.impl.DataFilterService;
import com.solsalor.sdk.billing.spi.impl.FlexionErrorMapper;
import com.solsalor.sdk.billing.spi.impl.PurchaseFlowContextManager;

/**
 * The services that billing shares in one process.
 */
public interface IBillingContext {

    ISDKCache getCache();

    ISDKAvailabilityCache getSdkAvailabilityCache();

    IItemMappingCache getItemMappingCache();

    DataFilterService getDataFilterService();

    PurchaseFlowContextManager getPurchaseFlowContextManager();

    FlexionErrorMapper getErrorMapper();
}
