/*
 * Besides the cached maps, it offers server lookups for one purchase by item or by purchase
 * ticket, and a lookup by token; FortumoPaymentHandler treats a null from the ticket lookup as not
 * confirmed yet.
 */
package com.solsalor.sdk.billing.cache;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;

import java.util.Map;

/**
 * The consumer's items and purchases per item type, keyed by item id.
 */
public interface ISDKCache {

    void invalidate();

    Map<String, Item> getItems(ItemType itemType);

    Map<String, Purchase> getPurchases(ItemType itemType);

    void addItem(Item item);

    void addPurchase(Purchase purchase);

    boolean consumePurchaseInCache(String purchaseToken);

    Purchase getPurchaseFromServer(String itemId, ItemType itemType);

    Purchase getPurchaseForTicketFromServer(String itemId, ItemType itemType, int inAppItemTicketId);

    Purchase findPurchaseFromToken(String purchaseToken);
}
