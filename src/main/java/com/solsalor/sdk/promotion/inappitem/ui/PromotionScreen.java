/*
 * Identifies each screen by module and screen id. The two offers belong to "inappitem-promotion",
 * and the progress and success screens belong to the purchase flow module named by
 * AcceptGiftState.PURCHASE_FLOW.
 */
package com.solsalor.sdk.promotion.inappitem.ui;

import com.solsalor.client.sunshine.ui.ScreenIdentifier;

/**
 * The screens of the inappitem-promotion module and of its purchase flow module.
 */
public enum PromotionScreen implements ScreenIdentifier {

    FREE_GIFT("inappitem-promotion", "freeGift"),
    CUSTOMIZED_FREE_GIFT("inappitem-promotion", "customizedFreeGift"),
    /**
     * PromotionPurchaseState creates this screen through the client module service while the claim
     * runs.
     */
    PURCHASE_PROGRESS("inappitem-promotion-purchaseflow", "progressDialog"),
    PURCHASE_SUCCESS("inappitem-promotion-purchaseflow", "purchaseSuccess"),
    CUSTOMIZED_PURCHASE_SUCCESS("inappitem-promotion-purchaseflow", "customizedPurchaseSuccess");

    private final String module;
    private final String id;

    private PromotionScreen(String module, String id) {
        this.module = module;
        this.id = id;
    }

    @Override
    public String getModule() {
        return module;
    }

    @Override
    public String getId() {
        return id;
    }
}
