package com.solsalor.sdk.billing.spi;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;

/**
 * The user left the store's purchase screen; reported as onUserCanceled, not as an error.
 */
public class UserCancelledException extends BillingServiceProviderException {

    private static final long serialVersionUID = 1L;

    public UserCancelledException() {
        super(new BillingErrorImpl(BillingError.ResponseType.ERROR, "User cancelled"));
    }
}
