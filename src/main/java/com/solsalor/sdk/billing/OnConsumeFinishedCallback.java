/*
 * Reports a finished consume with no result, or an error through onError.
 */
package com.solsalor.sdk.billing;

public interface OnConsumeFinishedCallback extends FlexionBillingCallback {

    void onSuccess();
}
