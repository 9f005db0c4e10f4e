/*
 * Returns a new Flurry analytics provider on every call; initialise still has to be called on it.
 */
package com.solsalor.sdk.analytics.flurry;

import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;

public class FlurryAnalyticServiceFactory implements ServiceFactory {

    @Override
    public Service create() {
        return new FlurryAnalyticService();
    }
}
