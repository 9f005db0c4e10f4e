package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;

/**
 * Gets the activity that shows the purchase flow.
 */
public interface ActivityAware {

    void setActivity(Activity activity);
}
