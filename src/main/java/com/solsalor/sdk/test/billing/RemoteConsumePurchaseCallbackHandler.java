/*
 * Runs a simulated consume against purchase data fetched from the remote test app, then writes
 * that data back before answering the client. As the purchases-data callback, onSuccess hands the
 * token and the data to SimulatedFlexionServerLogic, whose outcome reaches the inner callback. On
 * success that callback stores the data remotely, and only after the store calls the client's
 * onSuccess. A failed fetch, consume or store each ends in the client's onError.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;

class RemoteConsumePurchaseCallbackHandler implements RemoteDataGateway.IRemotePurchasesDataCallback {

    final String purchaseToken;
    final SimulatedResponses simulatedResponses;
    final RemoteDataGateway remoteDataGateway;
    final OnConsumeFinishedCallback originalCallback;

    private class UpdateRemotePurchaseOnConsumeFinishedCallback implements OnConsumeFinishedCallback {

        /**
         * The fetched data: it is given to the consume step and written back after a successful
         * consume.
         */
        final SimulatedPurchasesDataRemote remoteData;

        public UpdateRemotePurchaseOnConsumeFinishedCallback(SimulatedPurchasesDataRemote remoteData) {
            this.remoteData = remoteData;
        }

        @Override
        public void onError(BillingError error) {
            originalCallback.onError(error);
        }

        @Override
        public void onSuccess() {
            // The client's success is held back until the store completes, so a consume is
            // reported only once the remote app has the data.
            remoteDataGateway.setRemotePurchasesData(remoteData, new RemoteDataGateway.IRemotePurchasesDataCallback() {
                @Override
                public void onSuccess(SimulatedPurchasesDataRemote remote) {
                    originalCallback.onSuccess();
                }

                @Override
                public void onError(Exception error) {
                    final String errorStr = "Failed update consumed token: " + purchaseToken + ", on remote flexion test data app";
                    FSdkTestLog.error(errorStr, error);
                    originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, errorStr));
                }
            });
        }
    }

    public RemoteConsumePurchaseCallbackHandler(String purchaseToken, SimulatedResponses simulatedResponses, RemoteDataGateway remoteDataGateway,
            OnConsumeFinishedCallback originalCallback) {
        this.purchaseToken = purchaseToken;
        this.simulatedResponses = simulatedResponses;
        this.remoteDataGateway = remoteDataGateway;
        // the final callback provided by the client:
        this.originalCallback = originalCallback;
    }

    @Override
    public void onSuccess(SimulatedPurchasesDataRemote remote) {
        final UpdateRemotePurchaseOnConsumeFinishedCallback updateOnSuccessCallback = new UpdateRemotePurchaseOnConsumeFinishedCallback(remote);
        SimulatedFlexionServerLogic.simulateConsumePurchase(purchaseToken, simulatedResponses.onConsumeFinishedResponses, remote, updateOnSuccessCallback);
    }

    @Override
    public void onError(Exception error) {
        // Fetch and store failures are both reported as REQUEST_FAILED, with different messages so
        // the logs show which step failed.
        final String errorStr = "Failed to consume with token: " + purchaseToken + ", on remote flexion test data app";
        FSdkTestLog.error(errorStr, error);
        originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, errorStr));
    }
}
