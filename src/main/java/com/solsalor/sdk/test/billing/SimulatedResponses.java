/*
 * Gathers the four response sets for simulated billing calls from BillingTestData at construction.
 * For the billing-supported responses, any item type without a configured response gets an OK
 * response, so that set covers each ItemType.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

class SimulatedResponses {

    public final IResponses.IIsBillingSupportedResponses onQueryBillingSupportedResponses;

    public final IResponses.IOnQueryItemFilterResponses onQueryPurchasedFinishedResponses;

    public final IResponses.IOnQueryItemFilterResponses onQueryItemDetailsFinishedResponses;

    public final IResponses.IOnConsumePurchaseResponses onConsumeFinishedResponses;

    public SimulatedResponses(BillingTestData testData) {
        /* billing supported */
        onQueryBillingSupportedResponses = testData.getBillingSupportedResponses();
        // Must run after the field is assigned, because it reads and changes that object.
        setDefaultValuesForEmptyOnQueryBillingSupportedResponses();

        /* other */
        onQueryPurchasedFinishedResponses = testData.getPurchasesResponses();
        onQueryItemDetailsFinishedResponses = testData.getItemDetailsResponses();
        onConsumeFinishedResponses = testData.getConsumeResponses();
    }

    private void setDefaultValuesForEmptyOnQueryBillingSupportedResponses() {
        // Only missing entries are filled; configured responses, including error responses, are
        // kept as they are.
        for (ItemType type : ItemType.values()) {
            if (onQueryBillingSupportedResponses.getResponse(type) == null) {
                onQueryBillingSupportedResponses.setOkResponse(type);
            }
        }
    }

}
