/*
 * Holds the mutable state of one purchase flow, from the activity and callback to the ticket,
 * item, payload, ids, skin and plugin parameters. PayPalPurchaseFlowDelegate reads the ticket id
 * and item data here when the payment result returns.
 */
package com.solsalor.sdk.billing.spi;

import android.app.Activity;

import com.solsalor.sdk.billing.ItemType;
import com.solsalor.shared.sunshine.ui.Skin;

import java.util.Map;

/**
 * What one purchase flow carries from its start to its outcome.
 */
public interface PurchaseFlowContext {

    Activity getActivity();

    void setActivity(Activity activity);

    PurchaseFlowCallback getCallback();

    Integer getPurchaseTicketId();

    void setPurchaseTicketId(Integer purchaseTicketId);

    String getItemId();

    void setItemId(String itemId);

    ItemType getItemType();

    void setItemType(ItemType itemType);

    String getDeveloperPayload();

    void setDeveloperPayload(String developerPayload);

    Integer getInternalItemId();

    void setInternalItemId(Integer internalItemId);

    Integer getSubscriptionChoiceId();

    void setSubscriptionChoiceId(Integer subscriptionChoiceId);

    Skin getSkin();

    void setSkin(Skin skin);

    /**
     * PayPalPurchaseFlowDelegate copies these entries as string extras into the intent that opens
     * the wallet page.
     */
    Map<String, Object> getPluginParameters();
}
