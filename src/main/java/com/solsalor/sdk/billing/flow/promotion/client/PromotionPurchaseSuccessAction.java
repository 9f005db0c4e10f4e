/*
 * Client-side signal that a promotion purchase succeeded, identified only by its action id and
 * carrying no payload.
 */
package com.solsalor.sdk.billing.flow.promotion.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PromotionPurchaseSuccessAction extends BaseAction {

    /**
     * Encode and decode are both empty, so the action occupies no bytes beyond whatever framing
     * the caller adds around it.
     */
    @Override
    public void encode(DataOutputStream os) throws IOException {
    }

    @Override
    public void decode(DataInputStream is) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    }

    @Override
    public Integer getId() {
        return IId.ACTION_PROMOTION_PURCHASE_SUCCESS;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_85;
    }
}
