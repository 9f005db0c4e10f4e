/*
 * Mirrors simulated purchases that arrive from another process as ParcelablePurchase lists. The
 * constructor converts the list into the superclass's data map, grouped by item type and then by
 * item id, and toParcelablePurchases flattens that map back into a list for sending. restore does
 * nothing and persist only raises a flag, so nothing is written locally. Whoever holds this object
 * reads needToPersist to learn whether the data was changed.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.test.service.billing.ParcelablePurchase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SimulatedPurchasesDataRemote extends SimulatedPurchasesData {

    /**
     * Volatile so that a flag raised by persist on one thread is seen by needToPersist on another;
     * nothing in this class resets it.
     */
    private volatile boolean needToPersist;

    public SimulatedPurchasesDataRemote(List<ParcelablePurchase> remotePurchases) {
        // The superclass constructor receives null, and data is then filled from the remote list;
        // a null list leaves data null.
        super(null);
        data = convertToPurchases(remotePurchases);
    }


    @Override
    void restore() {
    }

    @Override
    void persist() {
        needToPersist = true;
    }

    public boolean needToPersist() {
        return needToPersist;
    }

    public List<ParcelablePurchase> toParcelablePurchases() {
        return convertToParcelable(data);
    }

    private static List<ParcelablePurchase> convertToParcelable(HashMap<ItemType, Map<String, Purchase>> data) {
        List<ParcelablePurchase> purchases = null;

        if (data != null) {
            purchases = new ArrayList<ParcelablePurchase>();

            // The output follows HashMap iteration order, not the order in which the purchases
            // were received.
            for (ItemType type : data.keySet()) {
                for (String itemId : data.get(type).keySet()) {
                    Purchase purchase = data.get(type).get(itemId);

                    purchases.add(toParcelablePurchase(purchase));
                }
            }
        }

        return purchases;
    }

    private static HashMap<ItemType, Map<String, Purchase>> convertToPurchases(List<ParcelablePurchase> parcelledPurchases) {
        HashMap<ItemType, Map<String, Purchase>> purchases = null;
        
        if (parcelledPurchases != null) {
            purchases = new HashMap<ItemType, Map<String, Purchase>>();

            for (ParcelablePurchase parcelledPurchase : parcelledPurchases) {
                Purchase purchase = toPurchase(parcelledPurchase);

                if (!purchases.containsKey(purchase.getItemType())) {
                    purchases.put(purchase.getItemType(), new HashMap<String, Purchase>());
                }
                
                // A later purchase with the same type and item id replaces the earlier one, so
                // receiving x and then x' for the same item keeps only x'.
                purchases.get(purchase.getItemType()).put(purchase.getItemId(), purchase);
            }
        }
        
        return purchases;
    }

    private static ParcelablePurchase toParcelablePurchase(Purchase purchase) {
        ParcelablePurchase result = new ParcelablePurchase();

        // Type and state travel as their toString text and are read back with valueOf in
        // toPurchase, so both sides must use the same names.
        result.typeStr = purchase.getItemType().toString();
        result.itemId = purchase.getItemId();
        result.orderId = purchase.getOrderId();
        result.purchaseTime = purchase.getPurchaseTime();
        result.stateStr = purchase.getState().toString();
        result.devPayload = purchase.getDeveloperPayload();
        result.token = purchase.getToken();

        return result;
    }

    private static Purchase toPurchase(ParcelablePurchase purchase) {
        ItemType type = null;
        // A null type or state string becomes null instead of going through valueOf.
        if (purchase.typeStr != null) type = ItemType.valueOf(purchase.typeStr);

        String orderId = purchase.orderId;
        String itemId = purchase.itemId;
        Date purchaseTime = purchase.purchaseTime;

        PurchaseState state = null;
        if (purchase.stateStr != null) state = PurchaseState.valueOf(purchase.stateStr);

        String devPayload = purchase.devPayload;
        String token = purchase.token;

        return new SimulatedPurchase(type, orderId, itemId, purchaseTime, state, devPayload, token);
    }

}
